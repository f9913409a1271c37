package oracle.jbo.server;

/**
 * Keys a query collection by its where-clause parameters.
 */
public class RowFilterKey extends RowFilter
{
}
