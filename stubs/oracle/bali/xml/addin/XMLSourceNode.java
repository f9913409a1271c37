// Stands in for the IDE XML editor's node of an XML (or markup) file: its XML context and model, saved from the
// model when it was changed.
package oracle.bali.xml.addin;

import java.io.IOException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class XMLSourceNode extends Node
{
  /** The XML context of the context's node, or null when it is not a readable XML file. */
  public static XmlContext getXmlContext(Context context)
  {
    return JDevXmlContext.getXmlContext(context);
  }

  /** The node's model, in the project. */
  public XmlModel getModel(Project project)
  {
    XmlContext context = getXmlContext(new Context(null, null, project, this));
    return context == null ? null : context.getModel();
  }

  /** A changed node writes its model's document to the file. */
  @Override
  protected void saveImpl() throws IOException
  {
    if (!isDirty())
      return;
    XmlContext context = getXmlContext(Context.newIdeContext(this));
    if (context != null)
      context.getModel().write();
  }
}
