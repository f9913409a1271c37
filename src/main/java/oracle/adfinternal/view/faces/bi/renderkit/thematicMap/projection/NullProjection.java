package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.Point2D;

import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;

/**
 * Leaves the coordinates as they are (plate carree).
 */
public class NullProjection implements Projection
{
  public Point2D project(double x, double y)
  {
    // Returns a new point on every call; x stays longitude and y stays latitude.
    return new Point2D.Double(x, y);
  }
}
