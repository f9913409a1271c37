// Stands in for the IDE extension API's lazily loaded class reference.
package javax.ide.util;

public final class MetaClass
{
  private final ClassLoader _loader;
  private final String _className;

  public MetaClass(ClassLoader loader, String className)
  {
    _loader = loader;
    _className = className;
  }

  public String getClassName()
  {
    return _className;
  }

  public ClassLoader getClassLoader()
  {
    return _loader;
  }

  public Class<?> toClass() throws ClassNotFoundException
  {
    return Class.forName(_className, true, _loader);
  }

  public Object newInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    try
    {
      return toClass().getDeclaredConstructor().newInstance();
    }
    catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e)
    {
      InstantiationException ie = new InstantiationException(_className);
      ie.initCause(e);
      throw ie;
    }
  }

  @Override
  public String toString()
  {
    return _className;
  }
}
