package oracle.jbo.dt.jdevx.deployment;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.ear.EarProfile;
import oracle.jdeveloper.deploy.ejb.EjbProfile;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * Helpers of the deployment of business-components services (SDO services over EJB).
 */
class SdoDeployUtil
{
  /** Deploy-shell property set once the run deploys a business-components service module. */
  private static final String JBO_SERVICE_KEY = "oracle.jbo.dt.sdoService";

  private SdoDeployUtil()
  {
  }

  static boolean isJboService(DeployShell shell)
  {
    // Only a stored Boolean.TRUE counts; an unset property or any other value reads as false.
    return Boolean.TRUE.equals(shell.getProperty(JBO_SERVICE_KEY));
  }

  static void setJboService(DeployShell shell, boolean bService)
  {
    shell.setProperty(JBO_SERVICE_KEY, Boolean.valueOf(bService));
  }

  /**
   * An EJB module of a business-components project deploys the project's service interface:
   * the project has an open business-components application.
   */
  static boolean isJboService(EjbProfile profile)
  {
    DataContainer container = profile.getDataContainer();
    // A container that is not a project, or a project without a loaded application, is no service
    // module.
    return container instanceof Project && JdvApplication.findApplicationInstance((Project) container) != null;
  }

  /**
   * The class path to run the assembler with: the output folders of the projects of the
   * archive's workspace, and with bMinimal false their class paths too.
   */
  static String getRunClassPath(EarProfile profile, boolean bMinimal)
  {
    StringBuilder classpath = new StringBuilder();
    DataContainer container = profile.getDataContainer();
    // Each project child of the workspace adds its output folder first, then (unless bMinimal) its
    // class path entries, in workspace order; repeated entries are kept.
    Iterator<Element> children = container.getChildren();
    while (children.hasNext())
    {
      Element child = children.next();
      if (!(child instanceof Project))
        continue;
      Project project = (Project) child;
      append(classpath, JavaProject.getInstance(project).getOutputDirectory());
      if (!bMinimal)
      {
        for (Iterator it = PathsConfiguration.getInstance(project).getClassPath().iterator(); it.hasNext(); )
          append(classpath, (URL) it.next());
      }
    }
    return classpath.toString();
  }

  private static void append(StringBuilder classpath, URL url)
  {
    // A null URL adds nothing, not even a separator.
    if (url == null)
      return;
    // The separator goes only between entries: "a" then "b" gives "a:b" on Unix and "a;b" on
    // Windows.
    if (classpath.length() > 0)
      classpath.append(File.pathSeparatorChar);
    classpath.append(URLFileSystem.getPlatformPathName(url));
  }
}
