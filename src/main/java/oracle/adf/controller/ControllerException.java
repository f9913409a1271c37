/*
 * An unchecked controller error whose message is its key's pattern with the parameters filled in;
 * the key stays readable so callers can tell errors apart.
 */
package oracle.adf.controller;

import oracle.adf.controller.resource.ExceptionKey;

/**
 * An error of the controller, by its key.
 */
public class ControllerException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final ExceptionKey mKey;

    public ControllerException(ExceptionKey key, Throwable cause, Object[] params) {
        super(key.getMessage(params), cause);
        mKey = key;
    }

    public ExceptionKey getKey() {
        return mKey;
    }
}
