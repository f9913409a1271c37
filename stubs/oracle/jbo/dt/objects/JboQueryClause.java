// Stand-in for the design-time query clauses of a view object: select list, from, where and order by.
package oracle.jbo.dt.objects;

public class JboQueryClause
{
}
