package oracle.adfinternal.view.faces.activedata;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

/**
 * This class provides a callback implementation of the Runnable interface for
 * initiating a flush request from an external thread  
 */
public class ActiveDataFlusher implements Runnable
{
    /**
     * Constructs an ActiveDataFlusher instance
     * @param adsProc AdsProcessor instance used for flushing data
     * @param httpServletRequest the HttpServletRequest to be used for flushing
     * @param httpServletResponse the HttpServletResponse to be used for 
     *                            flushing
     *      
     */
    ActiveDataFlusher (AdsProcessor adsProc,
                       HttpServletRequest httpServletRequest,
                       HttpServletResponse httpServletResponse)
    {
        _adsProc = adsProc;
        _httpServletRequest = httpServletRequest;
        _httpServletResponse = httpServletResponse;
    }

    /**
     * the flush processing method 
     */
    @Override
    public void run()
    {
         try{
             // Any exception from the flush is logged and swallowed so it never escapes run() and
             // ends the calling thread; callers get no failure signal.
             _adsProc.flushActiveData (_httpServletRequest, _httpServletResponse);
         } 
         catch (Exception ex){
             _LOG.severe ("Exception occurred on data flush", ex);
         }
    }

    /**
     * determines if the thread should be daemon, this can be implemented depending
     * on requirements
     */
    public boolean isDaemon(){
        // Always false, so a thread built for this flusher does not let the JVM exit while a flush
        // is still running.
        return false;
    }

    /** 
     * releases the ActiveDataFlusher when it is no longer needed
     */
    public void release(){
    }

    /**
     * The processor, request and response are fixed at construction, so each flusher serves
     * exactly one request and response pair.
     */
    private final AdsProcessor _adsProc;
    private final HttpServletRequest _httpServletRequest;
    private final HttpServletResponse _httpServletResponse;
    
    private static final ADFLogger _LOG =  LoggerUtils.createADFLogger( ActiveDataFlusher.class);
}// ActiveDataFlusher class
