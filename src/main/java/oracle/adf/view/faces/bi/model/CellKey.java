package oracle.adf.view.faces.bi.model;

import java.io.Serializable;

/**
 * The key of a cell of a pivot table, which names it by its members and so stays with it when the
 * layout changes: of a data cell or of a header cell.
 */
public abstract class CellKey implements Serializable
{
  /**
   * Subclasses must define equals and hashCode by value, because ClientKeyManager uses cell keys
   * as HashMap keys.
   */
  private static final long serialVersionUID = 1L;
}
