package oracle.adf.view.faces.bi.model;

import java.io.Serializable;

/**
 * The position of a cell of a pivot table: of a data cell or of a header cell.
 */
public abstract class CellIndex implements Serializable
{
  /**
   * It has no members of its own; subclasses give equality by value.
   */
  private static final long serialVersionUID = 1L;
}
