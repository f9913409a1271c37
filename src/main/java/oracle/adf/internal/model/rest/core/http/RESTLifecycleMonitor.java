package oracle.adf.internal.model.rest.core.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import oracle.adf.internal.model.rest.core.http.header.RequestHeader;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.internal.LoggingUtils;
import oracle.jbo.PropertyManager;
import oracle.jbo.common.JboEnvUtil;

/**
 * Allows a caller to monitor the lifecycle of a REST call.  The caller can choose to interrupt
 * a call if it is still alive after a configurable timeout.
 * @see HttpRequestData
 */
public class RESTLifecycleMonitor {
        
    private static ADFLogger logger;
    private static PropertyManager pm;
    private static ScheduledExecutorService scheduler;

    private static final String PROPERTY_PREFIX = "oracle.adf.model.rest.monitor.";
    private static int WARMUP_COUNT; // how many times we need to invoke before the monitor task is scheduled
    private static final int TIMEOUT; // how long (ms) the monitor task waits before it logs and/or interrupts

    private static final boolean LOG;
    private static final boolean THROW;
    
    private ScheduledFuture monitorTask;
    private long start;
    private String ecid;
    
    private final Thread callingThread;
    private final HttpRequestData requestData;
    
    private static final ADFLogger getLogger() {
        if (logger == null) {
            logger = ADFLogger.createADFLogger(RESTLifecycleMonitor.class.getName());
            // The level is fixed at FINE so that the elapsed-time message in end() is emitted.
            logger.setLevel(Level.FINE);
        }
        return logger;
    }

    private static final ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        return scheduler;
    }
    private static final PropertyManager getPropertyManager() {

        // simple map-backed property manager passed to JboEnvUtil.getValue
        if (pm == null) {
            // This is a private in-memory property store, used only as the PropertyManager
            // argument for reading these settings.
            pm = new PropertyManager() {
                private Map<String, Object> props = new HashMap<String,Object>();
                public Object getProperty(String property) {
                    return props.get(property);
                }

                public void setProperty(String hintName, Object hintValue) {
                    props.put(hintName, hintValue);
                }

                public void removeProperty(String hintName) {
                  props.remove(hintName);
                }
            };
        }
        return pm;
    }

    private boolean interrupted = false;

    static {
        
        // Each setting is read as oracle.adf.model.rest.monitor.<name> through JboEnvUtil. Values
        // that are not numbers make Integer.parseInt fail during class initialization.
        String warmupProperty = readProperty("warmup", "1");
        WARMUP_COUNT = Integer.parseInt(warmupProperty);

        String timeoutProperty = readProperty("timeout", "300");
        // TIMEOUT is in milliseconds.
        TIMEOUT = Integer.parseInt(timeoutProperty);

        String logProperty = readProperty("log", "true");
        // Boolean.parseBoolean treats any value other than "true" (case ignored) as false.
        LOG = Boolean.parseBoolean(logProperty);

        String throwProperty = readProperty("throw", "false");
        THROW = Boolean.parseBoolean(throwProperty);
        
    }

    /**
     * The caller needs to have this, RESTLifecycleMonitor has a private constructor
     * @param requestData the request data
     * @return RESTLifecycleMonitor the started monitor
     */
   static RESTLifecycleMonitor start(HttpRequestData requestData) {
        RESTLifecycleMonitor m = new RESTLifecycleMonitor(requestData);
        // Monitoring is armed only when logging or interrupting is enabled, and the first
        // WARMUP_COUNT calls skip it. With the default "1", the first call decrements to 0 and is
        // skipped, and every later call goes negative and is armed. Because the counter keeps
        // decreasing on every call, it can eventually wrap to a positive value.
        if ( (LOG || THROW ) && --WARMUP_COUNT < 0) {
            m.init();
        }
        return m;
    }
    
    private RESTLifecycleMonitor(HttpRequestData requestData) {
        // This records the thread that creates the monitor, which is the one the timeout
        // interrupts. start() must therefore be called on the thread that performs the request.
        callingThread = Thread.currentThread();
        this.requestData=requestData;
    }
    
    private void init() {
        start = System.currentTimeMillis();
        ecid = LoggingUtils.getECID();
        Runnable timeout = new Runnable() {
            public void run() {
                if (LOG) {
                    // The Content-Type header is added only when present, and only its first value
                    // is used.
                    Map<String, String> contextData = RESTHttpRequestExecutor.prepareContextData(requestData);
                    Map<String, List<String>> requestHeaders = requestData.getRequestHeaders();
                    List<String> headerValue =
                        requestHeaders.get(RequestHeader.Type.ContentType.getName());
                    if (headerValue != null) {
                        contextData.put(RequestHeader.Type.ContentType.getName(),
                                        headerValue.get(0));
                    }
                    contextData.put("ECID", ecid);
                    String message =
                        String.format("The REST request is taking longer than configured time limit (%d ms). " +
                                      "The request will %sbe forcefully interrupted. Request identifiers are : %s ",
                                      TIMEOUT, THROW ? "" : "not ", contextData.toString());
                    // This uses the static logger field directly. It is already set at this point
                    // because the static initializer's readProperty calls go through getLogger().
                    logger.severe(message);
                }
                if (THROW) {
                    // The flag is set before the interrupt, so stop() can tell this interruption
                    // apart from the calling thread's other interrupts and turn it into an
                    // InterruptedException.
                    interrupted = true;
                    callingThread.interrupt();
                }
            };
        };
        // The timeout runs on the shared single-thread scheduler after TIMEOUT ms. With the
        // default "300", a request still running after 300 ms gets logged, and it is interrupted
        // only if "throw" is true.
        monitorTask = getScheduler().schedule(timeout, TIMEOUT, TimeUnit.MILLISECONDS);
    }
    
    /**
     * @return true if the monitor interrupted the Thread
     */
    boolean interrupted() {
        return interrupted;
    }
    
    /**
     * "Monitors" the call. 
     * Stops the timeout activity created by {@link #init()} and throws InterruptedException if the
     * monitor interrupted the calling Thread
     * @throws InterruptedException
     */
    void stop() throws InterruptedException {
        // The task is cancelled first. If the timeout had already fired with THROW set, the
        // request is reported as interrupted even though it then completed.
        end();
        if (interrupted) 
            throw new InterruptedException(String.format("Interrupted REST request as it took more than %d ms", TIMEOUT) );
    }
    
    /**
     * just stop the monitor, but do not decide to throw an Exception
     */
    void end() {
        // If the task has already run, or was never scheduled because of the warmup or disabled
        // settings, there is nothing to cancel. Cancelling with false does not interrupt a timeout
        // task that is already executing.
        if (monitorTask != null && !monitorTask.isDone() ) {
            logger.fine("timer interrupted: " + (System.currentTimeMillis() - start));
            monitorTask.cancel(false);
        }        
    }
    
    private static String readProperty(String shortName, String defaultValue) {
        String propName = PROPERTY_PREFIX + shortName;
        String propVal =
            JboEnvUtil.getValue("RESTLifecycleMonitor Setting", propName, defaultValue, getLogger(),
                                getPropertyManager(), true, true);
        return propVal;
    }
}
