// Stands in for the IDE debugger's evaluator of expressions in the stopped frame: "this", or a call of a method
// without arguments ("name()") on a value; the debuggee runs in this process.
package oracle.ide.runner;

import java.lang.reflect.Method;

public class DebuggerEvaluator
{
  private final Object _this;

  DebuggerEvaluator(Object self)
  {
    _this = self;
  }

  /** The value of the expression on the value (the frame when null), or null when it cannot be evaluated. */
  public DebuggeeData evaluate(String expression, DebuggeeData on)
  {
    if ("this".equals(expression))
      return new DebuggeeData(_this);
    Object target = on == null ? _this : on.getValue();
    if (target == null || !expression.endsWith("()"))
      return null;
    try
    {
      Method m = target.getClass().getMethod(expression.substring(0, expression.length() - 2));
      m.setAccessible(true);
      return new DebuggeeData(m.invoke(target));
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      return null;
    }
  }
}
