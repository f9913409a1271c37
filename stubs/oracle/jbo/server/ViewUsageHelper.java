// Stand-in for the helper that derives view attributes from a view usage.
package oracle.jbo.server;

public class ViewUsageHelper
{
}
