// Stand-in for the value supplier over the attributes of a removed entity.
package oracle.jbo.server;

public class RemovedEntityVOAttrNameValueSupplier
{
}
