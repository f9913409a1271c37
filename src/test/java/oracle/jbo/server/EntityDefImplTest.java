/*
 * Checks how an entity definition finds its instances: by primary key with later lookups served
 * from the transaction, and, for a definition over a row set, from the rows of its view object.
 * Each test first prepares the DEPT rows through ViewObjectImplTest.depts and then connects a
 * transaction to the same database name.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;

import oracle.jbo.Key;
import oracle.jbo.RowSet;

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
    // The rows are deleted in the database, yet the identical instance comes back, so the second
    // lookup is answered from the cache and not by a query.
    txn.executeCommand("delete from DEPT");
    assertSame(dept, def.findByPrimaryKey(txn, new Key(new Object[] { 30 })));
  }

  @Test
  void entitiesOverRowSetComeFromItsViewObject()
  {
    ViewObjectImplTest.depts("over");
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    DBTransactionImpl txn = DBTransactionImplTest.connect(am, "over");
    EntityDefImpl def = EntityDefImpl.findDefObject("model.DeptOver");
    Iterator it = def.getAllEntityInstancesIterator(txn);
    assertTrue(it.hasNext());
    assertEquals("D1", ((EntityImpl) it.next()).getAttribute("Dname"));
    // For this definition the entity cache is a row set holding all five department rows, and key
    // 10 is found in it.
    assertEquals(5, ((RowSet) txn.findEntityCache(def)).getEstimatedRowCount());
    assertEquals("D1", txn.findEntityCache(def).find(new Key(new Object[] { 10 })).getAttribute("Dname"));
  }
}
