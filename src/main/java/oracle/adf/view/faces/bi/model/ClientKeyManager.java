package oracle.adf.view.faces.bi.model;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Maps the cell keys of a pivot table to the short keys its cells have on the client, and back.
 */
public class ClientKeyManager implements Serializable
{
  /** The client key of the cell key, made when the cell is first rendered. */
  public String getClientCellKey(FacesContext context, UIComponent component, CellKey key)
  {
    // A key seen before gets the same client key again, so a cell keeps its client key across
    // renders.
    String clientKey = _clientKeys.get(key);
    if (clientKey == null)
    {
      // The counter is written in base 36: 0 gives "0", 35 gives "z", 36 gives "10".
      clientKey = Integer.toString(_next++, 36);
      _clientKeys.put(key, clientKey);
      // Both maps are written together so that each one stays the inverse of the other.
      _keys.put(clientKey, key);
    }
    return clientKey;
  }

  /** The cell key of a client key, or null when the client key was not made here. */
  public CellKey getCellKey(FacesContext context, UIComponent component, String clientKey)
  {
    return _keys.get(clientKey);
  }

  /**
   * The counter is not reset, so a client key made before clear is not handed to a different cell;
   * it resolves to null afterwards.
   */
  public void clear()
  {
    _keys.clear();
    _clientKeys.clear();
  }

  private final Map<String, CellKey> _keys = new HashMap<String, CellKey>();
  private final Map<CellKey, String> _clientKeys = new HashMap<CellKey, String>();
  private int _next;
  private static final long serialVersionUID = 1L;
}
