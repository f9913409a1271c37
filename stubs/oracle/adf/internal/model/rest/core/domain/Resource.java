// Stand-in for the REST engine's resource: a collection of items, or one item with its
// attributes, read from a node of a tree binding.
package oracle.adf.internal.model.rest.core.domain;

import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.state.StateIdBuilder;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

public final class Resource
{
  private final String name;
  private final String key;
  private final Map<String, Object> attributes;
  private final List<Resource> items;
  private final JUCtrlHierNodeBinding node;

  private Resource(String name, String key, Map<String, Object> attributes, List<Resource> items,
                   JUCtrlHierNodeBinding node)
  {
    this.name = name;
    this.key = key;
    this.attributes = attributes;
    this.items = items;
    this.node = node;
  }

  static Resource createCollection(String name, List<Resource> items)
  {
    return new Resource(name, null, null, items, null);
  }

  static Resource createItem(String name, String key, Map<String, Object> attributes, JUCtrlHierNodeBinding node)
  {
    return new Resource(name, key, attributes, null, node);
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

  JUCtrlHierNodeBinding getNode()
  {
    return node;
  }

  /**
   * @return the state id of an item: built from its row's change indicator where the row gives
   *   one, else from its attribute values; it changes whenever one of them changes; null for a
   *   collection
   */
  public String getChangeIndicator()
  {
    String stateId = node == null ? null : StateIdBuilder.getResourceStateIdBuilder().createStateId(node);
    return stateId != null || attributes == null ? stateId : Integer.toHexString(attributes.hashCode());
  }
}
