package oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection;

/**
 * The projection of the basemap of the lower 48 states: its bounds (longitude, latitude) projected onto the
 * unit square.
 */
public class USProjection
  extends AffineProjection
{
  public USProjection()
  {
    super(new AlbersEqualAreaConicProjection(23, -96, 29.5, 45.5));
    // Longitudes -125 to -66 and latitudes 24 to 50 fill the unit square.
    fitBounds(this, -125, 24, -66, 50);
  }
}
