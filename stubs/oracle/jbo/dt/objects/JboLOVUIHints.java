// Stand-in for the design-time user-interface hints of a list of values.
package oracle.jbo.dt.objects;

public class JboLOVUIHints
{
}
