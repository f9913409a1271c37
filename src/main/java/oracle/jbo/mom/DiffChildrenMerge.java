package oracle.jbo.mom;

/**
 * Applies the differences of one child of a definition.
 */
public interface DiffChildrenMerge
{
}
