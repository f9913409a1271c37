package oracle.jbo.script;

import javax.script.SimpleScriptContext;

/**
 * The context an expression runs in: its bindings, and whether it runs with elevated rights
 * (trusted code that may do what untrusted script may not).
 */
public class ExprScriptContext extends SimpleScriptContext
{
  private boolean mElevated;

  public boolean isElevated()
  {
    return mElevated;
  }

  public void setElevated(boolean elevated)
  {
    mElevated = elevated;
  }
}
