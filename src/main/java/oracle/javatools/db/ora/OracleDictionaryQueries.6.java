package oracle.javatools.db.ora;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.javatools.db.DBObjectCriteria;
import oracle.javatools.db.dictionary.DictionaryQueries;
import oracle.javatools.db.ora.lite.OracleDatabaseLite;
import oracle.javatools.util.ModelUtil;

class OracleDictionaryQueries extends DictionaryQueries {
   
 // Various other specific List Queries 
  private final static String CONSTRAINT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_NAMESPACE_QUERY*/\n" +
      "       CONSTRAINT_NAME " +
      "FROM   SYS.ALL_CONSTRAINTS " +
      "WHERE  OWNER = ? " +
      "AND    CONSTRAINT_NAME LIKE ?";
  /**
   * The link name is bound as the first parameter and the owner as the second, the reverse of the
   * other queries. A link matches either the bare name or the name plus the global-name suffix
   * from the first '.' onward.
   */
  private final static String DATABASE_LINK_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_NAMESPACE_QUERY*/\n" +
      "       DB_LINK\n" +
      "FROM   SYS.ALL_DB_LINKS\n," +
      "      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n" +
      "       ,       ? NAME \n" +
      "       FROM    GLOBAL_NAME) GNAME\n" +
      "WHERE OWNER = ? \n" +
      "AND   ( DB_LINK = GNAME.NAME OR DB_LINK = GNAME.NAME||GNAME.GNAME_SUFFIX )";
  private final static String XML_SCHEMA_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
      "       SCHEMA_URL FROM   SYS.ALL_XML_SCHEMAS WHERE  OWNER = ? AND    SCHEMA_URL LIKE ?";
  private final static String TABLESPACE_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_TABLESPACE_NAMESPACE_QUERY*/\n" +
      "       TABLESPACE_NAME FROM SYS.USER_TABLESPACES\n" +
      "WHERE TABLESPACE_NAME LIKE ? ";
  private final static String MVIEW_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_NAMESPACE_QUERY*/\n" +
      "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS " +
      "WHERE  OWNER = ? " +
      "AND    OBJECT_NAME LIKE ? " +
      "AND    OBJECT_TYPE NOT IN ( 'TRIGGER', 'INDEX', 'TABLE' )";
  
  // various other specific Validate Queries 
  private final static String VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
      "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS " +
      "WHERE  OWNER = ? " +
      "AND    OBJECT_NAME = ? " +
      "AND    OBJECT_TYPE IN ( <types> )";
  private final static String VALIDATE_CONSTRAINT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_CONSTRAINT_NAMESPACE_QUERY*/\n" +
      "       T.TABLE_NAME, 'TABLE' " +
      "FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_TABLES T " +
      "WHERE  C.OWNER = T.OWNER " +
      "AND    C.TABLE_NAME = T.TABLE_NAME " +
      "AND    C.OWNER = ? " +
      "AND    C.CONSTRAINT_NAME = ? " +
      "UNION ALL " +
      "SELECT V.VIEW_NAME, 'VIEW' " +
      "FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_VIEWS V " +
      "WHERE  C.OWNER = V.OWNER " +
      "AND    C.TABLE_NAME = V.VIEW_NAME " +
      "AND    C.OWNER = ? " +
      "AND    C.CONSTRAINT_NAME = ?";
  private final static String VALIDATE_INDEX_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_INDEX_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ? ";
  private final static String VALIDATE_TABLESPACE_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TABLESPACE_NAMESPACE_QUERY*/\n" +
      "       TABLESPACE_NAME, 'TABLESPACE' " +
      "FROM SYS.USER_TABLESPACES " +
      "WHERE TABLESPACE_NAME LIKE ? ";
  private final static String VALIDATE_TRIGGER_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_TRIGGERS " +
      "WHERE  OWNER = ? AND TRIGGER_NAME = ? ";
  private final static String VALIDATE_DATABASE_LINK_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_DATABASE_LINK_NAMESPACE_QUERY*/\n" +
      "       DB_LINK, 'DATABASE LINK' " +
      "FROM   SYS.ALL_DB_LINKS " +
      "WHERE  OWNER = ? " +
      "AND    DB_LINK = ?";
  private final static String VALIDATE_XML_SCHEMA_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
      "       SCHEMA_URL, 'XML SCHEMA' " +
      "FROM   SYS.ALL_XML_SCHEMAS " +
      "WHERE  OWNER = ? " +
      "AND    SCHEMA_URL = ?";
  private final static String OBJECT_STATUS_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OBJECT_STATUS_QUERY*/\n" +
      "       STATUS FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
  
  // Olite Specific Queries
  private static final String EXISTS_OLITE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_EXISTS_OLITE_QUERY*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME = ?";
  private static final String OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE =
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME LIKE ? ";

  private static final String OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME LIKE ?";

  private static final String OLITE_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE =
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
      "       <type>_NAME, '<type>' FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME = ? ";
  // Various other specific Validate Queries
  private final static String OLITE_VALIDATE_INDEX_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_INDEX_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_INDEXES " +
      "WHERE  OWNER = ? " +
      "AND INDEX_NAME = ?";
  private final static String OLITE_VALIDATE_TRIGGER_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_TRIGGERS " +
      "WHERE  OWNER = ? " +
      "AND TRIGGER_NAME = ? ";
  private final static String OLITE_OBJECT_STATUS_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_STATUS_QUERY*/\n" +
      "       STATUS FROM SYS.<table> WHERE <owner> = ? AND <type>_NAME = ?";
  
  private static final String IS_ALIVE_STATEMENT = 
      "/** TESTING CONNECTION IS ALIVE */ SELECT 1 FROM SYS.DUAL";


  private final int m_version;
  private final BaseOracleDatabase m_db;
  private final boolean m_isOlite;


  // disableDBAViews allows switching off the substitution of the ALL_ views
  // for the DBA_ views. If true, then all methods in this class will always use the 
  // ALL_ views irrespective of privileges.
  private boolean m_disableDBAViews = false;
  
  /**
   * Create a new set of Dictionary query templates
   * @param db specifies whether the database is a normal database or OLITE
   */
  protected OracleDictionaryQueries(BaseOracleDatabase db)
  {
    m_db = db;
    m_version = db.getDatabaseVersion();
    m_isOlite = (db instanceof OracleDatabaseLite);
  }
  
  /**
   * One-way switch: nothing here sets the flag back, so once called, this instance keeps the ALL_
   * views for good.
   */
  protected void disableDBAViews() {
    m_disableDBAViews = true;
  }

  /**
   * Decided purely from the version number, so any connection reporting 101 or 111 is treated as
   * XE.
   */
  protected boolean isXE()  {
    return ( m_version ==  101  || m_version == 111 );
  }

  /**
   * Throws only for a Lite database given a type OracleLite does not accept; on other databases
   * any type passes.
   */
  private void checkOLiteType(final String type) {
    if( m_isOlite && !OracleLite.isOLiteType(type) )
      throw new IllegalArgumentException("Invalid OLITE type "+type);     
  }
  
  
  /**
   * Transform a query allowing say DBA_ queries with the ALL_ views.
   * @param query The query to be transformed.
   * @return the transformed query 
   */
  public String getQuery(final String query) {
    
    String retval = query;
    // Only OracleDatabaseImpl connections are rewritten; Lite and other BaseOracleDatabase kinds
    // always keep the ALL_ views.
    if( !m_disableDBAViews && m_db instanceof OracleDatabaseImpl) { 
      final Pattern p = Pattern.compile("SYS\\.ALL_",Pattern.CASE_INSENSITIVE);
      final Matcher matcher = p.matcher(query);
      // The role check runs only when the query mentions an ALL_ view, so queries without one
      // never trigger it. Every "SYS.ALL_" prefix is rewritten, including ones inside the leading
      // hint comment, e.g. "SYS.ALL_OBJECTS" becomes "SYS.DBA_OBJECTS".
      if (matcher.find() && useDBAViews() ) {
          retval = matcher.replaceAll("SYS.DBA_");
          // special case
          final Pattern p2 = Pattern.compile("SYS.DBA_TAB_PRIVS_RECD",Pattern.CASE_INSENSITIVE);
          final Matcher matcher2 = p2.matcher(retval);
          if(matcher2.find())  
            retval = matcher2.replaceAll("SYS.ALL_TAB_PRIVS_RECD");
      }
    }

    return retval;

  }

  /**
   * True only when DBA views are not disabled, the database is an OracleDatabaseImpl, and the user
   * holds SELECT_CATALOG_ROLE or DBA. getQuery and getSingleObjectQuery both depend on this same
   * rule, so changing it changes which views both use.
   */
  boolean useDBAViews() {
    boolean retval = false;
    if( !m_disableDBAViews && m_db instanceof OracleDatabaseImpl)   {
      retval = ( ((OracleDatabaseImpl)m_db).hasRole("SELECT_CATALOG_ROLE") 
          ||  ((OracleDatabaseImpl)m_db).hasRole("DBA") );
    }
    return retval;
  }

  public String getAliveTestStatement() {
    return IS_ALIVE_STATEMENT;
  }
  
  /**
   * Two variants: the isSaaS() one omits the AQ$ filter, otherwise they are identical. Edits to
   * the shared filters must be made in both strings.
   */
  public String getStandardListQuery(final String[] types) {
    String query = 
      isSaaS() ?
    	"SELECT /*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/\n" +
          "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME \n" +
          "FROM   SYS.ALL_OBJECTS O\n" +
          "WHERE  O.OWNER = ?\n" +
          "AND    O.OBJECT_NAME LIKE ?\n" +
          "AND    O.OBJECT_TYPE IN (<types>)\n" +
          "AND    O.SUBOBJECT_NAME IS NULL\n" +
          "AND    O.SECONDARY = 'N'\n" + 
          // filters out indexes for which there is no reference in ALL_INDEXES
          "AND    ( O.OBJECT_TYPE <> 'INDEX' OR\n" +
          "         (\n" +
          "          EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_INDEXES I\n" +
          "                  WHERE  I.OWNER = O.OWNER\n" +
          "                  AND    I.INDEX_NAME = O.OBJECT_NAME\n" +
          "--10g             AND    I.DROPPED = 'NO'\n" +
          "                 )\n" +
          "         )\n" +  
          "       )\n" +
          // filters out triggers w/out reference in ALL_TRIGGERS
          // also filters out table triggers for which the base table is dropped
          "AND    ( O.OBJECT_TYPE <> 'TRIGGER' OR\n" +
          "         (\n" +
          "          EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_TRIGGERS TR\n" +
          "                  WHERE  TR.OWNER = O.OWNER\n" +
          "                  AND    TR.TRIGGER_NAME = O.OBJECT_NAME\n" +
          "                  AND   (   TR.BASE_OBJECT_TYPE <> 'TABLE'\n" +
          "                         OR EXISTS ( SELECT 1 FROM SYS.ALL_TABLES T2\n" +
          "                                     WHERE  T2.OWNER = TR.TABLE_OWNER\n" +
          "                                     AND    T2.TABLE_NAME = TR.TABLE_NAME\n" +
          "--10g                                AND    T2.DROPPED = 'NO'\n" +
          "                                    )\n" +
          "                        )\n" +
          "                 )\n" +
          "         )\n" +  
          "       )\n" +
          // filters out all types that are not in sys.all_types
          "AND    ( O.OBJECT_TYPE <> 'TYPE' OR\n" +
          "         EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_TYPES T\n" +
          "                  WHERE  T.OWNER = O.OWNER\n" +
          "                  AND    T.TYPE_NAME = O.OBJECT_NAME)\n" +
          "       )\n"
      : 
    	"SELECT /*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/\n" +
          "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME \n" +
          "FROM   SYS.ALL_OBJECTS O\n" +
          "WHERE  O.OWNER = ?\n" +
          "AND    O.OBJECT_NAME LIKE ?\n" +
          "AND    O.OBJECT_TYPE IN (<types>)\n" +
          "AND    O.SUBOBJECT_NAME IS NULL\n" +
          "AND    O.SECONDARY = 'N'\n" + 
          // filters out indexes for which there is no reference in ALL_INDEXES
          "AND    ( O.OBJECT_TYPE <> 'INDEX' OR\n" +
          "         (\n" +
          "          EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_INDEXES I\n" +
          "                  WHERE  I.OWNER = O.OWNER\n" +
          "                  AND    I.INDEX_NAME = O.OBJECT_NAME\n" +
          "--10g             AND    I.DROPPED = 'NO'\n" +
          "                 )\n" +
          "         )\n" +  
          "       )\n" +
          // filters out triggers w/out reference in ALL_TRIGGERS
          // also filters out table triggers for which the base table is dropped
          "AND    ( O.OBJECT_TYPE <> 'TRIGGER' OR\n" +
          "         (\n" +
          "          EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_TRIGGERS TR\n" +
          "                  WHERE  TR.OWNER = O.OWNER\n" +
          "                  AND    TR.TRIGGER_NAME = O.OBJECT_NAME\n" +
          "                  AND   (   TR.BASE_OBJECT_TYPE <> 'TABLE'\n" +
          "                         OR EXISTS ( SELECT 1 FROM SYS.ALL_TABLES T2\n" +
          "                                     WHERE  T2.OWNER = TR.TABLE_OWNER\n" +
          "                                     AND    T2.TABLE_NAME = TR.TABLE_NAME\n" +
          "--10g                                AND    T2.DROPPED = 'NO'\n" +
          "                                    )\n" +
          "                        )\n" +
          "                 )\n" +
          "         )\n" +  
          "       )\n" +
          // filters out all types that are not in sys.all_types
          "AND    ( O.OBJECT_TYPE <> 'TYPE' OR\n" +
          "         EXISTS (SELECT 1\n" +
          "                  FROM   SYS.ALL_TYPES T\n" +
          "                  WHERE  T.OWNER = O.OWNER\n" +
          "                  AND    T.TYPE_NAME = O.OBJECT_NAME)\n" +
          "       )\n" +
          // filters out queue tables and associated artifacts, e.g. AQ$*
          "AND    ( O.OBJECT_NAME NOT LIKE 'AQ$%' OR \n" +
          "         NOT EXISTS\n" +
          "         ( SELECT 1\n" +
          "           FROM   SYS.ALL_QUEUE_TABLES QT\n" +
          "           WHERE  O.OWNER = QT.OWNER\n" +
          "           AND    (   O.OBJECT_NAME = 'AQ$'||QT.queue_table \n" +
          "                   OR O.OBJECT_NAME like 'AQ$'||QT.queue_table||'^_%' escape '^'\n" +
          "                   OR O.OBJECT_NAME like 'AQ$^_'||QT.queue_table||'^_%' escape '^') \n" +
          "          )\n" +
          "       )\n";

    // Lines prefixed "--10g" are SQL comments, so the DROPPED = 'NO' filters stay inert below
    // version 100; stripping the prefix switches them on. Any new version-gated clause must use
    // the same exact prefix to be enabled here.
    if (m_version >= 100) {
      query = query.replaceAll("--10g", "");
    }
    
    // substitute relevant number of dynamic binds for the types strings
    return addTypeBinds(query, types.length);
  }

  private String addTypeBinds(final String query, final int numbinds) {
    
    // For numbinds 3 this builds "?, ?, ?"; for 0 it builds an empty string, leaving "IN ()",
    // which is not valid SQL, so callers must pass at least one type.
    StringBuffer binds = new StringBuffer();
    for (int i = 0; i < numbinds; i++) {
      binds.append("?");   // add placeholders to the query strings
      if ((i + 1) < numbinds) {
        binds.append(", ");  // add comma separator for all but the last bind    
      }
    }
    // Only the first "<types>" occurrence matters for the list queries; every occurrence is
    // replaced with the same bind list. The tag becomes e.g. "ALL_ORACLE_OBJECT_QUERY(3)" for
    // three types, so statements with different bind counts carry different text.
    return query.replace("<types>", binds.toString()).
        replace("/*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/", 
        "/*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY("+Integer.toString(numbinds)+")*/");  // tag the query with the number of binds
  }

  /**
   * Order must match the '?' order in the list query: owner, name pattern, then one bind per type.
   */
  public DictionaryQueries.Params[] getStandardListQueryParams() {
    return new DictionaryQueries.Params[] { DictionaryQueries.Params.SCHEMA,
                        DictionaryQueries.Params.NAMEREF,
                        DictionaryQueries.Params.ALL_TYPES };
  }
  
  /**
   * A null return means no single-object query applies, and isCustomListQuery treats null as
   * needing a custom list. Every Lite request returns null, as do the listed object types.
   */
  public String getSingleObjectQuery(final String type, final boolean defaultSchema, 
      final DBObjectCriteria criteria) {
    
    final String retval;
    if ( m_isOlite || "TABLESPACE".equals(type) || "SCHEMA".equals(type) || "RECYCLEBIN".equals(type) 
        || "DATABASE LINK".equals(type) || "XML SCHEMA".equals(type) || "MATERIALIZED VIEW LOG".equals(type) 
        || "JAVA RESOURCE".equals(type)
        || "JAVA CLASS".equals(type)
        || "JAVA SOURCE".equals(type)) {
      retval = null;
    } else if( "MATERIALIZED VIEW".equals(type) && (!defaultSchema || m_version < 91 )) {
      retval = null;
      // In the case of synonyms we implement a 
      // single object based dictionary lookup for sys.all_synonyms in the default 
      // schema, in PUBLIC or if user has dba views
    } else if (!("SYNONYM".equals(type) && 
                !(defaultSchema || "PUBLIC".equals((criteria.getSchemaName())) || useDBAViews())) ) {
      
      retval = ORACLE_SINGLE_OBJECT_QUERY;
    } else {
      retval = null;
    }
    return retval;
  }
  
  /**
   * Same bind order as the list query; the arguments do not affect the result.
   */
  public DictionaryQueries.Params[] getSingleObjectQueryParams(final String type, final boolean defaultSchema,
                                      final DBObjectCriteria criteria) {
    return new DictionaryQueries.Params[] { DictionaryQueries.Params.SCHEMA,
                DictionaryQueries.Params.NAMEREF,
                DictionaryQueries.Params.ALL_TYPES };
  }
  
  /**
   * Starts as true whenever getSingleObjectQuery returns null. Otherwise a few types still force a
   * custom list: a PUBLIC synonym listing with no name filter outside the default schema on
   * non-XE, sequences from version 120, directories when the criteria ask for user-only objects,
   * and every table or type.
   */
  public boolean isCustomListQuery(final String type, final boolean defaultSchema, final DBObjectCriteria criteria) {
    
    boolean retval = getSingleObjectQuery(type, defaultSchema, criteria) == null;
    
    if (!retval) {  
      if ("SYNONYM".equals(type)) {
        // hasLength treats both null and an empty name pattern as no filter.
        retval = "PUBLIC".equals(criteria.getSchemaName()) 
                    && !ModelUtil.hasLength(criteria.getNameLike()) 
                    && !defaultSchema
                    && !isXE();
      } else if ("SEQUENCE".equals(type)) {
        retval = (m_version >= 120);
      } else if ("DIRECTORY".equals(type)) {
        retval = criteria.isUserOnly();
      } else if ("TABLE".equals(type) || "TYPE".equals(type)) {
        retval = true;
      }
    }
    return retval;
  }

  
}
