package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;

/**
 * A projection followed by an affine transform: the viewport transform takes the projected
 * bounds of a basemap onto the unit square (y down), and further transforms (a rotation) are
 * concatenated after it.
 */
public class AffineProjection implements Projection
{
  public AffineProjection(Projection projection)
  {
    _projection = projection;
  }

  public void setProjection(Projection projection)
  {
    _projection = projection;
  }

  /**
   * Takes the projected box (minX, minY, width, height) onto the unit square, its top at 0.
   */
  public void updateViewportTransform(double minX, double minY, double width, double height)
  {
    // For example, the box (10, 20, 100, 50) sends x=10 to 0 and x=110 to 1, and y=70 to 0 and
    // y=20 to 1. A zero width or height gives infinite or NaN coordinates.
    _transform = new AffineTransform(1 / width, 0, 0, -1 / height, -minX / width,
                                     (minY + height) / height);
  }

  public void concatenateTransform(AffineTransform transform)
  {
    // AffineTransform.concatenate applies the given transform to the coordinates first and the
    // viewport transform after it.
    _transform.concatenate(transform);
  }

  public Point2D project(double x, double y)
  {
    // With no inner projection, longitude and latitude go straight into the affine transform.
    Point2D p = (_projection == null) ? new Point2D.Double(x, y) : _projection.project(x, y);
    return _transform.transform(p, null);
  }

  /**
   * Sets the viewport transform to the projected box of the corners (minLon, minLat) and
   * (maxLon, maxLat).
   */
  static void fitBounds(AffineProjection projection, double minLon, double minLat,
                        double maxLon, double maxLat)
  {
    // This viewport maps (x, y) to (x, 1 - y), which the loop below undoes to read raw projected
    // values.
    projection.updateViewportTransform(0, 0, 1, 1);
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    // The middle longitude is sampled too, so the bounds also cover a parallel that bows between
    // the two corners.
    for (double lon : new double[] { minLon, (minLon + maxLon) / 2, maxLon })
    {
      for (double lat : new double[] { minLat, maxLat })
      {
        Point2D p = projection.project(lon, lat);
        // the unit viewport flips y: take it back
        minX = Math.min(minX, p.getX());
        maxX = Math.max(maxX, p.getX());
        minY = Math.min(minY, 1 - p.getY());
        maxY = Math.max(maxY, 1 - p.getY());
      }
    }
    // The box is the extremes of the six samples. Equal minimum and maximum corners give a
    // zero-sized box.
    projection.updateViewportTransform(minX, minY, maxX - minX, maxY - minY);
  }

  private Projection _projection;
  private AffineTransform _transform = new AffineTransform();
}
