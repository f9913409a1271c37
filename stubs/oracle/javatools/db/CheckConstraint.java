// Stands in for the IDE database API's check constraint.
package oracle.javatools.db;

public class CheckConstraint extends Constraint
{
  private String _condition;

  public String getCheckCondition()
  {
    return _condition;
  }

  public void setCheckCondition(String condition)
  {
    _condition = condition;
  }
}
