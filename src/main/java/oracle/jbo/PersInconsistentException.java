/*
 * A persistence failure that can also carry the stored definition it disagrees with, given to the
 * four-argument constructor or setStoredDef and read with getStoredDef.
 */
package oracle.jbo;

/**
 * A stored definition does not match the one in use.
 */
public class PersInconsistentException extends PersistenceException
{
  private static final long serialVersionUID = 1L;

  public PersInconsistentException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  public PersInconsistentException(Class resBundleClass, String errorCode, Object[] params,
                                   Object storedDef)
  {
    super(resBundleClass, errorCode, params);
    setStoredDef(storedDef);
  }

  /**
   * Stays null when the three-argument constructor is used.
   */
  private Object mStoredDef;

  public Object getStoredDef()
  {
    return mStoredDef;
  }

  public void setStoredDef(Object def)
  {
    mStoredDef = def;
  }
}
