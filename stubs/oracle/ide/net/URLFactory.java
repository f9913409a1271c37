// Stands in for the IDE's URL factory: builds file:, folder and jar: URLs without checked exceptions.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory
{
  private URLFactory()
  {
  }

  /** A URL from its spec; a spec without a protocol is taken as a file path. Null when malformed. */
  public static URL newURL(String spec)
  {
    if (spec == null)
      return null;
    try
    {
      if (spec.indexOf(':') < 2)
        return new File(spec).toURI().toURL();
      return new URL(spec);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /** The URL of relativeSpec below the folder URL base (a leading '/' of the spec is taken from the base). */
  public static URL newURL(URL base, String relativeSpec)
  {
    if (base == null)
      return newURL(relativeSpec);
    try
    {
      String b = base.toExternalForm();
      if (!b.endsWith("/"))
        b += "/";
      return new URL(new URL(b), relativeSpec.startsWith("/") ? relativeSpec.substring(1) : relativeSpec);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  public static URL newFileURL(String path)
  {
    return newFileURL(new File(path));
  }

  public static URL newFileURL(File file)
  {
    try
    {
      String s = file.getAbsoluteFile().toURI().toURL().toExternalForm();
      return new URL(s.endsWith("/") && !file.isDirectory() ? s.substring(0, s.length() - 1) : s);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /** A folder URL: always ends with a slash. */
  public static URL newDirURL(File dir)
  {
    try
    {
      String s = dir.getAbsoluteFile().toURI().toURL().toExternalForm();
      return new URL(s.endsWith("/") ? s : s + "/");
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  public static URL newDirURL(String path)
  {
    if (path == null)
      return null;
    if (path.indexOf(':') >= 2)
    {
      URL u = newURL(path.endsWith("/") ? path : path + "/");
      if (u != null)
        return u;
    }
    return newDirURL(new File(path));
  }

  public static URL newDirURL(URL base, String relativeSpec)
  {
    return newURL(base, relativeSpec.endsWith("/") ? relativeSpec : relativeSpec + "/");
  }

  /** The URL of an entry inside the jar at jarURL ("" for the jar's root). */
  public static URL newJarURL(URL jarURL, String entry)
  {
    try
    {
      return new URL("jar:" + jarURL.toExternalForm() + "!/" + (entry.startsWith("/") ? entry.substring(1) : entry));
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }
}
