// Stand-in for the IDE side of a design-time application: the link between a business-components
// application and the IDE project and workspace it belongs to.
package oracle.jbo.dt.jdevx;

import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.system.SysJboObject;

public class JdvApplication extends SysJboObject
{
  /** Project property under which the IDE keeps the project's application. */
  static final String PROJECT_APP_KEY = "jbo.JboProject";

  public JdvApplication(JboApplication app)
  {
    super(app);
  }

  /**
   * The business-components application of an open project, as the loader recorded it when the
   * application was added; null when the project has none.
   */
  public static JboApplication findApplicationInstance(Project project)
  {
    if (project == null)
      return null;
    return (JboApplication) project.getTransientProperties().get(PROJECT_APP_KEY);
  }

  /**
   * The open workspace that holds the project; null when none does.
   */
  public static Workspace getProjectWorkspace(Project project)
  {
    if (project == null || Ide.getWorkspaces() == null)
      return null;
    Iterator<Element> wss = Ide.getWorkspaces().getChildren();
    while (wss.hasNext())
    {
      Element el = wss.next();
      if (el instanceof Workspace)
      {
        Iterator<Element> prjs = ((Workspace) el).getChildren();
        while (prjs.hasNext())
        {
          if (prjs.next() == project)
            return (Workspace) el;
        }
      }
    }
    return null;
  }

  /** Adds the business-components runtime libraries to the project. */
  public static void addJBOLibrariesToProject(Project project)
  {
    oracle.jbo.dt.jdevx.util.ProjectConfigurer.addJBOLibrariesToProject(project, null, null, null);
  }
}
