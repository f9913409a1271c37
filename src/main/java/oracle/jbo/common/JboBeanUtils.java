/*
 * Reads and writes bean properties by name through java.beans introspection, and wraps
 * introspection and invocation failures in JboException. findDescriptor matches the property name
 * exactly, case included. The map-or-bean helpers check for a Map first and use the key, and fall
 * back to bean properties otherwise.
 */
package oracle.jbo.common;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;

import oracle.jbo.JboException;

/**
 * Reads and writes the properties of Java beans (and of maps, by key).
 */
public class JboBeanUtils
{
  private static PropertyDescriptor findDescriptor(Object bean, String name)
  {
    try
    {
      BeanInfo info = Introspector.getBeanInfo(bean.getClass());
      for (PropertyDescriptor pd : info.getPropertyDescriptors())
      {
        if (pd.getName().equals(name))
        {
          return pd;
        }
      }
      return null;
    }
    catch (IntrospectionException ex)
    {
      throw new JboException(ex);
    }
  }

  /** The value of the bean's property, or null when it has no readable property of that name. */
  public static Object getProperty(Object bean, String name)
  {
    if (bean == null)
    {
      return null;
    }
    PropertyDescriptor pd = findDescriptor(bean, name);
    // A property that has only a setter has no read method, so it reads as null, just like an
    // absent one.
    Method m = pd == null ? null : pd.getReadMethod();
    if (m == null)
    {
      return null;
    }
    try
    {
      return m.invoke(bean);
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  public static void setProperty(Object bean, String name, Object value)
  {
    // Unlike getProperty, this does not check for a null bean, which fails with
    // NullPointerException inside findDescriptor.
    PropertyDescriptor pd = findDescriptor(bean, name);
    Method m = pd == null ? null : pd.getWriteMethod();
    if (m == null)
    {
      // A read-only or absent property throws here, before any invocation.
      throw new JboException("No writable property " + name + " on " + bean.getClass().getName());
    }
    try
    {
      m.invoke(bean, value);
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  public static boolean hasPropertyInMapOrBean(Object obj, String name)
  {
    if (obj instanceof Map)
    {
      return ((Map) obj).containsKey(name);
    }
    // For a bean, a descriptor found by name is enough, even one with no read method; for a Map,
    // only the key counts.
    return obj != null && findDescriptor(obj, name) != null;
  }

  public static Object getPropertyInMapOrBean(Object obj, String name)
  {
    if (obj instanceof Map)
    {
      return ((Map) obj).get(name);
    }
    return getProperty(obj, name);
  }
}
