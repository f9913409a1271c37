package oracle.jbo;

/**
 * The row that an expression runs for.
 */
public interface RowContext
{
}
