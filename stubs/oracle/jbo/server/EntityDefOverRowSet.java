// Stand-in for the runtime's entity definition whose rows come from a row set.
package oracle.jbo.server;

public class EntityDefOverRowSet
{
}
