// Stands in for the IDE's XML context of a node: one per XML file, its model read when first asked, and
// each new context set up by the manifests' xml-context-setup-hook classes.
package oracle.bali.xml.gui.jdev;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlContextSetupHook;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.IdeHost;

public class JDevXmlContext extends XmlContext
{
  /** The manifest element naming the classes set up on each new XML context. */
  public static final String SETUP_HOOK = "xml-context-setup-hook";

  private static final Map<URL, JDevXmlContext> CONTEXTS = new ConcurrentHashMap<URL, JDevXmlContext>();

  private final Context _ideContext;

  private JDevXmlContext(Context ideContext, XmlModel model)
  {
    super(model);
    _ideContext = ideContext;
  }

  /** The XML context of the context's node, or null when the node is not a readable XML file. */
  public static JDevXmlContext getXmlContext(Context context)
  {
    if (context == null || context.getNode() == null || context.getNode().getURL() == null)
      return null;
    URL url = context.getNode().getURL();
    JDevXmlContext x = CONTEXTS.get(url);
    if (x != null)
      return x;
    try
    {
      x = new JDevXmlContext(new Context(context), XmlModel.read(url));
    }
    catch (IOException e)
    {
      return null;
    }
    JDevXmlContext old = CONTEXTS.putIfAbsent(url, x);
    if (old != null)
      return old;
    for (Object hook : IdeHost.getInstances(SETUP_HOOK))
      ((XmlContextSetupHook) hook).setup(x);
    return x;
  }

  /** Forgets the file's context (its model is read again when next asked). */
  public static void release(URL url)
  {
    CONTEXTS.remove(url);
  }

  public Context getIdeContext()
  {
    return _ideContext;
  }

  /** A new IDE context on the file's node. */
  public Context createContext()
  {
    return new Context(_ideContext);
  }

  /** The node of the file, or null when it is not an XML source node. */
  public XMLSourceNode getIdeDocument()
  {
    Object node = _ideContext.getNode();
    return node instanceof XMLSourceNode ? (XMLSourceNode) node : null;
  }

  /** The model of another XML file, relative to this one's project. */
  public XmlModel getRelatedXmlModel(URL url)
  {
    Context c = new Context(_ideContext);
    c.setNode(oracle.ide.model.NodeFactory.findOrCreateOrFail(oracle.bali.xml.addin.XMLSourceNode.class, url));
    JDevXmlContext x = getXmlContext(c);
    return x == null ? null : x.getModel();
  }
}
