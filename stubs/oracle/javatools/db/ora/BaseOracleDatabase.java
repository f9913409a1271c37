// Stands in for the IDE database API's database over a JDBC connection: its version, user and schemas,
// data types, dictionary queries and the builders of its objects.
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.NameBasedID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.execute.QueryWrapper;

public abstract class BaseOracleDatabase implements DBObjectProvider
{
  private static final Map<String, DataType> TYPES = new HashMap<String, DataType>();

  static
  {
    for (DataType t : new DataType[] {
      new DataType("VARCHAR2", "size", "unit"), new DataType("CHAR", "size", "unit"),
      new DataType("NVARCHAR2", "size"), new DataType("NCHAR", "size"), new DataType("RAW", "size"),
      new DataType("NUMBER", "precision", "scale"), new DataType("FLOAT", "precision"),
      new DataType("DATE"), new DataType("CLOB"), new DataType("NCLOB"), new DataType("BLOB"),
      new DataType("LONG"), new DataType("ROWID"), new DataType("BINARY_FLOAT"), new DataType("BINARY_DOUBLE") })
      TYPES.put(t.getName(), t);
  }

  private final Connection _connection;
  private final int _version;
  private final String _userName;
  private final Map<DBObject, AbstractDBObjectBuilder<?>> _objectBuilders = new HashMap<DBObject, AbstractDBObjectBuilder<?>>();
  private OracleDictionaryQueries _queries;

  /** version: the release as a number, 121 for 12.1. */
  protected BaseOracleDatabase(Connection connection, int version, String userName)
  {
    _connection = connection;
    _version = version;
    _userName = userName;
  }

  public Connection getConnection()
  {
    return _connection;
  }

  public int getDatabaseVersion()
  {
    return _version;
  }

  public String getDatabaseType()
  {
    return "Oracle Database";
  }

  public String getUserName()
  {
    return _userName;
  }

  @Override
  public Schema getDefaultSchema()
  {
    return new Schema(_userName);
  }

  public Schema getSchema(String name)
  {
    return name == null ? null : new Schema(name);
  }

  public boolean isPublicSchema(Schema schema)
  {
    return schema != null && "PUBLIC".equals(schema.getName());
  }

  public String getIdentifierQuoteString()
  {
    return "\"";
  }

  /** The name as the dictionary holds it: quotes removed, or upper case when unquoted. */
  public String getInternalName(String name)
  {
    if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
      return name.substring(1, name.length() - 1);
    return name.toUpperCase();
  }

  /** The name as SQL writes it: quoted unless it is an upper-case plain identifier. */
  public String getExternalName(String name)
  {
    return name.matches("[A-Z][A-Z0-9_$#]*") ? name : "\"" + name + "\"";
  }

  public DatabaseDescriptor getDescriptor()
  {
    return new DatabaseDescriptor();
  }

  /** The built-in type of the name, or null (user-defined and parameterised types). */
  public DataType getDataType(String name)
  {
    return TYPES.get(name);
  }

  OracleDictionaryQueries getDictionaryQueries()
  {
    if (_queries == null)
      _queries = new OracleDictionaryQueries(this);
    return _queries;
  }

  /** A runner of the dictionary query (as the dictionary queries rewrite it) with the values bound. */
  public QueryWrapper newQueryWrapper(DBObject object, String query, Object[] params)
  {
    return new QueryWrapper(_connection, object, getDictionaryQueries().getQuery(query), params);
  }

  /** The id of a schema object, by its object id when known. */
  public DBObjectID createID(DBObjectID parent, Schema schema, String name, String type, Object identifier)
  {
    String schemaName = schema == null ? null : schema.getName();
    return identifier == null ? new NameBasedID(type, schemaName, name)
      : new IdentifierBasedID(type, schemaName, name, identifier);
  }

  /** Names the builder that fills in the object's properties later. */
  public void setOracleBuilder(DBObject object, AbstractDBObjectBuilder<?> builder)
  {
    _objectBuilders.put(object, builder);
  }

  /** Fills in the object's properties with the builder set for it. */
  @SuppressWarnings("unchecked")
  public void fillInObject(DBObject object) throws DBException
  {
    AbstractDBObjectBuilder<DBObject> b = (AbstractDBObjectBuilder<DBObject>) _objectBuilders.get(object);
    if (b != null)
      b.fillInObject(object);
  }

  /** The builder of the type's objects, or null. */
  public OracleDBObjectBuilder<?> getBuilder(String type)
  {
    if ("TABLE".equals(type))
      return new OracleTableBuilder(this);
    if ("SYNONYM".equals(type))
      return new OracleSynonymBuilder(this);
    return null;
  }

  /** The object of the type and name in the schema, with its properties read from the dictionary. */
  @SuppressWarnings("unchecked")
  public <T extends SchemaObject> T getObject(String type, Schema schema, String name) throws DBException
  {
    OracleDBObjectBuilder<T> builder = (OracleDBObjectBuilder<T>) getBuilder(type);
    if (builder == null)
      return null;
    T object = builder.createObject(name, schema, createID(null, schema, name, type, null));
    builder.fillInObject(object);
    return object;
  }
}
