// Stands in for the IDE's static entry point: its home, workspaces, active workspace and project.
package oracle.ide;

import java.io.File;

import oracle.ide.config.EnvironOptions;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;

public final class Ide
{
  private static final Workspaces WORKSPACES = new Workspaces();
  private static final EnvironOptions OPTIONS = new EnvironOptions();
  private static volatile Workspace _activeWorkspace;
  private static volatile MainWindow _mainWindow;

  private Ide()
  {
  }

  /** The IDE's install folder: the system property ide.home, else the working folder. */
  public static String getOracleHomeDirectory()
  {
    return System.getProperty("ide.home", System.getProperty("user.dir"));
  }

  public static String getLibDirectory()
  {
    return getOracleHomeDirectory() + File.separator + "lib";
  }

  public static Workspaces getWorkspaces()
  {
    return WORKSPACES;
  }

  public static Workspace getActiveWorkspace()
  {
    return _activeWorkspace;
  }

  public static void setActiveWorkspace(Workspace workspace)
  {
    if (workspace != null)
      WORKSPACES.add(workspace);
    _activeWorkspace = workspace;
  }

  public static Project getActiveProject()
  {
    Workspace ws = _activeWorkspace;
    return ws == null ? null : ws.getActiveProject();
  }

  public static void setActiveProject(Project project)
  {
    Workspace ws = _activeWorkspace;
    if (ws != null)
      ws.setActiveProject(project);
  }

  /** The main window, or null when the IDE runs without one (headless). */
  public static MainWindow getMainWindow()
  {
    return _mainWindow;
  }

  public static void setMainWindow(MainWindow window)
  {
    _mainWindow = window;
  }

  public static EnvironOptions getEnvironOptions()
  {
    return OPTIONS;
  }
}
