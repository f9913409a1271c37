// Stands in for the IDE database API's synonym: a public or private name for another object.
package oracle.javatools.db;

public class Synonym extends SchemaObject
{
  private boolean _public;
  private DBObjectID _reference;

  @Override
  public String getType()
  {
    return "SYNONYM";
  }

  public boolean isPublic()
  {
    return _public;
  }

  public void setPublic(boolean isPublic)
  {
    _public = isPublic;
  }

  public DBObjectID getReference()
  {
    return _reference;
  }

  public void setReference(DBObjectID reference)
  {
    _reference = reference;
  }
}
