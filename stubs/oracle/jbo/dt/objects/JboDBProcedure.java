// Stand-in for the design-time database procedure a view object or entity calls.
package oracle.jbo.dt.objects;

public class JboDBProcedure
{
}
