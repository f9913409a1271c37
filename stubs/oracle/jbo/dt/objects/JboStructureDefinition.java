// Stand-in for the design-time JboStructureDefinition of the business-components model.
package oracle.jbo.dt.objects;

public class JboStructureDefinition
{

}
