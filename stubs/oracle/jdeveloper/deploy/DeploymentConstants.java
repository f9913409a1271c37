// Stands in for the IDE's deployment sequence numbers.
package oracle.jdeveloper.deploy;

public interface DeploymentConstants
{
  /** The sequence in which each module of the profile is assembled. */
  int DEFAULT_SEQUENCE = 0;
}
