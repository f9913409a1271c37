package oracle.jbo.dt.ui.rest;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.pkg.PKModelPackagePanel;
import oracle.jbo.dt.ui.pkg.PKViewPanel2;

/**
 * The REST wizard's page of the views made straight from tables, in the views' package of the
 * package given.
 */
public class RSTViewFromTablePanel extends PKViewPanel2
{
  public RSTViewFromTablePanel(DtiWizard wiz, JboApplication app, JboPackage pkg)
  {
    super(wiz);
    // Replaces the inherited package panel with one over the views' package key. With a null
    // package nothing is entered.
    pkPanel = new PKModelPackagePanel(app, JboFileUtil.VO_PACKAGE_KEY);
    if (pkg != null)
      pkPanel.enter(pkg.getPackageName());
  }
}
