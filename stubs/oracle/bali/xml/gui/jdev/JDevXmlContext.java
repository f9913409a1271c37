// Stands in for the IDE's XML context of a node: one per XML file, its model read when first asked.
package oracle.bali.xml.gui.jdev;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;

public class JDevXmlContext extends XmlContext
{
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
    return CONTEXTS.computeIfAbsent(url, u -> {
      try
      {
        return new JDevXmlContext(new Context(context), XmlModel.read(u));
      }
      catch (IOException e)
      {
        return null;
      }
    });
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

  /** The model of another XML file, relative to this one's project. */
  public XmlModel getRelatedXmlModel(URL url)
  {
    Context c = new Context(_ideContext);
    c.setNode(oracle.ide.model.NodeFactory.findOrCreateOrFail(oracle.bali.xml.addin.XMLSourceNode.class, url));
    JDevXmlContext x = getXmlContext(c);
    return x == null ? null : x.getModel();
  }
}
