package oracle.jbo.dt.ui.rest;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;

/**
 * The REST wizard's page of the resources chosen on the resource page: each resource with the
 * view and table it publishes.
 */
public class RSTAttributesFromTablePanel extends DtuWizardPanel
{
  private final DefaultListModel mResources = new DefaultListModel();

  public RSTAttributesFromTablePanel(DtiWizard wiz, JboApplication app)
  {
    super(wiz);
    setLayout(new BorderLayout());
    add(new JScrollPane(new JList(mResources)), BorderLayout.CENTER);
  }

  /**
   * Replaces the whole list. Every element must be an RSTProjSelection or the cast fails. Each
   * shows as name (view, table), for example "Dept (DeptView, DEPT)"; a missing part shows as
   * "null".
   */
  public void setResourceList(ArrayList resources)
  {
    mResources.clear();
    for (Object o : resources)
    {
      RSTProjSelection sel = (RSTProjSelection) o;
      mResources.addElement(sel.getResourceName() + " (" + sel.getViewName() + ", " + sel.getTableName() + ")");
    }
  }
}
