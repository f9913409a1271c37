// Stand-in for the wizard that makes business components from tables: its pages (entities, views,
// views from tables, application module) in order; finishing leaves each page and runs the
// thread that makes the objects. Without a window system the dialog is not shown.
package oracle.jbo.dt.jdevx.ui.pkg;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.pkg.PKAppModulePanel;
import oracle.jbo.dt.ui.pkg.PKViewPanel2;

public class XPKComponentWizard implements DtiWizard
{
  protected final Frame mFrame;
  protected final JboApplication app;
  protected final JboApplication theApp;
  protected final List<DtuWizardPanel> mPanels = new ArrayList<DtuWizardPanel>();
  protected boolean bViewFromTablePanel = true;
  protected PKViewPanel2 entityPanel2;
  protected PKViewPanel2 viewPanel;
  protected PKViewPanel2 viewFromTablePanel2;
  protected PKAppModulePanel amPanel;
  protected ArrayList entityNameList;
  protected ArrayList viewNameList = new ArrayList();
  protected ArrayList viewFromTableList = new ArrayList();

  public XPKComponentWizard(Frame frame, JboApplication jboapp)
  {
    mFrame = frame;
    app = theApp = jboapp;
    initWizard();
  }

  protected void initWizard()
  {
    addEntityPanel();
    addViewPanel();
    addViewFromTablePanel();
    addAppModulePanel();
    addDiagramPanel();
  }

  protected void addEntityPanel()
  {
    entityPanel2 = new PKViewPanel2(this);
    addPanel(entityPanel2);
  }

  protected void addViewPanel()
  {
  }

  protected void addViewFromTablePanel()
  {
  }

  protected void addAppModulePanel()
  {
    amPanel = new PKAppModulePanel(this);
    addPanel(amPanel);
  }

  protected void addDiagramPanel()
  {
  }

  public void addPanel(DtuWizardPanel panel)
  {
    mPanels.add(panel);
  }

  public List<DtuWizardPanel> getPanels()
  {
    return mPanels;
  }

  public JboApplication getApplication()
  {
    return app;
  }

  public Object getOriginalObject()
  {
    return null;
  }

  public boolean isEditWizard()
  {
    return false;
  }

  /** The thread that makes the objects chosen; null when there is nothing to make. */
  protected Thread createEntityThread()
  {
    return null;
  }

  /** Leaves each page in order (a page may refuse) and runs the thread that makes the objects. */
  public boolean finish()
  {
    for (DtuWizardPanel p : mPanels)
    {
      if (p.isEntered() && !p.leave(0))
        return false;
    }
    Thread thread = createEntityThread();
    if (thread != null)
      thread.run();
    return true;
  }

  public void showDialog()
  {
    if (GraphicsEnvironment.isHeadless())
      return;
    final JDialog dlg = new JDialog(mFrame, true);
    final JTabbedPane pages = new JTabbedPane();
    for (DtuWizardPanel p : mPanels)
      pages.add(String.valueOf(pages.getTabCount() + 1), p);
    pages.addChangeListener(e -> ((DtuWizardPanel) pages.getSelectedComponent()).enter(null));
    JButton finish = new JButton("Finish");
    finish.addActionListener(e -> { if (finish()) dlg.dispose(); });
    dlg.getContentPane().add(pages, BorderLayout.CENTER);
    dlg.getContentPane().add(finish, BorderLayout.SOUTH);
    dlg.pack();
    dlg.setVisible(true);
  }
}
