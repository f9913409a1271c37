/*
 * Holds CSS property name/value pairs in insertion order and writes them back as one inline style
 * string.
 */
package oracle.adfinternal.view.faces.bi.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of an inline CSS style, in their order.
 */
public class CSSStyle
{
  public String getProperty(String name)
  {
    return _properties.get(name);
  }

  public void setProperty(String name, String value)
  {
    _properties.put(name, value);
  }

  public String toInlineString()
  {
    StringBuilder sb = new StringBuilder();
    // Each pair becomes name:value; with no spaces, so height=100px then color=red give
    // "height:100px;color:red;".
    for (Map.Entry<String, String> e : _properties.entrySet())
      sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
    return sb.toString();
  }

  private final Map<String, String> _properties = new LinkedHashMap<String, String>();
}
