// Stands in for the IDE database API's builder of incrementers (sequences and identity settings).
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObject;

public abstract class OracleIncrementerBuilder<T extends DBObject> extends OracleDBObjectBuilder<T>
{
  protected OracleIncrementerBuilder(BaseOracleDatabase db, String type)
  {
    super(db, type);
  }
}
