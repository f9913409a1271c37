package oracle.jbo.script;

/**
 * Supplies row operations to expressions.
 */
public interface RowOperationsSupplier
{
}
