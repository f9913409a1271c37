// Stands in for the IDE's Project: a .jpr file (java.util.Properties text) whose folder holds its files.
package oracle.ide.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;

public class Project extends Node implements DataContainer
{
  private final HashStructure _properties = HashStructure.newInstance();
  private final HashStructure _transient = HashStructure.newInstance();
  private final List<Element> _children = new ArrayList<Element>();

  public Project()
  {
  }

  /** Reads the project's properties from its file, when the file exists. */
  @Override
  protected void openImpl() throws IOException
  {
    URL url = getURL();
    if (url != null && URLFileSystem.exists(url))
    {
      Properties p = new Properties();
      try (InputStream in = URLFileSystem.openInputStream(url))
      {
        p.load(in);
      }
      for (String key : p.stringPropertyNames())
        _properties.putString(key, p.getProperty(key));
    }
  }

  @Override
  protected void saveImpl() throws IOException
  {
    Properties p = new Properties();
    for (String key : _properties.keySet())
      if (_properties.getString(key) != null)
        p.setProperty(key, _properties.getString(key));
    try (OutputStream out = URLFileSystem.openOutputStream(getURL()))
    {
      p.store(out, null);
    }
  }

  /** The project's saved properties. */
  public HashStructure getProperties()
  {
    return _properties;
  }

  public HashStructure getUserPropertiesOnly()
  {
    return _properties;
  }

  /** Properties that live only while the IDE runs. */
  public HashStructure getTransientProperties()
  {
    return _transient;
  }

  /** The folder of the project file. */
  public URL getBaseDirectory()
  {
    return URLFileSystem.getParent(getURL());
  }

  @Override
  public Iterator<Element> getChildren()
  {
    synchronized (_children)
    {
      return new ArrayList<Element>(_children).iterator();
    }
  }

  @Override
  public boolean mayHaveChildren()
  {
    return true;
  }

  @Override
  public boolean containsChild(Element child)
  {
    synchronized (_children)
    {
      return _children.contains(child);
    }
  }

  @Override
  public boolean add(Element child)
  {
    synchronized (_children)
    {
      if (_children.contains(child))
        return false;
      _children.add(child);
    }
    UpdateMessage.fireChildAdded(this, child);
    return true;
  }

  @Override
  public boolean remove(Element child)
  {
    synchronized (_children)
    {
      if (!_children.remove(child))
        return false;
    }
    UpdateMessage.fireChildRemoved(this, child);
    return true;
  }

  /** Removes the node from the project, and when asked, from the node cache too. */
  public void remove(Node node, boolean closeAndRemoveFromCache)
  {
    remove(node);
    if (closeAndRemoveFromCache)
    {
      try
      {
        node.close();
      }
      catch (IOException e)
      {
        // the node is dropped from the cache all the same
      }
      NodeFactory.remove(node);
    }
  }

  @Override
  public int size()
  {
    synchronized (_children)
    {
      return _children.size();
    }
  }
}
