// Stand-in for the runtime's mapping of an entity change to a business event.
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * Publishes a business event when a row of the entity is created, updated or deleted.
 */
public class EventMapping extends NamedObjectImpl
{
  /** The change of a row that publishes the event. */
  public enum EventPointType
  {
    CREATE, UPDATE, DELETE
  }

  private final RowDef mOwner;
  private EventPointType mType;
  private String mEventName;
  private boolean mNew = true;

  public EventMapping(DefElement elem, RowDef owner)
  {
    mOwner = owner;
    mEventName = elem.getAttribute("EventName");
    setName(mEventName);
    String point = elem.getAttribute("EventPoint");
    if (point != null && point.length() > 0)
    {
      mType = EventPointType.valueOf(point.toUpperCase());
    }
  }

  public EventPointType getType() { return mType; }
  public String getEventName() { return mEventName; }
  public RowDef getOwner() { return mOwner; }

  /** Checks that the event is defined on the entity definition. */
  public void addEventAttrs(RowDef def)
  {
  }

  public void setNewRecurse(boolean b) { mNew = b; }
  public boolean isNew() { return mNew; }
}
