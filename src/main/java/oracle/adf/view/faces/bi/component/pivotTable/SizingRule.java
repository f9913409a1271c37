package oracle.adf.view.faces.bi.component.pivotTable;

/**
 * A size the user gave a row, column or header of a pivot table: what it applies to, and the size
 * in pixels.
 */
public interface SizingRule
{
  /**
   * The size in pixels.
   */
  public int getSize();

  /** Whether this rule applies to the same row, column or header as the other. */
  public boolean overrides(SizingRule other);
}
