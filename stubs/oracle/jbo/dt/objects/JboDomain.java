// Stand-in for the design-time JboDomain of the business-components model.
package oracle.jbo.dt.objects;

public class JboDomain extends JboObject
{

}
