/*
 * Looks up texts by number, using the id's decimal string as the bundle key, and fills in
 * arguments through MessageFormat.
 */
package oracle.jbo.dt.ui.rest;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the REST resource pages, by number (oracle/jbo/dt/ui/rest/Res.properties).
 */
public class Res
{
  private static final String BUNDLE = "oracle.jbo.dt.ui.rest.Res";

  private Res()
  {
  }

  public static String getString(int id)
  {
    try
    {
      return ResourceBundle.getBundle(BUNDLE).getString(String.valueOf(id));
    }
    catch (MissingResourceException ex)
    {
      // A missing bundle or key gives a marker such as "#42" rather than an exception, and format
      // then shows it without arguments.
      return "#" + id;
    }
  }

  public static String format(int id, Object... args)
  {
    return MessageFormat.format(getString(id), args);
  }
}
