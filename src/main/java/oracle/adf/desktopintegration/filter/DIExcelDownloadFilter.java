package oracle.adf.desktopintegration.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.desktopintegration.util.RequestHelper;
import oracle.adf.desktopintegration.util.ResourceHelper;
import oracle.adf.share.http.ServletADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * Servlet Filter responsible for generating ADF Desktop Integration Excel 
 * downloads. 
 *
 * Every HTTP request whose response is not yet committed and which is not
 * already wrapped is processed by this filter.
 */
public class DIExcelDownloadFilter implements Filter {

    static private final ADFLogger sLogger =
            ADFLogger.createADFLogger(DIExcelDownloadFilter.class);

    private static final String FILTER_CONFIG_KEY =
        "_adfdi_download_filter_config";

    private ExcelFilterConfig m_config = null;

    /**
     * Initializes filter.
     *
     * @param filterConfig filter configuration
     *
     * @throws ServletException if there is a problem initializing the filter
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        final String initMsg =
            ResourceHelper.getLoggableFilterString("MSG_INITIALIZED_STATUS_1",
                                                   new Object[]
                                                   { getVersionBanner() });
        sLogger.info(initMsg);
        // The configuration is kept until destroy sets it to null; doFilter dereferences it, so it
        // must not run after destroy.
        m_config = new ExcelFilterConfig(filterConfig);
    }

    /**
     * Cleans up on filter destruction: logs termination and releases the
     * filter configuration.
     */
    public void destroy() {
        sLogger.info(ResourceHelper.getLoggableFilterString("MSG_TERMINATED_STATUS_1",
                                                            new Object[]
                                                            { getVersionBanner() }));
        m_config = null;
    }

    /**
     * Processes ADF Desktop Integration requests.
     *
     * @param request servlet request
     * @param response servlet response
     * @param chain filter chain
     *
     * @throws IOException if an IO problem occurs
     * @throws ServletException if there is a problem processing the request
     */
    public void doFilter(ServletRequest request,
                         ServletResponse response,
                         FilterChain     chain) throws IOException,
                                                       ServletException {
        sLogger.fine("ENTRY");
        // Requests that are not HTTP, are already committed or are already wrapped go straight
        // down the chain unchanged.
        if (!isDownloadFilterRequest(request, response)) {
            chain.doFilter(request, response);
            sLogger.fine("EXIT");
            return;
        }
        
        final ExcelRequestWrapper wReq =
            new ExcelRequestWrapper((HttpServletRequest) request);

        final ExcelResponseWrapper wResp =
            new ExcelResponseWrapper((HttpServletResponse) response);

        try {
          // The thread context is bound to the wrapped request and response so code further down
          // the chain sees the wrappers, and it must be set before putConfig, which writes into
          // the request scope.
          ServletADFContext.initThreadContext(m_config.getFilterConfig().getServletContext(), wReq, wResp);
          // Stored per request so getConfig can find this filter's configuration from code that
          // has no reference to the filter instance.
          putConfig(m_config); 
            
          // Set before the chain runs so the header is in place before the response can be
          // committed.
          wResp.setHeader("Cache-Control", "private, max-age=0"); // override "no cache" headers

          try {
            chain.doFilter(wReq, wResp);
          } finally {
            // Closed in its own finally so the wrapped output is completed even if the chain
            // throws, and before the thread context is reset.
            wResp.close();
          }
        } finally { 
          // Always resets the thread context, even on failure, so state bound to this request
          // cannot carry over to the next request served by the same pooled thread.
          ServletADFContext.resetThreadContext(wReq);
        } 

          
        sLogger.fine("EXIT");
    }

    /**
     * Gets the current version banner.
     *
     * @return the version banner
     */
    private static String getVersionBanner() {
        return ResourceHelper.getLoggableFilterString("MSG_VERSION_BANNER_2",
                                                      new Object[]
                                                      { "Oracle ADF Desktop Integration",
                                                        "12.2.1.5.0 (5.0.5.21758)" });
    }

    /**
     * Returns true if this request should be processed by DIExcelDownload filter.
     *
     * @param request request
     * @param response response
     *
     * @return true or false
     */
    private static boolean isDownloadFilterRequest(ServletRequest request,
                                                   ServletResponse response) {
        if (!(request instanceof HttpServletRequest)) {
            sLogger.finer("ignoring request: request ({0}) is not an " +
                          "HttpServletRequest",
                          request);
            return false;
        }
        if (!(response instanceof HttpServletResponse)) {
            sLogger.finer("ignoring request: response ({0}) is not an " +
                          "HttpServletReponse",
                          response);
            return false;
        }
        String uri = null;
        // The URI is fetched only when config logging is on; otherwise it stays null, and the
        // finer messages below then log a null URI.
        if (sLogger.isConfig()) {
            uri = ((HttpServletRequest) request).getRequestURI();
        }

        // A committed response can no longer take the cache header, so it is passed through
        // untouched.
        if (response.isCommitted()) {
            sLogger.finer("exiting: ignoring request for {0}, response" +
                                  " already committed",
                          uri);
            return false;
        }
        // Both wrappers being present means this filter already handled the request further up,
        // for example on a forward, so wrapping again would nest the response twice.
        if ((request instanceof ExcelRequestWrapper) &&
            (response instanceof ExcelResponseWrapper)) {
            sLogger.finer("exiting: ignoring request for {0}, already " +
                                  "wrapped",
                          uri);
            return false;
        }
        if (sLogger.isConfig()) {
            sLogger.config(ResourceHelper.getLoggableFilterString("MSG_PROCESSING_REQUEST_1",
                                                                  new Object[]
                                                                  { uri }));
        }
 
        return true;
    }
    
    private static void putConfig(ExcelFilterConfig config) {
      RequestHelper.getRequestScope().put(FILTER_CONFIG_KEY, config);
    }

    /**
     * Returns null when the current request did not pass through doFilter, because nothing was put
     * in the request scope.
     */
    final static ExcelFilterConfig getConfig() {
      return (ExcelFilterConfig) RequestHelper.getRequestScope().get(FILTER_CONFIG_KEY);
    }
}
