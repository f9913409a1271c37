package oracle.adf.view.rich.remote;

import java.io.Serializable;

import javax.faces.context.ExternalContext;

/**
 * Runs a task of a remote application request, with the parameters its invocation carries. Every task is validated first; a non-null result
 * of validateExecution fails the request. INVOKE requests then call invoke; EXECUTE requests call
 * beginExecute, run the request through the application, and call endExecute in reverse order.
 */
public interface TaskHandler
{
  /**
   * Return null to let the request go on; any other value is the answer that fails it.
   */
  public Serializable validateExecution(ExternalContext ec, Object params);

  public Serializable invoke(ExternalContext ec, Object params);

  public void beginExecute(ExternalContext ec, Object params);

  /**
   * Called in the reverse order of beginExecute over the request's tasks.
   */
  public Serializable endExecute(ExternalContext ec, Object params);
}
