package oracle.adf.controller.config;

/**
 * When a changed controller configuration value takes effect.
 */
public enum ChangePolicy {
    /** At once, while the application runs. */
    DYNAMIC,
    /** After the application is restarted. */
    REQUIRES_APP_RESTART,
    /** After the server is restarted. */
    REQUIRES_SERVER_RESTART
}
