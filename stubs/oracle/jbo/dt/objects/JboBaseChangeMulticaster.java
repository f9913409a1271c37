// Stand-in for the design-time JboBaseChangeMulticaster of the business-components model.
package oracle.jbo.dt.objects;

public class JboBaseChangeMulticaster
{

}
