// Stand-in: the BI data engine's data exception, thrown by its data access layer.
package oracle.dss.util;

public class DataException extends Exception
{
  public DataException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
