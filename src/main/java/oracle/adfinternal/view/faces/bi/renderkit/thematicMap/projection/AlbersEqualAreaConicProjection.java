/*
 * Maps longitude and latitude in degrees to planar coordinates with the spherical Albers formulas:
 * the constructor precomputes the cone constant n, the constant C and the origin's radius rho0
 * once, and project reuses them for every point.
 */
package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

import java.awt.geom.Point2D;

import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;

/**
 * The Albers equal-area conic projection on the unit sphere, with its origin (latitude, longitude)
 * and its two standard parallels, all in degrees.
 */
public class AlbersEqualAreaConicProjection implements Projection
{
  public AlbersEqualAreaConicProjection(double originLat, double originLon,
                                        double parallel1, double parallel2)
  {
    double phi0 = Math.toRadians(originLat);
    double phi1 = Math.toRadians(parallel1);
    double phi2 = Math.toRadians(parallel2);
    _lon0 = Math.toRadians(originLon);
    // The cone constant is the mean of the sines of the two parallels; for example, 29.5 and 45.5
    // give (0.4924 + 0.7133) / 2 ≈ 0.603.
    _n = (Math.sin(phi1) + Math.sin(phi2)) / 2;
    _c = Math.cos(phi1) * Math.cos(phi1) + 2 * _n * Math.sin(phi1);
    _rho0 = Math.sqrt(_c - 2 * _n * Math.sin(phi0)) / _n;
  }

  public Point2D project(double x, double y)
  {
    double theta = _n * (Math.toRadians(x) - _lon0);
    double rho = Math.sqrt(_c - 2 * _n * Math.sin(Math.toRadians(y))) / _n;
    // Measuring y as rho0 minus rho·cos(theta) makes the origin itself project to (0, 0), since
    // there theta is 0 and rho equals rho0.
    return new Point2D.Double(rho * Math.sin(theta), _rho0 - rho * Math.cos(theta));
  }

  private final double _lon0;
  private final double _n;
  private final double _c;
  private final double _rho0;
}
