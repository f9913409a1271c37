package oracle.jbo;

/**
 * A parameter value that is not valid.
 */
public class InvalidParamException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidParamException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * methodName was called with paramName set to paramValue, which is wrong for the reason given.
   */
  public InvalidParamException(String methodName, String paramName, String paramValue, String reason)
  {
    // The message parameters are the method name, parameter name and reason, in that order.
    super(CSMessageBundle.class, CSMessageBundle.EXC_INVALID_PARAM,
          new Object[] { methodName, paramName, reason });
  }
}
