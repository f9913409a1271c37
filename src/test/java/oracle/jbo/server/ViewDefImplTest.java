/*
 * Tests view definitions. The cases cover loading from the class path and caching by name, the
 * errors for unknown names, writing a definition to XML and reading it back, a definition built at
 * run time over an entity, alternate keys, criteria applied only when a join is satisfied, and
 * computing and applying the differences between two definitions. One test writes a definition
 * into a temporary directory and sets a class loader over that directory as the thread's context
 * loader so lookup by name finds it. That loader is swapped back in finally so later lookups
 * resolve as before.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.DifferDetails;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ViewDefImplTest
{
  @Test
  void loadsFromClassPathOnce()
  {
    // The second lookup returns the identical object, so the definition is loaded once and then
    // reused.
    ViewDefImpl def = ViewDefImpl.findDefObject("model.DeptView");
    assertSame(def, ViewDefImpl.findDefObject("model.DeptView"));
    assertEquals(2, def.getAttributeCount());
    assertEquals("DNAME", def.findAttributeDef("Dname").getColumnName());
  }

  @Test
  void unknownAttributeIsNoDef()
  {
    ViewDefImpl def = ViewDefImpl.findDefObject("model.DeptView");
    assertThrows(NoDefException.class, () -> def.findAttributeDef("Nope"));
    // The message gives the full definition name and its kind, View Definition.
    assertEquals("JBO-25002: Definition model.Nope of type View Definition is not found.",
                 assertThrows(NoDefException.class, () -> ViewDefImpl.findDefObject("model.Nope")).getMessage());
  }

  @Test
  void writtenDefinitionReadsBack()
  {
    ViewDefImpl def = ViewDefImpl.findDefObject("flow.model.DeptView");
    // writeXMLContents fills the XML document that getXMLDocument then returns; loading it under a
    // new name gives the copy compared below.
    def.writeXMLContents();
    ViewDefImpl back = ViewDefImpl.loadFromXML(new DefElement(def.getXMLDocument().getDocumentElement()), "flow.model.DeptViewBack");
    assertEquals(2, back.getAttributeCount());
    for (String name : new String[] { "Deptno", "Dname" })
    {
      AttributeDef ad = back.findAttributeDef(name), orig = def.findAttributeDef(name);
      // Column name, Java type, key flag and kind are joined into one string per attribute, so a
      // single assertion compares them all.
      assertEquals(orig.getColumnName() + orig.getJavaType() + orig.isPrimaryKey() + orig.getAttributeKind(),
                   ad.getColumnName() + ad.getJavaType() + ad.isPrimaryKey() + ad.getAttributeKind());
    }
  }

  @Test
  void writtenEntityBasedDefinitionReadsBack() throws Exception
  {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ViewObjectImplTest.depts("written").getApplicationModule();
    ViewDefImpl def = ViewDefImpl.findDefObject("model.DeptEOMinView");
    def.writeXMLContents();
    // saved where definitions are read, the written definition is found by its name
    Path dir = Files.createDirectories(Files.createTempDirectory("defs").resolve("written"));
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(def.getXMLDocument()),
                                                                new StreamResult(dir.resolve("DeptEOMinView.xml").toFile()));
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.getParent().toUri().toURL() }, cl));
    ViewDefImpl back;
    try
    {
      back = ViewDefImpl.findDefObject("written.DeptEOMinView");
    }
    finally
    {
      // Put back even if the lookup throws, so no other test loads through the temporary
      // directory.
      Thread.currentThread().setContextClassLoader(cl);
    }
    // The definition read back refers to the same cached model.Dept entity definition, not a
    // second one.
    assertSame(EntityDefImpl.findDefObject("model.Dept"), back.getEntityReferences()[0].getEntityDef());
    ViewObject vo = am.createViewObject("Back", back);
    // With minNo at 40 only departments 40 and 50 remain.
    vo.setNamedWhereClauseParam("minNo", 40);
    assertEquals("40 50", ViewObjectImplTest.deptnos(vo));
    // its alternate key is written and read back
    assertEquals("40", ViewObjectImplTest.deptnos((RowSetIterator) vo.findByAltKey("ByName", new Key(new Object[] { "D4" }), -1, false)));
    // An alternate key name the definition does not have raises NoDefException.
    assertThrows(NoDefException.class, () -> vo.findByAltKey("Nope", new Key(new Object[] { "D4" }), -1, false));
    back.writeXMLContents();
    // Writing the read-back definition again keeps the bind variable's name, kind and type.
    Element var = (Element) back.getXMLDocument().getElementsByTagName("Variable").item(0);
    assertEquals("minNo where java.lang.Integer", var.getAttribute("Name") + " " + var.getAttribute("Kind") + " " + var.getAttribute("Type"));
  }

  @Test
  void entityUsagesKeysAndCriteria()
  {
    // a definition made at run time over an entity
    ViewDefImpl def = new ViewDefImpl(0, "model.DeptDyn");
    def.addEntityUsage("Dept", "model.Dept", false);
    def.addAllEntityAttributes("Dept");
    // Resolved only after the usage and all its attributes are added; the lookups below read the
    // resolved result.
    def.resolveDefObject();
    assertEquals("DNAME", def.findAttributeDef("Dname").getColumnName());
    // The single entity usage is at index 0.
    assertEquals(0, def.getEntityIndex(def.getEntityReferences()[0]));

    // an alternate key over the entity's key
    ApplicationModuleImpl am = (ApplicationModuleImpl) ViewObjectImplTest.depts("keys").getApplicationModule();
    ViewObjectImpl vo = (ViewObjectImpl) am.createViewObject("DeptEO", "model.DeptEOView");
    assertEquals("Dname", vo.getAltKeyAttrDefs("ByName")[0].getName());

    // criteria applied on joining take the attributes of one entity other than the primary one
    ViewObjectImpl pair = (ViewObjectImpl) am.createViewObject("Pair", "model.DeptPairView");
    // One criteria per name: "ODname" with "ODeptno", and "Dname" with "Deptno", since replace
    // turns "name" into "eptno".
    for (String attr : new String[] { "ODname", "Dname" })
    {
      ViewCriteria vc = pair.createViewCriteria();
      ViewCriteriaRow row = vc.createViewCriteriaRow();
      row.ensureCriteriaItem(attr);
      row.ensureCriteriaItem(attr.replace("name", "eptno"));
      vc.addElement(row);
      vc.setAppliedIfJoinSatisfied(true);
      pair.putViewCriteria(attr, vc);
    }
    // After putViewCriteria, only the ODname criteria can be found; the one over Dname and Deptno
    // gives null.
    assertNotNull(pair.getViewCriteria("ODname"));
    assertNull(pair.getViewCriteria("Dname"));
  }

  @Test
  void writesAndAppliesItsDifferences()
  {
    ViewDefImpl full = ViewDefImpl.findDefObject("model.DeptView");
    full.writeXMLContents();
    // The written SQL query is the plain select over both columns.
    assertEquals("select DEPTNO, DNAME from DEPT",
                 full.getXMLDocument().getElementsByTagName("SQLQuery").item(0).getTextContent().trim());

    ViewDefImpl partial = ViewDefImpl.findDefObject("model.DeptPartialView");
    // diffContents compares full against partial and collects the differences in the given
    // DifferDetails; applying them brings partial's iteration mode in line with full.
    DifferDetails diff = full.diffContents(null, partial, new DifferDetails(partial, "ViewObject", false));
    partial.applyDiffContents(diff, null);
    assertEquals(full.getIterMode(), partial.getIterMode());
  }
}
