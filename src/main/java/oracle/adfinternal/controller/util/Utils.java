package oracle.adfinternal.controller.util;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.logging.ADFLogger;

/**
 * Helpers of the controller.
 */
public final class Utils {
    private static final ADFLogger LOG = LogUtils.createADFLogger(Utils.class);

    private Utils() {
    }

    /** Creates the exception of a key and logs it; the caller throws it. */
    public static ControllerException createAndLogControllerException(ExceptionKey key, Throwable cause) {
        // No message parameters.
        ControllerException e = new ControllerException(key, cause, null);
        // Logged at severe as soon as it is made, so a caller that throws it need not log it
        // again.
        LOG.severe(e);
        return e;
    }
}
