// Stand-in for the design time's map between database column types and Java types (the SQL
// standard's types, by their JDBC names).
package oracle.jbo.dt.objects;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JboDTTypeMap
{
  private final Map<String, String> mColumnToJava = new HashMap<String, String>();

  public JboDTTypeMap()
  {
    String[][] map = {
      { "VARCHAR2", "java.lang.String" }, { "VARCHAR", "java.lang.String" }, { "CHAR", "java.lang.String" },
      { "CLOB", "java.sql.Clob" }, { "NUMBER", "java.math.BigDecimal" }, { "NUMERIC", "java.math.BigDecimal" },
      { "DECIMAL", "java.math.BigDecimal" }, { "INTEGER", "java.lang.Integer" }, { "BIGINT", "java.lang.Long" },
      { "SMALLINT", "java.lang.Short" }, { "DOUBLE", "java.lang.Double" }, { "FLOAT", "java.lang.Double" },
      { "REAL", "java.lang.Float" }, { "DATE", "java.sql.Date" }, { "TIMESTAMP", "java.sql.Timestamp" },
      { "BOOLEAN", "java.lang.Boolean" }, { "BLOB", "java.sql.Blob" }, { "RAW", "byte[]" }, { "ROWID", "java.lang.String" } };
    for (String[] m : map)
      mColumnToJava.put(m[0], m[1]);
  }

  /** The Java type of a column type ("VARCHAR2(20)" reads as VARCHAR2); String for unknown types. */
  public String columnTypeToAttrType(String columnType)
  {
    if (columnType == null)
      return "java.lang.String";
    String base = columnType.toUpperCase(Locale.ENGLISH);
    int paren = base.indexOf('(');
    if (paren > 0)
      base = base.substring(0, paren).trim();
    String t = mColumnToJava.get(base);
    return t != null ? t : "java.lang.String";
  }

  /** Attribute types are Java types; a column type given reads as its Java type. */
  public String attrTypeToJavaType(String attrType)
  {
    return mColumnToJava.containsValue(attrType) ? attrType : columnTypeToAttrType(attrType);
  }

  /** The Java types attributes may have, as the pages list them. */
  public String[] getAttrTypesForDisplay()
  {
    return new java.util.TreeSet<String>(mColumnToJava.values()).toArray(new String[0]);
  }
}
