package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

/**
 * Keeps the formats the header format method gave the header cells of a pivot table.
 */
public class HeaderFormatManager implements Serializable
{
  /**
   * A fixed id keeps stored forms readable while the class shape stays the same.
   */
  private static final long serialVersionUID = 1L;
}
