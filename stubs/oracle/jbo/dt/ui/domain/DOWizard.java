// Stand-in for the design time's domain wizard: without a window system it is never finished.
package oracle.jbo.dt.ui.domain;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.ui.main.dlg.DtuWizard;

public class DOWizard extends DtuWizard
{
  public DOWizard(Frame frame, JboApplication app, JboDomain domain)
  {
    super(domain, domain, domain != null);
  }

  /** Shows the wizard; true when it was finished with a domain. */
  public boolean showDialog()
  {
    return !GraphicsEnvironment.isHeadless() && getObject() != null;
  }
}
