// Stand-in for the manager of the row finders of a view definition.
package oracle.jbo.server;

public class RowFinderManagerImpl
{
}
