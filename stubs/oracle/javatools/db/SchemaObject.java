// Stands in for the IDE database API's object that lives in a schema.
package oracle.javatools.db;

public abstract class SchemaObject extends DBObject
{
  private Schema _schema;

  protected SchemaObject()
  {
  }

  public Schema getSchema()
  {
    return _schema;
  }

  public void setSchema(Schema schema)
  {
    _schema = schema;
  }
}
