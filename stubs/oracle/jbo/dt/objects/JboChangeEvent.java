// Stand-in for the design-time JboChangeEvent of the business-components model.
package oracle.jbo.dt.objects;

import java.util.EventObject;

public class JboChangeEvent extends java.util.EventObject
{
  protected boolean mEventId;
  protected JboNamedObject mJboObject;

  public boolean getEventId()
  {
    return mEventId;
  }  // JboView.java:3773

  public JboNamedObject getJboObject()
  {
    return mJboObject;
  }  // JboView.java:3769

  // FIELD EVENT_ANNOT_CHANGED  (JboView.java:3899)
  // FIELD EVENT_ATTRIBUTES_CHANGED  (JboView.java:1562)
  // FIELD EVENT_CHILD_ADDED  (JboView.java:1394)
  // FIELD EVENT_CHILD_REMOVED  (JboView.java:1387)
  // FIELD EVENT_MOVE_PACKAGE  (JboView.java:3772)
  // FIELD EVENT_NAME_CHANGED  (JboView.java:3773)
  // FIELD EVENT_OBJECT_REMOVE  (JboView.java:4253)
  // FIELD EVENT_PRE_NAME_CHANGED  (JboView.java:3800)
  // FIELD EVENT_SDO_CHANGED  (JboView.java:3865)
  // FIELD EVENT_TYPE_CHANGED  (JboView.java:3974)
}
