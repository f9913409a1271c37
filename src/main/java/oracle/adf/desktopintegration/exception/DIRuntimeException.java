package oracle.adf.desktopintegration.exception;

import oracle.adf.desktopintegration.res.ServletErrorResources;
import oracle.adf.desktopintegration.util.ResourceHelper;

/**
 * An unchecked failure of the desktop integration servlet, its message taken from
 * ServletErrorResources in the user's locale.
 */
public class DIRuntimeException extends RuntimeException
{
  public DIRuntimeException(String msgKey, Object[] params, Throwable cause)
  {
    // The message is looked up and formatted once, here, so it stays in the locale that was
    // current at construction.
    super(ResourceHelper.getErrString(ServletErrorResources.class, msgKey, params), cause);
  }

  private static final long serialVersionUID = 1L;
}
