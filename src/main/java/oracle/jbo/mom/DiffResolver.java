package oracle.jbo.mom;

/**
 * Resolves conflicts when differences of definitions are applied.
 */
public interface DiffResolver
{
}
