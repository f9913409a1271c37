// Stands in for the IDE's node of a web project's deployment descriptor (WEB-INF/web.xml under the HTML root).
package oracle.jdeveloper.xml.j2ee.war;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

public class WebAppNode extends XMLSourceNode
{
  /** The project's WEB-INF/web.xml. */
  static URL descriptorURL(Project project, String name)
  {
    return URLFactory.newURL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF/" + name);
  }

  /** The node of the project's web.xml, or null when the project has none. */
  public static WebAppNode findInElement(Project project)
  {
    URL url = descriptorURL(project, "web.xml");
    return URLFileSystem.exists(url) ? NodeFactory.findOrCreateOrFail(WebAppNode.class, url) : null;
  }
}
