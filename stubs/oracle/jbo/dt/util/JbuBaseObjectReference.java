// Stand-in for the design-time JbuBaseObjectReference of the business-components model.
package oracle.jbo.dt.util;

public class JbuBaseObjectReference
{

}
