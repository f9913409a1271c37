// Stands in for the IDE's change of a web.xml model: runs in a transaction of the model on its web-app root,
// committed when the task ends and rolled back when it fails; the file's node is then marked changed.
package oracle.jdeveloper.javaee.xml;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;

public abstract class WebAppTask
{
  private final String _name;

  public WebAppTask(String name)
  {
    _name = name;
  }

  protected abstract void performTask(WebAppType webApp) throws XmlCommitException;

  public void run(XmlContext context) throws XmlCommitException
  {
    XmlModel model = context.getModel();
    model.startTransaction(_name);
    boolean committed = false;
    try
    {
      performTask(new WebAppType(model.getDocument().getDocumentElement()));
      model.commitTransaction();
      committed = true;
    }
    finally
    {
      if (!committed)
        model.rollbackTransaction();
    }
    if (context instanceof JDevXmlContext && ((JDevXmlContext)context).getIdeDocument() != null)
      ((JDevXmlContext)context).getIdeDocument().markDirty(true);
  }
}
