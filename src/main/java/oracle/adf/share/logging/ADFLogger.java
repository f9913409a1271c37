/*
 * Extends java.util.logging.Logger so framework code gets one logger per name from the LogManager,
 * plus shortcut methods. Each logging path checks isLoggable first, then logs directly or, for the
 * keyed methods, turns a bundle key into text through getFormattedMessage before handing it to the
 * standard log or logp.
 */
package oracle.adf.share.logging;

import java.text.MessageFormat;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The framework's logger: a java.util.logging Logger with level checks by name, messages with
 * parameters or a cause, and messages looked up in the logger's resource bundle.
 */
public class ADFLogger extends Logger
{
  /**
   * ERROR shares SEVERE's value 1000, and INTERNAL_ERROR ranks above it at 1100; the remaining
   * constants alias standard levels.
   */
  public static final Level INTERNAL_ERROR = new ADFLevel("INTERNAL_ERROR", 1100);
  public static final Level ERROR = new ADFLevel("ERROR", 1000);
  public static final Level WARNING = Level.WARNING;
  public static final Level NOTIFICATION = Level.INFO;
  public static final Level TRACE = Level.FINE;

  protected ADFLogger(String name, String resourceBundleName)
  {
    super(name, resourceBundleName);
  }

  public static ADFLogger createADFLogger(Class<?> clazz)
  {
    return createADFLogger(clazz.getName());
  }

  public static ADFLogger createADFLogger(Class<?> clazz, String resourceBundleName)
  {
    return createADFLogger(clazz.getName(), resourceBundleName);
  }

  public static ADFLogger createADFLogger(String name)
  {
    return createADFLogger(name, null);
  }

  /**
   * Synchronized so that callers of this method cannot interleave the lookup and the registration
   * for the same name.
   */
  public static synchronized ADFLogger createADFLogger(String name, String resourceBundleName)
  {
    LogManager manager = LogManager.getLogManager();
    Logger existing = manager.getLogger(name);
    // A logger of this class already registered under the name is reused, so the bundle name
    // passed in is then ignored.
    if (existing instanceof ADFLogger)
      return (ADFLogger) existing;
    ADFLogger logger = new ADFLogger(name, resourceBundleName);
    // Registers the new logger only when the name is free; addLogger answers false when the name
    // was registered in between.
    if (existing == null && manager.addLogger(logger))
      return logger;
    // Another logger holds the name already: this one logs through it.
    logger.setParent(existing != null ? existing : Logger.getLogger(name));
    // This logger is not the one the LogManager holds for the name, so LogManager lookups do not
    // find it; its records go to the parent's handlers and it inherits the parent's level while
    // its own is unset.
    return logger;
  }

  /**
   * Returns the logger itself, for callers that expect a plain java.util.logging.Logger.
   */
  public Logger getLogger()
  {
    return this;
  }

  /**
   * Lets callers skip building costly messages; each check uses the effective level, inherited
   * from parents when unset.
   */
  public boolean isSevere()  { return isLoggable(Level.SEVERE); }
  public boolean isWarning() { return isLoggable(Level.WARNING); }
  public boolean isInfo()    { return isLoggable(Level.INFO); }
  public boolean isConfig()  { return isLoggable(Level.CONFIG); }
  public boolean isFine()    { return isLoggable(Level.FINE); }
  public boolean isFiner()   { return isLoggable(Level.FINER); }
  public boolean isFinest()  { return isLoggable(Level.FINEST); }

  public void severe(Object message)  { _log(Level.SEVERE, message); }
  public void warning(Object message) { _log(Level.WARNING, message); }
  public void info(Object message)    { _log(Level.INFO, message); }
  public void config(Object message)  { _log(Level.CONFIG, message); }
  public void fine(Object message)    { _log(Level.FINE, message); }
  public void finer(Object message)   { _log(Level.FINER, message); }
  public void finest(Object message)  { _log(Level.FINEST, message); }

  /**
   * The second argument picks the standard overload by its runtime type; see the private
   * two-argument _log.
   */
  public void severe(String message, Object param)  { _log(Level.SEVERE, message, param); }
  public void warning(String message, Object param) { _log(Level.WARNING, message, param); }
  public void info(String message, Object param)    { _log(Level.INFO, message, param); }
  public void config(String message, Object param)  { _log(Level.CONFIG, message, param); }
  public void fine(String message, Object param)    { _log(Level.FINE, message, param); }
  public void finer(String message, Object param)   { _log(Level.FINER, message, param); }
  public void finest(String message, Object param)  { _log(Level.FINEST, message, param); }

  /**
   * Logs a warning naming the class and method it comes from.
   */
  public void warning(String sourceClass, String sourceMethod, String message)
  {
    // The record carries these class and method names instead of inferring them from the call
    // stack.
    logp(Level.WARNING, sourceClass, sourceMethod, message);
  }

  public void log(String message)
  {
    log(Level.INFO, message);
  }

  /**
   * Here the message is a bundle key, formatted before logging; the isLoggable check skips the
   * lookup and formatting when the level is off.
   */
  public void log(Level level, String message, Object[] params, Throwable cause)
  {
    if (isLoggable(level))
      log(level, getFormattedMessage(message, params), cause);
  }

  /**
   * Logs the message of a key in the logger's bundle, with its parameters put in, and the cause,
   * naming the class and method it comes from.
   */
  public void logp(Level level, String sourceClass, String sourceMethod, String message,
                   Object[] params, Throwable cause)
  {
    if (isLoggable(level))
      logp(level, sourceClass, sourceMethod, getFormattedMessage(message, params), cause);
  }

  /**
   * Marks the start of a diagnostic action; the context data goes out with it.
   */
  public void begin(Level level, String action, Map<String, String> contextData)
  {
    // The context data is appended through Map.toString, for example {user=a}; a null map prints
    // as null.
    if (isLoggable(level))
      log(level, "BEGIN " + action + " " + contextData);
  }

  public void end(Level level, String action)
  {
    if (isLoggable(level))
      log(level, "END " + action);
  }

  /**
   * The message of a key in the logger's bundle (the key itself where the bundle lacks it), with
   * its parameters put in.
   */
  public String getFormattedMessage(String key, Object[] params)
  {
    // Example: with bundle text "Saved {0} rows" and params {3} the result is "Saved 3 rows"; a
    // key the bundle lacks is itself used as the pattern, and a null key stays null.
    String pattern = key;
    ResourceBundle bundle = getResourceBundle();
    if (bundle != null && key != null)
    {
      try
      {
        pattern = bundle.getString(key);
      }
      catch (MissingResourceException e)
      {
        pattern = key;
      }
    }
    // Without parameters no MessageFormat pass is made, so braces and quotes come back as written;
    // with parameters MessageFormat rules apply, such as a single quote needing to be doubled.
    if (pattern == null || params == null || params.length == 0)
      return pattern;
    return MessageFormat.format(pattern, params);
  }

  private void _log(Level level, Object message)
  {
    if (!isLoggable(level))
      return;
    // A Throwable is logged with its own message as the text and itself as the cause; anything
    // else is logged as String.valueOf, so null logs the text "null".
    if (message instanceof Throwable)
    {
      Throwable t = (Throwable) message;
      log(level, t.getMessage(), t);
    }
    else
      log(level, String.valueOf(message));
  }

  private void _log(Level level, String message, Object param)
  {
    if (!isLoggable(level))
      return;
    // A Throwable becomes the cause, an Object[] the parameter list, anything else the single
    // parameter; a null param takes the last branch.
    if (param instanceof Throwable)
      log(level, message, (Throwable) param);
    else if (param instanceof Object[])
      log(level, message, (Object[]) param);
    else
      log(level, message, param);
  }

  /**
   * Level's constructor is protected, so a subclass is needed to create the custom levels.
   */
  private static final class ADFLevel extends Level
  {
    ADFLevel(String name, int value)
    {
      super(name, value);
    }

    private static final long serialVersionUID = 1L;
  }
}
