// Stand-in for the runtime view accessor definition.
package oracle.jbo.server;

public class ViewAccessorDef
{
}
