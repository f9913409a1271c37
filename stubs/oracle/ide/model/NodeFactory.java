// Stands in for the IDE's node cache: one Node per URL, its class chosen by the file's extension.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

public final class NodeFactory
{
  private static final Map<URL, Node> NODES = new LinkedHashMap<URL, Node>();
  private static final Map<String, Class<? extends Node>> BY_EXTENSION =
    new LinkedHashMap<String, Class<? extends Node>>();

  static
  {
    BY_EXTENSION.put(".jws", Workspace.class);
    BY_EXTENSION.put(".jpr", Project.class);
    BY_EXTENSION.put(".xml", oracle.bali.xml.addin.XMLSourceNode.class);
    BY_EXTENSION.put(".jspx", oracle.bali.xml.addin.XMLSourceNode.class);
    BY_EXTENSION.put(".jsp", oracle.bali.xml.addin.XMLSourceNode.class);
    BY_EXTENSION.put(".html", oracle.bali.xml.addin.XMLSourceNode.class);
    BY_EXTENSION.put(".jsff", oracle.adfdtinternal.view.rich.fragment.FragmentSourceNode.class);
  }

  private NodeFactory()
  {
  }

  /** Names the Node class the factory creates for files with the extension (".xml", ...). */
  public static void registerExtension(String extension, Class<? extends Node> nodeClass)
  {
    synchronized (NODES)
    {
      BY_EXTENSION.put(extension, nodeClass);
    }
  }

  public static Node find(URL url)
  {
    synchronized (NODES)
    {
      return url == null ? null : NODES.get(url);
    }
  }

  public static Node findOrCreate(URL url) throws IllegalAccessException, InstantiationException
  {
    Class<? extends Node> type = Node.class;
    String name = URLFileSystem.getFileName(url);
    synchronized (NODES)
    {
      for (Map.Entry<String, Class<? extends Node>> e : BY_EXTENSION.entrySet())
        if (name.endsWith(e.getKey()))
          type = e.getValue();
    }
    return findOrCreate(type, url);
  }

  public static Node findOrCreate(Class type, URL url) throws IllegalAccessException, InstantiationException
  {
    synchronized (NODES)
    {
      Node node = NODES.get(url);
      if (node == null)
      {
        try
        {
          node = (Node) type.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          InstantiationException ie = new InstantiationException(type.getName());
          ie.initCause(e);
          throw ie;
        }
        node.setURL(url);
        NODES.put(url, node);
      }
      return node;
    }
  }

  public static <T extends Node> T findOrCreateOrFail(Class<T> type, URL url)
  {
    try
    {
      return type.cast(findOrCreate(type, url));
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create a " + type.getName() + " for " + url, e);
    }
  }

  public static Iterator<Node> getOpenNodes()
  {
    Collection<Node> open = new ArrayList<Node>();
    synchronized (NODES)
    {
      for (Node n : NODES.values())
        if (n.isOpen())
          open.add(n);
    }
    return open.iterator();
  }

  public static void remove(Node node)
  {
    synchronized (NODES)
    {
      NODES.values().remove(node);
    }
  }

  static void rename(Node node, URL oldURL)
  {
    synchronized (NODES)
    {
      if (NODES.get(oldURL) == node)
      {
        NODES.remove(oldURL);
        NODES.put(node.getURL(), node);
      }
    }
  }
}
