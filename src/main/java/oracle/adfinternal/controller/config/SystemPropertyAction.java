package oracle.adfinternal.controller.config;

import java.security.PrivilegedAction;

/**
 * Reads the JVM system property of a controller system property.
 */
class SystemPropertyAction implements PrivilegedAction<String> {
    private final ControllerSystemProperty mProperty;

    SystemPropertyAction(ControllerSystemProperty property) {
        mProperty = property;
    }

    /**
     * Returns null when the JVM property is not set. As a PrivilegedAction it can be passed to
     * AccessController.doPrivileged.
     */
    public String run() {
        return System.getProperty(mProperty.getPropertyName());
    }
}
