package oracle.jbo.server;

/**
 * Filters rows by their where-clause parameters.
 */
public class RowFilter
{

  public boolean paramQualifiesWithOffset(Object[] objects, int index)
  {
    return false;
  }

  public boolean whereClauseParamQualifies(Object[] objects)
  {
    return false;
  }

  public Object[] getParamValues()
  {
    return null;
  }

  public Object[] getWhereClauseParams()
  {
    return null;
  }

  public int getParamLength()
  {
    return 0;
  }

  public boolean isNull()
  {
    return false;
  }

  public Object[] getRowInitValues()
  {
    return null;
  }
}
