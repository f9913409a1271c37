/*
 * Translates the names of Java attribute types into java.sql.Types ids and sorts those ids into
 * numeric, date and character groups. The static block fills the table once, when the class loads,
 * and the table is only read afterwards. javaTypeToSQLTypeId looks a name up in it, and the three
 * predicates classify the id it returns. So "int" gives INTEGER, which isNumericType accepts,
 * while an unlisted name such as "java.util.UUID" gives OTHER, which none of the predicates
 * accept.
 */
package oracle.jbo.common;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps Java types of attributes to JDBC type ids, and groups the JDBC types.
 */
public class JboTypeMap
{
  /**
   * Keys are exact, fully qualified type names, so "String" or "java.lang.string" is not found and
   * falls back to OTHER.
   */
  private static final Map<String, Integer> JAVA_TO_SQL = new HashMap<>();

  static
  {
    JAVA_TO_SQL.put("java.lang.String", Types.VARCHAR);
    JAVA_TO_SQL.put("java.lang.Integer", Types.INTEGER);
    // Primitive and wrapper names are both listed, since a type may be named either way.
    JAVA_TO_SQL.put("int", Types.INTEGER);
    JAVA_TO_SQL.put("java.lang.Long", Types.BIGINT);
    JAVA_TO_SQL.put("long", Types.BIGINT);
    JAVA_TO_SQL.put("java.lang.Short", Types.SMALLINT);
    JAVA_TO_SQL.put("short", Types.SMALLINT);
    JAVA_TO_SQL.put("java.lang.Byte", Types.TINYINT);
    JAVA_TO_SQL.put("byte", Types.TINYINT);
    JAVA_TO_SQL.put("java.lang.Float", Types.REAL);
    JAVA_TO_SQL.put("float", Types.REAL);
    JAVA_TO_SQL.put("java.lang.Double", Types.DOUBLE);
    JAVA_TO_SQL.put("double", Types.DOUBLE);
    JAVA_TO_SQL.put("java.lang.Boolean", Types.BOOLEAN);
    JAVA_TO_SQL.put("boolean", Types.BOOLEAN);
    JAVA_TO_SQL.put("java.math.BigDecimal", Types.NUMERIC);
    JAVA_TO_SQL.put("java.math.BigInteger", Types.NUMERIC);
    JAVA_TO_SQL.put("oracle.jbo.domain.Number", Types.NUMERIC);
    JAVA_TO_SQL.put("oracle.jbo.domain.DBSequence", Types.NUMERIC);
    JAVA_TO_SQL.put("java.sql.Date", Types.DATE);
    JAVA_TO_SQL.put("java.util.Date", Types.DATE);
    JAVA_TO_SQL.put("oracle.jbo.domain.Date", Types.DATE);
    JAVA_TO_SQL.put("java.sql.Time", Types.TIME);
    JAVA_TO_SQL.put("java.sql.Timestamp", Types.TIMESTAMP);
    JAVA_TO_SQL.put("oracle.jbo.domain.Timestamp", Types.TIMESTAMP);
    JAVA_TO_SQL.put("oracle.jbo.domain.TimestampTZ", Types.TIMESTAMP_WITH_TIMEZONE);
    JAVA_TO_SQL.put("oracle.jbo.domain.TimestampLTZ", Types.TIMESTAMP);
    JAVA_TO_SQL.put("java.time.LocalDate", Types.DATE);
    JAVA_TO_SQL.put("java.time.LocalDateTime", Types.TIMESTAMP);
    JAVA_TO_SQL.put("oracle.jbo.domain.BlobDomain", Types.BLOB);
    JAVA_TO_SQL.put("java.sql.Blob", Types.BLOB);
    JAVA_TO_SQL.put("oracle.jbo.domain.ClobDomain", Types.CLOB);
    JAVA_TO_SQL.put("java.sql.Clob", Types.CLOB);
    JAVA_TO_SQL.put("byte[]", Types.VARBINARY);
    // "[B" is what Class.getName returns for byte[], so both spellings of the array type give
    // VARBINARY.
    JAVA_TO_SQL.put("[B", Types.VARBINARY);
    JAVA_TO_SQL.put("oracle.jbo.domain.RowID", Types.ROWID);
  }

  /** The JDBC type id for the Java type's name; other types are Types.OTHER. */
  public static int javaTypeToSQLTypeId(String javaTypeName)
  {
    // HashMap accepts a null key, so a null name simply misses and yields OTHER.
    Integer id = JAVA_TO_SQL.get(javaTypeName);
    return id != null ? id : Types.OTHER;
  }

  public static boolean isNumericType(int sqlType)
  {
    switch (sqlType)
    {
      // BOOLEAN is absent, so boolean attributes are not numeric; DECIMAL and FLOAT count even
      // though the table never produces them.
      case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT:
      case Types.SMALLINT: case Types.TINYINT: case Types.FLOAT: case Types.REAL:
      case Types.DOUBLE:
        return true;
      default:
        return false;
    }
  }

  public static boolean isDateType(int sqlType)
  {
    switch (sqlType)
    {
      case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
      case Types.TIMESTAMP_WITH_TIMEZONE: case Types.TIME_WITH_TIMEZONE:
        return true;
      default:
        return false;
    }
  }

  public static boolean isCharType(int sqlType)
  {
    switch (sqlType)
    {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR:
      // CLOB and NCLOB count as character types, while BLOB and the VARBINARY of byte arrays fall
      // in no group.
      case Types.NVARCHAR: case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return true;
      default:
        return false;
    }
  }
}
