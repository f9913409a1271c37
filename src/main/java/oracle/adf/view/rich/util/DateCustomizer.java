package oracle.adf.view.rich.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date customizer: texts and inline styles a page gives for the dates a component shows,
 * by the key of the place they show in. A null result keeps the component's own.
 */
public abstract class DateCustomizer
{
  /**
   * Each method returns null unless overridden, so a subclass overrides only the places it
   * customizes.
   */
  public String format(Date date, String key, Locale locale, TimeZone timeZone)
  {
    return null;
  }

  public String formatRange(Date startDate, Date endDate, String key, Locale locale,
                            TimeZone timeZone)
  {
    return null;
  }

  public String getInlineStyle(Date date, String key, Locale locale, TimeZone timeZone)
  {
    return null;
  }
}
