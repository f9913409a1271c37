// Stands in for the IDE's data-binding design-time context of a Faces page.
package oracle.adfdtinternal.view.rich.binding.addin;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.bali.xml.model.XmlContext;

public class FacesDesignTimeContext extends JDevDesignTimeContext
{
  public FacesDesignTimeContext(XmlContext xmlContext)
  {
    super(xmlContext);
  }
}
