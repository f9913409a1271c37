/*
 * Message texts of the design time, keyed by decimal number strings.
 */
package oracle.adfdt.model.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Messages of the data-binding design time, by number.
 */
public class AdfDtRes extends ListResourceBundle
{
  private static final Object[][] _CONTENTS =
  {
    { "2", "Data Binding Error" },
  };

  @Override
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  /**
   * The number is turned into its decimal string, so getString(2) gives "Data Binding Error"; an
   * unlisted number throws MissingResourceException.
   */
  public static String getString(int key)
  {
    return ResourceBundle.getBundle(AdfDtRes.class.getName()).getString(String.valueOf(key));
  }
}
