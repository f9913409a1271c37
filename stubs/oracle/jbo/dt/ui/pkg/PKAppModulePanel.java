// Stand-in for the package wizards' application module page: whether to make a module for the new
// views, its name and package; a module name is checked to be a free identifier in its package.
package oracle.jbo.dt.ui.pkg;

import java.awt.Component;
import java.awt.GridLayout;

import javax.lang.model.SourceVersion;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import oracle.jbo.dt.jdevx.ui.pkg.XPKComponentWizard;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.module.AMWizard;

public class PKAppModulePanel extends DtuWizardPanel
{
  protected XPKComponentWizard theWizard;
  protected final JCheckBox mCreateCheck = new JCheckBox("", true);
  protected final JTextField mNameEdit = new JTextField(AMWizard.DEFAULT_BASE_AM_NAME);
  protected final JTextField mPackageEdit = new JTextField();

  public PKAppModulePanel(DtiWizard wiz)
  {
    super(wiz);
    setLayout(new GridLayout(3, 1));
    add(mCreateCheck);
    add(mNameEdit);
    add(mPackageEdit);
  }

  public void setWizard(XPKComponentWizard wiz)
  {
    theWizard = wiz;
  }

  public boolean isAppModuleSelected()
  {
    return mCreateCheck.isSelected();
  }

  public String getAppModuleName()
  {
    return mNameEdit.getText().trim();
  }

  public String getPackageName()
  {
    return mPackageEdit.getText().trim();
  }

  /**
   * Whether the name in the field is an identifier that no object of the package has (one of the
   * package's modules may have it unless bCheckDup); a bad name is shown.
   */
  public static boolean isValidAppModuleName(Component comp, JboApplication app, JboPackage pkg, String pkName,
                                             boolean bCheckDup, JTextField nameEdit)
  {
    String name = nameEdit.getText().trim();
    JboNamedObject other = null;
    for (int i = 0; pkg != null && i < pkg.getChildrenSize(); i++)
    {
      if (name.equals(pkg.getChild(i).getName()))
        other = pkg.getChild(i);
    }
    if (!SourceVersion.isIdentifier(name) || SourceVersion.isKeyword(name) ||
        (other != null && (bCheckDup || !(other instanceof JboAppModule))))
    {
      DtuUtil.errorMessageDialog(comp, Res.getString(231) + " " + name, null);
      return false;
    }
    return true;
  }
}
