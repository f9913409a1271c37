package oracle.adf.view.faces.bi.component.thematicMap.mapProvider;

import java.awt.geom.Rectangle2D;

/**
 * An area of a map provider's layer: its outline as an SVG path, its labels and the area of the
 * layer above that holds it.
 */
public interface LayerArea
{
  /**
   * The id that the areas of the layer below return from getParent.
   */
  public String getId();

  public String getShortLabel();

  public String getLongLabel();

  /**
   * The outline, as the "d" attribute of an SVG path.
   */
  public String getPath();

  /**
   * Where the label goes, or null to let the client place it.
   */
  public Rectangle2D getLabelBox();

  /**
   * The id of the area of the parent layer, or null on the top layer.
   */
  public String getParent();
}
