// Stand-in for the design time's environment helpers.
package oracle.jbo.dt.util;

public class JbuUtil
{
}
