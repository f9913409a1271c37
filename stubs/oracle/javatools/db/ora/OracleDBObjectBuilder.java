// Stands in for the IDE database API's builder of one object type of a database.
package oracle.javatools.db.ora;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;

public abstract class OracleDBObjectBuilder<T extends DBObject> extends AbstractDBObjectBuilder<T>
{
  private static final Map<String, Class<? extends DBObject>> CLASSES = new HashMap<String, Class<? extends DBObject>>();

  static
  {
    CLASSES.put("TABLE", Table.class);
    CLASSES.put("SYNONYM", Synonym.class);
    CLASSES.put("MATERIALIZED VIEW", MaterializedView.class);
  }

  protected OracleDBObjectBuilder(BaseOracleDatabase db, String type)
  {
    super(db, type);
  }

  public BaseOracleDatabase getDatabase()
  {
    return (BaseOracleDatabase) getProvider();
  }

  protected Schema getSchema(String name)
  {
    return getDatabase().getSchema(name);
  }

  /** A new object of the builder's type, in the schema, with the id. */
  @SuppressWarnings("unchecked")
  public T createObject(String name, Schema schema, DBObjectID id)
  {
    T object = (T) newObject(CLASSES.get(getObjectType()), name);
    if (object instanceof SchemaObject)
      ((SchemaObject) object).setSchema(schema);
    object.setID(id);
    return object;
  }
}
