// Stands in for the IDE's Java EE deployment sequence numbers.
package oracle.jdeveloper.deploy;

public interface JeeDeploymentConstants extends DeploymentConstants
{
  /** The sequence in which the application archive is assembled from its modules. */
  int APPLICATION_ASSEMBLER = 100;
}
