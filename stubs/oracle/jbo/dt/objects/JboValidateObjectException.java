// Stand-in for the design-time JboValidateObjectException of the business-components model.
package oracle.jbo.dt.objects;

public class JboValidateObjectException extends JboException
{

}
