package oracle.jbo.dt.ui.rest;

import oracle.jbo.dt.ui.main.dlg.DtiWizard;
import oracle.jbo.dt.ui.pkg.PKAppModulePanel;

/**
 * The REST wizard's page of the application module whose views the resources publish.
 */
public class RSTAppModulePanel extends PKAppModulePanel
{
  /**
   * Behaves exactly as the package wizard's application module page it extends.
   */
  public RSTAppModulePanel(DtiWizard wiz)
  {
    super(wiz);
  }
}
