/*
 * Declares a queried row collection that is also its own structure definition and the owner of its
 * variables. It covers the query text and its where, order-by and sort parts, the view criteria
 * that narrow it, an in-memory RowMatch filter, query modes, timeouts and fetch size, detail
 * queries for master rows, XML reading and personalization definitions. Only the two-argument
 * applyViewCriteria carries code. It hands the call to the same manager that
 * getViewCriteriaManager exposes.
 */
package oracle.jbo;

/**
 * A query and the rows it gives.
 */
public interface ViewObject extends RowSet, StructureDef, VariableManagerOwner
{
  /** Query modes, to be combined (the bits the query collection reads). */
  public static final int QUERY_MODE_SCAN_VIEW_ROWS = 1;
  /**
   * Each mode is a distinct power of two, so modes combine with bitwise OR: view rows with
   * database tables is 1 | 4 = 5, and all three is 7.
   */
  public static final int QUERY_MODE_SCAN_ENTITY_ROWS = 2;
  public static final int QUERY_MODE_SCAN_DATABASE_TABLES = 4;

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
  /**
   * This is the abstract one-argument form. The two-argument default below does not call it, so an
   * implementation of this method is not reached through that default.
   */
  public void applyViewCriteria(ViewCriteria criteria);
  /**
   * A caller passes the OR of the QUERY_MODE_ constants and tests one mode with a mask, as (mode &
   * QUERY_MODE_SCAN_ENTITY_ROWS) != 0.
   */
  public void setQueryMode(int queryMode);
  public int getQueryMode();
  public void remove();

  /** The condition rows must meet (in memory) to be in the view object's row sets. */
  public RowMatch getRowMatch();

  public void setRowMatch(RowMatch rowMatch);

  public oracle.jbo.server.ViewAttributeDefImpl[] getViewAttributeDefImpls();
  public String[] getViewLinkNames();
  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String lbName);
  public oracle.jbo.common.ListBindingDef findListBindingDef(String lbName);
  public void setQueryTimeOut(int queryTimeOut);
  public SortCriteria[] getAppliedSortCriteria();
  public void setSortCriteria(SortCriteria[] sortCriteria);
  public String setOrderByOrSortBy(SortCriteria[] sortCriteria);
  public void setDBSortCriteria(SortCriteria[] sortCriteria);
  public void setRequiredViewCriteria(ViewCriteria vc);
  public ViewCriteria getRequiredViewCriteria();
  public void refreshWhereClauseParams();
  public AttributeDef[] getKeyAttributeDefs();
  public oracle.jbo.server.AttributeDefImpl[] getPrimaryKeys();
  public Object[] executeDetailQuery(Row[] masterRows);
  public String getColumnNameForQuery(int index);
  public AttributeDef addDynamicAttributeWithType(String attrName, String javaTypeName, String transientExpression);
  public void setMaxFetchSize(int size);
  public AttributeHints getCriteriaItemAttributeHints(ViewCriteriaItem vci);
  public AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attr, ViewCriteriaRow vcr, ViewCriteria vc);
  public void processCriteriaItemOperators(ViewCriteriaItem vci, java.util.List compOperList);
  public AttributeDef findViewLinkAccessor(ViewLink vl);
  public RowSetIterator getAllRowsIterator(RowSet rs);
  public void readRowXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt);
  public void setQueryOptimizerHint(String hintText);
  public boolean isPolymorphicDefinition();
  public void addCriteriaInPDef(ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pVO);
  public void updateCriteriaInPDef(ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pVO);
  public void deleteCriteriaInPDef(String vcName, oracle.jbo.common.PDefViewObjectInterface pVO);
  public oracle.jbo.common.PDefViewObjectInterface findOrCreatePDefViewObject(String persObjectName, String defFullName, int defScope);

  /** Applies the criteria, in place of those applied or beside them (bAppend). */
  public default void applyViewCriteria(ViewCriteria criteria, boolean bAppend)
  {
    // getViewCriteriaManager is called on each use and its result is dereferenced at once, so a
    // null manager makes this default throw NullPointerException.
    getViewCriteriaManager().applyViewCriteria(criteria, bAppend);
  }

  /** Drops the rows the view object holds. */
  public void clearCache();
}
