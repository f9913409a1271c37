package oracle.adf.desktopintegration.requesthandler;

/**
 * Picks the handler for a posted XML request by the name and version of its root element.
 */
public interface XmlRequestHandlerFactory
{
  /**
   * The version may be null; AdfdiServletRequest then writes its response without one.
   */
  XmlRequestHandler createRequestHandler(String elementName, String version);
}
