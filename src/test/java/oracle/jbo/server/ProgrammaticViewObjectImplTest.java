/*
 * Shows a view object whose rows come from its own code rather than a query, working in an
 * application module with no database connection. The tests read two rows, A (10) then B (20),
 * expect a SQL-based view object to fail for lack of a connection, and commit an edited row
 * without a database.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.NotConnectedException;
import oracle.jbo.ViewObject;
import oracle.jbo.ScrollableDataFilter;

import org.junit.jupiter.api.Test;

class ProgrammaticViewObjectImplTest
{
  /** A view object whose rows its code supplies. */
  public static class DeptVO extends ProgrammaticViewObjectImpl
  {
    /**
     * Ignores the filter and returns the same two rows on every call, each a map keyed by the
     * attribute names Deptno and Dname.
     */
    protected Collection<Object> getScrollableData(ScrollableDataFilter filter)
    {
      return Arrays.asList(dept(10, "A"), dept(20, "B"));
    }

    private static Object dept(int no, String name)
    {
      Map<String, Object> m = new HashMap<String, Object>();
      m.put("Deptno", no);
      m.put("Dname", name);
      return m;
    }
  }

  @Test
  void servesRowsOfItsCodeInAModuleWithNoDatabase()
  {
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    ViewObject vo = am.createViewObject("Prog", "model.DeptProgView");
    vo.executeQuery();
    assertEquals("A", vo.first().getAttribute("Dname"));
    assertEquals(20, vo.next().getAttribute("Deptno"));
    // After the second row next() gives null, since the data holds two rows.
    assertEquals(null, vo.next());
    // With no connection, the module's transaction is a NullDBTransactionImpl.
    assertTrue(am.getTransaction() instanceof NullDBTransactionImpl);
    // a view object's query has no database to run on
    assertThrows(NotConnectedException.class, () -> am.createViewObject("Sql", "model.DeptView").executeQuery());
  }

  @Test
  void commitsAChangedRowWithNoDatabase()
  {
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    ViewObject vo = am.createViewObject("Prog", "model.DeptProgView");
    vo.first().setAttribute("Dname", "Z");
    // The commit clears the dirty flag, and the edited value stays on the row.
    am.getTransaction().commit();
    assertFalse(am.getTransaction().isDirty());
    assertEquals("Z", vo.first().getAttribute("Dname"));
  }
}
