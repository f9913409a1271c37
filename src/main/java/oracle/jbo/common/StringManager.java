/*
 * Resolves framework strings by bundle name or ResourceBundleDef and key, falling back to a
 * default or to the key itself, then fills in parameters. Positional parameters go through
 * MessageFormat, and named ones are replaced token by token in formatNamed, which can also read
 * numbered tokens from a positional array stored in the map under CONVERTED_PARAMS. A missing
 * bundle or key yields null internally, so callers get the fallback instead.
 */
package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up the framework's strings in message bundles by key and formats them with positional
 * ({0}) or named ({name}) parameters.
 */
public abstract class StringManager
{
  /** Key under which a positional parameter array rides along in a map of named parameters. */
  public static final String CONVERTED_PARAMS = "__CONVERTED_PARAMS__";

  /**
   * Matches {name}, where the name starts with a letter or underscore and continues with word
   * characters or dots, or {digits}; group 1 holds the text between the braces.
   */
  private static final Pattern NAMED_TOKEN = Pattern.compile("\\{([A-Za-z_][\\w.]*|\\d+)\\}");

  private static StringManager sSingleton;

  private final Map<String, Boolean> mRemoved = new ConcurrentHashMap<>();

  /**
   * The instance is created on the first call through the factory, and synchronization keeps
   * concurrent first calls to one instance.
   */
  public static synchronized StringManager getSingleton()
  {
    if (sSingleton == null)
    {
      sSingleton = StringManagerFactory.getFactory().create();
    }
    return sSingleton;
  }

  /**
   * Forgets the bundle loaded for the locale, so that the next look-up loads it again.
   */
  public void removeMessageBundle(String resName, Locale locale)
  {
    ResourceBundle.clearCache(JBOClass.getContextClassLoader());
  }

  public static String getString(String resName, String key, String defaultValue)
  {
    return getLocalizedString(resName, key, defaultValue, null);
  }

  public static String getLocalizedString(String resName, String key, String defaultValue,
                                          Locale locale)
  {
    String s = lookup(resName, key, locale);
    return s != null ? s : defaultValue;
  }

  public static String getLocalizedString(String resName, String key, String defaultValue,
                                          Locale locale, Object[] params)
  {
    String s = getLocalizedString(resName, key, defaultValue, locale);
    return format(s, params);
  }

  public static String getString(String resName, String key, String defaultValue, Object[] params)
  {
    return getLocalizedString(resName, key, defaultValue, null, params);
  }

  /**
   * The string of the key in the bundle def (or the key itself, which may be an EL string or a
   * message, when there is no def or the def lacks it), with the named parameters filled in.
   */
  public static String getLocalizedStringFromResourceDef(ResourceBundleDef def, String key,
                                                         String defaultValue, Locale locale,
                                                         Map params)
  {
    return getLocalizedStringFromResourceDef(def, key, defaultValue, locale, params, true);
  }

  public static String getLocalizedStringFromResourceDef(ResourceBundleDef def, String key,
                                                         String defaultValue, Locale locale,
                                                         Map params, boolean substitute)
  {
    String s = def != null ? def.getString(key, locale) : null;
    if (s == null)
    {
      // Without a string from the def the default wins, else the key itself is used; s stays null
      // only when both are null.
      s = defaultValue != null ? defaultValue : key;
    }
    // Named substitution runs only when it is asked for and a map is given; otherwise the string
    // keeps its tokens as they are.
    if (!substitute || s == null || params == null)
    {
      return s;
    }
    return formatNamed(s, params);
  }

  public static String getGeneralExceptionString(ResourceBundleDef def, String errorCode,
                                                 Exception ex)
  {
    String s = def != null ? def.getString(errorCode, null) : null;
    return generalString(s, errorCode, ex);
  }

  public static String getGeneralExceptionString(String resName, String errorCode, Exception ex)
  {
    return generalString(lookup(resName, errorCode, null), errorCode, ex);
  }

  private static String generalString(String s, String errorCode, Exception ex)
  {
    StringBuilder sb = new StringBuilder();
    // Example: code X absent from the bundle plus an IOException with message "disk full" gives
    // "X: java.io.IOException: disk full"; with no exception only the string or the code remains.
    sb.append(s != null ? s : errorCode);
    if (ex != null)
    {
      sb.append(": ").append(ex.getClass().getName());
      if (ex.getMessage() != null)
      {
        sb.append(": ").append(ex.getMessage());
      }
    }
    return sb.toString();
  }

  /** True for an expression such as #{...} or ${...}. */
  public static boolean isElString(String s)
  {
    return s != null && (s.startsWith("#{") || s.startsWith("${")) && s.endsWith("}");
  }

  private static String lookup(String resName, String key, Locale locale)
  {
    if (resName == null || key == null)
    {
      return null;
    }
    try
    {
      ResourceBundle bundle = ResourceBundle.getBundle(resName,
          locale == null ? Locale.getDefault() : locale, JBOClass.getContextClassLoader());
      // containsKey avoids the MissingResourceException that getObject throws for an absent key,
      // and String.valueOf turns a non-string bundle value into text.
      return bundle.containsKey(key) ? String.valueOf(bundle.getObject(key)) : null;
    }
    catch (MissingResourceException ex)
    {
      return null;
    }
  }

  private static String format(String s, Object[] params)
  {
    if (s == null || params == null || params.length == 0)
    {
      return s;
    }
    try
    {
      // Quotes are doubled so MessageFormat keeps apostrophes as text: "Can't open {0}" with [f]
      // gives "Can't open f". If MessageFormat rejects the pattern, the unformatted string is
      // returned.
      return MessageFormat.format(s.replace("'", "''"), params);
    }
    catch (IllegalArgumentException ex)
    {
      return s;
    }
  }

  private static String formatNamed(String s, Map params)
  {
    Matcher m = NAMED_TOKEN.matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String name = m.group(1);
      // A key mapped to null counts as found and prints as "null".
      Object v = params.containsKey(name) ? params.get(name) : null;
      boolean found = params.containsKey(name);
      Object conv = params.get(CONVERTED_PARAMS);
      // A token missing from the map but made only of digits falls back to the CONVERTED_PARAMS
      // array. Fewer than 10 digits keeps parseInt from overflowing, and the index must fall
      // inside the array. Example: "{0} of {name}" with name=Emp and CONVERTED_PARAMS=[5] gives "5
      // of Emp".
      if (!found && conv instanceof Object[] && Character.isDigit(name.charAt(0))
          && name.length() < 10 && Integer.parseInt(name) < ((Object[]) conv).length)
      {
        v = ((Object[]) conv)[Integer.parseInt(name)];
        found = true;
      }
      // quoteReplacement stops $ and \ in values from being read as group references; a token that
      // stays unresolved is put back unchanged.
      m.appendReplacement(sb, Matcher.quoteReplacement(
          found ? String.valueOf(v) : m.group()));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
