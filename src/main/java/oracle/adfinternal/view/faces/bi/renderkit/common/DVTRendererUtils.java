package oracle.adfinternal.view.faces.bi.renderkit.common;

import java.beans.Beans;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the data visualization renderers.
 */
public class DVTRendererUtils
{
  /**
   * Whether the component renders in a design tool rather than a running application.
   */
  public static boolean isDesignTime()
  {
    return Beans.isDesignTime();
  }

  /**
   * An animation duration in milliseconds from a skin property ("500", "500ms" or "0.5s"), or the
   * default when the property is missing or not a duration.
   */
  public static int resolveAnimationDuration(Object value, int defaultValue)
  {
    if (value == null)
      return defaultValue;
    String text = value.toString().trim();
    try
    {
      if (text.endsWith("ms"))
        return Integer.parseInt(text.substring(0, text.length() - 2).trim());
      if (text.endsWith("s"))
        return Math.round(Float.parseFloat(text.substring(0, text.length() - 1).trim()) * 1000);
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * A value the client reads on a numeric or time axis: dates become their time in milliseconds,
   * numbers stay numbers, text that holds a number or an ISO date (yyyy-MM-dd) becomes one.
   */
  public static Object resolveDateOrNumber(Object value)
  {
    if (value instanceof Date)
      return ((Date) value).getTime();
    if (!(value instanceof String))
      return value;
    String text = ((String) value).trim();
    try
    {
      return Double.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      try
      {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
      }
      catch (ParseException pe)
      {
        return value;
      }
    }
  }
}
