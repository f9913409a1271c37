package oracle.adfinternal.view.faces.bi.renderkit.common;

import java.beans.Beans;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Helpers of the data visualization renderers.
 */
public class DVTRendererUtils
{
  /**
   * Whether the component renders in a design tool rather than a running application.
   */
  public static boolean isDesignTime()
  {
    return Beans.isDesignTime();
  }

  /**
   * An animation duration in milliseconds from a skin property ("500", "500ms" or "0.5s"), or the
   * default when the property is missing or not a duration.
   */
  public static int resolveAnimationDuration(Object value, int defaultValue)
  {
    if (value == null)
      return defaultValue;
    String text = value.toString().trim();
    try
    {
      // "ms" is checked before "s" because "500ms" also ends in "s". For example, "0.5s" and
      // "500ms" both give 500, while "abc" gives the default.
      if (text.endsWith("ms"))
        return Integer.parseInt(text.substring(0, text.length() - 2).trim());
      if (text.endsWith("s"))
        return Math.round(Float.parseFloat(text.substring(0, text.length() - 1).trim()) * 1000);
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * A value the client reads on a numeric or time axis: dates become their time in milliseconds,
   * numbers stay numbers, text that holds a number or an ISO date (yyyy-MM-dd) becomes one.
   */
  public static Object resolveDateOrNumber(Object value)
  {
    if (value instanceof Date)
      return ((Date) value).getTime();
    if (!(value instanceof String))
      return value;
    String text = ((String) value).trim();
    try
    {
      // Text is tried as a number first and only then as a date. Text that is neither comes back
      // unchanged and untrimmed.
      return Double.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      try
      {
        // A new SimpleDateFormat is made on each call because the class is not thread safe. It is
        // lenient and uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
      }
      catch (ParseException pe)
      {
        return value;
      }
    }
  }
  /**
   * The URL of a file the component names: a full URL, a resource of the web application
   * ("/maps/a.xml"), or else a class path resource.
   */
  public static URL getImageURL(String path)
    throws MalformedURLException
  {
    // A colon after the second character marks a URL scheme such as "http:". A drive letter's
    // colon at index 1 does not count.
    if (path.indexOf(':') > 1)
      return new URL(path);
    FacesContext context = FacesContext.getCurrentInstance();
    // The web application is asked only for paths that start with "/", and only while a faces
    // request is active.
    URL url = (context == null || !path.startsWith("/")) ? null :
              context.getExternalContext().getResource(path);
    if (url == null)
      url = DVTRendererUtils.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
    return url;
  }

  /**
   * The SVG path the skin gives a built-in marker shape ("af|dvt-shape-tr-circle"); null when it
   * gives none and the client draws the shape.
   */
  public static String getPathForShape(String shape)
  {
    return _getSkinProperty("af|dvt-shape-tr-" + shape);
  }

  /**
   * The SVG path the skin gives a custom marker shape ("af|dvt-customShape-tr-custom1").
   */
  public static String getCustomPathForShape(String shape)
  {
    return _getSkinProperty("af|dvt-customShape-tr-" + shape);
  }

  /**
   * The path the skin gives a built-in shape for one component ("af|dvt-thematicMap-shape-tr-circle").
   */
  public static String getComponentSpecificPathForShape(String component, String shape)
  {
    return _getSkinProperty("af|dvt-" + component + "-shape-tr-" + shape);
  }

  /**
   * The path the skin gives a custom shape for one component.
   */
  public static String getComponentSpecificCustomPathForShape(String component, String shape)
  {
    return _getSkinProperty("af|dvt-" + component + "-customShape-tr-" + shape);
  }

  private static String _getSkinProperty(String key)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Gives null outside a rendering request or without a skin, instead of failing.
    Object value = (rc == null || rc.getSkin() == null) ? null : rc.getSkin().getProperty(key);
    return (value == null) ? null : value.toString();
  }
}
