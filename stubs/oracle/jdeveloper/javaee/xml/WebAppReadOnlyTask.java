// Stands in for the IDE's read of a web.xml model: runs under the model's read lock on its web-app root.
package oracle.jdeveloper.javaee.xml;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;

public abstract class WebAppReadOnlyTask<T>
{
  protected abstract T performTask(WebAppType webApp);

  public T run(XmlContext context)
  {
    XmlModel model = context.getModel();
    model.acquireReadLock();
    try
    {
      return performTask(new WebAppType(model.getDocument().getDocumentElement()));
    }
    finally
    {
      model.releaseReadLock();
    }
  }
}
