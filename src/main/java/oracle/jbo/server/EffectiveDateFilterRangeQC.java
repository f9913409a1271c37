package oracle.jbo.server;

/**
 * The effective-date filter of one given query collection: it is equal only to the filter of the
 * same collection.
 */
public class EffectiveDateFilterRangeQC extends EffectiveDateFilterRange
{
  private QueryCollection mQC;

  public EffectiveDateFilterRangeQC(ViewObjectImpl vo, QueryCollection qc, Object[] paramValues, int bindingStyle)
  {
    super(vo, paramValues, bindingStyle);
    mQC = qc;
  }

  public void setQueryCollection(QueryCollection qc)
  {
    mQC = qc;
  }

  public boolean equals(Object o)
  {
    // Two filters are equal when they point at the same collection. Without a collection, a filter
    // is equal only to itself.
    return (o instanceof EffectiveDateFilterRangeQC) ? ((EffectiveDateFilterRangeQC)o).mQC == mQC && (mQC != null || o == this) : false;
  }

  public int hashCode()
  {
    // The hash follows equals: the collection's identity, or the filter's own.
    return (mQC != null) ? System.identityHashCode(mQC) : System.identityHashCode(this);
  }
}
