package oracle.adf.share.common.rc.util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds the libraries of the framework on a class path.
 */
public final class LibraryUtils
{
  /**
   * Marks a library jar: the catalog of its model definitions.
   */
  private static final String LIBRARY_MARKER = "META-INF/adfmcatalog.txt";

  private LibraryUtils()
  {
  }

  /**
   * @return the URLs of the library jars the class loader reaches
   */
  public static List<URL> getADFLibraryURLs(ClassLoader loader) throws IOException
  {
    List<URL> urls = new ArrayList<URL>();
    Enumeration<URL> markers = loader.getResources(LIBRARY_MARKER);
    while (markers.hasMoreElements())
    {
      URL marker = markers.nextElement();
      String spec = marker.toExternalForm();
      // A marker inside a jar has a URL such as jar:file:/lib/x.jar!/META-INF/adfmcatalog.txt,
      // which gives file:/lib/x.jar. Markers in plain directories are skipped.
      int bang = spec.indexOf("!/");
      if (spec.startsWith("jar:") && bang > 0)
      {
        // The first "!/" is taken, so a jar nested in another gives the outer jar's URL.
        urls.add(new URL(spec.substring("jar:".length(), bang)));
      }
    }
    return urls;
  }
}
