package oracle.adf.view.faces.bi.component.thematicMap.mapProvider;

import java.awt.geom.Point2D;

/**
 * Turns a map coordinate (longitude, latitude) into a coordinate of the basemap.
 */
public interface Projection
{
  /**
   * Takes x as the longitude and y as the latitude. The result is in the basemap's coordinates.
   */
  public Point2D project(double x, double y);
}
