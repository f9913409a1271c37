// Stand-in for the attribute category manager of a view object.
package oracle.jbo.server;

public class ViewObjectCategoryManagerImpl
{
}
