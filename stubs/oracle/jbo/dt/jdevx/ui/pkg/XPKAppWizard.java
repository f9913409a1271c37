// Stand-in for the design-time XPKAppWizard of the business-components model.
package oracle.jbo.dt.jdevx.ui.pkg;

public class XPKAppWizard
{

}
