/*
 * Checks how ControllerSystemProperty values resolve. A set JVM system property is returned as is,
 * and an empty one gives null for SAVE_POINT_VERSION. Properties read through the config service
 * give their defaults when no faces context exists.
 */
package oracle.adfinternal.controller.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ControllerSystemPropertyTest {

    @Test
    void systemPropertyIsReadAndEmptyFallsBackToDefault() {
        String name = ControllerSystemProperty.SAVE_POINT_VERSION.getPropertyName();
        // The finally block clears the property even when an assertion fails, so other tests in
        // the same JVM never see it.
        try {
            System.setProperty(name, "2");
            assertEquals("2", ControllerSystemProperty.SAVE_POINT_VERSION.getValue());
            System.setProperty(name, "");
            assertNull(ControllerSystemProperty.SAVE_POINT_VERSION.getValue());
        } finally {
            System.clearProperty(name);
        }
    }

    @Test
    void configPropertyWithoutFacesContextGivesDefault() {
        // No faces context: the config service cannot be reached, the default applies.
        assertEquals("false", ControllerSystemProperty.STATELESS_VIEW_HANDLE.getValue());
        assertEquals("true", ControllerSystemProperty.SUPPORT_DEPRECATED_REMOTE_EVENTS.getValue());
    }
}
