// Stands in for the IDE database API's object builder: creates objects of one type and fills in their
// properties through the builder's @PropertyBuilder methods, each after the ones it depends on.
package oracle.javatools.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public abstract class AbstractDBObjectBuilder<T extends DBObject>
{
  /** Marks a method (taking the object) that fills in the named property. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface PropertyBuilder
  {
    String value();

    String[] depends() default {};
  }

  private final DBObjectProvider _provider;
  private final String _type;

  protected AbstractDBObjectBuilder(DBObjectProvider provider, String type)
  {
    _provider = provider;
    _type = type;
  }

  public DBObjectProvider getProvider()
  {
    return _provider;
  }

  public String getObjectType()
  {
    return _type;
  }

  protected Logger getLogger()
  {
    return DBLog.getLogger(this);
  }

  /** A new object of the class, named. */
  protected <O extends DBObject> O newObject(Class<O> type, String name)
  {
    try
    {
      O o = type.getDeclaredConstructor().newInstance();
      o.setName(name);
      return o;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException(type.getName(), e);
    }
  }

  /** The builder's property methods, by property name, in an order where dependencies come first. */
  private Map<String, Method> propertyMethods()
  {
    Map<String, Method> all = new LinkedHashMap<String, Method>();
    for (Method m : getClass().getMethods())
    {
      PropertyBuilder pb = m.getAnnotation(PropertyBuilder.class);
      if (pb != null && m.getParameterCount() == 1)
        all.put(pb.value(), m);
    }
    Map<String, Method> ordered = new LinkedHashMap<String, Method>();
    Set<String> visiting = new LinkedHashSet<String>();
    for (String name : all.keySet())
      order(name, all, ordered, visiting);
    return ordered;
  }

  private void order(String name, Map<String, Method> all, Map<String, Method> ordered, Set<String> visiting)
  {
    Method m = all.get(name);
    if (m == null || ordered.containsKey(name) || !visiting.add(name))
      return;
    for (String dep : m.getAnnotation(PropertyBuilder.class).depends())
      order(dep, all, ordered, visiting);
    ordered.put(name, m);
  }

  /** Fills in every property of the object the builder knows. */
  public void fillInObject(T object) throws DBException
  {
    for (Method m : propertyMethods().values())
      invoke(m, object);
  }

  /** Fills in one property (and those it depends on). */
  public void fillInProperty(T object, String property) throws DBException
  {
    Map<String, Method> methods = propertyMethods();
    for (Map.Entry<String, Method> e : methods.entrySet())
    {
      invoke(e.getValue(), object);
      if (e.getKey().equals(property))
        return;
    }
  }

  private void invoke(Method m, T object) throws DBException
  {
    try
    {
      m.invoke(this, object);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof DBException)
        throw (DBException) e.getCause();
      throw new DBException(object, e.getCause().getMessage(), e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new DBException(object, e.getMessage(), e);
    }
  }
}
