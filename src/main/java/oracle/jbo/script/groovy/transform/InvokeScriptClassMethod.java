/*
 * Holds a call into a script class as a serializable Callable. The constructor stores the class
 * and method names, the parameter names and values, and a commit flag. call() loads the class
 * through JBOClass and takes the first public method with the matching name and argument count. It
 * invokes that method statically or on a new instance. Values are passed by position; the names
 * and flag are read only by the getters.
 */
package oracle.jbo.script.groovy.transform;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;

/**
 * Invokes a method of a script class by name, with named parameters: the class is loaded, an
 * instance made, and the public method of that name taking as many parameters is called.
 */
class InvokeScriptClassMethod implements Callable<Object>, Serializable
{
  static final long serialVersionUID = 1L;

  private final String mClassName;
  private final String mMethodName;
  private final Serializable[] mParamNames;
  private final Serializable[] mParamValues;
  private final boolean mCommit;

  public InvokeScriptClassMethod(String className, String methodName, Serializable[] paramNames,
                                 Serializable[] paramValues, boolean commit)
  {
    mClassName = className;
    mMethodName = methodName;
    mParamNames = paramNames;
    mParamValues = paramValues;
    mCommit = commit;
  }

  public String getClassName()
  {
    return mClassName;
  }

  public String getMethodName()
  {
    return mMethodName;
  }

  public Serializable[] getParamNames()
  {
    return mParamNames;
  }

  public boolean isCommit()
  {
    return mCommit;
  }

  public Object call() throws Exception
  {
    Class cls = JBOClass.forName(mClassName);
    // A null value array counts as no arguments, so only zero-parameter methods match.
    Object[] args = mParamValues == null ? new Object[0] : mParamValues;
    for (Method m : cls.getMethods())
    {
      if (m.getName().equals(mMethodName) && m.getParameterCount() == args.length)
      {
        // Static methods get a null target and no instance; otherwise each call builds a fresh
        // instance.
        Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers())
                        ? null : JBOClass.newInstance(cls);
        // An exception thrown by the method reaches the caller wrapped in
        // InvocationTargetException.
        return m.invoke(target, args);
      }
    }
    // Reached when no method matches, including a method of that name with a different parameter
    // count.
    throw new JboException("No method " + mMethodName + " with " + args.length
                           + " parameters in " + mClassName);
  }
}
