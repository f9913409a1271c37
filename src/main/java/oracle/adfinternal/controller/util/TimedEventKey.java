package oracle.adfinternal.controller.util;

/**
 * The controller actions whose duration is logged.
 */
public enum TimedEventKey {
    /**
     * The name of each key labels its begin and end records.
     */
    NAVIGATION
}
