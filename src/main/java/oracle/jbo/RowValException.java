package oracle.jbo;

/**
 * A row failed validation; the attribute and row exceptions are its details.
 */
public class RowValException extends ValidationException
{
  private static final long serialVersionUID = 1L;

  private final String mEntityName;
  private final Object mKey;

  public RowValException(Class resBundleClass, String errorCode, String entityName, Object key,
                         java.util.List details, boolean bundled)
  {
    // The entity name is message parameter 0 and the key is parameter 1. A null details list adds
    // nothing.
    super(resBundleClass, errorCode, new Object[] { entityName, key });
    mEntityName = entityName;
    mKey = key;
    if (details != null)
    {
      for (Object o : details)
      {
        addToDetails(o);
      }
    }
  }

  /**
   * Made this way, the exception has no entity name or key, and both getters return null.
   */
  public RowValException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
    mEntityName = null;
    mKey = null;
  }

  /** The full name of the definition of the row (its entity or view definition). */
  public String getRowDefFullName()
  {
    // This is the same value that getEntityName returns.
    return mEntityName;
  }

  public String getEntityName()
  {
    return mEntityName;
  }

  public Object getKey()
  {
    return mKey;
  }
}
