package oracle.adfinternal.model.logging.contextual.logger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.adf.share.logging.ADFLogger;

/**
 * A logger of activities: each activity begins at a level, gathers context data and ends; the
 * activities of a thread nest.
 */
public class ContextualLogger extends ADFLogger {
    private static final class Activity {
        final Level level;
        final String name;

        Activity(Level level, String name) {
            this.level = level;
            this.name = name;
        }
    }

    /**
     * A stack for each thread, so nested activities end innermost first and threads never share
     * one.
     */
    private final ThreadLocal<Deque<Activity>> mActivities = ThreadLocal.withInitial(ArrayDeque::new);

    protected ContextualLogger(String name) {
        // No resource bundle. Messages are logged as given.
        super(name, null);
    }

    /** The contextual logger of that name. */
    public static ContextualLogger getLogger(String name) {
        // A registered logger of this kind, or a subclass of it, is returned instead of the new
        // one.
        return register(name, new ContextualLogger(name));
    }

    /** Registers a new logger under its name, or gives the one of its kind registered already. */
    protected static synchronized <T extends ContextualLogger> T register(String name, T logger) {
        LogManager manager = LogManager.getLogManager();
        Logger existing = manager.getLogger(name);
        if (existing != null && logger.getClass().isInstance(existing))
            return (T) existing;
        // addLogger fails when the name was registered elsewhere in the meantime. The name is then
        // looked up again below.
        if (existing == null && manager.addLogger(logger))
            return logger;
        // Another kind of logger holds the name already: this one logs through it.
        logger.setParent(existing != null ? existing : Logger.getLogger(name));
        return logger;
    }

    public void beginActivity(Level level, String activity) {
        beginActivity(level, activity, null);
    }

    public void beginActivity(Level level, String activity, Map<String, String> contextData) {
        // Pushed even when the level is not loggable, so the matching endCurrentActivity still
        // pops it.
        mActivities.get().push(new Activity(level, activity));
        begin(level, activity, contextData);
    }

    /** Logs context data of the current activity, at its level. */
    public void addContextData(Map<String, String> contextData) {
        Activity current = mActivities.get().peek();
        // Outside any activity, context data logs at fine level with no activity name.
        Level level = current == null ? Level.FINE : current.level;
        if (isLoggable(level))
            log(level, (current == null ? "" : current.name + " ") + contextData);
    }

    /** Logs a throwable with its message and stack trace, anything else as its text. */
    public void log(Level level, Object message) {
        // The throwable's message may be null. The stack trace is still logged.
        if (message instanceof Throwable)
            log(level, ((Throwable) message).getMessage(), (Throwable) message);
        else
            log(level, String.valueOf(message));
    }

    public void endCurrentActivity() {
        // poll takes the most recently begun activity. On an empty stack an extra end logs
        // nothing.
        Activity current = mActivities.get().poll();
        if (current != null)
            end(current.level, current.name);
    }
}
