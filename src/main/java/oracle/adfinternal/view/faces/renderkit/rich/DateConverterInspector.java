/*
 * Reports which date and time fields a converter's pattern contains. The pattern is fixed in the
 * constructor: the converter's explicit pattern, else the SimpleDateFormat pattern for its type,
 * styles and locale. Quoted literal text is blanked into _letters, so words in quotes are not
 * mistaken for field letters. The queries then test whether any given letter appears, or extract
 * the first run of given letters.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import java.util.Locale;

import javax.faces.convert.DateTimeConverter;

/**
 * Tells which parts of a date (date, time, hours, minutes, seconds, am/pm, time zone) a date time
 * converter's pattern shows. A converter without a pattern shows the pattern of its type and
 * styles in the locale.
 */
public class DateConverterInspector
{
  public DateConverterInspector(Locale locale, DateTimeConverter converter)
  {
    _locale = locale;
    _converter = converter;
    _pattern = _getPattern(locale, converter);
    _letters = _unquoted(_pattern);
  }

  public DateTimeConverter getConverter()
  {
    return _converter;
  }

  public Locale getLocale()
  {
    return _locale;
  }

  public boolean isDateShown()
  {
    return _hasAny("GyYMLwWDdFEu");
  }

  public boolean isTimeShown()
  {
    return _hasAny("HkKhmsSa");
  }

  public boolean isTimeZoneShown()
  {
    return _hasAny("zZX");
  }

  /**
   * Whether hours count to 23 (H, k) rather than to 12 (h, K).
   */
  public boolean is24hour()
  {
    return _hasAny("Hk");
  }

  /**
   * Whether hours count from 0 (H, K) rather than from 1 (k, h).
   */
  public boolean is0based()
  {
    // Also true when no hour letter appears; "h:mm a" gives false, "HH:mm" gives true.
    return _hasAny("HK") || !_hasAny("kh");
  }

  public boolean isAmPmShown()
  {
    return _hasAny("a");
  }

  public String getHourSubpattern()
  {
    // The first unbroken run of matching letters; for "HH:mm" the hour subpattern is "HH", and a
    // blank or other letter ends the run.
    return _run("HkKh");
  }

  public String getMinuteSubpattern()
  {
    return _run("m");
  }

  public String getSecondSubpattern()
  {
    return _run("s");
  }

  /**
   * The pattern without its time zone letters (and the blanks before them).
   */
  public String getPatternWithoutTimezone()
  {
    // Works on the raw pattern, tracking quotes itself, so quoted letters survive; "h:mm a z"
    // gives "h:mm a".
    StringBuilder out = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < _pattern.length(); i++)
    {
      char c = _pattern.charAt(i);
      // The quote mark toggles the state before the check, so the quote mark itself is still
      // copied.
      if (c == '\'')
        quoted = !quoted;
      if (!quoted && ("zZX".indexOf(c) >= 0))
      {
        // Drops the blanks already copied before the zone letter, so no separator is left behind.
        while ((out.length() > 0) && (out.charAt(out.length() - 1) == ' '))
          out.setLength(out.length() - 1);
        continue;
      }
      out.append(c);
    }
    return out.toString().trim();
  }

  private boolean _hasAny(String letters)
  {
    for (int i = 0; i < _letters.length(); i++)
    {
      if (letters.indexOf(_letters.charAt(i)) >= 0)
        return true;
    }
    return false;
  }

  private String _run(String letters)
  {
    StringBuilder run = new StringBuilder();
    for (int i = 0; i < _letters.length(); i++)
    {
      char c = _letters.charAt(i);
      if (letters.indexOf(c) >= 0)
        run.append(c);
      else if (run.length() > 0)
        break;
    }
    return run.toString();
  }

  // the pattern with its quoted text blanked out
  private static String _unquoted(String pattern)
  {
    StringBuilder out = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < pattern.length(); i++)
    {
      char c = pattern.charAt(i);
      if (c == '\'')
      {
        quoted = !quoted;
        // The quote mark also becomes a blank, keeping _letters as long as the pattern.
        out.append(' ');
      }
      else
        out.append(quoted ? ' ' : c);
    }
    return out.toString();
  }

  private static String _getPattern(Locale locale, DateTimeConverter converter)
  {
    String pattern = converter.getPattern();
    if (pattern != null)
      return pattern;
    String type = converter.getType();
    int dateStyle = _getStyle(converter.getDateStyle());
    int timeStyle = _getStyle(converter.getTimeStyle());
    // A null locale falls back to the JVM default.
    Locale loc = (locale == null) ? Locale.getDefault() : locale;
    DateFormat format;
    if ("time".equals(type))
      format = DateFormat.getTimeInstance(timeStyle, loc);
    else if ("both".equals(type))
      format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, loc);
    else
      format = DateFormat.getDateInstance(dateStyle, loc);
    // A format that is not a SimpleDateFormat yields an empty pattern, so every is*Shown query
    // returns false and is0based returns true.
    return (format instanceof SimpleDateFormat) ? ((SimpleDateFormat)format).toPattern() : "";
  }

  private static int _getStyle(String style)
  {
    if ("short".equals(style))
      return DateFormat.SHORT;
    if ("long".equals(style))
      return DateFormat.LONG;
    if ("full".equals(style))
      return DateFormat.FULL;
    // Any other style, including null, counts as medium.
    return DateFormat.MEDIUM;
  }

  private final Locale _locale;
  private final DateTimeConverter _converter;
  private final String _pattern;
  private final String _letters;
}
