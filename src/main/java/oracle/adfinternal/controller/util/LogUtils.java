package oracle.adfinternal.controller.util;

import oracle.adf.share.logging.ADFLogger;

/**
 * Loggers and timed events of the controller.
 */
public final class LogUtils {
    /** Messages logged by key (such as "PAGEFLOW_SCOPE_NOT_IN_SESSION") come from this bundle. */
    private static final String BUNDLE = "oracle.adf.controller.resource.AdfcMessageBundle";

    private LogUtils() {
    }

    /**
     * The logger is named by the class's full name, so its level is set by that name.
     */
    public static ADFLogger createADFLogger(Class<?> clazz) {
        return ADFLogger.createADFLogger(clazz.getName(), BUNDLE);
    }

    /**
     * Returns a new event on each call. An event holds the state of one action and should not be
     * shared.
     */
    public static TimedEvent createTimedEvent(TimedEventKey key, ADFLogger logger) {
        return new TimedEvent(key, logger);
    }
}
