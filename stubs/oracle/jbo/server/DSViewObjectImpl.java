// Stand-in for the view object kind that serves data-security checks.
package oracle.jbo.server;

public class DSViewObjectImpl extends ViewObjectImpl
{
}
