package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.FacesContext;

/**
 * The poll's settings the page reads: how long (minutes, the context parameter
 * oracle.adf.view.rich.poll.TIMEOUT) polling goes on without user activity; null when not set.
 */
final class PollRenderer
{
  private PollRenderer()
  {
  }

  static Integer getPollingTimeoutInitParameter()
  {
    String timeout = FacesContext.getCurrentInstance().getExternalContext()
                       .getInitParameter(POLL_TIMEOUT_PARAM);
    // An unset or blank parameter gives null.
    if (timeout == null || timeout.trim().isEmpty())
      return null;
    // Surrounding spaces are dropped, so " 10 " gives 10. A value that is not a whole number
    // throws NumberFormatException.
    return Integer.valueOf(timeout.trim());
  }

  static final String POLL_TIMEOUT_PARAM = "oracle.adf.view.rich.poll.TIMEOUT";
}
