/*
 * Reports an object that was not found; the type-code constructor formats the object's type name
 * and its name under the bundle's no-object code.
 */
package oracle.jbo;

/**
 * An object that is looked for is not there.
 */
public class NoObjException extends JboException
{
  private static final long serialVersionUID = 1L;

  public NoObjException(int objType, String objName)
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_NO_OBJ, new Object[] { CSMessageBundle.getTypeName(objType), objName });
  }

  public NoObjException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
