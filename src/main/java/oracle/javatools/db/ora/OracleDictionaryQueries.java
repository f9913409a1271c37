package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;

/*
 * Constant SQL query strings that read metadata from the Oracle data
 * dictionary, such as session parameters, time zones, tablespaces, tables
 * and table properties.
 */
class OracleDictionaryQueries extends DictionaryQueries
{

  /**
   * Returns NULL when the session has no open local transaction.
   */
  static final String LOCAL_TRANSACTION_QUERY = 
    "SELECT /*OracleDictionaryQueries.LOCAL_TRANSACTION_QUERY*/ " +
    "dbms_transaction.local_transaction_id FROM " 
    + "SYS." + "DUAL";
  
  static final String COMPATIBILITY_QUERY = "SELECT /*OracleDictionaryQueries.COMPATIBILITY_QUERY*/ " +
    "value FROM database_compatible_level";
  
  /**
   * Returns container id and name from the session context in one row.
   */
  static final String CONTAINER_QUERY = "SELECT /*OracleDictionaryQueries.CONTAINER_QUERY*/ " +
    "SYS_CONTEXT('USERENV','CON_ID') id," +
    "SYS_CONTEXT('USERENV','CON_NAME') name " +
    "FROM " + "SYS." + "DUAL";

  /**
   * Lists only the current user's permanent tablespaces. Temporary and undo tablespaces are
   * excluded.
   */
  static final String QUERY_TABLESPACES = "SELECT /*OracleDictionaryQueries.QUERY_TABLESPACES*/ " +
    "TABLESPACE_NAME FROM " + "SYS." + "USER_TABLESPACES " + 
    "WHERE CONTENTS = 'PERMANENT'";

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
   * Derives a numeric character set id from the database NLS_CHARACTERSET and returns it as text
   * under the name NLS_CHARSET_ID, matching the parameter/value shape of the other NLS queries.
   */
  static final String NLS_CHARSET_ID_QUERY = "select /*OracleDictionaryQueries.NLS_CHARSET_ID_QUERY*/\n"
      + "     'NLS_CHARSET_ID' parameter, to_char(/**/NLS_CHARSET_ID(charset.value)) value\n"
      + "from (select value\n"
      + "      from " + "sys." + "nls_database_parameters\n"
      + "      where parameter = 'NLS_CHARACTERSET') charset \n";

  /**
   * Returns database-level NLS parameters that have no session-level row of the same name, so
   * merging this with NLS_SESSION_PARAMS_QUERY gives each parameter only once. NLS_CHARACTERSET is
   * left out because NLS_CHARACTERSET_QUERY supplies it.
   */
  static final String NLS_OTHER_DATABASE_PARAMS_QUERY = "select /*OracleDictionaryQueries.NLS_OTHER_DATABASE_PARAMS_QUERY*/\n"
      + "       d.parameter, d.value \n"
      + "from  " + "sys." + "nls_database_parameters d \n"
      + "where not exists (select 1 from " + "sys." + "nls_session_parameters s2 \n"
      + "                  where   s2.parameter = d.parameter) \n"
      + "and   d.parameter != 'NLS_CHARACTERSET'";

  static final String DB_TIMEZONE_QUERY = "select /*OracleDictionaryQueries.DB_TIMEZONE_QUERY*/\n"
      + "       'DB_TIMEZONE' parameter,  DBTIMEZONE value \n"
      + "from  " + "sys." + "dual";

  static final String SESSION_TIMEZONE_QUERY = "select /*OracleDictionaryQueries.SESSION_TIMEZONE_QUERY*/\n"
      + "       'SESSION_TIMEZONE' parameter,  SESSIONTIMEZONE value \n"
      + "from  " + "sys." + "dual";

  static final String SESSION_TIMEZONE_OFFSET_QUERY = "select /*OracleDictionaryQueries.SESSION_TIMEZONE_OFFSET_QUERY*/\n"
      + "       'SESSION_TIMEZONE_OFFSET' parameter,  TZ_OFFSET(SESSIONTIMEZONE) value \n"
      + "from  " + "sys." + "dual";

  /**
   * The "<LINK>" marker must be replaced with a database link name before the statement is run.
   * The call then runs on the remote side of that link.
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
   * Same filter as ORACLE_OBJECT_QUERY, including the "<types>" marker to be filled in before use,
   * but without the queue table exclusion, so AQ$ objects tied to queue tables are listed too.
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
   * The "<types>" marker inside IN (...) has to be replaced with a list of quoted object types
   * before the text is prepared, since a single bind parameter cannot stand for a list. The two ?
   * parameters are owner and a LIKE name pattern. Unlike the SAAS variant, the last block drops
   * AQ$ objects that belong to a queue table in the same owner, such as AQ$QT, AQ$QT_X or AQ$_QT_X
   * for a queue table QT.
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
   * Lists public synonyms but drops those whose target is a JAVA CLASS object. Takes no bind
   * parameters.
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
   * Returns the same four-column shape as the object queries, with NULL id and DDL time, so
   * results can be read by the same code. Binds owner and a LIKE name pattern.
   */
  final static String SYNONYM_OTHER_USER_QUERY = "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_OTHER_USER_QUERY*/\n"
      + "       SYNONYM_NAME, 'SYNONYM' OBJECT_TYPE, NULL OBJECT_ID, NULL LAST_DDL_TIME \n"
      + "FROM   " + "SYS." + "ALL_SYNONYMS \n"
      + "WHERE  OWNER = ?\n"
      + "AND    SYNONYM_NAME LIKE ?";

  /**
   * Returns the four-column object shape with NULL id and DDL time. Binds one LIKE pattern for the
   * tablespace name and lists only the current user's tablespaces.
   */
  final static String TABLESPACE_QUERY = "SELECT /*OracleDictionaryQueries.USER_TABLESPACE_QUERY*/\n"
      + "       TABLESPACE_NAME \n"
      + ",      'TABLESPACE' OBJECT_TYPE \n"
      + ",      NULL OBJECT_ID \n"
      + ",      NULL LAST_DDL_TIME \n"
      + "FROM   " + "SYS." + "USER_TABLESPACES\n"
      + "WHERE  TABLESPACE_NAME LIKE ?";

  /**
   * Binds fourteen parameters in this order: owner and name pattern for ALL_TABLES, queue tables,
   * materialized views and snapshot logs, then owner alone for the RUPD% check, then owner and
   * name pattern for object tables. Adding or removing a MINUS branch shifts every later bind
   * index.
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
   * Reads SYS.ALL_ALL_TABLES in one pass instead of the MINUS and UNION ALL chain, so queue
   * tables, materialized view containers, log tables and RUPD% tables are not removed here. Binds
   * only owner and name pattern, two parameters against fourteen in the full query.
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
   * Reads a DBA_ view, so it needs privileges on that view. Binds the tablespace name.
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
 * Must return columns in the same order and count as the 12c query minus the five trailing
 * In-Memory columns, so readers can use the same column positions for the shared part.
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
   * Selects NULL in the COMPRESS_FOR position so the result keeps the same column positions as the
   * 11g query.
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
   * Uses NULL for BIGFILE, COMPRESS_FOR and RETENTION, keeping every column position equal to the
   * 10g query so one reader can handle all versions.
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
   * Returns the same six columns as TABLE_TYPE_QUERY with constant 'N' for TEMPORARY and NULL for
   * DURATION and EXTERNAL_TAB, so one reader handles both queries.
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
  
}
