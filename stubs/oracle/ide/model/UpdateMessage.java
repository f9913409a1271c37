// Stands in for the IDE's change message sent from a Subject to its observers.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;

public class UpdateMessage
{
  public static final int OBJECT_OPENED = 1;
  public static final int OBJECT_CLOSING = 2;
  public static final int OBJECT_CLOSED = 3;
  public static final int OBJECT_RENAMED = 4;
  public static final int OBJECT_MODIFIED = 5;
  public static final int OBJECT_SAVED = 6;
  public static final int CHILD_ADDED = 7;
  public static final int CHILD_REMOVED = 8;
  public static final int PROPERTY_SET = 9;

  private final int _id;
  private final Object _source;
  private final List<Object> _added;
  private final List<Object> _removed;
  private final Map<String, Object> _properties = new HashMap<String, Object>();
  private Context _context;

  public UpdateMessage(int id, Object source)
  {
    this(id, source, Collections.emptyList(), Collections.emptyList());
  }

  public UpdateMessage(int id, Object source, List<?> added, List<?> removed)
  {
    _id = id;
    _source = source;
    _added = new ArrayList<Object>(added);
    _removed = new ArrayList<Object>(removed);
  }

  public static void fireObjectOpened(Subject subject)
  {
    subject.notifyObservers(subject, new UpdateMessage(OBJECT_OPENED, subject));
  }

  public static void fireChildAdded(Subject subject, Object child)
  {
    subject.notifyObservers(subject, new UpdateMessage(CHILD_ADDED, subject,
      Collections.singletonList(child), Collections.emptyList()));
  }

  public static void fireChildRemoved(Subject subject, Object child)
  {
    subject.notifyObservers(subject, new UpdateMessage(CHILD_REMOVED, subject,
      Collections.emptyList(), Collections.singletonList(child)));
  }

  public int getMessageID()
  {
    return _id;
  }

  public Object getSource()
  {
    return _source;
  }

  public List<Object> getAddedObjects()
  {
    return _added;
  }

  /** The objects removed (the sender may still add to the list). */
  public List<Object> getRemoveObjects()
  {
    return _removed;
  }

  public Context getContext()
  {
    return _context;
  }

  public void setContext(Context context)
  {
    _context = context;
  }

  public Object getProperty(String key)
  {
    return _properties.get(key);
  }

  public void setProperty(String key, Object value)
  {
    _properties.put(key, value);
  }
}
