package oracle.jbo.dt.objects;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Helpers of the design-time object model: the framework properties, name checks and class-name
 * parts.
 */
public class JboUtil
{
  /** Words that SQL reserves; names of this kind cannot be used unquoted as column aliases. */
  private static final Set<String> SQL_RESERVED_WORDS = new HashSet<String>(Arrays.asList(
    "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY", "CHAR",
    "CHECK", "CLUSTER", "COLUMN", "COMMENT", "COMPRESS", "CONNECT", "CREATE", "CURRENT", "DATE",
    "DECIMAL", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "EXCLUSIVE", "EXISTS",
    "FILE", "FLOAT", "FOR", "FROM", "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IMMEDIATE", "IN",
    "INCREMENT", "INDEX", "INITIAL", "INSERT", "INTEGER", "INTERSECT", "INTO", "IS", "LEVEL",
    "LIKE", "LOCK", "LONG", "MAXEXTENTS", "MINUS", "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS",
    "NOT", "NOWAIT", "NULL", "NUMBER", "OF", "OFFLINE", "ON", "ONLINE", "OPTION", "OR", "ORDER",
    "PCTFREE", "PRIOR", "PUBLIC", "RAW", "RENAME", "RESOURCE", "REVOKE", "ROW", "ROWID", "ROWNUM",
    "ROWS", "SELECT", "SESSION", "SET", "SHARE", "SIZE", "SMALLINT", "START", "SUCCESSFUL",
    "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION", "UNIQUE", "UPDATE",
    "USER", "VALIDATE", "VALUES", "VARCHAR", "VARCHAR2", "VIEW", "WHENEVER", "WHERE", "WITH"));

  /** File names Windows reserves for devices, with or without an extension. */
  private static final Set<String> WINDOWS_RESERVED_NAMES = new HashSet<String>(Arrays.asList(
    "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8",
    "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9", "CLOCK$"));

  private JboUtil()
  {
  }

  /**
   * The framework properties the design time reads (oracle.jbo.*): the system properties, so
   * they are set with -D on the IDE's command line.
   */
  public static Properties getJboProperties()
  {
    return System.getProperties();
  }

  public static String getJboProperty(String key, String defaultValue)
  {
    return getJboProperties().getProperty(key, defaultValue);
  }

  public static boolean getJboPropertyBoolean(String key, boolean defaultValue)
  {
    String value = getJboProperties().getProperty(key);
    return (value == null || value.trim().length() == 0) ? defaultValue : Boolean.parseBoolean(value.trim());
  }

  public static boolean getJboPropertyBoolean(String key)
  {
    return getJboPropertyBoolean(key, false);
  }

  public static int getJboPropertyInt(String key, int defaultValue)
  {
    String value = getJboProperties().getProperty(key);
    try
    {
      return (value == null) ? defaultValue : Integer.parseInt(value.trim());
    }
    catch (NumberFormatException ex)
    {
      return defaultValue;
    }
  }

  public static boolean isSQLReservedWord(JboApplication app, String word)
  {
    return word != null && SQL_RESERVED_WORDS.contains(word.toUpperCase(Locale.ENGLISH));
  }

  /**
   * A name is reserved when its part before the first dot is a device name, e.g. "Con" or
   * "aux.xml".
   */
  public static boolean isWindowsReservedName(String fileName)
  {
    if (fileName == null)
      return false;
    int dot = fileName.indexOf('.');
    String base = (dot >= 0) ? fileName.substring(0, dot) : fileName;
    return WINDOWS_RESERVED_NAMES.contains(base.toUpperCase(Locale.ENGLISH));
  }

  public static String getIllegalNameErrorMessage(String name)
  {
    return Res.getString(39) + "  " + name;
  }

  /**
   * The package part of a class name, "" when it has none: "a.b.C" gives "a.b".
   */
  public static String getPackageFromClassName(String className)
  {
    int dot = className.lastIndexOf('.');
    return (dot < 0) ? "" : className.substring(0, dot);
  }

  /**
   * The simple name of a class name: "a.b.C" gives "C".
   */
  public static String getNameFromClassName(String className)
  {
    return className.substring(className.lastIndexOf('.') + 1);
  }
}
