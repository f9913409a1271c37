package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.Point2D;

/**
 * The projection of the basemap of the world: its bounds (longitude, latitude) projected onto the
 * unit square.
 */
public class WorldProjection
  extends AffineProjection
{
  public WorldProjection()
  {
    super(new MercatorProjection(new Point2D.Double(0, 0)));
    // Latitudes stop at -60 and 85 because Mercator y grows without bound toward the poles.
    fitBounds(this, -180, -60, 180, 85);
  }
}
