package oracle.jbo.mom;

/**
 * Resolves conflicts while differences of definitions are applied: whether a recorded change of
 * the named value is taken.
 */
public interface DiffResolver
{
}
