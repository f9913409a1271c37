package oracle.jbo.server;

/**
 * Holds triggers (validators and scripts) by trigger type.
 */
public interface TriggerContainer
{
}
