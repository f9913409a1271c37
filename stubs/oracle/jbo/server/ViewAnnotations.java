// Stand-in for the annotations of a view definition.
package oracle.jbo.server;

public class ViewAnnotations
{
}
