package oracle.jbo;

/**
 * A query and the rows it gives.
 */
public interface ViewObject extends RowSet, StructureDef, VariableManagerOwner
{
  /** Query modes, to be combined. */
  public static final int QUERY_MODE_SCAN_DATABASE_TABLES = 1;
  public static final int QUERY_MODE_SCAN_VIEW_ROWS = 2;
  public static final int QUERY_MODE_SCAN_ENTITY_ROWS = 4;

  public ViewCriteria createViewCriteria();
  public RowSet findRowSet(String name);
  public String getAccessorStructureStaticDefName(String accessorName, Row row);
  public SortCriteria[] getSortCriteria();
  public ViewCriteriaManager getViewCriteriaManager();
  public void setOrderByClause(String orderByClause);
  public String getOrderByClause();
  public void setSortBy(String sortBy);
  public String getSortBy();
  public void setWhereClause(String whereClause);
  public String getWhereClause();
  public String getQuery();
  public void applyViewCriteria(ViewCriteria criteria);
  public void setQueryMode(int queryMode);
  public int getQueryMode();
  public void remove();

  /** The condition rows must meet (in memory) to be in the view object's row sets. */
  public RowMatch getRowMatch();

  public void setRowMatch(RowMatch rowMatch);
}
