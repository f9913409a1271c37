// Stands in for the IDE's node of the app server's web descriptor (WEB-INF/weblogic.xml beside web.xml).
package oracle.jdeveloper.xml.wl.war;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

public class WeblogicWebAppNode extends XMLSourceNode
{
  public static final String ROOT = "weblogic-web-app";

  private static URL url(Project project)
  {
    return URLFactory.newURL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF/weblogic.xml");
  }

  /** The node of the project's weblogic.xml, or null when the project has none. */
  public static WeblogicWebAppNode findInElement(Project project)
  {
    URL url = url(project);
    return URLFileSystem.exists(url) ? NodeFactory.findOrCreateOrFail(WeblogicWebAppNode.class, url) : null;
  }

  /**
   * The node of the project's weblogic.xml; when create is set and there is none, a new one whose model
   * holds an empty weblogic-web-app (the file is written when the node is saved).
   */
  public static WeblogicWebAppNode findOrCreateIn(Project project, boolean create, boolean open)
  {
    WeblogicWebAppNode node = findInElement(project);
    if (node != null || !create)
      return node;
    node = NodeFactory.findOrCreateOrFail(WeblogicWebAppNode.class, url(project));
    XmlModel model = node.getModel(project);
    if (model.getDocument().getDocumentElement() == null)
      model.getDocument().appendChild(model.getDocument().createElementNS(null, ROOT));
    node.markDirty(true);
    return node;
  }

  /** Takes the model's changes as the node's: the node is saved with them. */
  public void commit()
  {
    markDirty(true);
  }
}
