// Stands in for the IDE's page listener that keeps the page definition in step with the page (that sync
// is not rebuilt here).
package oracle.adfdtinternal.view.rich.binding.addin;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelListener;

public class PageToPageDefinitionSyncModelListener implements XmlModelListener
{
  @Override
  public void modelChanged(XmlModel model)
  {
  }
}
