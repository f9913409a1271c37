package oracle.adf.desktopintegration.util;

import java.text.MessageFormat;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adf.desktopintegration.res.FilterBundle;
import oracle.adf.desktopintegration.res.ServletBundle;
import oracle.adf.desktopintegration.res.ServletErrorResources;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * Messages of the servlet's and filter's bundles: for the log in the server's locale, for the
 * user in the user's (the context's preferred locale, else the request's).
 */
public final class ResourceHelper
{
  private ResourceHelper()
  {
  }

  public static String getLoggableServletString(String key, Object[] params)
  {
    // Log texts use the server's default locale so the log reads in one language whatever the
    // user's locale.
    return format(ServletBundle.class, Locale.getDefault(), key, params);
  }

  public static String getLoggableServletErrString(String key, Object[] params)
  {
    return format(ServletErrorResources.class, Locale.getDefault(), key, params);
  }

  public static String getLoggableFilterString(String key, Object[] params)
  {
    return format(FilterBundle.class, Locale.getDefault(), key, params);
  }

  public static String getString(Class<?> bundleClass, String key, Object[] params)
  {
    return format(bundleClass, getUserLocale(), key, params);
  }

  public static String getErrString(Class<?> bundleClass, String key, Object[] params)
  {
    // Same lookup as getString; only the bundle passed in differs.
    return format(bundleClass, getUserLocale(), key, params);
  }

  /**
   * The locale the user chose for the application (set on the current context), or null.
   */
  public static Locale getLocaleFromUserPreferences()
  {
    ADFContext context = ADFContext.findCurrent();
    return context == null ? null : context.getLocale();
  }

  /**
   * The user's preferred locale, else the current request's, else the server's.
   */
  static Locale getUserLocale()
  {
    // The context's preferred locale comes first, then the request's (the client's
    // Accept-Language), then the server's.
    Locale locale = getLocaleFromUserPreferences();
    if (locale == null)
    {
      AdfdiRequestContext ctx = RequestHelper.getAdfdiRequestContext();
      if (ctx != null)
        locale = ctx.getRequest().getLocale();
    }
    return locale != null ? locale : Locale.getDefault();
  }

  /**
   * The message of the key in the bundle for the locale with its parameters put in; a missing
   * bundle or key gives the key itself, and the miss is logged.
   */
  static String format(Class<?> bundleClass, Locale locale, String key, Object[] params)
  {
    String pattern;
    try
    {
      // The bundle class's own loader is used, so the bundle is found even where the thread's
      // context loader cannot see it.
      pattern = ResourceBundle.getBundle(bundleClass.getName(), locale, bundleClass.getClassLoader(),
                                         _NO_FALLBACK).getString(key);
    }
    catch (MissingResourceException e)
    {
      sLogger.warning("Missing resource " + key + " in " + bundleClass.getName());
      // The key itself is returned instead of an exception, so a missing text shows as, for
      // example, "EXC_COMMIT_ABORTED".
      return key;
    }
    // Without parameters MessageFormat is skipped, so quotes and braces stay as written in the
    // pattern.
    if (params == null || params.length == 0)
      return pattern;
    // Static MessageFormat formats numbers in the server's default locale, not the bundle's. With
    // a German default, 1234 prints as "1.234" even for an English user.
    return MessageFormat.format(pattern, params);
  }

  // a locale without its own bundle gets the base (English) bundle, not the server's locale
  private static final ResourceBundle.Control _NO_FALLBACK =
    ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS);
  private static final ADFLogger sLogger = ADFLogger.createADFLogger(ResourceHelper.class);
}
