// Stands in for the IDE's deployer: the step that writes out what a shell assembled.
package oracle.jdeveloper.deploy;

public interface Deployer
{
  void deploy(DeployShell shell) throws DeployException;
}
