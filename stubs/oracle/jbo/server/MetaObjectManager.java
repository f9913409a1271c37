// Stand-in for the runtime's definition manager of business-components definitions.
package oracle.jbo.server;

public class MetaObjectManager
{
}
