package oracle.jbo.server;

/**
 * The row filter of one given query collection: it is equal only to the filter of the same
 * collection.
 */
public class RowFilterQC extends RowFilter
{
  private QueryCollection mQC;

  public RowFilterQC(ViewObjectImpl vo, QueryCollection qc, Object[] paramValues, int bindingStyle)
  {
    super(paramValues, bindingStyle);
    mQC = qc;
  }

  public void setQueryCollection(QueryCollection qc)
  {
    // This changes hashCode, so a filter already used as a hash key must be taken out first.
    mQC = qc;
  }

  public boolean equals(Object o)
  {
    // Filters are equal when they point at the same collection. Without one, a filter is equal
    // only to itself.
    return (o instanceof RowFilterQC) ? ((RowFilterQC)o).mQC == mQC && (mQC != null || o == this) : false;
  }

  public int hashCode()
  {
    // The hash follows equals: the collection's identity, or the filter's own.
    return (mQC != null) ? System.identityHashCode(mQC) : System.identityHashCode(this);
  }
}
