/*
 * Runs a REST request outside a servlet filter chain by wrapping a StandaloneHttpController call
 * in the enter, beginLifeCycle, endLifeCycle and exit calls of a RequestContextController. Every
 * executeSync overload ends in the four-argument form. That form opens the context and rewrites
 * the request from the controller's path segments, MDS header value and locale in
 * prepareRequestData. It then hands the request to the inner controller, whose own lifecycle is
 * switched off. Both controllers are held per instance, so every request sent through one instance
 * uses the same RequestContextController, and executeSyncAs runs that same path under a given
 * Subject.
 */
package oracle.adf.model.rest.services;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.security.auth.Subject;

import oracle.adf.internal.model.rest.core.http.HttpRequestData;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.http.StandaloneHttpController;
import oracle.adf.internal.model.rest.core.http.StatusCode;
import oracle.adf.model.rest.RequestExecutionListener;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adf.model.rest.services.exception.RestProcessingException;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;

/**
 * Executes REST requests without going through ADFRestFilter: the request context lifecycle
 * of a RequestContextController is run around each request handed to executeSync().
 */
@Concealed
public final class StandaloneRestContextController {

    /**
     * Does the actual request processing; the private constructor builds it with its lifecycle
     * skipped, because executeSync begins and ends the lifecycle on restController instead.
     */
    private final StandaloneHttpController CONTROLLER;
    private final ServiceConfiguration serviceConfig;
    /**
     * Per-request context: executeSync calls enter, beginLifeCycle, endLifeCycle and exit on it
     * around each request, and prepareRequestData reads its path, segment, MDS header and locale
     * values.
     */
    private final RequestContextController restController;

    /**
     * Uses a fresh ServiceConfiguration, no embedded application scope key, and the default
     * RequestContextController built from that configuration.
     */
    public StandaloneRestContextController() {
        this(new ServiceConfiguration());
    }

    public StandaloneRestContextController(ServiceConfiguration serviceConfig) {
        this(serviceConfig, null);
    }

    public StandaloneRestContextController(ServiceConfiguration serviceConfig, String embeddedApplicationScopeKey) {
        // The default RequestContextController is created from the same serviceConfig that the
        // inner StandaloneHttpController receives.
        this(serviceConfig, embeddedApplicationScopeKey, RequestContextController.createDefaultInstance(serviceConfig));
    }

    /**
     * Takes a controller the caller has built; the inner controller gets a fresh
     * ServiceConfiguration and a null scope key, and the private constructor sets the URL format
     * flag on the given controller to true.
     */
    @Concealed
    public StandaloneRestContextController(RequestContextController restController) {
        this(new ServiceConfiguration(), null, restController);
    }

    private StandaloneRestContextController(ServiceConfiguration serviceConfig, String embeddedApplicationScopeKey, RequestContextController restController) {
        this.serviceConfig = serviceConfig;
        this.restController = restController;
        this.CONTROLLER = new StandaloneHttpController(serviceConfig, embeddedApplicationScopeKey);
        this.CONTROLLER.setSkipLifeCycle(true);
        // Starts with the URL format flag true; setUrlFmt can change it on the same controller
        // later.
        this.restController.setUrlFmt(true);
    }

    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response) {
        // Passes an empty listener set and a null release thread pool.
        executeSync(request, response, Collections.<RequestExecutionListener>emptySet(), null);
    }

    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response, ExecutorService releaseThreadPool) {
        executeSync(request, response, Collections.<RequestExecutionListener>emptySet(), releaseThreadPool);
    }

    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response, Set<? extends RequestExecutionListener> listeners) {
        executeSync(request, response, listeners, null);
    }

    /**
     * The order is enter, beginLifeCycle, then request preparation and execution; endLifeCycle
     * runs even if execution throws, and exit runs last in every case, after any error response
     * has been written.
     */
    public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response, Set<? extends RequestExecutionListener> listeners,
            ExecutorService releaseThreadPool) {
        try {
            restController.enter();
            try {
                // Null is passed in the position where ADFRestFilter passes a cookie map; the
                // lifecycle starts from the raw path info, headers and locale of the incoming
                // request.
                restController.beginLifeCycle(request.getPathInfo(), request.getRequestHeaders(), null, request.getLocale());
                // Preparation comes after beginLifeCycle because it reads restController values
                // such as the path without segment, the servlet path segments and the MDS header
                // value.
                HttpRequestData preparedRequestData = prepareRequestData(request);
                CONTROLLER.executeSync(preparedRequestData, response, listeners, releaseThreadPool);
            } finally {
                restController.endLifeCycle();
            }
        } catch (RestProcessingException rpe) {
            try {
                RequestContextController.handleException(rpe, response);
            } catch (Exception e) {
                response.setupResponseHeaders(StatusCode.INTERNAL_SERVER_ERROR.getCode(), Collections.<String, List<String>>emptyMap());
            }
        } finally {
            restController.exit();
        }
    }

    @Concealed
    public final RequestContextController getRequestContextController() {
        return restController;
    }

    @Concealed
    public final void setUrlFmt(boolean urlFmt) {
        restController.setUrlFmt(urlFmt);
    }

    /**
     * Builds a new request rather than changing the original; the headers are copied into a new
     * HashMap, so the original header map is not modified.
     */
    private HttpRequestData prepareRequestData(HttpRequestData requestData) {
        Map<String, List<String>> headers = new HashMap<String, List<String>>(requestData.getRequestHeaders());
        // If a MDS header is set in the request context and the request already contains that header,
        // or if the header is required to be present (restController.isUrlV2 is false),
        // then put the header value set in the request context
        if (restController.currentMDSHeaderValue() != null && (headers.containsKey("Metadata-Context") || !restController.isUrlV2)) {
            headers.put("Metadata-Context", Collections.singletonList(restController.currentMDSHeaderValue()));
        }
        String handlerPath = requestData.getHandlerPath();
        String servletWithSegments = restController.getServletPathWithSegments();
        if (servletWithSegments != null) {
            // Example: handler path "/rest" plus servlet path segments "/x" gives "/rest/x".
            handlerPath = handlerPath + servletWithSegments;
        }
        String modifiedPathInfo = restController.getPathInfoWithoutSegment();
        // Falls back to the original path info when the controller reports no path without a
        // segment.
        if (modifiedPathInfo == null) {
            modifiedPathInfo = requestData.getPathInfo();
        }
        // The locale comes from restController rather than from the original request; the body
        // stream, parameters, attributes, encoding and URI are passed on as received.
        return new HttpRequestData(requestData.getRequestContentType(), requestData.getContextPath(), handlerPath, modifiedPathInfo, requestData
            .getParameterMap(), headers, requestData.getIn(), restController.getLocale(), requestData.getHttpMethodType(), requestData.getRequestAttributes(),
                                   requestData.getCharacterEncoding(), requestData.getRequestURI());
    }

    /**
     * Calls the two-argument executeSync under the given Subject with a null access control
     * context; a checked exception raised inside the privileged action is rethrown as a
     * JboException wrapping its cause.
     */
    @Concealed
    public void executeSyncAs(final HttpRequestData request, final RESTHttpResponseWrapper response, Subject subject) {
        PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                executeSync(request, response);
                return null;
            }
        };
        try {
            Subject.doAsPrivileged(subject, action, null);
        } catch (PrivilegedActionException pae) {
            throw new JboException(pae.getException());
        }
    }
}
