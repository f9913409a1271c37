package oracle.adf.library.rc.res;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Strings of the library resource catalog.
 */
public class Res extends ListResourceBundle
{
  /**
   * The invalid tip takes the same three arguments as the valid one; {2} is filled with
   * DEP_URL_NOT_EXPORTED_SUFFIX, whose leading space separates it from the parenthesis.
   */
  private static final Object[][] CONTENTS =
  {
    // {0} the library, {1} the project it comes from, {2} the not-exported suffix or nothing
    { "DEP_URL_VALID_TIP", "{0} (from {1}){2}" },
    { "DEP_URL_VALID_TIP_MULTIPLE", "{0} (several libraries)" },
    { "DEP_URL_INVALID_TIP", "{0} not found (from {1}){2}" },
    { "DEP_URL_NOT_EXPORTED_SUFFIX", " [not exported]" },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * @return the string of the key for the default locale
   */
  public static String get(String key)
  {
    // Looks the bundle up for the default locale; a key that is not there throws
    // MissingResourceException.
    return ResourceBundle.getBundle(Res.class.getName()).getString(key);
  }
}
