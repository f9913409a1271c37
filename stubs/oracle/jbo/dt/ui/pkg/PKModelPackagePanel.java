// Stand-in for the package wizards' package field: the package the new objects go in (adjusted
// for the kind of object), checked to be a valid package name.
package oracle.jbo.dt.ui.pkg;

import java.awt.GridBagLayout;

import javax.lang.model.SourceVersion;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.main.DtuUtil;

public class PKModelPackagePanel extends JPanel
{
  protected final JboApplication mApp;
  protected final String mKeyName;
  protected final JTextField mPackageEdit = new JTextField();

  public PKModelPackagePanel(JboApplication app, String keyName)
  {
    super(new GridBagLayout());
    mApp = app;
    mKeyName = keyName;
    add(mPackageEdit);
  }

  public void addCreateObjectsLabel(String text)
  {
    add(new JLabel(text));
  }

  /** On entering the page: the package, adjusted for the kind of object. */
  public void enter(String pkName)
  {
    if (pkName != null)
      setPackageName(JboFileUtil.adjustPackageName(pkName, mKeyName));
  }

  public String getPackageName()
  {
    return mPackageEdit.getText().trim();
  }

  public void setPackageName(String pkName)
  {
    mPackageEdit.setText(pkName);
  }

  /** The application's package of the name; made when bCreate and there is none. */
  public JboPackage getPackage(boolean bCreate)
  {
    JboPackage pkg = mApp.findPackageByName(getPackageName());
    if (pkg == null && bCreate)
    {
      pkg = new JboPackage();
      pkg.setPackageName(getPackageName());
      mApp.addChild(pkg);
    }
    return pkg;
  }

  /** Whether the name is a package name (a new package is valid); an invalid one is shown. */
  public boolean isValidPackage(JboApplication app, JboPackage pkg)
  {
    String name = getPackageName();
    if (name.length() > 0 && SourceVersion.isName(name))
      return true;
    DtuUtil.errorMessageDialog(this, Res.getString(216) + " " + name, null);
    return false;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    mPackageEdit.setEnabled(enabled);
  }
}
