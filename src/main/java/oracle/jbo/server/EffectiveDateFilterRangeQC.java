package oracle.jbo.server;

/**
 * The effective-date range filter of a query collection.
 */
public class EffectiveDateFilterRangeQC extends RowFilterQC
{

  public void setQueryCollection(java.util.AbstractList/*QueryCollection*/ queryCollection)
  {
  }
}
