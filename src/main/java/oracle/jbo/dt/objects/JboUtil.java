package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.sql.Connection;
import java.io.File;
import oracle.ide.model.Project;
import java.net.URL;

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

  // ---- added from callers

  public static boolean checkSkipValidateOnCompileSystemProperty()
  {
    return false;
  }  // JtGroovyCompilerCustomizer.java:136

  public static void closeObjects(ArrayList arg0)
  {
    
  }  // JboView.java:4967

  public static Object getChangeExpertModeWarningMessage(JboView arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:3332

  public static Object getChangeObjectErrorMessage(JboEntityAttr arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:3989

  public static Object getChangeObjectErrorMessage(JboViewAttr arg0, boolean arg1)
  {
    return null;
  }  // JboView.java:4011

  public static Object getDeleteObjectErrorMessage(JboEntityAttr arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:3988

  public static Object getDeleteObjectErrorMessage(JboNamedObject arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:4074

  public static Object getDeleteObjectErrorMessage(JboViewAttr arg0, boolean arg1)
  {
    return null;
  }  // JboView.java:4010

  public static boolean getDeleteObjectMessage(JboApplication arg0)
  {
    return false;
  }  // JdxLoader.java:204

  public static Object getFileURLObjectInfo(JboApplication arg0, Project arg1, URL arg2, boolean arg3)
  {
    return null;
  }  // JdxLoader.java:467

  public static Object getFileURLObjectInfo(Object arg0, Project arg1, URL arg2, boolean arg3)
  {
    return null;
  }  // JdxLoader.java:835

  public static String getObjectNameFromFileURL(Object arg0, URL arg1)
  {
    return null;
  }  // JdxLoader.java:1156

  public static String getObjectTypeFromTagName(String arg0)
  {
    return null;
  }  // JdxLoader.java:1094

  public static String getObjectTypeFromXML(Project arg0, URL arg1)
  {
    return null;
  }  // JdxLoader.java:819

  public static URL getPathEntryFromFileURL(JboApplication arg0, Object arg1, URL arg2, boolean arg3)
  {
    return null;
  }  // JdxLoader.java:1540

  public static Object getRenameObjectErrorMessage(JboNamedObject arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:4100

  public static Object getSetSuperObjectErrorMessage(JboBaseObject arg0, JboView arg1)
  {
    return null;
  }  // JboView.java:4031

  public static URL getSourcePathFromFileURL(JboApplication arg0, URL arg1, boolean arg2)
  {
    return null;
  }  // JdxLoader.java:477

  public static boolean isAMCObject(JboView arg0)
  {
    return false;
  }  // JboView.java:9552

  public static boolean isJDeveloperVersion2()
  {
    return false;
  }  // JdxLoader.java:880

  public static boolean isKavaEnvironment()
  {
    return false;
  }  // JboView.java:3495

  public static boolean isNewLinesAllowedinSQL(JboApplication arg0)
  {
    return false;
  }  // JboView.java:661

  public static boolean isStringValueChanged(String arg0, String arg1)
  {
    return false;
  }  // JboView.java:845

  public static boolean isUniqueName(ArrayList arg0, String arg1, Object arg2)
  {
    return false;
  }  // JboView.java:8273

  public static ArrayList populateViewAttributeList(JboApplication arg0, JboPackage arg1, JboAttributeList arg2, Connection arg3, String arg4, boolean arg5)
  {
    return null;
  }  // JboView.java:775

  public static String quoteDangerousName(JboApplication arg0, String arg1)
  {
    return null;
  }  // JboView.java:650

}
