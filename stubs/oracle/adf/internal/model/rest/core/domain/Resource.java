// Stand-in for the REST engine's resource: a collection of items, or one item with its
// attributes, read from the data of a data control.
package oracle.adf.internal.model.rest.core.domain;

import java.util.List;
import java.util.Map;

public final class Resource
{
  private final String name;
  private final String key;
  private final Map<String, Object> attributes;
  private final List<Resource> items;

  private Resource(String name, String key, Map<String, Object> attributes, List<Resource> items)
  {
    this.name = name;
    this.key = key;
    this.attributes = attributes;
    this.items = items;
  }

  static Resource createCollection(String name, List<Resource> items)
  {
    return new Resource(name, null, null, items);
  }

  static Resource createItem(String name, String key, Map<String, Object> attributes)
  {
    return new Resource(name, key, attributes, null);
  }

  public String getName()
  {
    return name;
  }

  public String getKey()
  {
    return key;
  }

  public boolean isCollection()
  {
    return items != null;
  }

  public Map<String, Object> getAttributes()
  {
    return attributes;
  }

  public List<Resource> getItems()
  {
    return items;
  }

  /**
   * @return the state id of an item: changes whenever one of its attribute values changes; null
   *   for a collection
   */
  public String getChangeIndicator()
  {
    return attributes == null ? null : Integer.toHexString(attributes.hashCode());
  }
}
