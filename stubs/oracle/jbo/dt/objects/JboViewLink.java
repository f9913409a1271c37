// Stand-in for the design-time view link: the source and destination ends that relate two view objects.
package oracle.jbo.dt.objects;

public class JboViewLink extends JboObject
{
}
