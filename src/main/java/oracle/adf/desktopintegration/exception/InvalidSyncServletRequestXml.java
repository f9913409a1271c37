package oracle.adf.desktopintegration.exception;

/**
 * The XML of a request to the servlet is not valid.
 */
public class InvalidSyncServletRequestXml extends DIRuntimeException
{
  public InvalidSyncServletRequestXml()
  {
    // No cause, so the fixed message alone reports the invalid request XML.
    this(null);
  }

  public InvalidSyncServletRequestXml(Throwable cause)
  {
    super("EXC_INVALID_SYNCSERVLET_REQUEST", null, cause);
  }

  private static final long serialVersionUID = 1L;
}
