package oracle.jbo.mom;

/**
 * One side of a merge.
 */
public class MergeContextEntry
{
}
