// Stand-in for the design time's view object wizard: the pages are not shown by the host
// stand-in; it keeps the view object and the package it is made in.
package oracle.jbo.dt.ui.view;

import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.ui.main.dlg.DtuWizard;

public class VOWizard extends DtuWizard
{
  private final String mPackageName;

  public VOWizard(JboView vo, JboView original, String packageName)
  {
    super(vo, original, original != null);
    mPackageName = packageName;
  }

  public String getPackageName()
  {
    return mPackageName;
  }
}
