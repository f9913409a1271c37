package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;

/**
 * Carries the popup state of a remote region's content through a request: the state the consumer
 * sends (parameter, when it has one) is the request attribute the content's popups read and
 * change, and comes back as the task's result.
 */
public class PopupRemoteRegionHandler implements TaskHandler
{
  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    // Without an array parameter there is no state to return, so the result is null.
    return (params instanceof Object[]) ? (Serializable) ((Object[]) params)[0] : null;
  }

  public void beginExecute(ExternalContext ec, Object params)
  {
    // Only an array parameter sets the attribute. Otherwise endExecute returns whatever the
    // request already holds under that key, or null.
    if (params instanceof Object[])
      ec.getRequestMap().put(POPUP_STATE_ATTR, ((Object[]) params)[0]);
  }

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    // Returns the state as the popups left it after rendering. A value that is not Serializable
    // fails this cast.
    return (Serializable) ec.getRequestMap().get(POPUP_STATE_ATTR);
  }

  public static final String POPUP_STATE_ATTR =
    PopupRemoteRegionHandler.class.getName() + ".POPUP_STATE";
}
