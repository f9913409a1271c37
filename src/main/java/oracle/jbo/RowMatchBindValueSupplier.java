package oracle.jbo;

/**
 * Gives the values of bind variables to an in-memory filter.
 */
public interface RowMatchBindValueSupplier
{
}
