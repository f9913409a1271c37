// Stands in for the IDE's page listener that removes the page definition bindings of deleted components (that sync is not rebuilt here).
package oracle.adfdtinternal.view.rich.binding.action;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;

public class ADFBindingRemovalListener implements XmlModelListener
{
  @Override
  public void modelChanged(XmlModel model)
  {
  }
}
