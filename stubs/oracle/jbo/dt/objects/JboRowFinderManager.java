// Stand-in for the design-time row finders of a view object.
package oracle.jbo.dt.objects;

public class JboRowFinderManager
{
}
