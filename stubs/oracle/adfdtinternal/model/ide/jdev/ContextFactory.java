// Stands in for the IDE's factory of a project's data-binding design-time context: one per project, holding the
// page definitions (XML files whose root is pageDefinition) under the project's source path, named by their path
// ("view/pageDefs/mainPageDef.xml" is "view.pageDefs.mainPageDef"), each on its file node's model.
package oracle.adfdtinternal.model.ide.jdev;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.adfdtinternal.model.ide.objects.PageDefinitionNodeObject;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.PathsConfiguration;

import org.w3c.dom.Element;

public final class ContextFactory
{
  private static final Map<Project, ModelDesignTimeContext> CONTEXTS = new WeakHashMap<Project, ModelDesignTimeContext>();

  private ContextFactory()
  {
  }

  /** The project's context, with the page definitions its source path holds now. */
  public static synchronized ModelDesignTimeContext create(Project project)
  {
    ModelDesignTimeContext context = CONTEXTS.computeIfAbsent(project, p -> new ModelDesignTimeContext());
    for (URL root : PathsConfiguration.getInstance(project).getProjectSourcePath())
      addPageDefinitions(project, context, root, root);
    return context;
  }

  private static void addPageDefinitions(Project project, ModelDesignTimeContext context, URL root, URL dir)
  {
    for (URL url : URLFileSystem.list(dir))
    {
      String path = URLFileSystem.toRelativeSpec(url, root);
      if (URLFileSystem.isDirectory(url))
        addPageDefinitions(project, context, root, url);
      else if (path.endsWith(".xml"))
      {
        String fullName = path.substring(0, path.length() - 4).replace('/', '.');
        if (context.getPageDefintionService().findPageDefinition(fullName) == null && isPageDefinition(url))
          addPageDefinition(project, context, url, fullName);
      }
    }
  }

  private static boolean isPageDefinition(URL url)
  {
    try
    {
      Element root = XmlModel.read(url).getDocument().getDocumentElement();
      return root != null && "pageDefinition".equals(root.getLocalName());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** Reads the page definition on its file node (a node made for it unless the file is open as another kind). */
  private static void addPageDefinition(Project project, ModelDesignTimeContext context, URL url, String fullName)
  {
    Node node;
    try
    {
      node = NodeFactory.findOrCreate(BindingContainerXmlNode.class, url);
    }
    catch (ReflectiveOperationException e)
    {
      return;
    }
    XmlModel model = node instanceof BindingContainerXmlNode ? ((BindingContainerXmlNode) node).getModel(project) : null;
    if (model == null)
      return;
    PageDefinition pageDef = new PageDefinition(fullName, model.getDocument(), context);
    pageDef.setNodeObject(new PageDefinitionNodeObject(project, (BindingContainerXmlNode) node, pageDef));
    context.getPageDefintionService().addPageDefinition(pageDef);
  }
}
