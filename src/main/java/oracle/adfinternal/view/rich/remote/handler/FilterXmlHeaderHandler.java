package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;
import oracle.adfinternal.view.rich.remote.RemoteApplicationResponseWrapper;

/**
 * Drops the XML declaration the producer's page starts with from the content, which goes into
 * the consumer's page.
 */
public class FilterXmlHeaderHandler implements TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    return null;
  }

  public void beginExecute(ExternalContext ec, Object params)
  {
  }

  /**
   * Runs after the page has rendered, so the whole content, declaration included, is already in
   * the wrapper. Any other kind of response is left untouched.
   */
  public Serializable endExecute(ExternalContext ec, Object params)
  {
    Object response = ec.getResponse();
    if (response instanceof RemoteApplicationResponseWrapper)
      ((RemoteApplicationResponseWrapper) response).filterXmlHeader();
    return null;
  }
}
