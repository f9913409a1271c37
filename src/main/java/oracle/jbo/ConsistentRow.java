package oracle.jbo;

/**
 * A row that tells whether it is consistent with the database.
 */
public interface ConsistentRow
{
}
