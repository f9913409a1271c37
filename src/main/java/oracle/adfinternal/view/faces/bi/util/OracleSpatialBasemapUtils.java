package oracle.adfinternal.view.faces.bi.util;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.AffineProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.AlbersEqualAreaConicProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.MercatorProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.NullProjection;

/**
 * Reads the configuration of a basemap drawn from spatial data: "key=value" lines naming its
 * projection and the projected bounds it fills.
 */
public class OracleSpatialBasemapUtils
{
  /**
   * The "key=value" lines of the configuration; blank lines and lines starting with '#' are
   * skipped.
   */
  public static Map parseConfigFile(BufferedReader in)
    throws IOException
  {
    Map<String, String> props = new HashMap<String, String>();
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      line = line.trim();
      int eq = line.indexOf('=');
      // Lines without '=' are skipped.
      if (line.isEmpty() || line.startsWith("#") || eq < 0)
        continue;
      // The key ends at the first '=', so a value may itself contain '='. A repeated key keeps its
      // last value.
      props.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
    }
    return props;
  }

  /**
   * The projection of the configuration: "projection" is mercator (about "center", "lon,lat"),
   * albers ("parameters": origin latitude, origin longitude, the two standard parallels) or none,
   * fitted to "bounds" (minX,minY,width,height) when given.
   */
  public static Projection createProjection(Map props)
  {
    String type = (String) props.get("projection");
    double[] params = _numbers((String) props.get("parameters"));
    double[] center = _numbers((String) props.get("center"));
    Projection projection;
    // Missing center coordinates default to 0.
    if ("mercator".equalsIgnoreCase(type))
      projection = new MercatorProjection(new Point2D.Double(center.length > 0 ? center[0] : 0,
                                                             center.length > 1 ? center[1] : 0));
    else if ("albers".equalsIgnoreCase(type))
      projection = new AlbersEqualAreaConicProjection(params[0], params[1], params[2], params[3]);
    else
      projection = new NullProjection();

    double[] bounds = _numbers((String) props.get("bounds"));
    // Fewer than four bounds leave the projection unfitted; numbers after the fourth are ignored.
    if (bounds.length < 4)
      return projection;
    AffineProjection fitted = new AffineProjection(projection);
    // The bounds are in projected units (minX, minY, width, height), not degrees.
    fitted.updateViewportTransform(bounds[0], bounds[1], bounds[2], bounds[3]);
    return fitted;
  }

  private static double[] _numbers(String list)
  {
    // A null or blank list gives an empty array, so callers check its length.
    if (list == null || list.trim().isEmpty())
      return new double[0];
    String[] parts = list.split(",");
    double[] numbers = new double[parts.length];
    for (int i = 0; i < parts.length; i++)
      numbers[i] = Double.parseDouble(parts[i].trim());
    return numbers;
  }
}
