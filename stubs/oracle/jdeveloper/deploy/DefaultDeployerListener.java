// Stands in for the IDE's deploy listener adapter: a listener overrides the steps it takes part in.
package oracle.jdeveloper.deploy;

public class DefaultDeployerListener
{
  /** The module is assembled: its entries can be read and added. */
  public void prepared(DeployEvent event) throws VetoableDeployException
  {
  }

  /** The archive is about to be written. */
  public void willDeploy(DeployEvent event) throws VetoableDeployException
  {
  }

  /** The archive has been written. */
  public void deployed(DeployEvent event) throws DeployException
  {
  }

  /** The deployment is over (also after a failure). */
  public void finished(DeployEvent event)
  {
  }
}
