package oracle.jbo.server;

/**
 * Sends the events of an entity definition to its listeners.
 */
public interface EventManager
{
}
