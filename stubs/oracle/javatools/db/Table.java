// Stands in for the IDE database API's table.
package oracle.javatools.db;

public class Table extends Relation
{
  @Override
  public String getType()
  {
    return "TABLE";
  }
}
