// Stands in for the IDE database API's constraint of a relation.
package oracle.javatools.db;

public abstract class Constraint extends DBObject
{
  public enum DeferrableState
  {
    DEFER_INIT_IMMEDIATE,
    DEFER_INIT_DEFERRED
  }

  private boolean _enabled = true;
  private DeferrableState _deferrable;

  @Override
  public String getType()
  {
    return "CONSTRAINT";
  }

  public Relation getRelation()
  {
    return (Relation) getParent();
  }

  public void setRelation(Relation relation)
  {
    setParent(relation);
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  /** Null when the constraint is not deferrable. */
  public DeferrableState getDeferrableState()
  {
    return _deferrable;
  }

  public void setDeferrableState(DeferrableState state)
  {
    _deferrable = state;
  }
}
