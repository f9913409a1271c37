/*
 * Reports a rejected definition name, built either from an object type code and a name or from any
 * bundle, code and parameters.
 */
package oracle.jbo;

/**
 * A definition name that is not valid.
 */
public class InvalidDefNameException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidDefNameException(int objType, String objName)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_INVALID_DEF_NAME, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public InvalidDefNameException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
