/*
 * Holds one adapter logger, created with the class and handed out through the single shared
 * instance, so every caller of getInstance gets the same logger.
 */
package oracle.adf.model.adapter;

import oracle.adf.share.logging.ADFLogger;

/**
 * The context adapters build their metadata in: its logger.
 */
public final class DTContext {
    private static final DTContext INSTANCE = new DTContext();
    private final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.adapter");

    private DTContext() {
    }

    public static DTContext getInstance() {
        return INSTANCE;
    }

    public ADFLogger getLogger() {
        return mLogger;
    }
}
