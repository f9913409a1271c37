// Stands in for the IDE's app-server deployment options.
package oracle.jdeveloper.deploy;

public class AppServerDeploymentOptions
{
  public enum RedeployLevel
  {
    FULL,
    RESTART_ONLY,
    NO_DEPLOY
  }

  private RedeployLevel _level = RedeployLevel.FULL;

  public RedeployLevel getRedeployLevel()
  {
    return _level;
  }

  public void setRedeployLevel(RedeployLevel level)
  {
    _level = level;
  }
}
