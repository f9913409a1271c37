// Stand-in for the framework classes generated design-time classes extend by default.
package oracle.jbo.dt.objects;

public class JboBaseClasses
{
}
