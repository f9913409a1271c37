package oracle.jbo.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Names the message bundle of a definition; strings are looked up in it by key and locale.
 */
public class ResourceBundleDef
{
  private String mResourceName;

  public ResourceBundleDef()
  {
  }

  public ResourceBundleDef(String resourceName)
  {
    mResourceName = resourceName;
  }

  /** The id of the bundle: its resource name. */
  public String getResourceBundleId()
  {
    return mResourceName;
  }

  public String getResourceName()
  {
    return mResourceName;
  }

  public void setResourceName(String resourceName)
  {
    mResourceName = resourceName;
  }

  /**
   * The string for the key in this bundle, or null when the bundle or the key is not there.
   */
  public String getString(String key, Locale locale)
  {
    if (mResourceName == null || key == null)
    {
      return null;
    }
    try
    {
      // A null locale uses the JVM default; the bundle is loaded through the loader
      // JBOClass.getContextClassLoader returns.
      ResourceBundle bundle = ResourceBundle.getBundle(mResourceName,
          locale == null ? Locale.getDefault() : locale, JBOClass.getContextClassLoader());
      // containsKey also searches parent bundles; a value that is not a string is turned into text
      // with String.valueOf.
      return bundle.containsKey(key) ? String.valueOf(bundle.getObject(key)) : null;
    }
    catch (MissingResourceException ex)
    {
      // A missing bundle gives null, just as a missing key does, so callers cannot tell the two
      // apart.
      return null;
    }
  }
}
