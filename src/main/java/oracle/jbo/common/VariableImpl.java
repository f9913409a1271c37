package oracle.jbo.common;

import oracle.jbo.VariableManager;

/**
 * A variable: a named, typed value held by a variable manager.
 */
public class VariableImpl extends NamedObjectImpl
{
  private VariableManager mVariableManager;
  private String mVariableKind;
  private boolean mNotCloned = true;

  public VariableManager getVariableManager()
  {
    return mVariableManager;
  }

  public void setVariableManager(VariableManager mgr)
  {
    mVariableManager = mgr;
  }

  /** The kind of variable ("where" for a bind variable of a query, ...). */
  public String getVariableKind()
  {
    return mVariableKind;
  }

  /** Sets the kind without any check (for the framework's own use). */
  public void internalSetVariableKind(String kind)
  {
    mVariableKind = kind;
  }

  /** Whether the variable is its manager's own (not a clone made for another manager). */
  public boolean isNotCloned()
  {
    return mNotCloned;
  }

  protected void setNotCloned(boolean notCloned)
  {
    mNotCloned = notCloned;
  }
}
