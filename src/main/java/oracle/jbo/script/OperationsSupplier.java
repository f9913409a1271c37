package oracle.jbo.script;

/**
 * Supplies operations to expressions.
 */
public interface OperationsSupplier extends oracle.jbo.ComponentOperationsManager
{
}
