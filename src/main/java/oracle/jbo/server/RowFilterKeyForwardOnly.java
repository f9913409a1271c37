package oracle.jbo.server;

/**
 * Keys a forward-only query collection: it is never equal to another filter, so each
 * forward-only collection has its own cache slot.
 */
public class RowFilterKeyForwardOnly extends RowFilterKey
{
  public RowFilterKeyForwardOnly(ViewObjectImpl vo, Object[] paramValues)
  {
    // Style 0: the values are positional.
    super(vo, paramValues, 0);
  }

  public boolean equals(Object o)
  {
    return o == this;
  }

  public int hashCode()
  {
    // The identity hash matches identity equals, so filters with equal values still take separate
    // slots.
    return System.identityHashCode(this);
  }
}
