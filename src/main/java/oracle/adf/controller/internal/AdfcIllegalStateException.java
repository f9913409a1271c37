/*
 * An illegal-state error whose message comes from its key's pattern and parameters; the
 * one-argument form passes no cause and no parameters.
 */
package oracle.adf.controller.internal;

import oracle.adf.controller.resource.ExceptionKey;

/**
 * The controller's state does not allow the call.
 */
public class AdfcIllegalStateException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    public AdfcIllegalStateException(ExceptionKey key) {
        this(key, null, null);
    }

    public AdfcIllegalStateException(ExceptionKey key, Throwable cause, Object[] params) {
        super(key.getMessage(params), cause);
    }
}
