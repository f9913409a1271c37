// Stands in for the IDE database API's constraint on columns (by the columns, or by their ids).
package oracle.javatools.db;

public abstract class ColumnConstraint extends Constraint
{
  private Column[] _columns = new Column[0];
  private DBObjectID[] _columnIDs = new DBObjectID[0];

  public Column[] getColumns()
  {
    return _columns.clone();
  }

  public void setColumns(Column[] columns)
  {
    _columns = columns.clone();
    _columnIDs = new DBObjectID[columns.length];
    for (int i = 0; i < columns.length; i++)
      _columnIDs[i] = columns[i].getID();
  }

  public DBObjectID[] getColumnIDs()
  {
    return _columnIDs.clone();
  }

  public void setColumnIDs(DBObjectID[] ids)
  {
    _columnIDs = ids.clone();
  }
}
