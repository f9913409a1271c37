// Stand-in for the design-time bind variables of an object.
package oracle.jbo.dt.objects;

public class JboVariableManager
{
}
