// Stand-in for the REST engine's resource tree: the resource a path names, read from the tree
// binding of the resource's name in the resource's binding container (its page definition): an
// item for each node of the first level, named by its row's key, with the attributes of its node
// definition and, for each of its accessors, the attributes of the child nodes.
package oracle.adf.internal.model.rest.core.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;

public final class ResourceTree
{
  private final ServiceConfiguration serviceConfiguration;
  private final Resource collection;
  private Resource currentResource;

  private ResourceTree(ServiceConfiguration serviceConfiguration, Resource collection)
  {
    this.serviceConfiguration = serviceConfiguration;
    this.collection = collection;
  }

  /**
   * @param segments the resource name, then the key of an item or nothing
   * @throws ResourceNotFoundException when no item has the key
   */
  public static ResourceTree create(DCBindingContainer container, List<String> segments,
                                    ServiceConfiguration serviceConfiguration)
  {
    String name = segments.get(0);
    Object binding = container.get(name);
    List<Resource> items = new ArrayList<Resource>();
    if (binding instanceof JUCtrlHierBinding)
    {
      for (Object child : ((JUCtrlHierBinding)binding).getRootNodeBinding().getChildren())
      {
        JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)child;
        Object[] key = node.getRowKey().getKeyValues();
        items.add(Resource.createItem(name, key.length == 1 ? String.valueOf(key[0]) : node.getRowKey().toString(),
                                      attributes(node), node));
      }
    }
    ResourceTree tree = new ResourceTree(serviceConfiguration, Resource.createCollection(name, items));
    tree.currentResource = tree.collection;
    if (segments.size() > 1)
    {
      tree.currentResource = null;
      for (Resource item : items)
      {
        if (item.getKey().equals(segments.get(1)))
          tree.currentResource = item;
      }
      if (tree.currentResource == null || segments.size() > 2)
        throw new ResourceNotFoundException(String.join("/", segments));
    }
    return tree;
  }

  /**
   * @return the attributes of the node's definition, and for each of its accessors the list of
   *   the attributes of the child nodes
   */
  private static Map<String, Object> attributes(JUCtrlHierNodeBinding node)
  {
    Map<String, Object> attributes = new TreeMap<String, Object>();
    JUCtrlHierTypeBinding type = node.getHierTypeBinding();
    if (type == null)
      return attributes;
    for (String attribute : type.getAttrNames())
      attributes.put(attribute, node.getRow().getAttribute(attribute));
    for (String accessor : type.getAccessorNames())
    {
      List<Object> children = new ArrayList<Object>();
      for (Object child : node.getChildren(accessor))
        children.add(attributes((JUCtrlHierNodeBinding)child));
      attributes.put(accessor, children);
    }
    return attributes;
  }

  public Resource getCurrentResource()
  {
    return currentResource;
  }

  public void setCurrentResource(Resource currentResource)
  {
    this.currentResource = currentResource;
  }

  public boolean isEntityValidationDeferred()
  {
    return false;
  }

  public ServiceConfiguration getServiceConfiguration()
  {
    return serviceConfiguration;
  }
}
