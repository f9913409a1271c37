/*
 * Exercises the database transaction against an in-memory H2 database in Oracle mode. The tests
 * cover plain SQL commands, posting an entity and then rolling back, a locking mode read from a
 * system property, an entity validator that fails a commit, and a validation listener that never
 * becomes valid. connect builds each transaction and is also called from other tests in this
 * package. Each test passes its own database name so that tables from different tests stay apart.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ValidationException;
import oracle.jbo.rules.JboValidatorInterface;

import org.junit.jupiter.api.Test;

public class DBTransactionImplTest
{
  /**
   * Creates the transaction from the JDBC URL, attaches it to the module, then initialises it with
   * a handler made for that module. H2's DB_CLOSE_DELAY=-1 keeps a named in-memory database alive
   * after its last connection closes, so later connects with the same name see the same tables.
   */
  public static DBTransactionImpl connect(ApplicationModuleImpl am, String db)
  {
    DBTransactionImpl txn = DatabaseTransactionFactory.getFactory()
      .create("jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "", null);
    am.attachTransaction(txn);
    DBTransactionImpl.initTxn(am, txn, DBTransactionImpl.createTransactionHandler(am));
    return txn;
  }

  /**
   * Counts through the transaction's own statement, so rows posted but not yet committed by this
   * transaction are included.
   */
  static int count(DBTransactionImpl txn, String table) throws Exception
  {
    try (Statement st = txn.createStatement(1); ResultSet rs = st.executeQuery("select count(*) from " + table))
    {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void commandPostCommitRollback() throws Exception
  {
    DBTransactionImpl txn = connect(new ApplicationModuleImpl(), "txn");
    txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
    txn.executeCommand("insert into DEPT values (10, 'A')");
    txn.commit();
    EntityImpl dept = EntityDefImpl.findDefObject("model.Dept").createInstance2(txn, null);
    dept.setAttribute("Deptno", 20);
    dept.setAttribute("Dname", "B");
    // postChanges sends the new row to the database without committing, so the count is 2; the
    // rollback then brings it back to the committed 1.
    txn.postChanges();
    assertEquals(2, count(txn, "DEPT"));
    txn.rollback();
    assertEquals(1, count(txn, "DEPT"));
  }

  @Test
  void lockingModeFromSystemProperty()
  {
    // Set before connect so the new transaction sees it, and cleared in finally so later tests get
    // the default mode.
    System.setProperty("jbo.locking.mode", "optimistic");
    try
    {
      assertTrue(connect(new ApplicationModuleImpl(), "lock").isLockOptimistic());
    }
    finally
    {
      System.clearProperty("jbo.locking.mode");
    }
  }

  @Test
  void entityValidatorRejectsTheCommit()
  {
    DBTransactionImpl txn = connect(new ApplicationModuleImpl(), "val");
    txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
    EntityDefImpl def = EntityDefImpl.findDefObject("model.Dept");
    // Rejects any row whose Dname is null; the row created below sets only Deptno, so the commit
    // must fail.
    JboValidatorInterface named = ctx -> {
      if (((Row) ctx.getSource()).getAttribute("Dname") == null)
        throw new ValidationException("no name");
    };
    def.addValidator(named);
    try
    {
      def.createInstance2(txn, null).setAttribute("Deptno", 20);
      assertThrows(ValidationException.class, txn::commit);
    }
    finally
    {
      // The validator sits on the definition returned by findDefObject, so it is removed again to
      // keep later tests that use model.Dept unaffected.
      def.removeValidator(named);
    }
  }

  @Test
  void listenersLeftInvalidRaiseTheThresholdError()
  {
    DBTransactionImpl txn = connect(new ApplicationModuleImpl(), "thr");
    txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
    EntityImpl dept = EntityDefImpl.findDefObject("model.Dept").createInstance2(txn, null);
    dept.setAttribute("Deptno", 20);
    // A listener whose isValid is always false and whose validate does nothing can never pass, so
    // the commit is expected to end with an error whose message begins JBO-28200.
    txn.addToValidationListeners(new ValidationListener()
    {
      public void validate()
      {
      }

      public boolean isValid()
      {
        return false;
      }
    });
    JboException ex = assertThrows(JboException.class, txn::commit);
    assertTrue(ex.getMessage().startsWith("JBO-28200"), ex.getMessage());
  }
}
