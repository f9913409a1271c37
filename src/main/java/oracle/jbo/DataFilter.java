package oracle.jbo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Says which rows a programmatic data source is asked for: criteria, sort, bind values, master.
 */
public interface DataFilter extends BaseFilter
{
  public ArrayList<ViewCriteria> getSearchCriteria();
  public ArrayList<SortCriteria> getSortCriteria();
  public List<String> getSearchAttributeNames();
  public RowContext getRowContext();
  public Map<String, Object> getBindParameterValues();
  /**
   * With the fetch window below, start 20 and size 10 ask for rows 20 to 29.
   */
  public Object getMasterData();

  /** The index of the first row to fetch. */
  public int getFetchStart();

  /** How many rows to fetch. */
  public int getFetchSize();
}
