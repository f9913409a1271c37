package oracle.adf.view.rich.export;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The formatting of the exported columns (their styles, by column), gathered once per export
 * for the formats that need it.
 */
public class ExportFormatInfo
{
  public Map<String, Object> getColumnFormats()
  {
    return _columnFormats;
  }

  /**
   * Keeps a number format (an MSO format string) and gives it a style class name.
   */
  public void cacheStyle(String format)
  {
    // Each new format gets the next name in order of first caching, so the first is "s1" and the
    // second "s2". Caching a format again keeps its name.
    if (!_styles.containsKey(format))
      _styles.put(format, "s" + (_styles.size() + 1));
  }

  /**
   * The style class name of a kept format, or null.
   */
  public String getStyleClassName(String format)
  {
    return _styles.get(format);
  }

  private final Map<String, Object> _columnFormats = new HashMap<String, Object>();
  /**
   * Insertion order is kept, so styles can be read back in the order their names were given.
   */
  private final Map<String, String> _styles = new LinkedHashMap<String, String>();
}
