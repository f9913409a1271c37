// Stands in for the XML editor framework's task that changes a model's state other than its DOM (such as its
// selection), under the model's write lock.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

public abstract class NonDomMutationTransactionTask
{
  protected abstract void performTask(AbstractModel model) throws XmlCommitException;

  public void run(AbstractModel model) throws XmlCommitException
  {
    model.acquireWriteLock();
    try
    {
      performTask(model);
    }
    finally
    {
      model.releaseWriteLock();
    }
  }
}
