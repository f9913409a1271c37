package oracle.jbo.dt.objects;

import java.util.EventObject;

/**
 * A change of a design-time object, told to the objects that depend on it: the changed object and
 * the kinds of change, as bits that may be combined.
 */
public class JboChangeEvent extends EventObject
{
  /**
   * Each kind is its own bit, so kinds combine with | and are tested with &: EVENT_CHILD_ADDED |
   * EVENT_CHILD_REMOVED is 0x0018.
   */
  public static final int EVENT_NAME_CHANGED = 0x0001;
  public static final int EVENT_PRE_NAME_CHANGED = 0x0002;
  public static final int EVENT_TYPE_CHANGED = 0x0004;
  public static final int EVENT_CHILD_ADDED = 0x0008;
  public static final int EVENT_CHILD_REMOVED = 0x0010;
  public static final int EVENT_ATTRIBUTES_CHANGED = 0x0020;
  public static final int EVENT_MOVE_PACKAGE = 0x0040;
  public static final int EVENT_OBJECT_REMOVE = 0x0080;
  public static final int EVENT_SDO_CHANGED = 0x0100;
  public static final int EVENT_ANNOT_CHANGED = 0x0200;

  private final int mEventId;

  public JboChangeEvent(JboNamedObject source, int eventId)
  {
    super(source);
    mEventId = eventId;
  }

  public int getEventId()
  {
    return mEventId;
  }

  public JboNamedObject getJboObject()
  {
    // The constructor takes only a JboNamedObject, so the cast holds.
    return (JboNamedObject) getSource();
  }
}
