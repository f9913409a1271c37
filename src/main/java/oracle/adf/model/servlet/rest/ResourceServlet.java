/*
 * Serves REST resources on top of BaseResourceServlet, adding startup configuration, request-data
 * construction and execution. init sets up the service configuration while an ADF context for this
 * servlet context is temporarily in place, applies the disabled-RPX init parameter, restores the
 * previous context and then calls the base init. createRequestData turns a servlet request into
 * HttpRequestData, replacing the Metadata-Context header when the response already has one.
 * execute runs the result through a new RESTHttpRequestExecutor with this servlet's anti-CSRF
 * setting.
 */
package oracle.adf.model.servlet.rest;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.http.BaseResourceServlet;
import oracle.adf.internal.model.rest.core.http.HttpRequestData;
import oracle.adf.internal.model.rest.core.http.RESTHttpRequestExecutor;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.http.method.HttpMethod;
import oracle.adf.internal.model.rest.release.ReleaseAdapter;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

@Concealed
public final class ResourceServlet extends BaseResourceServlet {
   
    private static final long serialVersionUID = 2603296607067108261L;

    /**
     * Init parameter whose raw value, possibly null, is passed to setDisabledRpxList.
     */
    private static final String DISABLE_LOADING_RPX = "disable-loading-rpx";

    @Override
    public void init(ServletConfig config) throws ServletException {
        ServletContext context = config.getServletContext();
        // The previous context is kept so the finally block can restore it even if setup throws.
        ADFContext oldCtx = ADFContext.initADFContext(context, null, null, null);

        ADFLogger logger = ResourceLoggerManager.getRESTLogger();
        logger.info("Configuring the web-application to use RPX files.");
        try{
            ServiceConfiguration serviceConfig = new ServiceConfiguration();
            serviceConfig.setup();
            serviceConfig.setDisabledRpxList(config.getInitParameter(DISABLE_LOADING_RPX));
        } finally {
            ADFContext.resetADFContext(oldCtx);
        }
        logger.info("RPX configuration completed");
        // Base init runs only after configuration has completed; an exception from setup skips it.
        super.init(config);
    }
    
    protected final HttpRequestData createRequestData(HttpServletRequest request, HttpServletResponse response, HttpMethod.Type httpMethodType) throws IOException, URISyntaxException {
        ADFLogger logger = ResourceLoggerManager.getRESTLogger();
        Map<String, List<String>> requestHeaders = createHeaderMapFromRequest(request);
        // When the response already carries a Metadata-Context header, overwrite the request's
        // Metadata-Context header with the metadata context name resolved for this request
        if (response.containsHeader("Metadata-Context")) {
          List<String> mdContextName = ReleaseAdapter.getInstance().getMetadataContextName(request, response);
          // put returns the header's previous value, or null if the request had none, which is
          // used only in the fine-level log.
          List<String> previous = requestHeaders.put("Metadata-Context", mdContextName);
          if (logger.isFine()) {
            logger.fine("Replaced Metadata-Context request header " + previous + " with " +
                        requestHeaders.get("Metadata-Context"));
          }
        }
        // The servlet path is used as the handler path, and a request URI that URI cannot parse
        // throws URISyntaxException to the caller.
        return new HttpRequestData(request.getContentType(), request.getContextPath(),
                                   request.getServletPath(), request.getPathInfo(), request.getParameterMap(),
                                   requestHeaders, request.getInputStream(), request.getLocale(),
                                   httpMethodType, createAttributeMapFromRequest(request), request.getCharacterEncoding(),new URI(request.getRequestURI()));
    }
    
    protected final void execute(HttpRequestData requestData, RESTHttpResponseWrapper responseWrapper) {
        // A new executor per call, so the anti-CSRF flag set on it applies only to this request.
        RESTHttpRequestExecutor executor = new RESTHttpRequestExecutor();
        executor.setAntiCSRFEnabled(isAntiCSRFEnabled());
        executor.execute(requestData, responseWrapper);
    }
}
