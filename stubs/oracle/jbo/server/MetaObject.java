// Stand-in for the runtime's definition object: a loaded, persistable business-components definition.
package oracle.jbo.server;

public abstract class MetaObject extends DefObject
{
}
