// Stand-in for the design time's page that asks for a name and a type (of a new or edited bind
// variable): a name field and a type field, filled with the values given.
package oracle.jbo.dt.ui.main.misc;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;

public class DtmEnterNamePanel extends DtuWizardPanel
{
  protected final JTextField mNameField = new JTextField();
  protected final JTextField mTypeField = new JTextField();

  public DtmEnterNamePanel(DtuWizardPanelDialog dlg, JboNamedObject owner, String name, String title,
                           JboApplication app, String type)
  {
    super(null);
    setLayout(new GridLayout(3, 1));
    add(new JLabel(title));
    add(mNameField);
    add(mTypeField);
    mNameField.setText(name);
    mTypeField.setText(type);
  }

  public String getName()
  {
    return mNameField.getText().trim();
  }

  /** The type entered, by its shown name. */
  public Object getType()
  {
    return mTypeField.getText().trim();
  }
}
