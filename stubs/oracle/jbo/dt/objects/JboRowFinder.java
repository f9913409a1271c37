// Stand-in for the design-time row finder: a named way to find a row by attribute values.
package oracle.jbo.dt.objects;

public class JboRowFinder extends JboNamedObject
{
}
