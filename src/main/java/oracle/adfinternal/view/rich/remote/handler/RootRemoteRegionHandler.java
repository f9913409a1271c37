package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import java.util.List;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;
import oracle.adf.view.rich.resource.PageResource;

/**
 * The remote region's part of a request to the producer (parameters: the region's client id, the
 * consumer's locale and the page resources the consumer has of it): the answer, besides the
 * streamed markup, is the region's response bean, which keeps those resources.
 */
public class RootRemoteRegionHandler implements TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    // There is no setup step, so invoke builds the same bean that endExecute does.
    return endExecute(ec, params);
  }

  public void beginExecute(ExternalContext ec, Object params)
  {
  }

  @SuppressWarnings("unchecked")
  public Serializable endExecute(ExternalContext ec, Object params)
  {
    // params must be an Object[]; any other type throws ClassCastException.
    Object[] args = (Object[]) params;
    RootRemoteRegionResponseBean bean = new RootRemoteRegionResponseBean();
    // Only the third entry is read. A shorter array or a null list gives a bean with no resources.
    if (args.length > 2 && args[2] != null)
      bean.getResourcesList().addAll((List<PageResource>) args[2]);
    return bean;
  }
}
