package oracle.mds.persistence.stores.db;

/**
 * How a database metadata store reaches its database.
 */
public interface DBContext
{
}
