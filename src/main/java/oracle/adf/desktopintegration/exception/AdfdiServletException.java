package oracle.adf.desktopintegration.exception;

/**
 * Wraps an unexpected failure met while the servlet served a request.
 */
public class AdfdiServletException extends DIRuntimeException
{
  public AdfdiServletException(Throwable cause)
  {
    // No parameters, so the message is fixed and the detail is in the cause.
    super("EXC_UNKNOWN_ADFDI_ERROR", null, cause);
  }

  private static final long serialVersionUID = 1L;
}
