package oracle.jbo;

/**
 * A definition that is looked for is not there.
 */
public class NoDefException extends JboException
{
  private static final long serialVersionUID = 1L;

  public NoDefException(int objType, String objName)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_NO_DEF, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public NoDefException(int objType, String objName, String parentName)
  {
    // The parent name comes third, after the type name and object name.
    super(CSMessageBundle.class, CSMessageBundle.EXC_NO_DEF,
          new Object[] { CSMessageBundle.getTypeName(objType), objName, parentName });
  }

  public NoDefException(String errorCode, Object[] params)
  {
    // The code is looked up in CSMessageBundle.
    super(CSMessageBundle.class, errorCode, params);
  }

  public NoDefException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /** A definition of the named kind (such as "SDO") and name is not there. */
  public NoDefException(String typeName, String objName)
  {
    // The type name is given as text rather than as a type number.
    super(CSMessageBundle.class, CSMessageBundle.EXC_NO_DEF, new Object[] { typeName, objName });
  }
}
