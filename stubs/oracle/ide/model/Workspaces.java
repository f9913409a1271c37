// Stands in for the IDE's list of open workspaces (the root of its application tree).
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Workspaces extends Node implements DataContainer
{
  private final List<Element> _workspaces = new ArrayList<Element>();

  private List<Element> list()
  {
    synchronized (_workspaces)
    {
      return new ArrayList<Element>(_workspaces);
    }
  }

  /** The workspaces; the iterator's remove takes a workspace out of the list. */
  @Override
  public Iterator<Element> getChildren()
  {
    Iterator<Element> it = list().iterator();
    return new Iterator<Element>()
    {
      private Element _last;

      public boolean hasNext()
      {
        return it.hasNext();
      }

      public Element next()
      {
        return _last = it.next();
      }

      public void remove()
      {
        synchronized (_workspaces)
        {
          _workspaces.remove(_last);
        }
      }
    };
  }

  @Override
  public boolean mayHaveChildren()
  {
    return true;
  }

  @Override
  public boolean containsChild(Element child)
  {
    return list().contains(child);
  }

  @Override
  public boolean add(Element child)
  {
    synchronized (_workspaces)
    {
      if (_workspaces.contains(child))
        return false;
      _workspaces.add(child);
    }
    UpdateMessage.fireChildAdded(this, child);
    return true;
  }

  public boolean add(Workspace workspace)
  {
    return add((Element) workspace);
  }

  @Override
  public boolean remove(Element child)
  {
    synchronized (_workspaces)
    {
      if (!_workspaces.remove(child))
        return false;
    }
    UpdateMessage.fireChildRemoved(this, child);
    return true;
  }

  public boolean remove(Workspace workspace)
  {
    return remove((Element) workspace);
  }

  @Override
  public int size()
  {
    return list().size();
  }

  @Override
  public String getShortLabel()
  {
    return "Applications";
  }
}
