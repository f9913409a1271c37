/*
 * Tests how BaseViewCriteriaManagerImpl joins the clauses of the criteria it applies. Manager is a
 * minimal subclass: its owner keeps join constraints out of the where clause and reports no
 * manager, and its reset does nothing. Its clause builder returns a criteria's "clause" property
 * for queries and the same text prefixed with cache: for the cache. Every expected string can
 * therefore be read straight from the test data.
 */
package oracle.jbo.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.jbo.CriteriaClauses;
import oracle.jbo.ViewCriteria;

import org.junit.jupiter.api.Test;

public class BaseViewCriteriaManagerImplTest
{
  /** Each criteria's clause is its "clause" property. */
  static class Manager extends BaseViewCriteriaManagerImpl
  {
    Manager()
    {
      // An owner just complete enough to construct the manager.
      super(new ViewCriteriaManagerOwner()
      {
        public boolean shouldPutJoinConstraintInWhereClause()
        {
          return false;
        }

        public oracle.jbo.ViewCriteriaManager getViewCriteriaManager()
        {
          return null;
        }
      });
    }

    public void resetCriteria(ViewCriteria vc)
    {
    }

    public CriteriaClauses buildViewCriteriaClauses(final ViewCriteria vc)
    {
      return new CriteriaClauses()
      {
        public String getClauseForQuery()
        {
          return (String) vc.getProperty("clause");
        }

        public String getClauseForCache()
        {
          return "cache:" + vc.getProperty("clause");
        }
      };
    }
  }

  private static ViewCriteria vc(String clause, int mode)
  {
    // Built with a null name; only the clause property and the mode bits are set.
    ViewCriteriaImpl vc = new ViewCriteriaImpl((String) null, null);
    vc.setProperty("clause", clause);
    vc.setCriteriaMode(mode);
    return vc;
  }

  @Test
  public void appliedCriteriaMakeTheWhereClause()
  {
    Manager mgr = new Manager();
    mgr.putViewCriteria("ByDept", vc("DEPTNO = :d", ViewCriteria.CRITERIA_MODE_QUERY));
    // Both mode bits are set, so this criteria counts for the query clause and for the cache
    // clause.
    mgr.putViewCriteria("BySal", vc("SAL > :s", ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE));
    mgr.putViewCriteria("InMemory", vc("x", ViewCriteria.CRITERIA_MODE_CACHE));
    // The joined clauses below appear in this order.
    mgr.setApplyViewCriteriaNames(new String[] { "ByDept", "BySal", "InMemory" });

    // the clauses of criteria of another mode are left out
    assertEquals(" (DEPTNO = :d)  AND (SAL > :s) ", mgr.getViewCriteriaClause(true));
    // For the cache only BySal and InMemory count, each as cache: plus its clause; several clauses
    // take the form " (a)  AND (b) ", with a space before each opening parenthesis and after each
    // closing one.
    assertEquals(" (cache:SAL > :s)  AND (cache:x) ", mgr.getViewCriteriaClause(false));

    // The result tells whether the name was applied: true the first time, false once it is gone.
    assertTrue(mgr.removeApplyViewCriteriaName("ByDept"));
    assertFalse(mgr.removeApplyViewCriteriaName("ByDept"));
    assertArrayEquals(new String[] { "BySal", "InMemory" }, mgr.getApplyViewCriteriaNames());
    // A removed criteria stays defined and is listed as available.
    assertArrayEquals(new String[] { "ByDept" }, mgr.getAvailableViewCriteriaNames());
    // a single criteria of the mode gives its clause as it is
    assertEquals("SAL > :s", mgr.getViewCriteriaClause(true));
  }

  @Test
  public void requiredCriteriaAreAlwaysApplied()
  {
    Manager mgr = new Manager();
    ViewCriteria required = vc("TENANT = 1", ViewCriteria.CRITERIA_MODE_QUERY);
    // Marked required, so it is applied without being named in the apply list.
    required.setRequiredInternal(ViewCriteria.VC_REQUIRED);
    mgr.putViewCriteria("Tenant", required);
    // An unnamed criteria applied this way is filed under __DefaultViewCriteria__.
    mgr.applyViewCriteria(vc("A = 1", ViewCriteria.CRITERIA_MODE_QUERY));

    // The required criteria comes after the default one in the full list.
    assertArrayEquals(new String[] { "__DefaultViewCriteria__", "Tenant" }, mgr.getApplyViewCriteriaNames());
    // Passing false leaves required criteria out of the list.
    assertArrayEquals(new String[] { "__DefaultViewCriteria__" }, mgr.getApplyViewCriteriaNames(false));
    // The required Tenant clause is joined after A = 1.
    assertEquals(" (A = 1)  AND (TENANT = 1) ", mgr.getViewCriteriaClause(true));
    // a view link's criteria set later joins the clause already built
    mgr.setViewLinkReqdVC(vc("MGR = :m", ViewCriteria.CRITERIA_MODE_QUERY));
    // The view link's clause comes last, after the required one.
    assertEquals(" (A = 1)  AND (TENANT = 1)  AND (MGR = :m) ", mgr.getViewCriteriaClause(true));
  }
}
