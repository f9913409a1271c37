package oracle.jbo.dt.objects;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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
    // The live system properties are returned, not a copy, so setting one changes the system
    // properties.
    return System.getProperties();
  }

  public static String getJboProperty(String key, String defaultValue)
  {
    return getJboProperties().getProperty(key, defaultValue);
  }

  public static boolean getJboPropertyBoolean(String key, boolean defaultValue)
  {
    String value = getJboProperties().getProperty(key);
    // Unset or blank keeps the default; otherwise only "true" in any case gives true, so "yes"
    // gives false, not the default.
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
      // The value is trimmed, so " 12 " gives 12; a blank or non-numeric value falls back to the
      // default.
      return (value == null) ? defaultValue : Integer.parseInt(value.trim());
    }
    catch (NumberFormatException ex)
    {
      return defaultValue;
    }
  }

  public static boolean isSQLReservedWord(JboApplication app, String word)
  {
    // Locale.ENGLISH keeps upper-casing independent of the default locale (in Turkish, "i" would
    // become a dotted capital); "select" matches "SELECT".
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
    // Only the part before the first dot counts: "com1.txt.bak" checks "COM1"; "" and ".xml" both
    // check "" and are not reserved.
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
    // A name without a dot, such as "C", gives "".
    return (dot < 0) ? "" : className.substring(0, dot);
  }

  /**
   * The simple name of a class name: "a.b.C" gives "C".
   */
  public static String getNameFromClassName(String className)
  {
    // With no dot lastIndexOf gives -1, so the whole name comes back.
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /** Whether the design time runs in its command-line runner (no windows to ask the user in). */
  public static boolean isKavaEnvironment()
  {
    return oracle.jbo.dt.kava.ADFMKavaUtils.isRunningKava();
  }

  /** Whether a changed string value differs from the old one (null and "" count as equal). */
  public static boolean isStringValueChanged(String newValue, String oldValue)
  {
    String n = newValue == null ? "" : newValue;
    String o = oldValue == null ? "" : oldValue;
    // null against "" is no change; "a" against "A" is one.
    return !n.equals(o);
  }

  /** Whether no object of the list other than except has the name. */
  public static boolean isUniqueName(ArrayList list, String name, Object except)
  {
    for (int i = 0; list != null && i < list.size(); i++)
    {
      Object o = list.get(i);
      // except is skipped by identity, and names compare case-sensitively, so "Emp" and "emp" do
      // not clash; a null list counts as unique.
      if (o != except && o instanceof JboNamedObject && name.equals(((JboNamedObject) o).getName()))
        return false;
    }
    return true;
  }

  /** Closes each object of the list. */
  public static void closeObjects(ArrayList list)
  {
    for (int i = 0; list != null && i < list.size(); i++)
    {
      // Objects that are not JboBaseObject are skipped; a null list does nothing.
      if (list.get(i) instanceof JboBaseObject)
        ((JboBaseObject) list.get(i)).closeObject();
    }
  }

  /** A name SQL reserves or that is not a plain identifier gets double quotes. */
  public static String quoteDangerousName(JboApplication app, String name)
  {
    // A name already starting with a double quote is taken as quoted and returned as it is.
    if (name == null || name.startsWith("\""))
      return name;
    // A letter followed by letters, digits, _, $, # or dots: "EMP_NO" and "SCOTT.EMP" stay bare,
    // while "1ST", "emp name" and "select" get quotes.
    boolean plain = name.matches("[A-Za-z][A-Za-z0-9_$#.]*");
    return plain && !isSQLReservedWord(app, name) ? name : '"' + name + '"';
  }

  /** Whether generated SQL may span lines (framework property oracle.jbo.sqlNewLines, on by default). */
  public static boolean isNewLinesAllowedinSQL(JboApplication app)
  {
    // Unset or blank means true; any value but "true" turns it off.
    return getJboPropertyBoolean("oracle.jbo.sqlNewLines", true);
  }

  /** Whether the object is one the application module client uses (a client of the module). */
  public static boolean isAMCObject(JboObject obj)
  {
    return false;
  }

  /**
   * Adds a view attribute for each column of the table (or of the query, when the text is a SELECT
   * statement), named after the column in Java style
   * ("EMP_NO" gives "EmpNo"), its alias the column; the columns are read by describing a query of
   * the table. Gives the domains made for columns of object types (none here).
   */
  public static ArrayList populateViewAttributeList(JboApplication app, JboPackage pkg, JboAttributeList attrs,
                                                    Connection conn, String tableName, boolean bQueriable)
    throws SQLException
  {
    ArrayList domains = new ArrayList();
    // Without a connection no attributes are added and the empty list comes back.
    if (conn == null)
      return domains;
    // Leading blanks and case are ignored when spotting a query; a query is wrapped as a subquery
    // with alias q so the WHERE applies to its result.
    String from = tableName.trim().toUpperCase(Locale.ENGLISH).startsWith("SELECT") ? "(" + tableName + ") q" : tableName;
    // WHERE 1 = 0 fetches no rows, only the column descriptions.
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + from + " WHERE 1 = 0"))
    {
      ResultSetMetaData md = rs.getMetaData();
      // JDBC numbers columns from 1.
      for (int i = 1; i <= md.getColumnCount(); i++)
      {
        JboViewAttr attr = new JboViewAttr();
        attr.setName(toJavaName(md.getColumnName(i)));
        attr.setAliasName(md.getColumnName(i));
        attr.setColumnType(md.getColumnTypeName(i));
        attr.setType(md.getColumnClassName(i));
        attr.setQueriable(bQueriable);
        attrs.addAttribute(attr);
      }
    }
    // The domain list is always empty here.
    return domains;
  }

  private static String toJavaName(String column)
  {
    StringBuilder sb = new StringBuilder();
    // Parts split on "_" are capitalised and joined: "EMP_NO" gives "EmpNo"; the empty parts of
    // "A__B" are skipped, giving "AB".
    for (String part : column.toLowerCase(Locale.ENGLISH).split("_"))
    {
      if (part.length() > 0)
        sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return sb.toString();
  }

  public static String getDeleteObjectErrorMessage(JboNamedObject obj, JboNamedObject user)
  {
    return obj.getFullName() + " cannot be deleted: " + user.getFullName() + " uses it.";
  }

  public static String getChangeObjectErrorMessage(JboNamedObject obj, JboNamedObject user)
  {
    return obj.getFullName() + " cannot be changed: " + user.getFullName() + " uses it.";
  }

  public static String getRenameObjectErrorMessage(JboNamedObject obj, JboNamedObject user)
  {
    return obj.getFullName() + " cannot be renamed: " + user.getFullName() + " uses it.";
  }

  public static String getSetSuperObjectErrorMessage(JboBaseObject obj, JboNamedObject user)
  {
    return obj.getFullName() + " cannot extend another object: " + user.getFullName() + " extends it.";
  }

  public static String getChangeExpertModeWarningMessage(JboNamedObject obj, JboNamedObject user)
  {
    return user.getFullName() + " extends " + obj.getFullName() + ", whose query mode changes.";
  }

  /**
   * Whether expressions are compiled without type checks at design time (system property
   * oracle.jbo.skipValidateOnCompile).
   */
  public static boolean checkSkipValidateOnCompileSystemProperty()
  {
    // Boolean.getBoolean is true only when the property is "true", in any case.
    return Boolean.getBoolean("oracle.jbo.skipValidateOnCompile");
  }

  /** XML root elements of the object kinds and the classes of their design-time objects. */
  private static final String[][] OBJECT_TYPES = {
    {"Entity", "oracle.jbo.dt.objects.JboEntity"}, {"ViewObject", "oracle.jbo.dt.objects.JboView"},
    {"AppModule", "oracle.jbo.dt.objects.JboAppModule"}, {"Association", "oracle.jbo.dt.objects.JboAssociation"},
    {"ViewLink", "oracle.jbo.dt.objects.JboViewLink"}, {"Domain", "oracle.jbo.dt.objects.JboDomain"}};

  /** The class of the design-time object whose XML file has the root element; null for others. */
  public static String getObjectTypeFromTagName(String tag)
  {
    // Tags must match exactly, case included.
    for (String[] type : OBJECT_TYPES)
      if (type[0].equals(tag))
        return type[1];
    return null;
  }

  /**
   * The kind of a business-components XML file: its root element's name when it names an object
   * kind, the package file (JboPackage) or the application file (JboProject); null for other files
   * and for files that cannot be read as XML.
   */
  public static String getObjectTypeFromXML(Object project, java.net.URL url)
  {
    try (java.io.InputStream in = url.openStream())
    {
      javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      // getLocalName needs a namespace-aware parser (it gives null otherwise), and it drops any
      // prefix.
      dbf.setNamespaceAware(true);
      String tag = dbf.newDocumentBuilder().parse(in).getDocumentElement().getLocalName();
      return "JboPackage".equals(tag) || "JboProject".equals(tag) || getObjectTypeFromTagName(tag) != null ? tag : null;
    }
    catch (Exception ex)
    {
      // Any failure, such as an unreadable or null URL or bad XML, gives null rather than an
      // exception.
      return null;
    }
  }

  /** The file's name without its folder and extension. */
  public static String getObjectNameFromFileURL(JboApplication app, java.net.URL url)
  {
    String name = oracle.ide.net.URLFileSystem.getFileName(url);
    int dot = name.lastIndexOf('.');
    // dot > 0 keeps a name that starts with its only dot whole: "Emp.xml" gives "Emp", "a.b.xml"
    // gives "a.b", ".bcs" stays ".bcs".
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /**
   * The entry of the project's source path (and of its class path too when bClassPath) that holds
   * the file; null when none does.
   */
  public static java.net.URL getPathEntryFromFileURL(JboApplication app, Object project, java.net.URL url, boolean bClassPath)
  {
    // Without a project, the application's IDE project is used.
    if (project == null && app != null)
      project = app.getIdeProject();
    if (!(project instanceof oracle.ide.model.Project) || url == null)
      return null;
    oracle.jdeveloper.model.PathsConfiguration paths = oracle.jdeveloper.model.PathsConfiguration.getInstance((oracle.ide.model.Project) project);
    ArrayList<java.net.URL> entries = new ArrayList<java.net.URL>(paths.getProjectSourcePath().asList());
    // Source entries come first, so they win over class path entries holding the same file.
    if (bClassPath)
      entries.addAll(paths.getClassPath().asList());
    for (java.net.URL entry : entries)
    {
      // The trailing slash keeps entry file:/p/src from matching file:/p/src2/X.xml.
      String base = entry.toString().endsWith("/") ? entry.toString() : entry + "/";
      if (url.toString().startsWith(base) || url.toString().equals(entry.toString()))
        return entry;
    }
    return null;
  }

  public static java.net.URL getSourcePathFromFileURL(JboApplication app, java.net.URL url, boolean bClassPath)
  {
    return getPathEntryFromFileURL(app, null, url, bClassPath);
  }

  /**
   * Where a file of the project belongs: {path entry URL, package name, object name}, or null
   * when no entry of the project's source path (and class path when bClassPath) holds it.
   */
  public static Object[] getFileURLObjectInfo(JboApplication app, Object project, java.net.URL url, boolean bClassPath)
  {
    java.net.URL entry = getPathEntryFromFileURL(app, project, url, bClassPath);
    if (entry == null)
      return null;
    String base = entry.toString().endsWith("/") ? entry.toString() : entry + "/";
    // Entry file:/p/src/ and file:/p/src/model/emp/Emp.xml give rel "model/emp/Emp.xml", package
    // "model.emp" and name "Emp"; a URL equal to the entry gives rel "" and package "".
    String rel = url.toString().substring(Math.min(base.length(), url.toString().length()));
    int slash = rel.lastIndexOf('/');
    return new Object[] { entry, slash < 0 ? "" : rel.substring(0, slash).replace('/', '.'), getObjectNameFromFileURL(app, url) };
  }

  /** The question asked before an application and its files are deleted. */
  public static String getDeleteObjectMessage(JboNamedObject obj)
  {
    return "Delete " + obj.getFullName() + " and its files?";
  }

  /** Whether the design time runs under the host's old (second) release; it does not. */
  public static boolean isJDeveloperVersion2()
  {
    return false;
  }

  /** Domain classes the design time offers as attribute types, by short name. */
  public static final java.util.Map mImports = new java.util.LinkedHashMap();

  public static boolean isWindows()
  {
    // Any os.name starting with "windows", in any case, counts.
    return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("windows");
  }

  public static void printStackTrace(Throwable ex)
  {
    if (ex != null)
      ex.printStackTrace();
  }

  /** The name followed by the first number that no object of the list has. */
  public static String getListUniqueName(ArrayList list, String name)
  {
    int i = 1;
    // Numbering starts at 1 and the bare name is never returned: with Attr1 taken, "Attr" gives
    // "Attr2".
    while (!isUniqueName(list, name + i, null))
      i++;
    return name + i;
  }

  /**
   * Adds an entity attribute for each column of the table, named after the column (in Java style
   * when asked), typed by the application's type map. Gives the domains made for the columns:
   * none, as columns of plain JDBC types need none.
   */
  public static ArrayList fillAttributeList(JboApplication app, JboPackage pkg, JboAttributeList attrs, JboConnection connection,
                                            String tableName, boolean bJavaStyleNames, Object filter) throws SQLException
  {
    try (ResultSet rs = connection.getMetaData().getColumns(null, null, tableName, null))
    {
      while (rs.next())
      {
        String col = rs.getString("COLUMN_NAME");
        JboEntityAttr attr = new JboEntityAttr();
        attr.setName(bJavaStyleNames ? JboFileUtil.getJavaName(null, col, true, true) : col);
        attr.setAliasName(col);
        attr.setColumnName(col);
        attr.setColumnType(rs.getString("TYPE_NAME"), app.getDTTypeMap());
        // add, not addAttribute, so the new attributes set no change bit.
        attrs.add(attr);
      }
    }
    // Returns null, not an empty list, so callers must allow for it.
    return null;
  }

  /** The named object of the list that has the name; null when none. */
  public static JboNamedObject findObjectInList(java.util.List list, String name)
  {
    for (Object o : list)
    {
      // The first match wins; the list must not be null.
      if (o instanceof JboNamedObject && name.equals(((JboNamedObject) o).getName()))
        return (JboNamedObject) o;
    }
    return null;
  }
}
