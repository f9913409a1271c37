/*
 * Reads a relation's comment, columns and constraints from the Oracle data dictionary and stores
 * them on the model object, picking a query by database type and version. Each property builder
 * runs one dictionary query through a QueryWrapper and walks the ResultSet in an anonymous
 * QueryRunnable. The constraints builder depends on columns because a check constraint reads the
 * not-null flag of the columns already loaded. Column types whose name contains a dot are set
 * aside and resolved in a second pass, which runs a further scope query for REF types. Constraint
 * rows are grouped by name, then turned into check, primary or unique, or foreign key constraints,
 * and a nested builder fills in the generation type of identity columns.
 */
package oracle.javatools.db.ora;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBLog;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.IdentityColumnProperties;
import oracle.javatools.db.NameBasedID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.execute.QueryWrapper;
import oracle.javatools.util.ModelUtil;

public abstract class OracleRelationBuilder<T extends Relation> extends OracleDBObjectBuilder<T>
{  
  // Not null check template for Oracle 8i or newer
  private static final String ORACLE8i_NOT_NULL_COND   = "\"{0}\" IS NOT NULL";
  // Not null check template for Oracle 7, Oracle 8 and Oracle Lite
  private static final String ORACLE7_NOT_NULL_COND   = "{0} IS NOT NULL";

  /**
   * Single-letter codes read from CONSTRAINT_TYPE, where 'R' marks a foreign key; ConstraintData
   * turns any other letter into 0, and no constraint is built for it.
   */
  private static final char PK_TYPE = 'P';
  private static final char FK_TYPE = 'R';
  private static final char UNIQUE_TYPE = 'U';
  private static final char CHECK_TYPE = 'C';

  /**
   * The database and object type string go to the parent builder unchanged; fillInComment later
   * uses getObjectType() as the TABLE_TYPE filter for plain relations.
   */
  protected OracleRelationBuilder(BaseOracleDatabase db, String type)
  {
    super(db, type);
  }
  
  /**
   * Reads only the first row of one of three comment queries and stores it under "Comment"; when
   * no row comes back, the property is left as it was.
   */
  @AbstractDBObjectBuilder.PropertyBuilder("Comment")
  public void fillInComment(final T rel) throws DBException
  {
    final QueryWrapper wrap;
    // The Oracle10g test has to come before the general MaterializedView branch; swapping them
    // would send every materialized view to ALL_TAB_COMMENTS filtered on TABLE_TYPE 'TABLE'.
    if( rel instanceof MaterializedView 
        && getProvider() instanceof Oracle10g )
    {
       wrap = getDatabase()
        .newQueryWrapper(rel, 
                         "SELECT /*OracleDictionaryQueries.ALL_MVIEW_COMMENT_QUERY*/\n       COMMENTS FROM SYS.ALL_MVIEW_COMMENTS WHERE OWNER = ? AND MVIEW_NAME = ?",
                         new Object[]{ rel.getSchema(), rel });
    }
    else if( rel instanceof MaterializedView ) 
    {
      wrap = getDatabase()
      .newQueryWrapper(rel, 
                       "SELECT /*OracleDictionaryQueries.ALL_TABLE_COMMENT_QUERY*/\n       COMMENTS FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?",
                       new Object[]{ rel.getSchema(), rel, "TABLE" });
    } else
    { 
      wrap = getDatabase()
       .newQueryWrapper(rel, 
                        "SELECT /*OracleDictionaryQueries.ALL_TABLE_COMMENT_QUERY*/\n       COMMENTS FROM SYS.ALL_TAB_COMMENTS WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?",
                        new Object[]{ rel.getSchema(), rel, getObjectType() });
    }
    
    QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable()
    {
      public void processResultSet(ResultSet rs) throws DBException
      {
        try
        {
          if(rs.next())
          {
            
            String com = rs.getString(1);
            // An empty comment is stored as null, so an empty comment and a missing one end up the
            // same; fillInColumns does not do this for column comments.
            com = ModelUtil.hasLength(com)?com:null;
            rel.setProperty(
             "Comment", com);
          }
        }
        catch (SQLException ex)
        {
          // SQL failures go to the wrapper's throwDBException with the relation as context.
          wrap.throwDBException(rel, ex);
        }
      }
    };
    wrap.executeQuery( r );
  }

  /**
   * Reads the column query by position: 1 name, 2 type, 3 type owner, 4 length, 5 precision, 6
   * scale, 7 nullable, 9 char length, 10 default, 11 comment, 12 unit, 13 type modifier, 14
   * virtual, 15 identity, 16 default on null. Query variants that lack a field select null in its
   * place, so these positions hold for every version.
   */
  @AbstractDBObjectBuilder.PropertyBuilder("columns")
  public void fillInColumns(final T relation) throws DBException
  {
    final BaseOracleDatabase db = getDatabase();
    String query = getColumnQuery( db );
    
    final List<Column> columns =new ArrayList<Column>();
    // Holds each column whose type string contains a dot, with that string; they get their data
    // type only after relation.setColumns, and HashMap order means they are not resolved in column
    // order.
    final Map<Column, String>  complexCols = new HashMap<Column, String>();
    
    // The two bind values are the owning schema and the relation, matching the OWNER and
    // TABLE_NAME parameters of every column query.
    final QueryWrapper wrap = db.newQueryWrapper( relation, query , 
        new Object[]{ relation.getSchema(),  relation });
    
    QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable()
    {
      public void processResultSet(ResultSet rs) throws DBException
      {
        try
        {
          while(rs.next())
          {
            String colName = rs.getString(1);
            Column col = OracleRelationBuilder.this.newObject( Column.class, 
                  colName );
            columns.add(col);
            
            String typeName = rs.getString(2);
            // The wasNull check below refers to this read of the type owner, so no other getter
            // may be placed between the two. For example, owner OWNER and type ADDR_T give
            // OWNER.ADDR_T.
            String typeOwner = rs.getString(3);
            
            // Qualify the type name with its owner, if there is one
            if(!rs.wasNull())
              typeName = typeOwner + "." + typeName;
            
            // Column 7 is NULLABLE, and only 'N' makes the column not null.
            col.setNotNull(rs.getString(7).equals("N"));

            // The trimmed dictionary default is read in one of three ways: as an identity column's
            // sequence reference, as a virtual column's expression, or as a plain default. The
            // flags in columns 14 and 15 are null before the 11g and 12c queries, so on older
            // versions every default is a plain default.
            String defValue = rs.getString(10);
            if (null != defValue)
            {
              defValue = defValue.trim();
              String virtual = rs.getString(14);
              String identity = rs.getString(15);
              final String defaultOnNull = rs.getString(16);
              if ("YES".equals(identity))
              {
                // An identity column's default is a three part reference
                // to its backing sequence; the middle part is the sequence name.
                final String[] bits = defValue.split("\\.");
                
                // Example: a default X.Y.Z splits into three parts, and Y becomes the sequence
                // name. A default with any other number of parts leaves the identity column with
                // neither identity properties nor a default.
                if (3 == bits.length)
                {
                  // The sequence part goes through getInternalName; the second pass for complex
                  // types converts parts with getExternalName instead.
                  String seqName = db.getInternalName( bits[1] );
                  
                  IdentityColumnProperties props = new IdentityColumnProperties();
                  props.setName( seqName );     
                                 
                  // Make the props object fully functional
                  db.setOracleBuilder(props, new IdentityColumnPropertiesBuilder(db) );                  

                  // ON NULL is known here; otherwise the generation type is
                  // looked up later by the builder
                  if ("YES".equals(defaultOnNull))
                  {
                    props.setGenerated(IdentityColumnProperties.GeneratedType.BY_DEFAULT_ON_NULL);                  
                  }
                  col.setIdentityProperties(props);
                }
              }
              else if ("YES".equals(virtual))
              {
                // A virtual column's DATA_DEFAULT holds its generating expression, so it is stored
                // as the expression source and not as a default.
                col.setVirtualExpressionSource(defValue);
              }
              else
              {
                col.setDefault(defValue);
              }
            }

            String cmt = rs.getString(11);
            // Comments are stored as returned, null included, and each column's ID is then built
            // from the column and the relation's ID.
            col.setProperty("Comment", cmt);
            col.setID(new NameBasedID(col, relation.getID()));
            // Column 13 is the type modifier, and wasNull below refers to this read. A REF to
            // OWNER.ADDR_T becomes "REF OWNER.ADDR_T", which populateComplexColumnTypes later
            // splits apart again.
            String ref = rs.getString(13);
            
            /* If column is a ref to a udt ref(%) include ref in the type string */
            if(!rs.wasNull())
              typeName = ref + " " + typeName;
            // If a complex data type then put in map for later processing
            if(typeName != null && typeName.indexOf('.') >= 0)
            {
              // Any type string with an owner, REF or not, contains a dot. Such columns skip the
              // data type lookup and the subclass hook here, and both are handled after all
              // columns are set.
              complexCols.put( col, typeName);
              continue;
            }
            // Otherwise create the ref to the category or object
            //  and populate the user type attributes
            DataType dataType = db.getDataType( typeName );
            // A type name the database does not know is parsed from the string alone; the continue
            // skips size, precision and scale, and setupOracleColumnProperties is not called for
            // this column.
            if(dataType==null)
            {
              col.setDataTypeUsage(
                  DataTypeHelper.getDataTypeUsageForString( 
                                           db, relation.getSchema(), typeName));
              continue;
            }
            // Precision comes from column 5 and stays null when the dictionary has none. For
            // example, NUMBER(10,2) gives precision 10 and scale 2.
            long length = rs.getLong(5);
            Long precision = rs.wasNull()?null:new Long(length);
            // The same variable is reused for size; the following wasNull checks whichever getLong
            // ran here. For the four char types, size comes from column 9 (the declared character
            // length in the 9i and later queries), so VARCHAR2(20 CHAR) gets 20 even when its byte
            // DATA_LENGTH is larger.
            length = isCharType(typeName) ? rs.getLong(9) : rs.getLong(4);
            Long size = rs.wasNull()?null:new Long(length);
            // Scale is boxed first and replaced by null when column 6 was NULL, so it never reads
            // as 0 when it is absent.
            Long scale = new Long(rs.getLong(6));
            scale = rs.wasNull()?null:scale;
            
            
            
            // Each numeric attribute goes through DataTypeHelper.getAttributeValue for this data
            // type. Unit comes from column 12, which the 9i and later queries decode from
            // CHAR_USED to BYTE, CHAR or null.
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("name", typeName);
            attributes.put("size",
             DataTypeHelper.getAttributeValue(size, dataType, "size"));
            attributes.put("precision",
             DataTypeHelper.getAttributeValue(precision, dataType, "precision"));
            attributes.put("scale",
             DataTypeHelper.getAttributeValue(scale, dataType, "scale"));
            attributes.put("unit", rs.getString(12));
            col.setDataTypeUsage(dataType.createUsage(attributes));
            
            // The subclass hook runs here only for columns whose type resolved to a known
            // DataType; complex columns reach it from the second pass with a null type.
            setupOracleColumnProperties((T) relation, col, dataType);
          }
        }
        catch (SQLException ex)
        {
          wrap.throwDBException(relation, ex);
        }
      }
    };
    wrap.executeQuery( 100, r );
    // Columns are set only after the whole result set has been read, in COLUMN_ID order; complex
    // columns are already in this array but get their data type afterwards.
    relation.setColumns(
       columns.toArray( new Column[ columns.size() ] ) );
    
    // The second pass, with its per-REF scope queries, runs only when at least one column had a
    // dotted type string.
    if(complexCols.size() > 0 )
      populateComplexColumnTypes(relation, complexCols);
  }
    
  /**
   * @param relation Relation
   * @param complexCols Map of column to type string for complex data types
   * @throws DBException
   */
  private void populateComplexColumnTypes(final T relation, Map<Column, String> complexCols) 
    throws DBException
  {
    // For each set-aside column, strips and remembers a REF prefix, rebuilds the type string from
    // externally named parts, and stores a DataTypeUsage that refers to the type by ID.
    final BaseOracleDatabase db = getDatabase();
    for(Map.Entry<Column, String> entry : complexCols.entrySet())
    { 
      Column col = entry.getKey();
      
      String typeString = entry.getValue();
      boolean ref = false;
      // Example: "REF OWNER.ADDR_T" sets ref to true and leaves "OWNER.ADDR_T" to resolve.
      if(typeString.startsWith( "REF " ))
      {
        ref = true;
        typeString = typeString.substring( "REF ".length() );
      }

      // Each dot-separated part is converted by getExternalName and the parts are joined again
      // with dots; the length check keeps the result from starting with a dot, e.g. OWNER and
      // ADDR_T rejoin as their external forms separated by one dot.
      StringBuilder buff = new StringBuilder();

      // Convert each dot-separated part of the type name to its external form
      for(String bit : typeString.split("\\."))
      {
        if(buff.length()>0)
          buff.append( "." );
        buff.append( db.getExternalName( bit ) );
      }
      
      
      // Type strings without a schema are resolved against the relation's schema.
      DBObjectID dataTypeID = DataTypeHelper.createReferenceIDForTypeString( 
        db, relation.getSchema(), buff.toString() );
      
      DataTypeUsage dtu = new DataTypeUsage();
      dtu.setDataTypeID( dataTypeID );      
      // A REF column's usage carries ref=TRUE, plus ref_scope when the dictionary names a scope
      // table; non-REF complex columns get a usage with only the data type ID.
      if(ref)
      {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put( "ref", Boolean.TRUE );
        
        // Binds schema, relation and column, and drops rows without a scope table, so an unscoped
        // REF gets only the ref attribute; only the first row is read.
        final QueryWrapper scopeWrap = 
          getDatabase().newQueryWrapper( relation, 
                                "SELECT /*OracleDictionaryQueries.ALL_REF_COLUMN_SCOPE*/\n       SCOPE_TABLE_OWNER\n,      SCOPE_TABLE_NAME\nFROM   SYS.ALL_REFS\nWHERE  OWNER = ?\nAND    TABLE_NAME = ?\nAND    COLUMN_NAME = ?\nAND    SCOPE_TABLE_NAME IS NOT NULL\n",
                                new Object[]{ relation.getSchema(), 
                                              relation, col});
        
        QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable()
        {
          public void processResultSet( ResultSet scopeRS ) throws DBException
          {
            try
            {
              if(scopeRS.next())
              {
                NameBasedID id = new NameBasedID("TABLE",
                    scopeRS.getString(1),
                    scopeRS.getString(2));
                attributes.put( "ref_scope", id );
              }
            }
            catch (SQLException e)
            {
              // Unlike the other runnables, this one passes no object to throwDBException.
              scopeWrap.throwDBException( e );
            }
          }
        };
        scopeWrap.executeQuery( r );
        dtu.setAttributeValues( attributes );
      }
      // The usage is set whether or not the scope query found a row.
      col.setDataTypeUsage(  dtu );      
      // Complex columns reach the subclass hook with a null DataType, so an override has to accept
      // null.
      setupOracleColumnProperties((T) relation, col,  null);
    }
  }
  
  /**
   * Empty implementation to be overriden by subclasses.
   * @param relation Relation
   * @param col Column
   * @param type DataType
   */
  protected void setupOracleColumnProperties(T relation, Column col, DataType type) {}  

  /**
   * Exact, case-sensitive match on four names; every other type takes its size from column 4.
   */
  private boolean isCharType(String typeName)
  {
    return typeName.equals( "CHAR" )
        || typeName.equals( "NCHAR" )
        || typeName.equals( "VARCHAR2" )
        || typeName.equals( "NVARCHAR2" );
  }

  /**
   * Chooses one of three constraint queries. Oracle Lite has its own query. Versions below 112
   * return one row per constraint column, and the outer join gives a constraint with no columns a
   * single row with a null COLUMN_NAME. From 112 on, there is one row per constraint with its
   * column names joined by LISTAGG.
   */
  @AbstractDBObjectBuilder.PropertyBuilder( value = "constraints", depends = { "columns" } )
  public void fillInConstraints(final T relation) throws DBException
  {
    BaseOracleDatabase db = getDatabase();
    Schema relationSchema = relation.getSchema();

    String query;
    final boolean listagg;
    if("Oracle Lite".equals(db.getDatabaseType()))
    {
      query = "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_OLITE_QUERY*/\n        A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER, \n        A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, 'GENERATED NAME' GENERATED, \n        NULL INDEX_OWNER, NULL INDEX_NAME, NULL INDEX_OBJECT_ID, \n        ( SELECT 'TABLE#' || AA.TABLE_NAME \n          FROM SYS.ALL_CONSTRAINTS AA \n             , SYS.ALL_TABLES      BB \n          WHERE AA.OWNER = A.R_OWNER  \n          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME \n          AND   AA.OWNER = BB.OWNER  \n          AND   AA.TABLE_NAME = BB.TABLE_NAME \n         UNION\n          SELECT 'VIEW#' || AA.TABLE_NAME \n          FROM SYS.ALL_CONSTRAINTS AA \n             , SYS.ALL_VIEWS       BB \n          WHERE AA.OWNER = A.R_OWNER  \n          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME \n          AND   AA.OWNER = BB.OWNER  \n          AND   AA.TABLE_NAME = BB.VIEW_NAME           ) ref_relation_info,\n        B.COLUMN_NAME, null DEFERRABLE, null DEFERRED \nFROM SYS.ALL_CONSTRAINTS  A,  \n     SYS.ALL_CONS_COLUMNS B  \nWHERE A.OWNER           = ?  \nAND   A.TABLE_NAME      = ?  \nAND   A.OWNER           = B.OWNER  \nAND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME  \nORDER BY B.POSITION \n";
      listagg = false;
    }
    else 
    {
      String userQuery;
      // Versions are whole numbers such as 81, 82, 110 and 120 elsewhere in this class, so 112 and
      // above take the LISTAGG query.
      if(112 > db.getDatabaseVersion())
      {
        userQuery = "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_ENTERPRISE_QUERY*/\n  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER,  \n  A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, \n  NVL( A.INDEX_OWNER, A.OWNER ) INDEX_OWNER, A.INDEX_NAME, \n  DECODE( A.INDEX_NAME, NULL, NULL, \n    ( SELECT OBJECT_ID FROM SYS.ALL_OBJECTS AO \n      WHERE AO.OBJECT_TYPE = 'INDEX' \n        AND AO.OBJECT_NAME = A.INDEX_NAME \n        AND AO.OWNER = NVL( A.INDEX_OWNER, A.OWNER ) ) ) INDEX_OBJECT_ID, \n  DECODE( A.R_CONSTRAINT_NAME, NULL, NULL, \n    ( SELECT ( SELECT BB.OBJECT_TYPE || BB.OBJECT_ID \n               FROM SYS.ALL_OBJECTS BB \n               WHERE AA.OWNER = BB.OWNER \n               AND   AA.TABLE_NAME = BB.OBJECT_NAME \n               AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') ) \n        || '#' || AA.TABLE_NAME \n      FROM SYS.ALL_CONSTRAINTS AA \n      WHERE AA.OWNER = A.R_OWNER \n        AND AA.CONSTRAINT_TYPE IN ( 'P', 'U' ) \n        AND AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME ) ) ref_relation_info, \n  B.COLUMN_NAME, A.DEFERRABLE, A.DEFERRED \nFROM SYS.USER_CONSTRAINTS A, SYS.USER_CONS_COLUMNS B \nWHERE A.OWNER = ? \nAND A.TABLE_NAME = ? \nAND A.CONSTRAINT_TYPE IN ( 'P', 'U', 'R', 'C' ) \nAND A.CONSTRAINT_NAME = B.CONSTRAINT_NAME(+) \nAND A.OWNER = B.OWNER(+) \nORDER BY B.POSITION";
        listagg = false;
      }
      else
      {
        // In this query, column names are concatenated in POSITION order with ';' between them,
        // and any ';' inside a name is doubled; the row loop below decodes this.
        userQuery = "SELECT /*OracleDictionaryQueries.ALL_CONSTRAINT_ENTERPRISE_QUERY*/\n  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, A.R_OWNER,  \n  A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, \n  NVL( A.INDEX_OWNER, A.OWNER ) INDEX_OWNER, A.INDEX_NAME, \n  DECODE( A.INDEX_NAME, NULL, NULL, \n    ( SELECT OBJECT_ID FROM SYS.ALL_OBJECTS AO \n      WHERE AO.OBJECT_TYPE = 'INDEX' \n        AND AO.OBJECT_NAME = A.INDEX_NAME \n        AND AO.OWNER = NVL( A.INDEX_OWNER, A.OWNER ) ) ) INDEX_OBJECT_ID, \n  DECODE( A.R_CONSTRAINT_NAME, NULL, NULL, \n    ( SELECT ( SELECT BB.OBJECT_TYPE || BB.OBJECT_ID \n               FROM SYS.ALL_OBJECTS BB \n               WHERE AA.OWNER = BB.OWNER \n               AND   AA.TABLE_NAME = BB.OBJECT_NAME \n               AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') ) \n        || '#' || AA.TABLE_NAME \n      FROM SYS.ALL_CONSTRAINTS AA \n      WHERE AA.OWNER = A.R_OWNER \n        AND AA.CONSTRAINT_TYPE IN ( 'P', 'U' ) \n        AND AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME ) ) ref_relation_info, \n  ( SELECT LISTAGG( REPLACE( B.COLUMN_NAME, ';', ';;' ), ';' ) \n               WITHIN GROUP (ORDER BY B.POSITION) \n      FROM SYS.USER_CONS_COLUMNS B \n      WHERE A.CONSTRAINT_NAME = B.CONSTRAINT_NAME \n        AND A.OWNER = B.OWNER ) concatcols, \n  A.DEFERRABLE, A.DEFERRED \nFROM SYS.USER_CONSTRAINTS A \nWHERE A.OWNER = ? \nAND A.TABLE_NAME = ? \nAND A.CONSTRAINT_TYPE IN ( 'P', 'U', 'R', 'C' ) \n";
        listagg = true;
      }
        
      // USER_ views only list the connected user's objects, so for any other schema both
      // USER_CONSTRAINTS and USER_CONS_COLUMNS are rewritten, ignoring case, to their ALL_
      // counterparts; the Oracle Lite query already uses ALL_ views.
      if( !DBUtil.areNamesAndTypesEqual(db.getDefaultSchema(), relationSchema) )
      {
        Pattern p1 = Pattern.compile("USER_CONSTRAINTS",Pattern.CASE_INSENSITIVE);
        String working = p1.matcher( userQuery ).replaceAll("ALL_CONSTRAINTS");
        Pattern p2 = Pattern.compile("USER_CONS_COLUMNS",Pattern.CASE_INSENSITIVE);
        query = p2.matcher( working ).replaceAll("ALL_CONS_COLUMNS");
      }
      else
      {
        query = userQuery;
      }
    }
    // Rows are grouped by constraint name; because this is a HashMap, the final constraint array
    // does not follow query order.
    final Map<String, ConstraintData> data = 
      new HashMap<String, ConstraintData>();
    final QueryWrapper wrap = 
      getDatabase().newQueryWrapper(relation, query, 
                                    new Object[]{ relationSchema,  relation });
      QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable()
    {
      public void processResultSet(ResultSet rs) throws DBException
      {
        try
        {
          while(rs.next())
          {
            String conName = rs.getString("CONSTRAINT_NAME");
            // The first row for a name builds ConstraintData from that row; later rows only add
            // columns, so type, status and reference details come from the first row.
            ConstraintData con = data.get( conName );
            if(con==null)
            {
              con = new ConstraintData(conName, rs);
              data.put( conName, con );
            }
            // A foreign key without a referenced owner, relation type or relation name is ignored;
            // the check repeats on each row with the same result.
            if(con.isInvisibleFK())
              con.m_ignore = true;

            if (listagg)
            {
              // Column names are joined with ';', and any ';' inside a
              // name is doubled
              String concatcols = rs.getString("concatcols");
              if(!rs.wasNull() && ModelUtil.hasLength(concatcols))
              {
                // Worked example: "A;B;;C" gives A, then a single ';' that is dropped, then B; the
                // doubled ';' keeps one ';' in the name, and C follows, so the columns are A and
                // "B;C".
                final char SEP = ';';
                boolean lastCharWasSep = false;
                StringBuilder buff = new StringBuilder();
                for(int i=0; i<concatcols.length(); i++)
                {
                  char c = concatcols.charAt(i);
                  boolean append;
                  boolean isSep;
                  if(c==SEP)
                  {
                    // New separator or escaped separator
                    if(lastCharWasSep)
                    {
                      // Actual column has semicolon, append it
                      append = true;
                      isSep = false;
                    }
                    else
                    {
                      // No column name starts with semicolon so assume
                      // it been escaped.
                      append = false;
                      isSep = true;
                    }
                  }
                  else if(lastCharWasSep)
                  {
                    // Flush buffer (column name) and start over again
                    append = true;
                    isSep = false;
                    con.addColumn(buff.toString());
                    buff = new StringBuilder();
                  }
                  else
                  {
                    // Otherwise the current column name should be in the
                    // buffer that's being built up
                    append = true;
                    isSep = false;
                  }
                  if(append)
                  {
                    buff.append(c);
                  }
                  lastCharWasSep = isSep;
                }
                // Nothing follows the last name, so it is flushed here after the loop.
                con.addColumn(buff.toString());
              }
            }
            else
            {
              // The outer join can return a NULL COLUMN_NAME, in which case no column is added.
              String colName = rs.getString("COLUMN_NAME");
              if(!rs.wasNull())
                con.addColumn(colName);
            }
          }
        } catch (SQLException ex)
        {
          wrap.throwDBException(relation, ex);
        }
      }
    };
    
    wrap.executeQuery( r );
    
    // Constraints marked ignored, and those for which createConstraint returns null, are dropped;
    // the result may be empty, and it replaces any constraints already on the relation.
    List<Constraint> cons = new ArrayList<Constraint>( data.size() );
    for(ConstraintData cd : data.values())
    {
      if(!cd.m_ignore)
      {
        Constraint con = cd.createConstraint(relation);
        if(con!=null)
          cons.add( con );
      }
    }

    relation.setConstraints( cons.toArray( new Constraint[cons.size()] ));
  }

  /**
   * Holds one constraint's data collected across its rows; it is an inner class so it can use the
   * builder's database, logger, newObject and the relation type T.
   */
  private class ConstraintData
  {
    private String m_cName;
    private char m_cType;
    private String m_cond;
    private String m_rSchemaName;
    private String m_rConstraintName;
    private String m_rRelationType;
    private String m_rRelationName;
    /**
     * Object ID of the referenced table or view, parsed from ref_relation_info; it stays null when
     * that part is empty or not a number.
     */
    private Object m_rRelationObjectID;
    private FKConstraint.ReferentialAction m_dRule;
    private boolean m_status;
    private boolean m_generated;
    private Constraint.DeferrableState m_deferredState;
    private List<String> m_cols = new ArrayList<String>();
    /**
     * Set by an invisible foreign key, a SYS_NC column or a compound column name, and never reset,
     * so one such row drops the whole constraint.
     */
    private boolean m_ignore = false;
    private String m_indexOwner;
    private String m_indexName;
    private java.math.BigDecimal m_indexObjectID;

    ConstraintData(String name, ResultSet rs) throws SQLException
    {
      m_cName = name;
      String cType = rs.getString( "CONSTRAINT_TYPE" );
      // A null or empty type becomes 0, which the switch's default case also uses, so
      // createConstraint returns null for it.
      m_cType = ModelUtil.hasLength(cType)?cType.charAt( 0 ):0;
      switch(m_cType)
      {
        case CHECK_TYPE:
          m_cond = rs.getString("SEARCH_CONDITION");
          break;
        case PK_TYPE:
        case UNIQUE_TYPE:
          m_indexOwner = rs.getString("INDEX_OWNER");
          m_indexName = rs.getString("INDEX_NAME");
          BigDecimal id = rs.getBigDecimal("INDEX_OBJECT_ID");
          // INDEX_OBJECT_ID is kept as null, not zero, when the dictionary returns NULL.
          m_indexObjectID = rs.wasNull() ? null : id;
          break;
        case FK_TYPE:
          m_rSchemaName = rs.getString("R_OWNER");
          m_rConstraintName = rs.getString("R_CONSTRAINT_NAME");
          // Referenced relation as <type><object id>#<name>
          String typeIDString = rs.getString( "ref_relation_info" );
          // Example: "TABLE12345#EMP" gives type TABLE, object ID 12345 and name EMP. The Oracle
          // Lite query yields "TABLE#EMP", which leaves the object ID null. An unknown prefix
          // empties the string, so the missing '#' is logged and the name stays null, which later
          // makes the foreign key invisible.
          if(typeIDString != null)
          {
            String idNameString;
            if(typeIDString.startsWith( "TABLE" ))
            {
              m_rRelationType = "TABLE";
              idNameString = typeIDString.substring( 5 );
            }
            else if(typeIDString.startsWith( "VIEW" ))
            {
              m_rRelationType = "VIEW";
              idNameString = typeIDString.substring( 4 );
            }
            else
            {
              idNameString = "";
            }
            int split = idNameString.indexOf( '#' );
            if(split < 0)
            {
              getLogger().severe( "Invalid ref details: " + typeIDString );
            }
            else
            {
              String idString = idNameString.substring( 0, split );
              if(idString.length() > 0)
              {
                try
                {
                  // A non-numeric ID is only logged; the relation name after '#' is still stored.
                  m_rRelationObjectID = BigDecimal.valueOf(Long.parseLong( idString ));
                } catch (NumberFormatException nfe)
                {
                  getLogger().severe( nfe.getMessage() );
                }
              }
              m_rRelationName = idNameString.substring( split + 1 );
            }
          }
          m_dRule = translateDeleteAction(rs.getString("DELETE_RULE"));
          break;
        default:
          // An unlisted letter is reset to 0 so that createConstraint produces nothing for it.
          m_cType = 0;
      }
      String enabled = rs.getString("STATUS");
      // Only "ENABLED" counts as enabled and only "GENERATED NAME" counts as generated; the Oracle
      // Lite query selects that literal, so every Oracle Lite constraint is treated as generated.
      m_status = "ENABLED".equals(enabled);
      String generated = rs.getString("GENERATED");
      m_generated = "GENERATED NAME".equals(generated);
      String deferrable = rs.getString("DEFERRABLE");

      String deferred = rs.getString("DEFERRED");
      
      // A null DEFERRABLE (the Oracle Lite query selects null) or NOT DEFERRABLE gives no
      // deferrable state. Otherwise DEFERRED means initially deferred, and any other value means
      // initially immediate.
      if(deferrable == null || deferrable.equals( "NOT DEFERRABLE") )
      {
        m_deferredState = null;
      }
      else
      {
        if(deferred.equals( "DEFERRED" ))
          m_deferredState = Constraint.DeferrableState.DEFER_INIT_DEFERRED;
        else
          m_deferredState = Constraint.DeferrableState.DEFER_INIT_IMMEDIATE;        
      }      
    }

    /**
     * True only for a foreign key that lacks the referenced owner, relation name or relation type.
     */
    private boolean isInvisibleFK()
    {
      return m_cType==FK_TYPE && !isVisibleFK();
    }

    private boolean isVisibleFK()
    {
      return m_rSchemaName!=null
          && (m_rRelationName)!=null
          && (m_rRelationType)!=null;
    }

    /**
     * Null and empty names are skipped; names starting with SYS_NC and compound names mark the
     * whole constraint ignored and are not added.
     */
    private void addColumn(String colName)
    {
      if (ModelUtil.hasLength(colName))
      {
        if (colName.startsWith("SYS_NC"))
        {
          // System generated column, ignore the constraint
          m_ignore = true;
        }
        else if (DBUtil.isCompoundName(colName, getDatabase().getIdentifierQuoteString()))
        {
          getLogger().warning("Constraint " + m_cName + " ignored; compound column name " + colName +
                              " not supported.");
          m_ignore = true;
        }
        else
          m_cols.add(colName);
      }
    }

    /**
     * After the type-specific object is built, every constraint gets an ID from its name under the
     * relation's ID, the enabled flag and the deferrable state; type 0 yields null.
     */
    private Constraint createConstraint(T relation) throws DBException
    {
      Constraint con = null;

      switch(m_cType)
      {
        case CHECK_TYPE:
          con = createCheckConstraint(relation);
          break;
        case PK_TYPE:
        case UNIQUE_TYPE:
          con = createUniqueConstraint(relation);
          break;
        case FK_TYPE:
          con = createFK(relation);
          break;
        default:
          con = null;
      }
      if(con!=null)
      {
        con.setID(new NameBasedID(con, relation.getID()));
        con.setEnabled(m_status);
        con.setDeferrableState(m_deferredState);
      }
      return con;
    }

    /**
     * Returns null when there is no condition. A generated check on one column that is already not
     * null is also dropped when its trimmed condition matches the not-null template exactly; on 8i
     * and later, a column X gives "\"X\" IS NOT NULL". That is why the columns must be loaded
     * first.
     */
    private CheckConstraint createCheckConstraint(T relation)
    {
      if(m_cond == null)
        return null;
      m_cond = m_cond.trim();
      // A generated NOT NULL check is already covered by the column's not null flag
      if(m_generated && m_cols.size()==1)
      {
        String colName = m_cols.get(0);
        Column col = relation.getColumn(colName);
        if(col!=null && col.isNotNull())
        {
          if( MessageFormat.format( getNotNullText(getDatabase()), colName ).equals(m_cond) )
            return null;
        }
      }
      CheckConstraint con = OracleRelationBuilder.this.newObject( CheckConstraint.class,  m_cName);
      con.setRelation(relation);
      con.setCheckCondition(m_cond);
      return con;
    }
    
    /**
     * With no relation ID, the Column objects are looked up by name, and names not found are
     * dropped and the array shrunk; for example A, B, C with B unknown gives two columns. With an
     * ID, name-based column IDs are built without checking that the columns exist.
     */
    private void setConstraintColumns(ColumnConstraint con, T relation)
    {
      DBObjectID relID = relation.getID();
      if(relID == null)
      {
        String[] colNames = m_cols.toArray(new String[m_cols.size()]);
        int count = 0;
        Column[] cols = new Column[colNames.length];
        for(int i = 0; i < colNames.length; i++)
        {
          Column col = relation.getColumn(colNames[i]);
          if(col != null)
            cols[count++] = col;
        }
        if(count < cols.length)
        {
          Column[] tmp = cols;
          cols = new Column[count];
          System.arraycopy(tmp, 0, cols, 0, count);
        }
        con.setColumns(cols);
      }
      else
      {
        DBObjectID[] ids = new DBObjectID[m_cols.size()];
        for(int i = 0; i < ids.length; i++)
        {
          ids[i] = new NameBasedID("COLUMN", m_cols.get(i), relID);
        }
        con.setColumnIDs(ids);
      }      
    }
    
    /**
     * A 'P' constraint becomes a PKConstraint and a 'U' a UniqueConstraint; both get columns and,
     * when the dictionary gave an index name, an index ID.
     */
    private UniqueConstraint createUniqueConstraint(T relation) throws DBException
    {
      Class<? extends UniqueConstraint> clz = m_cType == PK_TYPE 
        ? PKConstraint.class : UniqueConstraint.class;
      UniqueConstraint con = OracleRelationBuilder.this.newObject(clz,  m_cName);
      con.setRelation(relation);
      setConstraintColumns(con, relation);
      
      
      if(m_indexName != null)
      {
        BaseOracleDatabase db = OracleRelationBuilder.this.getDatabase();
        Schema schema = null;
        // The index owner is looked up as a schema; an empty owner or a failed lookup falls back
        // to the relation's schema. The Oracle Lite query returns no index name, so no index ID is
        // set there.
        if(ModelUtil.hasLength( m_indexOwner ))
        {
          schema = db.getSchema( m_indexOwner );
        }
        if(schema == null)
          schema = relation.getSchema();
        DBObjectID id = db.createID(null, 
            schema, 
            m_indexName, 
            "INDEX",
            m_indexObjectID );
        con.setIndexID( id );
      }
      return con;
    }
    
    /**
     * Columns and delete rule are always set, but the referenced constraint is set only for a
     * visible foreign key; fillInConstraints has already ignored invisible ones through m_ignore.
     */
    private FKConstraint createFK(T relation) throws DBException
    {
      FKConstraint fk = OracleRelationBuilder.this.newObject( FKConstraint.class,  m_cName);
      fk.setRelation(relation);
      setConstraintColumns(fk, relation);
      
      fk.setOnDeleteAction( m_dRule );
      
      if(isVisibleFK())
      {
        Schema refSchema = 
          OracleRelationBuilder.this.getSchema( m_rSchemaName );
        // The referenced relation's ID combines schema, name, TABLE or VIEW type and the parsed
        // object ID; the referenced constraint's ID is name-based under it.
        DBObjectID refRelationID = 
          OracleRelationBuilder.this.getDatabase()
            .createID(null,refSchema, m_rRelationName, m_rRelationType, m_rRelationObjectID);
        DBObjectID refConstraintID = 
          new NameBasedID("CONSTRAINT", m_rConstraintName, refRelationID);
        fk.setReferenceID( refConstraintID );
      }
      return fk;
    }    
  }
  
  // Translates between an FKConstraint.ReferentialAction and the strings
  // that appear in ALL_CONSTRAINTS.DELETE_RULE
  private static FKConstraint.ReferentialAction translateDeleteAction(String action)
  {
    // Example: "SET NULL" maps to SET_NULL, while null and "NO ACTION" both keep NO_ACTION.
    FKConstraint.ReferentialAction result = FKConstraint.ReferentialAction.NO_ACTION;
    if("CASCADE".equals(action))
      result = FKConstraint.ReferentialAction.CASCADE;
    else if("SET NULL".equals(action))
      result = FKConstraint.ReferentialAction.SET_NULL;
    // Anything else is the default case, NO_ACTION
    return result;
  }

  /**
   * Oracle Lite has its own query; otherwise version 0 gets the Oracle7 query, 81 the Oracle8
   * query, 82 the 8i query, 83 to 109 the 9i query, 110 to 119 the 11g query, and 120 or more the
   * 12c query.
   */
  private static String getColumnQuery(BaseOracleDatabase db)
  {
    String query = null;
    String dbType = db.getDatabaseType();
    if("Oracle Lite".equals(dbType))
      query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_OLITE_QUERY*/\n       C.COLUMN_NAME, DATA_TYPE, null, \n       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n       DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null \n       , null, null, null, null \nFROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \nWHERE C.OWNER = ? \nAND   C.TABLE_NAME = ? \nAND   C.OWNER = CMT.OWNER(+) \nAND   C.TABLE_NAME = CMT.TABLE_NAME(+) \nAND   C.COLUMN_NAME = CMT.COLUMN_NAME(+) \nORDER BY COLUMN_ID \n";
    else
    {
      // Only the 11g and later queries report VIRTUAL_COLUMN, and only the 12c query reports
      // IDENTITY_COLUMN and DEFAULT_ON_NULL, so identity handling in fillInColumns only happens
      // there; the 9i and later queries also skip hidden columns.
      int dbVersion = db.getDatabaseVersion();
      if(dbVersion == 0)
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE7_QUERY*/\n       C.COLUMN_NAME, DATA_TYPE, null,        DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE,        DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null        , null, null, null, null \nFROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \nWHERE C.OWNER = ? \nAND   C.TABLE_NAME = ? \nAND   C.OWNER = CMT.OWNER \nAND   C.TABLE_NAME = CMT.TABLE_NAME \nAND   C.COLUMN_NAME = CMT.COLUMN_NAME \nORDER BY COLUMN_ID \n";
      else if(dbVersion == 81 )
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE8_QUERY*/\n       C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, \n       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n       DEFAULT_LENGTH, DATA_LENGTH, DATA_DEFAULT, COMMENTS, null \n       , null, null, null, null \nFROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \nWHERE C.OWNER = ? \nAND   C.TABLE_NAME = ? \nAND   C.OWNER = CMT.OWNER \nAND   C.TABLE_NAME = CMT.TABLE_NAME \nAND   C.COLUMN_NAME = CMT.COLUMN_NAME \nORDER BY COLUMN_ID \n";
      else if(dbVersion == 82 )
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE8i_QUERY*/\n       C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, \n       DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, \n       DEFAULT_LENGTH, CHAR_COL_DECL_LENGTH, DATA_DEFAULT, COMMENTS, null \n       , null, null, null, null \nFROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT \nWHERE C.OWNER = ? AND C.TABLE_NAME = ? \nAND   C.OWNER = CMT.OWNER \nAND   C.TABLE_NAME = CMT.TABLE_NAME \nAND   C.COLUMN_NAME = CMT.COLUMN_NAME \nORDER BY COLUMN_ID \n";
      else if(dbVersion > 82 
              && dbVersion < 110)
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE9i_QUERY*/\n       C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n       C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n       C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, CMT.COMMENTS \n    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n    , C.DATA_TYPE_MOD, null, null, null \nFROM SYS.ALL_TAB_COLS C, SYS.ALL_COL_COMMENTS CMT \nWHERE C.OWNER = ? AND C.TABLE_NAME = ? \nAND   C.OWNER = CMT.OWNER \nAND   C.TABLE_NAME = CMT.TABLE_NAME \nAND   C.COLUMN_NAME = CMT.COLUMN_NAME \nAND   C.HIDDEN_COLUMN = 'NO' \nORDER BY C.COLUMN_ID\n";
      else if (dbVersion >= 110
               && dbVersion < 120)
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE11g_QUERY*/\n       C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n       C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n       C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, \n    ( SELECT CMT.COMMENTS FROM SYS.ALL_COL_COMMENTS CMT \n      WHERE C.OWNER = CMT.OWNER \n        AND C.TABLE_NAME = CMT.TABLE_NAME \n        AND C.COLUMN_NAME = CMT.COLUMN_NAME) COMMENTS \n    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n    , C.DATA_TYPE_MOD, C.VIRTUAL_COLUMN, null, null \nFROM SYS.ALL_TAB_COLS C \nWHERE C.OWNER = ? AND C.TABLE_NAME = ? \nAND   C.HIDDEN_COLUMN = 'NO' \nORDER BY C.COLUMN_ID\n";
      else if (dbVersion >= 120)
        query = "SELECT /*OracleDictionaryQueries.ALL_COLUMN_ORACLE12c_QUERY*/\n    C.COLUMN_NAME, C.DATA_TYPE, C.DATA_TYPE_OWNER, \n    C.DATA_LENGTH, C.DATA_PRECISION, C.DATA_SCALE, C.NULLABLE, \n    C.DEFAULT_LENGTH, C.CHAR_LENGTH, C.DATA_DEFAULT, \n    CMT.COMMENTS COMMENTS \n    , decode(C.CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) \n    , C.DATA_TYPE_MOD, C.VIRTUAL_COLUMN, C.IDENTITY_COLUMN, C.DEFAULT_ON_NULL \nFROM SYS.ALL_TAB_COLS C \nLEFT JOIN SYS.ALL_COL_COMMENTS CMT \n    ON  C.OWNER = CMT.OWNER \n    AND C.TABLE_NAME = CMT.TABLE_NAME \n    AND C.COLUMN_NAME = CMT.COLUMN_NAME \nWHERE C.OWNER = ? AND C.TABLE_NAME = ? \n    AND C.HIDDEN_COLUMN = 'NO' \nORDER BY C.COLUMN_ID\n";
    }
    return query;
  }
  
  /**
   * Oracle Lite and versions up to 81 use the unquoted template, and later versions use the quoted
   * one; for example, version 82 gives "\"{0}\" IS NOT NULL".
   */
  private static String getNotNullText(BaseOracleDatabase db)
  {
    String query = null;
    String type = db.getDatabaseType();
    if("Oracle Lite".equals(type))
      query = ORACLE7_NOT_NULL_COND;
    else 
    {
      int dbVersion = db.getDatabaseVersion();
      if(dbVersion > 81 )
        query = ORACLE8i_NOT_NULL_COND;
      else 
        query = ORACLE7_NOT_NULL_COND;
    }
    return query;
  }
  

  /**
   * Attached by fillInColumns to each identity column's properties; it builds no objects by name
   * and only fills in "generated" when that was not already known from DEFAULT_ON_NULL.
   */
  public class IdentityColumnPropertiesBuilder extends OracleIncrementerBuilder<IdentityColumnProperties>
  {    
    IdentityColumnPropertiesBuilder(BaseOracleDatabase db)
    {
      super( db,  "IdentityColumnProperties");
    }
    
    /**
     * Returning null means this builder never creates identity properties from a name; they only
     * come from fillInColumns.
     */
    @Override
    public IdentityColumnProperties createObject( String name, Schema schema, DBObjectID id)
    {
      return null;
    }
    
    @AbstractDBObjectBuilder.PropertyBuilder("generated")
    public void fillInGenerated(final IdentityColumnProperties props) throws DBException
    {      
      // The properties must hang off a Column that belongs to a relation; if there is no parent
      // column or no relation, a DBException is thrown before any query runs.
      Column col = (Column) props.getParent();
      Relation relation = null == col ? null : col.getRelation();

      if ( null == relation )
        throw new DBException(props, "IdentityColumnProperties instance has no parent Relation");

      // Binds schema, relation and column to the owner, table and column parameters; only the
      // first row is read, and with no row "generated" is left unchanged.
      final QueryWrapper wrap = getDatabase().newQueryWrapper(
        relation,
        "SELECT /*OracleDictionaryQueries.ALL_IDENTITY_COLUMN_PROPERTIES_QUERY*/ \n       GENERATION_TYPE FROM SYS.ALL_TAB_IDENTITY_COLS \nWHERE  OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?",
        new Object[] { relation.getSchema(),
                       relation,
                       col});    
    
      QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable()
      {
        public void processResultSet(ResultSet curs) throws DBException
        {
          try
          {
            if (curs.next())
            {  
              String generated = curs.getString(1);
              
              IdentityColumnProperties.GeneratedType generatedType = null;
              
              try
              {
                // Spaces become underscores to match enum constant names, so "BY DEFAULT" is
                // looked up as BY_DEFAULT.
                generatedType = IdentityColumnProperties.GeneratedType.valueOf(generated.replaceAll(" ", "_"));                          
              }
              catch (Exception e)
              {
                // An unknown name, or a null GENERATION_TYPE that fails in replaceAll, is logged
                // as a warning instead of failing the load.
                DBLog.getLogger(this).warning(e.getMessage());
              }              
            
              // This is set even when the lookup failed, which leaves the generation type null.
              props.setGenerated(generatedType);
            }
          }
          catch (SQLException e)
          {
            wrap.throwDBException(e);
          }
        }
      };
      wrap.executeQuery( r );
    }
  }    

}
