package oracle.adfinternal.share.util;

import java.security.PrivilegedAction;

/**
 * Reads a system property, for use with AccessController.doPrivileged.
 */
public class GetPropertyAction implements PrivilegedAction
{
  private final String mName;

  public GetPropertyAction(String name)
  {
    mName = name;
  }

  /**
   * Returns null when the property is not set. Callers cast the result to String.
   */
  public Object run()
  {
    return System.getProperty(mName);
  }
}
