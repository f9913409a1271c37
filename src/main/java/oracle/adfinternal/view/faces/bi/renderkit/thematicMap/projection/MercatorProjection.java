package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.Point2D;

import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;

/**
 * The Mercator projection about a center (longitude, latitude), giving degrees: the longitude
 * from the center, and the stretched latitude.
 */
public class MercatorProjection implements Projection
{
  public MercatorProjection(Point2D center)
  {
    _center = center;
  }

  public Point2D project(double x, double y)
  {
    double lat = Math.toRadians(y);
    double centerLat = Math.toRadians(_center.getY());
    // Subtracting the center's stretched latitude places the center at (0, 0). Latitudes of ±90
    // give infinite y.
    return new Point2D.Double(x - _center.getX(),
                              Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + lat / 2))) -
                              Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + centerLat / 2))));
  }

  private final Point2D _center;
}
