package oracle.jbo.script;

/**
 * Supplies one operation to expressions.
 */
public interface OperationSupplier
{
}
