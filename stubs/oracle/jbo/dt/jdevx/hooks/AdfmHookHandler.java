// Stand-in for the design-time AdfmHookHandler of the business-components model.
package oracle.jbo.dt.jdevx.hooks;

public class AdfmHookHandler
{

}
