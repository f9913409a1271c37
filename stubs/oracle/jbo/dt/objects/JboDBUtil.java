// Stand-in for the design time's database helper: columns and query descriptions over JDBC.
package oracle.jbo.dt.objects;

public class JboDBUtil
{
}
