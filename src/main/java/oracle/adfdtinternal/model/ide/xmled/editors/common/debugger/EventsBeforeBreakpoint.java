package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import oracle.ide.Context;

import org.w3c.dom.Element;

/**
 * Stops before a contextual event of a page definition is delivered, for one producer or any ("").
 */
public class EventsBeforeBreakpoint extends BindingBreakpoint {
  public EventsBeforeBreakpoint(Context context, Element element) {
    // The element's name attribute is the event and its document gives the page definition; ""
    // stands for any producer.
    this(context, BreakpointUtils.generatePagedefFullName(element), element.getAttribute("name"), "");
  }

  public EventsBeforeBreakpoint(Context context, String pageDefName, String eventName, String producer) {
    super(context, pageDefName, eventName, producer, false);
  }
}
