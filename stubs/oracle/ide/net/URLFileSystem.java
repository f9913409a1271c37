// Stands in for the IDE's URL file system: file operations on URLs, done here with java.nio for file: URLs.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class URLFileSystem
{
  private URLFileSystem()
  {
  }

  /** The file-system path of a file: URL, or null for other protocols. */
  static Path toPath(URL url)
  {
    if (url == null || !"file".equals(url.getProtocol()))
      return null;
    try
    {
      return Paths.get(url.toURI());
    }
    catch (URISyntaxException | IllegalArgumentException e)
    {
      return Paths.get(url.getPath());
    }
  }

  public static boolean exists(URL url)
  {
    Path p = toPath(url);
    if (p != null)
      return Files.exists(p);
    if (url == null)
      return false;
    try (InputStream in = url.openStream())
    {
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public static boolean isDirectory(URL url)
  {
    Path p = toPath(url);
    return p != null && Files.isDirectory(p);
  }

  /** Whether the URL names a directory by its form: it ends with a slash. */
  public static boolean isDirectoryPath(URL url)
  {
    return url != null && url.getPath().endsWith("/");
  }

  public static boolean isReadOnly(URL url)
  {
    Path p = toPath(url);
    if (p == null)
      return true;
    return Files.exists(p) && !Files.isWritable(p);
  }

  public static boolean setReadOnly(URL url, boolean readOnly)
  {
    Path p = toPath(url);
    return p != null && p.toFile().setWritable(!readOnly);
  }

  /** Whether the URL's protocol is one this file system reads. */
  public static boolean isBound(URL url)
  {
    return url != null && ("file".equals(url.getProtocol()) || "jar".equals(url.getProtocol()));
  }

  public static long lastModified(URL url)
  {
    Path p = toPath(url);
    try
    {
      return p != null && Files.exists(p) ? Files.getLastModifiedTime(p).toMillis() : 0;
    }
    catch (IOException e)
    {
      return 0;
    }
  }

  public static boolean setLastModified(URL url, long time)
  {
    Path p = toPath(url);
    try
    {
      if (p == null || !Files.exists(p))
        return false;
      Files.setLastModifiedTime(p, FileTime.fromMillis(time));
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** The last name of the URL's path, with its extension. */
  public static String getFileName(URL url)
  {
    String path = url.getPath();
    if (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    int bang = path.lastIndexOf("!/");
    if (bang >= 0 && bang + 2 >= path.length())
      path = path.substring(0, bang);
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The last name of the URL's path, as getFileName. */
  public static String getName(URL url)
  {
    return getFileName(url);
  }

  public static String getSuffix(URL url)
  {
    String name = getFileName(url);
    int dot = name.lastIndexOf('.');
    return dot >= 0 ? name.substring(dot) : "";
  }

  public static String getPath(URL url)
  {
    return url == null ? null : url.getPath();
  }

  /** The parent folder's URL (ending with a slash), or null at the root. */
  public static URL getParent(URL url)
  {
    if (url == null)
      return null;
    String s = url.toExternalForm();
    String trimmed = s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    int slash = trimmed.lastIndexOf('/');
    if (slash < 0 || trimmed.substring(0, slash + 1).endsWith("://") || trimmed.endsWith(":"))
      return null;
    return URLFactory.newURL(trimmed.substring(0, slash + 1));
  }

  /** The platform path of a file: URL; other URLs give their external form. */
  public static String getPlatformPathName(URL url)
  {
    if (url == null)
      return null;
    Path p = toPath(url);
    return p != null ? p.toString() : url.toExternalForm();
  }

  public static boolean equals(URL a, URL b)
  {
    if (a == null || b == null)
      return a == b;
    return strip(a.toExternalForm()).equals(strip(b.toExternalForm()));
  }

  private static String strip(String s)
  {
    return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
  }

  /** Whether base is a folder URL that holds url (at any depth). */
  public static boolean isBaseURLFor(URL base, URL url)
  {
    if (base == null || url == null)
      return false;
    String b = base.toExternalForm();
    if (!b.endsWith("/"))
      b += "/";
    return url.toExternalForm().startsWith(b);
  }

  /** The spec of url relative to the folder base ("../" steps where needed), or the full form. */
  public static String toRelativeSpec(URL url, URL base)
  {
    if (url == null || base == null || !url.getProtocol().equals(base.getProtocol()))
      return url == null ? null : url.toExternalForm();
    String u = url.getPath();
    String b = base.getPath();
    if (!b.endsWith("/"))
      b = b.substring(0, b.lastIndexOf('/') + 1);
    String[] bp = b.split("/");
    String[] up = u.split("/", -1);
    int i = 0;
    while (i < bp.length && i < up.length - 1 && bp[i].equals(up[i]))
      i++;
    StringBuilder sb = new StringBuilder();
    for (int k = i; k < bp.length; k++)
      if (!bp[k].isEmpty())
        sb.append("../");
    for (int k = i; k < up.length; k++)
    {
      sb.append(up[k]);
      if (k < up.length - 1)
        sb.append('/');
    }
    return sb.toString();
  }

  public static URL[] list(URL dir)
  {
    return list(dir, null);
  }

  /** The folder's entries (folders as URLs ending with a slash), filtered, sorted by name. */
  public static URL[] list(URL dir, URLFilter filter)
  {
    Path p = toPath(dir);
    if (p == null || !Files.isDirectory(p))
      return new URL[0];
    List<URL> result = new ArrayList<URL>();
    try (Stream<Path> s = Files.list(p))
    {
      s.sorted().forEach(child -> {
        URL u = Files.isDirectory(child, LinkOption.NOFOLLOW_LINKS)
          ? URLFactory.newDirURL(child.toFile()) : URLFactory.newFileURL(child.toFile());
        if (filter == null || filter.accept(u))
          result.add(u);
      });
    }
    catch (IOException e)
    {
      return new URL[0];
    }
    return result.toArray(new URL[0]);
  }

  public static InputStream openInputStream(URL url) throws IOException
  {
    Path p = toPath(url);
    return p != null ? Files.newInputStream(p) : url.openStream();
  }

  public static OutputStream openOutputStream(URL url) throws IOException
  {
    Path p = toPath(url);
    if (p == null)
      throw new IOException("Not writable: " + url);
    if (p.getParent() != null)
      Files.createDirectories(p.getParent());
    return Files.newOutputStream(p);
  }

  public static boolean mkdirs(URL url)
  {
    Path p = toPath(url);
    try
    {
      if (p == null)
        return false;
      Files.createDirectories(p);
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public static boolean delete(URL url)
  {
    Path p = toPath(url);
    try
    {
      return p != null && Files.deleteIfExists(p);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public static File toFile(URL url)
  {
    Path p = toPath(url);
    return p == null ? null : p.toFile();
  }
}
