package oracle.adf.view.faces.bi.event.pivotTable;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * A user sorted a pivot table: by a row or column header layer, or by the values of a column; the
 * map holds the order ("ascending" or "descending") and the layer, or the slice and whether the
 * sort keeps the outer groups.
 */
public class SortEvent extends FacesEvent
{
  /**
   * These are the values of the order entry in the parameters map.
   */
  public static final String SORT_ASCENDING = "ascending";
  public static final String SORT_DESCENDING = "descending";

  /** What is sorted: the row headers, the column headers, or the rows by a column's values. */
  public enum SortType
  {
    ROW_HEADER, COLUMN_HEADER, COLUMN
  }

  /**
   * The map is kept as given, not copied, so the caller's later changes show through
   * getParameters.
   */
  public SortEvent(UIComponent source, SortType type, Map<String, Object> parameters)
  {
    super(source);
    _type = type;
    _parameters = parameters;
  }

  public SortType getType()
  {
    return _type;
  }

  public Map<String, Object> getParameters()
  {
    return _parameters;
  }

  /**
   * Always false, so no registered listener receives this event through the standard broadcast.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final SortType _type;
  private final Map<String, Object> _parameters;
  private static final long serialVersionUID = 1L;
}
