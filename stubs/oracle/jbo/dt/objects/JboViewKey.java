// Stand-in for the design-time key of a view object: the attributes that identify its rows.
package oracle.jbo.dt.objects;

public class JboViewKey extends JboNamedObject
{
}
