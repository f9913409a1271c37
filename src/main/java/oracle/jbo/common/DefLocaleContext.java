package oracle.jbo.common;

import java.util.Locale;
import java.util.TimeZone;

import oracle.jbo.LocaleContext;

/**
 * A locale context for a given locale, in the default time zone.
 */
public class DefLocaleContext implements LocaleContext
{
  private final Locale mLocale;

  public DefLocaleContext(Locale locale)
  {
    // A null locale falls back to the JVM default as it is at construction.
    mLocale = locale != null ? locale : Locale.getDefault();
  }

  public Locale getLocale()
  {
    return mLocale;
  }

  public TimeZone getUserTimeZone()
  {
    // The time zone is read on each call, not fixed at construction.
    return TimeZone.getDefault();
  }
}
