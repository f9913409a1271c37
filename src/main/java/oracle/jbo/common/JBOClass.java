package oracle.jbo.common;

import java.io.InputStream;

import oracle.jbo.CustomClassNotFoundException;
import oracle.jbo.JboException;

/**
 * Loads the classes and resources that definitions name, through the thread's context class
 * loader (falling back to this class's loader).
 */
public class JBOClass
{
  public static ClassLoader getContextClassLoader()
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return cl != null ? cl : JBOClass.class.getClassLoader();
  }

  public static Class forName(String className) throws ClassNotFoundException
  {
    // Primitive names need their own cases because Class.forName cannot load them.
    switch (className)
    {
      case "int": return int.class;
      case "long": return long.class;
      case "short": return short.class;
      case "byte": return byte.class;
      case "boolean": return boolean.class;
      case "char": return char.class;
      case "float": return float.class;
      case "double": return double.class;
      default:
        // true makes the class initialize as it loads.
        return Class.forName(className, true, getContextClassLoader());
    }
  }

  public static Class forName(String className, ClassLoader loader) throws ClassNotFoundException
  {
    // A null loader falls back to the context loader.
    return Class.forName(className, true, loader != null ? loader : getContextClassLoader());
  }

  /** The class a definition names for custom code; a missing class throws. */
  public static Class findCustomClass(String className)
  {
    try
    {
      return forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new CustomClassNotFoundException(className, ex);
    }
  }

  /**
   * The class a definition names for custom code, loaded by the class loader of the class it
   * customizes (base) when one is given; a missing class throws.
   */
  public static Class findCustomClass(String className, Class base)
  {
    // A base from the bootstrap loader has a null loader, so the context loader is used instead.
    if (base == null || base.getClassLoader() == null)
    {
      return findCustomClass(className);
    }
    try
    {
      return forName(className, base.getClassLoader());
    }
    catch (ClassNotFoundException ex)
    {
      // When base's loader cannot find the class, the context loader is tried before anything is
      // thrown.
      return findCustomClass(className);
    }
  }

  /** The class of a data type that a definition names. */
  public static Class findDataClass(String className)
  {
    return findCustomClass(className);
  }

  public static Object newInstance(Class cls)
  {
    try
    {
      // Needs an accessible no-argument constructor; any failure, including a throw from the
      // constructor, becomes a JboException.
      return cls.getDeclaredConstructor().newInstance();
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  public static InputStream getResourceAsStream(String name)
  {
    // Class loader resource names take no leading slash, so one is dropped: "/a/b.xml" becomes
    // "a/b.xml".
    String n = name.startsWith("/") ? name.substring(1) : name;
    return getContextClassLoader().getResourceAsStream(n);
  }
}
