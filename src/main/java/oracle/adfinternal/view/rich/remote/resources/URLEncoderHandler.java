package oracle.adfinternal.view.rich.remote.resources;

import java.io.Serializable;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;

/**
 * Tells the producer the URL prefixes under which the consumer serves the content's resources
 * (parameters: the prefix without state, the prefix with the region's resource token, the
 * consumer's session id), as request attributes.
 */
public class URLEncoderHandler implements TaskHandler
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
    // params must be an Object[] with at least two entries.
    Object[] args = (Object[]) params;
    // Set in beginExecute, so the prefixes are in place for the rest of the request.
    ec.getRequestMap().put(NON_STATE_PREFIX_ATTR, args[0]);
    ec.getRequestMap().put(STATEFUL_PREFIX_ATTR, args[1]);
  }

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    return null;
  }

  /**
   * Keys are qualified by the class name so they cannot collide with other request attributes.
   */
  public static final String NON_STATE_PREFIX_ATTR =
    URLEncoderHandler.class.getName() + ".NON_STATE_PREFIX";
  public static final String STATEFUL_PREFIX_ATTR =
    URLEncoderHandler.class.getName() + ".STATEFUL_PREFIX";
}
