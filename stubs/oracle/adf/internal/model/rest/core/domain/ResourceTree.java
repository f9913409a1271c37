// Stand-in for the REST engine's resource tree: the resource a path names, read from the data
// provider of the resource's data control (the container's, else the binding context's data
// control usage of the resource's name): the provider's attribute of the resource's name when
// it has one, else the provider itself. The data is a collection (an Iterable or an array) of
// beans or maps, or one of them; an item is named by its "id" attribute, or, when items have
// none, by its position from 1.
package oracle.adf.internal.model.rest.core.domain;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.rest.core.common.ServiceConfiguration;

public final class ResourceTree
{
  private static final String KEY_ATTRIBUTE = "id";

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
    DCDataControl dataControl = container.getDataControl();
    BindingContext bindingContext = BindingContext.getCurrent();
    if (dataControl == null && bindingContext != null)
    {
      // the data control usage of the resource's name
      dataControl = bindingContext.instantiateDataControl(bindingContext.dataControlFrame(), name, null);
      container.setDataControl(dataControl);
    }
    Object data = dataControl == null ? null : dataControl.getDataProvider();
    if (data != null && !(data instanceof Iterable) && !data.getClass().isArray())
      data = attribute(data, name);
    List<Resource> items = new ArrayList<Resource>();
    int position = 0;
    for (Object row : rows(data))
    {
      Map<String, Object> attributes = attributes(row);
      position++;
      Object key = attributes.containsKey(KEY_ATTRIBUTE) ? attributes.get(KEY_ATTRIBUTE) : position;
      items.add(Resource.createItem(name, String.valueOf(key), attributes));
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

  private static Iterable<?> rows(Object data)
  {
    if (data == null)
      return Collections.emptyList();
    if (data instanceof Iterable)
      return (Iterable<?>)data;
    if (data.getClass().isArray())
    {
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < Array.getLength(data); i++)
        list.add(Array.get(data, i));
      return list;
    }
    return Collections.singletonList(data);
  }

  /**
   * @return the attribute of the name of a bean or map, or the bean or map itself when it has none
   */
  private static Object attribute(Object provider, String name)
  {
    if (provider instanceof Map)
      return ((Map<?, ?>)provider).containsKey(name) ? ((Map<?, ?>)provider).get(name) : provider;
    try
    {
      for (PropertyDescriptor p : Introspector.getBeanInfo(provider.getClass(), Object.class).getPropertyDescriptors())
      {
        if (p.getName().equals(name) && p.getReadMethod() != null)
          return p.getReadMethod().invoke(provider);
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read " + name + " of " + provider.getClass().getName(), e);
    }
    return provider;
  }

  private static Map<String, Object> attributes(Object row)
  {
    Map<String, Object> attributes = new TreeMap<String, Object>();
    if (row instanceof Map)
    {
      for (Map.Entry<?, ?> e : ((Map<?, ?>)row).entrySet())
        attributes.put(String.valueOf(e.getKey()), e.getValue());
      return attributes;
    }
    try
    {
      for (PropertyDescriptor p : Introspector.getBeanInfo(row.getClass(), Object.class).getPropertyDescriptors())
      {
        if (p.getReadMethod() != null)
          attributes.put(p.getName(), p.getReadMethod().invoke(row));
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read the attributes of " + row.getClass().getName(), e);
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
