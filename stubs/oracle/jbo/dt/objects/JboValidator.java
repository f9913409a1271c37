// Stand-in for the design-time validation rule of an object or attribute.
package oracle.jbo.dt.objects;

public class JboValidator extends JboNamedObject
{
}
