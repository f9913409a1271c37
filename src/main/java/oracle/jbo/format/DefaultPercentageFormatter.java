/*
 * Picks the locale's percent instance for a null or empty format string, else a DecimalFormat of
 * that pattern; null data or text gives null.
 */
package oracle.jbo.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats numbers as percentages ("0.25" shows as "25%"), by a DecimalFormat pattern when one is
 * given.
 */
public class DefaultPercentageFormatter implements Formatter
{
  private NumberFormat getFormat(String formatString)
  {
    return (formatString == null || formatString.length() == 0)
           ? NumberFormat.getPercentInstance() : new DecimalFormat(formatString);
  }

  public String format(String formatString, Object data)
  {
    return data == null ? null : getFormat(formatString).format(data);
  }

  public Object parse(String formatString, String parseString) throws Exception
  {
    // Leading blanks would make parse throw a ParseException, so the text is trimmed; with the
    // percent instance "25%" parses to 0.25.
    return parseString == null ? null : getFormat(formatString).parse(parseString.trim());
  }
}
