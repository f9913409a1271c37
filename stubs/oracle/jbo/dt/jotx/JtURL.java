// Stand-in for the design time's file URL helpers.
package oracle.jbo.dt.jotx;

public class JtURL
{
}
