// Stand-in for the runtime's mapping of an entity change to a business event.
package oracle.jbo.server;

public class EventMapping
{
}
