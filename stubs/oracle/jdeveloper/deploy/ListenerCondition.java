// Stands in for the IDE's condition a deploy listener puts on being told of a deploy event.
package oracle.jdeveloper.deploy;

public interface ListenerCondition
{
  boolean shouldFire(DeployEvent event);
}
