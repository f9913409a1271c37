// Stands in for the IDE's adding of a library jar to a project: the jar joins the project's property "classPath".
package oracle.adfdt.library;

import java.io.File;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

public final class JDevJarUtils
{
  private JDevJarUtils()
  {
  }

  /**
   * Adds (add) or removes the jar on the context project's class path. libraryName, exported and deployed
   * describe the library entry the IDE shows; the class path keeps only the jar.
   */
  public static void projectCommand(Context context, URL jar, boolean add, String libraryName, boolean exported,
                                    boolean deployed)
  {
    Project project = context.getProject();
    String entry = URLFileSystem.getPlatformPathName(jar);
    String cp = project.getProperties().getString("classPath", "");
    StringBuilder result = new StringBuilder();
    for (String e : cp.split(File.pathSeparator))
      if (!e.isEmpty() && !e.equals(entry))
        result.append(result.length() == 0 ? "" : File.pathSeparator).append(e);
    if (add)
      result.append(result.length() == 0 ? "" : File.pathSeparator).append(entry);
    project.getProperties().putString("classPath", result.toString());
  }
}
