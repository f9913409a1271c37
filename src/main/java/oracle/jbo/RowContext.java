package oracle.jbo;

/**
 * The row that an expression runs for.
 */
public interface RowContext
{
  /** The data of the master row the rows are served for, or null without a master. */
  public Object getMasterRowDataProvider();
}
