// Stand-in for the runtime row finder of a view definition.
package oracle.jbo.server;

public class RowFinder
{
}
