package oracle.jbo.mom;

/**
 * Stands in a definition cache for a definition that was looked for and not found, so that it is
 * not looked for again.
 */
public final class NoObjectPlaceHolder
{
  /**
   * The only instance, as the constructor is private; a cache entry is tested with ==
   * getInstance().
   */
  private static final NoObjectPlaceHolder INSTANCE = new NoObjectPlaceHolder();

  private NoObjectPlaceHolder()
  {
  }

  public static NoObjectPlaceHolder getInstance()
  {
    return INSTANCE;
  }
}
