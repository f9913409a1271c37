// Stands in for the IDE's deploy event: the shell, the deployer and the current sequence.
package oracle.jdeveloper.deploy;

public class DeployEvent
{
  private final DeployShell _shell;
  private final int _sequence;

  public DeployEvent(DeployShell shell, int sequence)
  {
    _shell = shell;
    _sequence = sequence;
  }

  public DeployShell getShell()
  {
    return _shell;
  }

  public Deployer getDeployer()
  {
    return _shell.getDeployer();
  }

  public int getCurrentSequence()
  {
    return _sequence;
  }
}
