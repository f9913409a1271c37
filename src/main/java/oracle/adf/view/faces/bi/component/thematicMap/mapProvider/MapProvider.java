package oracle.adf.view.faces.bi.component.thematicMap.mapProvider;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Supplies a thematic map's own basemap: its layers from top to bottom, the areas of each layer
 * and the projection of its coordinates.
 */
public interface MapProvider
{
  /**
   * The projection of the provider's coordinates, or null when they are screen coordinates.
   */
  public Projection getProjection();

  /**
   * The layer names, each layer's areas being the children of the areas of the layer before it.
   */
  public List<String> getHierarchy();

  /**
   * The areas of a layer, their labels in the given locale.
   */
  public Collection<LayerArea> getLayerAreas(String layer, Locale locale);
}
