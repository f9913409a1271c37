package oracle.jbo.server;

/**
 * The row filter of a query collection.
 */
public class RowFilterQC extends RowFilter
{
}
