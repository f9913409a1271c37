package oracle.bi.presentation.common.runtime;

import java.util.ResourceBundle;

/**
 * Reads the strings of the BI runtime resource bundles.
 */
public final class BIResourceBundleUtil
{
  private BIResourceBundleUtil()
  {
  }

  /**
   * @param bundleClass the resource bundle class
   * @param key the string key
   * @return the string of the key in the bundle for the default locale
   */
  public static String getString(Class<?> bundleClass, String key)
  {
    // A missing bundle or key throws MissingResourceException, and a null class throws
    // NullPointerException.
    return ResourceBundle.getBundle(bundleClass.getName()).getString(key);
  }
}
