package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;

class ViewObjectImplTest
{
  @Test
  void queryWithBindVariableAndRange()
  {
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    DBTransactionImpl txn = DBTransactionImplTest.connect(am, "vo");
    txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
    for (int i = 1; i <= 5; i++)
    {
      txn.executeCommand("insert into DEPT values (" + i * 10 + ", 'D" + i + "')");
    }
    ViewObject vo = am.createViewObject("Depts", "model.DeptView");
    vo.setWhereClause("DEPTNO >= :minNo");
    vo.setNamedWhereClauseParam("minNo", 20);
    vo.setRangeSize(2);
    vo.executeQuery();
    assertEquals(4, vo.getEstimatedRowCount());
    Row first = vo.first();
    assertEquals("D2", first.getAttribute("Dname"));
    vo.scrollRange(2);
    assertEquals(40, ((Number) vo.getRowAtRangeIndex(0).getAttribute("Deptno")).intValue());
  }
}
