package oracle.jbo;

/**
 * Gives attribute values of a row to an expression.
 */
public interface RowValueSupplier
{
}
