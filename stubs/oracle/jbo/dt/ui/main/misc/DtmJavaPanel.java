// Stand-in for the design time's page of an object's base classes (what its generated classes
// extend): the page of the host's dialogs is not rebuilt; it shows the class the object's row class extends.
package oracle.jbo.dt.ui.main.misc;

import java.awt.GridLayout;

import javax.swing.JTextField;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanelDialog;

public class DtmJavaPanel extends DtuWizardPanel
{
  protected final JboApplication mApp;
  protected final JTextField mSuperClass = new JTextField();
  protected boolean bEntity;
  protected boolean bView;
  protected boolean bModule;

  public DtmJavaPanel(DtuWizardPanelDialog dlg, JboApplication app)
  {
    this(dlg, app, false);
  }

  public DtmJavaPanel(DtuWizardPanelDialog dlg, JboApplication app, boolean bModule)
  {
    super(null);
    mApp = app;
    this.bModule = bModule;
    setLayout(new GridLayout(1, 1));
    add(mSuperClass);
  }

  /** Whether the pages offer the definition classes of view objects and modules (property oracle.jbo.VoAmDefUI, on by default). */
  public static boolean isVoAmDefUIVisible()
  {
    return JboUtil.getJboPropertyBoolean("oracle.jbo.VoAmDefUI", true);
  }

  /** Which kind of object the page shows: entity, view or module. */
  public void setState(boolean bEntity, boolean bView, boolean bModule)
  {
    this.bEntity = bEntity;
    this.bView = bView;
    this.bModule = bModule;
  }

  public void initEntityProperties(JboEntity eo)
  {
    initProperties(eo);
  }

  public void initViewProperties(JboView vo)
  {
    initProperties(vo);
  }

  protected void initProperties(JboBaseObject obj)
  {
    mSuperClass.setText(obj.getSuperClassName() == null ? "" : obj.getSuperClassName());
  }

  /** The classes are kept in the object's XML: the stand-in page changes none. */
  public void saveEntityProperties(JboEntity eo, boolean bDirty)
  {
  }

  public void saveViewProperties(JboView vo, boolean bDirty)
  {
  }
}
