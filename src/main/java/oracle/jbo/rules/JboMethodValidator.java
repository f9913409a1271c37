package oracle.jbo.rules;

import java.lang.reflect.Method;

/**
 * A validation rule given by a method.
 */
public class JboMethodValidator extends JboAbstractValidator
{
  private final String mMethodName;
  private Method mMethod;

  public JboMethodValidator(String methodName)
  {
    mMethodName = methodName;
  }

  /** Binds the rule to its method on the row class: taking the attribute's type, or no argument. */
  public void setObjectMethod(Class rowClass, Class attrType)
  {
    try
    {
      // Class.getMethod finds only public methods, inherited ones included, and the parameter type
      // must equal the attribute's type exactly.
      mMethod = (attrType != null) ? rowClass.getMethod(mMethodName, attrType) : rowClass.getMethod(mMethodName);
    }
    catch (NoSuchMethodException e)
    {
      // A missing method fails the binding here, not later when the rule runs.
      throw new oracle.jbo.JboException(e);
    }
  }

  /**
   * Null until setObjectMethod has bound the rule.
   */
  public Method getObjectMethod()
  {
    return mMethod;
  }
}
