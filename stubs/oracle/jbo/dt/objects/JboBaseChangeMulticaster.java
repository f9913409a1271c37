// Stand-in for the design time's change events to the listeners of objects.
package oracle.jbo.dt.objects;

public class JboBaseChangeMulticaster
{
}
