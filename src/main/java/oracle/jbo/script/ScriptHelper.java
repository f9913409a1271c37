package oracle.jbo.script;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers that run script methods.
 */
public class ScriptHelper
{
  /**
   * Runs the named method of the component (the operations' owner) with the arguments: the public
   * method of that name taking as many arguments.
   */
  public static ExprMethodReturn invokeScriptMethod(ExprScriptContext ctx, Object operations, Object owner,
                                                    String methodName, Object... args)
  {
    // A null varargs array counts as no arguments, so only a method with no parameters can match.
    int argc = (args != null) ? args.length : 0;
    // getMethods gives only public methods, inherited ones included. The first match by name and
    // parameter count is invoked, so overloads with the same count are chosen in getMethods order,
    // not by argument types.
    for (Method m : owner.getClass().getMethods())
    {
      if (m.getName().equals(methodName) && m.getParameterCount() == argc)
      {
        try
        {
          return new ExprMethodReturn(m.invoke(owner, args));
        }
        catch (InvocationTargetException e)
        {
          // The exception the method itself threw is wrapped, not the reflection wrapper around
          // it.
          throw new oracle.jbo.JboException(e.getCause());
        }
        catch (IllegalAccessException e)
        {
          throw new oracle.jbo.JboException(e);
        }
      }
    }
    throw new oracle.jbo.JboException("No method " + methodName + " of " + argc + " arguments");
  }
}
