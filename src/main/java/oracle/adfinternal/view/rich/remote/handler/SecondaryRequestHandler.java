package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;

/**
 * Marks a request for content the consumer already shows (not a first fetch); the producer
 * answers it as any other, so each step does nothing.
 */
public class SecondaryRequestHandler implements TaskHandler
{
  /**
   * Every step returns null. A secondary request therefore adds no task result and never fails
   * validation.
   */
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

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    return null;
  }
}
