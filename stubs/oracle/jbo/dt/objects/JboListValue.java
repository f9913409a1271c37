// Stand-in for the design-time list of values of an attribute: its list data source and attribute mappings.
package oracle.jbo.dt.objects;

public class JboListValue extends JboNamedObject
{
}
