// Stand-in for the runtime's key definition (primary or alternate key) of an entity or view definition.
package oracle.jbo.server;

public class KeyDef
{
}
