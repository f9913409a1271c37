package oracle.adfinternal.controller.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;

/**
 * Logs the begin and end of one controller action, with its context, while the logger is at fine
 * level.
 */
public class TimedEvent {
    /** Context entries a timed event carries. */
    public enum CONTEXT {
        FROM_ACTION,
        OUTCOME
    }

    private final TimedEventKey mKey;
    private final ADFLogger mLogger;
    /**
     * Insertion order is kept, so the begin record lists the context in the order it was added.
     */
    private final Map<String, String> mContext = new LinkedHashMap<String, String>();
    private boolean mStarted;

    TimedEvent(TimedEventKey key, ADFLogger logger) {
        mKey = key;
        mLogger = logger;
    }

    public boolean isEnabled() {
        return mLogger.isFine();
    }

    /**
     * A key added twice keeps its last value.
     */
    public void addContext(CONTEXT key, String value) {
        mContext.put(key.name(), value);
    }

    public void start() {
        // When fine level is off, nothing is logged and the later stop does nothing either.
        if (isEnabled()) {
            mLogger.begin(Level.FINE, mKey.name(), mContext);
            mStarted = true;
        }
    }

    public void stop() {
        // A stop without a start, or a second stop, logs no end. Begin and end records always come
        // in pairs.
        if (mStarted) {
            mLogger.end(Level.FINE, mKey.name());
            mStarted = false;
        }
    }

    /** Ends an event that never reached stop, as after an exception. */
    public void cleanup() {
        stop();
        // Clears the context so the event can be reused from empty. Stop alone keeps the context.
        mContext.clear();
    }
}
