// Stand-in for the design time's page to pick one of an application's modules: a list of them.
package oracle.jbo.dt.ui.main.tree.panel;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;

public class DtuAppModulePanel extends DtuWizardPanel
{
  protected final JLabel mLabel = new JLabel();
  protected final DefaultListModel mModules = new DefaultListModel();
  protected final JList mList = new JList(mModules);

  public DtuAppModulePanel(DtiWizard wizard, JboApplication app)
  {
    super(wizard);
    setLayout(new BorderLayout());
    add(mLabel, BorderLayout.NORTH);
    add(new JScrollPane(mList), BorderLayout.CENTER);
    for (int k = 0; k < app.getChildrenSize(); k++)
    {
      JboNamedObject p = app.getChild(k);
      if (p instanceof JboPackage)
      {
        for (int i = 0; i < ((JboPackage) p).getChildrenSize(); i++)
        {
          JboNamedObject o = ((JboPackage) p).getChild(i);
          if (o instanceof JboAppModule)
            mModules.addElement(o);
        }
      }
    }
  }

  public void setLabelText(String text)
  {
    mLabel.setText(text);
  }

  public JboAppModule getAppModule()
  {
    return (JboAppModule) mList.getSelectedValue();
  }
}
