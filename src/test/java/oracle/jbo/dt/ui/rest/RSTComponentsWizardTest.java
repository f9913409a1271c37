/*
 * Drives the wizard that publishes views as REST resources, using an in-memory application with
 * one package and one release, v1. The resource page gets one entity selection with view EmpView,
 * and the view is moved across with the > button. Finishing the wizard then records EmpView as a
 * resource of v1, after which the page refuses to be left because the name is taken. find walks
 * the Swing component tree to reach the page's list and buttons.
 */
package oracle.jbo.dt.ui.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import oracle.adfdt.model.webservice.Version;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.RSTXMLUtil;
import oracle.jbo.dt.ui.pkg.PKEntitySelection;

import org.junit.jupiter.api.Test;

class RSTComponentsWizardTest
{
  @Test
  void resourcePagePublishesTheChosenViewsInTheRelease()
  {
    JboApplication app = new JboApplication();
    JboPackage pkg = new JboPackage();
    pkg.setPackageName("model");
    app.addChild(pkg);
    // The release must exist before the wizard is built, so the page can offer v1 as its version.
    RSTXMLUtil.getVersionProvider(app).createNewVersion(new Version("v1", "Release 1"));

    RSTComponentsWizard wizard = new RSTComponentsWizard(null, app);
    RSTResourceFromTablePanel panel = (RSTResourceFromTablePanel) wizard.getPanels().stream()
      .filter(p -> p instanceof RSTResourceFromTablePanel).findFirst().get();
    PKEntitySelection emp = new PKEntitySelection(app, pkg, "EMP");
    emp.setViewName("EmpView");
    ArrayList sels = new ArrayList();
    sels.add(emp);
    panel.setEntityList(sels);
    panel.enter(null);
    panel.setPackageName("model");
    assertEquals("v1", panel.getVersion());

    // The first list in depth-first order is taken to be the list of available views.
    JList<?> avail = find(panel, JList.class).get(0);
    avail.setSelectedIndex(0);
    find(panel, JButton.class).stream().filter(b -> ">".equals(b.getText())).findFirst().get().doClick();
    // Moving the only view empties the available list and makes EmpView the first resource.
    assertEquals(0, avail.getModel().getSize());
    assertEquals("EmpView", ((RSTProjSelection) panel.getResources().get(0)).getResourceName());

    // The name is still free in v1 until finish records it.
    assertTrue(RSTXMLUtil.isUniqueResourceName(app, "v1", "EmpView"));
    assertTrue(wizard.finish());
    assertFalse(RSTXMLUtil.isUniqueResourceName(app, "v1", "EmpView"));
    // a second resource of that name in the release is refused
    assertFalse(panel.leave(0));
  }

  /**
   * Each child is checked before its own descendants, so matches come in pre-order; a matching
   * container is both added and searched.
   */
  private static <T> List<T> find(Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(find((Container) child, type));
    }
    return found;
  }
}
