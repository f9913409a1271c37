package oracle.adfinternal.view.faces.util;

import java.text.MessageFormat;

import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adf.view.rich.util.LoggerUtils;

/**
 * Messages of the rich client's log bundle, with their parameters put in. A key the bundle lacks
 * comes back with its parameters listed after it.
 */
public final class LogUtils
{
  private LogUtils()
  {
  }

  public static String getMessage(String key, Object... params)
  {
    try
    {
      String pattern = ResourceBundle.getBundle(LoggerUtils.BUNDLE).getString(key);
      // Without parameters the pattern comes back unformatted, so its quotes and braces stay as
      // written.
      return (params == null || params.length == 0) ? pattern : MessageFormat.format(pattern, params);
    }
    catch (MissingResourceException e)
    {
      // A missing key or bundle gives the key and its parameters. For example, ("K", 1, "a") gives
      // "K [1, a]".
      return (params == null || params.length == 0) ? key : key + " " + Arrays.toString(params);
    }
  }
}
