// Stand-in for the page that names a new release version of an application's REST resources:
// an internal name and a display name (the display name by default).
package oracle.jbo.dt.config;

import java.awt.GridLayout;

import javax.swing.JTextField;

import oracle.adfdt.model.webservice.VersionProvider;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;

public class AdfConfigVersionCreatePanel extends DtuWizardPanel
{
  protected final JTextField mInternalName = new JTextField();
  protected final JTextField mDisplayName = new JTextField();

  public AdfConfigVersionCreatePanel(DtuWizardPanelDialog dlg, VersionProvider provider)
  {
    super(null);
    setLayout(new GridLayout(2, 1));
    add(mInternalName);
    add(mDisplayName);
  }

  public String getInternalName()
  {
    String name = mInternalName.getText().trim();
    return name.length() > 0 ? name : getDisplayName();
  }

  public String getDisplayName()
  {
    return mDisplayName.getText().trim();
  }
}
