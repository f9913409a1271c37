// Stand-in for the design-time JboConfigFile of the business-components model.
package oracle.jbo.dt.objects;

public class JboConfigFile extends JboBaseObject
{

}
