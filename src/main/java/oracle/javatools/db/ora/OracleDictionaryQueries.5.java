package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;

/**
 * SQL query string constants used to read Oracle data dictionary metadata for
 * indexes, XML schemas, triggers, timestamps, users, directories, sequences,
 * privileges and existence checks.
 */
class OracleDictionaryQueries extends DictionaryQueries {
    
   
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
   * Lists index columns in position order within each index. col_expr_exists is 1 when the
   * position holds an expression from ALL_IND_EXPRESSIONS, and null otherwise. Bind #1 = table
   * owner, #2 = table name.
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
   * Same column layout as the index column query, with a constant NULL descend and 0 for
   * col_expr_exists, so readers of either query see five columns. Bind #1 = table owner, #2 =
   * table name.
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
   * Bind #1 = owner, #2 = directory name.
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
   * Returns the source lines of row-level insert triggers on the given table whose text contains
   * the <<COLUMN_SEQUENCES>> marker, ordered by trigger name then line so each trigger's text can
   * be rebuilt by concatenation. The trigger must be owned by the table owner. Bind #1 = owner, #2
   * = table name.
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
   * Lists triggers on a base object. For DATABASE triggers, the owner filter is skipped. For
   * SCHEMA and DATABASE triggers, the table name must be null, and the name pattern bind is still
   * required but ignored. Bind #1 = base object type, #2 = table owner, #3 = table name LIKE
   * pattern.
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
     * Returns the later of the materialized view's DDL time and that of its container table of the
     * same owner and name, so a change to either counts as a change. Bind #1 = materialized view
     * object id. The query yields no row when no table of that name exists for the owner.
     */
    static final String TIMESTAMP_BY_ID_MVIEW_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n" +
        "       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T " +
        ",    SYS.ALL_OBJECTS MV WHERE MV.OBJECT_ID = ? " +       
        "AND   T.OWNER = MV.OWNER " + 
        "AND   T.OBJECT_TYPE = 'TABLE' " +
        "AND   T.OBJECT_NAME = MV.OBJECT_NAME";
        
        
    /**
     * Like the plain lookup by object id, but returns no row when the object is in the recycle bin
     * as a purge object, so a dropped object is not reported with a timestamp. Bind #1 = object
     * id.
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
     * Same result as the by-id materialized view timestamp query, but located by name. Bind #1 =
     * owner, #2 = object name, #3 = object type.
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
     * Lists users owning at least one object privilege received by the session and matching the
     * pattern. The UNION always adds the session user, even when no name matches, and removes
     * duplicates. Bind #1 = user name LIKE pattern.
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
     * Same as the visible users query, but the always-added row is DBMS_UTILITY.OLD_CURRENT_USER
     * instead of USER. Bind #1 = user name LIKE pattern.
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
     * Lists directories of an owner matching the pattern, keeping only those on which the session
     * user holds a direct grant. Bind #1 = owner, #2 = name LIKE pattern.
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
     * Lists sequences matching the pattern, excluding those named ISEQ$$_*. Note that the '_' is
     * itself a LIKE wildcard here. Bind #1 = owner, #2 = name LIKE pattern.
     */
    private static final String SEQUENCE_QUERY =
         "SELECT /*OracleDictionaryQueries.ALL_SEQUENCES_QUERY*/       " +
         " OBJECT_NAME, OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM " +
         " SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = 'SEQUENCE'" +
         " AND OBJECT_NAME LIKE ? AND OBJECT_NAME NOT LIKE 'ISEQ$$_%' ";
      
    /**
     * System privileges enabled in the current session. No binds.
     */
    static final String PRIVS_QUERY =
       "SELECT /*OracleDictionaryQueries.ALL_PRIVS_QUERY*/\n" +
       "       PRIVILEGE FROM SYS.SESSION_PRIVS";
    
    /**
     * Roles enabled in the current session. No binds.
     */
    static final String ROLES_QUERY =
       "SELECT /*OracleDictionaryQueries.ALL_ROLES_QUERY*/\n" +
       "       ROLE FROM SYS.SESSION_ROLES";
    
    
    /**
     * Reads the Partitioning option value from V$OPTION, which requires access to that view. No
     * binds.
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
     * Returns a row only when the object exists. Bind #1 = owner, #2 = name, #3 = object type.
     */
    private static final String EXISTS_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_EXISTS_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";
    
    /**
     * Resolves Java object names through the JAVASNM short-name mapping with an outer join. When
     * no mapping exists, the object name itself is compared, so both short and long names match.
     * Bind #1 = owner, #2 = full name, #3 = object type.
     */
    private static final String EXISTS_JAVA_QUERY =
            "SELECT /*OracleDictionaryQueries.ALL_EXISTS_JAVA_QUERY*/\n" +
            "       OBJECT_NAME FROM JAVASNM, SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = SHORT(+) AND NVL(LONGNAME,OBJECT_NAME) = ? AND OBJECT_TYPE = ?";
            
            
    /**
     * Bind #1 = owner, #2 = schema URL, matched exactly rather than as a pattern.
     */
    private static final String EXISTS_XML_SCHEMA_QUERY =
        "SELECT /*OracleDictionaryQueries.ALL_EXISTS_XML_SCHEMA_QUERY*/\n" +
        "       1 FROM SYS.ALL_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ? ";
        
    /**
     * Matches a database link either by the bare name or by the name plus the global name suffix
     * from the first '.' onward. For example, with global name DB1.EXAMPLE.COM and name X, both X
     * and X.EXAMPLE.COM match. The name is bound first, because its placeholder comes before the
     * owner. Bind #1 = link name, #2 = owner.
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
     * Only tablespaces listed in USER_TABLESPACES are found, so there is no owner bind. Bind #1 =
     * tablespace name.
     */
    private static final String EXISTS_TABLESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_EXISTS_TABLESPACE_QUERY*/\n" +
    		"       1 FROM SYS.USER_TABLESPACES\n" +
    		"WHERE TABLESPACE_NAME = ? ";
     
    /**
     * The <types> token must be replaced with a quoted, comma-separated type list before
     * execution. Bind #1 = owner, #2 = name LIKE pattern.
     */
    private static final String MAIN_OBJECT_NAMESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND   OBJECT_NAME LIKE ? AND   OBJECT_TYPE IN ( <types> )";
    
    /**
     * The <type> token must be replaced with a single object type before execution. Bind #1 =
     * owner, #2 = name LIKE pattern.
     */
    private static final String INDIVIDUAL_OBJECT_NAMESPACE_QUERY =
    		"SELECT /*OracleDictionaryQueries.ALL_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
    		"       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = '<type>'";

}
