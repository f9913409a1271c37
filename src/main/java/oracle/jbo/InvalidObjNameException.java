/*
 * Reports a rejected object name. The type-code constructor turns the code into its type name
 * through the message bundle before formatting.
 */
package oracle.jbo;

/**
 * An object name that is not valid.
 */
public class InvalidObjNameException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidObjNameException(int objType, String objName)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_INVALID_OBJ_NAME, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public InvalidObjNameException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
