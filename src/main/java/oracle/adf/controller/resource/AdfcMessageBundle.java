/*
 * Supplies the controller's log messages by key. The doubled quotes stand for one literal quote if
 * the text is filled in by MessageFormat.
 */
package oracle.adf.controller.resource;

import java.util.ListResourceBundle;

/**
 * Messages the controller logs by key.
 */
public class AdfcMessageBundle extends ListResourceBundle {
    private static final Object[][] CONTENTS = {
        { "CANNOT_GET_CONFIG_SERVICE", "ADFc: The configuration property service could not be reached." },
        { "PAGEFLOW_SCOPE_NOT_IN_SESSION", "ADFc: Page flow scope ''{0}'' is not in the session." },
    };

    @Override
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
