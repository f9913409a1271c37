package oracle.jbo;

/**
 * Filters data changes.
 */
public interface DMLFilter
{
}
