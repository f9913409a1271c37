// Stand-in for the remotable definition of a component.
package oracle.jbo.server;

public class RemotableCompDef extends DefObject
{
}
