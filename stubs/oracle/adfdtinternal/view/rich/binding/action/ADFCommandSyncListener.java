// Stands in for the IDE's page listener that keeps command components in step with their action bindings (that sync is not rebuilt here).
package oracle.adfdtinternal.view.rich.binding.action;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;

public class ADFCommandSyncListener implements XmlModelListener
{
  @Override
  public void modelChanged(XmlModel model)
  {
  }
}
