// Stands in for the IDE's start-up: reads the extension manifests, creates each class they name and
// calls it as the IDE would, then opens the workspaces named on the command line.
package oracle.ide;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.Extension;
import javax.ide.util.MetaClass;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.TechId;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;

import org.w3c.dom.Element;

public final class IdeHost
{
  private static final Map<String, List<Object>> INSTANCES = new LinkedHashMap<String, List<Object>>();
  private static final Map<Element, Object> BY_ELEMENT = new LinkedHashMap<Element, Object>();
  private static boolean _started;

  private IdeHost()
  {
  }

  /** The objects created for the hook elements of this name, in manifest order. */
  public static synchronized List<Object> getInstances(String hookName)
  {
    List<Object> list = INSTANCES.get(hookName);
    return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
  }

  /** The object created for the manifest's hook element, or null. */
  public static synchronized Object getInstance(Element hook)
  {
    return BY_ELEMENT.get(hook);
  }

  /** Starts the IDE once: reads the manifests the class loader finds and runs their hooks. */
  public static void start(ClassLoader loader, PrintStream log) throws IOException
  {
    synchronized (IdeHost.class)
    {
      if (_started)
        return;
      _started = true;
    }
    ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
    registry.loadAll(loader);
    for (Extension e : registry.getExtensions())
      log.println("extension " + e);
    registerTechnologies(registry);
    for (Element hook : registry.getHookElements())
    {
      String clazz = hook.getAttribute("class");
      if (clazz.isEmpty())
        continue;
      Extension owner = registry.getOwner(hook);
      try
      {
        Object instance = new MetaClass(owner.getClassLoader(), clazz).newInstance();
        call(hook, instance, owner.getClassLoader());
        synchronized (IdeHost.class)
        {
          INSTANCES.computeIfAbsent(hook.getLocalName(), k -> new ArrayList<Object>()).add(instance);
          BY_ELEMENT.put(hook, instance);
        }
        log.println(hook.getLocalName() + " " + clazz);
      }
      catch (ReflectiveOperationException | LinkageError | RuntimeException e)
      {
        log.println(hook.getLocalName() + " " + clazz + " failed: " + e);
      }
    }
  }

  /** Calls a created hook object as the IDE does for its kind of hook. */
  private static void call(Element hook, Object instance, ClassLoader loader) throws ClassNotFoundException
  {
    String kind = hook.getLocalName();
    if ("addin".equals(kind))
    {
      ((Addin) instance).initialize();
    }
    else if ("node-listener".equals(kind))
    {
      Class<?> type = Class.forName(hook.getAttribute("source-class"), true, loader);
      Node.addNodeListenerForTypeHierarchy(type, (NodeListener) instance);
    }
    else if ("debugger-extender".equals(kind))
    {
      oracle.ide.runner.Debugger.getDebugger().addDebuggerExtender((oracle.ide.runner.DebuggerExtenderDeclarator) instance);
    }
  }

  private static void registerTechnologies(ExtensionRegistry registry)
  {
    TechnologyRegistry techs = TechnologyRegistry.getInstance();
    for (Element e : registry.getTechnologyElements())
    {
      List<TechId> deps = new ArrayList<TechId>();
      for (String key : e.getAttribute("depends").split(","))
      {
        TechId dep = key.trim().isEmpty() ? null : techs.getTechId(key.trim());
        if (dep != null)
          deps.add(dep);
      }
      techs.registerTechnology(e.getAttribute("key"), e.getAttribute("name"), e.getAttribute("description"),
        registry.getOwner(e).getID(), deps.toArray(new TechId[0]));
    }
  }

  /** Opens the workspace file as the IDE's active workspace. */
  public static Workspace openWorkspace(File file) throws IOException
  {
    URL url = URLFactory.newFileURL(file);
    Workspace ws = NodeFactory.findOrCreateOrFail(Workspace.class, url);
    Ide.setActiveWorkspace(ws);
    ws.open();
    return ws;
  }

  /** java oracle.ide.IdeHost [workspace.jws ...] */
  public static void main(String[] args) throws IOException
  {
    start(Thread.currentThread().getContextClassLoader(), System.out);
    for (String arg : args)
    {
      Workspace ws = openWorkspace(new File(arg));
      System.out.println("opened " + ws.getLongLabel() + " with " + ws.size() + " project(s)");
    }
  }
}
