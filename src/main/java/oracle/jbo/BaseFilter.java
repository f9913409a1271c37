package oracle.jbo;

/**
 * A filter of a programmatic data source: the structure of its rows.
 */
public interface BaseFilter
{
  /**
   * The row structure that the data source must produce for this filter.
   */
  public StructureDef getStructure();
}
