package oracle.adfinternal.view.faces.renderkit.rich.query;

import java.util.HashMap;

/**
 * The keys of a query's criteria by their index in the rendered list (kept in the query's
 * attributes between requests, so serializable).
 */
public class KeyValueMap extends HashMap<Integer, Object>
{
  /**
   * Kept fixed; changing it makes maps already stored between requests unreadable.
   */
  private static final long serialVersionUID = 1L;
}
