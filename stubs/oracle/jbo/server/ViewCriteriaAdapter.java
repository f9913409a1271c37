// Stand-in for the adapter that turns view criteria into clauses.
package oracle.jbo.server;

public interface ViewCriteriaAdapter
{
}
