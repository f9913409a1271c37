package oracle.jbo.script;

import javax.script.ScriptContext;

/**
 * The base of the expression engines: keeps the script context of the expression that the
 * current thread is running, so that code called from the script can see it.
 */
public abstract class AbstractExprScriptEngine
{
  /**
   * Static but per thread, so expressions running at the same time on other threads never see this
   * context.
   */
  private static final ThreadLocal<ScriptContext> sCurrentContext = new ThreadLocal<>();

  /** The context of the expression running on this thread, or null outside any expression. */
  public static ScriptContext getCurrentScriptContext()
  {
    return sCurrentContext.get();
  }

  /**
   * Makes the context current for this thread and gives back the one it replaces, which the
   * caller puts back when the expression ends.
   */
  public static ScriptContext setCurrentScriptContext(ScriptContext context)
  {
    ScriptContext old = sCurrentContext.get();
    // Null clears the thread's entry, so the thread keeps no reference to an ended context.
    if (context == null)
    {
      sCurrentContext.remove();
    }
    else
    {
      sCurrentContext.set(context);
    }
    // Nested run: A is current; B is set and A is returned; A is set back when B ends.
    return old;
  }
}
