package oracle.mds.query;

/**
 * Selects the customizations of one customization layer, and optionally of one of its values.
 */
public final class CustLayerFilter
{
  /**
   * @param layerName  the layer's name
   * @param layerValue the layer value, null for all values
   */
  public CustLayerFilter(String layerName, String layerValue)
  {
    // Both values are kept as given, unchecked; a null layer value matches every value of the
    // layer.
    mLayerName = layerName;
    mLayerValue = layerValue;
  }

  public String getLayerName()
  {
    return mLayerName;
  }

  public String getLayerValue()
  {
    return mLayerValue;
  }

  private final String mLayerName;
  private final String mLayerValue;
}
