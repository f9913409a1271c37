package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The date patterns a time axis labels its units with, by scale.
 */
public class TimeAxisDateFormat implements Serializable
{
  public void setScaleFormatPatterns(String scale, String[] patterns)
  {
    _patterns.put(scale, patterns);
  }

  public String[] getScaleFormatPatterns(String scale)
  {
    return _patterns.get(scale);
  }

  private final Map<String, String[]> _patterns = new HashMap<String, String[]>();
  private static final long serialVersionUID = 1L;
}
