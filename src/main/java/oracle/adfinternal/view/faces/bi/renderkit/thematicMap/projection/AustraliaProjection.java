package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.Point2D;

/**
 * The projection of the basemap of Australia and New Zealand: its bounds (longitude, latitude) projected onto the
 * unit square.
 */
public class AustraliaProjection
  extends AffineProjection
{
  public AustraliaProjection()
  {
    super(new MercatorProjection(new Point2D.Double(0, 0)));
    // Longitudes 112 to 179 and latitudes -48 to -9 fill the unit square.
    fitBounds(this, 112, -48, 179, -9);
  }
}
