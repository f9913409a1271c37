package oracle.jbo.server;

/**
 * Keys a forward-only effective-dated query collection: it is never equal to another filter.
 */
public class EffectiveDateFilterRangeForwardOnly extends EffectiveDateFilterRange
{
  public EffectiveDateFilterRangeForwardOnly(ViewObjectImpl vo, Object[] paramValues)
  {
    // Style 0 is positional, so the effective date is the first value.
    super(vo, paramValues, 0);
  }

  public boolean equals(Object o)
  {
    return o == this;
  }

  public int hashCode()
  {
    // The identity hash matches the identity equals above.
    return System.identityHashCode(this);
  }
}
