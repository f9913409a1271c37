package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

/**
 * A pivot table could not be rendered: its data could not be read.
 */
class PivotTableException extends RuntimeException
{
  /**
   * Unchecked, so it can leave rendering code without throws clauses. The cause is kept.
   */
  PivotTableException(String message, Throwable cause)
  {
    super(message, cause);
  }

  private static final long serialVersionUID = 1L;
}
