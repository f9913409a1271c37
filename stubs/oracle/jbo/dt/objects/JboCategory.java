// Stand-in for the design-time attribute category: a named group of attributes for user interfaces.
package oracle.jbo.dt.objects;

public class JboCategory extends JboNamedObject
{
}
