// Stands in for the IDE database API's provider of database objects (a database connection).
package oracle.javatools.db;

public interface DBObjectProvider
{
  /** The schema of the connected user. */
  Schema getDefaultSchema();
}
