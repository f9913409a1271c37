// Stand-in for the REST engine's reading of an HTTP request: one resource request (single mode)
// whose operation follows the HTTP method (a GET of ".../describe" describes), with the request's
// query parameters, body and precondition (If-Match, If-None-Match). Batch requests are not read
// by this engine.
package oracle.adf.internal.model.rest.core.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.Condition;
import oracle.adf.internal.model.rest.core.common.EntityContentMapping;
import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.ResourceContextItem;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;
import oracle.adf.internal.model.rest.core.http.header.RequestHeader;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;
import oracle.adf.internal.model.rest.core.payload.ParserFactory;
import oracle.adf.internal.model.rest.core.payload.PayloadType;

final class HttpResourceContextProvider implements ResourceContextProvider
{
  static final String FRAMEWORK_VERSION_HEADER = "REST-Framework-Version";
  private static final String SINGLE_EXECUTION = "Single Execution";

  private final HttpRequestData requestData;

  HttpResourceContextProvider(HttpRequestData requestData)
  {
    this.requestData = requestData;
  }

  public Mode getMode()
  {
    return Mode.SINGLE;
  }

  public EntityContentMapping getEntityContentMapping()
  {
    return new EntityContentMapping(header(RequestHeader.Type.Accept.getName()));
  }

  public PayloadType getPayloadType()
  {
    return PayloadType.fromContentType(requestData.getRequestContentType());
  }

  public FrameworkVersion getFrameworkVersion()
  {
    FrameworkVersion v = FrameworkVersion.fromHeaderValue(header(FRAMEWORK_VERSION_HEADER));
    return v == null ? FrameworkVersion.DEFAULT : v;
  }

  public InputStream getInputStream()
  {
    switch (requestData.getHttpMethodType())
    {
      case POST:
      case PUT:
      case PATCH:
        return requestData.getIn();
      default:
        return null;
    }
  }

  public Iterator<ResourceContextItem> createResourceContextItemIterator(ParserFactory parserFactory)
  {
    String ifMatch = header(RequestHeader.Type.IfMatch.getName());
    String ifNoneMatch = header(RequestHeader.Type.IfNoneMatch.getName());
    Condition condition = ifMatch != null ? new Condition(unquote(ifMatch), true) :
                          ifNoneMatch != null ? new Condition(unquote(ifNoneMatch), false) : null;
    // a GET whose last segment is "describe" describes the resource the path before it names
    String path = requestData.getPathInfo();
    boolean describe =
      requestData.getHttpMethodType() == HttpMethod.Type.GET && path != null && path.endsWith("/describe");
    ResourceContextItem item =
      new ResourceContextItem(SINGLE_EXECUTION, describe ? OperationType.DESCRIPTION : operationType(), null,
                              describe ? path.substring(0, path.lastIndexOf('/')) : path,
                              requestData.getParameterMap(), getInputStream(), null, condition,
                              requestData.getHttpMethodType().name());
    return Collections.singletonList(item).iterator();
  }

  private OperationType operationType()
  {
    switch (requestData.getHttpMethodType())
    {
      case POST:
        return OperationType.CREATION;
      case PUT:
        return OperationType.REPLACEMENT;
      case PATCH:
        return OperationType.UPDATE;
      case DELETE:
        return OperationType.DELETION;
      default:
        return OperationType.REPRESENTATION;
    }
  }

  private String header(String name)
  {
    return header(requestData, name);
  }

  /**
   * @return the first value of the header (name case ignored), or null
   */
  static String header(HttpRequestData requestData, String name)
  {
    Map<String, List<String>> headers = requestData.getRequestHeaders();
    if (headers == null)
      return null;
    for (Map.Entry<String, List<String>> header : headers.entrySet())
    {
      if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty())
        return header.getValue().get(0);
    }
    return null;
  }

  private static String unquote(String etag)
  {
    return etag.length() > 1 && etag.startsWith("\"") && etag.endsWith("\"") ? etag.substring(1, etag.length() - 1) : etag;
  }
}
