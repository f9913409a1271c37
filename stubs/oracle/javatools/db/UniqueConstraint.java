// Stands in for the IDE database API's unique constraint and the index that backs it.
package oracle.javatools.db;

public class UniqueConstraint extends ColumnConstraint
{
  private DBObjectID _indexID;

  public DBObjectID getIndexID()
  {
    return _indexID;
  }

  public void setIndexID(DBObjectID id)
  {
    _indexID = id;
  }
}
