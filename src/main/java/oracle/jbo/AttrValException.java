package oracle.jbo;

/**
 * The value of an attribute failed validation.
 */
public class AttrValException extends ValidationException
{
  private static final long serialVersionUID = 1L;

  public AttrValException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /** The name of the attribute (the second parameter of the message: definition, attribute, ...). */
  public String getAttrName()
  {
    // Parameters are expected as definition, attribute, and so on. For example, {"Emp", "Sal"}
    // gives "Sal", while fewer than two parameters or a null second one gives null.
    Object[] params = getErrorParameters();
    return (params != null && params.length > 1 && params[1] != null) ? params[1].toString() : null;
  }
}
