package oracle.adfdt.view.common.binding.creator;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a creator of bindings offered when data is dropped on a page: its properties, such as
 * "jsf" (a JSF-spec component), "tr" (a Trinidad one) or "ignoreforjsf".
 */
public class CreatorInfo
{
  private final Map<String, String> _properties;

  public CreatorInfo(Map<String, String> properties)
  {
    _properties = new HashMap<String, String>(properties);
  }

  /** The property's value, or null. */
  public String getPropertyValue(String name)
  {
    return _properties.get(name);
  }
}
