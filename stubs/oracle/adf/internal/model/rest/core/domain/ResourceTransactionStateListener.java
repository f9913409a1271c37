// Stand-in for the REST engine's listener that reads the resource of a request again once the
// transaction that changed it has committed.
package oracle.adf.internal.model.rest.core.domain;

import oracle.adf.internal.model.rest.core.lifecycle.ResourceProcessingContext;
import oracle.jbo.TransactionStateListener;

public class ResourceTransactionStateListener implements TransactionStateListener
{
  private final ResourceProcessingContext context;

  public ResourceTransactionStateListener(ResourceProcessingContext context)
  {
    this.context = context;
  }

  public ResourceProcessingContext getContext()
  {
    return context;
  }
}
