// Stand-in for the design-time JboDTCompOper of the business-components model.
package oracle.jbo.dt.objects;

public class JboDTCompOper
{

}
