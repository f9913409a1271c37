package oracle.jbo.dt.ui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ide.net.URLFactory;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewCriteria;
import oracle.jbo.dt.objects.JboViewLink;
import oracle.jbo.dt.objects.JboViewLinkEnd;
import oracle.jbo.dt.objects.JboViewReference;
import oracle.jbo.dt.ui.entity.EOCustomGenerationPanel;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.tree.DtuViewInstanceCheckTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VOCustomGenerationPanelTest
{
  @TempDir
  Path dir;

  @Test
  void generationPanelsShowTheClassesOfTheirObject() throws Exception
  {
    JboApplication app = new JboApplication();
    JboPackage pkg = new JboPackage();
    pkg.setPackageName("model");
    app.addChild(pkg);
    // With this CodeGenFlag2 value and RowClass, the assertions expect the row class and row
    // accessors checked and the collection class unchecked.
    JboView vo = view(pkg, "<ViewObject Name=\"EmpView\" CodeGenFlag2=\"0x21\" RowClass=\"model.EmpViewRowImpl\"/>");

    VOCustomGenerationPanel panel = new VOCustomGenerationPanel(null, app, vo);
    panel.enter(vo);
    assertTrue(panel.javaRowCheck.isSelected());
    assertTrue(panel.rowAccessorsCheck.isSelected());
    assertFalse(panel.javaCollCheck.isSelected());
    // The row class's short name appears in bold in the check box's HTML label.
    assertTrue(panel.javaRowCheck.getText().contains("<b>EmpViewRowImpl</b>"), panel.javaRowCheck.getText());
    assertTrue(panel.rowAccessorsCheck.isEnabled());

    JboEntity eo = new JboEntity();
    eo.setName("Emp");
    pkg.addChild(eo);
    EOCustomGenerationPanel eoPanel = new EOCustomGenerationPanel(null, app, eo);
    eoPanel.enter(eo);
    // A new entity has no row class, so nothing is checked and no class name is in bold.
    assertFalse(eoPanel.javaRowCheck.isSelected());
    assertFalse(eoPanel.javaRowCheck.getText().contains("<b>"));

    // the view-instance tree shows the view's exposed link accessors; a checked link counts as reached
    JboView dept = view(pkg, "<ViewObject Name=\"DeptView\"><ViewLinkAccessor Name=\"Emps\" ViewLink=\"model.DeptEmpLink\"/></ViewObject>");
    JboViewLink link = new JboViewLink();
    link.setName("DeptEmpLink");
    pkg.addChild(link);
    // DeptView owns the source end and EmpView the destination. Only the destination exposes its
    // accessor, so the tree for DeptView shows Emps leading to EmpView.
    JboViewLinkEnd src = new JboViewLinkEnd();
    src.setOwningView(dept);
    link.setSrcEnd(src);
    JboViewLinkEnd dst = new JboViewLinkEnd();
    dst.setOwningView(vo);
    dst.setExposedAccessor(true);
    link.setDstEnd(dst);
    DtuViewInstanceCheckTree tree = new DtuViewInstanceCheckTree(node -> false);
    tree.setViewReference(new JboViewReference(dept));
    javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getTree().getModel().getRoot();
    assertEquals(1, root.getChildCount());
    DtuViewInstanceCheckTree.ViewLinkTreeNode emps = (DtuViewInstanceCheckTree.ViewLinkTreeNode) root.getChildAt(0);
    assertEquals("Emps", emps.getAccessorName());
    assertSame(vo, emps.getTargetView());
    // EmpView counts as reached only after the Emps node is checked.
    assertFalse(tree.hasVOTypeChildNodeChecked(vo));
    emps.checkNode();
    assertTrue(tree.hasVOTypeChildNodeChecked(vo));
    // After a rebuild there is still one child, so the accessor is not listed twice.
    tree.refresh();
    assertEquals(1, root.getChildCount());

    // the attribute types offered are the domains by class name, then the built-in sequence domain by its short name
    JboPackage domains = new JboPackage();
    domains.setPackageName("oracle.jbo.domain");
    app.addChild(domains);
    JboDomain seq = new JboDomain();
    seq.setName("DBSequence");
    domains.addChild(seq);
    java.util.ArrayList types = new java.util.ArrayList();
    DtuUtil.fillAttrTypes(app, types, null, true);
    // Only the first two entries are compared; the list may hold further types after them.
    assertEquals("[oracle.jbo.domain.DBSequence, DBSequence]", types.subList(0, 2).toString());
  }

  @Test
  void criteriaEditorShowsAndEditsTheCriteriaOfItsView() throws Exception
  {
    JboApplication app = new JboApplication();
    JboPackage pkg = new JboPackage();
    pkg.setPackageName("model");
    app.addChild(pkg);
    JboView vo = view(pkg, "<ViewObject Name=\"EmpView\">"
      + "<ViewAttribute Name=\"Ename\" Type=\"java.lang.String\" AliasName=\"ENAME\"/>"
      + "<ViewAttribute Name=\"Sal\" Type=\"java.math.BigDecimal\" AliasName=\"SAL\"/>"
      + "<ViewCriteria Name=\"ByName\"><ViewCriteriaRow><ViewCriteriaItem ViewAttribute=\"Ename\" Operator=\"STARTSWITH\" Value=\"S\"/>"
      + "</ViewCriteriaRow></ViewCriteria></ViewObject>");
    JboViewCriteria vc = vo.findViewCriteriaByName("ByName");
    VOViewCriteriaEditPanel panel = new VOViewCriteriaEditPanel(new VOWizard(vo, vo, "model"), vc);
    panel.enter(vo);
    javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) panel.getViewCriteriaTree().getModel().getRoot();
    assertEquals("ByName", root.toString());
    // The criteria item is the root's grandchild, below its criteria row.
    assertEquals("Ename STARTSWITH S", root.getChildAt(0).getChildAt(0).toString());
    // STARTSWITH S on Ename becomes LIKE 'S%' on its alias ENAME.
    assertEquals("(ENAME LIKE 'S%')", panel.whereEdit.getText());

    // the selected item shows its attribute and operand; a new item takes the next attribute
    panel.getViewCriteriaTree().setSelectedObject(root.getChildAt(0).getChildAt(0));
    assertEquals("Ename", ((JboNamedObject) panel.attrsCombo.getSelectedItem()).getName());
    assertEquals("S", panel.valueEdit.getText());
    // The new item takes Sal, the attribute after Ename, with an empty operand, and is joined by
    // AND.
    panel.addItemButton.doClick();
    assertEquals("(ENAME LIKE 'S%' AND SAL = '')", panel.whereEdit.getText());
    // the conjunction picked for the new (selected) item joins it
    panel.conjunctionCombo.setSelectedItem("OR");
    assertEquals("(ENAME LIKE 'S%' OR SAL = '')", panel.whereEdit.getText());
  }

  private JboView view(JboPackage pkg, String xml) throws Exception
  {
    JboView vo = new JboView();
    // The lazy regex keeps the first Name value, so the root element's Name must come first; for
    // <ViewObject Name="EmpView" ...> it gives EmpView. Input is single-line, since . does not
    // match line breaks.
    vo.setName(xml.replaceAll(".*?Name=\"(\\w+)\".*", "$1"));
    pkg.addChild(vo);
    Path file = dir.resolve(vo.getName() + ".xml");
    Files.writeString(file, xml);
    vo.loadFromXMLFile(URLFactory.newFileURL(file.toFile()), null);
    // Called after loading, with the object already in its package.
    vo.loadResolveReferencesXML();
    return vo;
  }
}
