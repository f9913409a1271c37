package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;

/*
 * SQL query string constants that read table, column, constraint, comment and materialized
 * view metadata from the Oracle data dictionary for different Oracle versions.
 */
class OracleDictionaryQueries extends DictionaryQueries {
    /**
     * Bind order is the user, the table name for the segment subquery, then owner and table name.
     * Segment storage is read from USER_SEGMENTS, so PS columns are null unless the connected user
     * owns the LOBs. Partitioned tables are excluded, and the outer join keeps LOBs that have no
     * matching segment row.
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
     * All column queries return the same 16 columns in the same order, with null where a version
     * has no value, so one reader can handle every version by position. The LEFT JOIN keeps
     * columns that have no comment row. Hidden columns are skipped, and rows follow COLUMN_ID.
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
     * The comment is read by a scalar subquery, so a column with no comment row is still returned.
     * The identity and default-on-null positions are null here.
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
     * The inner join to ALL_COL_COMMENTS drops any column that has no row in that view.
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
     * CHAR_COL_DECL_LENGTH sits in the char-length position, and the char-used column is null.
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
     * DATA_LENGTH is repeated in the char-length position to keep the 16-column layout.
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
     * DATA_TYPE_OWNER is null here. Some fragments end without a newline, but the spaces around
     * them keep the tokens apart.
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
     * The outer joins (+) keep columns that have no comment row, unlike the version 7 to 8i
     * queries.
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
     * Returns one row per constraint column, ordered by B.POSITION; the outer join still gives one
     * row with a null COLUMN_NAME for a constraint that has no column rows. ref_relation_info is
     * built as the object type and id, then '#', then the table name, such as "TABLE" followed by
     * the id, then "#DEPT"; it is null when there is no referenced constraint.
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
     * Returns one row per constraint; its columns are folded into concatcols, ordered by POSITION
     * and joined with ';', with any ';' inside a column name doubled to ';;'. Example: columns A;B
     * and C give "A;;B;C". A reader must split only on a single ';' and turn ';;' back into ';'.
     * The column order matches CONSTRAINT_ENTERPRISE_QUERY, so a result-set reader can read both
     * shapes by position.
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
     * Gives the same column layout as the enterprise query, with fixed values where this
     * dictionary has no data: the GENERATED literal, null index fields and null deferral flags.
     * ref_relation_info here is "TABLE#name" or "VIEW#name" with no object id, and the inner join
     * drops constraints that have no column rows.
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
     * TABLE_TYPE is bound as the third parameter, so tables and views are looked up separately.
     */
    static final String TABLE_COMMENT_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_TABLE_COMMENT_QUERY*/\n" +
        "       COMMENTS FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?";

    static final String MVIEW_COMMENT_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_COMMENT_QUERY*/\n" +
        "       COMMENTS FROM SYS.ALL_MVIEW_COMMENTS WHERE OWNER = ? AND MVIEW_NAME = ?";

    /**
     * Bind parameters are owner, parent table and parent column. TRIM removes padding from
     * RETURN_TYPE before it is compared or displayed.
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
     * Returns one row for an existing column even when it has no LOB, with SEGMENT_NAME null;
     * returns no rows only when the column does not exist.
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
     * Returns rows only for REF columns that have a scope table.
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
    
    static final String MVIEW_QUERY_QUERY = 
        "SELECT /*OracleDictionaryQueries.ALL_MVIEW_QUERY_QUERY*/\n" +
        "       A.QUERY\n" +
        "FROM SYS.ALL_MVIEWS A\n" +
        "WHERE A.OWNER = ? AND A.MVIEW_NAME = ? \n";
    
    /**
     * Bind order is table name first, then owner, the reverse of most queries here. The subquery
     * must return at most one index, the one behind the primary key; more than one row causes an
     * error. PCT_USED is always null.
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
}
