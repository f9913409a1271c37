package oracle.adf.view.rich.export;

import java.util.HashMap;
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

  private final Map<String, Object> _columnFormats = new HashMap<String, Object>();
}
