package oracle.jbo;

/**
 * A name is already used by another object of the same kind.
 */
public class NameClashException extends JboException
{
  private static final long serialVersionUID = 1L;

  public NameClashException(int objType, String objName)
  {
    // The type number becomes its name for the message, ahead of the clashing name.
    super(CSMessageBundle.class, CSMessageBundle.EXC_NAME_CLASH, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public NameClashException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The caller chooses the bundle, code and parameters.
    super(resBundleClass, errorCode, params);
  }
}
