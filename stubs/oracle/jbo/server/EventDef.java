// Stand-in for the runtime's business event definition of an entity definition.
package oracle.jbo.server;

public class EventDef
{
}
