package oracle.jbo.server;

/**
 * Filters rows by their where-clause parameters.
 */
public class RowFilter
{
}
