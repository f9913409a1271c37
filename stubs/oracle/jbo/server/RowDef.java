// Stand-in for the runtime's row definition, the base of the entity and view definitions.
package oracle.jbo.server;

public abstract class RowDef extends MetaObject
{
}
