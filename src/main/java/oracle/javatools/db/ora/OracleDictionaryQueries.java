/*
 * Supplies the SQL text used to read Oracle data dictionary views and, for each query, the order
 * in which caller values fill its ? markers. Which text is chosen depends on state fixed at
 * construction (the database version number and whether the database is Oracle Lite) and on two
 * live inputs: the oracle.javatools.db.cloud.saas system property and the session's roles, read
 * through useDBAViews. Each getXxxQuery method has a getXxxQueryParams partner that takes the same
 * arguments. The two must change together so the Params array lines up with the markers. getQuery
 * can rewrite SYS.ALL_ view names into SYS.DBA_ ones before execution.
 */
package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.javatools.db.DBObjectCriteria;
import oracle.javatools.db.ora.lite.OracleDatabaseLite;
import oracle.javatools.util.ModelUtil;
import java.util.Collection;
import oracle.javatools.db.extension.DBObjectRegistry;
import oracle.javatools.db.property.Metadata;

/*
 * Constant SQL query strings that read metadata from the Oracle data
 * dictionary, such as session parameters, time zones, tablespaces, tables
 * and table properties.
 */
class OracleDictionaryQueries extends DictionaryQueries
{

  /**
   * Takes no bind values and returns a single row, because the function is selected from DUAL. The
   * view is written as SYS.DUAL, so getQuery leaves it alone; that method only rewrites the
   * SYS.ALL_ prefix.
   */
  static final String LOCAL_TRANSACTION_QUERY = 
    "SELECT /*OracleDictionaryQueries.LOCAL_TRANSACTION_QUERY*/ " +
    "dbms_transaction.local_transaction_id FROM " 
    + "SYS." + "DUAL";
  
  /**
   * Reads the compatibility level as one value column and takes no bind values.
   */
  static final String COMPATIBILITY_QUERY = "SELECT /*OracleDictionaryQueries.COMPATIBILITY_QUERY*/ " +
    "value FROM database_compatible_level";
  
  /**
   * Returns the container id and container name of the session from the USERENV context as two
   * columns in one row, with no bind values.
   */
  static final String CONTAINER_QUERY = "SELECT /*OracleDictionaryQueries.CONTAINER_QUERY*/ " +
    "SYS_CONTEXT('USERENV','CON_ID') id," +
    "SYS_CONTEXT('USERENV','CON_NAME') name " +
    "FROM " + "SYS." + "DUAL";

  /**
   * Lists only tablespaces whose CONTENTS is PERMANENT, so temporary and undo tablespaces are left
   * out. It takes no bind values.
   */
  static final String QUERY_TABLESPACES = "SELECT /*OracleDictionaryQueries.QUERY_TABLESPACES*/ " +
    "TABLESPACE_NAME FROM " + "SYS." + "USER_TABLESPACES " + 
    "WHERE CONTENTS = 'PERMANENT'";

  /**
   * Reads GLOBAL_NAME without a SYS prefix, so getQuery never rewrites it. The result is one row
   * holding the database's global name.
   */
  static final String QUERY_GLOBAL_NAME = "SELECT /*OracleDictionaryQueries.QUERY_GLOBAL_NAME*/ " +
    "GLOBAL_NAME FROM GLOBAL_NAME ";
  
  /**
   * Query for the current user. The user is returned in the first column, and
   * the user's default tablespace is returned in the second column.
   */
  static final String CURR_USER_QUERY = "SELECT /*OracleDictionaryQueries.CURR_USER_QUERY*/ \n"
      + "       USERNAME\n"
      + ",      DEFAULT_TABLESPACE\n"
      + ",      TEMPORARY_TABLESPACE\n"
      + "FROM   " + "SYS." + "USER_USERS\n"
      + "UNION ALL\n"

      + "SELECT USER, NULL, NULL\n"  
      + "FROM   " + "SYS." + "DUAL\n"
      + "WHERE  NOT EXISTS (SELECT 1 FROM " + "SYS." + "USER_USERS)";

  /**
   * Query for the NLS parameters of the current session. No bind parameters.
   */
  static final String NLS_SESSION_PARAMS_QUERY = 
      "select /*OracleDictionaryQueries.NLS_SESSION_PARAMS_QUERY*/\n"
      + "       s.parameter, s.value \n"
      + "from  " + "sys." + "nls_session_parameters s";

/*
 * Begin NLS properties used for extended NLS support query
 */
  static final String NLS_CHARACTERSET_QUERY = "select /*OracleDictionaryQueries.NLS_CHARACTERSET_QUERY*/\n"
      + "       d.parameter, d.value \n"
      + "from  " + "sys." + "nls_database_parameters d \n"
      + "where d.parameter = 'NLS_CHARACTERSET'";

  /**
   * Shapes its single row as a parameter/value pair, so it has the same two columns as the other
   * NLS queries around it and their rows can be read by the same code. The character set name from
   * the database parameters is turned into its numeric id with NLS_CHARSET_ID, and TO_CHAR makes
   * that id text like the other values.
   */
  static final String NLS_CHARSET_ID_QUERY = "select /*OracleDictionaryQueries.NLS_CHARSET_ID_QUERY*/\n"
      + "     'NLS_CHARSET_ID' parameter, to_char(/**/NLS_CHARSET_ID(charset.value)) value\n"
      + "from (select value\n"
      + "      from " + "sys." + "nls_database_parameters\n"
      + "      where parameter = 'NLS_CHARACTERSET') charset \n";

  /**
   * Returns the database-level NLS settings that have no session-level entry of the same name, so
   * each setting comes back once whether it is set per session or only per database.
   * NLS_CHARACTERSET is excluded because NLS_CHARACTERSET_QUERY returns it.
   */
  static final String NLS_OTHER_DATABASE_PARAMS_QUERY = "select /*OracleDictionaryQueries.NLS_OTHER_DATABASE_PARAMS_QUERY*/\n"
      + "       d.parameter, d.value \n"
      + "from  " + "sys." + "nls_database_parameters d \n"
      + "where not exists (select 1 from " + "sys." + "nls_session_parameters s2 \n"
      + "                  where   s2.parameter = d.parameter) \n"
      + "and   d.parameter != 'NLS_CHARACTERSET'";

  /**
   * Returns the database time zone as a DB_TIMEZONE parameter/value row, in the same two-column
   * shape as the other NLS queries.
   */
  static final String DB_TIMEZONE_QUERY = "select /*OracleDictionaryQueries.DB_TIMEZONE_QUERY*/\n"
      + "       'DB_TIMEZONE' parameter,  DBTIMEZONE value \n"
      + "from  " + "sys." + "dual";

  /**
   * Returns the session time zone as a SESSION_TIMEZONE parameter/value row, in the same
   * two-column shape as the other NLS queries.
   */
  static final String SESSION_TIMEZONE_QUERY = "select /*OracleDictionaryQueries.SESSION_TIMEZONE_QUERY*/\n"
      + "       'SESSION_TIMEZONE' parameter,  SESSIONTIMEZONE value \n"
      + "from  " + "sys." + "dual";

  /**
   * TZ_OFFSET turns the session time zone into its offset from UTC. The offset is returned as the
   * SESSION_TIMEZONE_OFFSET row, so a region-named zone still yields a numeric offset.
   */
  static final String SESSION_TIMEZONE_OFFSET_QUERY = "select /*OracleDictionaryQueries.SESSION_TIMEZONE_OFFSET_QUERY*/\n"
      + "       'SESSION_TIMEZONE_OFFSET' parameter,  TZ_OFFSET(SESSIONTIMEZONE) value \n"
      + "from  " + "sys." + "dual";

  /**
   * The <LINK> token is not a bind marker. The caller must replace it with a database link name
   * before running the query, so that the function runs on the remote database and reports the
   * schema there.
   */
  static final String DEFAULT_DBLINK_SCHEMA_QUERY = "select /*OracleDictionaryQueries.DEFAULT_DBLINK_SCHEMA_QUERY*/\n"
      + "       " + "sys." + "dbms_utility.old_current_schema@<LINK> \n"
      + "from   " + "sys." + "dual";
/* 
 * End NLS properties used for extended NLS support query
 */  
  
  
  private static String ORACLE_SINGLE_OBJECT_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_ORACLE_SINGLE_OBJECT_QUERY*/\n"
      + "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME "
      + "\nFROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "WHERE  O.OWNER = ?\n"
      + "AND    O.OBJECT_NAME = ?\n"
      + "AND    O.OBJECT_TYPE = ?\n";

  /**
   * Same object list as ORACLE_OBJECT_QUERY, but without the final filter on AQ$ queue-table
   * objects. The <types> token must be replaced with the type list before use. Lines marked --10g
   * stay SQL comments unless the marker is stripped. The three EXISTS blocks keep indexes,
   * triggers and types only when their own dictionary view also lists them.
   */
  static final String ORACLE_OBJECT_QUERY_SAAS =
        "SELECT /*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/\n"
      + "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME "
      + "\nFROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "WHERE  O.OWNER = ?\n"
      + "AND    O.OBJECT_NAME LIKE ?\n"
      + "AND    O.OBJECT_TYPE IN (" + "<types>" + ")\n"
      + "AND    O.SUBOBJECT_NAME IS NULL\n"
      + "AND    O.SECONDARY = 'N'\n"
      + "AND    ( O.OBJECT_TYPE <> 'INDEX' OR\n"
      + "         (\n"
      + "          EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_INDEXES I\n"
      + "                  WHERE  I.OWNER = O.OWNER\n"
      + "                  AND    I.INDEX_NAME = O.OBJECT_NAME\n"
      + "--10g             AND    I.DROPPED = 'NO'\n"
      + "                 )\n"
      + "         )\n"
      + "       )\n"
      + "AND    ( O.OBJECT_TYPE <> 'TRIGGER' OR\n"
      + "         (\n"
      + "          EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_TRIGGERS TR\n"
      + "                  WHERE  TR.OWNER = O.OWNER\n"
      + "                  AND    TR.TRIGGER_NAME = O.OBJECT_NAME\n"
      + "                  AND   (   TR.BASE_OBJECT_TYPE <> 'TABLE'\n"
      + "                         OR EXISTS ( SELECT 1 FROM " + "SYS." + "ALL_TABLES T2\n"
      + "                                     WHERE  T2.OWNER = TR.TABLE_OWNER\n"
      + "                                     AND    T2.TABLE_NAME = TR.TABLE_NAME\n"
      + "--10g                                AND    T2.DROPPED = 'NO'\n"
      + "                                    )\n"
      + "                        )\n"
      + "                 )\n"
      + "         )\n"
      + "       )\n"
      + "AND    ( O.OBJECT_TYPE <> 'TYPE' OR\n"
      + "         EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_TYPES T\n"
      + "                  WHERE  T.OWNER = O.OWNER\n"
      + "                  AND    T.TYPE_NAME = O.OBJECT_NAME)\n"
      + "       )\n";

  /**
   * The four-column list query (name, type, id, last DDL time) for objects of one owner whose name
   * matches a LIKE pattern. The last block removes queue support objects. For a queue table QT1 it
   * drops AQ$QT1, names like AQ$QT1_x and names like AQ$_QT1_x. In those patterns the escape
   * character '^' makes the underscore literal instead of a single-character wildcard.
   */
  static final String ORACLE_OBJECT_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/\n"
      + "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME "
      + "\nFROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "WHERE  O.OWNER = ?\n"
      + "AND    O.OBJECT_NAME LIKE ?\n"
      + "AND    O.OBJECT_TYPE IN (" + "<types>" + ")\n"
      + "AND    O.SUBOBJECT_NAME IS NULL\n"
      + "AND    O.SECONDARY = 'N'\n"
      + "AND    ( O.OBJECT_TYPE <> 'INDEX' OR\n"
      + "         (\n"
      + "          EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_INDEXES I\n"
      + "                  WHERE  I.OWNER = O.OWNER\n"
      + "                  AND    I.INDEX_NAME = O.OBJECT_NAME\n"
      + "--10g             AND    I.DROPPED = 'NO'\n"
      + "                 )\n"
      + "         )\n"
      + "       )\n"
      + "AND    ( O.OBJECT_TYPE <> 'TRIGGER' OR\n"
      + "         (\n"
      + "          EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_TRIGGERS TR\n"
      + "                  WHERE  TR.OWNER = O.OWNER\n"
      + "                  AND    TR.TRIGGER_NAME = O.OBJECT_NAME\n"
      + "                  AND   (   TR.BASE_OBJECT_TYPE <> 'TABLE'\n"
      + "                         OR EXISTS ( SELECT 1 FROM " + "SYS." + "ALL_TABLES T2\n"
      + "                                     WHERE  T2.OWNER = TR.TABLE_OWNER\n"
      + "                                     AND    T2.TABLE_NAME = TR.TABLE_NAME\n"
      + "--10g                                AND    T2.DROPPED = 'NO'\n"
      + "                                    )\n"
      + "                        )\n"
      + "                 )\n"
      + "         )\n"
      + "       )\n"
      + "AND    ( O.OBJECT_TYPE <> 'TYPE' OR\n"
      + "         EXISTS (SELECT 1\n"
      + "                  FROM   " + "SYS." + "ALL_TYPES T\n"
      + "                  WHERE  T.OWNER = O.OWNER\n"
      + "                  AND    T.TYPE_NAME = O.OBJECT_NAME)\n" + "       )\n"
      + "AND    ( O.OBJECT_NAME NOT LIKE 'AQ$%' OR \n"
      + "         NOT EXISTS\n"
      + "         ( SELECT 1\n"
      + "           FROM   " + "SYS." + "ALL_QUEUE_TABLES QT\n"
      + "           WHERE  O.OWNER = QT.OWNER\n"
      + "           AND    (   O.OBJECT_NAME = 'AQ$'||QT.queue_table \n"
      + "                   OR O.OBJECT_NAME like 'AQ$'||QT.queue_table||'^_%' escape '^'\n"
      + "                   OR O.OBJECT_NAME like 'AQ$^_'||QT.queue_table||'^_%' escape '^') \n"
      + "          )\n"
      + "       )\n";

  /**
   * Has no bind markers, because the owner is fixed as PUBLIC. This is why
   * getCustomListQueryParams returns EMPTY_PARAMS for this case. The NOT EXISTS drops public
   * synonyms whose target is a JAVA CLASS.
   */
  static final String SYNONYM_PUBLIC_NON_XE_QUERY = "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_PUBLIC_NON_XE_QUERY*/\n"
      + "       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME \n"
      + "FROM   " + "SYS." + "ALL_OBJECTS O\n"
      + ","
      + "      " + "SYS." + "ALL_SYNONYMS S\n"
      + "WHERE  O.OWNER = 'PUBLIC'\n"
      + "AND    S.OWNER = O.OWNER\n"
      + "AND    S.SYNONYM_NAME = O.OBJECT_NAME\n"
      + "AND    O.OBJECT_TYPE = 'SYNONYM'\n"
      + "AND NOT EXISTS (SELECT 1\n"
      + "                FROM   " + "SYS." + "ALL_OBJECTS O2\n"
      + "                WHERE  O2.OWNER = S.TABLE_OWNER\n"
      + "                AND    O2.OBJECT_NAME = S.TABLE_NAME\n"
      + "                AND    O2.OBJECT_TYPE = 'JAVA CLASS')";

  /**
   * Reads ALL_SYNONYMS directly and returns NULL object id and DDL time. This keeps the
   * four-column shape of the other list queries while avoiding a join to ALL_OBJECTS. The two
   * binds are the owner and the name pattern.
   */
  final static String SYNONYM_OTHER_USER_QUERY = "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_OTHER_USER_QUERY*/\n"
      + "       SYNONYM_NAME, 'SYNONYM' OBJECT_TYPE, NULL OBJECT_ID, NULL LAST_DDL_TIME \n"
      + "FROM   " + "SYS." + "ALL_SYNONYMS \n"
      + "WHERE  OWNER = ?\n"
      + "AND    SYNONYM_NAME LIKE ?";

  /**
   * Has a single bind, the name pattern. USER_TABLESPACES has no owner column, so there is no
   * schema marker, and the params for TABLESPACE list only NAMEREF.
   */
  final static String TABLESPACE_QUERY = "SELECT /*OracleDictionaryQueries.USER_TABLESPACE_QUERY*/\n"
      + "       TABLESPACE_NAME \n"
      + ",      'TABLESPACE' OBJECT_TYPE \n"
      + ",      NULL OBJECT_ID \n"
      + ",      NULL LAST_DDL_TIME \n"
      + "FROM   " + "SYS." + "USER_TABLESPACES\n"
      + "WHERE  TABLESPACE_NAME LIKE ?";

  /**
   * Builds the table list from ALL_TABLES and removes, with chained MINUS, queue tables,
   * materialized-view containers, materialized-view log tables and temporary RUPD% tables that
   * have a CHANGE_VECTOR$$ column. It then appends object tables with UNION ALL. It has eleven
   * markers in this order: owner and pattern for each of the four parts that take both, one owner
   * for the RUPD part, then owner and pattern for the object tables. This is the order that
   * getCustomListQueryParams returns.
   */
  static final String TABLE_ORACLE_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TABLE_ORACLE_QUERY*/\n"
      + "       X.TABLE_NAME\n"
      + ",     'TABLE' OBJECT_TYPE\n"
      + ",     (SELECT O.OBJECT_ID\n"
      + "       FROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "       WHERE  O.OWNER = X.OWNER\n"
      + "       AND O.OBJECT_TYPE = 'TABLE'\n"
      + "       AND O.OBJECT_NAME = X.TABLE_NAME) OBJECT_ID\n"
      + ",      NULL LAST_DDL_TIME\n"
      + "FROM (\n"
      + "SELECT T.TABLE_NAME, T.OWNER\n"
      + "FROM   " + "SYS." + "ALL_TABLES T\n"
      + "WHERE  T.OWNER = ?\n"
      + "AND    T.NESTED = 'NO'\n"
      + "AND    T.TABLE_NAME LIKE ?\n"
      + "AND    T.IOT_NAME IS NULL\n"
      + "AND    T.SECONDARY = 'N'\n"
      + "--10g AND    T.DROPPED = 'NO'\n"
      + "MINUS\n"                                 // leave out queue tables
      + "SELECT QT.QUEUE_TABLE, QT.OWNER\n"
      + "FROM   " + "SYS." + "ALL_QUEUE_TABLES QT\n"
      + "WHERE  QT.OWNER = ?\n"
      + "AND    QT.QUEUE_TABLE LIKE ?\n"
      + "MINUS\n"                                 // leave out materialized view containers
      + "SELECT MV.MVIEW_NAME, MV.OWNER\n"
      + "FROM   " + "SYS." + "ALL_MVIEWS MV\n"
      + "WHERE  MV.OWNER = ?\n"
      + "AND    MV.MVIEW_NAME LIKE ?\n"
      + "MINUS\n"                                 // leave out materialized view log tables
      + "SELECT MVL.LOG_TABLE, MVL.LOG_OWNER\n"
      + "FROM   " + "SYS." + "ALL_SNAPSHOT_LOGS MVL\n"
      + "WHERE  MVL.LOG_OWNER = ?\n"
      + "AND    MVL.LOG_TABLE LIKE ?\n"
      + "MINUS\n"                                 // leave out internal RUPD% logging tables
      + "SELECT RU.TABLE_NAME, RU.OWNER\n"
      + "FROM   " + "SYS." + "ALL_TABLES RU\n"
      + "WHERE  RU.TABLE_NAME LIKE 'RUPD%'\n"
      + "AND    RU.TEMPORARY = 'Y'\n"
      + "AND    RU.OWNER = ?\n"
      + "AND    EXISTS (SELECT 1\n"
      + "               FROM   " + "SYS." + "ALL_TAB_COLUMNS ATC\n"
      + "               WHERE  ATC.OWNER = RU.OWNER\n"
      + "               AND    ATC.TABLE_NAME = RU.TABLE_NAME\n"
      + "               AND    ATC.COLUMN_NAME = 'CHANGE_VECTOR$$')\n"
      + ") X\n"
      + "UNION ALL\n"                             // add the object tables
      + "SELECT T.TABLE_NAME\n"
      + ",     'TABLE' OBJECT_TYPE\n"
      + ",     (SELECT O.OBJECT_ID\n"
      + "       FROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "       WHERE  O.OWNER = T.OWNER\n"
      + "       AND O.OBJECT_TYPE = 'TABLE'\n"
      + "       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n"
      + ",      NULL LAST_DDL_TIME\n"
      + "FROM   " + "SYS." + "ALL_OBJECT_TABLES T\n"
      + "WHERE  T.OWNER = ?\n"
      + "AND    T.TABLE_NAME LIKE ?\n"
      + "AND    T.IOT_NAME IS NULL\n"
      + "AND    T.NESTED = 'NO'\n"
      + "AND    T.SECONDARY = 'N'\n"
      + "--10g AND    T.DROPPED = 'NO'\n";

  /**
   * Reads ALL_ALL_TABLES, which covers both relational and object tables in one pass, and applies
   * none of the MINUS exclusions. Its only binds are the owner and the name pattern, which is why
   * the TABLE params branch that lists eleven entries is skipped when isSaaS is true.
   */
  static final String TABLE_ORACLE_QUERY_SAAS =
      "SELECT /*OracleDictionaryQueries.TABLE_ORACLE_QUERY_SAAS*/ \n"
      + "      T.TABLE_NAME\n"
      + ",     'TABLE' OBJECT_TYPE\n"
      + ",     (SELECT O.OBJECT_ID\n"
      + "       FROM   " + "SYS." + "ALL_OBJECTS O\n"
      + "       WHERE  O.OWNER = T.OWNER\n"
      + "       AND O.OBJECT_TYPE = 'TABLE'\n"
      + "       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n"
      + ",      NULL LAST_DDL_TIME\n"
      + "FROM   " + "SYS." + "ALL_ALL_TABLES T\n"
      + "WHERE  T.OWNER = ?\n"
      + "AND    T.TABLE_NAME LIKE ?\n"
      + "AND    T.IOT_NAME IS NULL\n"
      + "AND    T.NESTED = 'NO'\n"
      + "AND    T.SECONDARY = 'N'\n"
      + "--10g AND    T.DROPPED = 'NO'\n";
 
   
  /**
   * Reads sys.dba_tablespace_groups directly instead of an ALL_ view, so it needs DBA-level access
   * whatever getQuery does. The one bind is the tablespace name.
   */
  static final String TABLESPACE_GROUP_QUERY = "SELECT /*OracleDictionaryQueries.DBA_TABLESPACE_GROUP_QUERY*/ \n"
      + "group_name FROM sys.dba_tablespace_groups WHERE tablespace_name = ?";
  
  /*
   * Begin Tablespace properties query 
   */
  
  static final String TABLESPACE_PROPERTIES_12c102_QUERY = "SELECT UT.BIGFILE\n"
      + ",      UT.CONTENTS\n"
      + ",      UT.BLOCK_SIZE\n"
      + ",      UT.MIN_EXTLEN\n"
      + ",      UT.DEF_TAB_COMPRESSION\n"
      + ",      UT.COMPRESS_FOR\n"
      + ",      UT.SEGMENT_SPACE_MANAGEMENT\n"
      + ",      UT.LOGGING\n"
      + ",      UT.FORCE_LOGGING\n"
      + ",      UT.STATUS\n"
      + ",      UT.RETENTION"
      + "/* Extent Management Properties */\n"
      + ",      UT.EXTENT_MANAGEMENT\n"
      + ",      UT.ALLOCATION_TYPE\n"
      + "/* Storage Properties */\n"
      + ",      UT.INITIAL_EXTENT\n"
      + ",      UT.NEXT_EXTENT\n"
      + ",      UT.MIN_EXTENTS\n"
      + ",      UT.MAX_EXTENTS\n"
      + ",      UT.PCT_INCREASE\n"
      + "/* In-Memory Properties */\n"
      + ",      UT.DEF_INMEMORY\n"
      + ",      UT.DEF_INMEMORY_COMPRESSION\n"
      + ",      UT.DEF_INMEMORY_PRIORITY\n"
      + ",      UT.DEF_INMEMORY_DUPLICATE\n"
      + ",      UT.DEF_INMEMORY_DISTRIBUTE\n"
      + "FROM  " + "SYS." + "USER_TABLESPACES UT \n"
      + "WHERE   UT.TABLESPACE_NAME = ?";
  
/**
 * Same column positions as the 12c102 variant up to PCT_INCREASE, giving eighteen columns without
 * the five In-Memory defaults. Readers can index columns by position for every version.
 */
static final String TABLESPACE_PROPERTIES_11g_QUERY = "SELECT UT.BIGFILE\n"
    + ",      UT.CONTENTS\n"
    + ",      UT.BLOCK_SIZE\n"
    + ",      UT.MIN_EXTLEN\n"
    + ",      UT.DEF_TAB_COMPRESSION\n"
    + ",      UT.COMPRESS_FOR\n"
    + ",      UT.SEGMENT_SPACE_MANAGEMENT\n"
    + ",      UT.LOGGING\n"
    + ",      UT.FORCE_LOGGING\n"
    + ",      UT.STATUS\n"
    + ",      UT.RETENTION"
    + "/* Extent Management Properties */\n"
    + ",      UT.EXTENT_MANAGEMENT\n"
    + ",      UT.ALLOCATION_TYPE\n"
    + "/* Storage Properties */\n"
    + ",      UT.INITIAL_EXTENT\n"
    + ",      UT.NEXT_EXTENT\n"
    + ",      UT.MIN_EXTENTS\n"
    + ",      UT.MAX_EXTENTS\n"
    + ",      UT.PCT_INCREASE\n"
    + "FROM  " + "SYS." + "USER_TABLESPACES UT \n"
    + "WHERE   UT.TABLESPACE_NAME = ?";

  /**
   * Keeps the eighteen-column layout of the 11g variant. NULL is put in place of COMPRESS_FOR in
   * the sixth position, so positional reads stay aligned.
   */
  static final String TABLESPACE_PROPERTIES_10g_QUERY = "SELECT UT.BIGFILE\n"
      + ",      UT.CONTENTS\n"
      + ",      UT.BLOCK_SIZE\n"
      + ",      UT.MIN_EXTLEN\n"
      + ",      UT.DEF_TAB_COMPRESSION\n"
      + ",      NULL\n"
      + ",      UT.SEGMENT_SPACE_MANAGEMENT\n"
      + ",      UT.LOGGING\n"
      + ",      UT.FORCE_LOGGING\n"
      + ",      UT.STATUS\n"
      + ",      UT.RETENTION\n"
      + "/* Extent Management Properties */\n"
      + ",      UT.EXTENT_MANAGEMENT\n"
      + ",      UT.ALLOCATION_TYPE\n"
      + "/* Storage Properties */\n"
      + ",      UT.INITIAL_EXTENT\n"
      + ",      UT.NEXT_EXTENT\n"
      + ",      UT.MIN_EXTENTS\n"
      + ",      UT.MAX_EXTENTS\n"
      + ",      UT.PCT_INCREASE\n"
      + "FROM  " + "SYS." + "USER_TABLESPACES UT\n"
      + "WHERE UT.TABLESPACE_NAME = ?";

  /**
   * Keeps the eighteen-column layout. NULL is put in place of BIGFILE in the first position,
   * COMPRESS_FOR in the sixth and RETENTION in the eleventh, so the same reader works for every
   * version.
   */
  static final String TABLESPACE_PROPERTIES_ORACLE9_QUERY = "SELECT NULL\n"
      + ",      UT.CONTENTS\n"
      + ",      UT.BLOCK_SIZE\n"
      + ",      UT.MIN_EXTLEN\n"
      + ",      UT.DEF_TAB_COMPRESSION\n"
      + ",      NULL\n"
      + ",      UT.SEGMENT_SPACE_MANAGEMENT\n"
      + ",      UT.LOGGING\n"
      + ",      UT.FORCE_LOGGING\n"
      + ",      UT.STATUS\n"
      + ",      NULL\n"
      + "/* Extent Management Properties */\n"
      + ",      UT.EXTENT_MANAGEMENT\n"
      + ",      UT.ALLOCATION_TYPE\n"
      + "/* Storage Properties */\n"
      + ",      UT.INITIAL_EXTENT\n"
      + ",      UT.NEXT_EXTENT\n"
      + ",      UT.MIN_EXTENTS\n"
      + ",      UT.MAX_EXTENTS\n"
      + ",      UT.PCT_INCREASE\n"
      + "FROM  " + "SYS." + "USER_TABLESPACES UT \n"
      + "WHERE   UT.TABLESPACE_NAME = ?";

  /*
   * End tablespace properties query 
   */  
  static final String TABLESPACE_DATA_FILES_QUERY = "SELECT /*OracleDictionaryQueries.DBA_TABLESPACE_DATA_FILES_QUERY*/ \n"
      +
      "       FILE_NAME,      BYTES\n" +
      ",      MAXBYTES\n" +
      ",      AUTOEXTENSIBLE\n" +
      ",      INCREMENT_BY\n" +
      ",      STATUS\n" +
      "FROM   SYS.DBA_DATA_FILES\n" +
      "WHERE  TABLESPACE_NAME = ?\n" +
      "UNION\n" +
      "SELECT FILE_NAME, BYTES\n" +
      ",      MAXBYTES\n" +
      ",      AUTOEXTENSIBLE\n" +
      ",      INCREMENT_BY\n" +
      ",      STATUS\n" +
      "FROM   SYS.DBA_TEMP_FILES\n" +
      "WHERE  TABLESPACE_NAME = ?";
  
  /*
   * Begin table type query
   */
  static final String TABLE_TYPE_QUERY = "SELECT /*OracleDictionaryQueries.ALL_TABLE_TYPE_QUERY*/\n"
      + " A.TEMPORARY, A.DURATION, A.IOT_TYPE, A.PARTITIONED, A.NESTED,\n"
      + " ( SELECT 1 FROM " + "SYS." + "ALL_EXTERNAL_TABLES E "
      + "   WHERE E.OWNER = A.OWNER AND E.TABLE_NAME = A.TABLE_NAME ) EXTERNAL_TAB\n"
      + "FROM " + "SYS." + "ALL_TABLES A \n"
      + "WHERE A.OWNER = ? AND A.TABLE_NAME = ?";

  /**
   * Returns the same six columns as TABLE_TYPE_QUERY. TEMPORARY is fixed at 'N', and DURATION and
   * EXTERNAL_TAB are null, so no table read through this variant is reported as temporary or
   * external.
   */
  static final String TABLE_TYPE_ORACLE8_QUERY = "SELECT /*OracleDictionaryQueries.TABLE_TYPE_ORACLE8_QUERY(SYS.ALL_TABLES)*/\n"
      + " 'N' TEMPORARY, null DURATION, IOT_TYPE, PARTITIONED, NESTED, null EXTERNAL_TAB\n"
      + "FROM " + "SYS." + "ALL_TABLES\n"
      + "WHERE OWNER = ? AND TABLE_NAME = ?";
  /*
   * End table type query
   */
  
  /*
   * Begin query for In Memory selective columns 
   */
  static final String TABLE_IM_SELECTIVE_COLUMNS_QUERY = "SELECT /**OracleDictionaryQueries.TABLE_IM_SELECTIVE_COLUMNS_QUERY*/\n"
      + " COLUMN_NAME, INMEMORY_COMPRESSION \n"
      + "FROM V$IM_COLUMN_LEVEL \n"
      + "WHERE OWNER = ? AND TABLE_NAME = ?";
  /*
   * End query for In Memory selective columns 
   */
  
    
  static final String TABLE_PROPERTIES_ORACLE12c102_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, COMPRESSION,\n" +
          "       COMPRESS_FOR, DEGREE, CACHE, INMEMORY, INMEMORY_COMPRESSION, \n" +
          "       INMEMORY_PRIORITY, INMEMORY_DISTRIBUTE, INMEMORY_DUPLICATE \n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Eighteen columns: TABLESPACE_NAME through CACHE. This matches the 12c102 layout minus its five
   * trailing In-Memory columns. The binds are the owner and the table name.
   */
  static final String TABLE_PROPERTIES_ORACLE11_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, COMPRESSION,\n" +
          "       COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Keeps the eighteen-column layout. A null COMPRESS_FOR fills the sixteenth position.
   */
  static final String TABLE_PROPERTIES_ORACLE10_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE10_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, COMPRESSION,\n" +
          "       null COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Keeps the eighteen-column layout, with null COMPRESSION and COMPRESS_FOR in positions fifteen
   * and sixteen.
   */
  static final String TABLE_PROPERTIES_ORACLE9_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE9_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, null COMPRESSION,\n" +
          "       null COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Same text as the Oracle 9 variant apart from the tag comment, so it also returns null
   * COMPRESSION and COMPRESS_FOR.
   */
  static final String TABLE_PROPERTIES_ORACLE8_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE8_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, null COMPRESSION,\n" +
          "       null COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Keeps the eighteen-column layout. LOGGING, BUFFER_POOL, COMPRESSION and the compression-for
   * column are null, and DEGREE is the constant 1. A table read this way always reports a degree
   * of 1.
   */
  static final String TABLE_PROPERTIES_ORACLE7_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE7_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, null LOGGING, null BUFFER_POOL, null COMPRESSION,\n" +
          "       null COMPRESSION_FOR, 1 DEGREE, CACHE \n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Keeps the eighteen-column layout. It reads real values only for the storage columns from
   * TABLESPACE_NAME to PCT_INCREASE, and the last eight positions are null.
   */
  static final String TABLE_PROPERTIES_OLITE_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_OLITE_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       null FREELISTS, null FREELIST_GROUPS, null LOGGING,\n" +
          "       null BUFFER_POOL, null COMPRESSION, null COMPRESS_FOR, null DEGREE, null CACHE \n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Seven columns. The binds are the owner and the table name.
   */
  static final String TABLE_EXTERNAL_TAB_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXTERNAL_TAB_QUERY*/\n" +
          "       TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, PROPERTY, \n" +
          "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_TABLES \n" +
      "where  OWNER = ? \n" +
      "and    TABLE_NAME = ? \n";

  /**
   * Same seven positions as TABLE_EXTERNAL_TAB_QUERY, with null in place of PROPERTY in the fifth
   * position.
   */
  static final String TABLE_EXTERNAL_TAB_ORACLE9i_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXTERNAL_TAB_ORACLE9i_QUERY*/\n" +
          "       TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, null, \n" +
          "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_TABLES \n" +
      "where  OWNER = ? \n" +
      "and    TABLE_NAME = ? \n";

  /**
   * Returns one row per external location of a table, each giving the location and the directory
   * that holds it.
   */
  static final String TABLE_EXT_LOCATIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXT_LOCATIONS_QUERY*/\n" +
          "       LOCATION, DIRECTORY_OWNER, DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_LOCATIONS \n" +
      "where  OWNER = ?\n" +
      "and    TABLE_NAME = ?\n";

  /**
   * Reads the storage of an index-organized table from its IOT - TOP index row in ALL_INDEXES.
   * PCT_USED is a null placeholder so the first fourteen columns line up with the table storage
   * queries. TEMPORARY and DURATION follow.
   */
  static String TABLE_IOT_STORAGE_PROPERTIES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_IOT_STORAGE_PROPERTIES_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, null PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, TEMPORARY, DURATION\n" +
      "from  SYS.ALL_INDEXES \n" +
      "where OWNER = ? AND TABLE_NAME = ? AND INDEX_TYPE = 'IOT - TOP'";
  
  /**
   * Binds the owner and the index name rather than a table name. The caller must therefore already
   * know the name of the index-organized table's index.
   */
  static String TABLE_IOT_INDEX_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_IOT_INDEX_QUERY*/\n" +
          "       PCT_THRESHOLD, PREFIX_LENGTH, INCLUDE_COLUMN\n" +
      "from   SYS.ALL_INDEXES\n" +
      "where  OWNER = ?\n" +
      "and    INDEX_NAME = ?";

  /**
   * Finds the tables whose IOT_NAME is the given table. In LIKE, '_' matches any single character,
   * so 'IOT_%' needs at least one character after IOT: a type such as IOT_OVERFLOW matches, while
   * a bare IOT does not.
   */
  static String TABLE_IOT_MAPPING_AND_OVERFLOW_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_IOT_MAPPING_AND_OVERFLOW_QUERY*/\n" +
           "       TABLE_NAME, IOT_TYPE, TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
           "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
           "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL\n" +
      "from   SYS.ALL_TABLES\n" +
      "where  OWNER = ?\n" +
      "and    IOT_NAME = ?\n" +
      "and    IOT_TYPE like 'IOT_%'";

  /**
   * Returns the constant 1 once for each column whose data type is a collection type of the same
   * owner. An empty result means the table has no such column.
   */
  static final String TABLE_REFS_COLLECTION =
    "select /*OracleDictionaryQueries.ALL_TABLE_REFS_COLLECTION*/\n" +
           "       1\n" +
     "from sys.all_tab_columns c\n" +
     "where c.owner=?\n" +
     "and   c.table_name=?\n" +
     "and exists ( select 1 from sys.all_types t\n" +
     "             where  t.owner = c.owner\n" +
     "             and    t.type_name = c.data_type\n" +
     "             and    t.typecode like '%COLLECTION' )";


  /**
   * Returns one row per partition key column, ordered by key position. The partitioning and
   * subpartitioning types repeat on every row. Example: a table partitioned on (A, B) yields two
   * rows, A then B.
   */
  static final String TABLE_PARTITIONS_TYPE_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITIONS_TYPE_QUERY*/\n" +
           "       apt.partitioning_type, apt.subpartitioning_type, apkc.column_name\n" +
      "from   sys.all_part_tables apt, sys.all_part_key_columns apkc\n" +
      "where  apt.owner = ?\n" +
      "and    apt.table_name = ?\n" +
      "and    apkc.owner = apt.owner\n" +
      "and    apkc.name  = apt.table_name\n" +
      "and    apkc.object_type = 'TABLE'\n" +
      "order by apkc.column_position";

  /**
   * Same as TABLE_PARTITIONS_TYPE_QUERY with a fourth column, the reference-partitioning
   * constraint name. The tag comment is the same as in the older variant.
   */
  static final String TABLE_PARTITIONS_TYPE_11G_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITIONS_TYPE_QUERY*/\n" +
           "       apt.partitioning_type, apt.subpartitioning_type, apkc.column_name, apt.ref_ptn_constraint_name\n" +
      "from   sys.all_part_tables apt, sys.all_part_key_columns apkc\n" +
      "where  apt.owner = ?\n" +
      "and    apt.table_name = ?\n" +
      "and    apkc.owner = apt.owner\n" +
      "and    apkc.name  = apt.table_name\n" +
      "and    apkc.object_type = 'TABLE'\n" +
      "order by apkc.column_position";

  /**
   * The decode calls turn the literal DEFAULT into null for the extent settings, a zero FREELISTS
   * or FREELIST_GROUPS into null, and a LOGGING of NONE into null. Example: a def_initial_extent
   * of DEFAULT comes back as a null INITIAL_EXTENT.
   */
  static final String PARTITIONED_TABLE_DEFAULT_STORAGE_PROPERTIES_QUERY =
    "select /*OracleDictionaryQueries.ALL_PARTITIONED_TABLE_DEFAULT_STORAGE_PROPERTIES_QUERY*/\n" +
           "       def_tablespace_name TABLESPACE_NAME,\n" +
           "       def_pct_free PCT_FREE, def_pct_used PCT_USED,\n" +
           "       def_ini_trans INI_TRANS, def_max_trans MAX_TRANS,\n" +
           "       decode(def_initial_extent, 'DEFAULT', null, def_initial_extent) INITIAL_EXTENT,\n" +
           "       decode(def_next_extent, 'DEFAULT', null, def_next_extent) NEXT_EXTENT,\n" +
           "       decode(def_min_extents, 'DEFAULT', null, def_min_extents) MIN_EXTENTS,\n" +
           "       decode(def_max_extents, 'DEFAULT', null, def_max_extents) MAX_EXTENTS,\n" +
           "       decode(def_pct_increase, 'DEFAULT', null, def_pct_increase) PCT_INCREASE,\n" +
           "       decode(def_freelists, 0, null, def_freelists) FREELISTS,\n" +
           "       decode(def_freelist_groups, 0, null, def_freelist_groups) FREELIST_GROUPS,\n" +
           "       decode(def_logging, 'NONE', null, def_logging) LOGGING,\n" +
           "       def_buffer_pool BUFFER_POOL\n" +
      "from   sys.all_part_tables\n" +
      "where  owner = ?\n" +
      "and    table_name = ?\n";

    /**
     * Same column list and decode rules as the partitioned table query, but read from
     * all_part_indexes with PCT_USED fixed at null. The second bind is therefore the name of the
     * index-organized table's index.
     */
    static final String PARTITIONED_IOT_DEFAULT_STORAGE_PROPERTIES_QUERY =
      "select /*OracleDictionaryQueries.ALL_PARTITIONED_IOT_DEFAULT_STORAGE_PROPERTIES_QUERY*/\n" +
             "       def_tablespace_name TABLESPACE_NAME,\n" +
             "       def_pct_free PCT_FREE, null PCT_USED,\n" +
             "       def_ini_trans INI_TRANS, def_max_trans MAX_TRANS,\n" +
             "       decode(def_initial_extent, 'DEFAULT', null, def_initial_extent) INITIAL_EXTENT,\n" +
             "       decode(def_next_extent, 'DEFAULT', null, def_next_extent) NEXT_EXTENT,\n" +
             "       decode(def_min_extents, 'DEFAULT', null, def_min_extents) MIN_EXTENTS,\n" +
             "       decode(def_max_extents, 'DEFAULT', null, def_max_extents) MAX_EXTENTS,\n" +
             "       decode(def_pct_increase, 'DEFAULT', null, def_pct_increase) PCT_INCREASE,\n" +
             "       decode(def_freelists, 0, null, def_freelists) FREELISTS,\n" +
             "       decode(def_freelist_groups, 0, null, def_freelist_groups) FREELIST_GROUPS,\n" +
             "       decode(def_logging, 'NONE', null, def_logging) LOGGING,\n" +
             "       def_buffer_pool BUFFER_POOL\n" +
        "from   sys.all_part_indexes\n" +
        "where  owner = ?\n" +
        "and    index_name = ?\n";

  /**
   * Returns one row per partition, in partition position order, with the partition's storage
   * settings plus its name and upper bound. min_extent and max_extent are aliased to the column
   * names the table storage queries use.
   */
  static final String TABLE_PARTITIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITIONS_QUERY*/\n" +
           "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
           "       INITIAL_EXTENT, NEXT_EXTENT, min_extent MIN_EXTENTS, max_extent MAX_EXTENTS,\n" +
           "       PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,\n" +
           "       PARTITION_NAME, HIGH_VALUE\n" +
      "from   sys.all_tab_partitions atp\n" +
      "where  atp.table_owner = ?\n" +
      "and    atp.table_name  = ?\n" +
      "order by atp.partition_position";

  /**
   * Adds COMPRESSION and COMPRESS_FOR after HIGH_VALUE. The first sixteen columns stay in the
   * positions of the base partitions query.
   */
  static final String TABLE_PARTITIONS_11g_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITIONS_11g_QUERY*/\n" +
           "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
           "       INITIAL_EXTENT, NEXT_EXTENT, min_extent MIN_EXTENTS, max_extent MAX_EXTENTS,\n" +
           "       PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,\n" +
           "       PARTITION_NAME, HIGH_VALUE, COMPRESSION, COMPRESS_FOR \n" +
      "from   sys.all_tab_partitions atp\n" +
      "where  atp.table_owner = ?\n" +
      "and    atp.table_name  = ?\n" +
      "order by atp.partition_position";

  /**
   * Extends the 11g partitions query with five In-Memory columns after COMPRESS_FOR, keeping all
   * earlier positions.
   */
  static final String TABLE_PARTITIONS_12c102_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITIONS_12c102_QUERY*/\n" +
           "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
           "       INITIAL_EXTENT, NEXT_EXTENT, min_extent MIN_EXTENTS, max_extent MAX_EXTENTS,\n" +
           "       PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,\n" +
           "       PARTITION_NAME, HIGH_VALUE, COMPRESSION, COMPRESS_FOR, INMEMORY, \n" +
           "       INMEMORY_COMPRESSION, INMEMORY_PRIORITY, INMEMORY_DISTRIBUTE, INMEMORY_DUPLICATE\n" +
      "from   sys.all_tab_partitions atp\n" +
      "where  atp.table_owner = ?\n" +
      "and    atp.table_name  = ?\n" +
      "order by atp.partition_position";

  /**
   * Aliases PARTITION_NAME to NAME and LOB_PARTITION_NAME to LOB_SEGMENT_NAME, so rows have the
   * same column names as the subpartition query. The decode calls turn DEFAULT into null, and rows
   * are ordered by partition position and then column.
   */
  static final String TABLE_LOB_PARTITIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_LOB_PARTITIONS_QUERY*/\n" +
          "       COLUMN_NAME, PARTITION_NAME NAME, LOB_PARTITION_NAME LOB_SEGMENT_NAME, CHUNK,\n" +
          "       PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,\n" +
          "       decode(INITIAL_EXTENT, 'DEFAULT', null, INITIAL_EXTENT) INITIAL_EXTENT,\n" +
          "       decode(NEXT_EXTENT, 'DEFAULT', null, NEXT_EXTENT) NEXT_EXTENT,\n" +
          "       decode(MIN_EXTENTS, 'DEFAULT', null, MIN_EXTENTS) MIN_EXTENTS,\n" +
          "       decode(MAX_EXTENTS, 'DEFAULT', null, MAX_EXTENTS) MAX_EXTENTS,\n" +
          "       decode(PCT_INCREASE, 'DEFAULT', null, PCT_INCREASE) PCT_INCREASE,\n" +
          "       decode(FREELISTS, 'DEFAULT', null, FREELISTS) FREELISTS,\n" +
          "       decode(FREELIST_GROUPS, 'DEFAULT', null, FREELIST_GROUPS) FREELIST_GROUPS\n" +
      "from   SYS.ALL_LOB_PARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by PARTITION_POSITION, COLUMN_NAME";

  /**
   * Aliases SUBPARTITION_NAME to NAME so one reader can handle this query and the partition query.
   * Rows are ordered by subpartition position and then column.
   */
  static final String TABLE_LOB_SUBPARTITIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_LOB_SUBPARTITIONS_QUERY*/\n" +
          "       COLUMN_NAME, SUBPARTITION_NAME NAME, LOB_PARTITION_NAME LOB_SEGMENT_NAME, CHUNK,\n" +
          "       PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,\n" +
          "       decode(INITIAL_EXTENT, 'DEFAULT', null, INITIAL_EXTENT) INITIAL_EXTENT,\n" +
          "       decode(NEXT_EXTENT, 'DEFAULT', null, NEXT_EXTENT) NEXT_EXTENT,\n" +
          "       decode(MIN_EXTENTS, 'DEFAULT', null, MIN_EXTENTS) MIN_EXTENTS,\n" +
          "       decode(MAX_EXTENTS, 'DEFAULT', null, MAX_EXTENTS) MAX_EXTENTS,\n" +
          "       decode(PCT_INCREASE, 'DEFAULT', null, PCT_INCREASE) PCT_INCREASE,\n" +
          "       decode(FREELISTS, 'DEFAULT', null, FREELISTS) FREELISTS,\n" +
          "       decode(FREELIST_GROUPS, 'DEFAULT', null, FREELIST_GROUPS) FREELIST_GROUPS\n" +
      "from   SYS.ALL_LOB_SUBPARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by SUBPARTITION_POSITION, COLUMN_NAME";

  /**
   * DISTINCT drops duplicate template rows. The first bind is compared with USER_NAME, the column
   * that holds the owner in ALL_LOB_TEMPLATES.
   */
  static final String TABLE_LOB_TEMPLATES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_LOB_TEMPLATES_QUERY*/\n" +
          "       distinct SUBPARTITION_NAME NAME, LOB_SEGMENT_NAME, TABLESPACE_NAME, LOB_COL_NAME COLUMN_NAME\n" +
      "from   SYS.ALL_LOB_TEMPLATES\n" +
      "where  /**/USER_NAME  = ?\n" +
      "and    TABLE_NAME = ?\n" +
      "order by SUBPARTITION_NAME";

  /**
   * Returns the subpartition key columns of the named table, ordered by key position.
   */
  static final String TABLE_SUBPARTITION_COLUMNS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_SUBPARTITION_COLUMNS_QUERY*/\n" +
          "       COLUMN_NAME\n" +
      "from   SYS.ALL_SUBPART_KEY_COLUMNS\n" +
      "where  OWNER = ?\n" +
      "and    NAME  = ?\n" +
      "order by COLUMN_POSITION";

  /**
   * Returns the subpartition template entries, in template position order. As in the LOB templates
   * query, the owner bind is compared with USER_NAME.
   */
  static final String TABLE_SUBPARTITION_TEMPLATES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_SUBPARTITION_TEMPLATES_QUERY*/\n" +
          "       SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_BOUND\n" +
      "from   SYS.ALL_SUBPARTITION_TEMPLATES\n" +
      "where  /**/USER_NAME  = ?\n" +
      "and    TABLE_NAME = ?\n" +
      "order by SUBPARTITION_POSITION";

  /**
   * Returns each table's subpartitions grouped by parent partition name, then by subpartition
   * position.
   */
  static final String TABLE_PARTITION_LEVEL_SUBPARTITIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITION_LEVEL_SUBPARTITIONS_QUERY*/\n" +
          "       PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE\n" +
      "from   SYS.ALL_TAB_SUBPARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by PARTITION_NAME, SUBPARTITION_POSITION";
  
  /**
   * Adds COMPRESSION and COMPRESS_FOR to the subpartitions query, keeping the first four columns
   * and the same order.
   */
  static final String TABLE_PARTITION_LEVEL_SUBPARTITIONS_11g_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITION_LEVEL_SUBPARTITIONS_11g_QUERY*/\n" +
          "       PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE, \n" +
          "       COMPRESSION, COMPRESS_FOR \n" +
      "from   SYS.ALL_TAB_SUBPARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by PARTITION_NAME, SUBPARTITION_POSITION";

  /**
   * Adds five In-Memory columns after COMPRESS_FOR. Note that INMEMORY_DUPLICATE comes before
   * INMEMORY_DISTRIBUTE here, the reverse of the table and partition queries.
   */
  static final String TABLE_PARTITION_LEVEL_SUBPARTITIONS_12c102_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITION_LEVEL_SUBPARTITIONS_12C102_QUERY*/\n" +
          "       PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE, \n" +
          "       COMPRESSION, COMPRESS_FOR, INMEMORY, INMEMORY_COMPRESSION, INMEMORY_PRIORITY, \n" +
          "       INMEMORY_DUPLICATE, INMEMORY_DISTRIBUTE \n" +
      "from   SYS.ALL_TAB_SUBPARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by PARTITION_NAME, SUBPARTITION_POSITION";

    /**
     * Has four binds: the current user check, the table name for the segment lookup, then the
     * owner and table name for ALL_LOBS. The PS view reads USER_ views and requires USER to equal
     * the first bind. For another schema it is therefore empty, and the outer join leaves the
     * segment columns null while the LOB rows still come back. Only non-partitioned tables are
     * included.
     */
    static final String TABLE_LOB_PARMATERS_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_TABLE_LOB_PARMATERS_QUERY*/ \n" +
        "       AL.COLUMN_NAME\n" +
        ",      AL.SEGMENT_NAME\n" +
        ",      AL.PCTVERSION\n" +
        ",      AL.IN_ROW\n" +
        ",      AL.CHUNK\n" +
        ",      AL.FREEPOOLS\n" +
        ",      AL.RETENTION\n" +
        ",      PS.TABLESPACE_NAME\n" +
        ",      AL.CACHE\n" +
        ",      AL.LOGGING\n" +
        ",      PS.INITIAL_EXTENT\n" +
        ",      PS.NEXT_EXTENT\n" +
        ",      PS.MIN_EXTENTS\n" +
        ",      PS.MAX_EXTENTS\n" +
        ",      PS.PCT_INCREASE\n" +
        ",      PS.FREELISTS\n" +
        ",      PS.FREELIST_GROUPS\n" +
        ",      PS.BUFFER_POOL\n" +
        "FROM   SYS.ALL_LOBS AL\n" +
        ",      SYS.ALL_TABLES T\n" +
        ",     (SELECT US.SEGMENT_NAME\n" +
        "       ,      US.TABLESPACE_NAME\n" +
        "       ,      US.INITIAL_EXTENT\n" +
        "       ,      US.NEXT_EXTENT\n" +
        "       ,      US.MIN_EXTENTS\n" +
        "       ,      US.MAX_EXTENTS\n" +
        "       ,      US.PCT_INCREASE\n" +
        "       ,      US.FREELISTS\n" +
        "       ,      US.FREELIST_GROUPS\n" +
        "       ,      US.BUFFER_POOL\n" +
        "       ,      US.PARTITION_NAME\n" +
        "       FROM   SYS.USER_SEGMENTS US\n" +
        "       ,      SYS.USER_LOBS UL\n" +
        "       WHERE  US.SEGMENT_NAME = UL.SEGMENT_NAME\n" +
        "       AND    US.PARTITION_NAME IS NULL\n" +
        "       AND    US.SEGMENT_TYPE = 'LOBSEGMENT'\n" +
        "       AND    USER = ?\n" +
        "       AND    UL.TABLE_NAME = ?\n" +
        "      ) PS\n" +
        "WHERE AL.OWNER = ?\n" +
        "AND   AL.TABLE_NAME = ?\n" +
        "AND   AL.OWNER = T.OWNER\n" +
        "AND   AL.TABLE_NAME = T.TABLE_NAME\n" +
        "AND   T.PARTITIONED = 'NO'\n" +
        "AND   AL.SEGMENT_NAME = PS.SEGMENT_NAME (+)";
    
    /**
     * Returns sixteen columns in a fixed order that all column queries share, one row per visible
     * column in COLUMN_ID order. The decode maps CHAR_USED B to BYTE and C to CHAR, and anything
     * else to null. The LEFT JOIN keeps a column even when it has no comment row.
     */
    static final String COLUMN_ORACLE12c_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE12c_QUERY*/\n" +
        "    C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n" +
        "    C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n" +
        "    C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, \n" +
        "    CMT.COMMENTS COMMENTS \n" +
        "    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n" +
        "    , C.DATA_TYPE_MOD, C.VIRTUAL_COLUMN, C.IDENTITY_COLUMN, C.DEFAULT_ON_NULL \n" +
        "FROM SYS.ALL_TAB_COLS C \n" +
        "LEFT JOIN SYS.ALL_COL_COMMENTS CMT \n" +
        "    ON  C.OWNER = CMT.OWNER \n" +
        "    AND C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "    AND C.COLUMN_NAME = CMT.COLUMN_NAME \n" +
        "WHERE C.OWNER = ? AND C.TABLE_NAME = ? \n" +
        "    AND C.HIDDEN_COLUMN = 'NO' \n" +
        "ORDER BY C.COLUMN_ID\n";    
    /**
     * Same sixteen positions. The comment is read with a scalar subquery instead of a join, and
     * the identity and default-on-null positions are null.
     */
    static final String COLUMN_ORACLE11g_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE11g_QUERY*/\n" +
        "       C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n" +
        "       C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n" +
        "       C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, \n" +
        "    ( SELECT CMT.COMMENTS FROM SYS.ALL_COL_COMMENTS CMT \n" +
        "      WHERE C.OWNER = CMT.OWNER \n" +
        "        AND C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "        AND C.COLUMN_NAME = CMT.COLUMN_NAME) COMMENTS \n" +
        "    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n" +
        "    , C.DATA_TYPE_MOD, C.VIRTUAL_COLUMN, null, null \n" +
        "FROM SYS.ALL_TAB_COLS C \n" +
        "WHERE C.OWNER = ? AND C.TABLE_NAME = ? \n" +
        "AND   C.HIDDEN_COLUMN = 'NO' \n" +
        "ORDER BY C.COLUMN_ID\n";    
    /**
     * Same sixteen positions, with the last three null. Comments come from an inner join, so a
     * column is returned only when ALL_COL_COMMENTS has a matching row.
     */
    static final String COLUMN_ORACLE9i_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE9i_QUERY*/\n" +
        "       C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n" +
        "       C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n" +
        "       C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, CMT.COMMENTS \n" +
        "    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n" +
        "    , C.DATA_TYPE_MOD, null, null, null \n" +
        "FROM SYS.ALL_TAB_COLS C, SYS.ALL_COL_COMMENTS CMT \n" +
        "WHERE C.OWNER = ? AND C.TABLE_NAME = ? \n" +
        "AND   C.OWNER = CMT.OWNER \n" +
        "AND   C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "AND   C.COLUMN_NAME = CMT.COLUMN_NAME \n" +
        "AND   C.HIDDEN_COLUMN = 'NO' \n" +
        "ORDER BY C.COLUMN_ID\n";
    
    /**
     * Reads ALL_TAB_COLUMNS, which has no HIDDEN_COLUMN filter here. CHAR_COL_DECL_LENGTH fills
     * the character-length position, and positions twelve to sixteen are null.
     */
    static final String COLUMN_ORACLE8i_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE8i_QUERY*/\n" +
        "       C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, \n" +
        "       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n" +
        "       DEFAULT_LENGTH, CHAR_COL_DECL_LENGTH, DATA_DEFAULT, COMMENTS, null \n" +
        "       , null, null, null, null \n" +
        "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \n" +
        "WHERE C.OWNER = ? AND C.TABLE_NAME = ? \n" +
        "AND   C.OWNER = CMT.OWNER \n" +
        "AND   C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "AND   C.COLUMN_NAME = CMT.COLUMN_NAME \n" +
        "ORDER BY COLUMN_ID \n";

    /**
     * Same as the 8i variant except that DATA_LENGTH is repeated in the character-length position.
     */
    static final String COLUMN_ORACLE8_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE8_QUERY*/\n" +
        "       C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, \n" +
        "       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n" +
        "       DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null \n" +
        "       , null, null, null, null \n" +
        "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \n" +
        "WHERE C.OWNER = ? \n" +
        "AND   C.TABLE_NAME = ? \n" +
        "AND   C.OWNER = CMT.OWNER \n" +
        "AND   C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "AND   C.COLUMN_NAME = CMT.COLUMN_NAME \n" +
        "ORDER BY COLUMN_ID \n";

    /**
     * Puts null in the data type owner position and DATA_LENGTH in the character-length position,
     * keeping the sixteen-column layout.
     */
    static final String COLUMN_ORACLE7_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE7_QUERY*/\n" +
        "       C.COLUMN_NAME, DATA_TYPE, null, " + 
        "       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, " + 
        "       DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null " +
        "       , null, null, null, null \n" +
        "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \n" +
        "WHERE C.OWNER = ? \n" +
        "AND   C.TABLE_NAME = ? \n" +
        "AND   C.OWNER = CMT.OWNER \n" +
        "AND   C.TABLE_NAME = CMT.TABLE_NAME \n" +
        "AND   C.COLUMN_NAME = CMT.COLUMN_NAME \n" +
        "ORDER BY COLUMN_ID \n";
    
    /**
     * The (+) outer joins on the comment view keep every column of the table even when no comment
     * row matches. The layout matches the Oracle 7 variant.
     */
    static final String COLUMN_OLITE_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_OLITE_QUERY*/\n" +
        "       C.COLUMN_NAME, DATA_TYPE, null, \n" +
        "       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n" +
        "       DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null \n" +
        "       , null, null, null, null \n" +
        "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \n" +
        "WHERE C.OWNER = ? \n" +
        "AND   C.TABLE_NAME = ? \n" +
        "AND   C.OWNER = CMT.OWNER(+) \n" +
        "AND   C.TABLE_NAME = CMT.TABLE_NAME(+) \n" +
        "AND   C.COLUMN_NAME = CMT.COLUMN_NAME(+) \n" +
        "ORDER BY COLUMN_ID \n";
    
    /**
     * Returns one row per constraint column, ordered by column position. ref_relation_info joins
     * the referenced object's type and id to '#' and its table name: for a key on DEPT whose table
     * has object id 5000 it is TABLE5000#DEPT. It reads USER_ views, which getQuery does not
     * rewrite.
     */
    static final String CONSTRAINT_ENTERPRISE_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_ENTERPRISE_QUERY*/\n" +
        "  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER,  \n" +
        "  A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, \n" +
        "  NVL( A.INDEX_OWNER, A.OWNER ) INDEX_OWNER, A.INDEX_NAME, \n" +
        "  DECODE( A.INDEX_NAME, NULL, NULL, \n" +
        "    ( SELECT OBJECT_ID FROM SYS.ALL_OBJECTS AO \n" +
        "      WHERE AO.OBJECT_TYPE = 'INDEX' \n" +
        "        AND AO.OBJECT_NAME = A.INDEX_NAME \n" +
        "        AND AO.OWNER = NVL( A.INDEX_OWNER, A.OWNER ) ) ) INDEX_OBJECT_ID, \n" +
        "  DECODE( A.R_CONSTRAINT_NAME, NULL, NULL, \n" +
        "    ( SELECT ( SELECT BB.OBJECT_TYPE || BB.OBJECT_ID \n" +
        "               FROM SYS.ALL_OBJECTS BB \n" +
        "               WHERE AA.OWNER = BB.OWNER \n" +
        "               AND   AA.TABLE_NAME = BB.OBJECT_NAME \n" +
        "               AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') ) \n" +
        "        || '#' || AA.TABLE_NAME \n" +
        "      FROM SYS.ALL_CONSTRAINTS AA \n" +
        "      WHERE AA.OWNER = A.R_OWNER \n" +
        "        AND AA.CONSTRAINT_TYPE IN ( 'P', 'U' ) \n" +
        "        AND AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME ) ) ref_relation_info, \n" +
        "  B.COLUMN_NAME, A.DEFERRABLE, A.DEFERRED \n" +
        "FROM SYS.USER_CONSTRAINTS A, SYS.USER_CONS_COLUMNS B \n" +
        "WHERE A.OWNER = ? \n" +
        "AND A.TABLE_NAME = ? \n" +
        "AND A.CONSTRAINT_TYPE IN ( 'P', 'U', 'R', 'C' ) \n" +
        "AND A.CONSTRAINT_NAME = B.CONSTRAINT_NAME(+) \n" +
        "AND A.OWNER = B.OWNER(+) \n" +
        "ORDER BY B.POSITION";
    
    /**
     * Returns one row per constraint. LISTAGG joins the column names in position order with ';'
     * after doubling any ';' inside a name, so columns A and B;C give A;B;;C. Readers split on
     * single semicolons and turn ';;' back into ';'.
     */
    static final String CONSTRAINT_ENTERPRISE_QUERY_11g2 =
        "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_ENTERPRISE_QUERY*/\n" +
        "  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER,  \n" +
        "  A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, \n" +
        "  NVL( A.INDEX_OWNER, A.OWNER ) INDEX_OWNER, A.INDEX_NAME, \n" +
        "  DECODE( A.INDEX_NAME, NULL, NULL, \n" +
        "    ( SELECT OBJECT_ID FROM SYS.ALL_OBJECTS AO \n" +
        "      WHERE AO.OBJECT_TYPE = 'INDEX' \n" +
        "        AND AO.OBJECT_NAME = A.INDEX_NAME \n" +
        "        AND AO.OWNER = NVL( A.INDEX_OWNER, A.OWNER ) ) ) INDEX_OBJECT_ID, \n" +
        "  DECODE( A.R_CONSTRAINT_NAME, NULL, NULL, \n" +
        "    ( SELECT ( SELECT BB.OBJECT_TYPE || BB.OBJECT_ID \n" +
        "               FROM SYS.ALL_OBJECTS BB \n" +
        "               WHERE AA.OWNER = BB.OWNER \n" +
        "               AND   AA.TABLE_NAME = BB.OBJECT_NAME \n" +
        "               AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') ) \n" +
        "        || '#' || AA.TABLE_NAME \n" +
        "      FROM SYS.ALL_CONSTRAINTS AA \n" +
        "      WHERE AA.OWNER = A.R_OWNER \n" +
        "        AND AA.CONSTRAINT_TYPE IN ( 'P', 'U' ) \n" +
        "        AND AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME ) ) ref_relation_info, \n" +
        "  ( SELECT LISTAGG( REPLACE( B.COLUMN_NAME, ';', ';;' ), ';' ) \n" +
        "               WITHIN GROUP (ORDER BY B.POSITION) \n" +
        "      FROM SYS.USER_CONS_COLUMNS B \n" +
        "      WHERE A.CONSTRAINT_NAME = B.CONSTRAINT_NAME \n" +
        "        AND A.OWNER = B.OWNER ) concatcols, \n" +
        "  A.DEFERRABLE, A.DEFERRED \n" +
        "FROM SYS.USER_CONSTRAINTS A \n" +
        "WHERE A.OWNER = ? \n" +
        "AND A.TABLE_NAME = ? \n" +
        "AND A.CONSTRAINT_TYPE IN ( 'P', 'U', 'R', 'C' ) \n" ;

    
    /**
     * Oracle Lite form of the constraint query. The index columns are null, and ref_relation_info
     * is 'TABLE#' or 'VIEW#' plus the referenced name with no object id, found by checking
     * ALL_TABLES and then ALL_VIEWS.
     */
    static final String CONSTRAINT_OLITE_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_OLITE_QUERY*/\n" +
        "        A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER, \n" +
        "        A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, 'GENERATED NAME' GENERATED, \n" +
        "        NULL INDEX_OWNER, NULL INDEX_NAME, NULL INDEX_OBJECT_ID, \n" +
        "        ( SELECT 'TABLE#' || AA.TABLE_NAME \n" +
        "          FROM SYS.ALL_CONSTRAINTS AA \n" +
        "             , SYS.ALL_TABLES      BB \n" +
        "          WHERE AA.OWNER = A.R_OWNER  \n" +
        "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME \n" +
        "          AND   AA.OWNER = BB.OWNER  \n" +
        "          AND   AA.TABLE_NAME = BB.TABLE_NAME \n" +
        "         UNION\n" +
        "          SELECT 'VIEW#' || AA.TABLE_NAME \n" +
        "          FROM SYS.ALL_CONSTRAINTS AA \n" +
        "             , SYS.ALL_VIEWS       BB \n" +
        "          WHERE AA.OWNER = A.R_OWNER  \n" +
        "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME \n" +
        "          AND   AA.OWNER = BB.OWNER  \n" +
        "          AND   AA.TABLE_NAME = BB.VIEW_NAME           ) ref_relation_info,\n" +
        "        B.COLUMN_NAME, null DEFERRABLE, null DEFERRED \n" +
        "FROM SYS.ALL_CONSTRAINTS  A,  \n" +
        "     SYS.ALL_CONS_COLUMNS B  \n" +
        "WHERE A.OWNER           = ?  \n" +
        "AND   A.TABLE_NAME      = ?  \n" +
        "AND   A.OWNER           = B.OWNER  \n" +
        "AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME  \n" +
        "ORDER BY B.POSITION \n";
    
    /**
     * The third bind is the TABLE_TYPE value, so one query serves both tables and views.
     */
    static final String TABLE_COMMENT_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_TABLE_COMMENT_QUERY*/\n" +
        "       COMMENTS FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?";

    /**
     * Materialized views keep their comments in ALL_MVIEW_COMMENTS, so this separate query is
     * bound with the owner and the view name.
     */
    static final String MVIEW_COMMENT_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_COMMENT_QUERY*/\n" +
        "       COMMENTS FROM SYS.ALL_MVIEW_COMMENTS WHERE OWNER = ? AND MVIEW_NAME = ?";

    /**
     * TRIM removes surrounding blanks from RETURN_TYPE. The binds are the owner, the parent table
     * and the parent column.
     */
    static final String COLUMN_NESTED_TAB_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_NESTED_TAB_QUERY*/\n" +
        "       ANT.TABLE_NAME NESTED_TABLE \n" +
        ",      TRIM(ANT.RETURN_TYPE) \n" +
        "FROM   SYS.ALL_NESTED_TABLES ANT \n" +
        "WHERE  ANT.OWNER = ? \n" +
        "AND    ANT.PARENT_TABLE_NAME = ? \n" +
        "AND    ANT.PARENT_TABLE_COLUMN = ? \n";
    
    /**
     * The (+) joins keep the column row even when ALL_LOBS has no segment for it, so a missing
     * segment comes back as a null SEGMENT_NAME rather than no row.
     */
    static final String COLUMN_VARRAY_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_COLUMN_VARRAY_QUERY*/\n" +
        "       AL.SEGMENT_NAME \n" +
        "FROM   SYS.ALL_TAB_COLUMNS ATC \n" +
        ",      SYS.ALL_LOBS AL \n" +
        "WHERE  ATC.OWNER = ? \n" +
        "AND    ATC.TABLE_NAME = ? \n" +
        "AND    ATC.COLUMN_NAME = ? \n" +
        "AND    AL.OWNER(+) = ATC.OWNER \n" +
        "AND    AL.TABLE_NAME(+) = ATC.TABLE_NAME \n" +
        "AND    AL.COLUMN_NAME(+) = ATC.COLUMN_NAME \n";
    
    /**
     * Returns a row only when the REF column is scoped; an unscoped REF column gives no row.
     */
    static final String REF_COLUMN_SCOPE = 
        "SELECT /*OracleDictionaryQueries.ALL_REF_COLUMN_SCOPE*/\n" +
        "       SCOPE_TABLE_OWNER\n" +
        ",      SCOPE_TABLE_NAME\n" +
        "FROM   SYS.ALL_REFS\n" +
        "WHERE  OWNER = ?\n" +
        "AND    TABLE_NAME = ?\n" +
        "AND    COLUMN_NAME = ?\n" +
        "AND    SCOPE_TABLE_NAME IS NOT NULL\n";
    
    /**
     * %1$S is a Formatter token, not a bind. The caller must fill it with String.format before
     * execution, and the capital S upper-cases the inserted text. KEY_TYPE, NEXT_DATE, INTERVAL
     * and the detail-object columns each come from a scalar subquery.
     */
    static final String MVIEW_PROPERTIES_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_PROPERTIES_QUERY*/\n" +
        "  A.UPDATABLE, A.REWRITE_ENABLED, A.REWRITE_CAPABILITY, \n" +
        "  A.REFRESH_MODE, A.REFRESH_METHOD, A.FAST_REFRESHABLE, \n" +
        "  A.LAST_REFRESH_TYPE, A.LAST_REFRESH_DATE, A.STALENESS, A.BUILD_MODE, \n" +
        "  A.UNKNOWN_PREBUILT, A.USE_NO_INDEX, A.MASTER_ROLLBACK_SEG, %1$S, \n" +
        "  ( SELECT E.REFRESH_METHOD FROM SYS.ALL_SNAPSHOTS E \n" +
        "    WHERE A.OWNER = E.OWNER AND A.MVIEW_NAME = E.NAME ) KEY_TYPE, \n" +
        "  ( SELECT D.NEXT_DATE FROM SYS.ALL_REFRESH D \n" +
        "    WHERE A.OWNER = D.ROWNER AND A.MVIEW_NAME = D.RNAME ) NEXT_DATE, \n" +
        "  ( SELECT D.INTERVAL FROM SYS.ALL_REFRESH D \n" +
        "    WHERE A.OWNER = D.ROWNER AND A.MVIEW_NAME = D.RNAME ) INTERVAL, \n" +
        "  ( SELECT B.DETAILOBJ_OWNER FROM SYS.ALL_MVIEW_DETAIL_RELATIONS B \n" +
        "    WHERE A.OWNER = B.OWNER AND A.MVIEW_NAME = B.MVIEW_NAME ) DETAILOBJ_OWNER, \n" +
        "  ( SELECT B.DETAILOBJ_NAME FROM SYS.ALL_MVIEW_DETAIL_RELATIONS B \n" +
        "    WHERE A.OWNER = B.OWNER AND A.MVIEW_NAME = B.MVIEW_NAME ) DETAILOBJ_NAME \n" +
        "FROM SYS.ALL_MVIEWS A \n" +
        "WHERE A.OWNER = ? AND A.MVIEW_NAME = ? \n";
    
    /**
     * Returns the defining query text of one materialized view.
     */
    static final String MVIEW_QUERY_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_QUERY_QUERY*/\n" +
        "       A.QUERY\n" +
        "FROM SYS.ALL_MVIEWS A\n" +
        "WHERE A.OWNER = ? AND A.MVIEW_NAME = ? \n";
    
    /**
     * The first bind is the table name and the second is the owner, the reverse of most queries
     * here. It picks the index that backs the table's primary key constraint, with PCT_USED null
     * so the storage columns line up with the table queries.
     */
    static final String MVIEW_INDEX_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_INDEX_QUERY*/\n" +
        "       I.INDEX_NAME \n" +
        ",      I.TABLESPACE_NAME \n" +
        ",      I.PCT_FREE \n" +
        ",      NULL PCT_USED \n" +
        ",      I.INI_TRANS \n" +
        ",      I.MAX_TRANS \n" +
        ",      I.INITIAL_EXTENT \n" +
        ",      I.NEXT_EXTENT \n" +
        ",      I.MIN_EXTENTS \n" +
        ",      I.MAX_EXTENTS \n" +
        ",      I.PCT_INCREASE \n" +
        ",      I.FREELISTS \n" +
        ",      I.FREELIST_GROUPS \n" +
        ",      I.LOGGING \n" +
        ",      I.BUFFER_POOL \n" +
        "FROM  SYS.ALL_INDEXES I \n" +
        "WHERE I.TABLE_NAME = ? \n" +
        " AND I.OWNER = ? \n" +
        " AND I.INDEX_NAME = \n" +
        " ( SELECT C.INDEX_NAME FROM SYS.ALL_CONSTRAINTS C \n" +
        "   WHERE C.TABLE_NAME = I.TABLE_NAME \n" +
        "     AND C.CONSTRAINT_TYPE = 'P' \n" +
        "     AND I.OWNER = NVL( C.INDEX_OWNER, C.OWNER ) ) ";


  /** 
   * Return materialized views for the given schema and name pattern,
   * with their object ids.
   */
  static final String MVIEW_ORACLE8i_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_ORACLE8i_QUERY*/\n" +
      "       MV.MVIEW_NAME, 'MATERIALIZED VIEW', O.OBJECT_ID, O.LAST_DDL_TIME " +
      " FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O WHERE MV.OWNER = ? " +
      "AND   MV.MVIEW_NAME LIKE ? " +
      "AND   MV.OWNER = O.OWNER " +
      "AND   MV.MVIEW_NAME = O.OBJECT_NAME " +
      "AND   O.OBJECT_TYPE = 'UNDEFINED'";

  /**Materialized views of a schema by name pattern, without object ids. */
  private static final String MVIEW_OTHER_USER_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_OTHER_USER_QUERY*/ "+
      "  MVIEW_NAME OBJECT_NAME, 'MATERIALIZED VIEW' OBJECT_TYPE,  "+
      "  NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_MVIEWS WHERE OWNER = ? AND MVIEW_NAME LIKE ?";
  
  /**Materialized view logs of a schema, by master table name pattern,
   * read from SYS.ALL_MVIEW_LOGS.
   */
  static final String MVIEW_LOG_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_QUERY*/\n" +
      "       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \n"+
      "FROM SYS.ALL_MVIEW_LOGS L\n"+
      "WHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";

  /**Same as MVIEW_LOG_QUERY, but read from SYS.ALL_SNAPSHOT_LOGS.
   */
  static final String MVIEW_LOG_817_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_817_QUERY*/\n" +
      "       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \n"+
      "FROM SYS.ALL_SNAPSHOT_LOGS L\n"+
      "WHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";
  
  /**
   * Types of a schema by name pattern, with their object ids.
   */
  static final String TYPE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_TYPE_QUERY*/\n" +
      "T.TYPE_NAME, 'TYPE' OBJECT_TYPE,\n" +
      "( SELECT O.OBJECT_ID FROM SYS.ALL_OBJECTS O \n" +
      "  WHERE O.OBJECT_TYPE = 'TYPE' AND O.OBJECT_NAME =  T.TYPE_NAME AND O.OWNER = T.OWNER AND "+
      "  O.SUBOBJECT_NAME IS NULL ) OBJECT_ID, NULL LAST_DDL_TIME \n" +
      "                  FROM   SYS.ALL_TYPES T\n" +
      "                  WHERE  T.OWNER = ? "+
      "                 "+
      "AND T.TYPE_NAME LIKE ?";

  /**
   * Returns MASTER, LOG_TABLE, ROWIDS, PRIMARY_KEY, OBJECT_ID, SEQUENCE,
   * INCLUDE_NEW_VALUES, CACHE and DEGREE of a materialized view log.
   * A MessageFormat pattern: {0} is the log owner (ALL_SNAPSHOT_LOGS.LOG_OWNER)
   * and {1} the table the log is for (ALL_SNAPSHOT_LOGS.MASTER).
   */
  static final String MVIEW_LOG_OBJECT_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_OBJECT_QUERY*/\n" +
      "       L.MASTER, L.LOG_TABLE, L.ROWIDS, L.PRIMARY_KEY, \n" +
      "       L.OBJECT_ID, L.SEQUENCE, L.INCLUDE_NEW_VALUES, \n" +
      "       T.CACHE, T.DEGREE \n"+
      "FROM SYS.ALL_SNAPSHOT_LOGS L, \n"+
      "     SYS.ALL_TABLES T \n"+
      "WHERE T.TABLE_NAME = L.LOG_TABLE \n"+
      "AND   T.OWNER = L.LOG_OWNER \n"+
      "AND   L.LOG_OWNER = ''{0}'' AND L.MASTER = ''{1}''";

  /**Returns ALL_TAB_COLS['COLUMN_NAME'] of a table that are also in the
   * log table, MINUS the primary key columns of the table.
   * Bind params are the schema, the table, the log table and the table
   * that the primary key is on.
   */   
  static final String MVIEW_LOG_COLUMNS_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_COLUMNS_QUERY*/\n"+
      "     TC.COLUMN_NAME \n"+        //Select columns from the MASTER table (everything)
      "FROM SYS.ALL_TAB_COLS TC\n"+
      "WHERE TC.OWNER = ?\n"+
      "  AND TC.TABLE_NAME = ?\n"+
      "  AND TC.COLUMN_NAME IN \n"+
      "  ( SELECT TC2.COLUMN_NAME \n"+ //From MVIEW log log table
      "    FROM SYS.ALL_TAB_COLS TC2\n"+
      "    WHERE TC2.OWNER = TC.OWNER\n"+
      "      AND TC2.TABLE_NAME = ?\n"+
      "    MINUS \n"+
      "    SELECT ACC.COLUMN_NAME \n"+ //Filter out primary key constraint columns
      "    FROM SYS.ALL_CONS_COLUMNS ACC \n"+
      "    WHERE ACC.OWNER = TC.OWNER \n"+
      "      AND ACC.TABLE_NAME = ? \n"+
      "      AND ACC.CONSTRAINT_NAME = \n"+
      "    ( SELECT C.CONSTRAINT_NAME FROM SYS.ALL_CONSTRAINTS C \n"+
      "      WHERE C.CONSTRAINT_TYPE = 'P' AND C.TABLE_NAME = ACC.TABLE_NAME \n"+
      "        AND C.OWNER = TC.OWNER ) ) \n"+
      "ORDER BY TC.COLUMN_ID";

  /**Returns TABLE_NAME, OBJECT_TYPE and OBJECT_ID of tables that are enabled to be put in materialized view logs,
   * i.e., total table set of tables that are not temporary, nested, IOT, external, or already have materialized view
   * logs defined on them.
   * Only returns the catalog tables that are owned by the input schema who are valid candidates.
   */
  static final String MVIEW_LOG_CANDIDATE_TABLES_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_CANDIDATE_TABLES_QUERY*/\n"+
      "       T.TABLE_NAME \n"+
      ",      DECODE(MV.MVIEW_NAME,null,'TABLE','MATERIALIZED VIEW') OBJECT_TYPE\n"+
      ",     (SELECT O.OBJECT_ID\n"+
      "       FROM   SYS.ALL_OBJECTS O \n"+
      "       WHERE  O.OWNER = T.OWNER \n"+
      "       AND    O.OBJECT_TYPE = DECODE(MV.MVIEW_NAME,null,'TABLE','MATERIALIZED VIEW') \n"+
      "       AND    O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID \n"+
      "FROM   SYS.ALL_TABLES T \n"+
      ",      SYS.ALL_MVIEWS MV\n"+
      "WHERE  T.OWNER = ? \n"+
      "AND    T.TEMPORARY = 'N' \n"+
      "AND    T.NESTED = 'NO' \n"+
      "AND    T.IOT_NAME IS NULL \n"+
      "AND    T.SECONDARY = 'N'\n"+
      "AND    MV.MVIEW_NAME (+) = T.TABLE_NAME\n"+
      "AND    MV.OWNER (+) = T.OWNER\n"+
      "AND    NOT EXISTS (SELECT 1 \n"+
      "                   FROM   SYS.ALL_SNAPSHOT_LOGS L   \n"+
      "                   WHERE  (L.MASTER = T.TABLE_NAME OR \n"+
      "                           L.LOG_TABLE = T.TABLE_NAME) \n"+
      "                   AND    L.LOG_OWNER = T.OWNER) \n"+
      "AND    NOT EXISTS (SELECT 1 \n"+
      "                   FROM   SYS.ALL_EXTERNAL_TABLES E \n"+
      "                   WHERE  E.TABLE_NAME = T.TABLE_NAME \n"+
      "                   AND    E.OWNER = T.OWNER)\n"+
      "ORDER BY 1";

  /** Query Java. */  
  static final String JAVA_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_JAVA_QUERY*/\n" +
      "   NVL(LONGNAME,OBJECT_NAME), OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME "+
      "FROM SYS.ALL_OBJECTS, JAVASNM "+
      "WHERE OWNER = ? "+
      "AND NVL(LONGNAME,OBJECT_NAME) LIKE ? "+
      "AND OBJECT_TYPE = ? "+
      "AND OBJECT_NAME = SHORT(+)";

  /** Query Java source. */  
  static final String JAVA_SOURCE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_JAVA_SOURCE_QUERY*/\n" +
      "       TEXT FROM SYS.ALL_SOURCE, JAVASNM "+
      "WHERE TYPE = ? "+
      "AND OWNER = ? "+
      "AND NAME = SHORT(+) AND NVL(LONGNAME,NAME) = ? ORDER BY LINE";

  /** Query other than Java source. */
  static final String PL_SQL_SOURCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_PL_SQL_SOURCE_QUERY*/\n" +
      "       TEXT FROM SYS.ALL_SOURCE WHERE TYPE = ? AND OWNER = ? AND NAME = ? ORDER BY LINE";

  /**
   * Returns the type code and, for collection types, the collection kind. COLLTYPE is null for
   * types with no ALL_COLL_TYPES row.
   */
  static final String OBJECT_TYPE_ORACLE8_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_OBJECT_TYPE_ORACLE8_QUERY*/\n" +
      "       T.TYPECODE "+
      ",      (SELECT CT.COLL_TYPE "+
      "        FROM SYS.ALL_COLL_TYPES CT "+
      "        WHERE CT.OWNER = T.OWNER "+
      "        AND CT.TYPE_NAME = T.TYPE_NAME) COLLTYPE "+
      "FROM   SYS.ALL_TYPES T "+
      "WHERE  T.OWNER = ? "+
      "AND T.TYPE_NAME = ? ";

  /**Query trigger properties. */
  static final String TRIGGER_PROPS_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_TRIGGER_PROPS_QUERY*/\n" +
      "       A.BASE_OBJECT_TYPE, A.TRIGGER_TYPE, A.TRIGGERING_EVENT, A.TABLE_OWNER, "+
      "A.TABLE_NAME, A.REFERENCING_NAMES, A.WHEN_CLAUSE, A.TRIGGER_BODY, A.STATUS, "+
      "B.COLUMN_NAME, B.COLUMN_LIST FROM SYS.ALL_TRIGGERS A, SYS.ALL_TRIGGER_COLS B "+
      "WHERE A.OWNER = B.TRIGGER_OWNER(+) AND A.TRIGGER_NAME = B.TRIGGER_NAME(+) "+
      "AND A.OWNER = ? AND A.TRIGGER_NAME = ?";

  /**
   * Returns the trigger's source lines ordered by LINE, so concatenating the TEXT values in row
   * order rebuilds the source.
   */
  static final String TRIGGER_SOURCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_TRIGGER_SOURCE_QUERY*/\n" +
      "       TEXT FROM SYS.ALL_SOURCE WHERE TYPE = 'TRIGGER' AND OWNER = ? AND NAME = ? ORDER BY LINE";

  /**
   * Computed once when the class loads. replaceFirst treats its first argument as a regular
   * expression, so characters such as * and . inside it act as pattern syntax rather than literal
   * text.
   */
  static final String TRIGGER_PROPS_ORACLE8_QUERY =
      TRIGGER_SOURCE_QUERY.replaceFirst(
          "A /*OracleDictionaryQueries.ALL_TRIGGER_PROPS_ORACLE8_QUERY*/\n      .BASE_OBJECT_TYPE",
          "'TABLE'");

  /** Returns text of view. */
  static final String VIEW_TEXT_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VIEW_TEXT_QUERY*/\n       TEXT_LENGTH, TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?";
  
  /**
   * Binds the object id and the object type, and returns the owner, name and last DDL time.
   */
  static final String ORACLE_ID_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_ORACLE_ID_QUERY*/\n" +
      "       OWNER, OBJECT_NAME, LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = ? "+
      "AND OBJECT_TYPE = ?";
  
  /** ID lookup for 10g and later databases */
  static final String ORACLE_ID_10g_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_ORACLE_ID_10G_QUERY*/\n" +
      "       AO.OWNER, AO.OBJECT_NAME, AO.LAST_DDL_TIME " +
      "FROM "+
      "  SYS.ALL_OBJECTS AO WHERE  AO.OBJECT_ID = ? "+
      "AND OBJECT_TYPE = ? "+
      "AND NOT EXISTS \n"+
      "   ( SELECT 1 FROM RECYCLEBIN RB \n"+
      "     WHERE RB.PURGE_OBJECT = AO.OBJECT_ID)";
  
  /**SQL to determine java object by object id.
   */
  static final String JAVA_BY_ID_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_JAVA_BY_ID_QUERY*/\n" +
      "       O.OWNER, NVL(J.LONGNAME,O.OBJECT_NAME), O.LAST_DDL_TIME "+
      " FROM SYS.ALL_OBJECTS O, SYS.JAVASNM J "+
      " WHERE O.OBJECT_ID = ? AND O.OBJECT_NAME = J.SHORT(+)";

  /**Returns the object a synonym refers to, with its id and type
   * when the synonym does not go through a database link.
   */
  static final String SYNONYM_REF_OBJECT_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_REF_OBJECT_QUERY*/\n"+
      "    S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK,\n" +
      "    DECODE( S.DB_LINK, NULL, ( SELECT OBJECT_ID || '_' || OBJECT_TYPE \n" +
      "       FROM SYS.ALL_OBJECTS REF \n" +
      "       WHERE REF.OWNER = S.TABLE_OWNER \n" +
      "         AND REF.OBJECT_NAME = S.TABLE_NAME \n"+
      "         AND OBJECT_TYPE NOT LIKE '% BODY' "+
      "         AND OBJECT_TYPE NOT LIKE '% PARTITION' \n" +
      "         AND OBJECT_TYPE NOT LIKE '% SUBPARTITION' \n" +
      "         AND OBJECT_TYPE NOT IN ('INDEX', 'TRIGGER', 'LOB', 'CLUSTER', 'DIMENSION', 'DATABASE LINK') \n" +
      "         AND NOT ( OBJECT_TYPE = 'TABLE' AND EXISTS ( SELECT 1 FROM SYS.ALL_OBJECTS MV WHERE MV.OWNER = REF.OWNER AND MV.OBJECT_NAME = REF.OBJECT_NAME AND MV.OBJECT_TYPE = 'MATERIALIZED VIEW' ) ) ), NULL) REF_ID_TYPE \n" +
      " FROM  SYS.ALL_SYNONYMS S "+
      " WHERE S.OWNER        = ? "+
      " AND   S.SYNONYM_NAME = ? ";

  /**Returns the table or view a synonym refers to; the id is always 0.
   */
  static final String SYNONYM_REF_OBJECT_OLITE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_REF_OBJECT_OLITE_QUERY*/\n"+
      "       S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK, '0_TABLE' "+
      " FROM  SYS.ALL_TABLES REF, SYS.ALL_SYNONYMS S "+
      " WHERE S.OWNER        = ? "+
      " AND   S.SYNONYM_NAME = ? "+
      " AND   S.TABLE_OWNER  = REF.OWNER"+
      " AND   S.TABLE_NAME   = REF.TABLE_NAME "+
      "UNION ALL\n"+
      " SELECT S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK, '0_VIEW' "+
      " FROM  SYS.ALL_VIEWS REF, SYS.ALL_SYNONYMS S "+
      " WHERE S.OWNER        = ? "+
      " AND   S.SYNONYM_NAME = ? "+
      " AND   S.TABLE_OWNER  = REF.OWNER"+
      " AND   S.TABLE_NAME   = REF.VIEW_NAME";

  /**
   * Returns the seven sequence settings, including LAST_NUMBER, for one sequence.
   */
  static final String ORACLE_SEQUENCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_ORACLE_SEQUENCE_QUERY*/\n" +
      "       MIN_VALUE, MAX_VALUE, INCREMENT_BY, CYCLE_FLAG, "+
      "ORDER_FLAG, CACHE_SIZE, LAST_NUMBER FROM SYS.ALL_SEQUENCES S "+
      "WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ? ";

  /**
   * Keeps the seven-column layout of ORACLE_SEQUENCE_QUERY, but only the min, max and increment
   * values are read. The other four positions are null.
   */
  static final String OLITE_SEQUENCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_SEQUENCE_QUERY*/\n" +
      "       MIN_VALUE, MAX_VALUE, INCREMENT_BY, "+
      "NULL, NULL, NULL, NULL FROM SYS.ALL_SEQUENCES S "+
      "WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ?";

  /**Return MVIEW LOG definition attributes excluding KEYS and COLUMNS. */
  static final String MVIEW_LOG_DEF_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_DEF_QUERY*/\n" +
      "       UNIQUE MASTER, ROWIDS, PRIMARY_KEY, FILTER_COLUMNS "+
      "FROM SYS.ALL_SNAPSHOT_LOGS WHERE LOG_OWNER = ? AND LOG_TABLE = ?";

  /**
   * Reads the user's own RECYCLEBIN by object name. It skips entries that can be neither undropped
   * nor purged, since no action applies to them.
   */
  static final String RECYCLED_OBJECT_QUERY =
      "SELECT /*OracleDictionaryQueries.RECYCLED_OBJECT_QUERY*/\n" +
      "       ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, "+
      "DROPTIME,  DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, "+
      "SPACE, RELATED, BASE_OBJECT, PURGE_OBJECT "+
      "FROM RECYCLEBIN WHERE OBJECT_NAME = ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * DBA version of RECYCLED_OBJECT_QUERY, restricted by owner.
   */
  static final String DBA_RECYCLED_OBJECT_QUERY =
      "SELECT /*OracleDictionaryQueries.DBA_RECYCLED_OBJECT_QUERY*/\n" +
      "       ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, "+
      "DROPTIME,  DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, "+
      "SPACE, RELATED, BASE_OBJECT, PURGE_OBJECT "+
      "FROM SYS.DBA_RECYCLEBIN WHERE OBJECT_NAME = ? AND OWNER = ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * <SCHEMA> is a text token, not a bind. getCustomListQuery replaces it with the current user
   * name. The first bind is then compared with that literal, so for any other schema the query
   * returns no rows.
   */
  static final String RECYCLEBIN_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_RECYCLEBIN_QUERY*/\n" +
      "       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, "+
      "NULL LAST_DDL_TIME FROM RECYCLEBIN WHERE '<SCHEMA>' = ? "+
      "AND OBJECT_NAME LIKE ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * DBA form of the recycle bin list. Its binds are the owner and the name pattern, in that order.
   */
  static final String DBA_RECYCLEBIN_QUERY =
      "SELECT /*OracleDictionaryQueries.DBA_RECYCLEBIN_QUERY*/\n" +
      "       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME "+
      "FROM SYS.DBA_RECYCLEBIN WHERE OWNER = ? "+
      "AND OBJECT_NAME LIKE ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * The inline view binds the link name before the owner, so the params are NAMEREF then SCHEMA.
   * GNAME_SUFFIX is the global name from its first '.', so for global name A.B a pattern L matches
   * link L or L.B. With no '.' in the name, SUBSTR from position 0 yields the whole name.
   */
  static final String DATABASE_LINK_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_QUERY*/ DB_LINK\n" +
      ",      ' DATABASE LINK '\n"+
      ",      NULL OBJECT_ID \n"+
      ",      NULL LAST_DDL_TIME \n"+
      "FROM   SYS.ALL_DB_LINKS \n"+
      ",      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n"+
      "       ,       ? NAME \n"+
      "       FROM    GLOBAL_NAME) GNAME\n"+
      "WHERE  OWNER = ? \n"+
      "AND   ( DB_LINK LIKE GNAME.NAME OR DB_LINK LIKE GNAME.NAME||GNAME.GNAME_SUFFIX )";

  /**Database link details, with the authentication values taken from
   * the DBMS_METADATA XML of the link.
   */
  static final String DATABASE_LINK_OBJECT_QUERY =
      "WITH API AS (SELECT ? NAME \n"+
      "             ,      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) FROM GLOBAL_NAME) GNAME\n"+
      "             ,      DBL2.DB_LINK\n"+
      "             ,      DBL2.OWNER\n"+
      "             ,      TO_CHAR(DBMS_METADATA.GET_XML('DB_LINK',DBL2.DB_LINK,DBL2.OWNER)) XML\n"+
      "             FROM   SYS.ALL_DB_LINKS DBL2)\n"+
      "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_OBJECT_QUERY*/\n"+
      "       DBL.USERNAME, DBL.HOST, DBL.CREATED,\n"+
      "       REGEXP_REPLACE(REGEXP_SUBSTR(A.XML, '<AUTHUSR>.*AUTHUSR>',1,1,'n'),'<\\/*AUTHUSR>',null) AUTHUSR,\n"+
      "       REGEXP_REPLACE(REGEXP_SUBSTR(A.XML, '<PASSWORDX>.*PASSWORDX>',1,1,'n'),'<\\/*PASSWORDX>',null) PASSWORDX,\n"+
      "       REGEXP_REPLACE(REGEXP_SUBSTR(A.XML, '<AUTHPWDX>.*AUTHPWDX>',1,1,'n'),'<\\/*AUTHPWDX>',null) AUTHPWDX\n"+
      "FROM  API A\n"+
      ",     SYS.ALL_DB_LINKS DBL\n"+
      "WHERE DBL.OWNER = A.OWNER\n"+
      "AND   DBL.DB_LINK = A.DB_LINK\n"+
      "AND   DBL.OWNER = ?\n"+
      "AND   ( DBL.DB_LINK = A.NAME OR DBL.DB_LINK = A.NAME||A.GNAME )";

  /**9i version: the authentication columns are always null.
  */
  static final String DATABASE_LINK_OBJECT_9i_QUERY =
      "WITH API AS (SELECT ? NAME \n"+
      "             ,      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) FROM GLOBAL_NAME) GNAME\n"+
      "             ,      DBL2.DB_LINK\n"+
      "             ,      DBL2.OWNER\n"+
      "             ,      TO_CHAR(DBMS_METADATA.GET_XML('DB_LINK',DBL2.DB_LINK,DBL2.OWNER)) XML\n"+
      "             FROM   SYS.ALL_DB_LINKS DBL2)\n"+
      "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_OBJECT_QUERY*/\n"+
      "       DBL.USERNAME, DBL.HOST, DBL.CREATED,\n"+
      "       NULL AUTHUSR,\n"+
      "       NULL PASSWORDX,\n"+
      "       NULL AUTHPWDX\n"+
      "FROM  API A\n"+
      ",     SYS.ALL_DB_LINKS DBL\n"+
      "WHERE DBL.OWNER = A.OWNER\n"+
      "AND   DBL.DB_LINK = A.DB_LINK\n"+
      "AND   DBL.OWNER = ?\n"+
      "AND   ( DBL.DB_LINK = A.NAME OR DBL.DB_LINK = A.NAME||A.GNAME )";

  /**Fallback database link query that does not use DBMS_METADATA. */
  static final String DATABASE_LINK_OBJECT_BACKUP_QUERY =
      "WITH API AS (SELECT ? NAME \n"+
      "             ,      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) FROM GLOBAL_NAME) GNAME\n"+
      "             ,      DBL2.DB_LINK\n"+
      "             ,      DBL2.OWNER\n"+
      "             FROM   SYS.ALL_DB_LINKS DBL2)\n"+
      "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_OBJECT_BACKUP_QUERY*/\n"+
      "       DBL.USERNAME, DBL.HOST, DBL.CREATED,\n"+
      "       null AUTHUSR,\n"+
      "       null PASSWORDX,\n"+
      "       null AUTHPWDX\n"+
      "FROM  API A\n"+
      ",     SYS.ALL_DB_LINKS DBL\n"+
      "WHERE DBL.OWNER = A.OWNER\n"+
      "AND   DBL.DB_LINK = A.DB_LINK\n"+
      "AND   DBL.OWNER = ?\n"+
      "AND   ( DBL.DB_LINK = A.NAME OR DBL.DB_LINK = A.NAME||A.GNAME )";

  /**
   * Binds the index owner and the index name, and returns the table the index is on.
   */
  static final String INDEX_TAB_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_INDEX_TAB_QUERY*/\n" +
      "       TABLE_NAME, TABLE_OWNER, TABLE_TYPE FROM SYS.ALL_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?";
  

    
   
  //
  //  Looks up the table an index belongs to, returning TABLE_NAME, TABLE_OWNER
  //  and TABLE_TYPE from ALL_INDEXES
  //
  //  Bind indices #1 = index owner, #2 = index name
  //
  static final String INDEX_OLITE_TAB_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_INDEX_TAB_QUERY*/\n" +
    "       TABLE_NAME, TABLE_OWNER, TABLE_TYPE FROM SYS.ALL_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?";
  //
  //  Lists the indexes of a table, with nulls in place of the properties
  //  that are not read
  //
  //  Bind indices #1 = table owner, #2 = table type, #3 = table name
  //
  static final String INDEX_OLITE_PER_TAB_QUERY = 
         " SELECT /*OracleDictionaryQueries.ALL_INDEX_OLITE_PER_TAB_QUERY*/\n" +          
         "       i.INDEX_NAME, i.OWNER, null OBJECT_ID, " +
         "      i.UNIQUENESS, 'NORMAL', null, null, null, null, null, null, " +
           "       null TABLESPACE_NAME, null PCT_FREE, null PCT_USED, null INI_TRANS, null MAX_TRANS,\n" +
           "       null INITIAL_EXTENT, null NEXT_EXTENT, null MIN_EXTENTS, null MAX_EXTENTS, null PCT_INCREASE,\n" +
           "       null FREELISTS, null FREELIST_GROUPS, null LOGGING, null BUFFER_POOL\n" +
           " FROM SYS.ALL_INDEXES i  WHERE TABLE_OWNER = ? AND TABLE_TYPE = ? AND TABLE_NAME = ?";
  //
  //   Lists the non-LOB indexes of a table with their properties
  //
  //   Bind indices #1 = table owner, #2 = table type, #3 = table name
  //
  static final String INDEX_PER_TAB_QUERY =
         "SELECT /*OracleDictionaryQueries.ALL_INDEX_PER_TAB_QUERY*/\n" +          
         "       i.INDEX_NAME, i.OWNER, " +
           "      (select object_id from sys.all_objects where object_name = i.index_name and owner = i.owner and object_type = 'INDEX') OBJECT_ID, " +
           "      i.UNIQUENESS, i.INDEX_TYPE, i.ITYP_OWNER, i.ITYP_NAME, i.PARAMETERS, i.DOMIDX_OPSTATUS, " +
           "i.DEGREE, i.PREFIX_LENGTH, " +
           "       i.TABLESPACE_NAME, i.PCT_FREE, null PCT_USED, i.INI_TRANS, i.MAX_TRANS,\n" +
           "       i.INITIAL_EXTENT, i.NEXT_EXTENT, i.MIN_EXTENTS, i.MAX_EXTENTS, i.PCT_INCREASE,\n" +
           "       i.FREELISTS, i.FREELIST_GROUPS, i.LOGGING, i.BUFFER_POOL\n" +
           "FROM SYS.ALL_INDEXES i WHERE TABLE_OWNER = ? AND TABLE_TYPE = ? AND TABLE_NAME = ? AND INDEX_TYPE != 'LOB'";


  /**
   * Returns one row per index column, ordered by index and position. col_expr_exists is 1 when
   * ALL_IND_EXPRESSIONS has an expression at that position, for example a function-based column,
   * and null otherwise.
   */
  static final String INDEX_COLUMN_PER_TAB_QUERY =
            "SELECT /*OracleDictionaryQueries.ALL_INDEX_COLUMN_PER_TAB_QUERY*/\n" +
            "       c.index_name, c.column_name, c.column_position, c.descend,  " +
            " ( SELECT 1" +
            "     FROM   sys.all_ind_expressions e" +
            "     WHERE  e.index_name  = c.index_name" +
            "     AND    e.index_owner = c.index_owner" +
            "     AND    e.column_position = c.column_position" +
            " ) col_expr_exists" +
            " FROM sys.all_ind_columns c  WHERE c.table_owner = ? AND c.table_name  = ? ORDER BY c.index_name, c.column_position ";
  
  /**
   *   Index Expression Query
   */
  static final String INDEX_EXPRESSION_PER_TAB_QUERY =
          "SELECT /*OracleDictionaryQueries.ALL_INDEX_EXPRESSION_PER_TAB_QUERY*/\n" +
          "       index_name, column_position, column_expression  FROM sys.all_ind_expressions WHERE table_owner = ? AND table_name = ? ";
   

  /**
   * Returns the same five columns as INDEX_COLUMN_PER_TAB_QUERY. DESCEND is NULL and the
   * expression flag is the constant 0, so Lite indexes never report expression columns.
   */
  static final String INDEX_OLITE_COLUMN_PER_TAB_QUERY =
              "SELECT /*OracleDictionaryQueries.ALL_INDEX_OLITE_COLUMN_PER_TAB_QUERY*/\n" +
              "       INDEX_NAME, COLUMN_NAME, COLUMN_POSITION, NULL, 0 FROM SYS.ALL_IND_COLUMNS WHERE TABLE_OWNER = ? AND TABLE_NAME = ? ORDER BY INDEX_NAME, COLUMN_POSITION";
   /**
    *   INDEX_PARTITION_TYPE_QUERY 
    */
   static final String INDEX_PARTITION_TYPE_QUERY =
   "select /*OracleDictionaryQueries.ALL_INDEX_PARTITION_TYPE_QUERY*/\n" +
   "       partitioning_type, subpartitioning_type, locality, partition_count\n" +
   "from   sys.all_part_indexes api\n" +
   "where  api.owner = ?\n" +
   "and    api.index_name = ?\n";
      
   /**
    *   INDEX_PARTITION_COLUMNS_QUERY 
    */
   static final String INDEX_PARTITION_COLUMNS_QUERY =
      "select /*OracleDictionaryQueries.ALL_INDEX_PARTITION_COLUMNS_QUERY*/\n" +
      "       column_name\n" +
      "from   sys.all_part_key_columns apk1\n" +
      "where  apk1.owner = ?\n" +
      "and    apk1.name = ?\n" +
      "and    apk1.object_type = 'INDEX'\n" +
      "order by apk1.column_position";
      
   /**
    *   INDEX_PARTITIONS_QUERY 
    */
   static final String INDEX_PARTITIONS_QUERY =
      "select /*OracleDictionaryQueries.ALL_INDEX_PARTITIONS_QUERY*/\n" +
      "       TABLESPACE_NAME, PCT_FREE, null PCT_USED, INI_TRANS, MAX_TRANS,\n" +
      "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENT min_extents, MAX_EXTENT max_extents,\n" +
      "       PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,\n" +
      "       COMPRESSION, PARTITION_NAME, HIGH_VALUE, PARAMETERS\n" +
      "from   sys.all_ind_partitions aip\n" +
      "where  aip.index_owner = ?\n" +
      "and    aip.index_name  = ?\n" +
      "order by aip.partition_position";
      

   /**
    *   INDEX_SUBPARTITIONS_QUERY 
    */
   static final String INDEX_SUBPARTITIONS_QUERY =
      "select /*OracleDictionaryQueries.ALL_INDEX_SUBPARTITIONS_QUERY*/\n" +
      "       PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE\n" +
      "from   SYS.ALL_IND_SUBPARTITIONS\n" +
      "where  INDEX_OWNER = ?\n" +
      "and    INDEX_NAME  = ?\n" +
      "order by PARTITION_NAME, SUBPARTITION_POSITION";
            

  /**
   * Returns the file system path of one directory object.
   */
  static final String DIRECTORY_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_DIRECTORY_QUERY*/\n" +
    "       DIRECTORY_PATH FROM SYS.ALL_DIRECTORIES WHERE OWNER = ? AND DIRECTORY_NAME = ? ";

  //  #1 Owner #2 Schema URL (LIKE pattern)
  static final String XML_SCHEMA_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_QUERY*/\n" +
    "   a.SCHEMA_URL OBJECT_NAME\n" +
    ",  'XML SCHEMA' OBJECT_TYPE\n" +
    ",  to_number(SUBSTR(a.ID_TIME, 1, INSTR(a.ID_TIME,'_')-1)) OBJECT_ID\n" +
    ",  to_date(SUBSTR(a.ID_TIME, INSTR(a.ID_TIME,'_')+1), 'JSSSSS') LAST_DDL_TIME\n" +
    "FROM ( SELECT X.SCHEMA_URL\n" +
    "       ,   ( SELECT O.OBJECT_ID||'_'||to_char(O.LAST_DDL_TIME,'JSSSSS')\n" +
    "             FROM SYS.ALL_OBJECTS O \n" +
    "             WHERE O.OWNER = 'XDB' \n" +
    "             AND   O.OBJECT_NAME = X.INT_OBJNAME ) ID_TIME\n" +
    "       FROM SYS.ALL_XML_SCHEMAS X \n" +
    "       WHERE X.OWNER = ? AND X.SCHEMA_URL LIKE ? ) a ";
  
  //  #1 Object ID of the XDB-owned schema object
  static final String XML_SCHEMA_BY_ID_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_BY_ID_QUERY*/\n" +
    "       X.OWNER, X.SCHEMA_URL, O.LAST_DDL_TIME FROM SYS.ALL_XML_SCHEMAS X, SYS.ALL_OBJECTS O WHERE O.OBJECT_ID = ? AND O.OWNER='XDB' AND O.OBJECT_NAME = X.INT_OBJNAME ";
  
  //  #1 Table Owner #2 Table Name
  static final String XMLTYPE_COLUMN_PROPERTIES_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_XMLTYPE_COLUMN_PROPERTIES_QUERY*/ \n" +
    "       XTC.COLUMN_NAME, XTC.SCHEMA_OWNER, XTC.XMLSCHEMA, XTC.ELEMENT_NAME \n" +
    ",      XTC.STORAGE_TYPE, XTC.ANYSCHEMA, XTC.NONSCHEMA \n" +
    "FROM   SYS.ALL_XML_TAB_COLS XTC \n" +
    "WHERE  XTC.OWNER = ? \n" +
    "AND    XTC.TABLE_NAME = ?";
  
  //  #1 Table Owner #2 Table Name #3 Column Name
  static final String IDENTITY_COLUMN_PROPERTIES_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_IDENTITY_COLUMN_PROPERTIES_QUERY*/ \n" +
    "       GENERATION_TYPE FROM SYS.ALL_TAB_IDENTITY_COLS \n" +
    "WHERE  OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?";
  
  
  /**
   * Returns the source lines of row-level INSERT triggers on the given table whose source contains
   * the marker <<COLUMN_SEQUENCES>>. Rows are ordered by trigger name and line, so each trigger's
   * text can be rebuilt in order. The binds are the owner and the table name.
   */
  static final String TABLE_COLSEQ_TRIGGERS_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_COLSEQ_TRIGGERS_QUERY*/\n" +
    "       S.NAME, S.TEXT\n" +
    "FROM   SYS.ALL_SOURCE S\n" +
    "WHERE  S.OWNER = ? \n" +
    "AND    S.TYPE = 'TRIGGER'\n" +
    "AND EXISTS (SELECT 1\n" +
    "            FROM   SYS.ALL_TRIGGERS T\n" +
    "            WHERE  T.OWNER = S.OWNER\n" +
    "            AND    T.TABLE_NAME = ? \n" +
    "            AND    T.TRIGGER_NAME = S.NAME\n" +
    "            AND    T.TABLE_OWNER = S.OWNER\n" +
    "            AND    T.BASE_OBJECT_TYPE = 'TABLE'\n" +
    "            AND    T.TRIGGER_TYPE LIKE '%EACH ROW'\n" +
    "            AND    T.TRIGGERING_EVENT LIKE '%INSERT%'\n" +
    "            AND EXISTS (SELECT 1\n" +
    "                        FROM   SYS.ALL_SOURCE S2\n" +
    "                        WHERE  S2.OWNER = S.OWNER\n" +
    "                        AND    S2.NAME = S.NAME\n" +
    "                        AND    S2.TYPE = S2.TYPE\n" +
    "                        AND    S2.TEXT LIKE '%<<COLUMN_SEQUENCES>>%'\n" +
    "                        )\n" +
    "             )\n" +
    "ORDER BY S.NAME, S.LINE";
  
  /**
   * The binds are the base object type, the table owner and a name pattern. DATABASE triggers skip
   * the owner test, and SCHEMA and DATABASE triggers need a null TABLE_NAME instead of a name
   * match.
   */
  static final String TRIGGERS_FOR_BASE_OBJECT_QUERY =
    "SELECT  /*OracleDictionaryQueries.ALL_TRIGGERS_FOR_BASE_OBJECT_QUERY*/\n" +
    "       O.OBJECT_TYPE, T.OWNER, T.TRIGGER_NAME, O.OBJECT_ID\n" +
    "FROM   SYS.ALL_TRIGGERS T\n" +
    ",      SYS.ALL_OBJECTS O\n" +
    "WHERE  T.BASE_OBJECT_TYPE = ?\n" +
    "AND    ( T.TABLE_OWNER = ? OR T.BASE_OBJECT_TYPE = 'DATABASE' )\n" +
    "AND    ( ( T.BASE_OBJECT_TYPE IN ( 'TABLE','VIEW') AND T.TABLE_NAME LIKE ? ) OR\n" +
    "         ( T.BASE_OBJECT_TYPE IN ( 'SCHEMA','DATABASE') AND T.TABLE_NAME IS NULL ) \n" +
    "       )\n" +
    "AND    O.OBJECT_TYPE = 'TRIGGER'\n" +
    "AND    O.OWNER = T.OWNER\n" +
    "AND    O.OBJECT_NAME = T.TRIGGER_NAME";
  
  //  #1 Schema Owner, #2 Schema URL
  static final String XML_SCHEMA_OBJECT_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_OBJECT_QUERY*/\n" +
    "       sys.xmltype.getClobVal(SCHEMA), INT_OBJNAME, LOCAL, QUAL_SCHEMA_URL FROM SYS.ALL_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ? ";
  
  // Read this as "select <type>_NAME, '<type>' from <table> where <owner> = ? and <type>_NAME like ?
  static final String OLITE_OBJECT_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_QUERY*/\n" +
    "       <type>_NAME, '<type>', NULL OBJECT_ID, NULL LAST_DDL_TIME \n" +
    "FROM SYS.<table> \n" +
    "WHERE <owner> = ? AND <type>_NAME LIKE ?";
    
  // Read this as "select LAST_DDL_TIME from SYS.ALL_OBJECTS where OWNER = ? and OBJECT_NAME = ? and OBJECT_TYPE = ?
    static final String TIMESTAMP_BY_NAME_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY*/\n" +
        "       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
    
       // Read this as "select LAST_DDL_TIME from SYS.ALL_OBJECTS where OBJECT_ID = ?
    static final String TIMESTAMP_BY_ID_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_QUERY*/\n" +
        "       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = ? ";

    /**
     * GREATEST takes the later of the two DDL times, from the materialized view and from its
     * container table of the same name. A change to either one therefore shows as a newer
     * timestamp.
     */
    static final String TIMESTAMP_BY_ID_MVIEW_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n" +
        "       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T " +
        ",    SYS.ALL_OBJECTS MV WHERE MV.OBJECT_ID = ? " +       
        "AND   T.OWNER = MV.OWNER " + 
        "AND   T.OBJECT_TYPE = 'TABLE' " +
        "AND   T.OBJECT_NAME = MV.OBJECT_NAME";
        
        
    /**
     * Skips ids that appear as PURGE_OBJECT in the recycle bin, so a dropped object waiting in the
     * bin is not reported as present.
     */
    static final String TIMESTAMP_BY_ID_10g_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_10g_QUERY*/\n" +
        "       AO.LAST_DDL_TIME FROM SYS.ALL_OBJECTS AO " +
        "WHERE AO.OBJECT_ID = ? " +
        "AND NOT EXISTS ( SELECT 1 FROM RECYCLEBIN RB " +
        "WHERE RB.PURGE_OBJECT = AO.OBJECT_ID)";
       
       // #1 = Log owner, #2 = Master table name, #3 = Object type
    static final String TIMESTAMP_BY_NAME_QUERY_MATERIALIZED_VIEW_LOG =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY_MATERIALIZED_VIEW_LOG*/\n" +
       "       SAO.LAST_DDL_TIME FROM SYS.ALL_OBJECTS SAO " +
       "    ,SYS.ALL_SNAPSHOT_LOGS MVL\n" + 
       "WHERE SAO.OWNER = MVL.LOG_OWNER AND SAO.OBJECT_NAME = MVL.LOG_TABLE AND SAO.OBJECT_TYPE = 'TABLE' AND " + 
       "MVL.LOG_OWNER = ? AND MVL.MASTER = ? AND 'MATERIALIZED VIEW LOG' = ? ";
      
       
    /**
     * Name-based form of the materialized view timestamp, with owner, name and type binds. It
     * takes the later DDL time of the view and its same-named table.
     */
    static final String TIMESTAMP_BY_NAME_MVIEW_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n" +
        "       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T " +
        ",    SYS.ALL_OBJECTS MV WHERE MV.OWNER = ? " +       
        "AND   MV.OBJECT_NAME = ? " +
        "AND   MV.OBJECT_TYPE = ? " +
        "AND   T.OWNER = MV.OWNER " + 
        "AND   T.OBJECT_TYPE = 'TABLE' " +
        "AND   T.OBJECT_NAME = MV.OBJECT_NAME";
   //
   // Index metadata as XML #1 = Index Name, #2 = Index Owner
   //
   static final String INDEX_METADATA_QUERY =
       "SELECT /*OracleDictionaryQueries.ALL_INDEX_METADATA_QUERY*/\n" +
       "       SYS.DBMS_METADATA.GET_XML('INDEX', ?, ?) XML\n" +
       "FROM   SYS.DUAL";  
   //
   // Users query #1 = User name pattern
   //
    private static final String USERS_QUERY =
         "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME " +
		 "FROM SYS.ALL_USERS WHERE USERNAME LIKE ? ";
   
    /**
     * Lists users that have granted the current user a table privilege, plus the current user.
     * UNION removes the duplicate when the current user also appears among the granting owners.
     */
    private static final String VISIBLE_USERS_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_USERS_QUERY*/ \n" +
        "U.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \n" +
        "FROM SYS.ALL_USERS U \n" +
        "WHERE EXISTS ( SELECT 1 \n" +
        "               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n" +
        "               WHERE  TPR.OWNER = U.USERNAME ) \n" +
        "AND U.USERNAME LIKE ? \n" +
        "UNION \n" +
        "SELECT USER, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DUAL ";
     
    /**
     * Same as VISIBLE_USERS_QUERY, but adds DBMS_UTILITY.OLD_CURRENT_USER instead of USER.
     * getCustomListQuery uses it when a database name is set on the criteria.
     */
    private static final String VISIBLE_DBLINK_USERS_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DBLINK_USERS_QUERY*/ \n" +
        "U.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \n" +
        "FROM SYS.ALL_USERS U \n" +
        "WHERE EXISTS ( SELECT 1 \n" +
        "               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n" +
        "               WHERE  TPR.OWNER = U.USERNAME ) \n" +
        "AND U.USERNAME LIKE ? \n" +
        "UNION \n" +
        "SELECT SYS.DBMS_UTILITY.OLD_CURRENT_USER, 'SCHEMA', NULL OBJECT_ID, \n" +
        "NULL LAST_DDL_TIME FROM SYS.DUAL ";
    /**
     * Lists directories of the given owner matching the pattern that have a privilege row granted
     * to the current user. When DBA views are used, getCustomListQuery changes TP.TABLE_SCHEMA to
     * TP.OWNER in the inline copy of this text.
     */
    private static final String VISIBLE_DIRECTORIES_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DIRECTORIES_QUERY*/       " +
        " O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME FROM " +
        " SYS.ALL_OBJECTS O WHERE O.OWNER = ? AND O.OBJECT_TYPE = 'DIRECTORY'" +
        " AND O.OBJECT_NAME LIKE ? AND " +
        "EXISTS (SELECT 1 " + 
        "            FROM   SYS.ALL_TAB_PRIVS TP " +
        "            WHERE  TP.TABLE_NAME = O.OBJECT_NAME " +
        "            AND    TP.TABLE_SCHEMA = O.OWNER " +
        "            AND    TP.GRANTEE = USER) ";

    /**
     * In LIKE, '_' matches one character, so 'ISEQ$$_%' excludes every name that starts with
     * ISEQ$$ followed by at least one character.
     */
    private static final String SEQUENCE_QUERY =
         "SELECT /*OracleDictionaryQueries.ALL_SEQUENCES_QUERY*/       " +
         " OBJECT_NAME, OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM " +
         " SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = 'SEQUENCE'" +
         " AND OBJECT_NAME LIKE ? AND OBJECT_NAME NOT LIKE 'ISEQ$$_%' ";
      
    /**
     * Lists the system privileges active in the current session, one per row.
     */
    static final String PRIVS_QUERY =
       "SELECT /*OracleDictionaryQueries.ALL_PRIVS_QUERY*/\n" +
       "       PRIVILEGE FROM SYS.SESSION_PRIVS";
    
    /**
     * Lists the roles enabled in the current session, one per row.
     */
    static final String ROLES_QUERY =
       "SELECT /*OracleDictionaryQueries.ALL_ROLES_QUERY*/\n" +
       "       ROLE FROM SYS.SESSION_ROLES";
    
    
    /**
     * Reads the Partitioning row of V$OPTION. That view has no SYS.ALL_ prefix, so getQuery leaves
     * the query unchanged.
     */
    static final String PARTITIONING_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_PARTITIONING_QUERY*/\n" +
        "       VALUE FROM V$OPTION WHERE PARAMETER='Partitioning'";  
    
    //
    // Clause 1 = Owner, Clause 2 = Object Name
    //
    static final String OBJECT_PRIV_CHECK = 
        "SELECT /*OracleDictionaryQueries.OBJECT_ALTER_CHECK*/ \n" +
        "       PRIVILEGE \n" +
        "FROM SYS.ALL_TAB_PRIVS\n" +
        "WHERE TABLE_SCHEMA = ?\n" +
        "AND TABLE_NAME = ?\n" +
        "AND GRANTEE IN (SELECT USER FROM SYS.DUAL\n" +
        "                UNION ALL\n" +
        "                SELECT 'PUBLIC' FROM SYS.DUAL\n" +
        "                UNION ALL\n" +
        "                SELECT ROLE FROM SYS.SESSION_ROLES)";
    
    /**
     * Returns the name when an object with that owner, name and type exists, and no row otherwise.
     */
    private static final String EXISTS_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_EXISTS_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
    
    /**
     * JAVASNM maps short object names to long Java names. The outer join plus NVL compares the
     * bound name with the long name when one exists, and with OBJECT_NAME otherwise.
     */
    private static final String EXISTS_JAVA_QUERY =
            "SELECT /*OracleDictionaryQueries.ALL_EXISTS_JAVA_QUERY*/\n" +
            "       OBJECT_NAME FROM JAVASNM, SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = SHORT(+) AND NVL(LONGNAME,OBJECT_NAME) = ? AND OBJECT_TYPE = ?";
            
            
    /**
     * Checks existence by exact schema URL, returning 1 per match.
     */
    private static final String EXISTS_XML_SCHEMA_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_EXISTS_XML_SCHEMA_QUERY*/\n" +
        "       1 FROM SYS.ALL_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ? ";
        
    /**
     * Exact-match form of DATABASE_LINK_QUERY. A link name matches alone or with the global name's
     * domain suffix appended. Its binds are the name and then the owner.
     */
    private static final String EXISTS_DBLINK_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_EXISTS_DBLINK_QUERY*/\n" +
    		"       1 \n" +
    		"FROM   SYS.ALL_DB_LINKS \n" +
    		",      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n" +
    		"       ,       ? NAME \n" +
    		"       FROM    GLOBAL_NAME) GNAME\n" +
    		"WHERE OWNER = ? \n" +
    		"AND   ( DB_LINK = GNAME.NAME OR DB_LINK = GNAME.NAME||GNAME.GNAME_SUFFIX )";
    
    /**
     * Checks tablespace existence by exact name, with one bind.
     */
    private static final String EXISTS_TABLESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_EXISTS_TABLESPACE_QUERY*/\n" +
    		"       1 FROM SYS.USER_TABLESPACES\n" +
    		"WHERE TABLESPACE_NAME = ? ";
     
    /**
     * <types> is replaced by replaceSchemaNamespaceTypes with a quoted literal list. This leaves
     * only the owner and pattern binds.
     */
    private static final String MAIN_OBJECT_NAMESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND   OBJECT_NAME LIKE ? AND   OBJECT_TYPE IN ( <types> )";
    
    /**
     * <type> is replaced by convertQuery with a single object type such as INDEX or TRIGGER,
     * giving OBJECT_TYPE = 'INDEX'.
     */
    private static final String INDIVIDUAL_OBJECT_NAMESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = '<type>'";


   
 // Various other specific List Queries 
  private final static String CONSTRAINT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_NAMESPACE_QUERY*/\n" +
      "       CONSTRAINT_NAME " +
      "FROM   SYS.ALL_CONSTRAINTS " +
      "WHERE  OWNER = ? " +
      "AND    CONSTRAINT_NAME LIKE ?";
  /**
   * Matches link names exactly, either as given or with the global name suffix appended. Its binds
   * are the name and then the owner.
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
  /**
   * Matches schema URLs of one owner against a LIKE pattern.
   */
  private final static String XML_SCHEMA_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
      "       SCHEMA_URL FROM   SYS.ALL_XML_SCHEMAS WHERE  OWNER = ? AND    SCHEMA_URL LIKE ?";
  /**
   * Matches tablespace names against one LIKE pattern. There is no owner bind.
   */
  private final static String TABLESPACE_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_TABLESPACE_NAMESPACE_QUERY*/\n" +
      "       TABLESPACE_NAME FROM SYS.USER_TABLESPACES\n" +
      "WHERE TABLESPACE_NAME LIKE ? ";
  /**
   * Lists names of an owner matching the pattern whose type is not TRIGGER, INDEX or TABLE. Any
   * object that already holds the name in that namespace is reported.
   */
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
  /**
   * The two UNION ALL branches each bind owner and constraint name, so the params list is SCHEMA,
   * NAMEREF twice. The result names the table or view that owns the constraint.
   */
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
  /**
   * Returns the table that owns the named index, labeled TABLE.
   */
  private final static String VALIDATE_INDEX_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_INDEX_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ? ";
  /**
   * Uses LIKE rather than =, so the bound name is compared as a pattern.
   */
  private final static String VALIDATE_TABLESPACE_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TABLESPACE_NAMESPACE_QUERY*/\n" +
      "       TABLESPACE_NAME, 'TABLESPACE' " +
      "FROM SYS.USER_TABLESPACES " +
      "WHERE TABLESPACE_NAME LIKE ? ";
  /**
   * Returns the table the named trigger is on, labeled TABLE.
   */
  private final static String VALIDATE_TRIGGER_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_TRIGGERS " +
      "WHERE  OWNER = ? AND TRIGGER_NAME = ? ";
  /**
   * Exact link-name match with owner and name binds. Unlike the other link queries, no global name
   * suffix is tried.
   */
  private final static String VALIDATE_DATABASE_LINK_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_DATABASE_LINK_NAMESPACE_QUERY*/\n" +
      "       DB_LINK, 'DATABASE LINK' " +
      "FROM   SYS.ALL_DB_LINKS " +
      "WHERE  OWNER = ? " +
      "AND    DB_LINK = ?";
  /**
   * Exact schema URL match for one owner, labeled XML SCHEMA.
   */
  private final static String VALIDATE_XML_SCHEMA_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
      "       SCHEMA_URL, 'XML SCHEMA' " +
      "FROM   SYS.ALL_XML_SCHEMAS " +
      "WHERE  OWNER = ? " +
      "AND    SCHEMA_URL = ?";
  /**
   * Binds owner, name and type, and returns the object's STATUS value.
   */
  private final static String OBJECT_STATUS_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OBJECT_STATUS_QUERY*/\n" +
      "       STATUS FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
  
  // Olite Specific Queries
  private static final String EXISTS_OLITE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_EXISTS_OLITE_QUERY*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME = ?";
  /**
   * The Lite template whose <type>, <table> and <owner> tokens convertQuery fills for each Lite
   * type before the parts are joined.
   */
  private static final String OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE =
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME LIKE ? ";

  /**
   * A Lite template for a single object type, with a LIKE match on the name.
   */
  private static final String OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
      "       <type>_NAME FROM SYS.<table> " +
      "WHERE  <owner> = ? " +
      "AND <type>_NAME LIKE ?";

  /**
   * A validate template for one Lite type. The second column is the type name as a literal, so a
   * UNION ALL of the per-type parts shows which type holds the name.
   */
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
  /**
   * Returns the table the named trigger is on. No tokens are present, so convertQuery leaves it as
   * is.
   */
  private final static String OLITE_VALIDATE_TRIGGER_NAMESPACE_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
      "       TABLE_NAME, 'TABLE' " +
      "FROM SYS.ALL_TRIGGERS " +
      "WHERE  OWNER = ? " +
      "AND TRIGGER_NAME = ? ";
  /**
   * The <table>, <owner> and <type> tokens must be replaced before execution. getObjectStatusQuery
   * returns this text as is.
   */
  private final static String OLITE_OBJECT_STATUS_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_STATUS_QUERY*/\n" +
      "       STATUS FROM SYS.<table> WHERE <owner> = ? AND <type>_NAME = ?";
  
  /**
   * A minimal one-row query used to check that the connection still answers.
   */
  private static final String IS_ALIVE_STATEMENT = 
      "/** TESTING CONNECTION IS ALIVE */ SELECT 1 FROM SYS.DUAL";


  /**
   * The version number read from the database at construction. Every version threshold in this
   * class (91, 100, 120 and others) is compared with it.
   */
  private final int m_version;
  /**
   * Holds the database object. The class keeps asking it about roles, privileges, the user name
   * and the schema namespace types, so those answers reflect its state at each call.
   */
  private final BaseOracleDatabase m_db;
  /**
   * True when the database is an OracleDatabaseLite. Most methods check this first and switch to
   * Lite-specific or token-based queries.
   */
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
    // The version is read once here. A version change on the database object after construction is
    // not seen by any query choice.
    m_db = db;
    m_version = db.getDatabaseVersion();
    m_isOlite = (db instanceof OracleDatabaseLite);
  }
  
  /**
   * Once set, no method in this class clears the flag again. From then on getQuery returns queries
   * unchanged and useDBAViews returns false.
   */
  protected void disableDBAViews() {
    m_disableDBAViews = true;
  }

  /**
   * Treats exactly the version numbers 101 and 111 as XE. Public synonym listing and its params
   * branch are skipped for them.
   */
  protected boolean isXE()  {
    return ( m_version ==  101  || m_version == 111 );
  }

  /**
   * Throws IllegalArgumentException only for a Lite database given a type that OracleLite does not
   * accept. For other databases any type passes.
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
    
    // Without a rewrite the input is returned unchanged, which covers queries with no SYS.ALL_
    // prefix and databases that are not OracleDatabaseImpl.
    String retval = query;
    if( !m_disableDBAViews && m_db instanceof OracleDatabaseImpl) { 
      // CASE_INSENSITIVE lets lower-case sys.all_ in the query match as well. The replacement is
      // always upper-case SYS.DBA_.
      final Pattern p = Pattern.compile("SYS\\.ALL_",Pattern.CASE_INSENSITIVE);
      final Matcher matcher = p.matcher(query);
      // find() runs first, so the role check in useDBAViews is skipped for queries that contain no
      // SYS.ALL_. replaceAll resets the matcher, so the match already found by find() is still
      // replaced.
      if (matcher.find() && useDBAViews() ) {
          // Example: FROM SYS.ALL_OBJECTS O becomes FROM SYS.DBA_OBJECTS O, and SYS.ALL_ALL_TABLES
          // becomes SYS.DBA_ALL_TABLES, because only the first ALL_ directly after SYS. is
          // matched.
          retval = matcher.replaceAll("SYS.DBA_");
          // special case
          final Pattern p2 = Pattern.compile("SYS.DBA_TAB_PRIVS_RECD",Pattern.CASE_INSENSITIVE);
          // Any SYS.DBA_TAB_PRIVS_RECD produced by the blanket rewrite is changed back to
          // SYS.ALL_TAB_PRIVS_RECD. This keeps the visible-users queries on the ALL_ view.
          final Matcher matcher2 = p2.matcher(retval);
          if(matcher2.find())  
            retval = matcher2.replaceAll("SYS.ALL_TAB_PRIVS_RECD");
      }
    }

    return retval;

  }

  /**
   * Asks the database object for the roles on every call rather than caching the answer. A role
   * change on that object is seen by the next query choice.
   */
  boolean useDBAViews() {
    boolean retval = false;
    if( !m_disableDBAViews && m_db instanceof OracleDatabaseImpl)   {
      // Either SELECT_CATALOG_ROLE or DBA is enough. Both are checked only when the flag is off
      // and the database is an OracleDatabaseImpl, because the cast requires that class.
      retval = ( ((OracleDatabaseImpl)m_db).hasRole("SELECT_CATALOG_ROLE") 
          ||  ((OracleDatabaseImpl)m_db).hasRole("DBA") );
    }
    return retval;
  }

  /**
   * Returns the fixed liveness query. It takes no binds and no version test.
   */
  public String getAliveTestStatement() {
    return IS_ALIVE_STATEMENT;
  }
  
  /**
   * Builds the general object list query for several object types at once. isSaaS picks a text
   * without the AQ$ filter, and the version then decides whether the --10g lines become SQL.
   * addTypeBinds finally inserts one marker per type.
   */
  public String getStandardListQuery(final String[] types) {
    // The two texts are written inline, separate from the ORACLE_OBJECT_QUERY constants, so
    // editing those constants does not change what this method returns.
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

    // From version 100 the --10g markers are stripped, so a line such as --10g AND I.DROPPED =
    // 'NO' becomes an active condition. Below 100 the marker keeps it an SQL comment.
    if (m_version >= 100) {
      query = query.replaceAll("--10g", "");
    }
    
    // substitute relevant number of dynamic binds for the types strings
    return addTypeBinds(query, types.length);
  }

  /**
   * Produces one ? per requested type, joined by comma and space, and puts the count into the tag
   * comment. Readers of the tag can see how many type binds a given statement uses.
   */
  private String addTypeBinds(final String query, final int numbinds) {
    
    // Example: numbinds 3 builds ?, ?, ? because the separator is added only while i + 1 is less
    // than the count.
    StringBuffer binds = new StringBuffer();
    for (int i = 0; i < numbinds; i++) {
      binds.append("?");   // add placeholders to the query strings
      if ((i + 1) < numbinds) {
        binds.append(", ");  // add comma separator for all but the last bind    
      }
    }
    // Example with three types: IN (<types>) becomes IN (?, ?, ?), and the tag becomes
    // ALL_ORACLE_OBJECT_QUERY(3). The marker count therefore matches the number of type values the
    // caller binds after owner and name.
    return query.replace("<types>", binds.toString()).
        replace("/*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY*/", 
        "/*OracleDictionaryQueries.ALL_ORACLE_OBJECT_QUERY("+Integer.toString(numbinds)+")*/");  // tag the query with the number of binds
  }

  /**
   * The order matches the markers of getStandardListQuery: owner, then name pattern, then the type
   * markers that addTypeBinds inserted.
   */
  public DictionaryQueries.Params[] getStandardListQueryParams() {
    return new DictionaryQueries.Params[] { DictionaryQueries.Params.SCHEMA,
                        DictionaryQueries.Params.NAMEREF,
                        DictionaryQueries.Params.ALL_TYPES };
  }
  
  /**
   * Returns ORACLE_SINGLE_OBJECT_QUERY for types that ALL_OBJECTS can look up directly by owner,
   * name and type, and null for the rest. isCustomListQuery builds on this result.
   */
  public String getSingleObjectQuery(final String type, final boolean defaultSchema, 
      final DBObjectCriteria criteria) {
    
    final String retval;
    // Lite databases and the listed types, which live outside ALL_OBJECTS or need name mapping,
    // never get the single-object query.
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
   * Always returns the same three entries, matching the owner, name and type markers of
   * ORACLE_SINGLE_OBJECT_QUERY, whatever the arguments are.
   */
  public DictionaryQueries.Params[] getSingleObjectQueryParams(final String type, final boolean defaultSchema,
                                      final DBObjectCriteria criteria) {
    return new DictionaryQueries.Params[] { DictionaryQueries.Params.SCHEMA,
                DictionaryQueries.Params.NAMEREF,
                DictionaryQueries.Params.ALL_TYPES };
  }
  
  /**
   * A type is custom whenever getSingleObjectQuery returns null. Otherwise a few types are still
   * forced to the custom path by the rules below, and all others stay on the single-object query.
   */
  public boolean isCustomListQuery(final String type, final boolean defaultSchema, final DBObjectCriteria criteria) {
    
    boolean retval = getSingleObjectQuery(type, defaultSchema, criteria) == null;
    
    if (!retval) {  
      if ("SYNONYM".equals(type)) {
        // Uses the bind-free public synonym listing only for an unfiltered PUBLIC list outside the
        // default schema on a non-XE database. These are the conditions under which
        // getCustomListQuery and its params pick SYNONYM_PUBLIC_NON_XE.
        retval = "PUBLIC".equals(criteria.getSchemaName()) 
                    && !ModelUtil.hasLength(criteria.getNameLike()) 
                    && !defaultSchema
                    && !isXE();
      } else if ("SEQUENCE".equals(type)) {
        // From version 120 sequences go through the custom query, which drops ISEQ$$ names.
        retval = (m_version >= 120);
      } else if ("DIRECTORY".equals(type)) {
        // Directories use the custom query only when the criteria ask for the user's own objects.
        // That query keeps directories with a privilege granted to the user.
        retval = criteria.isUserOnly();
      } else if ("TABLE".equals(type) || "TYPE".equals(type)) {
        // Tables and types always use their custom queries, which add the object-id lookups and
        // exclusions that the single-object query lacks.
        retval = true;
      }
    }
    return retval;
  }

  



  /**
   * Returns the list query for one type and throws IllegalStateException for a type it has no
   * branch for. Every inline text here is a copy of a constant above, so the constant and this
   * method must be edited together. The bind order must match getCustomListQueryParams called with
   * the same arguments.
   */
  public String getCustomListQuery(String type, boolean defaultSchema,
                                   DBObjectCriteria criteria)
    throws IllegalStateException {
    String query = null;
    
    // The Lite branch returns directly, after convertQuery fills any <type>, <table> and <owner>
    // tokens. The SCHEMA texts contain no tokens and pass through unchanged.
    if (m_isOlite) {
      if (type.equals("SCHEMA")) {
        if (criteria.isUserOnly())
          query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT USER, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DUAL ";
        else
          query = "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_USERS WHERE USERNAME LIKE ? ";
      }
      else if (OracleLite.isOLiteType(type)) {
        // Example for type SEQUENCE: convertQuery gives SEQUENCE_NAME, 'SEQUENCE' FROM
        // SYS.ALL_SEQUENCES WHERE SEQUENCE_OWNER = ?.
        query = "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_QUERY*/\n       <type>_NAME, '<type>', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.<table> \nWHERE <owner> = ? AND <type>_NAME LIKE ?";
      }
      else {
        // A Lite database asked for a type that OracleLite rejects stops here instead of returning
        // a query with unreplaced tokens.
        throw new IllegalStateException
        ("OLite custom query requested for unsupported type : " + type);
      }
      return convertQuery(query, type);
    }
    else // not OLITE
    if (type.equals("TABLE")) {
      // The SaaS text has two binds and the other text has eleven. getCustomListQueryParams makes
      // the same isSaaS check so that the params line up with the markers.
      query=   isSaaS() ? 
               "SELECT /*OracleDictionaryQueries.TABLE_ORACLE_QUERY_SAAS*/ \n      T.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = T.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM   SYS.ALL_ALL_TABLES T\nWHERE  T.OWNER = ?\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.NESTED = 'NO'\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\n" :
               "SELECT /*OracleDictionaryQueries.ALL_TABLE_ORACLE_QUERY*/\n       X.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = X.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = X.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM (\nSELECT T.TABLE_NAME, T.OWNER\nFROM   SYS.ALL_TABLES T\nWHERE  T.OWNER = ?\nAND    T.NESTED = 'NO'\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\nMINUS\nSELECT QT.QUEUE_TABLE, QT.OWNER\nFROM   SYS.ALL_QUEUE_TABLES QT\nWHERE  QT.OWNER = ?\nAND    QT.QUEUE_TABLE LIKE ?\nMINUS\nSELECT MV.MVIEW_NAME, MV.OWNER\nFROM   SYS.ALL_MVIEWS MV\nWHERE  MV.OWNER = ?\nAND    MV.MVIEW_NAME LIKE ?\nMINUS\nSELECT MVL.LOG_TABLE, MVL.LOG_OWNER\nFROM   SYS.ALL_SNAPSHOT_LOGS MVL\nWHERE  MVL.LOG_OWNER = ?\nAND    MVL.LOG_TABLE LIKE ?\nMINUS\nSELECT RU.TABLE_NAME, RU.OWNER\nFROM   SYS.ALL_TABLES RU\nWHERE  RU.TABLE_NAME LIKE 'RUPD%'\nAND    RU.TEMPORARY = 'Y'\nAND    RU.OWNER = ?\nAND    EXISTS (SELECT 1\n               FROM   SYS.ALL_TAB_COLUMNS ATC\n               WHERE  ATC.OWNER = RU.OWNER\n               AND    ATC.TABLE_NAME = RU.TABLE_NAME\n               AND    ATC.COLUMN_NAME = 'CHANGE_VECTOR$$')\n) X\nUNION ALL\nSELECT T.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = T.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM   SYS.ALL_OBJECT_TABLES T\nWHERE  T.OWNER = ?\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.NESTED = 'NO'\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\n";
          // the DROPPED column is only available from 10g on
          if (m_version >= 100) {
            // The marker removed here includes the trailing space, unlike getStandardListQuery.
            // Example: --10g AND T.DROPPED = 'NO' becomes AND T.DROPPED = 'NO'.
            query = query.replaceAll("--10g ", "");
          }
    }
   
    else if ("SYNONYM".equals(type) && !defaultSchema) {
          // PUBLIC synonyms on non-XE databases use the bind-free query. The params method returns
          // EMPTY_PARAMS for this same case.
          if ("PUBLIC".equals(criteria.getSchemaName()) &&
              !isXE())
            {
              query="SELECT /*OracleDictionaryQueries.ALL_SYNONYM_PUBLIC_NON_XE_QUERY*/\n       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME \nFROM   SYS.ALL_OBJECTS O\n,      SYS.ALL_SYNONYMS S\nWHERE  O.OWNER = 'PUBLIC'\nAND    S.OWNER = O.OWNER\nAND    S.SYNONYM_NAME = O.OBJECT_NAME\nAND    O.OBJECT_TYPE = 'SYNONYM'\nAND NOT EXISTS (SELECT 1\n                FROM   SYS.ALL_OBJECTS O2\n                WHERE  O2.OWNER = S.TABLE_OWNER\n                AND    O2.OBJECT_NAME = S.TABLE_NAME\n                AND    O2.OBJECT_TYPE = 'JAVA CLASS')";
            }
          else
            {
              // Covers other schemas, and PUBLIC on XE, with the owner and pattern binds.
              query = "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_OTHER_USER_QUERY*/\n       SYNONYM_NAME, 'SYNONYM' OBJECT_TYPE, NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM   SYS.ALL_SYNONYMS \nWHERE  OWNER = ?\nAND    SYNONYM_NAME LIKE ?";
            }
    }

  
    else if ("MATERIALIZED VIEW LOG".equals(type)) {
      // No materialized view log query is returned under SaaS. The method returns null even though
      // the params method still reports owner and pattern.
      if (isSaaS()) {
        query=null;
      } else if ( m_version <= 82)
       { 
        // At version 82 or below the logs are read from ALL_SNAPSHOT_LOGS. Above that,
        // ALL_MVIEW_LOGS is used.
        query ="SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_817_QUERY*/\n       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_SNAPSHOT_LOGS L\nWHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";
       }
      else
       {
        query ="SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_QUERY*/\n       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_MVIEW_LOGS L\nWHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";
       }
    }

    else if ("MATERIALIZED VIEW".equals(type)) {
      // SaaS again yields null for materialized views.
      if (isSaaS()) {
        query = null;
      } else {
      if (!defaultSchema)
        {
          // Outside the default schema the ALL_OBJECTS join is skipped, so object ids and DDL
          // times come back null.
          query = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_OTHER_USER_QUERY*/   MVIEW_NAME OBJECT_NAME, 'MATERIALIZED VIEW' OBJECT_TYPE,    NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_MVIEWS WHERE OWNER = ? AND MVIEW_NAME LIKE ?";
        }
      else
        {
          // In the default schema the view is joined to its ALL_OBJECTS row of type UNDEFINED to
          // get the object id and DDL time.
          query = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_ORACLE8i_QUERY*/\n       MV.MVIEW_NAME, 'MATERIALIZED VIEW', O.OBJECT_ID, O.LAST_DDL_TIME  FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O WHERE MV.OWNER = ? AND   MV.MVIEW_NAME LIKE ? AND   MV.OWNER = O.OWNER AND   MV.MVIEW_NAME = O.OBJECT_NAME AND   O.OBJECT_TYPE = 'UNDEFINED'";
        }
      }
    }

    else if ( "JAVA SOURCE".equals(type)
              || "JAVA CLASS".equals(type)
              || "JAVA RESOURCE".equals(type)) {
      // Has three binds, owner, name pattern and object type. The params method returns SCHEMA,
      // NAMEREF, ALL_TYPES for the Java types.
      query = "SELECT /*OracleDictionaryQueries.ALL_JAVA_QUERY*/\n   NVL(LONGNAME,OBJECT_NAME), OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM SYS.ALL_OBJECTS, JAVASNM WHERE OWNER = ? AND NVL(LONGNAME,OBJECT_NAME) LIKE ? AND OBJECT_TYPE = ? AND OBJECT_NAME = SHORT(+)";
     
    }

    else if ("DATABASE LINK".equals(type)) {
      // matches the link name either as given or with the global name's domain suffix appended
      query = "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_QUERY*/ DB_LINK\n,      ' DATABASE LINK '\n,      NULL OBJECT_ID \n,      NULL LAST_DDL_TIME \nFROM   SYS.ALL_DB_LINKS \n,      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n       ,       ? NAME \n       FROM    GLOBAL_NAME) GNAME\nWHERE  OWNER = ? \nAND   ( DB_LINK LIKE GNAME.NAME OR DB_LINK LIKE GNAME.NAME||GNAME.GNAME_SUFFIX )";
    }

    else if ( "RECYCLEBIN".equals(type)) {

      // With DBA views, DBA_RECYCLEBIN is filtered by owner. Otherwise the user's own recycle bin
      // is used.
      if (useDBAViews())
        {
          query = "SELECT /*OracleDictionaryQueries.DBA_RECYCLEBIN_QUERY*/\n       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DBA_RECYCLEBIN WHERE OWNER = ? AND OBJECT_NAME LIKE ? AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";
        }
      else
        {
          // the user's own recycle bin has no owner column, so the schema is compared as a literal
          query = "SELECT /*OracleDictionaryQueries.ALL_RECYCLEBIN_QUERY*/\n       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME FROM RECYCLEBIN WHERE '<SCHEMA>' = ? AND OBJECT_NAME LIKE ? AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";
          // The user name is put into the SQL as text, so single quotes are doubled first.
          // Example: O'NEIL becomes O''NEIL, which the literal '<SCHEMA>' then holds correctly.
          String userName = m_db.getUserName();
          query = query.replace("<SCHEMA>", userName == null ? null : userName.replace("'", "''"));
        }
        
    }
    
    else if ( "XML SCHEMA".equals(type)) {

      // The inner query packs object id and DDL time into ID_TIME as id_Julian-day-seconds. The
      // outer query splits it at '_'. Example: 4242_2459000123 gives OBJECT_ID 4242 and a date
      // parsed from 2459000123 with mask JSSSSS.
      query = "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_QUERY*/\n   a.SCHEMA_URL OBJECT_NAME\n,  'XML SCHEMA' OBJECT_TYPE\n,  to_number(SUBSTR(a.ID_TIME, 1, INSTR(a.ID_TIME,'_')-1)) OBJECT_ID\n,  to_date(SUBSTR(a.ID_TIME, INSTR(a.ID_TIME,'_')+1), 'JSSSSS') LAST_DDL_TIME\nFROM ( SELECT X.SCHEMA_URL\n       ,   ( SELECT O.OBJECT_ID||'_'||to_char(O.LAST_DDL_TIME,'JSSSSS')\n             FROM SYS.ALL_OBJECTS O \n             WHERE O.OWNER = 'XDB' \n             AND   O.OBJECT_NAME = X.INT_OBJNAME ) ID_TIME\n       FROM SYS.ALL_XML_SCHEMAS X \n       WHERE X.OWNER = ? AND X.SCHEMA_URL LIKE ? ) a ";
    }
   else if ("SCHEMA".equals(type)) {
      // This test comes before the privilege test, so a criteria with a database name always gets
      // the link form using OLD_CURRENT_USER.
      if ( criteria.isUserOnly() && criteria.getDatabaseName()!= null ) {
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DBLINK_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT SYS.DBMS_UTILITY.OLD_CURRENT_USER, 'SCHEMA', NULL OBJECT_ID, \nNULL LAST_DDL_TIME FROM SYS.DUAL ";
      }
      else if ( criteria.isUserOnly()
                && !((OracleDatabaseImpl)m_db).hasRole("DBA")
                && !((OracleDatabaseImpl)m_db).hasPrivilege("SELECT ANY TABLE") ) {
        // Casts to OracleDatabaseImpl to check the DBA role and the SELECT ANY TABLE privilege.
        // Users lacking both who ask for their own view get only granting schemas plus themselves.
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT USER, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DUAL ";
      }
      
      else
        {
          // Users with DBA or SELECT ANY TABLE, or callers not asking for user-only, get every
          // schema that matches the pattern.
          query = "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_USERS WHERE USERNAME LIKE ? ";
        }
    }
    
    else if ("DIRECTORY".equals(type))
      {
        // The text keeps SYS.ALL_TAB_PRIVS so that getQuery can rewrite it to the DBA view later.
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DIRECTORIES_QUERY*/        O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME FROM  SYS.ALL_OBJECTS O WHERE O.OWNER = ? AND O.OBJECT_TYPE = 'DIRECTORY' AND O.OBJECT_NAME LIKE ? AND EXISTS (SELECT 1             FROM   SYS.ALL_TAB_PRIVS TP             WHERE  TP.TABLE_NAME = O.OBJECT_NAME             AND    TP.TABLE_SCHEMA = O.OWNER             AND    TP.GRANTEE = USER) ";
        if (useDBAViews())
          {
            // The DBA privilege view names its owner column OWNER instead of TABLE_SCHEMA. When
            // getQuery will rewrite the view, the column reference is changed here to match.
            query = query.replace("TP.TABLE_SCHEMA","TP.OWNER");
          }
      }
     
    else if ("TABLESPACE".equals(type))
      {
        // Has one bind, the name pattern. The params method returns only NAMEREF for TABLESPACE.
        query = "SELECT /*OracleDictionaryQueries.USER_TABLESPACE_QUERY*/\n       TABLESPACE_NAME \n,      'TABLESPACE' OBJECT_TYPE \n,      NULL OBJECT_ID \n,      NULL LAST_DDL_TIME \nFROM   SYS.USER_TABLESPACES\nWHERE  TABLESPACE_NAME LIKE ?";
      }

    else if ("TYPE".equals(type))
      {
        // Object ids come from a scalar subquery on ALL_OBJECTS limited to rows without a
        // subobject name, so each type yields a single id.
        query = "SELECT /*OracleDictionaryQueries.ALL_TYPE_QUERY*/\nT.TYPE_NAME, 'TYPE' OBJECT_TYPE,\n( SELECT O.OBJECT_ID FROM SYS.ALL_OBJECTS O \n  WHERE O.OBJECT_TYPE = 'TYPE' AND O.OBJECT_NAME =  T.TYPE_NAME AND O.OWNER = T.OWNER AND   O.SUBOBJECT_NAME IS NULL ) OBJECT_ID, NULL LAST_DDL_TIME \n                  FROM   SYS.ALL_TYPES T\n                  WHERE  T.OWNER = ?                  AND T.TYPE_NAME LIKE ?";
      }

    // system-generated identity column sequences (ISEQ$$_) are left out
    else if ("SEQUENCE".equals(type))
      {
        // The two binds are the owner and the name pattern, and the type is fixed as SEQUENCE.
        query = "SELECT /*OracleDictionaryQueries.ALL_SEQUENCES_QUERY*/        OBJECT_NAME, OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM  SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = 'SEQUENCE' AND OBJECT_NAME LIKE ? AND OBJECT_NAME NOT LIKE 'ISEQ$$_%' ";
       }
    else
      {
        // Any type not handled above, including the Java types' siblings outside these branches,
        // ends here with IllegalStateException rather than a null query.
        throw new IllegalStateException("Custom query requested for unsupported type : " + type);
      }
    return query;
  }



  /**
   * Lists, in marker order, what fills each ? of getCustomListQuery for the same arguments. The
   * branch order matters: Java types are checked first and PUBLIC synonyms second, so those cases
   * never reach the generic branch.
   */
  public Params[] getCustomListQueryParams(String type, boolean defaultSchema,
                                           DBObjectCriteria criteria) {
    final Params[] parms;
    if ( "JAVA SOURCE".equals(type)
         || "JAVA CLASS".equals(type)
         || "JAVA RESOURCE".equals(type)) {
      // Java list queries bind the owner, the name pattern and the object type, in that order.
      parms = new Params[] {Params.SCHEMA, Params.NAMEREF,Params.ALL_TYPES };
    }
    else if ("PUBLIC".equals(criteria.getSchemaName())
             && "SYNONYM".equals(type)
             && !defaultSchema
             && !isXE()
             && !m_isOlite
             ) {

      // The PUBLIC synonym query has no markers, so no values are bound. This condition must stay
      // the same as the one that selects that query.
      parms=EMPTY_PARAMS;
    }
    else if ("DATABASE LINK".equals(type)) {
      // The link queries bind the name inside the inline view before the owner in the WHERE
      // clause, so NAMEREF comes first.
      parms = new Params[] {Params.NAMEREF, Params.SCHEMA};
    }
    else if ("TABLE".equals(type) && !m_isOlite && !isSaaS()) {
      // Eleven entries, in the order of TABLE_ORACLE_QUERY's markers: owner and pattern four
      // times, a single owner for the RUPD part, then owner and pattern for the object tables.
      parms = new Params[] {Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.NAMEREF,
                            Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.SCHEMA, Params.NAMEREF,
      };
    }
    else if ("SCHEMA".equals(type) || "TABLESPACE".equals(type))
      {
        // USER_TABLESPACES and the user list queries have no owner marker, so only the pattern is
        // bound.
        parms = new Params[] {Params.NAMEREF};
      }
    else
      {
        // Used by SaaS tables, synonyms of other schemas, materialized views, logs, recycle bin,
        // XML schemas, directories, types and sequences. Each of them binds owner then pattern.
        parms = new Params[] {Params.SCHEMA, Params.NAMEREF};
      }
    return parms;
  }

  /**
   * Every list query here returns the same four columns (name, type, object id, last DDL time),
   * which is what lets their results be combined.
   */
  public boolean canUnionListQueries() {
    return true;
  }


  /**
   * Placeholders in these queries are JDBC ? markers filled by the Params lists, not MessageFormat
   * arguments.
   */
  public boolean useMessageFormat() {
    return false;
  }

  /**
   * Returns a timestamp query only for the listed types, materialized views and their logs, and
   * null for any other type. All three queries bind owner, name and type, in that order.
   */
  public String getTimestampQueryByName(String type) {
    String retval = null;
    if ("TABLE".equals(type) || "VIEW".equals(type)
        ||  "PACKAGE".equals(type)
        ||  "FUNCTION".equals(type)
        ||  "PROCEDURE".equals(type)
        ||  "TYPE".equals(type)
        || "TRIGGER".equals(type)
        ||  "JAVA SOURCE".equals(type)
        ||  "PACKAGE BODY".equals(type)
        || "TYPE BODY".equals(type)
        ||  "INDEX".equals(type)
        ){
      // Binds owner, name and type against ALL_OBJECTS, and returns LAST_DDL_TIME.
      retval =  "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY*/\n       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
    }
    else if ("MATERIALIZED VIEW".equals(type)) {
      // Takes the later DDL time of the materialized view and its same-named table.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T ,    SYS.ALL_OBJECTS MV WHERE MV.OWNER = ? AND   MV.OBJECT_NAME = ? AND   MV.OBJECT_TYPE = ? AND   T.OWNER = MV.OWNER AND   T.OBJECT_TYPE = 'TABLE' AND   T.OBJECT_NAME = MV.OBJECT_NAME";
    }

    else if ("MATERIALIZED VIEW LOG".equals(type)) {
      // The type bind is compared with the literal 'MATERIALIZED VIEW LOG', so the query returns a
      // row only when that exact type is bound. The time is that of the log table found through
      // ALL_SNAPSHOT_LOGS for the given owner and master table.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY_MATERIALIZED_VIEW_LOG*/\n       SAO.LAST_DDL_TIME FROM SYS.ALL_OBJECTS SAO     ,SYS.ALL_SNAPSHOT_LOGS MVL\nWHERE SAO.OWNER = MVL.LOG_OWNER AND SAO.OBJECT_NAME = MVL.LOG_TABLE AND SAO.OBJECT_TYPE = 'TABLE' AND MVL.LOG_OWNER = ? AND MVL.MASTER = ? AND 'MATERIALIZED VIEW LOG' = ? ";
    }

    return retval;
  }



  /**
   * Returns the id-based timestamp query. Lite databases and extension types get null, and the
   * materialized view and version checks choose among the three texts.
   */
  @Override
  public String getTimestampQueryByID(String type) {
    String retval;
    // Extension types registered for Oracle Database at this version have no id-based timestamp
    // here.
    if (m_isOlite || isExtensionType(type)) {
      retval = null;
    }
    else if ("MATERIALIZED VIEW".equals(type)) {
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n" +
               "       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T ,    SYS.ALL_OBJECTS MV WHERE MV.OBJECT_ID = ? "+
               "AND   T.OWNER = MV.OWNER AND   T.OBJECT_TYPE = 'TABLE' AND   T.OBJECT_NAME = MV.OBJECT_NAME";
    }
    else if (m_version < 100) {
      // Below version 100 there is no recycle-bin check, since the 10g form below is the one that
      // reads RECYCLEBIN.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_QUERY*/\n" +
               "       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = ? ";
    }
    else {
      // From version 100, ids that appear as PURGE_OBJECT in the recycle bin give no row, so a
      // dropped object does not look current.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_10g_QUERY*/\n" +
               "       AO.LAST_DDL_TIME FROM SYS.ALL_OBJECTS AO WHERE AO.OBJECT_ID = ? "+
               "AND NOT EXISTS "+
               "( SELECT 1 FROM RECYCLEBIN RB "+
               "WHERE RB.PURGE_OBJECT = AO.OBJECT_ID)";
    }
    return retval;
  }

  @Override
  public String getUserNameQuery() {
    return null;
  }

  /**
   * Returns the same all-users text as the ALL_USERS_QUERY constant, with a single pattern bind.
   */
  @Override
  @Deprecated
  public String getSchemasQuery() {
    return "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', "+
           "NULL OBJECT_ID, NULL LAST_DDL_TIME "+
           "FROM SYS.ALL_USERS " +
           "WHERE USERNAME LIKE ? ";
  }

  /**
   * Chooses an existence query by type. Lite types are token-filled, Java and XML schema types use
   * their own views, and schemas and extension types get null. Everything else goes to ALL_OBJECTS
   * with owner, name and type binds.
   */
  @Override
  public String getExistsQuery(String type) {
    String retval;
    if (m_isOlite) {
      // Rejects a non-Lite type on a Lite database before convertQuery runs, so no query is built
      // for an unknown table.
      checkOLiteType(type);
      retval= convertQuery("SELECT /*OracleDictionaryQueries.ALL_EXISTS_OLITE_QUERY*/\n" +
                           "       <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME = ?", type);
    }
    else if (type.equals("JAVA SOURCE") ||
                  type.equals("JAVA CLASS") ||
                  type.equals("JAVA RESOURCE")) {
       retval= "SELECT /*OracleDictionaryQueries.ALL_EXISTS_JAVA_QUERY*/\n" +
               "       OBJECT_NAME FROM JAVASNM, SYS.ALL_OBJECTS WHERE OWNER = ? AND "+
               "OBJECT_NAME = SHORT(+) AND NVL(LONGNAME,OBJECT_NAME) = ? AND OBJECT_TYPE = ?";
    }
    else if (type.equals("XML SCHEMA")) {
      retval= "SELECT /*OracleDictionaryQueries.ALL_EXISTS_XML_SCHEMA_QUERY*/\n" +
              "       1 FROM SYS.ALL_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ? ";
    }
    else if (type.equals("DATABASE LINK")) {
      // queries the current database to find its global_name and handle
      // the case where one uses a database link to refer to itself, but
      // uses the connection params directly to connect to itself
      retval= "SELECT /*OracleDictionaryQueries.ALL_EXISTS_DBLINK_QUERY*/\n" +
              "       1 \n" +
              "FROM   SYS.ALL_DB_LINKS \n" +
              ",      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n" +
              "       ,       ? NAME \n" +
              "       FROM    GLOBAL_NAME) GNAME\n" +
              "WHERE OWNER = ? \n" +
              "AND   ( DB_LINK = GNAME.NAME OR DB_LINK = GNAME.NAME||GNAME.GNAME_SUFFIX )";
    } else if (type.equals("SCHEMA") || isExtensionType(type)) {
      retval = null;
    }
    else if (type.equals("TABLESPACE"))
    {
      // The only bind is the tablespace name, matching the NAMEREF-only params returned for
      // TABLESPACE.
      retval = "SELECT /*OracleDictionaryQueries.ALL_EXISTS_TABLESPACE_QUERY*/\n" +
              "       1 FROM SYS.USER_TABLESPACES\n" +
              "WHERE TABLESPACE_NAME = ? ";
    }
    else {
      retval= "SELECT /*OracleDictionaryQueries.ALL_EXISTS_QUERY*/\n" +
              "       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND "+
              "OBJECT_TYPE = ?";
    }
    return retval;
  }

  /**
   * The params must follow the branches of getExistsQuery. Lite and XML schema queries have two
   * markers, link queries bind name before owner, tablespaces have one marker, and all others bind
   * owner, name and type.
   */
  @Override
  public Params[] getExistsQueryParams(String type) {
    Params[] retval;
    if (m_isOlite || type.equals("XML SCHEMA")) {
      retval= new Params[] {Params.SCHEMA,
                            Params.NAMEREF};
    }
    else if (type.equals("DATABASE LINK")) {
      retval= new Params[] {Params.NAMEREF,
                            Params.SCHEMA};
    }
    else if (type.equals("TABLESPACE")) {
        retval= new Params[] {Params.NAMEREF};
    }
    else {
      retval= new Params[] {Params.SCHEMA,
                            Params.NAMEREF,
                            Params.ALL_TYPES};
    }
    return retval;
  }

  /**
   * Returns the query that lists names already taken in a type's namespace. INDEX and TRIGGER have
   * their own namespaces. Several other types have dedicated views. The remaining types share one
   * namespace built from the descriptor's type list, or from every Lite type.
   */
  @Override
  public String getNamespaceQuery(String type) {
    String retval;
    if ("INDEX".equals(type) || "TRIGGER".equals(type)) {
      // Example on a non-Lite database with type INDEX: convertQuery turns OBJECT_TYPE = '<type>'
      // into OBJECT_TYPE = 'INDEX'. On Lite the same call gives INDEX_NAME FROM SYS.ALL_INDEXES
      // WHERE OWNER = ?.
      String query = m_isOlite ?
                     "SELECT /*OracleDictionaryQueries.ALL_OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
                     "       <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ?" :
                     "SELECT /*OracleDictionaryQueries.ALL_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
                     "       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = '<type>'";
      retval= convertQuery(query, type);
    }
    else if("MATERIALIZED VIEW".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS WHERE  OWNER = ? AND    OBJECT_NAME LIKE ? AND    OBJECT_TYPE NOT IN ( 'TRIGGER', 'INDEX', 'TABLE' )";
    }
    else if ("CONSTRAINT".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_NAMESPACE_QUERY*/\n" +
                 "       CONSTRAINT_NAME FROM   SYS.ALL_CONSTRAINTS WHERE  OWNER = ? AND    CONSTRAINT_NAME LIKE ?";
    }
    else if("XML SCHEMA".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
                 "       SCHEMA_URL FROM   SYS.ALL_XML_SCHEMAS WHERE  OWNER = ? AND    SCHEMA_URL LIKE ?";
    }
    else if ("DATABASE LINK".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_NAMESPACE_QUERY*/\n" +
                 "       DB_LINK\n" +
                 "FROM   SYS.ALL_DB_LINKS\n" +
                 ",      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n" +
                 "       ,       ? NAME \n" +
                 "       FROM    GLOBAL_NAME) GNAME\n" +
                 "WHERE OWNER = ? \n" +
                 "AND   ( DB_LINK = GNAME.NAME OR DB_LINK = GNAME.NAME||GNAME.GNAME_SUFFIX )";
    }
    else if ("TABLESPACE".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_TABLESPACE_NAMESPACE_QUERY*/\n" +
                 "       TABLESPACE_NAME FROM SYS.USER_TABLESPACES\n" +
                 "WHERE TABLESPACE_NAME LIKE ? ";
    }
    else if ( m_isOlite) {
      // Called here so that an unsupported type fails before the union is built. The union itself
      // covers every Lite schema type, not just the one requested.
      checkOLiteType(type);
      // one query per Oracle Lite type, joined with UNION ALL
      retval = buildOLiteQuery("SELECT /*OracleDictionaryQueries.ALL_OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
                               "       <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ? ",
                               OracleLite.OLITE_SCHEMA_OBJECT_TYPES);
    }
    else {
        // The type list is filled in as literals, so this query binds only owner and name pattern.
        retval = replaceSchemaNamespaceTypes("SELECT /*OracleDictionaryQueries.ALL_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND   OBJECT_NAME LIKE ? AND   OBJECT_TYPE IN ( <types> )");
    }
    return retval;
  }

  /**
   * The Lite main namespace params repeat owner and pattern once per Lite type, in step with the
   * UNION ALL that buildOLiteQuery makes.
   */
  @Override
  public Params[] getNamespaceQueryParams(String type) {
    Params[] retval;
    if ("INDEX".equals(type)||
        "TRIGGER".equals(type)||
        "MATERIALIZED VIEW".equals(type)||
        "CONSTRAINT".equals(type)||
        "XML SCHEMA".equals(type)){
        retval = new Params[] {Params.SCHEMA,
                               Params.NAMEREF};
    }
    else if ("DATABASE LINK".equals(type)){
        retval = new Params[] {Params.NAMEREF,
                               Params.SCHEMA};
    }
    else if ("TABLESPACE".equals(type)){
        retval = new Params[] {Params.NAMEREF};
    }
    else if (m_isOlite) {
      checkOLiteType(type);
      retval = getOLiteMainNamespaceParams();
    }
    else {
      retval = new Params[] {Params.SCHEMA,
                             Params.NAMEREF};
    }
    return retval;
  }

  /**
   * Returns the query that reports which object already uses a given name. Each result row gives
   * the holder's name and type. Constraint validation reports the table or view that owns the
   * constraint.
   */
  @Override
  public String getValidateNamespaceQuery(String type) {
    String retval;
    if ("INDEX".equals(type)){
        retval = m_isOlite ?
                 convertQuery("SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_INDEX_NAMESPACE_QUERY*/\n" +
                              "       TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ?", type)
                 :
                 "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_INDEX_NAMESPACE_QUERY*/\n" +
                 "       TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES WHERE  OWNER = ? AND INDEX_NAME = ? ";
    }
    else if ("TRIGGER".equals(type)){
        retval = m_isOlite ?
                 convertQuery("SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
                              "       TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS WHERE  OWNER = ? AND TRIGGER_NAME = ? ", type)
                 :
                 "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TRIGGER_NAMESPACE_QUERY*/\n" +
                 "       TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS WHERE  OWNER = ? AND TRIGGER_NAME = ? ";
    }
    else if ("CONSTRAINT".equals(type)){
      // The UNION ALL covers constraints on tables and on views. Each branch binds owner and
      // constraint name, which is why the params repeat that pair.
      retval = "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_CONSTRAINT_NAMESPACE_QUERY*/\n" +
               "       T.TABLE_NAME, 'TABLE' FROM   SYS.ALL_CONSTRAINTS C, "+
                     "SYS.ALL_TABLES T WHERE  C.OWNER = T.OWNER AND    "+
                     "C.TABLE_NAME = T.TABLE_NAME AND    C.OWNER = ? AND    "+
                     "C.CONSTRAINT_NAME = ? UNION ALL SELECT V.VIEW_NAME, 'VIEW' "+
                     "FROM   SYS.ALL_CONSTRAINTS C, "+
                     "SYS.ALL_VIEWS V WHERE  C.OWNER = V.OWNER AND    "+
                     "C.TABLE_NAME = V.VIEW_NAME AND    C.OWNER = ? AND    "+
                     "C.CONSTRAINT_NAME = ?";
    }
    else if ("DATABASE LINK".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_DATABASE_LINK_NAMESPACE_QUERY*/\n" +
                 "       DB_LINK, 'DATABASE LINK' FROM   SYS.ALL_DB_LINKS WHERE  OWNER = ? AND    DB_LINK = ?";
    }
    else if ("XML SCHEMA".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_XML_SCHEMA_NAMESPACE_QUERY*/\n" +
                 "       SCHEMA_URL, 'XML SCHEMA' FROM   SYS.ALL_XML_SCHEMAS WHERE  OWNER = ? AND    SCHEMA_URL = ?";
    }
    else if ("TABLESPACE".equals(type)){
        // Tablespace validation compares with LIKE, so it shares the single pattern bind of the
        // namespace query.
        retval = "SELECT /*OracleDictionaryQueries.ALL_VALIDATE_TABLESPACE_NAMESPACE_QUERY*/\n" +
                 "       TABLESPACE_NAME, 'TABLESPACE' FROM SYS.USER_TABLESPACES WHERE TABLESPACE_NAME LIKE ? ";
    }
    else if("MATERIALIZED VIEW".equals(type)){
        retval = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS WHERE  OWNER = ? AND    OBJECT_NAME LIKE ? AND    OBJECT_TYPE NOT IN ( 'TRIGGER', 'INDEX', 'TABLE' )";
    }
    else if (m_isOlite) {
      checkOLiteType(type);
      // one query per Oracle Lite type, joined with UNION ALL
      retval = buildOLiteQuery("SELECT /*OracleDictionaryQueries.ALL_OLITE_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
                               "       <type>_NAME, '<type>' FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME = ? ",
                               OracleLite.OLITE_SCHEMA_OBJECT_TYPES);
    }
    else{
        // The bind pair is owner and exact name. The object types are quoted literals filled in by
        // replaceSchemaNamespaceTypes.
        retval = replaceSchemaNamespaceTypes("SELECT /*OracleDictionaryQueries.ALL_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS WHERE  OWNER = ? AND    OBJECT_NAME = ? AND    OBJECT_TYPE IN ( <types> )");
    }
    return retval;
  }

  /**
   * CONSTRAINT is tested first, because its query has two UNION ALL branches and needs owner and
   * name twice.
   */
  @Override
  public Params[] getValidateNamespaceQueryParams(String type) {
    Params[] retval;
    if ("CONSTRAINT".equals(type)){
        retval = new Params[] {Params.SCHEMA,
                               Params.NAMEREF,
                               Params.SCHEMA,
                               Params.NAMEREF};
    }
    else if ("INDEX".equals(type)||
             "TRIGGER".equals(type)||
             "MATERIALIZED VIEW".equals(type)||
             "XML SCHEMA".equals(type)||
             "DATABASE LINK".equals(type)){
        retval = new Params[] {Params.SCHEMA,
                               Params.NAMEREF};
    }
    else if ("TABLESPACE".equals(type)){
        retval = new Params[] {Params.NAMEREF};
    }
    else if (m_isOlite) {
      checkOLiteType(type);
      retval = getOLiteMainNamespaceParams();
    }
    else {
      retval = new Params[] {Params.SCHEMA,
                             Params.NAMEREF};
    }
    return retval;
  }

  /**
   * Returns null for links, XML schemas, tablespaces, anything Metadata does not treat as a schema
   * object, and extension types. Other types get a STATUS query.
   */
  @Override
  public String getObjectStatusQuery(String objectType) {
    String retval;
    if ("DATABASE LINK".equals(objectType)||
        "XML SCHEMA".equals(objectType)||
        "TABLESPACE".equals(objectType)||
        !Metadata.getInstance().isSchemaObject(objectType)||
        isExtensionType(objectType)) {
        retval= null;
    }
    else {
      retval = m_isOlite ?
               "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_STATUS_QUERY*/\n" +
               "       STATUS FROM SYS.<table> WHERE <owner> = ? AND <type>_NAME = ?" :
               "SELECT /*OracleDictionaryQueries.ALL_OBJECT_STATUS_QUERY*/\n" +
               "       STATUS FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME = ? AND "+
               "OBJECT_TYPE = ?";
    }
    return retval;
  }

  @Override
  public Params[] getObjectStatusQueryParams(String type) {
    // The Lite status text has two markers and the ALL_OBJECTS text has three, so the object type
    // is bound only for non-Lite databases.
    return m_isOlite ?
           new Params[] {Params.SCHEMA,
                         Params.NAMEREF} :
           new Params[] {Params.SCHEMA,
                         Params.NAMEREF,
                         Params.ALL_TYPES};
  }

  /**
   * Returns the id-based lookup. Java types are resolved through JAVASNM and XML schemas through
   * the XDB-owned object id. Extension types get null, and others split on version number 100.
   */
  @Override
  public String getObjectQueryByID(String type) {
    if ("JAVA SOURCE".equals(type) ||
     "JAVA CLASS".equals(type) ||
     "JAVA RESOURCE".equals(type)) {
      // JAVASNM maps short names to long Java names; NVL falls back to the
      // object name when there is no long name
      return "SELECT /*OracleDictionaryQueries.ALL_JAVA_BY_ID_QUERY*/\n" +
             "       O.OWNER, NVL(J.LONGNAME,O.OBJECT_NAME), O.LAST_DDL_TIME "+
             " FROM SYS.ALL_OBJECTS O, SYS.JAVASNM J "+
             " WHERE O.OBJECT_ID = ? AND O.OBJECT_NAME = J.SHORT(+)";
    }
    if ("XML SCHEMA".equals(type)) {
      // The id belongs to the XDB-owned object behind the schema, so the owner returned comes from
      // ALL_XML_SCHEMAS, not from ALL_OBJECTS.
      return "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_BY_ID_QUERY*/\n" +
             "       X.OWNER, X.SCHEMA_URL, O.LAST_DDL_TIME FROM SYS.ALL_XML_SCHEMAS X, SYS.ALL_OBJECTS O "+
             "WHERE O.OBJECT_ID = ? AND O.OWNER='XDB' AND O.OBJECT_NAME = X.INT_OBJNAME ";
    }
    if (isExtensionType(type)) {
      return null;
    }
    // From version 100 the lookup also skips ids held in the recycle bin, like
    // getTimestampQueryByID. Both texts bind id then type.
    return m_version < 100 ?
           "SELECT /*OracleDictionaryQueries.ALL_ORACLE_ID_QUERY*/\n" +
           "       OWNER, OBJECT_NAME, LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = ? AND OBJECT_TYPE = ?" :
           "SELECT /*OracleDictionaryQueries.ALL_ORACLE_ID_10G_QUERY*/\n" +
           "       AO.OWNER, AO.OBJECT_NAME, AO.LAST_DDL_TIME FROM "+
           "  SYS.ALL_OBJECTS AO WHERE"+
           "  AO.OBJECT_ID = ? AND OBJECT_TYPE = ? AND NOT EXISTS \n"+
           "   ( SELECT 1 FROM RECYCLEBIN RB \n"+
           "     WHERE RB.PURGE_OBJECT = AO.OBJECT_ID)";
  }

  /**
   * Java and XML schema types take their params from the superclass. All other types bind the
   * object id and then the type, matching OBJECT_ID = ? AND OBJECT_TYPE = ?.
   */
  @Override
  public Params[] getObjectQueryByIDParams(String type) {
    Params[] retval;
    if ("JAVA SOURCE".equals(type) ||
        "JAVA CLASS".equals(type) ||
        "JAVA RESOURCE".equals(type) ||
        "XML SCHEMA".equals(type)) {
        retval = super.getObjectQueryByIDParams(type);
    }
    else {
      retval = new Params[] {Params.IDENTIFIER,
                             Params.ALL_TYPES};
    }
    return retval;
  }

/** **************************************************************************
 *
 * Private helper methods
 */

  /**
   * Returns the parameters required for the main namespace query.
   */
  private Params[] getOLiteMainNamespaceParams() {
    // Allocates two entries per Lite type, one for each marker in the per-type namespace template.
    // The counts match only when buildOLiteQuery keeps every entry of OLITE_SCHEMA_OBJECT_TYPES.
    Params[] params = new Params [OracleLite.OLITE_SCHEMA_OBJECT_TYPES.length * 2];
    // The loop header has no increment because each pass moves i by two. Example: three types give
    // SCHEMA, NAMEREF, SCHEMA, NAMEREF, SCHEMA, NAMEREF.
    for (int i = 0; i < OracleLite.OLITE_SCHEMA_OBJECT_TYPES.length * 2;) {
      params[i++] = Params.SCHEMA;
      params[i++] = Params.NAMEREF;
    }
    return params;
  }

  /**
   * Fills the template once per type and joins the parts with UNION ALL. Types that OracleLite
   * rejects are skipped, and an empty array yields an empty string.
   */
  private String buildOLiteQuery (String queryTemplate, String[] types) {
    String query = "";
    for (int i=0; i<types.length; i++) {
      if (OracleLite.isOLiteType(types[i])) {
        // The separator is added only once the query already has text, so two types A and B give
        // partA UNION ALL partB with no leading UNION ALL.
        query = query +  (query.length() > 0  ? " UNION ALL " : "") + convertQuery(queryTemplate, types[i]);
      }
    }
    return query;
  }

  /**
   * <table> becomes ALL_ plus the type plus ES for INDEX or S otherwise, and <owner> becomes
   * SEQUENCE_OWNER only for SEQUENCE. Example: TRIGGER gives TRIGGER_NAME, SYS.ALL_TRIGGERS and
   * OWNER. replaceAll reads its arguments as regular expressions and replacements.
   */
  private String convertQuery (String query, String type) {
    return query.replaceAll("<type>", type)
                .replaceAll("<table>", "ALL_"+type+(type.equals("INDEX") ? "ES" :"S"))
                .replaceAll("<owner>", type.equals("SEQUENCE") ? "SEQUENCE_OWNER" : "OWNER");
  }

  /**
   * Asks the registry whether the type is an extension type for Oracle Database at this version.
   * Such types make the ID, timestamp, exists and status methods return null.
   */
  private boolean isExtensionType(String objectType) {
    return DBObjectRegistry.isExtensionType(objectType, "Oracle Database", m_version);
  }

  /**
   * Uses a list of querable namespace types in the database to replace the
   * <types> token and generate a valid query per schema environment.
   */
  private String replaceSchemaNamespaceTypes(String query) {
    // The descriptor is asked for the namespace types on every call. convertArrayToQuotedList
    // turns them into the text that replaces <types>, so the types are literals rather than binds.
    Collection<String> types = m_db.getDescriptor().listSchemaNamespaceTypes(m_db);
    String typesString = convertArrayToQuotedList(types.toArray(new String[types.size()]));
    return query.replace("<types>", typesString);
  }

  /**
   * Returns whether the system property oracle.javatools.db.cloud.saas is
   * set to true.
   */
  static boolean isSaaS(){
      // Boolean.getBoolean returns true only when the system property exists and equals "true",
      // ignoring case. The value is read on every call, so a property change takes effect at the
      // next query choice.
      return Boolean.getBoolean("oracle.javatools.db.cloud.saas");
  }
}
