// Stand-in for the IDE side of project set-up: adds the business-components runtime libraries a
// project needs to run an application module configuration.
package oracle.jbo.dt.jdevx.util;

import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboConfigFile;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.JProjectLibraries;

public class ProjectConfigurer
{
  /** The library every project that runs business components has. */
  public static final String JBO_RUNTIME_LIBRARY = "BC4J Runtime";
  /** The library a project needs when a configuration runs over a JDBC connection. */
  public static final String JDBC_LIBRARY = "JDBC Driver";

  /**
   * Adds the runtime library to the project, and the driver library when the named configuration
   * of the file connects by a JDBC name or URL. Returns whether a library was added.
   */
  public static boolean addJBOLibrariesToProject(Project project, JboConfigFile configFile,
                                                 String configName, JboApplication app)
  {
    JProjectLibraries libs = JProjectLibraries.getInstance(project);
    boolean bAdded = libs.addLibrary(JLibraryManager.findLibrary(JBO_RUNTIME_LIBRARY));
    if (configFile != null && configName != null &&
        (configFile.getAttributeValue(configName, "JDBCName") != null ||
         configFile.getAttributeValue(configName, "JDBCURL") != null))
      bAdded |= libs.addLibrary(JLibraryManager.findLibrary(JDBC_LIBRARY));
    return bAdded;
  }
}
