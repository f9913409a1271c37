// Stands in for the IDE extension API's visitor of manifest elements.
package javax.ide.extension;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ElementVisitor
{
  private static final Logger LOG = Logger.getLogger(ElementVisitor.class.getName());

  public void start(ElementStartContext context)
  {
  }

  public void end(ElementStartContext context)
  {
  }

  protected void log(ElementStartContext context, Level level, String message)
  {
    LOG.log(level, context.getElementName() + " in " + context.getExtension().getID() + ": " + message);
  }

  /** The class loader of the extension whose manifest holds the element. */
  protected ClassLoader getMetaClassLoader(ElementStartContext context)
  {
    return context.getExtension().getClassLoader();
  }

  /** Visits the element with this visitor, then its children with the visitors registered for them. */
  public static void visit(Element element, Extension extension, ElementVisitor visitor)
  {
    ElementStartContext context = new ElementStartContext(element, extension);
    visitor.start(context);
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        Element child = (Element) n;
        ElementVisitor v = context.childVisitor(new ElementStartContext(child, extension).getElementName());
        if (v != null)
          visit(child, extension, v);
      }
    }
    visitor.end(context);
  }
}
