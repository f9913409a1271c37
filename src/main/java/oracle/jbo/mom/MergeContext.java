package oracle.jbo.mom;

/**
 * The definitions that take part in a merge.
 */
public class MergeContext
{
}
