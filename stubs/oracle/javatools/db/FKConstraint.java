// Stands in for the IDE database API's foreign key: the key it references and its delete rule.
package oracle.javatools.db;

public class FKConstraint extends ColumnConstraint
{
  public enum ReferentialAction
  {
    NO_ACTION,
    CASCADE,
    SET_NULL
  }

  private DBObjectID _reference;
  private ReferentialAction _onDelete = ReferentialAction.NO_ACTION;

  public DBObjectID getReferenceID()
  {
    return _reference;
  }

  public void setReferenceID(DBObjectID id)
  {
    _reference = id;
  }

  public ReferentialAction getOnDeleteAction()
  {
    return _onDelete;
  }

  public void setOnDeleteAction(ReferentialAction action)
  {
    _onDelete = action;
  }
}
