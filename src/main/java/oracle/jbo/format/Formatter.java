package oracle.jbo.format;

/**
 * Turns an attribute value into text by a format string, and text back into a value.
 */
public interface Formatter
{
  /**
   * Both methods take the same format string, so a value written with one pattern is read back
   * with that pattern.
   */
  public String format(String formatString, Object data) throws Exception;

  public Object parse(String formatString, String parseString) throws Exception;
}
