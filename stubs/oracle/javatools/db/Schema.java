// Stands in for the IDE database API's schema (a database user's namespace).
package oracle.javatools.db;

public class Schema extends DBObject
{
  public Schema()
  {
  }

  public Schema(String name)
  {
    super(name);
  }

  @Override
  public String getType()
  {
    return "SCHEMA";
  }
}
