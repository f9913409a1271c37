package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.util.Map;

import javax.faces.context.ExternalContext;

/**
 * Runs a task of a remote application request. Every task is validated first; a non-null result
 * of validateExecution fails the request. INVOKE requests then call invoke; EXECUTE requests call
 * beginExecute, run the request through the application, and call endExecute in reverse order.
 */
public interface TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Map<String, Serializable> params);

  public Serializable invoke(ExternalContext ec, Map<String, Serializable> params);

  public void beginExecute(ExternalContext ec, Map<String, Serializable> params);

  public Serializable endExecute(ExternalContext ec, Map<String, Serializable> params);
}
