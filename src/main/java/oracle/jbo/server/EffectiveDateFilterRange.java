package oracle.jbo.server;

/**
 * Keys a query collection by its effective-date range.
 */
public class EffectiveDateFilterRange extends RowFilterKey
{

  public Object getEffectiveDate()
  {
    return null;
  }
}
