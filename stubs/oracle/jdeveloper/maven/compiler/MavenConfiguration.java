// Stands in for the IDE's Maven settings of a build (its pom and goals) or of a workspace (whether
// workspace artifacts are resolved: workspace properties "maven.resolveWorkspaceArtifacts",
// "maven.alwaysPackage").
package oracle.jdeveloper.maven.compiler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Workspace;

public class MavenConfiguration
{
  private final URL _pom;
  private final String _goals;
  private final List<String> _parameters = new ArrayList<String>();
  private boolean _resolveWorkspaceArtifacts;
  private boolean _alwaysPackage;

  public MavenConfiguration(URL pom, String goals)
  {
    _pom = pom;
    _goals = goals;
  }

  public static MavenConfiguration getInstance(Workspace workspace)
  {
    MavenConfiguration c = new MavenConfiguration(null, "");
    c._resolveWorkspaceArtifacts = workspace.getProperties().getBoolean("maven.resolveWorkspaceArtifacts", false);
    c._alwaysPackage = workspace.getProperties().getBoolean("maven.alwaysPackage", false);
    return c;
  }

  public URL getPomfile()
  {
    return _pom;
  }

  public String getGoalToRun()
  {
    return _goals;
  }

  /** Extra command-line parameters of the goals (-Dname=value, ...). */
  public List<String> getGoalParameters()
  {
    return _parameters;
  }

  public boolean isResolveWorkspaceArtifactOn()
  {
    return _resolveWorkspaceArtifacts;
  }

  public boolean isAlwaysExecutePackageRadioButtonSelected()
  {
    return _alwaysPackage;
  }
}
