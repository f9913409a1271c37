package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

/**
 * The size of a layer of headers: the height of a column header row or the width of a row header
 * column.
 */
public class SerializableLayerSizingRuleImpl implements SizingRule, Serializable
{
  public SerializableLayerSizingRuleImpl(String layer, int size)
  {
    _layer = layer;
    _size = size;
  }

  public String getLayer()
  {
    return _layer;
  }

  public int getSize()
  {
    return _size;
  }

  public boolean overrides(SizingRule other)
  {
    // A newer rule for the same layer replaces the older one whatever their sizes; rules of other
    // kinds are never overridden.
    return (other instanceof SerializableLayerSizingRuleImpl) &&
           ((SerializableLayerSizingRuleImpl) other)._layer.equals(_layer);
  }

  private final String _layer;
  private final int _size;
  private static final long serialVersionUID = 1L;
}
