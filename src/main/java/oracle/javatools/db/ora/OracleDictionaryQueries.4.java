package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;

/**
 * SQL for dictionary queries.
 */
class OracleDictionaryQueries extends DictionaryQueries {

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
   * Returns the TYPECODE of one type, with COLLTYPE from ALL_COLL_TYPES. COLLTYPE is NULL when the
   * type has no row there. The scalar subquery must yield at most one row per owner and type name,
   * or the statement fails at run time. Binds are owner, then type name.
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
   * Source lines come back ordered by LINE, so they can be joined in order to rebuild the trigger
   * text. Binds are owner, then trigger name.
   */
  static final String TRIGGER_SOURCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_TRIGGER_SOURCE_QUERY*/\n" +
      "       TEXT FROM SYS.ALL_SOURCE WHERE TYPE = 'TRIGGER' AND OWNER = ? AND NAME = ? ORDER BY LINE";

  /**
   * Built once at class initialization from TRIGGER_SOURCE_QUERY. String.replaceFirst reads its
   * first argument as a regular expression, so '/', '*' and '.' in it follow regex rules. It
   * returns the text unchanged when nothing matches.
   */
  static final String TRIGGER_PROPS_ORACLE8_QUERY =
      TRIGGER_SOURCE_QUERY.replaceFirst(
          "A /*OracleDictionaryQueries.ALL_TRIGGER_PROPS_ORACLE8_QUERY*/\n      .BASE_OBJECT_TYPE",
          "'TABLE'");

  /** Returns text of view. */
  static final String VIEW_TEXT_QUERY = 
      "SELECT /*OracleDictionaryQueries.ALL_VIEW_TEXT_QUERY*/\n       TEXT_LENGTH, TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?";
  
  /**
   * Owner, name and DDL time of an object, looked up by id and object type. Binds are id, then
   * type. Unlike ORACLE_ID_10g_QUERY, it does not leave out objects that sit in the recycle bin.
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
      "         AND OBJECT_TYPE NOT LIKE '% SUBPARTITION' ), NULL) REF_ID_TYPE \n" +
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
   * Columns come in a fixed order: min, max, increment, cycle flag, order flag, cache size, last
   * number. OLITE_SEQUENCE_QUERY mirrors that order. Binds are owner, then sequence name.
   */
  static final String ORACLE_SEQUENCE_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_ORACLE_SEQUENCE_QUERY*/\n" +
      "       MIN_VALUE, MAX_VALUE, INCREMENT_BY, CYCLE_FLAG, "+
      "ORDER_FLAG, CACHE_SIZE, LAST_NUMBER FROM SYS.ALL_SEQUENCES S "+
      "WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ? ";

  /**
   * Keeps the seven columns of ORACLE_SEQUENCE_QUERY in the same order, filling the ones this
   * dictionary lacks with NULL. That lets the same result reader handle both. The trailing four
   * values are always null.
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
   * Details of one recycle bin entry, looked up by its system-generated OBJECT_NAME, in the
   * current user's bin. It returns no row when the entry can be neither purged nor undropped. It
   * can return several rows, one per partition, when PARTITION_NAME is set.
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
   * The first bind is compared with the literal '<SCHEMA>', so rows only come back when the caller
   * passes exactly that text. RECYCLEBIN holds only the current user's objects, so there is no
   * owner column to filter on. Entries that can be neither purged nor undropped are left out.
   */
  static final String RECYCLEBIN_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_RECYCLEBIN_QUERY*/\n" +
      "       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, "+
      "NULL LAST_DDL_TIME FROM RECYCLEBIN WHERE '<SCHEMA>' = ? "+
      "AND OBJECT_NAME LIKE ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * Same column layout as RECYCLEBIN_QUERY, but read from DBA_RECYCLEBIN, which needs DBA view
   * access. That view is filtered by a real owner bind.
   */
  static final String DBA_RECYCLEBIN_QUERY =
      "SELECT /*OracleDictionaryQueries.DBA_RECYCLEBIN_QUERY*/\n" +
      "       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME "+
      "FROM SYS.DBA_RECYCLEBIN WHERE OWNER = ? "+
      "AND OBJECT_NAME LIKE ? "+
      "AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";

  /**
   * Binds run in text order: the first ? is the link name pattern, used with LIKE, and the second
   * is the owner. A link matches by the bare name or by the name plus the domain suffix of
   * GLOBAL_NAME. The suffix is everything from the first dot, so 'DB1.EXAMPLE.COM' gives
   * '.EXAMPLE.COM'. With no dot, INSTR returns 0 and SUBSTR from 0 starts at 1, so the suffix is
   * the whole global name. The type column is ' DATABASE LINK ', with its spaces, and readers
   * compare against that exact text.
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
   * Table name, owner and type of the object an index is built on. Binds are index owner, then
   * index name. It returns no row when the index is not visible in ALL_INDEXES.
   */
  static final String INDEX_TAB_QUERY =
      "SELECT /*OracleDictionaryQueries.ALL_INDEX_TAB_QUERY*/\n" +
      "       TABLE_NAME, TABLE_OWNER, TABLE_TYPE FROM SYS.ALL_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?";
  
}
