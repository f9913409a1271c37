// Stand-in for the design-time where clause built from view criteria instead of SQL text.
package oracle.jbo.dt.objects;

public class JboDeclarativeWhereClause
{
}
