/*
 * Collects the faces messages of a remote region's content on the producer into a
 * FacesMessageHandlerResult for the consumer. beginExecute stores an empty result under a request
 * attribute and queues a task that, after the render response phase, copies the messages of each
 * client id into it. endExecute reads that attribute back, so it only sees collected messages when
 * beginExecute ran earlier in the same request.
 */
package oracle.adfinternal.view.rich.remote.handler.message;

import java.io.Serializable;

import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.remote.TaskHandler;
import oracle.adfinternal.view.faces.context.RichPhaseListener;

/**
 * Brings the faces messages of a remote region's content back to the consumer: after the
 * producer's page rendered, its messages are collected into the answer.
 */
public class FacesMessageHandler implements TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    // invoke collects nothing and answers with an empty result.
    return new FacesMessageHandlerResult();
  }

  public void beginExecute(final ExternalContext ec, Object params)
  {
    final FacesMessageHandlerResult result = new FacesMessageHandlerResult();
    ec.getRequestMap().put(_RESULT_KEY, result);
    RichPhaseListener.queueTaskForAfterPhase(ec, PhaseId.RENDER_RESPONSE, new Runnable()
    {
      public void run()
      {
        FacesContext context = FacesContext.getCurrentInstance();
        Iterator<String> clientIds = context.getClientIdsWithMessages();
        while (clientIds.hasNext())
        {
          String clientId = clientIds.next();
          Iterator<FacesMessage> messages = context.getMessages(clientId);
          while (messages.hasNext())
            result.addMessage(clientId, messages.next());
        }
      }
    });
  }

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    FacesMessageHandlerResult result = (FacesMessageHandlerResult) ec.getRequestMap().get(_RESULT_KEY);
    // When beginExecute never stored a result, an empty one is returned, never null.
    return (result == null) ? new FacesMessageHandlerResult() : result;
  }

  private static final String _RESULT_KEY = FacesMessageHandler.class.getName();
}
