// Stand-in for the REST engine's HTTP executor: runs the resource lifecycle for one HTTP request
// under a lifecycle monitor. The first path segment names the version ("latest" the latest one).
// With anti-CSRF on, a request that changes data must carry the X-Requested-By header.
package oracle.adf.internal.model.rest.core.http;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.exception.NotAuthorizedException;
import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.internal.model.rest.core.http.header.RequestHeader;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;
import oracle.adf.internal.model.rest.core.lifecycle.ResourceLifecycleContextInfo;
import oracle.adf.internal.model.rest.core.lifecycle.ResourceLifecycleUtil;
import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.version.VersionDef;
import oracle.jbo.version.VersionException;

public class RESTHttpRequestExecutor
{
  private static final String CSRF_HEADER = "X-Requested-By";

  private boolean antiCSRFEnabled;

  public void setAntiCSRFEnabled(boolean antiCSRFEnabled)
  {
    this.antiCSRFEnabled = antiCSRFEnabled;
  }

  public void execute(HttpRequestData requestData, RESTHttpResponseWrapper responseWrapper)
  {
    RESTLifecycleMonitor monitor = RESTLifecycleMonitor.start(requestData);
    try
    {
      HttpResponseHandler responseHandler = new HttpResponseHandler(responseWrapper, requestData.getHttpMethodType());
      if (antiCSRFEnabled && changesData(requestData.getHttpMethodType()) &&
          HttpResourceContextProvider.header(requestData, CSRF_HEADER) == null)
      {
        fail(responseHandler, new NotAuthorizedException("The request lacks the " + CSRF_HEADER + " header."));
        return;
      }
      String frameworkHeader = HttpResourceContextProvider.header(requestData, HttpResourceContextProvider.FRAMEWORK_VERSION_HEADER);
      FrameworkVersion frameworkVersion = FrameworkVersion.fromHeaderValue(frameworkHeader);
      responseHandler.setFrameworkVersion(frameworkVersion == null ? FrameworkVersion.DEFAULT : frameworkVersion);
      VersionDef versionDef;
      try
      {
        versionDef = resolveVersion(requestData.getPathInfo());
      }
      catch (VersionException e)
      {
        fail(responseHandler, new ResourceNotFoundException(requestData.getPathInfo()));
        return;
      }
      Locale locale = requestData.getLocale() == null ? Locale.getDefault() : requestData.getLocale();
      ResourceLifecycleContextInfo info =
        new ResourceLifecycleContextInfo(locale, requestData.getContextPath() + requestData.getHandlerPath(), versionDef,
                                         frameworkVersion, frameworkHeader != null,
                                         HttpResourceContextProvider.header(requestData, RequestHeader.Type.MetadataContext.getName()));
      ResourceLifecycleUtil.execute(new HttpResourceContextProvider(requestData), info, responseHandler);
    }
    finally
    {
      try
      {
        monitor.stop();
      }
      catch (InterruptedException e)
      {
        ResourceLoggerManager.getRESTLogger().warning(e.getMessage());
      }
    }
  }

  /**
   * @return the version the first segment of the path names; null when the path has none
   */
  private static VersionDef resolveVersion(String pathInfo) throws VersionException
  {
    if (pathInfo == null)
      return null;
    String[] segments = pathInfo.replaceFirst("^/+", "").split("/");
    if (segments[0].isEmpty())
      return null;
    if ("latest".equals(segments[0]))
      return AdfmConfig.getVersionConfig().getLatestVersion();
    return AdfmConfig.getVersionConfig().findVersionByDisplayName(segments[0]);
  }

  private static boolean changesData(HttpMethod.Type type)
  {
    return type == HttpMethod.Type.POST || type == HttpMethod.Type.PUT || type == HttpMethod.Type.PATCH ||
           type == HttpMethod.Type.DELETE;
  }

  private static void fail(HttpResponseHandler responseHandler, Exception e)
  {
    responseHandler.setError(new RESTError(RESTError.createSystemErrorContext(), e));
    responseHandler.setup();
    RESTError.generateError(responseHandler);
  }

  /**
   * @return what identifies the request in log messages: its method and URI
   */
  static Map<String, String> prepareContextData(HttpRequestData requestData)
  {
    Map<String, String> contextData = new LinkedHashMap<String, String>();
    contextData.put("Method", String.valueOf(requestData.getHttpMethodType()));
    contextData.put("URI", String.valueOf(requestData.getRequestURI()));
    return contextData;
  }
}
