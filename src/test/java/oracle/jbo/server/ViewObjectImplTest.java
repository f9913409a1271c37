/*
 * Tests view object querying, navigation, criteria, XML, aggregates, paging, the entity cache,
 * passivation and transactions against databases reached through DBTransactionImplTest.connect.
 * There are two fixtures. depts creates and fills a DEPT table under a given database name, with
 * rows 10/D1 to 50/D5, and returns a Depts view object of model.DeptView. deptService takes the
 * Depts view object of a data control's module, whose rows differ: 10 20 30 35 40, with 30 named
 * Accounting. deptnos and listen are shared helpers: one walks a row iterator into a string of
 * department numbers, the other captures update events. Each test that calls depts passes its own
 * database name.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.SQLStmtException;
import oracle.jbo.UpdateEvent;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExpressionDef;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ViewObjectImplTest
{
  /**
   * Creates the table in the named database and inserts row i as DEPTNO i * 10 and DNAME "D" + i;
   * for example, i = 3 inserts (30, 'D3'). It commits, then creates the view object on the same
   * module.
   */
  static ViewObject depts(String db)
  {
    ApplicationModuleImpl am = new ApplicationModuleImpl();
    DBTransactionImpl txn = DBTransactionImplTest.connect(am, db);
    txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
    for (int i = 1; i <= 5; i++)
    {
      txn.executeCommand("insert into DEPT values (" + i * 10 + ", 'D" + i + "')");
    }
    txn.commit();
    return am.createViewObject("Depts", "model.DeptView");
  }

  /** The departments of the search page's module (DeptService, as DataBindings.cpx makes it). */
  static ViewObject deptService()
  {
    return new DCJboDataControl("DeptService", "flow.model.DeptService").getApplicationModule().findViewObject("Depts");
  }

  /**
   * Starts at first() and stops when next() returns null, so the walk restarts from the first row
   * whatever the current row was. The numbers are joined with spaces, and an empty row set gives
   * "".
   */
  static String deptnos(RowSetIterator rows)
  {
    StringBuilder s = new StringBuilder();
    for (Row r = rows.first(); r != null; r = rows.next())
      s.append(r.getAttribute("Deptno")).append(' ');
    return s.toString().trim();
  }

  @Test
  void queriesAgainWithNewBindAndCriteriaValues()
  {
    ViewObject vo = deptService();
    vo.setWhereClause("DEPTNO >= :minNo");
    vo.setNamedWhereClauseParam("minNo", 20);
    // No executeQuery is called before this; the first() call in deptnos gives the four rows at or
    // above 20.
    assertEquals("20 30 35 40", deptnos(vo));
    vo.setNamedWhereClauseParam("minNo", 35);
    // A new bind value is only seen after executeQuery: with 35 this leaves 35 and 40.
    vo.executeQuery();
    assertEquals("35 40", deptnos(vo));

    // The criteria part expects none of the where clause above: AboveTwenty alone gives 30 35 40.
    vo = deptService();
    ViewCriteria vc = vo.getViewCriteriaManager().getViewCriteria("AboveTwenty");
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    assertEquals("30 35 40", deptnos(vo));
    ViewCriteriaItem item = ((ViewCriteriaRow) vc.first()).getCriteriaItem("Deptno");
    // Raising the value to 30 drops row 30, so the item acts as a strict greater-than: 35 40.
    item.setValue(30);
    vo.executeQuery();
    assertEquals("35 40", deptnos(vo));
    // Changing the operator to "=" with the value 10 leaves only row 10.
    item.setOperator("=");
    item.setValue(10);
    vo.executeQuery();
    assertEquals("10", deptnos(vo));
  }

  @Test
  void queriesAndMakesRowsAfterRollback()
  {
    ViewObject vo = deptService();
    assertEquals("10 20 30 35 40", deptnos(vo));
    // After a rollback the query still returns all five rows, and a newly inserted row's Deptno is
    // null.
    vo.getApplicationModule().getTransaction().rollback();
    vo.executeQuery();
    assertEquals("10 20 30 35 40", deptnos(vo));
    vo.insertRow(vo.createRow());
    assertEquals(null, vo.getCurrentRow().getAttribute("Deptno"));
  }

  @Test
  void readsFromTheFirstRowOnceMarkedUnexecutedOrRolledBack()
  {
    ViewObject vo = deptService();
    vo.first();
    vo.next();
    // After first and next the current row is 20. Once the view object is marked unexecuted, next
    // returns row 10 and makes it current, and a rollback later does the same, giving "10 10 10
    // 10".
    vo.resetExecuted();
    String read = vo.next().getAttribute("Deptno") + " " + vo.getCurrentRow().getAttribute("Deptno");
    vo.next();
    vo.getApplicationModule().getTransaction().rollback();
    read += " " + vo.next().getAttribute("Deptno") + " " + vo.getCurrentRow().getAttribute("Deptno");
    assertEquals("10 10 10 10", read);
  }

  @Test
  void answersFromItsRows()
  {
    ViewObject vo = deptService();
    assertEquals(10, vo.first().getAttribute("Deptno"));
    assertEquals(20, vo.next().getAttribute("Deptno"));
    assertTrue(vo.hasNext());
    assertTrue(vo.hasPrevious());
    // The count covers all five rows, and key 30 finds the row named Accounting in this module's
    // data.
    assertEquals(5, vo.getRowCount());
    assertEquals("Accounting", vo.getRow(new Key(new Object[] { 30 })).getAttribute("Dname"));
    assertEquals(40, vo.last().getAttribute("Deptno"));
    assertFalse(vo.hasNext());
    // After reset, next returns the first row again.
    vo.reset();
    assertEquals(10, vo.next().getAttribute("Deptno"));
  }

  @Test
  void queryWithBindVariableAndRange()
  {
    ViewObject vo = depts("vo");
    vo.setWhereClause("DEPTNO >= :minNo");
    vo.setNamedWhereClauseParam("minNo", 20);
    // minNo 20 matches 20, 30, 40 and 50, so four rows in ranges of two. first is 20/D2, and
    // scrolling the range by 2 puts the third matching row, 40, at range index 0.
    vo.setRangeSize(2);
    vo.executeQuery();
    assertEquals(4, vo.getEstimatedRowCount());
    Row first = vo.first();
    assertEquals("D2", first.getAttribute("Dname"));
    vo.scrollRange(2);
    assertEquals(40, ((Number) vo.getRowAtRangeIndex(0).getAttribute("Deptno")).intValue());
  }

  @Test
  void findByKeyAndExpressionOverRow()
  {
    ViewObject vo = depts("key");
    // Asks for at most one row with key 30, which is the row D3.
    Row[] rows = vo.findByKey(new Key(new Object[] { 30 }), 1);
    assertEquals(1, rows.length);
    assertEquals("D3", rows[0].getAttribute("Dname"));
    // Multiplication binds first: "D3" + '-' + 30 * 2 gives "D3-60".
    ExpressionDef expr = ExpressionDef.createAttributeTransientExpression("Dname + '-' + Deptno * 2");
    assertEquals("D3-60", expr.getEvaluator().evaluateForRow(rows[0]));
  }

  @Test
  void findsRowsByAlternateKeyAndCriteriaRowsByAttribute()
  {
    // An entity-based view object on the same database; the ByName alternate key "D3" finds row
    // 30.
    ViewObjectImpl vo = (ViewObjectImpl) ((ApplicationModuleImpl) depts("alt").getApplicationModule()).createViewObject("DeptEO", "model.DeptEOView");
    assertEquals("30", deptnos((RowSetIterator) vo.findByAltKey("ByName", new Key(new Object[] { "D3" }), -1, false)));

    // a criteria row's attributes are its view object's; their items name the attributes searched on
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    row.ensureCriteriaItem("Dname").setValue("D2");
    vc.addElement(row);
    java.util.HashSet<String> attrs = new java.util.HashSet<String>();
    // Gathers into attrs the names of the attributes that the criteria's items search on: here
    // only Dname.
    vo.traverseViewCriteria(vc, attrs, false);
    assertEquals(java.util.Collections.singleton("Dname"), attrs);
  }

  @Test
  void missingBindValueIsStatementError()
  {
    ViewObject vo = depts("nobind");
    vo.setWhereClause("DEPTNO >= :minNo");
    // The where clause names :minNo, but no value was set, so the query fails with a statement
    // error.
    assertThrows(SQLStmtException.class, vo::executeQuery);
  }

  @Test
  void appliedCriteriaFilterTheQuery()
  {
    ViewObject vo = depts("vc");
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    ViewCriteriaItem item = row.ensureCriteriaItem("Deptno");
    // Deptno > 30 keeps 40/D4 and 50/D5: two rows, D4 first.
    item.setOperator(">");
    item.setValue(30);
    vc.addElement(row);
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    assertEquals(2, vo.getEstimatedRowCount());
    assertEquals("D4", vo.first().getAttribute("Dname"));
  }

  @Test
  void appendsCriteriaWrittenAsAnExpression()
  {
    ViewObjectImpl vo = (ViewObjectImpl) depts("vcexpr");
    // The literal contains the word AND, which must be read as part of the string rather than as a
    // conjunction. No name equals it, so only Deptno > 30 filters, giving 40 50.
    vo.appendViewCriteria("Dname <> 'R AND D' AND Deptno > 30");
    vo.executeQuery();
    assertEquals("40 50", deptnos(vo));
  }

  @Test
  void writesAndReadsRowsAsXML()
  {
    ViewObject vo = depts("xml");
    vo.setWhereClause("DEPTNO = 20");
    // The root element takes the view definition's name, each row a DeptViewRow element, and each
    // attribute an element named after it.
    Element xml = (Element) vo.writeXML(1, 0);
    assertEquals("DeptView", xml.getTagName());
    Element dname = (Element) ((Element) xml.getElementsByTagName("DeptViewRow").item(0))
                                .getElementsByTagName("Dname").item(0);
    assertEquals("D2", dname.getTextContent());
    dname.setTextContent("Sales");
    // Reading the edited XML back writes "Sales" into the row with Deptno 20.
    vo.readXML(xml, 1);
    assertEquals("Sales", vo.first().getAttribute("Dname"));
  }

  @Test
  void aggregatesOverItsRows()
  {
    ViewObject vo = depts("agg");
    // 10 + 20 + 30 + 40 + 50 = 150 over 5 rows, so the average is 30; "D5" is the greatest name in
    // string order.
    assertEquals(150, ((Number) vo.sum("Deptno")).intValue());
    assertEquals(5, vo.count("Deptno"));
    assertEquals("D5", vo.max("Dname"));
    assertEquals(30, ((Number) vo.avg("Deptno")).intValue());
    // rows whose value is null are left out of the average
    assertEquals(40, ((Number) vo.avg("Deptno > 20 ? Deptno : null")).intValue());
  }

  @Test
  void rangePagingQueriesTheNextPage()
  {
    ViewObject vo = depts("paging");
    // Range paging with size 2 queries page by page: D1D2, then D3D4, then D5 alone. The loop
    // scrolls after every page, including the last one.
    vo.setAccessMode(RowSet.RANGE_PAGING);
    vo.setRangeSize(2);
    vo.executeQuery();
    StringBuilder pages = new StringBuilder();
    for (int page = 0; page < 3; page++, vo.scrollRange(2))
    {
      for (Row row : vo.getAllRowsInRange())
        pages.append(row.getAttribute("Dname"));
      pages.append('|');
    }
    assertEquals("D1D2|D3D4|D5|", pages.toString());
  }

  @Test
  void entityBasedRowsShareTheEntityCache() throws Exception
  {
    ApplicationModuleImpl am = (ApplicationModuleImpl) depts("eo").getApplicationModule();
    ViewObject vo = am.createViewObject("DeptEO", "model.DeptEOView");
    Row row = vo.first();
    // The entity found by primary key 10 is the very instance behind the view row. So setting
    // Dname through the row changes the entity, and commit writes it to the table.
    EntityImpl dept = EntityDefImpl.findDefObject("model.Dept")
                        .findByPrimaryKey(am.getDBTransactionImpl(), new Key(new Object[] { 10 }));
    assertSame(dept, ((ViewRowImpl) row).getEntity(0));
    UpdateEvent[] heard = listen(vo);
    row.setAttribute("Dname", "X");
    assertEquals("X", dept.getAttribute("Dname"));
    // Dname is attribute index 1, since Deptno is index 0.
    assertArrayEquals(new int[] { 1 }, heard[0].getChangedAttrIndices()); // through the entity's event
    am.getDBTransactionImpl().commit();
    assertEquals(1, DBTransactionImplTest.count(am.getDBTransactionImpl(), "DEPT where DNAME = 'X'"));

    Row created = vo.createRow();
    created.setAttribute("Deptno", 90);
    created.setAttribute("Dname", "NEW");
    vo.insertRow(created);
    // An inserted row becomes the current row, and the following commit posts it.
    assertSame(created, vo.getCurrentRow());
    am.getDBTransactionImpl().commit();
    assertEquals(1, DBTransactionImplTest.count(am.getDBTransactionImpl(), "DEPT where DNAME = 'NEW'"));
  }

  @Test
  void activatesThePassivatedState()
  {
    ViewObjectImpl vo = (ViewObjectImpl) depts("pas");
    vo.setWhereClause("DEPTNO >= :minNo");
    vo.setNamedWhereClauseParam("minNo", 20);
    // minNo 20 with two next calls leaves 30/D3 as the current row at passivation.
    vo.executeQuery();
    vo.next();
    vo.next();
    XMLDocument doc = new XMLDocument();
    XMLElement node = (XMLElement) doc.createElement("VO");
    vo.doPassivateSettings(doc, node);

    ApplicationModuleImpl am = new ApplicationModuleImpl();
    // A fresh module on the same database name; activation restores both the bind value and the
    // current row from the passivated node.
    DBTransactionImplTest.connect(am, "pas");
    ViewObjectImpl again = am.createViewObject("Depts", ViewDefImpl.findDefObject("model.DeptView"));
    again.doActivateSettings(node, node.getChildNodes(), 0, null);
    assertEquals(20, again.getNamedWhereClauseParam("minNo"));
    assertEquals("D3", again.getCurrentRow().getAttribute("Dname"));
  }

  /** What a row set's variable manager writes at passivation, its manager reads at activation (a manager is given here: the row sets have none). */
  @Test
  void activatesTheRowSetVariables()
  {
    ViewObjectImpl vo = (ViewObjectImpl) depts("rsvars");
    Element[] read = new Element[1];
    // The proxy's writeVarsToXML appends a minNo element to the given parent and returns true, and
    // readVarsFromXML records the element it is handed. Every other method returns null.
    VariableValueManager vars = (VariableValueManager) java.lang.reflect.Proxy.newProxyInstance(
      VariableValueManager.class.getClassLoader(), new Class[] { VariableValueManager.class }, (proxy, m, args) -> {
        if (m.getName().equals("writeVarsToXML"))
        {
          ((Element) args[1]).appendChild(((XMLDocument) args[0]).createElement("minNo"));
          return true;
        }
        if (m.getName().equals("readVarsFromXML"))
          read[0] = (Element) args[0];
        return null;
      });
    // Both getters return the proxy, so passivation and activation of this row set reach the
    // proxy's methods.
    ViewRowSetImpl rs = new ViewRowSetImpl(vo, "rs", null, false, false)
    {
      public VariableValueManager getVariableManager() { return vars; }
      public VariableValueManager ensureVariableManager() { return vars; }
    };
    XMLDocument doc = new XMLDocument();
    XMLElement node = (XMLElement) doc.createElement("RS");
    vo.doPassivateSettings(null, rs, doc, node, false);
    ViewObjectImpl.doActivateSettings(new RowSetStateHolder(rs), node, node.getChildNodes(), node.getFirstChild(), 0, null);
    // The element handed over at activation is named "rsvars" and has, as its first child, the
    // minNo element written at passivation.
    assertEquals("rsvars", read[0].getNodeName());
    assertEquals("minNo", read[0].getFirstChild().getNodeName());
  }

  @Test
  void removedRowIsDeletedAtCommit() throws Exception
  {
    ApplicationModuleImpl am = (ApplicationModuleImpl) depts("rm").getApplicationModule();
    ViewObject vo = am.createViewObject("DeptEO", "model.DeptEOView");
    // Removing row 30 drops it from the row set at once; the transaction stays dirty until the
    // commit deletes it from the table.
    vo.setCurrentRow(vo.getRow(new Key(new Object[] { 30 })));
    vo.removeCurrentRow();
    assertEquals("10 20 40 50", deptnos(vo));
    assertTrue(am.getTransaction().isDirty());
    am.getTransaction().commit();
    assertFalse(am.getTransaction().isDirty());
    assertEquals(0, DBTransactionImplTest.count(am.getDBTransactionImpl(), "DEPT where DEPTNO = 30"));
  }

  @Test
  void rolledBackNewRowIsNotPostedAgain() throws Exception
  {
    ApplicationModuleImpl am = (ApplicationModuleImpl) depts("rb").getApplicationModule();
    ViewObject vo = am.createViewObject("DeptEO", "model.DeptEOView");
    // Row 90 is inserted and then rolled back. A later edit to row 10 is committed, and the table
    // still holds five rows, so row 90 was never posted.
    Row created = vo.createRow();
    created.setAttribute("Deptno", 90);
    vo.insertRow(created);
    assertTrue(am.getTransaction().isDirty());
    am.getTransaction().rollback();
    assertFalse(am.getTransaction().isDirty());
    vo.first().setAttribute("Dname", "X");
    assertTrue(am.getTransaction().isDirty());
    am.getTransaction().commit();
    assertEquals(5, DBTransactionImplTest.count(am.getDBTransactionImpl(), "DEPT"));
    assertEquals(1, DBTransactionImplTest.count(am.getDBTransactionImpl(), "DEPT where DNAME = 'X'"));
  }

  /** The last update event that the view object's listeners hear. */
  static UpdateEvent[] listen(ViewObject vo)
  {
    // The one-element array lets the listener lambda store the last rowUpdated event; calls to any
    // other method keep the previous value.
    UpdateEvent[] heard = new UpdateEvent[1];
    vo.addListener(java.lang.reflect.Proxy.newProxyInstance(RowSetListener.class.getClassLoader(), new Class[] { RowSetListener.class },
      (proxy, m, args) -> heard[0] = m.getName().equals("rowUpdated") ? (UpdateEvent) args[0] : heard[0]));
    return heard;
  }

  @Test
  void listenersHearOfUpdatedRows()
  {
    ViewObject vo = depts("upd");
    Row row = vo.first();
    UpdateEvent[] heard = listen(vo);
    row.setAttribute("Dname", "X");
    // The change to Dname is reported as attribute index 1 on the row at index 0, the first row.
    assertArrayEquals(new int[] { 1 }, heard[0].getChangedAttrIndices());
    assertEquals(0, heard[0].getRowIndex());
  }

  @Test
  void scansNewEntityRowsOfTheCache()
  {
    ApplicationModuleImpl am = (ApplicationModuleImpl) depts("scan").getApplicationModule();
    // Creates a new Dept entity in the transaction's cache without posting it to the table.
    EntityImpl dept = EntityDefImpl.findDefObject("model.Dept").createInstance2(am.getDBTransactionImpl(), null);
    dept.setAttribute("Deptno", 60);
    dept.setAttribute("Dname", "New");
    ViewObject vo = am.createViewObject("DeptEO", "model.DeptEOView");
    // In entity-row scan mode the query answers from the cache: the new row comes first and
    // nothing follows it, not even the five table rows.
    vo.setQueryMode(ViewObject.QUERY_MODE_SCAN_ENTITY_ROWS);
    vo.executeQuery();
    assertEquals("New", vo.first().getAttribute("Dname"));
    assertEquals(null, vo.next());
  }
}
