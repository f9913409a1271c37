// Stands in for the IDE database API's identifier of a database object.
package oracle.javatools.db;

public interface DBObjectID
{
  String getType();

  String getName();

  /** The id of the object's parent (a relation for a column), or null. */
  DBObjectID getParent();

  /** The schema name, or null. */
  String getSchemaName();
}
