package oracle.jbo.expr;

/**
 * Supplies the values of the names that an expression uses.
 */
public interface JIValueSupplier
{
}
