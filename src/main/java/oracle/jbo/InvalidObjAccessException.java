package oracle.jbo;

/**
 * An object is used in a state that does not allow it.
 */
public class InvalidObjAccessException extends JboException
{
  private static final long serialVersionUID = 1L;

  public InvalidObjAccessException(int objType, String objName)
  {
    // The type number becomes its name for the message, ahead of the object name.
    super(CSMessageBundle.class, CSMessageBundle.EXC_INVALID_OBJ_ACCESS, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public InvalidObjAccessException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller chooses the bundle, code and parameters.
    super(resBundleClass, errorCode, params);
  }
}
