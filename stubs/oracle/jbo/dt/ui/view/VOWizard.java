// Stand-in for the design time's view object wizard: the pages are not shown by the host
// stand-in; it keeps the view object, the package it is made in and its query page.
package oracle.jbo.dt.ui.view;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.ui.main.dlg.DtuWizard;

public class VOWizard extends DtuWizard
{
  private final String mPackageName;
  public final VOClausePanel clausePanel = new VOClausePanel(this);

  public VOWizard(JboView vo, JboView original, String packageName)
  {
    super(vo, original, original != null);
    mPackageName = packageName;
  }

  public String getPackageName()
  {
    return mPackageName;
  }

  public JboView getObject()
  {
    return (JboView) mObject;
  }

  public JboPackage getContainer()
  {
    return getObject().getContainer();
  }

  public JboApplication getApplication()
  {
    return getObject().getApplication();
  }
}
