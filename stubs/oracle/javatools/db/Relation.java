// Stands in for the IDE database API's relation (a table or view): its columns and constraints.
package oracle.javatools.db;

public abstract class Relation extends SchemaObject
{
  private Column[] _columns = new Column[0];
  private Constraint[] _constraints = new Constraint[0];

  public Column[] getColumns()
  {
    return _columns.clone();
  }

  /** Sets the columns; each becomes a child of this relation. */
  public void setColumns(Column[] columns)
  {
    _columns = columns.clone();
    for (Column c : _columns)
      c.setParent(this);
  }

  /** The column of the name, or null. */
  public Column getColumn(String name)
  {
    for (Column c : _columns)
      if (c.getName().equals(name))
        return c;
    return null;
  }

  public Constraint[] getConstraints()
  {
    return _constraints.clone();
  }

  public void setConstraints(Constraint[] constraints)
  {
    _constraints = constraints.clone();
    for (Constraint c : _constraints)
      c.setParent(this);
  }
}
