/*
 * Each constant holds a MessageFormat pattern, and getMessage fills its placeholders from the
 * parameters to give the exception's text.
 */
package oracle.adf.controller.resource;

import java.text.MessageFormat;

/**
 * Keys of the controller's exceptions, each with its message.
 */
public enum ExceptionKey {
    STATE_POP_LAST("The last page flow scope of a view port cannot be popped."),
    INVALID_SCOPE_ID("Page flow scope id ''{0}'' is not held by this stack."),
    PERFORM_NAVIGATION_BAD_PHASE("Navigation cannot be performed after the invoke application phase or once rendering has begun."),
    SAVEPOINT_JNDI_NOT_SPECIFIED("No data source is configured for save points."),
    SAVEPOINT_NO_JNDI("No data source is found for save points under ''{0}''."),
    SAVEPOINT_DB_LOGIN_FAILED("No connection to the save point database could be opened.");

    private final String mPattern;

    private ExceptionKey(String pattern) {
        mPattern = pattern;
    }

    /** The message, with the parameters put in. */
    public String getMessage(Object[] params) {
        // A null array becomes an empty one, and a placeholder with no argument stays as written:
        // INVALID_SCOPE_ID with null params keeps {0}, while its doubled quotes print as single
        // ones.
        return MessageFormat.format(mPattern, params == null ? new Object[0] : params);
    }
}
