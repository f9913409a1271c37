// Stand-in for the maker's driver database change notification event.
package oracle.jdbc.dcn;

import java.util.EventObject;

/**
 * The database tells that data a registered query read has changed.
 */
public class DatabaseChangeEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public enum EventType { NONE, STARTUP, SHUTDOWN, SHUTDOWN_ANY, DEREG, OBJCHANGE, QUERYCHANGE }

  private final EventType mEventType;
  private final QueryChangeDescription[] mQueryChanges;

  public DatabaseChangeEvent(Object source, EventType eventType, QueryChangeDescription[] queryChanges)
  {
    super(source);
    mEventType = eventType;
    mQueryChanges = queryChanges;
  }

  public EventType getEventType()
  {
    return mEventType;
  }

  public QueryChangeDescription[] getQueryChangeDescription()
  {
    return mQueryChanges;
  }
}
