package oracle.adfdt.view.common.binding.creator;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a creator of bindings offered when data is dropped on a page: its properties, such as
 * "jsf" (a JSF-spec component), "tr" (a Trinidad one) or "ignoreforjsf".
 */
public class CreatorInfo
{
  private final String _namespace;
  private final String _localName;
  private final Map<String, String> _properties;

  public CreatorInfo(Map<String, String> properties)
  {
    // For a creator described only by properties, the namespace and local name stay null.
    this(null, null, properties);
  }

  /** A creator of elements of that namespace and local name. */
  public CreatorInfo(String namespace, String localName, Map<String, String> properties)
  {
    _namespace = namespace;
    _localName = localName;
    // The map is copied, so later changes to the caller's map do not show here. A null map throws
    // NullPointerException.
    _properties = new HashMap<String, String>(properties);
  }

  public String getNamespace()
  {
    return _namespace;
  }

  public String getLocalName()
  {
    return _localName;
  }

  /** The property's value, or null. */
  public String getPropertyValue(String name)
  {
    return _properties.get(name);
  }
}
