/*
 * Answers each HTTP request of a REST servlet. service maps the HTTP method to a known type, has
 * the subclass build the request data, wraps the servlet response and passes both to the
 * subclass's execute. An unknown method or an unparsable URI ends the request with an error status
 * before execute runs. The anti-CSRF flag is read once in init and only handed to subclasses. The
 * static helpers copy headers and attributes into maps and build the response wrapper that adds
 * configured headers before the status and headers are sent.
 */
package oracle.adf.internal.model.rest.core.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.internal.model.rest.core.http.header.DefaultHeaderConfigurator;
import oracle.adf.internal.model.rest.core.http.header.HeaderConfigurator;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;

/**
 * Base of the servlets that answer REST requests: turns each HTTP request into request data and
 * a response wrapper and hands them to execute.
 */
public abstract class BaseResourceServlet extends HttpServlet
{
  /**
   * Init parameter; "false" turns the anti-CSRF check off.
   */
  private static final String ANTI_CSRF = "anti-csrf";

  private boolean antiCSRFEnabled = true;

  @Override
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
    // Any value other than "false" in any case, including a missing parameter, keeps the check on.
    antiCSRFEnabled = !"false".equalsIgnoreCase(config.getInitParameter(ANTI_CSRF));
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    HttpMethod.Type type = HttpMethod.Type.fromName(request.getMethod());
    // fromName returns null for a method it does not know; no request data is built for it.
    if (type == null)
    {
      response.sendError(StatusCode.METHOD_NOT_ALLOWED.getCode());
      return;
    }
    HttpRequestData requestData;
    try
    {
      requestData = createRequestData(request, response, type);
    }
    catch (URISyntaxException e)
    {
      // Only a URI the subclass cannot parse gets bad-request status; an IOException from
      // createRequestData propagates out of service.
      response.sendError(StatusCode.BAD_REQUEST.getCode());
      return;
    }
    // Each request gets a new DefaultHeaderConfigurator, so its headers are added to every
    // response this method starts.
    execute(requestData, createResponseWrapper(response, new DefaultHeaderConfigurator()));
  }

  protected boolean isAntiCSRFEnabled()
  {
    return antiCSRFEnabled;
  }

  protected abstract HttpRequestData createRequestData(HttpServletRequest request, HttpServletResponse response,
                                                       HttpMethod.Type httpMethodType)
    throws IOException, URISyntaxException;

  protected abstract void execute(HttpRequestData requestData, RESTHttpResponseWrapper responseWrapper);

  /**
   * @return the request's headers by name (case ignored), each with all its values
   */
  public static Map<String, List<String>> createHeaderMapFromRequest(HttpServletRequest request)
  {
    // Case-insensitive ordering lets a lookup of "accept" find a header sent as "Accept".
    Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    Enumeration<String> names = request.getHeaderNames();
    // The container may return null instead of the header names, which yields an empty map.
    while (names != null && names.hasMoreElements())
    {
      String name = names.nextElement();
      headers.put(name, Collections.list(request.getHeaders(name)));
    }
    return headers;
  }

  protected static Map<String, Object> createAttributeMapFromRequest(HttpServletRequest request)
  {
    Map<String, Object> attributes = new HashMap<String, Object>();
    for (String name : Collections.list(request.getAttributeNames()))
    {
      attributes.put(name, request.getAttribute(name));
    }
    return attributes;
  }

  /**
   * @param configurator adds the headers every response carries; null for none
   */
  public static RESTHttpResponseWrapper createResponseWrapper(final HttpServletResponse response,
                                                              final HeaderConfigurator configurator)
  {
    return new RESTHttpResponseWrapper()
    {
      public void setupResponseHeaders(int status, Map<String, List<String>> headers)
      {
        // The map is copied so that the configurator's additions leave the caller's map unchanged;
        // the value lists themselves are shared, not copied.
        Map<String, List<String>> all = new HashMap<String, List<String>>(headers);
        if (configurator != null)
          configurator.configure(all);
        response.setStatus(status);
        for (Map.Entry<String, List<String>> header : all.entrySet())
        {
          // addHeader keeps earlier values, so a header with several values is sent once for each
          // value.
          for (String value : new ArrayList<String>(header.getValue()))
            response.addHeader(header.getKey(), value);
        }
      }

      public OutputStream getOutputStream() throws IOException
      {
        return response.getOutputStream();
      }
    };
  }
}
