// Stands in for the IDE's design-time object of a contextual event a page definition's binding raises
// (<events><event name/></events>).
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class EventDefinition extends BaseElementObject
{
  public EventDefinition(Element event)
  {
    super(event.getNamespaceURI(), event.getLocalName());
    initializeFromElement(null, event);
  }

  public String getEventName()
  {
    return getElement().getAttribute("name");
  }
}
