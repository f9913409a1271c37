// Stand-in for the design-time AdfmHook of the business-components model.
package oracle.jbo.dt.jdevx.hooks;

public class AdfmHook
{

}
