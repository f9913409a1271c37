// Stand-in for the design-time JboRowFinder of the business-components model.
package oracle.jbo.dt.objects;

public class JboRowFinder extends JboNamedObject
{

}
