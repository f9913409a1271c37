package oracle.jbo.mom;

/**
 * What a definition context knows of one of its entries: the object, whether it may age out of
 * the cache and whether it is retired.
 */
public class DefinitionObjectInfo
{
  private final Object mDefObj;
  private final boolean mAgeable;
  private final boolean mRetired;

  /**
   * All fields are final; a changed entry state needs a new info object.
   */
  public DefinitionObjectInfo(Object defObj, boolean ageable, boolean retired)
  {
    mDefObj = defObj;
    mAgeable = ageable;
    mRetired = retired;
  }

  public Object getDefinitionObject()
  {
    return mDefObj;
  }

  public boolean isAgeable()
  {
    return mAgeable;
  }

  public boolean isRetired()
  {
    return mRetired;
  }
}
