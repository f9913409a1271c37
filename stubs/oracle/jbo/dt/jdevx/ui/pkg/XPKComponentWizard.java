// Stand-in for the design-time XPKComponentWizard of the business-components model.
package oracle.jbo.dt.jdevx.ui.pkg;

public class XPKComponentWizard
{

}
