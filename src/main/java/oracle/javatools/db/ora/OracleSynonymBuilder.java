/*
 * Builds Synonym objects for Oracle databases and resolves what each synonym points to.
 * createObject and fillInObject both set the public flag from the synonym's schema. fillInObject,
 * tagged as the builder of the reference property, also runs a dictionary query chosen by
 * getQueryWrapper and reads the first row in an anonymous QueryRunnable. That row's owner, name,
 * link and combined id-type string go to populateSynonym, which turns them into a DBObjectID
 * stored as the synonym's reference.
 */
package oracle.javatools.db.ora;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.ReferenceID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.execute.QueryWrapper;

public class OracleSynonymBuilder extends OracleDBObjectBuilder<Synonym> {
  
  OracleSynonymBuilder( BaseOracleDatabase db ) {
    super(db, "SYNONYM");
  }

  protected boolean canBuildComponents() {
    return true;
  }

  @Override
  public Synonym createObject(String name, Schema schema, DBObjectID id) {
    Synonym syn = (Synonym) super.createObject(name, schema, id);
    
    // The schema is either PUBLIC or not. If no schema, then this is a private 
    // synonym on the current schema
    syn.setPublic(getDatabase().isPublicSchema(schema));
    return syn;
  }

  @Override
  @AbstractDBObjectBuilder.PropertyBuilder("reference")
  public void fillInObject(final Synonym synonym) throws DBException {
    // A null schema leaves the public flag as it was instead of recomputing it.
    if (synonym.getSchema() != null) {
      synonym.setPublic(getDatabase().isPublicSchema(synonym.getSchema()));
    }
    
    final QueryWrapper wrap = getQueryWrapper(synonym);
    
    // Create reference to the object that the synonym points to
    QueryWrapper.QueryRunnable r = new QueryWrapper.QueryRunnable() {
      public void processResultSet(ResultSet rs) throws DBException {
        try {
          // Only the first row is read; with no row, populateSynonym is not called and the
          // reference is left unchanged.
          if (rs.next()) {
            String refSchemaName =             rs.getString(1);
            String refObjectName =             rs.getString(2);
            String refDatabaseLink =           rs.getString(3);
            String refIDType =                 rs.getString(4);
            String refObjectType =             null;
            Object refObjectID =               null;
            
            // refIDType has the form <objectId>_<objectType>
            if (refIDType != null) {
              // The first underscore splits the id from the type, so "1234_TABLE" gives id 1234
              // and type TABLE, and any later underscores stay in the type. An index of 0 or -1,
              // as for "_VIEW" or "VIEW", is logged and both values stay null.
              int i = refIDType.indexOf('_');
              if (i > 0) {
                try {
                  refObjectID =   new BigDecimal(refIDType.substring(0, i));
                  // An id of zero, as in "0_TABLE" from the OracleLite query, becomes null while
                  // the type is kept, so populateSynonym builds an untyped reference.
                  if (BigDecimal.ZERO.equals(refObjectID)) {
                    refObjectID = null;
                  }
                  refObjectType = refIDType.substring(i + 1);
                } catch (NumberFormatException nfe) {
                  getLogger().severe(nfe.getMessage());
                }
              } else {
                getLogger().severe("Invalid ref details: " + refIDType);
              }
            }
            // This is also reached with a null id-type, which the main query returns for a synonym
            // over a database link, so both id and type are null.
            populateSynonym(synonym, refSchemaName, refObjectName, refDatabaseLink, 
                            refObjectType, refObjectID);
          }
        } catch (SQLException sqe) {
          // A SQLException from reading the row is passed, with the synonym, to the wrapper's
          // throwDBException.
          wrap.throwDBException(synonym, sqe);
        }
      }
    };
    wrap.executeQuery(r);
  }

  private void populateSynonym(Synonym synonym, String refSchemaName, String refObjectName, 
                               String refDatabaseLink, String refObjectType, Object refobjectID) throws DBException {
    // A missing owner gives a null schema. Without a link the schema comes from getSchema; with a
    // link a new Schema is made from the name alone.
    BaseOracleDatabase db = getDatabase();
    
    // the referenced schema may be null
    Schema refSchema = refSchemaName == null ? null : 
                     (refDatabaseLink == null) ?  getSchema(refSchemaName) :
                      new Schema(refSchemaName); 
    Object o;
    // Without an id the type is ignored: the reference is a ReferenceID of type UNSPECIFIED_TYPE
    // that keeps the link and has the database as its provider. With an id the database creates a
    // typed ID, and the link is not passed.
    if (refobjectID == null) {
      o = new ReferenceID("UNSPECIFIED_TYPE", refSchema, refObjectName, refDatabaseLink);
      ((ReferenceID)o).setProvider(db);
    } else {
      o = db.createID(null, refSchema, refObjectName, refObjectType, refobjectID);
    }
    synonym.setReference((DBObjectID)o);
  }

  private QueryWrapper getQueryWrapper(final Synonym synonym) {
    QueryWrapper wrap;
    
    // OracleLite gets a union of synonyms over tables and over views with a fixed zero id. Its
    // four placeholders take schema and synonym twice, once for each half.
    if (getDatabase() instanceof OracleLite) {
      wrap =  getDatabase().newQueryWrapper(synonym,
                                            "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_REF_OBJECT_OLITE_QUERY*/\n       S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK, '0_TABLE'  FROM  SYS.ALL_TABLES REF, SYS.ALL_SYNONYMS S  WHERE S.OWNER        = ?  AND   S.SYNONYM_NAME = ?  AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.TABLE_NAME UNION ALL\n SELECT S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK, '0_VIEW'  FROM  SYS.ALL_VIEWS REF, SYS.ALL_SYNONYMS S  WHERE S.OWNER        = ?  AND   S.SYNONYM_NAME = ?  AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.VIEW_NAME",
                                            new Object[] { synonym.getSchema(), 
                                                           synonym,
                                                           synonym.getSchema(), 
                                                           synonym});
    } else {
      // The id and type are only looked up when there is no database link; body and partition
      // object types, types with their own namespace such as indexes and triggers, and the table
      // of a materialized view are left out, so the subquery returns at most the main object for
      // that name.
      wrap = getDatabase().newQueryWrapper(synonym,
                                           "SELECT /*OracleDictionaryQueries.ALL_SYNONYM_REF_OBJECT_QUERY*/\n    S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK,\n    DECODE( S.DB_LINK, NULL, ( SELECT OBJECT_ID || '_' || OBJECT_TYPE \n       FROM SYS.ALL_OBJECTS REF \n       WHERE REF.OWNER = S.TABLE_OWNER \n         AND REF.OBJECT_NAME = S.TABLE_NAME \n         AND OBJECT_TYPE NOT LIKE '% BODY'          AND OBJECT_TYPE NOT LIKE '% PARTITION' \n         AND OBJECT_TYPE NOT LIKE '% SUBPARTITION' \n         AND OBJECT_TYPE NOT IN ('INDEX', 'TRIGGER', 'LOB', 'CLUSTER', 'DIMENSION', 'DATABASE LINK') \n         AND NOT ( OBJECT_TYPE = 'TABLE' AND EXISTS ( SELECT 1 FROM SYS.ALL_OBJECTS MV WHERE MV.OWNER = REF.OWNER AND MV.OBJECT_NAME = REF.OBJECT_NAME AND MV.OBJECT_TYPE = 'MATERIALIZED VIEW' ) ) ), NULL) REF_ID_TYPE \n FROM  SYS.ALL_SYNONYMS S  WHERE S.OWNER        = ?  AND   S.SYNONYM_NAME = ? ",
                                           new Object[] {synonym.getSchema(), synonym});
    }
    // Both queries return owner, name, link and id-type in that order, which processResultSet
    // reads by position 1 to 4.
    return wrap;
  }
}
