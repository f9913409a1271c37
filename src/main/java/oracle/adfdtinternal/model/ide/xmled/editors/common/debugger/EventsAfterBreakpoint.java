package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops after a contextual event of a page definition is delivered, for one consumer or any ("").
 */
public class EventsAfterBreakpoint extends BindingBreakpoint {
  public EventsAfterBreakpoint(Context context, Element element) {
    // The element's name attribute is the event and its document gives the page definition; ""
    // takes any consumer.
    this(context, BreakpointUtils.generatePagedefFullName(element), element.getAttribute("name"), "");
  }

  public EventsAfterBreakpoint(Context context, String pageDefName, String eventName, String consumer) {
    super(context, pageDefName, eventName, consumer, true);
  }
}
