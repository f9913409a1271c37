/*
 * Declares the database-specific operations the runtime calls: savepoints, statement creation, row
 * prefetch and binding style, query text for joins, paging and hit counts, parameter binding,
 * value conversion and exception handling. Nearly all are abstract, so an implementation supplies
 * them. The three defaults need no implementation: one works on a table name alone, and two read
 * procedure metadata from a JDBC connection.
 */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import oracle.jbo.DMLException;
import oracle.jbo.SQLStmtException;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.domain.Disconnectable;

/**
 * Builds the SQL statements of the runtime for one database.
 */
public interface SQLBuilder
{
  public String getPersistManagerClassName();
  public boolean isSQLRecoverableException(RuntimeException runtimeException);
  public void rollbackToSavepoint(Connection connection, String string) throws SQLException;
  public void handleSQLException(DMLException dMLException);
  public void releaseSavepoint(Connection connection, String string) throws SQLException;
  public void setSavepoint(Connection connection, String string) throws SQLException;
  public Statement createStatement(Connection connection) throws SQLException;
  /**
   * There are three overloads, for Statement, CallableStatement and PreparedStatement. Java picks
   * one by the argument's declared type, so a PreparedStatement held in a Statement variable
   * reaches this version.
   */
  public void doStatementSetRowPrefetch(Statement statement, int index) throws SQLException;
  public CallableStatement prepareCall(Connection connection, String string) throws SQLException;
  public void doStatementSetRowPrefetch(CallableStatement callableStatement, int index) throws SQLException;
  public PreparedStatement prepareStatement(Connection connection, String string) throws SQLException;
  public void doStatementSetRowPrefetch(PreparedStatement preparedStatement, int index) throws SQLException;
  public void doStatementSetBindingStyleDefault(Statement statement);
  public int getDefaultBindingStyle();
  public void handleSQLException(SQLStmtException sQLStmtException);
  public void setSessionTimeZone(Connection connection, String string);
  public boolean isConnectionAlive(Connection connection);
  public Timestamp getCurrentDbTime(Connection connection);
  public Connection unwrapConnection(Connection connection);
  public boolean shouldPutJoinConstraintInFromClause();
  public String getDefaultOptimizerHint();
  public String processClauseForSubQuery(String string, EntityReference[] entityReferences, String string2, boolean flag, boolean[] booleans);
  public String buildRangePagingQuery(ViewObjectImpl viewObjectImpl, String string, int index);
  public void bindRangePagingParams(PreparedStatement preparedStatement, ViewObjectImpl viewObjectImpl, int index, int index2, int index3);
  public String getQueryHitCountSQL(ViewRowSetImpl viewRowSetImpl);
  public void doPreparedStatementDefineColumnType(PreparedStatement preparedStatement, int index, int index2);
  public String getCappedQueryHitCountSQL(ViewRowSetImpl viewRowSetImpl, long number);
  public boolean containsTableAlias(String string, String string2);
  public void doStatementSetBindingStyle(PreparedStatement preparedStatement, int index);
  public void doStatementSetBindingStyle(Statement statement, int index);
  public void bindParametersForStmt(int index, Object[] objects, PreparedStatement preparedStatement);
  public ADFDatabaseChangeListener registerDatabaseChangeListener(QueryCollection queryCollection, Connection connection, Statement statement);
  public boolean supportsRowNumQuery();
  /**
   * As with the prefetch overloads, a Disconnectable declared as Object reaches this version, not
   * the one below.
   */
  public Object convertValueToStorageType(Object value);
  public Object convertValueToStorageType(Disconnectable value);
  public void buildDefaultViewObjectFromClause(StringBuffer from, List<EntityReference> refs, BaseViewCriteriaManagerImpl vcManager);
  public java.util.HashMap buildDefaultViewObjectWhereClause(StringBuffer where, List<? extends RowReference> refs, List viewLinks, EntityReference[][] pairs, boolean forSubQuery);
  public String processClauseReplaceTableAliases(String clause, EntityReference[] fromRefs, EntityReference[] toRefs, boolean qualifiedOnly, boolean[] isModified);
  public String getClauseForDateLiteral(java.util.Date date);
  public void doStatementSetRowPrefetch(PreparedStatement preparedStatement, short count) throws SQLException;
  public void doPreparedStatementDefines(PreparedStatement preparedStatement, ViewAttributeDefImpl[] viewAttributeDefImpls);
  public void processException(String string, SQLException sQLException, Object[] objects);
  public boolean containsTableAliasInSQLExpr(String string, String string2);
  public void buildSelectList(StringBuffer selectList, AttributeDefImpl[] attrs, String source, boolean forViewObject);

  public void doRegisterDefaultDriver(String url) throws SQLException;

  /** The table name quoted when it is not a plain identifier (upper case letters, digits, _ $ #, dots between parts). */
  public default String checkTableNameForQuotes(String tableName)
  {
    // Some names come back as they are: null, a name already starting with a double quote, or
    // upper-case parts joined by dots, such as SCOTT.EMP_1. Anything else is quoted whole, so Emp
    // becomes "Emp" and SCOTT.Emp becomes "SCOTT.Emp", because one lower-case part fails the whole
    // pattern.
    if (tableName == null || tableName.startsWith("\"") || tableName.matches("[A-Z][A-Z0-9_$#]*(\\.[A-Z][A-Z0-9_$#]*)*"))
      return tableName;
    return '"' + tableName + '"';
  }

  /** The names of the database packages of the schema whose name matches the filter (SQL LIKE); the driver reports a procedure's package as its catalog. */
  public default java.util.ArrayList getDBPackageList(Connection conn, String userName, String packageFilter) throws SQLException
  {
    java.util.ArrayList list = new java.util.ArrayList();
    // The null catalog leaves catalogs unfiltered, the schema pattern is the user name, and every
    // procedure name is asked for. Try-with-resources closes the result set even when reading
    // throws.
    try (java.sql.ResultSet rs = conn.getMetaData().getProcedures(null, userName, "%"))
    {
      while (rs.next())
      {
        String pkg = rs.getString("PROCEDURE_CAT");
        // The LIKE filter becomes a regular expression: % turns into .* and _ into a dot, and
        // matches must cover the whole name. So EMP% becomes EMP.*, which takes EMP_PKG but not
        // HR_EMP. The contains check keeps each package once, though the driver lists a row for
        // each of its procedures.
        if (pkg != null && !list.contains(pkg) && pkg.matches(packageFilter.replace("%", ".*").replace("_", ".")))
          list.add(pkg);
      }
    }
    // The list is empty when nothing matches, and never null.
    return list;
  }

  /** The names of the schema's procedures and functions that match the filters (SQL LIKE), of the matching packages. */
  public default java.util.ArrayList getDBOperationList(Connection conn, String userName, String packageFilter, String operationFilter) throws SQLException
  {
    java.util.ArrayList list = new java.util.ArrayList();
    // Here the operation filter goes to the driver as the procedure name pattern, so only the
    // package test is done in Java.
    try (java.sql.ResultSet rs = conn.getMetaData().getProcedures(null, userName, operationFilter))
    {
      while (rs.next())
      {
        String pkg = rs.getString("PROCEDURE_CAT");
        // This reads as "%" or (a catalog that matches). The bare % also takes procedures with no
        // package, while any other filter drops them. Names are not deduplicated, so a name the
        // driver lists twice appears twice.
        if ("%".equals(packageFilter) || pkg != null && pkg.matches(packageFilter.replace("%", ".*").replace("_", ".")))
          list.add(rs.getString("PROCEDURE_NAME"));
      }
    }
    return list;
  }
}
