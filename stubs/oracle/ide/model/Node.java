// Stands in for the IDE's Node: a document at a URL that can be opened, changed, saved and closed.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.net.URLFileSystem;

public class Node implements Element, Subject
{
  private static final Map<Class<?>, List<NodeListener>> LISTENERS =
    new LinkedHashMap<Class<?>, List<NodeListener>>();

  private final List<Observer> _observers = new CopyOnWriteArrayList<Observer>();
  private URL _url;
  private boolean _open;
  private boolean _dirty;

  public Node()
  {
  }

  public Node(URL url)
  {
    _url = url;
  }

  /** Registers a listener for the open/close/rename events of every node of the type or its subtypes. */
  public static void addNodeListenerForTypeHierarchy(Class<?> type, NodeListener listener)
  {
    synchronized (LISTENERS)
    {
      LISTENERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<NodeListener>()).add(listener);
    }
  }

  public static void removeNodeListenerForTypeHierarchy(Class<?> type, NodeListener listener)
  {
    synchronized (LISTENERS)
    {
      List<NodeListener> list = LISTENERS.get(type);
      if (list != null)
        list.remove(listener);
    }
  }

  private List<NodeListener> listeners()
  {
    List<NodeListener> result = new ArrayList<NodeListener>();
    synchronized (LISTENERS)
    {
      for (Map.Entry<Class<?>, List<NodeListener>> e : LISTENERS.entrySet())
        if (e.getKey().isInstance(this))
          result.addAll(e.getValue());
    }
    return result;
  }

  public URL getURL()
  {
    return _url;
  }

  public void setURL(URL newURL)
  {
    URL old = _url;
    _url = newURL;
    if (old != null && !old.equals(newURL))
    {
      NodeFactory.rename(this, old);
      NodeEvent e = new NodeEvent(this);
      for (NodeListener l : listeners())
        l.nodeRenamed(e, old, newURL);
      notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
    }
  }

  public boolean isOpen()
  {
    return _open;
  }

  /** Loads the node's content (subclasses read their document) and tells the listeners. */
  public void open() throws IOException
  {
    if (_open)
      return;
    openImpl();
    _open = true;
    NodeEvent e = new NodeEvent(this);
    for (NodeListener l : listeners())
      l.nodeOpened(e);
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_OPENED, this));
  }

  protected void openImpl() throws IOException
  {
  }

  public void close() throws IOException
  {
    if (!_open)
      return;
    NodeEvent e = new NodeEvent(this);
    for (NodeListener l : listeners())
      l.nodeWillClose(e);
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_CLOSING, this));
    closeImpl();
    _open = false;
    _dirty = false;
    for (NodeListener l : listeners())
      l.nodeClosed(e);
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_CLOSED, this));
  }

  protected void closeImpl() throws IOException
  {
  }

  public void save() throws IOException
  {
    saveImpl();
    _dirty = false;
    NodeEvent e = new NodeEvent(this);
    for (NodeListener l : listeners())
      l.nodeSaved(e);
    notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_SAVED, this));
  }

  protected void saveImpl() throws IOException
  {
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
  }

  public boolean isReadOnly()
  {
    return _url != null && URLFileSystem.isReadOnly(_url);
  }

  @Override
  public String getShortLabel()
  {
    return _url == null ? "" : URLFileSystem.getFileName(_url);
  }

  @Override
  public String getLongLabel()
  {
    return _url == null ? getShortLabel() : URLFileSystem.getPlatformPathName(_url);
  }

  @Override
  public void attach(Observer observer)
  {
    if (!_observers.contains(observer))
      _observers.add(observer);
  }

  @Override
  public void detach(Observer observer)
  {
    _observers.remove(observer);
  }

  @Override
  public void notifyObservers(Object observed, UpdateMessage change)
  {
    for (Observer o : _observers)
      o.update(observed, change);
  }

  @Override
  public String toString()
  {
    return getShortLabel();
  }
}
