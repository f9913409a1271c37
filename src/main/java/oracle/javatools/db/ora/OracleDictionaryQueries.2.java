package oracle.javatools.db.ora;
import oracle.javatools.db.dictionary.DictionaryQueries;

class OracleDictionaryQueries extends DictionaryQueries
{    
  /**
   * The newest variant of the table property query. Every TABLE_PROPERTIES query returns the same
   * leading columns, so one reader can consume any of them. This one adds five INMEMORY columns at
   * the end. Binds are owner then table name.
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
  
  static final String TABLE_PROPERTIES_ORACLE11_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, COMPRESSION,\n" +
          "       COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * COMPRESS_FOR is selected as a null literal under the same alias, so the result set keeps the
   * shape of the newer queries and readers that look it up by name get null.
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
   * COMPRESSION is also a null placeholder here, in addition to COMPRESS_FOR.
   */
  static final String TABLE_PROPERTIES_ORACLE9_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE9_QUERY(SYS.ALL_TABLES)*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, null COMPRESSION,\n" +
          "       null COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";
  
  static final String TABLE_PROPERTIES_ORACLE8_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_ORACLE8_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, null COMPRESSION,\n" +
          "       null COMPRESS_FOR, DEGREE, CACHE\n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * LOGGING, BUFFER_POOL and the compression columns are null placeholders, and DEGREE is the
   * constant 1 rather than a dictionary value.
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
   * Every column from FREELISTS onward is a null placeholder. Only the storage columns up to
   * PCT_INCREASE come from the dictionary.
   */
  static final String TABLE_PROPERTIES_OLITE_QUERY =
    "SELECT /*OracleDictionaryQueries.ALL_TABLE_PROPERTIES_OLITE_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       null FREELISTS, null FREELIST_GROUPS, null LOGGING,\n" +
          "       null BUFFER_POOL, null COMPRESSION, null COMPRESS_FOR, null DEGREE, null CACHE \n" +
        "FROM  SYS.ALL_TABLES\n" +
        "WHERE OWNER = ? AND TABLE_NAME = ?";

  static final String TABLE_EXTERNAL_TAB_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXTERNAL_TAB_QUERY*/\n" +
          "       TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, PROPERTY, \n" +
          "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_TABLES \n" +
      "where  OWNER = ? \n" +
      "and    TABLE_NAME = ? \n";

  /**
   * PROPERTY is replaced by an unnamed null. The column keeps its fifth position, so it can only
   * be read by index, not by the PROPERTY name.
   */
  static final String TABLE_EXTERNAL_TAB_ORACLE9i_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXTERNAL_TAB_ORACLE9i_QUERY*/\n" +
          "       TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, null, \n" +
          "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_TABLES \n" +
      "where  OWNER = ? \n" +
      "and    TABLE_NAME = ? \n";

  static final String TABLE_EXT_LOCATIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_EXT_LOCATIONS_QUERY*/\n" +
          "       LOCATION, DIRECTORY_OWNER, DIRECTORY_NAME \n" +
      "from   SYS.ALL_EXTERNAL_LOCATIONS \n" +
      "where  OWNER = ?\n" +
      "and    TABLE_NAME = ?\n";

  /**
   * PCT_USED is a null placeholder so the first ten columns line up with the table property
   * queries. Only the index with INDEX_TYPE 'IOT - TOP' for the given owner and table is matched.
   */
  static String TABLE_IOT_STORAGE_PROPERTIES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_IOT_STORAGE_PROPERTIES_QUERY*/\n" +
          "       TABLESPACE_NAME, PCT_FREE, null PCT_USED, INI_TRANS, MAX_TRANS,\n" +
          "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
          "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, TEMPORARY, DURATION\n" +
      "from  SYS.ALL_INDEXES \n" +
      "where OWNER = ? AND TABLE_NAME = ? AND INDEX_TYPE = 'IOT - TOP'";
  
  static String TABLE_IOT_INDEX_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_IOT_INDEX_QUERY*/\n" +
          "       PCT_THRESHOLD, PREFIX_LENGTH, INCLUDE_COLUMN\n" +
      "from   SYS.ALL_INDEXES\n" +
      "where  OWNER = ?\n" +
      "and    INDEX_NAME = ?";

  /**
   * The second bind is matched against IOT_NAME, so the rows returned are the tables attached to
   * that index-organized table, not the table itself. In LIKE, '_' matches any single character,
   * so 'IOT_%' matches IOT followed by at least one more character.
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
   * Returns the constant 1 once for each column whose data type is a type owned by the same owner
   * with a typecode ending in COLLECTION. Callers only need to know whether any row comes back.
   * Types owned by another schema are not matched.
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
   * Returns one row per partition key column, in key order. The partitioning and subpartitioning
   * types repeat on every row. Only key columns with object_type 'TABLE' are joined.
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
   * Same as the query above, plus ref_ptn_constraint_name as a fourth column.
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
   * The def_ columns are aliased to the plain table property names so the same storage reader can
   * be used. The literal 'DEFAULT', a freelist count of 0 and logging 'NONE' are all turned into
   * null, so callers see "not specified" rather than a placeholder value.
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
     * The same defaults mapping as for partitioned tables, but read from sys.all_part_indexes by
     * index name. PCT_USED is a null placeholder, matching the IOT storage query.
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
   * MIN_EXTENT and MAX_EXTENT are aliased to the plural names used by the other storage queries.
   * Rows come back in partition_position order, so the list matches the order in which the
   * partitions are defined.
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
   * Adds COMPRESSION and COMPRESS_FOR after HIGH_VALUE. The earlier columns keep the same
   * positions.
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
   * Adds the INMEMORY columns after COMPRESS_FOR.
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
   * NAME is the table partition name and LOB_SEGMENT_NAME is the LOB partition name. 'DEFAULT'
   * storage values become null. Rows are ordered by partition position, then column name, so all
   * LOBs of one partition are adjacent.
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
   * The same column layout as the LOB partition query, keyed by subpartition. LOB_PARTITION_NAME
   * is still the value exposed as LOB_SEGMENT_NAME.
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
   * Binds the owner against USER_NAME. DISTINCT removes duplicate template rows. Ordering is by
   * subpartition name, not position.
   */
  static final String TABLE_LOB_TEMPLATES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_LOB_TEMPLATES_QUERY*/\n" +
          "       distinct SUBPARTITION_NAME NAME, LOB_SEGMENT_NAME, TABLESPACE_NAME, LOB_COL_NAME COLUMN_NAME\n" +
      "from   SYS.ALL_LOB_TEMPLATES\n" +
      "where  /**/USER_NAME  = ?\n" +
      "and    TABLE_NAME = ?\n" +
      "order by SUBPARTITION_NAME";

  /**
   * Returns the subpartition key column names in key order. NAME is matched against the table
   * name.
   */
  static final String TABLE_SUBPARTITION_COLUMNS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_SUBPARTITION_COLUMNS_QUERY*/\n" +
          "       COLUMN_NAME\n" +
      "from   SYS.ALL_SUBPART_KEY_COLUMNS\n" +
      "where  OWNER = ?\n" +
      "and    NAME  = ?\n" +
      "order by COLUMN_POSITION";

  /**
   * Binds the owner against USER_NAME. Rows come back in template position order.
   */
  static final String TABLE_SUBPARTITION_TEMPLATES_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_SUBPARTITION_TEMPLATES_QUERY*/\n" +
          "       SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_BOUND\n" +
      "from   SYS.ALL_SUBPARTITION_TEMPLATES\n" +
      "where  /**/USER_NAME  = ?\n" +
      "and    TABLE_NAME = ?\n" +
      "order by SUBPARTITION_POSITION";

  /**
   * Ordered by partition name rather than partition position, so partitions come out
   * alphabetically. Subpartitions stay in position order within each partition.
   */
  static final String TABLE_PARTITION_LEVEL_SUBPARTITIONS_QUERY =
    "select /*OracleDictionaryQueries.ALL_TABLE_PARTITION_LEVEL_SUBPARTITIONS_QUERY*/\n" +
          "       PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE\n" +
      "from   SYS.ALL_TAB_SUBPARTITIONS\n" +
      "where  TABLE_OWNER = ?\n" +
      "and    TABLE_NAME  = ?\n" +
      "order by PARTITION_NAME, SUBPARTITION_POSITION";
  
  /**
   * Adds COMPRESSION and COMPRESS_FOR after HIGH_VALUE.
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
   * The INMEMORY columns here end with DUPLICATE before DISTRIBUTE, the reverse of the table and
   * partition queries, so read them by name rather than position.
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
}
