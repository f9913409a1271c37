package oracle.adfinternal.view.faces.bi.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The thematic map's built-in basemaps: their names, and their definitions shipped on the class
 * path under META-INF/bi/thematicMap/basemaps.
 */
public class ThematicMapBasemapUtils
{
  public static String[] getBasemaps()
  {
    // A copy, so callers cannot change the shared list.
    return _BASEMAPS.clone();
  }

  /**
   * The definition of a basemap, "name.xml".
   * @throws IOException if no basemap of that name is shipped
   */
  public static InputStream getBasemapAsInputStream(String basemap)
    throws IOException
  {
    String path = _BASEMAP_DIR + basemap + ".xml";
    // Class loader resource paths have no leading '/', which is why the directory starts with
    // "META-INF".
    InputStream is = ThematicMapBasemapUtils.class.getClassLoader().getResourceAsStream(path);
    // A missing resource becomes FileNotFoundException, which is an IOException.
    if (is == null)
      throw new FileNotFoundException(path);
    return is;
  }

  private static final String _BASEMAP_DIR = "META-INF/bi/thematicMap/basemaps/";

  private static final String[] _BASEMAPS =
  {
    "africa", "asia", "australia", "europe", "northAmerica", "southAmerica", "apac", "emea",
    "latinAmerica", "usaAndCanada", "worldRegions", "usa", "world"
  };
}
