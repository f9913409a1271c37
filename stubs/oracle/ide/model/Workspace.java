// Stands in for the IDE's Workspace: a .jws file listing its projects' paths, one per line.
package oracle.ide.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;

public class Workspace extends Node implements DataContainer
{
  private final List<Element> _projects = new ArrayList<Element>();
  private Project _active;
  private final HashStructure _properties = HashStructure.newInstance();

  public Workspace()
  {
  }

  /**
   * This stub reads the workspace as plain text, one project path per line, skipping blank lines
   * and lines starting with '#'; the IDE's .jws files are XML.
   */
  @Override
  protected void openImpl() throws IOException
  {
    URL url = getURL();
    if (url == null || !URLFileSystem.exists(url))
      return;
    URL dir = URLFileSystem.getParent(url);
    try (BufferedReader in = new BufferedReader(
      new InputStreamReader(URLFileSystem.openInputStream(url), StandardCharsets.UTF_8)))
    {
      for (String line; (line = in.readLine()) != null; )
      {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
          continue;
        Project p = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newURL(dir, line));
        add(p);
        p.open();
      }
    }
  }

  @Override
  protected void saveImpl() throws IOException
  {
    URL dir = URLFileSystem.getParent(getURL());
    try (OutputStream out = URLFileSystem.openOutputStream(getURL());
         PrintStream ps = new PrintStream(out, true, "UTF-8"))
    {
      for (Element e : listProjects())
        ps.println(URLFileSystem.toRelativeSpec(((Project) e).getURL(), dir));
    }
  }

  @Override
  protected void closeImpl() throws IOException
  {
    for (Element e : listProjects())
      ((Project) e).close();
  }

  private List<Element> listProjects()
  {
    synchronized (_projects)
    {
      return new ArrayList<Element>(_projects);
    }
  }

  /** The workspace's settings (kept while the IDE runs). */
  public HashStructure getProperties()
  {
    return _properties;
  }

  public Project getActiveProject()
  {
    return _active;
  }

  public void setActiveProject(Project project)
  {
    _active = project;
  }

  @Override
  public Iterator<Element> getChildren()
  {
    return listProjects().iterator();
  }

  @Override
  public boolean mayHaveChildren()
  {
    return true;
  }

  @Override
  public boolean containsChild(Element child)
  {
    return listProjects().contains(child);
  }

  @Override
  public boolean add(Element child)
  {
    synchronized (_projects)
    {
      if (_projects.contains(child))
        return false;
      _projects.add(child);
      if (_active == null && child instanceof Project)
        _active = (Project) child;
    }
    UpdateMessage.fireChildAdded(this, child);
    return true;
  }

  @Override
  public boolean remove(Element child)
  {
    synchronized (_projects)
    {
      if (!_projects.remove(child))
        return false;
      if (_active == child)
        _active = null;
    }
    UpdateMessage.fireChildRemoved(this, child);
    return true;
  }

  @Override
  public int size()
  {
    return listProjects().size();
  }
}
