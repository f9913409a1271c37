/*
 * Carries one REST request as final fields set by the constructor and read back by getters, so the
 * REST code reads the same values whether they came from a servlet request or were supplied
 * directly. Nothing is checked, copied or derived here: the maps, the stream and the URI are the
 * caller's own objects.
 */
package oracle.adf.internal.model.rest.core.http;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.internal.model.rest.core.http.method.HttpMethod;

/**
 * One REST request, taken from the servlet request or built by a caller that runs requests
 * in-process.
 */
public class HttpRequestData
{
  private final String requestContentType;
  private final String contextPath;
  private final String handlerPath;
  private final String pathInfo;
  /**
   * With the raw Map type, entries are not checked at compile time; readers cast the names and
   * value arrays themselves.
   */
  private final Map parameterMap;
  /**
   * Lookups ignore case only when the caller passes a case-insensitive map, such as the one
   * createHeaderMapFromRequest builds.
   */
  private final Map<String, List<String>> requestHeaders;
  /**
   * The request body: there is one stream, so it can be read once in all, by whichever code reads
   * it first.
   */
  private final InputStream in;
  private final Locale locale;
  private final HttpMethod.Type httpMethodType;
  /**
   * A snapshot map of request attributes, not the live request, when built with
   * createAttributeMapFromRequest.
   */
  private final Map<String, Object> requestAttributes;
  private final String characterEncoding;
  private final URI requestURI;

  /**
   * @param handlerPath the path of the servlet that handles the request
   * @param parameterMap the query parameters, names to String arrays
   */
  public HttpRequestData(String requestContentType, String contextPath, String handlerPath, String pathInfo,
                         Map parameterMap, Map<String, List<String>> requestHeaders, InputStream in, Locale locale,
                         HttpMethod.Type httpMethodType, Map<String, Object> requestAttributes,
                         String characterEncoding, URI requestURI)
  {
    this.requestContentType = requestContentType;
    this.contextPath = contextPath;
    this.handlerPath = handlerPath;
    this.pathInfo = pathInfo;
    this.parameterMap = parameterMap;
    this.requestHeaders = requestHeaders;
    this.in = in;
    this.locale = locale;
    this.httpMethodType = httpMethodType;
    this.requestAttributes = requestAttributes;
    this.characterEncoding = characterEncoding;
    this.requestURI = requestURI;
  }

  public String getRequestContentType()
  {
    return requestContentType;
  }

  public String getContextPath()
  {
    return contextPath;
  }

  public String getHandlerPath()
  {
    return handlerPath;
  }

  public String getPathInfo()
  {
    return pathInfo;
  }

  public Map getParameterMap()
  {
    return parameterMap;
  }

  public Map<String, List<String>> getRequestHeaders()
  {
    return requestHeaders;
  }

  public InputStream getIn()
  {
    return in;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public HttpMethod.Type getHttpMethodType()
  {
    return httpMethodType;
  }

  public Map<String, Object> getRequestAttributes()
  {
    return requestAttributes;
  }

  public String getCharacterEncoding()
  {
    return characterEncoding;
  }

  public URI getRequestURI()
  {
    return requestURI;
  }
}
