// Stand-in for the adapter that turns view criteria into the clauses of a query or a row match.
package oracle.jbo.server;

import oracle.jbo.CriteriaAdapter;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.ViewCriteria;

public interface ViewCriteriaAdapter extends CriteriaAdapter
{
  public CriteriaClauses getCriteriaClause(ViewCriteria vc);
}
