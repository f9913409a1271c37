// Stand-in for the design-time query clauses of a view object: the select list, from list, where
// and order by clauses built from its entity usages and attributes, or the whole SQL statement
// the user wrote (expert mode), as read from and written to the view's XML definition.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboQueryClause
{
  public static final String PNAME_selectList = "SelectList";
  public static final String PNAME_fromList = "FromList";
  public static final String PNAME_where = "Where";
  public static final String PNAME_orderBy = "OrderBy";
  public static final String PNAME_sqlQuery = "SQLQuery";

  public String fullSql;
  public String selectClause;
  public String fromClause;
  public String whereClause;
  public String orderByClause;
  public String userSelectClause;
  public String userFromClause;
  protected int selectClauseFlags;
  protected int fromClauseFlags;
  protected int whereClauseFlags;
  protected JboObject mOwner;

  public JboQueryClause()
  {
  }

  public JboQueryClause(JboQueryClause src)
  {
    fullSql = src.fullSql;
    selectClause = src.selectClause;
    fromClause = src.fromClause;
    whereClause = src.whereClause;
    orderByClause = src.orderByClause;
    userSelectClause = src.userSelectClause;
    userFromClause = src.userFromClause;
    selectClauseFlags = src.selectClauseFlags;
    fromClauseFlags = src.fromClauseFlags;
    whereClauseFlags = src.whereClauseFlags;
  }

  public void setObjectOwner(JboObject owner)
  {
    mOwner = owner;
  }

  public static boolean hasSql(JboQueryClause clause)
  {
    return clause != null && clause.fullSql != null && clause.fullSql.trim().length() > 0;
  }

  public String getFullSql()
  {
    return fullSql;
  }

  public void setFullSql(String sql)
  {
    fullSql = sql;
  }

  public void setSelectClause(String select)
  {
    selectClause = select;
  }

  public String getWhereClause()
  {
    return whereClause;
  }

  public void setWhereClause(String where)
  {
    whereClause = where == null || where.trim().length() == 0 ? null : where;
  }

  public void setWhereClause(JboQueryClause clause)
  {
    whereClause = clause.whereClause;
    whereClauseFlags = clause.whereClauseFlags;
  }

  /** Adds the condition to the where clause with AND. */
  public void appendToWhereClause(String where)
  {
    if (where == null || where.trim().length() == 0)
      return;
    whereClause = whereClause == null ? where : "(" + whereClause + ") AND (" + where + ")";
  }

  public void appendToWhereClause(JboQueryClause clause)
  {
    appendToWhereClause(clause.whereClause);
  }

  public String getOrderByClause()
  {
    return orderByClause;
  }

  public void setOrderByClause(String orderBy)
  {
    orderByClause = orderBy;
  }

  public void setOrderByClause(JboQueryClause clause)
  {
    orderByClause = clause.orderByClause;
  }

  public int getSelectClauseFlags()
  {
    return selectClauseFlags;
  }

  public void setSelectClauseFlags(int flags)
  {
    selectClauseFlags = flags;
  }

  public int getFromClauseFlags()
  {
    return fromClauseFlags;
  }

  public void setFromClauseFlags(int flags)
  {
    fromClauseFlags = flags;
  }

  public int getWhereClauseFlags()
  {
    return whereClauseFlags;
  }

  public void setWhereClauseFlags(int flags)
  {
    whereClauseFlags = flags;
  }

  public void setUserSelectClause(String select)
  {
    userSelectClause = select;
  }

  public void setUserFromClause(String from)
  {
    userFromClause = from;
  }

  /**
   * The select list: each queried attribute's column or expression, as "Alias.COLUMN" for an
   * attribute of an entity usage, followed by its alias name when bAlias.
   */
  public String getSelectListClause(ArrayList usages, JboAttributeList attrs, boolean bAlias, Object context)
  {
    if (userSelectClause != null)
      return userSelectClause;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; attrs != null && i < attrs.size(); i++)
    {
      if (!(attrs.get(i) instanceof JboViewAttr))
        continue;
      JboViewAttr attr = (JboViewAttr) attrs.get(i);
      if (!attr.isQueriable() || JboViewAttr.isTransientAttr(attr))
        continue;
      String col;
      if (attr.getEntityAttr() != null && attr.getOwningUsage() != null)
        col = attr.getOwningUsage().getAlias() + '.' + attr.getEntityAttr().getColumnName();
      else
        col = attr.getDerivationExpression() != null ? attr.getDerivationExpression() : attr.getAliasName();
      if (col == null)
        continue;
      if (sb.length() > 0)
        sb.append(", ");
      sb.append(col);
      if (bAlias && attr.getAliasName() != null && !col.endsWith('.' + attr.getAliasName()) && !col.equals(attr.getAliasName()))
        sb.append(" AS ").append(attr.getAliasName());
    }
    return sb.toString();
  }

  /** The from list: the first usage's table and alias, the others joined by their join clauses. */
  public String getFromListClause(ArrayList usages, boolean bAnsiJoins)
  {
    if (userFromClause != null)
      return userFromClause;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; usages != null && i < usages.size(); i++)
    {
      JboEntityUsage usage = (JboEntityUsage) usages.get(i);
      JboEntity e = usage.getEntityNoException();
      String table = (e != null ? e.getDBObjectName() : usage.getEntityName()) + " " + usage.getAlias();
      if (i == 0 || !bAnsiJoins || usage.getJoinClauseText(Boolean.TRUE) == null)
        sb.append(i == 0 ? "" : ", ").append(table);
      else
        sb.append(' ').append(usage.getJoinClauseText(Boolean.TRUE));
    }
    return sb.toString();
  }

  /** The whole statement: the user's SQL in expert mode, else built from the clauses. */
  public String getFullSql(ArrayList usages, JboAttributeList attrs, boolean bAnsiJoins, JboApplication app)
  {
    if (hasSql(this))
      return fullSql;
    StringBuilder sb = new StringBuilder("SELECT ").append(selectClause != null ? selectClause : getSelectListClause(usages, attrs, true, null));
    String from = fromClause != null ? fromClause : getFromListClause(usages, bAnsiJoins);
    if (from.length() > 0)
      sb.append(" FROM ").append(from);
    String where = whereClause;
    if (!bAnsiJoins && usages != null)
    {
      for (Object o : usages)
      {
        String join = ((JboEntityUsage) o).getJoinClauseText(Boolean.FALSE);
        if (join != null)
          where = where == null ? join : "(" + where + ") AND (" + join + ")";
      }
    }
    if (where != null)
      sb.append(" WHERE ").append(where);
    if (orderByClause != null)
      sb.append(" ORDER BY ").append(orderByClause);
    return sb.toString();
  }

  /**
   * The condition that keeps the rows of effective-dated usages valid on the effective date:
   * "(:SysEffectiveDate BETWEEN Alias.START AND Alias.END)" per usage with start and end attributes.
   */
  public static String buildEffectiveDateWhereClause(JboObject view, ArrayList usages, int bindStyle)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; usages != null && i < usages.size(); i++)
    {
      JboEntityUsage usage = (JboEntityUsage) usages.get(i);
      JboEntity e = usage.getEntityNoException();
      if (!usage.isEffectiveDated() || e == null)
        continue;
      String start = null, end = null;
      for (Object o : e.getAttributesList())
      {
        JboAttribute a = (JboAttribute) o;
        if (a.isEffectiveStartDate())
          start = a.getColumnName();
        if (a.isEffectiveEndDate())
          end = a.getColumnName();
      }
      if (start == null || end == null)
        continue;
      if (sb.length() > 0)
        sb.append(" AND ");
      sb.append('(').append(bindStyle == 0 ? ":SysEffectiveDate" : "?").append(" BETWEEN ")
        .append(usage.getAlias()).append('.').append(start).append(" AND ").append(usage.getAlias()).append('.').append(end).append(')');
    }
    return sb.length() == 0 ? null : sb.toString();
  }

  private static final Pattern NAMED_PARAM = Pattern.compile("(?<![:\\w]):[A-Za-z_]\\w*");
  private static final Pattern POSITIONAL_PARAM = Pattern.compile(":\\d+|\\?");

  /**
   * The statement with its bind parameters (":name" in the named binding style, ":1" or "?"
   * otherwise) replaced by NULL, so it can be described without values.
   */
  public static String replaceParametersWithNull(String sql, boolean bNamedBindingStyle)
  {
    Matcher m = (bNamedBindingStyle ? NAMED_PARAM : POSITIONAL_PARAM).matcher(sql);
    return m.replaceAll("NULL");
  }

  /** Reads the clauses (attributes prefixed by prefix) and, in expert mode, the SQL statement. */
  public static JboQueryClause loadFromXMLFile(DefElement xmlDoc, String prefix, boolean bExpertMode, boolean bReadSql)
  {
    JboQueryClause qc = new JboQueryClause();
    qc.selectClause = empty(xmlDoc.readString(prefix + PNAME_selectList));
    qc.fromClause = empty(xmlDoc.readString(prefix + PNAME_fromList));
    qc.whereClause = empty(xmlDoc.readString(prefix + PNAME_where));
    qc.orderByClause = empty(xmlDoc.readString(prefix + PNAME_orderBy));
    if (bExpertMode && bReadSql)
    {
      DefElement sql = xmlDoc.findChildElement(prefix + PNAME_sqlQuery);
      if (sql != null)
        qc.fullSql = empty(sql.getElement().getTextContent().trim());
    }
    return qc;
  }

  private static String empty(String s)
  {
    return s == null || s.length() == 0 ? null : s;
  }

  /** Writes the clauses as attributes of the view's element. */
  public static void writeContents(JboObject view, JboQueryClause qc, DefWriter jos, String prefix, boolean bExpertMode,
                                   ArrayList usages, JboAttributeList attrs)
  {
    if (qc == null)
      return;
    String select = qc.selectClause != null ? qc.selectClause : qc.getSelectListClause(usages, attrs, true, null);
    if (!bExpertMode && select != null && select.length() > 0)
      jos.writeString(prefix + PNAME_selectList, select);
    if (!bExpertMode && qc.fromClause != null)
      jos.writeString(prefix + PNAME_fromList, qc.fromClause);
    if (qc.whereClause != null)
      jos.writeString(prefix + PNAME_where, qc.whereClause);
    if (qc.orderByClause != null)
      jos.writeString(prefix + PNAME_orderBy, qc.orderByClause);
  }

  /** In expert mode, writes the SQL statement as a child element. */
  public static void writeChildren(JboObject view, JboQueryClause qc, DefWriter jos, boolean bExpertMode)
  {
    if (bExpertMode && hasSql(qc))
      jos.writeUserObject(PNAME_sqlQuery, qc.fullSql);
  }

  /** Adds the condition to the where clause with the conjunction. */
  public void appendToWhereClause(String where, String conj)
  {
    if (where == null || where.trim().length() == 0)
      return;
    whereClause = whereClause == null ? where : "(" + whereClause + ") " + (conj != null ? conj : "AND") + " (" + where + ")";
  }
}
