package oracle.javatools.db.ora;

import java.util.Collection;
import oracle.javatools.db.dictionary.DictionaryQueries;
import oracle.javatools.db.extension.DBObjectRegistry;
import oracle.javatools.db.property.Metadata;

// Holds the SQL text and parameter lists for dictionary queries on Oracle
// databases, including the Oracle Lite variants.
class OracleDictionaryQueries extends DictionaryQueries
{
  private final int m_version;
  private final BaseOracleDatabase m_db;
  private final boolean m_isOlite;

  @Override
  public String getTimestampQueryByID(String type) {
    String retval;
    // A null query means no timestamp lookup is issued for Oracle Lite or for extension types.
    if (m_isOlite || isExtensionType(type)) {
      retval = null;
    }
    else if ("MATERIALIZED VIEW".equals(type)) {
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_MVIEW_QUERY*/\n" +
               "       GREATEST(T.LAST_DDL_TIME,MV.LAST_DDL_TIME) LAST_DDL_TIME FROM SYS.ALL_OBJECTS T ,    SYS.ALL_OBJECTS MV WHERE MV.OBJECT_ID = ? "+
               "AND   T.OWNER = MV.OWNER AND   T.OBJECT_TYPE = 'TABLE' AND   T.OBJECT_NAME = MV.OBJECT_NAME";
    }
    else if (m_version < 100) {
      retval = "SELECT /*OracleDictionaryQueries.ALL_TIMESTAMP_BY_ID_QUERY*/\n" +
               "       LAST_DDL_TIME FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = ? ";
    }
    else {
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
    // Null means no dictionary query is used for the user name.
    return null;
  }

  @Override
  @Deprecated
  public String getSchemasQuery() {
    return "SELECT /*OracleDictionaryQueries.ALL_USERS_QUERY*/ USERNAME, 'SCHEMA', "+
           "NULL OBJECT_ID, NULL LAST_DDL_TIME "+
           "FROM SYS.ALL_USERS " +
           "WHERE USERNAME LIKE ? ";
  }

  @Override
  public String getExistsQuery(String type) {
    String retval;
    if (m_isOlite) {
      // Validates the type before it is spliced into the SQL template by convertQuery.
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
      // Null means no existence query is issued for schemas or extension types.
      retval = null;
    }
    else if (type.equals("TABLESPACE"))
    {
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

  @Override
  public Params[] getExistsQueryParams(String type) {
    Params[] retval;
    if (m_isOlite || type.equals("XML SCHEMA")) {
      // XML schemas and Oracle Lite queries bind only owner and name, with no type parameter.
      retval= new Params[] {Params.SCHEMA,
                            Params.NAMEREF};
    }
    else if (type.equals("DATABASE LINK")) {
      // The link name is bound first because it appears in the inline GNAME subquery, which comes
      // before the OWNER = ? predicate in the query text.
      retval= new Params[] {Params.NAMEREF,
                            Params.SCHEMA};
    }
    else if (type.equals("TABLESPACE")) {
        // Tablespaces are read from USER_TABLESPACES, which has no owner column, so only the name
        // is bound.
        retval= new Params[] {Params.NAMEREF};
    }
    else {
      // Matches the default exists query, which filters on owner, name and object type in that
      // order.
      retval= new Params[] {Params.SCHEMA,
                            Params.NAMEREF,
                            Params.ALL_TYPES};
    }
    return retval;
  }

  @Override
  public String getNamespaceQuery(String type) {
    String retval;
    // Indexes and triggers have their own namespace check, apart from the main object namespace.
    if ("INDEX".equals(type) || "TRIGGER".equals(type)) {
      String query = m_isOlite ?
                     "SELECT /*OracleDictionaryQueries.ALL_OLITE_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
                     "       <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ?" :
                     "SELECT /*OracleDictionaryQueries.ALL_INDIVIDUAL_OBJECT_NAMESPACE_QUERY*/\n" +
                     "       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = '<type>'";
      retval= convertQuery(query, type);
    }
    else if("MATERIALIZED VIEW".equals(type)){
        // Table, index and trigger are excluded because a materialized view shares its name with
        // its container table.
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
      checkOLiteType(type);
      // one query per Oracle Lite type, joined with UNION ALL
      retval = buildOLiteQuery("SELECT /*OracleDictionaryQueries.ALL_OLITE_MAIN_OBJECT_NAMESPACE_QUERY_TEMPLATE*/\n" +
                               "       <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME LIKE ? ",
                               OracleLite.OLITE_SCHEMA_OBJECT_TYPES);
    }
    else {
        // The <types> token is filled with the namespace types the connected database lists, so
        // the IN list varies by database.
        retval = replaceSchemaNamespaceTypes("SELECT /*OracleDictionaryQueries.ALL_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND   OBJECT_NAME LIKE ? AND   OBJECT_TYPE IN ( <types> )");
    }
    return retval;
  }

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
        // Same order as getExistsQueryParams for database links: the name placeholder sits in the
        // FROM subquery ahead of the owner filter.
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
        // Returns OBJECT_TYPE alongside the name so callers can tell which kind of object holds
        // the name.
        retval = replaceSchemaNamespaceTypes("SELECT /*OracleDictionaryQueries.ALL_VALIDATE_MAIN_OBJECT_NAMESPACE_QUERY*/\n" +
                 "       OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS WHERE  OWNER = ? AND    OBJECT_NAME = ? AND    OBJECT_TYPE IN ( <types> )");
    }
    return retval;
  }

  @Override
  public Params[] getValidateNamespaceQueryParams(String type) {
    Params[] retval;
    if ("CONSTRAINT".equals(type)){
        // The constraint validation query is a UNION ALL of a table branch and a view branch, each
        // taking owner and name, so the pair is bound twice.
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

  @Override
  public String getObjectStatusQuery(String objectType) {
    String retval;
    if ("DATABASE LINK".equals(objectType)||
        "XML SCHEMA".equals(objectType)||
        "TABLESPACE".equals(objectType)||
        !Metadata.getInstance().isSchemaObject(objectType)||
        isExtensionType(objectType)) {
        // Null means no status query for types that are not schema objects, for extension types,
        // or for kinds not stored in ALL_OBJECTS.
        retval= null;
    }
    else {
      // The Oracle Lite branch still holds <table>, <owner> and <type> tokens here; this method
      // does not substitute them.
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
    // Must agree with getObjectStatusQuery: Oracle Lite binds two parameters, the ALL_OBJECTS
    // query binds three.
    return m_isOlite ?
           new Params[] {Params.SCHEMA,
                         Params.NAMEREF} :
           new Params[] {Params.SCHEMA,
                         Params.NAMEREF,
                         Params.ALL_TYPES};
  }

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
      // XML schemas are resolved by joining the XDB-owned object on INT_OBJNAME, so the ID refers
      // to that internal object.
      return "SELECT /*OracleDictionaryQueries.ALL_XML_SCHEMA_BY_ID_QUERY*/\n" +
             "       X.OWNER, X.SCHEMA_URL, O.LAST_DDL_TIME FROM SYS.ALL_XML_SCHEMAS X, SYS.ALL_OBJECTS O "+
             "WHERE O.OBJECT_ID = ? AND O.OWNER='XDB' AND O.OBJECT_NAME = X.INT_OBJNAME ";
    }
    if (isExtensionType(type)) {
      return null;
    }
    // Same version split as getTimestampQueryByID: from 100 on, objects listed in RECYCLEBIN are
    // left out.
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

  @Override
  public Params[] getObjectQueryByIDParams(String type) {
    Params[] retval;
    if ("JAVA SOURCE".equals(type) ||
        "JAVA CLASS".equals(type) ||
        "JAVA RESOURCE".equals(type) ||
        "XML SCHEMA".equals(type)) {
        // Java and XML schema ID queries take only the ID, so the inherited parameter list is
        // used.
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
    // Assumes every entry of OLITE_SCHEMA_OBJECT_TYPES is emitted by buildOLiteQuery; a type
    // skipped there by isOLiteType would leave this array longer than the query's placeholders.
    Params[] params = new Params [OracleLite.OLITE_SCHEMA_OBJECT_TYPES.length * 2];
    // The loop fills two slots per pass, so params stays aligned as SCHEMA, NAMEREF pairs; with 3
    // types the array has 6 entries: S, N, S, N, S, N.
    for (int i = 0; i < OracleLite.OLITE_SCHEMA_OBJECT_TYPES.length * 2;) {
      params[i++] = Params.SCHEMA;
      params[i++] = Params.NAMEREF;
    }
    return params;
  }

  private String buildOLiteQuery (String queryTemplate, String[] types) {
    String query = "";
    for (int i=0; i<types.length; i++) {
      if (OracleLite.isOLiteType(types[i])) {
        // Each subquery binds owner then name, which is why getOLiteMainNamespaceParams repeats
        // SCHEMA, NAMEREF once per type. If no type qualifies, the result is the empty string.
        query = query +  (query.length() > 0  ? " UNION ALL " : "") + convertQuery(queryTemplate, types[i]);
      }
    }
    return query;
  }

  private String convertQuery (String query, String type) {
    // replaceAll treats its first argument as a regex, but these tokens hold no special
    // characters. Substitution order is free since no replacement reintroduces a token. For
    // "INDEX" the table becomes ALL_INDEXES and the owner column OWNER; for "SEQUENCE" it becomes
    // ALL_SEQUENCES with owner column SEQUENCE_OWNER.
    return query.replaceAll("<type>", type)
                .replaceAll("<table>", "ALL_"+type+(type.equals("INDEX") ? "ES" :"S"))
                .replaceAll("<owner>", type.equals("SEQUENCE") ? "SEQUENCE_OWNER" : "OWNER");
  }

  private boolean isExtensionType(String objectType) {
    return DBObjectRegistry.isExtensionType(objectType, "Oracle Database", m_version);
  }

  /**
   * Uses a list of querable namespace types in the database to replace the
   * <types> token and generate a valid query per schema environment.
   */
  private String replaceSchemaNamespaceTypes(String query) {
    Collection<String> types = m_db.getDescriptor().listSchemaNamespaceTypes(m_db);
    // The collection is turned into a quoted, comma-separated list that goes inside IN ( ... ).
    String typesString = convertArrayToQuotedList(types.toArray(new String[types.size()]));
    return query.replace("<types>", typesString);
  }

  /**
   * Returns whether the system property oracle.javatools.db.cloud.saas is
   * set to true.
   */
  static boolean isSaaS(){
      // Boolean.getBoolean is true only when the property exists and equals "true", ignoring case;
      // an unset property gives false.
      return Boolean.getBoolean("oracle.javatools.db.cloud.saas");
  }
}
