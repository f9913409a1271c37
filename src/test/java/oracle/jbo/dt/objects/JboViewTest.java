/*
 * Tests that view and entity definitions survive a round trip through their XML files. The first
 * test loads a view object, changes its binding style and checks both the change event and the
 * value written back. The second saves a view and an entity of an opened workspace and reloads
 * them. It then lets the runtime read the saved entity through a class loader rooted at the source
 * folder, and builds entities from two H2 tables to check the keys they get. The context class
 * loader is restored in a finally block whatever the outcome.
 */
package oracle.jbo.dt.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jbo.Key;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.DBTransactionImplTest;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class JboViewTest
{
  @TempDir
  Path dir;

  @Test
  void viewObjectIsReadChangedAndWrittenBack() throws Exception
  {
    Path xml = dir.resolve("EmpView.xml");
    Files.writeString(xml, "<ViewObject Name=\"EmpView\" BindingStyle=\"OracleName\"/>");
    JboView vo = new JboView();
    vo.setName("EmpView");
    vo.loadFromXMLFile(URLFactory.newFileURL(xml.toFile()), null);
    // OracleName in the file is read as style 2.
    assertEquals(2, vo.getBindingStyle());

    List<String> changes = new ArrayList<String>();
    // Records only property names, so the assertion checks that the setter fires exactly one
    // event, named BindingStyle.
    vo.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));
    vo.setBindingStyle(1);
    assertEquals(List.of("BindingStyle"), changes);

    // A detached, empty root element, so only what writeContents sets appears on it.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("ViewObject");
    vo.writeContents(new DefWriter(root));
    // Style 1 is written back under the name Oracle.
    assertEquals("Oracle", root.getAttribute("BindingStyle"));
  }

  @Test
  void objectsOfAWorkspaceAreSavedWithTheirAttributesOnceKeepingExpressionsColumnsTablesAndKeysAlsoWhenMadeFromTables() throws Exception
  {
    Path pkg = Files.createDirectories(dir.resolve("Model/src/model"));
    Files.writeString(dir.resolve("app.jws"), "Model/Model.jpr\n");
    Files.writeString(dir.resolve("Model/Model.jpr"), "sourcePath=src\n");
    Files.writeString(pkg.resolve("Model.jpx"),
      "<JboProject Name=\"Model\"><Containee Name=\"model\" FullName=\"model.model\" ObjectType=\"JboPackage\"/></JboProject>");
    Files.writeString(pkg.resolve("model.xml"), "<JboPackage Name=\"model\"/>");
    // Bonus's expression is wrapped in CDATA, and the saved file must keep its text unchanged.
    Files.writeString(pkg.resolve("EmpView.xml"), "<ViewObject Name=\"EmpView\"><ViewAttribute Name=\"Sal\"/><ViewAttribute Name=\"Comm\"/>"
      + "<ViewAttribute Name=\"Bonus\"><TransientExpression><![CDATA[Empno * 2]]></TransientExpression></ViewAttribute></ViewObject>");
    Files.writeString(pkg.resolve("Emp.xml"), "<Entity Name=\"Emp\" DBObjectName=\"EMP\">"
      + "<Attribute Name=\"Empno\" ColumnName=\"EMPNO\" Type=\"java.lang.Integer\" PrimaryKey=\"true\"/></Entity>");
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Project prj = (Project) IdeHost.openWorkspace(dir.resolve("app.jws").toFile()).getChildren().next();
    JboView vo = (JboView) JdvApplication.findApplicationInstance(prj).findObjectByName("model.EmpView");
    // The view is changed and saved, then reread into a new JboView to show that each attribute
    // was written once and in order.
    vo.setBindingStyle(1);
    vo.saveObject(false, false, false, null);
    JboEntity eo = (JboEntity) JdvApplication.findApplicationInstance(prj).findObjectByName("model.Emp");
    eo.saveObject(false, false, false, null);

    JboView back = new JboView();
    back.loadFromXMLFile(vo.getXMLFileURL(), null);
    List<String> names = new ArrayList<String>();
    for (Object a : back.getAttributesList())
      names.add(((JboAttribute) a).getName());
    assertEquals(List.of("Sal", "Comm", "Bonus"), names);
    // Read from the saved file itself, not from the object in memory.
    assertEquals("Empno * 2", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(vo.getXMLFileURL().toString())
      .getElementsByTagName("TransientExpression").item(0).getTextContent());
    JboEntity eoBack = new JboEntity();
    eoBack.loadFromXMLFile(eo.getXMLFileURL(), null);
    assertEquals("EMPNO", ((JboAttribute) eoBack.getAttributesList().get(0)).getColumnName());
    assertEquals("EMP", eoBack.getDBObjectName());
    assertTrue(((JboAttribute) eoBack.getAttributesList().get(0)).isPrimaryKey());
    // the runtime reads the saved entity's table and key
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // Makes Model/src a class path root so the runtime can find the saved model/Emp.xml; the
    // previous loader stays the parent.
    Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.resolve("Model/src").toUri().toURL() }, loader));
    try
    {
      // The runtime takes the source table from DBObjectName and the key from PrimaryKey.
      EntityDefImpl def = EntityDefImpl.findDefObject("model.Emp");
      assertEquals("EMP", def.getSource());
      assertTrue(def.findAttributeDef("Empno").isPrimaryKey());
      // an entity made from a table keeps its columns and the table's key (else every column), by which the runtime finds rows
      DBTransactionImpl txn = DBTransactionImplTest.connect(new ApplicationModuleImpl(), "made");
      txn.executeCommand("create table DEPT (DEPTNO numeric(2) primary key, DNAME varchar(14), LOC varchar(13))");
      txn.executeCommand("insert into DEPT values (10, 'ACCOUNTING', 'NEW YORK')");
      txn.executeCommand("create table NOTE (TXT varchar(20), WHO varchar(10))");
      // Committed so the inserted row is visible to the separate connection opened next.
      txn.commit();
      // A second connection to the in-memory database made; DB_CLOSE_DELAY=-1 keeps an H2
      // in-memory database alive when its connections close.
      JboConnection conn = new JboConnection(DriverManager.getConnection("jdbc:h2:mem:made;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", ""));
      JboPackage model = JdvApplication.findApplicationInstance(prj).getLocalPackage("model");
      for (String table : new String[] { "DEPT", "NOTE" })
      {
        JboEntity made = new JboEntity();
        // Builds an entity named Made plus the table name from that table through conn, then
        // reloads it from its saved file.
        made.loadFromXMLFile(DtuUtil.createEntityFromThread(model, "Made" + table, table, conn, false, true, null, false).getXMLFileURL(), null);
        List<String> keys = new ArrayList<String>();
        for (Object a : made.getAttributesList())
          if (((JboAttribute) a).isPrimaryKey())
            keys.add(((JboAttribute) a).getName());
        // DEPT declares DEPTNO as its primary key, so only Deptno is a key; NOTE has no key, so
        // both Txt and Who become key attributes.
        assertEquals(table.equals("DEPT") ? List.of("Deptno") : List.of("Txt", "Who"), keys);
      }
      // Row 10, inserted through txn, is found by the made entity's single key attribute.
      EntityImpl dept = EntityDefImpl.findDefObject("model.MadeDEPT").findByPrimaryKey(txn, new Key(new Object[] { 10 }));
      assertEquals("ACCOUNTING", dept.getAttribute("Dname"));
    }
    finally
    {
      // Restored even on failure, so later tests keep the original context loader.
      Thread.currentThread().setContextClassLoader(loader);
    }
  }
}
