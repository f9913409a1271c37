package oracle.adfinternal.model.logging.contextual.logger.functional;

import oracle.adfinternal.model.logging.contextual.logger.ContextualLogger;

/**
 * A contextual logger of one functional area, as the lifecycle of a request.
 */
public class FunctionalLogger extends ContextualLogger {

    protected FunctionalLogger(String name) {
        super(name);
    }

    /** The functional logger of that name. */
    public static FunctionalLogger getLogger(String name) {
        // If a plain ContextualLogger already holds the name, this one is not registered and logs
        // through it as its parent.
        return register(name, new FunctionalLogger(name));
    }
}
