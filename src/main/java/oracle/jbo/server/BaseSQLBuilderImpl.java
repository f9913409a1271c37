package oracle.jbo.server;

import oracle.jbo.ViewObject;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteria;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.AttributeDef;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLException;
import oracle.jbo.SQLStmtException;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.domain.Disconnectable;

/**
 * The SQL builder for the maker's SQL dialect over plain JDBC. Statements may carry bind
 * variables (":1" positional, binding style 1, or ":name" named, binding style 2); they are turned
 * into JDBC "?" markers when the statement is prepared, and the builder binds the values to the
 * markers in the order the statement names them.
 */
public class BaseSQLBuilderImpl implements SQLBuilder, ViewCriteriaAdapter
{
  /** Binding style "JDBC": "?" markers bound by position. */
  public static final int BINDING_STYLE_JDBC = 0;
  /** Binding style "Oracle": ":1", ":2" markers bound by number. */
  public static final int BINDING_STYLE_ORACLE = 1;
  /** Binding style "OracleName": ":name" markers bound by name; values come as {name, value}. */
  public static final int BINDING_STYLE_ORACLE_NAME = 2;

  // A bind variable outside quotes: ":" followed by a number or a name.
  private static final Pattern BIND_VAR = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|(?<![:\\w]):(\\w+)");

  /**
   * Keeps a statement's marker names in marker order. Keys are weak, so an entry goes when its
   * statement is collected. Statements not made by prepareStatement or prepareCall have no entry.
   */
  private final Map<Statement, List<String>> mStmtBindNames = new WeakHashMap<Statement, List<String>>();
  /**
   * Savepoints are kept per connection by name, with weak keys so a collected connection drops its
   * savepoints.
   */
  private final Map<Connection, Map<String, Savepoint>> mSavepoints = new WeakHashMap<Connection, Map<String, Savepoint>>();

  /**
   * The binding style written in a definition's XML: "JDBC" 0, "Oracle" 1, "OracleName" 2; -1
   * (unknown) for anything else.
   */
  public static int getBindingStyleValue(String s)
  {
    // Matching is exact and case-sensitive. Null gives -1.
    if ("JDBC".equals(s))
      return BINDING_STYLE_JDBC;
    if ("Oracle".equals(s))
      return BINDING_STYLE_ORACLE;
    if ("OracleName".equals(s))
      return BINDING_STYLE_ORACLE_NAME;
    return -1;
  }

  /**
   * No database-specific persistence manager: the transaction's default one is used.
   */
  public String getPersistManagerClassName()
  {
    return null;
  }

  public boolean isSQLRecoverableException(RuntimeException ex)
  {
    // Walks the cause chain and stops at the first recoverable SQL exception.
    for (Throwable t = ex; t != null; t = t.getCause())
    {
      if (t instanceof SQLRecoverableException)
        return true;
      // Stops a cause that points at itself from looping forever.
      if (t.getCause() == t)
        break;
    }
    return false;
  }

  public void setSavepoint(Connection conn, String name) throws SQLException
  {
    // The map for a connection is made at its first savepoint.
    Map<String, Savepoint> sps = mSavepoints.get(conn);
    if (sps == null)
    {
      sps = new HashMap<String, Savepoint>();
      mSavepoints.put(conn, sps);
    }
    // Setting a name again replaces the map entry. The earlier savepoint stays on the connection.
    sps.put(name, conn.setSavepoint(name));
  }

  public void rollbackToSavepoint(Connection conn, String name) throws SQLException
  {
    // An unknown name throws SQLException. The entry is kept, so the same name can be rolled back
    // to again.
    conn.rollback(findSavepoint(conn, name));
  }

  public void releaseSavepoint(Connection conn, String name) throws SQLException
  {
    // The lookup comes first, so an unknown name throws before the map is touched. The entry is
    // removed before the JDBC release, so it is gone even when the release fails.
    Savepoint sp = findSavepoint(conn, name);
    mSavepoints.get(conn).remove(name);
    conn.releaseSavepoint(sp);
  }

  private Savepoint findSavepoint(Connection conn, String name) throws SQLException
  {
    Map<String, Savepoint> sps = mSavepoints.get(conn);
    Savepoint sp = (sps != null) ? sps.get(name) : null;
    if (sp == null)
      throw new SQLException("No savepoint " + name);
    return sp;
  }

  /**
   * A failed DML statement always ends the operation.
   */
  public void handleSQLException(DMLException ex)
  {
    // Rethrown unchanged.
    throw ex;
  }

  public void handleSQLException(SQLStmtException ex)
  {
    throw ex;
  }

  public void processException(String errorCode, SQLException ex, Object[] params)
  {
    // The message takes the first parameter as text, or "" when there is none.
    throw new SQLStmtException(CSMessageBundle.class, errorCode, (params != null && params.length > 0) ? String.valueOf(params[0]) : "", ex);
  }

  /**
   * JDBC 4 drivers register themselves; the URL must name one that is on the class path.
   */
  public void doRegisterDefaultDriver(String url) throws SQLException
  {
    // Only checks: getDriver throws SQLException when no registered driver accepts the URL.
    // Nothing is registered here.
    java.sql.DriverManager.getDriver(url);
  }

  public Statement createStatement(Connection conn) throws SQLException
  {
    return conn.createStatement();
  }

  public CallableStatement prepareCall(Connection conn, String sql) throws SQLException
  {
    List<String> names = new ArrayList<String>();
    // The driver sees only "?" markers. The names are kept so bindParametersForStmt can bind by
    // name or number.
    CallableStatement stmt = conn.prepareCall(convertBindVars(sql, names));
    mStmtBindNames.put(stmt, names);
    return stmt;
  }

  public PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException
  {
    List<String> names = new ArrayList<String>();
    PreparedStatement stmt = conn.prepareStatement(convertBindVars(sql, names));
    mStmtBindNames.put(stmt, names);
    return stmt;
  }

  /**
   * Replaces the bind variables (":1", ":name") of the statement by "?" and gives their names (or numbers)
   * in the order they occur.
   */
  static String convertBindVars(String sql, List<String> names)
  {
    // The pattern also matches quoted literals, which have no group 1 and are copied unchanged.
    // Example: "a = :1 AND b = ':x' AND c::int = :name" gives "a = ? AND b = ':x' AND c::int = ?",
    // with names ["1", "name"].
    Matcher m = BIND_VAR.matcher(sql);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      if (m.group(1) != null)
      {
        names.add(m.group(1));
        // "?" holds no "$" or "\", so it is inserted literally.
        m.appendReplacement(sb, "?");
      }
    }
    m.appendTail(sb);
    return sb.toString();
  }

  public void doStatementSetRowPrefetch(Statement stmt, int rows) throws SQLException
  {
    // Zero or a negative count keeps the driver's default fetch size.
    if (rows > 0)
      stmt.setFetchSize(rows);
  }

  public void doStatementSetRowPrefetch(PreparedStatement stmt, int rows) throws SQLException
  {
    doStatementSetRowPrefetch((Statement)stmt, rows);
  }

  public void doStatementSetRowPrefetch(CallableStatement stmt, int rows) throws SQLException
  {
    doStatementSetRowPrefetch((Statement)stmt, rows);
  }

  public void doStatementSetRowPrefetch(PreparedStatement stmt, short rows) throws SQLException
  {
    // The short is widened to int, with no change of value.
    doStatementSetRowPrefetch((Statement)stmt, (int)rows);
  }

  /**
   * The binding style new definitions get: plain JDBC "?" markers.
   */
  public int getDefaultBindingStyle()
  {
    // Other styles come from the definition's XML through getBindingStyleValue.
    return BINDING_STYLE_JDBC;
  }

  /**
   * Plain JDBC statements have one binding style; the builder binds every style itself.
   */
  public void doStatementSetBindingStyleDefault(Statement stmt)
  {
  }

  /**
   * Does nothing: bindParametersForStmt applies the binding style itself.
   */
  public void doStatementSetBindingStyle(Statement stmt, int bindingStyle)
  {
  }

  public void doStatementSetBindingStyle(PreparedStatement stmt, int bindingStyle)
  {
  }

  /**
   * Column types are read from the result set's metadata; nothing is defined ahead.
   */
  public void doPreparedStatementDefineColumnType(PreparedStatement stmt, int index, int sqlType)
  {
  }

  public void doPreparedStatementDefines(PreparedStatement stmt, ViewAttributeDefImpl[] attrs)
  {
  }

  /**
   * Binds the values to the statement's markers. With binding style 2 each value is a {name,
   * value} pair bound to every marker of that name; with style 1 value i goes to marker ":i+1";
   * otherwise values are bound in order.
   */
  public void bindParametersForStmt(int bindingStyle, Object[] params, PreparedStatement stmt)
  {
    // Null parameters bind nothing.
    if (params == null)
      return;
    try
    {
      // No names means the statement was not prepared here. Style 1 then binds in order, like
      // style 0.
      List<String> names = mStmtBindNames.get(stmt);
      if (bindingStyle == BINDING_STYLE_ORACLE_NAME && names != null)
      {
        for (Object p : params)
        {
          // Null pairs are skipped.
          if (p == null)
            continue;
          Object[] pair = (Object[])p;
          for (int i = 0; i < names.size(); i++)
          {
            // Each marker is compared with the pair's name as text. A name used twice gets the
            // value at each of its markers, names absent from the statement are ignored, and
            // markers that no pair names stay unbound. Example: "a = :id OR b = :id" with {"id",
            // 7} sets markers 1 and 2 to 7.
            if (names.get(i).equals(String.valueOf(pair[0])))
              stmt.setObject(i + 1, convertValueToStorageType(pair[1]));
          }
        }
      }
      else if (bindingStyle == BINDING_STYLE_ORACLE && names != null && !names.isEmpty())
      {
        for (int i = 0; i < names.size(); i++)
        {
          // Under style 1 every marker must be a number, since a name makes parseInt throw
          // NumberFormatException. Example: "x = :2 AND y = :1" with {a, b} binds marker 1 to b
          // and marker 2 to a.
          int n = Integer.parseInt(names.get(i));
          // A number outside 1..params.length leaves its marker unbound.
          if (n >= 1 && n <= params.length)
            stmt.setObject(i + 1, convertValueToStorageType(params[n - 1]));
        }
      }
      else
      {
        // More values than markers makes setObject fail, which ends in SQLStmtException.
        for (int i = 0; i < params.length; i++)
          stmt.setObject(i + 1, convertValueToStorageType(params[i]));
      }
    }
    catch (SQLException ex)
    {
      // Any SQLException while binding becomes a SQLStmtException with code 27122.
      throw new SQLStmtException(CSMessageBundle.class, "27122", "", ex);
    }
  }

  /**
   * The JDBC value of a domain value: a disconnectable domain is bound as itself, a value with a
   * "getData" storage accessor is not known here, so the value is bound as it is.
   */
  public Object convertValueToStorageType(Object value)
  {
    // Values are bound as they are, with no conversion.
    return value;
  }

  public Object convertValueToStorageType(Disconnectable value)
  {
    return value;
  }

  /**
   * The session keeps the time zone of the connection; plain JDBC has no call to set it.
   */
  public void setSessionTimeZone(Connection conn, String timeZoneId)
  {
  }

  public boolean isConnectionAlive(Connection conn)
  {
    try
    {
      // Waits up to 10 seconds. A null connection or a failed check counts as not alive.
      return conn != null && conn.isValid(10);
    }
    catch (SQLException ex)
    {
      return false;
    }
  }

  public Timestamp getCurrentDbTime(Connection conn)
  {
    if (conn == null)
      return null;
    // Needs a database that accepts "FROM DUAL". Any SQL error gives null, and the statement and
    // result set are closed in every case.
    try (Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery("SELECT CURRENT_TIMESTAMP FROM DUAL"))
    {
      return rs.next() ? rs.getTimestamp(1) : null;
    }
    catch (SQLException ex)
    {
      return null;
    }
  }

  public Connection unwrapConnection(Connection conn)
  {
    return conn;
  }

  /**
   * Join constraints go to the WHERE clause.
   */
  public boolean shouldPutJoinConstraintInFromClause()
  {
    return false;
  }

  public String getDefaultOptimizerHint()
  {
    // This hint is also written into buildRangePagingQuery.
    return "FIRST_ROWS";
  }

  public boolean supportsRowNumQuery()
  {
    // Range paging relies on ROWNUM, as buildRangePagingQuery shows.
    return true;
  }

  /**
   * Wraps the query so that it gives the rows after the first (bound) number of rows, up to the
   * second (bound) limit; see bindRangePagingParams.
   */
  public String buildRangePagingQuery(ViewObjectImpl vo, String query, int noUserParams)
  {
    // The result gains the extra column Z_R_N after the query's own columns. The upper limit comes
    // first in the text, so bindRangePagingParams binds it first.
    return "SELECT * FROM (SELECT /*+ FIRST_ROWS */ IQ.*, ROWNUM AS Z_R_N FROM (" + query
           + ") IQ  WHERE ROWNUM < ?) WHERE Z_R_N > ?";
  }

  /**
   * Binds the range of buildRangePagingQuery: rows rangeStart + 1 to rangeStart + rangeSize, and
   * the two rows after them, up to which the collection reads a page to tell whether more follow.
   */
  public void bindRangePagingParams(PreparedStatement stmt, ViewObjectImpl vo, int paramIndex, int rangeStart, int rangeSize)
  {
    try
    {
      // Example: with rangeStart 20 and rangeSize 10, the limit is 33, so ROWNUM < 33 keeps rows 1
      // to 32, and Z_R_N > 20 leaves rows 21 to 32, the 10 of the page and 2 after them.
      stmt.setInt(paramIndex, rangeStart + rangeSize + 3);
      stmt.setInt(paramIndex + 1, rangeStart);
    }
    catch (SQLException ex)
    {
      // Fails with the same code 27122 that bindParametersForStmt uses.
      throw new SQLStmtException(CSMessageBundle.class, "27122", "", ex);
    }
  }

  public String getQueryHitCountSQL(ViewRowSetImpl rs)
  {
    String query = rs.getQueryForHitCount();
    // With no hit-count query, there is no count SQL.
    return (query == null) ? null : "SELECT COUNT(1) FROM (" + query + ") ESTCOUNT";
  }

  public String getCappedQueryHitCountSQL(ViewRowSetImpl rs, long cap)
  {
    String query = rs.getQueryForHitCount();
    // The WHERE applies before COUNT, so the count stops at the cap. With cap 500, a query of 2000
    // rows counts 500.
    return (query == null) ? null : "SELECT COUNT(1) FROM (" + query + ") ESTCOUNT WHERE ROWNUM <= " + cap;
  }

  /**
   * No database change notification over plain JDBC.
   */
  public ADFDatabaseChangeListener registerDatabaseChangeListener(QueryCollection qc, Connection conn, Statement stmt)
  {
    return null;
  }

  public boolean containsTableAlias(String fromClause, String alias)
  {
    // The alias must stand as a whole word, in any case. In "EMP E, DEPT D" alias "d" is found,
    // while "DEPTNO" does not contain alias "DEPT".
    return fromClause != null && alias != null
           && Pattern.compile("(^|[\\s,)])" + Pattern.quote(alias) + "($|[\\s,(])", Pattern.CASE_INSENSITIVE).matcher(fromClause).find();
  }

  public boolean containsTableAliasInSQLExpr(String expr, String alias)
  {
    // Only a qualified use "alias." counts. "E.SAL" holds E, while "XE.SAL" and "S.E.SAL" do not.
    return expr != null && alias != null
           && Pattern.compile("(^|[^\\w.])" + Pattern.quote(alias) + "\\.", Pattern.CASE_INSENSITIVE).matcher(expr).find();
  }

  /**
   * Gives each entity alias of the clause the suffix, so that a subquery's aliases differ from the
   * outer query's; isAltered[0] tells whether the clause changed.
   */
  public String processClauseForSubQuery(String clause, EntityReference[] refs, String suffix, boolean forSelect, boolean[] isAltered)
  {
    // A null clause or null references leave the clause unchanged.
    if (clause == null || refs == null)
      return clause;
    String result = clause;
    for (EntityReference ref : refs)
    {
      // Example: reference "Emp" with suffix "_1" turns "Emp.SAL = 1" into "Emp_1.SAL = 1".
      if (ref != null && ref.getName() != null)
        result = replaceAlias(result, ref.getName(), ref.getName() + suffix);
    }
    if (isAltered != null && isAltered.length > 0)
      isAltered[0] |= !result.equals(clause);
    return result;
  }

  /**
   * Replaces the aliases of the first references by the aliases of the second ones.
   */
  public String processClauseReplaceTableAliases(String clause, EntityReference[] fromRefs, EntityReference[] toRefs, boolean qualifiedOnly, boolean[] isModified)
  {
    if (clause == null || fromRefs == null || toRefs == null)
      return clause;
    String result = clause;
    // References are paired by index. The extra ones of the longer array are ignored.
    for (int i = 0; i < fromRefs.length && i < toRefs.length; i++)
    {
      if (fromRefs[i] != null && toRefs[i] != null)
        result = replaceAlias(result, fromRefs[i].getName(), toRefs[i].getName());
    }
    if (isModified != null && isModified.length > 0)
      isModified[0] = !result.equals(clause);
    return result;
  }

  private static String replaceAlias(String clause, String from, String to)
  {
    // A null alias, or one that equals its replacement, leaves the clause unchanged.
    if (from == null || to == null || from.equals(to))
      return clause;
    // An alias is replaced only when not preceded by a word character or a dot and followed by a
    // dot, whitespace, a comma or the end. "Emp.X, Emp" becomes "T.X, T", while "EmpNo.X" and
    // "X.Emp.Y" are kept. The replacement is quoted, so "$" in the new alias is literal.
    return Pattern.compile("(?<![\\w.])" + Pattern.quote(from) + "(?=\\.|\\s|,|$)").matcher(clause).replaceAll(Matcher.quoteReplacement(to));
  }

  /**
   * The FROM clause of a view object over entity usages: "TABLE Alias, TABLE2 Alias2".
   */
  public void buildDefaultViewObjectFromClause(StringBuffer from, List<EntityReference> refs, BaseViewCriteriaManagerImpl vcManager)
  {
    for (EntityReference ref : refs)
    {
      // Appends to whatever the buffer already holds, separated by ", ".
      if (from.length() > 0)
        from.append(", ");
      from.append(ref.getSourceName()).append(' ').append(ref.getName());
    }
  }

  /**
   * The WHERE clause that joins the usages: each entity usage's join condition and each view
   * usage's where clause, "AND"-ed. Gives the extra usages each usage needs in the FROM clause:
   * none (null), as the joins go to the WHERE clause.
   */
  public java.util.HashMap buildDefaultViewObjectWhereClause(StringBuffer where, List<? extends RowReference> refs, List viewLinks, EntityReference[][] pairs, boolean forSubQuery)
  {
    for (RowReference ref : refs)
    {
      // Any reference that is not a view reference must be an entity reference, or the cast fails.
      String cond = (ref instanceof ViewReference) ? ((ViewReference)ref).getWhereClause() : ((EntityReference)ref).getJoinCondition();
      if (cond != null && cond.length() > 0)
      {
        if (where.length() > 0)
          where.append(" AND ");
        where.append(cond);
      }
    }
    // Always null: no usage needs extra entries in the FROM clause.
    return null;
  }

  public String getClauseForDateLiteral(java.util.Date date)
  {
    // java.sql.Date.toString writes yyyy-mm-dd in the JVM's default time zone. The time of day is
    // dropped.
    return "DATE '" + new Date(date.getTime()).toString() + "'";
  }


  /**
   * The select list of an entity's table: its queried attributes' columns, comma separated,
   * qualified by the table (a view object query qualifies by its own aliases instead).
   */
  public static void baseBuildSelectList(StringBuffer selectList, AttributeDefImpl[] attrs, String source, boolean forViewObject)
  {
    for (AttributeDefImpl attr : attrs)
    {
      // Null and non-queriable attributes, and attributes without a column, are skipped.
      if (attr == null || !attr.isQueriable() || attr.getColumnName() == null)
        continue;
      if (selectList.length() > 0)
        selectList.append(", ");
      // Only entity select lists are qualified by the source.
      if (!forViewObject && source != null)
        selectList.append(source).append('.');
      selectList.append(attr.getColumnName());
    }
  }

  public void buildSelectList(StringBuffer selectList, AttributeDefImpl[] attrs, String source, boolean forViewObject)
  {
    baseBuildSelectList(selectList, attrs, source, forViewObject);
  }

  /**
   * The where clause of the criteria: in each row the items that have a value, each
   * "(column operator :name)" (STARTSWITH: "(column LIKE :name || '%')") joined by AND; rows joined by their conjunction. A value that is not
   * a bind variable (":name") is bound as a named parameter of the view object, "vc_row_attr".
   */
  public CriteriaClauses getCriteriaClause(ViewCriteria vc)
  {
    ViewObject vo = vc.getViewObject();
    StringBuilder where = new StringBuilder();
    for (int r = 0; r < vc.size(); r++)
    {
      ViewCriteriaRow row = (ViewCriteriaRow) vc.elementAt(r);
      StringBuilder rowClause = new StringBuilder();
      for (ViewCriteriaItem item : ((oracle.jbo.common.ViewCriteriaRowImpl) row).getItems())
      {
        Object value = item.getValue();
        // An item with no value adds nothing, and a row with no valued items is dropped.
        if (value == null)
        {
          continue;
        }
        AttributeDef ad = item.getAttributeDef();
        // A view attribute's alias is used in place of its column name.
        String column = (ad instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl) ad).getAliasName() != null)
          ? ((ViewAttributeDefImpl) ad).getAliasName() : ad.getColumnName();
        String bindName = item.getBindVarNameFromValue(value);
        if (bindName == null)
        {
          // Example: row 0, attribute Sal gives "vc_0_Sal". The value is set on the view object on
          // every call.
          bindName = "vc_" + r + "_" + ad.getName();
          vo.setNamedWhereClauseParam(bindName, value);
        }
        // STARTSWITH (the operator a list of values searches typed text with) is a LIKE of the value and '%'
        boolean startsWith = "STARTSWITH".equals(item.getOperator());
        // Example: Sal with ">" and 1000 in row 0 gives "(SAL > :vc_0_Sal)".
        rowClause.append(rowClause.length() > 0 ? " AND " : "")
                 .append('(').append(column).append(' ').append(startsWith ? "LIKE" : item.getOperator()).append(" :")
                 .append(bindName).append(startsWith ? " || '%'" : "").append(')');
      }
      // The first row kept gets no conjunction. Each later row is joined to those before it by its
      // own conjunction: OR only for VC_CONJ_OR, AND otherwise.
      if (rowClause.length() > 0)
      {
        where.append(where.length() == 0 ? "" : (row.getConjunction() == ViewCriteria.VC_CONJ_OR ? " OR " : " AND "))
             .append('(').append(rowClause).append(')');
      }
    }
    // Null when no item has a value. Otherwise the whole clause is put in parentheses.
    final String clause = (where.length() > 0) ? "(" + where + ")" : null;
    return new CriteriaClauses()
    {
      public String getClauseForQuery()
      {
        return clause;
      }

      public String getClauseForCache()
      {
        // There is no clause for filtering rows in memory.
        return null;
      }
    };
  }
}
