// Stand-in for the runtime view attribute definition.
package oracle.jbo.server;

public class ViewAttributeDefImpl
{
}
