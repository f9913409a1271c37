package oracle.jbo.common;

/**
 * Helpers of row set iterators.
 */
public class RowSetIteratorHelper
{
}
