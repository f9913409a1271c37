package oracle.jbo.server;

/**
 * Keys a query collection by its where-clause parameters.
 */
public class RowFilterKey extends RowFilter
{

  public Object streamToString()
  {
    return null;
  }

  public static Object[] streamStringToValues(String string)
  {
    return null;
  }
}
