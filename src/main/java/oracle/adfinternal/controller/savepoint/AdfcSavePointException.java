package oracle.adfinternal.controller.savepoint;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.resource.ExceptionKey;

/**
 * A save point could not be stored or read.
 */
public class AdfcSavePointException extends ControllerException {
    private static final long serialVersionUID = 1L;

    /**
     * Key, cause and parameters pass unchanged to ControllerException. Cause and params may be
     * null.
     */
    public AdfcSavePointException(ExceptionKey key, Throwable cause, Object[] params) {
        super(key, cause, params);
    }
}
