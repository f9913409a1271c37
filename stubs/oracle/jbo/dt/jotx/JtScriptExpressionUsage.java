// Stand-in for the design-time JtScriptExpressionUsage of the business-components model.
package oracle.jbo.dt.jotx;

public class JtScriptExpressionUsage
{

}
