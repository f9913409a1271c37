// Stand-in for the REST engine's resource tree: the resource a path names, read from the tree
// binding of the resource's name in the resource's binding container (its page definition): an
// item for each node of the first level, named by its row's key, with the attributes of its node
// definition and, for each of its accessors, the attributes of the child nodes; an item's child
// collection (<key>/child/<accessor>) holds an item for each child node of the accessor.
package oracle.adf.internal.model.rest.core.domain;

import java.util.ArrayList;
import java.util.Arrays;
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
   * @param segments the resource name, then the key of an item and, after "child", the accessor of
   *   the item's child collection, in turn
   * @throws ResourceNotFoundException when no item has the key or the item no such accessor
   */
  public static ResourceTree create(DCBindingContainer container, List<String> segments,
                                    ServiceConfiguration serviceConfiguration)
  {
    String name = segments.get(0);
    Object binding = container.get(name);
    List<?> nodes = binding instanceof JUCtrlHierBinding ?
                    ((JUCtrlHierBinding)binding).getRootNodeBinding().getChildren() : new ArrayList<Object>();
    ResourceTree tree = new ResourceTree(serviceConfiguration, collection(name, nodes));
    tree.currentResource = tree.collection;
    for (int i = 1; i < segments.size(); i++)
    {
      Resource current = tree.currentResource;
      tree.currentResource = null;
      if (current.isCollection())
      {
        for (Resource item : current.getItems())
        {
          if (item.getKey().equals(segments.get(i)))
            tree.currentResource = item;
        }
      }
      else if ("child".equals(segments.get(i)) && i + 1 < segments.size())
      {
        String accessor = segments.get(++i);
        JUCtrlHierTypeBinding type = current.getNode().getHierTypeBinding();
        if (type != null && Arrays.asList(type.getAccessorNames()).contains(accessor))
          tree.currentResource = collection(accessor, current.getNode().getChildren(accessor));
      }
      if (tree.currentResource == null)
        throw new ResourceNotFoundException(String.join("/", segments));
    }
    return tree;
  }

  /**
   * @return the collection of an item for each node, named by its row's key
   */
  private static Resource collection(String name, List<?> nodes)
  {
    List<Resource> items = new ArrayList<Resource>();
    for (Object child : nodes)
    {
      JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)child;
      Object[] key = node.getRowKey().getKeyValues();
      items.add(Resource.createItem(name, key.length == 1 ? String.valueOf(key[0]) : node.getRowKey().toString(),
                                    attributes(node), node));
    }
    return Resource.createCollection(name, items);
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
