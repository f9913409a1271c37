// Stand-in for the design time's map between database column types and Java types.
package oracle.jbo.dt.objects;

public class JboDTTypeMap
{
}
