package oracle.adfinternal.view.rich.remote.handler.message;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * The faces messages of a remote region's content: the messages of its components (rendered with
 * the content) and the global ones, which the consumer's page shows.
 */
public class FacesMessageHandlerResult implements Serializable
{
  public void addMessage(String clientId, FacesMessage message)
  {
    FacesMessageBean bean = new FacesMessageBean(clientId, message);
    // The client id alone decides the list: null means global, anything else means a component
    // message.
    if (clientId == null)
      _nonRenderMessages.add(bean);
    else
      _renderMessages.add(bean);
  }

  /**
   * The messages of the content's components (a list the caller may change).
   */
  public List<FacesMessageBean> getRenderMessages()
  {
    // Returned live; mergeRenderMessages and applyRemainingMessages see any changes the caller
    // makes.
    return _renderMessages;
  }

  /**
   * Adds the global messages to the consumer's request.
   */
  public void applyNonRenderMessages(FacesContext context)
  {
    // Added with a null client id, so they stay global on the consumer.
    for (FacesMessageBean bean : _nonRenderMessages)
      context.addMessage(null, bean.getMessage());
  }

  /**
   * Adds the component messages still held to the consumer's request.
   */
  public void applyRemainingMessages(FacesContext context)
  {
    for (FacesMessageBean bean : _renderMessages)
      context.addMessage(bean.getClientId(), bean.getMessage());
  }

  /**
   * Takes over the component messages of an earlier result of the same region that this one
   * lacks.
   */
  public void mergeRenderMessages(FacesMessageHandlerResult earlier)
  {
    if (earlier == null)
      return;
    // Only component messages are merged; the earlier result's global messages are not carried
    // over.
    for (FacesMessageBean bean : earlier._renderMessages)
    {
      // _contains also scans beans added earlier in this loop, so a message repeated within
      // earlier is added only once.
      if (!_contains(bean))
        _renderMessages.add(bean);
    }
  }

  private boolean _contains(FacesMessageBean other)
  {
    for (FacesMessageBean bean : _renderMessages)
    {
      FacesMessage a = bean.getMessage();
      FacesMessage b = other.getMessage();
      // Matches on client id, summary and detail; severity is not compared. String.valueOf turns
      // null into "null", so two nulls compare equal.
      if (String.valueOf(bean.getClientId()).equals(String.valueOf(other.getClientId())) &&
          String.valueOf(a.getSummary()).equals(String.valueOf(b.getSummary())) &&
          String.valueOf(a.getDetail()).equals(String.valueOf(b.getDetail())))
        return true;
    }
    return false;
  }

  private final ArrayList<FacesMessageBean> _renderMessages = new ArrayList<FacesMessageBean>();
  private final ArrayList<FacesMessageBean> _nonRenderMessages =
    new ArrayList<FacesMessageBean>();
  private static final long serialVersionUID = 1L;
}
