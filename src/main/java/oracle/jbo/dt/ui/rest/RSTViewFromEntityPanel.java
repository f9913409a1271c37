package oracle.jbo.dt.ui.rest;

import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.pkg.PKViewPanel2;

/**
 * The REST wizard's page of the views made of the chosen entities.
 */
public class RSTViewFromEntityPanel extends PKViewPanel2
{
  /**
   * Behaves exactly as the package wizard's view page it extends.
   */
  public RSTViewFromEntityPanel(DtiWizard wiz)
  {
    super(wiz);
  }
}
