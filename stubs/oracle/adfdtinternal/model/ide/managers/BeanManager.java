// Stands in for the IDE's access to the classes of a project: loaded by the project's class loader.
package oracle.adfdtinternal.model.ide.managers;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

import oracle.adfdt.library.JDevResourceService;
import oracle.ide.model.Project;

public final class BeanManager
{
  private BeanManager()
  {
  }

  /** The class, or null when the project does not hold it. */
  public static Class loadClass(Project project, String className)
  {
    try
    {
      return JDevResourceService.getInstance(project).getClassLoader().loadClass(className);
    }
    catch (ClassNotFoundException | LinkageError e)
    {
      return null;
    }
  }

  public static BeanInfo getBeanInfo(Project project, String className)
  {
    Class cls = loadClass(project, className);
    try
    {
      return cls == null ? null : Introspector.getBeanInfo(cls);
    }
    catch (IntrospectionException e)
    {
      return null;
    }
  }
}
