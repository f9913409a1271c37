/*
 * Servlet filter that sets up a REST request context around the rest of the filter chain. init
 * reads whether MDS and language info is in the URL, which is on when the init parameter is
 * absent. It also detects the design-time servlet context and looks up a custom
 * RequestContextController class through the service loader. Each doFilter call creates a new
 * controller and runs enter and beginLifeCycle with the request's path, headers, cookies and
 * locale. It then fills in a missing base URL on the ADF context and passes on a wrapped request
 * whose path info and servlet path come from the controller. Once the controller exists,
 * endLifeCycle and exit run in finally blocks, and RestProcessingException is turned into an error
 * response.
 */
package oracle.adf.model.servlet.rest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.internal.model.rest.core.http.BaseResourceServlet;
import oracle.adf.internal.model.rest.core.http.BaseURLProvider;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.http.StatusCode;
import oracle.adf.internal.model.rest.core.http.header.DefaultHeaderConfigurator;
import oracle.adf.model.rest.ServiceProviderLoader;
import oracle.adf.model.rest.services.RequestContextController;
import oracle.adf.model.rest.services.common.ADFRestContext;
import oracle.adf.model.rest.services.exception.RestProcessingException;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;

public final class ADFRestFilter implements Filter {

    /**
     * Boolean.parseBoolean turns the V2 URL format on only for a case-insensitive "true"; any
     * other value turns it off, and an absent parameter leaves it on.
     */
    public static final String INIT_PARAMETER_MDS_LANG_INFO_IN_URL = "mdsLangInfoInPath";

    private static final ADFLogger LOGGER = ADFLogger.createADFLogger(ADFRestFilter.class);
    /**
     * Set once in init, where null means the framework's default controller; doFilter creates a
     * new instance on every request, so the class needs an accessible no-argument constructor.
     */
    private Class restContextControllerClass;
    /**
     * Both flags are set in init and read on every request.
     */
    private boolean mIsDesignTime = false;
    private boolean urlFormatV2 = false;

    public void init(FilterConfig filterConfig) throws ServletException {
        if (LOGGER.isFinest()) {
            LOGGER.finest("ADFRestFilter initialized. ");
        }
        String pathParamEnabled = filterConfig.getInitParameter(INIT_PARAMETER_MDS_LANG_INFO_IN_URL);
        urlFormatV2 = pathParamEnabled == null ? true : Boolean.parseBoolean(pathParamEnabled);
        ServletContext servletContext = filterConfig.getServletContext();
        // In the design-time context, doFilter passes requests straight through without creating
        // any REST context.
        mIsDesignTime = "Design Time Engine Servlet Context".equals(servletContext.getServletContextName());
        restContextControllerClass = getCustomControllerClass();
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException,
            ServletException {
        if (LOGGER.isFinest()) {
            LOGGER.finest("ADFRestFilter initialized.");
        }
        if (mIsDesignTime) {
            filterChain.doFilter(servletRequest, servletResponse);
            return;
        }

        HttpServletRequest httpRequest = (HttpServletRequest)servletRequest;
        HttpServletResponse httpResponse = (HttpServletResponse)servletResponse;

        // Created per request rather than in init.
        final RequestContextController restController;
        if (restContextControllerClass != null) {
            try {
                restController = (RequestContextController)restContextControllerClass.newInstance();
            } catch (Throwable th) {
                RestProcessingException rpe =
                    new RestProcessingException(new JboException(th), StatusCode.INTERNAL_SERVER_ERROR);
                throw rpe;
            }
        } else {
            restController = RequestContextController.createDefaultInstance();
        }

        try {
            // Applied before enter so every later call on the controller sees the configured
            // format.
            restController.setUrlFmt(urlFormatV2);
            restController.enter();
            try {
                restController.beginLifeCycle(httpRequest.getPathInfo(), BaseResourceServlet.createHeaderMapFromRequest(httpRequest),
                                              getCookiesMap(httpRequest.getCookies()), httpRequest.getLocale());
                // Reads ADFContext.findCurrent(), so it runs inside the context opened by enter
                // and beginLifeCycle.
                handleBaseURL(httpRequest);
                HttpServletRequestWrapper wrapper = wrapRequest(httpRequest, restController);
                // Downstream components receive the wrapper, so their path info and servlet path
                // come from the controller.
                filterChain.doFilter(wrapper, servletResponse);
            } finally {
                restController.endLifeCycle();
            }
        } catch (RestProcessingException rpe) {
            try {
                handleException(rpe, httpResponse);
            } catch (Exception e) {
                LOGGER.severe("Unexpected error", e);
                httpResponse.setStatus(StatusCode.INTERNAL_SERVER_ERROR.getCode());
            }
        } finally {
            restController.exit();
        }
    }

    public void destroy() {
    }


    /**
     * Acts only when the current context is an ADFRestContext without a base URL, and builds
     * scheme, "://", server name, optional port and context path. For example, port 8080 adds
     * ":8080", a port of -1 (none in the URL) adds nothing, and the context path is appended last.
     */
    private void handleBaseURL(HttpServletRequest request) {
        ADFContext adfContext = ADFContext.findCurrent();
        if ((Object)adfContext instanceof ADFRestContext) {
            URL baseURL = ((BaseURLProvider)adfContext).getBaseURL();
            if (baseURL == null) {
                String requestURL = request.getRequestURL().toString();
                try {
                    URL url = new URL(requestURL);
                    String port = (url.getPort() == -1) ? "" : ":" + url.getPort();
                    String baseURLString =
                        request.getScheme() + "://" + request.getServerName() + port + request.getContextPath();
                    ((ADFRestContext)(Object)adfContext).setBaseURL(baseURLString);
                } catch (MalformedURLException e) {
                    // A malformed request URL is only logged, and the base URL stays unset.
                    LOGGER.severe(e);
                }
            }
        }
    }

    /**
     * A null or empty cookie array gives the immutable empty map, and a duplicate cookie name
     * keeps the last value seen. Capacity equals the cookie count with load factor 1, so the map
     * does not rehash while it is filled.
     */
    private static Map<String, String> getCookiesMap(Cookie[] cookies) {
        if (cookies == null || cookies.length == 0) {
            return Collections.emptyMap();
        } else {
            Map<String, String> cookieNameValuePair = new HashMap<String, String>(cookies.length, 1);
            for (Cookie c : cookies) {
                cookieNameValuePair.put(c.getName(), c.getValue());
            }
            return cookieNameValuePair;
        }
    }

    private HttpServletRequestWrapper wrapRequest(HttpServletRequest httpRequest,
                                                  final RequestContextController restController) {
        // The anonymous wrapper queries the controller on every call, so the values match the
        // controller's state at the moment a downstream component asks.
        return new HttpServletRequestWrapper(httpRequest) {
            @Override
            public String getPathInfo() {
                // Returns the controller's path without the segment when it has one, otherwise the
                // container's path info.
                String modifiedPathInfo = restController.getPathInfoWithoutSegment();
                if (modifiedPathInfo != null) {
                    return modifiedPathInfo;
                }
                return super.getPathInfo();
            }

            @Override
            public String getServletPath() {
                String servletPath = super.getServletPath();
                // Segments are appended to the container's servlet path, for example "/rest" plus
                // "/x" gives "/rest/x"; with no segments the servlet path is unchanged.
                String servletPathWithSegments = restController.getServletPathWithSegments();
                if (servletPathWithSegments != null) {
                    servletPath = servletPath + servletPathWithSegments;
                }
                return servletPath;
            }
        };

    }

    /**
     * Loads a RequestContextController through ServiceProviderLoader only to learn its class;
     * doFilter creates new instances. A ClassNotFoundException is logged at finest level and, like
     * a null result, yields null, which selects the default controller.
     */
    private Class getCustomControllerClass() {
        try {
            RequestContextController rc =
                (RequestContextController)ServiceProviderLoader.load(RequestContextController.class, false, true);
            if (rc != null) {
                if (LOGGER.isFinest()) {
                    LOGGER.finest("ADFRestFilter will use " + rc.getClass());
                }
                return rc.getClass();
            }
        } catch (ClassNotFoundException th) {
            if (LOGGER.isFinest()) {
                LOGGER.finest(th);
            }
        }
        if (LOGGER.isFinest()) {
            LOGGER.finest("No ContextController defined. Loading default framework's controller.");
        }
        return null;
    }


    private void handleException(RestProcessingException exception,
                                 HttpServletResponse httpResponse) throws Exception {
        if (LOGGER.isWarning()) {
            LOGGER.severe(exception);
        }
        // Wraps the servlet response with the default header configuration so that
        // RequestContextController.handleException writes the error the same way as the standalone
        // path; any exception it throws goes back to doFilter.
        RESTHttpResponseWrapper responseWrapper =
            BaseResourceServlet.createResponseWrapper(httpResponse, new DefaultHeaderConfigurator());
        RequestContextController.handleException(exception, responseWrapper);
    }
}
