// Stand-in for the design-time helper that generates the bind variable accessors of an object.
package oracle.jbo.dt.objects;

public class JboVariableHelper
{
}
