package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectCriteria;
import oracle.javatools.db.dictionary.DictionaryQueries;

/**
 * Supplies the Oracle dictionary SQL for listing objects by type, together with the bind order
 * each query expects.
 */
class OracleDictionaryQueries extends DictionaryQueries {

  private final int m_version;
  private final BaseOracleDatabase m_db;
  private final boolean m_isOlite;

  /**
   * Returns the list query for a type, or null for materialized views and their logs under SaaS.
   * Each query yields name, type, object id and last DDL time, in that order. An unsupported type
   * throws IllegalStateException.
   */
  public String getCustomListQuery(String type, boolean defaultSchema,
                                   DBObjectCriteria criteria)
    throws IllegalStateException {
    String query = null;
    
    if (m_isOlite) {
      if (type.equals("SCHEMA")) {
        if (criteria.isUserOnly())
          query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT USER, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DUAL ";
        else
          query = "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_USERS WHERE USERNAME LIKE ? ";
      }
      else if (OracleLite.isOLiteType(type)) {
        // The <type>, <table> and <owner> markers are filled in by convertQuery for the given
        // OLite type.
        query = "SELECT /*OracleDictionaryQueries.ALL_OLITE_OBJECT_QUERY*/\n       <type>_NAME, '<type>', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.<table> \nWHERE <owner> = ? AND <type>_NAME LIKE ?";
      }
      else {
        // Only schemas and the OLite types are listed on OLite.
        throw new IllegalStateException
        ("OLite custom query requested for unsupported type : " + type);
      }
      return convertQuery(query, type);
    }
    else // not OLITE
    if (type.equals("TABLE")) {
      query=   isSaaS() ? 
               "SELECT /*OracleDictionaryQueries.TABLE_ORACLE_QUERY_SAAS*/ \n      T.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = T.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM   SYS.ALL_ALL_TABLES T\nWHERE  T.OWNER = ?\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.NESTED = 'NO'\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\n" :
               "SELECT /*OracleDictionaryQueries.ALL_TABLE_ORACLE_QUERY*/\n       X.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = X.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = X.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM (\nSELECT T.TABLE_NAME, T.OWNER\nFROM   SYS.ALL_TABLES T\nWHERE  T.OWNER = ?\nAND    T.NESTED = 'NO'\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\nMINUS\nSELECT QT.QUEUE_TABLE, QT.OWNER\nFROM   SYS.ALL_QUEUE_TABLES QT\nWHERE  QT.OWNER = ?\nAND    QT.QUEUE_TABLE LIKE ?\nMINUS\nSELECT MV.MVIEW_NAME, MV.OWNER\nFROM   SYS.ALL_MVIEWS MV\nWHERE  MV.OWNER = ?\nAND    MV.MVIEW_NAME LIKE ?\nMINUS\nSELECT MVL.LOG_TABLE, MVL.LOG_OWNER\nFROM   SYS.ALL_SNAPSHOT_LOGS MVL\nWHERE  MVL.LOG_OWNER = ?\nAND    MVL.LOG_TABLE LIKE ?\nMINUS\nSELECT RU.TABLE_NAME, RU.OWNER\nFROM   SYS.ALL_TABLES RU\nWHERE  RU.TABLE_NAME LIKE 'RUPD%'\nAND    RU.TEMPORARY = 'Y'\nAND    RU.OWNER = ?\nAND    EXISTS (SELECT 1\n               FROM   SYS.ALL_TAB_COLUMNS ATC\n               WHERE  ATC.OWNER = RU.OWNER\n               AND    ATC.TABLE_NAME = RU.TABLE_NAME\n               AND    ATC.COLUMN_NAME = 'CHANGE_VECTOR$$')\n) X\nUNION ALL\nSELECT T.TABLE_NAME\n,     'TABLE' OBJECT_TYPE\n,     (SELECT O.OBJECT_ID\n       FROM   SYS.ALL_OBJECTS O\n       WHERE  O.OWNER = T.OWNER\n       AND O.OBJECT_TYPE = 'TABLE'\n       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID\n,      NULL LAST_DDL_TIME\nFROM   SYS.ALL_OBJECT_TABLES T\nWHERE  T.OWNER = ?\nAND    T.TABLE_NAME LIKE ?\nAND    T.IOT_NAME IS NULL\nAND    T.NESTED = 'NO'\nAND    T.SECONDARY = 'N'\n--10g AND    T.DROPPED = 'NO'\n";
          // the DROPPED column is only available from 10g on
          if (m_version >= 100) {
            // Uncommenting the marker turns on the DROPPED filter, which keeps recycle bin tables
            // out of the list; before version 100 the marker stays a SQL comment.
            query = query.replaceAll("--10g ", "");
          }
    }
   
    else if ("SYNONYM".equals(type) && !defaultSchema) {
          // Public synonyms that point at Java classes are left out. This query takes no binds;
          // see getCustomListQueryParams.
          if ("PUBLIC".equals(criteria.getSchemaName()) &&
              !isXE())
            {
              query="SELECT /*OracleDictionaryQueries.ALL_SYNONYM_PUBLIC_NON_XE_QUERY*/\n       O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME \nFROM   SYS.ALL_OBJECTS O\n,      SYS.ALL_SYNONYMS S\nWHERE  O.OWNER = 'PUBLIC'\nAND    S.OWNER = O.OWNER\nAND    S.SYNONYM_NAME = O.OBJECT_NAME\nAND    O.OBJECT_TYPE = 'SYNONYM'\nAND NOT EXISTS (SELECT 1\n                FROM   SYS.ALL_OBJECTS O2\n                WHERE  O2.OWNER = S.TABLE_OWNER\n                AND    O2.OBJECT_NAME = S.TABLE_NAME\n                AND    O2.OBJECT_TYPE = 'JAVA CLASS')";
            }
          else
            {
              query = "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_OTHER_USER_QUERY*/\n       SYNONYM_NAME, 'SYNONYM' OBJECT_TYPE, NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM   SYS.ALL_SYNONYMS \nWHERE  OWNER = ?\nAND    SYNONYM_NAME LIKE ?";
            }
    }

  
    else if ("MATERIALIZED VIEW LOG".equals(type)) {
      if (isSaaS()) {
        query=null;
      } else if ( m_version <= 82)
       { 
        // Up to version 82 the logs are read from ALL_SNAPSHOT_LOGS; later versions use
        // ALL_MVIEW_LOGS.
        query ="SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_817_QUERY*/\n       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_SNAPSHOT_LOGS L\nWHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";
       }
      else
       {
        query ="SELECT /*OracleDictionaryQueries.ALL_MVIEW_LOG_QUERY*/\n       L.MASTER, 'MATERIALIZED VIEW LOG',        NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_MVIEW_LOGS L\nWHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?\n";
       }
    }

    else if ("MATERIALIZED VIEW".equals(type)) {
      if (isSaaS()) {
        query = null;
      } else {
      if (!defaultSchema)
        {
          query = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_OTHER_USER_QUERY*/   MVIEW_NAME OBJECT_NAME, 'MATERIALIZED VIEW' OBJECT_TYPE,    NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_MVIEWS WHERE OWNER = ? AND MVIEW_NAME LIKE ?";
        }
      else
        {
          // For the default schema, the id and timestamp come from the ALL_OBJECTS row whose type
          // is 'UNDEFINED'.
          query = "SELECT /*OracleDictionaryQueries.ALL_MVIEW_ORACLE8i_QUERY*/\n       MV.MVIEW_NAME, 'MATERIALIZED VIEW', O.OBJECT_ID, O.LAST_DDL_TIME  FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O WHERE MV.OWNER = ? AND   MV.MVIEW_NAME LIKE ? AND   MV.OWNER = O.OWNER AND   MV.MVIEW_NAME = O.OBJECT_NAME AND   O.OBJECT_TYPE = 'UNDEFINED'";
        }
      }
    }

    else if ( "JAVA SOURCE".equals(type)
              || "JAVA CLASS".equals(type)
              || "JAVA RESOURCE".equals(type)) {
      // Java names longer than the object name limit are shown through JAVASNM's LONGNAME via an
      // outer join, so objects with no long name keep OBJECT_NAME.
      query = "SELECT /*OracleDictionaryQueries.ALL_JAVA_QUERY*/\n   NVL(LONGNAME,OBJECT_NAME), OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM SYS.ALL_OBJECTS, JAVASNM WHERE OWNER = ? AND NVL(LONGNAME,OBJECT_NAME) LIKE ? AND OBJECT_TYPE = ? AND OBJECT_NAME = SHORT(+)";
     
    }

    else if ("DATABASE LINK".equals(type)) {
      // matches the link name either as given or with the global name's domain suffix appended
      query = "SELECT /*OracleDictionaryQueries.ALL_DATABASE_LINK_QUERY*/ DB_LINK\n,      ' DATABASE LINK '\n,      NULL OBJECT_ID \n,      NULL LAST_DDL_TIME \nFROM   SYS.ALL_DB_LINKS \n,      (SELECT SUBSTR(GLOBAL_NAME,INSTR(GLOBAL_NAME,'.')) GNAME_SUFFIX\n       ,       ? NAME \n       FROM    GLOBAL_NAME) GNAME\nWHERE  OWNER = ? \nAND   ( DB_LINK LIKE GNAME.NAME OR DB_LINK LIKE GNAME.NAME||GNAME.GNAME_SUFFIX )";
    }

    else if ( "RECYCLEBIN".equals(type)) {

      if (useDBAViews())
        {
          query = "SELECT /*OracleDictionaryQueries.DBA_RECYCLEBIN_QUERY*/\n       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DBA_RECYCLEBIN WHERE OWNER = ? AND OBJECT_NAME LIKE ? AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";
        }
      else
        {
          // the user's own recycle bin has no owner column, so the schema is compared as a literal
          query = "SELECT /*OracleDictionaryQueries.ALL_RECYCLEBIN_QUERY*/\n       OBJECT_NAME, 'RECYCLEBIN',        NULL OBJECT_ID, NULL LAST_DDL_TIME FROM RECYCLEBIN WHERE '<SCHEMA>' = ? AND OBJECT_NAME LIKE ? AND NOT(CAN_PURGE = 'NO' AND CAN_UNDROP = 'NO')";
          String userName = m_db.getUserName();
          // Single quotes in the user name are doubled so the name stays one SQL string literal. A
          // null user name makes String.replace throw a NullPointerException.
          query = query.replace("<SCHEMA>", userName == null ? null : userName.replace("'", "''"));
        }
        
    }
    
    else if ( "XML SCHEMA".equals(type)) {

      // The object id and timestamp are joined with '_' and split again. For example, id 1234 with
      // time 'J' 2451545 and 3600 seconds gives '1234_245154503600', which splits back into 1234
      // and that date and time.
      query = "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_QUERY*/\n   a.SCHEMA_URL OBJECT_NAME\n,  'XML SCHEMA' OBJECT_TYPE\n,  to_number(SUBSTR(a.ID_TIME, 1, INSTR(a.ID_TIME,'_')-1)) OBJECT_ID\n,  to_date(SUBSTR(a.ID_TIME, INSTR(a.ID_TIME,'_')+1), 'JSSSSS') LAST_DDL_TIME\nFROM ( SELECT X.SCHEMA_URL\n       ,   ( SELECT O.OBJECT_ID||'_'||to_char(O.LAST_DDL_TIME,'JSSSSS')\n             FROM SYS.ALL_OBJECTS O \n             WHERE O.OWNER = 'XDB' \n             AND   O.OBJECT_NAME = X.INT_OBJNAME ) ID_TIME\n       FROM SYS.ALL_XML_SCHEMAS X \n       WHERE X.OWNER = ? AND X.SCHEMA_URL LIKE ? ) a ";
    }
   else if ("SCHEMA".equals(type)) {
      // Over a database link, OLD_CURRENT_USER stands in for USER so the connected schema is
      // always listed.
      if ( criteria.isUserOnly() && criteria.getDatabaseName()!= null ) {
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DBLINK_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT SYS.DBMS_UTILITY.OLD_CURRENT_USER, 'SCHEMA', NULL OBJECT_ID, \nNULL LAST_DDL_TIME FROM SYS.DUAL ";
      }
      else if ( criteria.isUserOnly()
                && !((OracleDatabaseImpl)m_db).hasRole("DBA")
                && !((OracleDatabaseImpl)m_db).hasPrivilege("SELECT ANY TABLE") ) {
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_USERS_QUERY*/ \nU.USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME \nFROM SYS.ALL_USERS U \nWHERE EXISTS ( SELECT 1 \n               FROM   SYS.ALL_TAB_PRIVS_RECD TPR \n               WHERE  TPR.OWNER = U.USERNAME ) \nAND U.USERNAME LIKE ? \nUNION \nSELECT USER, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.DUAL ";
      }
      
      else
        {
          query = "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', NULL OBJECT_ID, NULL LAST_DDL_TIME FROM SYS.ALL_USERS WHERE USERNAME LIKE ? ";
        }
    }
    
    else if ("DIRECTORY".equals(type))
      {
        query = "SELECT /*OracleDictionaryQueries.ALL_VISIBLE_DIRECTORIES_QUERY*/        O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID, O.LAST_DDL_TIME FROM  SYS.ALL_OBJECTS O WHERE O.OWNER = ? AND O.OBJECT_TYPE = 'DIRECTORY' AND O.OBJECT_NAME LIKE ? AND EXISTS (SELECT 1             FROM   SYS.ALL_TAB_PRIVS TP             WHERE  TP.TABLE_NAME = O.OBJECT_NAME             AND    TP.TABLE_SCHEMA = O.OWNER             AND    TP.GRANTEE = USER) ";
        if (useDBAViews())
          {
            // The DBA form of the privilege view names its owner column OWNER rather than
            // TABLE_SCHEMA.
            query = query.replace("TP.TABLE_SCHEMA","TP.OWNER");
          }
      }
     
    else if ("TABLESPACE".equals(type))
      {
        query = "SELECT /*OracleDictionaryQueries.USER_TABLESPACE_QUERY*/\n       TABLESPACE_NAME \n,      'TABLESPACE' OBJECT_TYPE \n,      NULL OBJECT_ID \n,      NULL LAST_DDL_TIME \nFROM   SYS.USER_TABLESPACES\nWHERE  TABLESPACE_NAME LIKE ?";
      }

    else if ("TYPE".equals(type))
      {
        query = "SELECT /*OracleDictionaryQueries.ALL_TYPE_QUERY*/\nT.TYPE_NAME, 'TYPE' OBJECT_TYPE,\n( SELECT O.OBJECT_ID FROM SYS.ALL_OBJECTS O \n  WHERE O.OBJECT_TYPE = 'TYPE' AND O.OBJECT_NAME =  T.TYPE_NAME AND O.OWNER = T.OWNER AND   O.SUBOBJECT_NAME IS NULL ) OBJECT_ID, NULL LAST_DDL_TIME \n                  FROM   SYS.ALL_TYPES T\n                  WHERE  T.OWNER = ?                  AND T.TYPE_NAME LIKE ?";
      }

    // system-generated identity column sequences (ISEQ$$_) are left out
    else if ("SEQUENCE".equals(type))
      {
        query = "SELECT /*OracleDictionaryQueries.ALL_SEQUENCES_QUERY*/        OBJECT_NAME, OBJECT_TYPE, OBJECT_ID, LAST_DDL_TIME FROM  SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = 'SEQUENCE' AND OBJECT_NAME LIKE ? AND OBJECT_NAME NOT LIKE 'ISEQ$$_%' ";
       }
    else
      {
        throw new IllegalStateException("Custom query requested for unsupported type : " + type);
      }
    return query;
  }



  /**
   * The returned array must match, in order and count, the '?' markers of the query
   * getCustomListQuery returns for the same arguments.
   */
  public Params[] getCustomListQueryParams(String type, boolean defaultSchema,
                                           DBObjectCriteria criteria) {
    final Params[] parms;
    if ( "JAVA SOURCE".equals(type)
         || "JAVA CLASS".equals(type)
         || "JAVA RESOURCE".equals(type)) {
      // The third bind fills OBJECT_TYPE, so one query serves all three Java object types.
      parms = new Params[] {Params.SCHEMA, Params.NAMEREF,Params.ALL_TYPES };
    }
    else if ("PUBLIC".equals(criteria.getSchemaName())
             && "SYNONYM".equals(type)
             && !defaultSchema
             && !isXE()
             && !m_isOlite
             ) {

      // The public synonym query has no placeholders, so nothing is bound; these conditions must
      // stay in step with the branch that picks that query.
      parms=EMPTY_PARAMS;
    }
    else if ("DATABASE LINK".equals(type)) {
      // The database link query binds the name first, inside the GLOBAL_NAME subquery, and the
      // owner second.
      parms = new Params[] {Params.NAMEREF, Params.SCHEMA};
    }
    else if ("TABLE".equals(type) && !m_isOlite && !isSaaS()) {
      // Order must match the eleven placeholders of the non-SaaS table query: owner and name for
      // the base tables, queue tables, materialized views and snapshot logs, then the owner alone
      // for the RUPD temporary tables, then owner and name for the object tables.
      parms = new Params[] {Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.NAMEREF,
                            Params.SCHEMA, Params.NAMEREF,Params.SCHEMA, Params.SCHEMA, Params.NAMEREF,
      };
    }
    else if ("SCHEMA".equals(type) || "TABLESPACE".equals(type))
      {
        // Schema and tablespace queries filter only by name.
        parms = new Params[] {Params.NAMEREF};
      }
    else
      {
        // Default for queries that bind owner then name pattern; a new query with a different
        // placeholder order needs its own branch here.
        parms = new Params[] {Params.SCHEMA, Params.NAMEREF};
      }
    return parms;
  }

  /**
   * The list queries share one column shape, so they can be joined with UNION.
   */
  public boolean canUnionListQueries() {
    return true;
  }


  public boolean useMessageFormat() {
    return false;
  }

  /**
   * Returns a query binding owner, name and type that yields LAST_DDL_TIME, or null for other
   * types.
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
      retval =  "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY*/\n       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
    }
    else if ("MATERIALIZED VIEW".equals(type)) {
      // A materialized view counts as changed when either it or its container table changed, so
      // the later of the two times is taken.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T ,    SYS.ALL_OBJECTS MV WHERE MV.OWNER = ? AND   MV.OBJECT_NAME = ? AND   MV.OBJECT_TYPE = ? AND   T.OWNER = MV.OWNER AND   T.OBJECT_TYPE = 'TABLE' AND   T.OBJECT_NAME = MV.OBJECT_NAME";
    }

    else if ("MATERIALIZED VIEW LOG".equals(type)) {
      // The third bind has to equal 'MATERIALIZED VIEW LOG', so the bind list stays the same as
      // for the other types. The time returned is that of the log table.
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_NAME_QUERY_MATERIALIZED_VIEW_LOG*/\n       SAO.LAST_DDL_TIME FROM SYS.ALL_OBJECTS SAO     ,SYS.ALL_SNAPSHOT_LOGS MVL\nWHERE SAO.OWNER = MVL.LOG_OWNER AND SAO.OBJECT_NAME = MVL.LOG_TABLE AND SAO.OBJECT_TYPE = 'TABLE' AND MVL.LOG_OWNER = ? AND MVL.MASTER = ? AND 'MATERIALIZED VIEW LOG' = ? ";
    }

    return retval;
  }

}
