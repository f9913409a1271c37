package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import oracle.jbo.Key;

import org.junit.jupiter.api.Test;

class EntityDefImplTest
{
  @Test
  void findsByPrimaryKeyThenFromCache()
  {
    ViewObjectImplTest.depts("ent");
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    DBTransactionImpl txn = DBTransactionImplTest.connect(am, "ent");
    EntityDefImpl def = EntityDefImpl.findDefObject("model.Dept");
    EntityImpl dept = def.findByPrimaryKey(txn, new Key(new Object[] { 30 }));
    assertEquals("D3", dept.getAttribute("Dname"));
    txn.executeCommand("delete from DEPT");
    assertSame(dept, def.findByPrimaryKey(txn, new Key(new Object[] { 30 })));
  }
}
