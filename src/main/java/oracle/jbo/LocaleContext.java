package oracle.jbo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The locale and time zone that strings and dates are made for.
 */
public interface LocaleContext
{
  public Locale getLocale();
  /**
   * The time zone is kept apart from the locale.
   */
  public TimeZone getUserTimeZone();
}
