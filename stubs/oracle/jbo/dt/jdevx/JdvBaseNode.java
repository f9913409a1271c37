// Stand-in for the design-time JdvBaseNode of the business-components model.
package oracle.jbo.dt.jdevx;

public class JdvBaseNode
{

}
