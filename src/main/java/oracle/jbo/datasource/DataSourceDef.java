package oracle.jbo.datasource;

/**
 * The data source of a definition: where its rows come from (the database, a service interface,
 * ...) and the class that reads them.
 */
public class DataSourceDef
{
  /** The kinds of data source. */
  public enum Type { Database, ServiceInterface, Custom }

  private Type mType;
  private String mFullClassName;

  public DataSourceDef(Type type, String fullClassName)
  {
    mType = type;
    mFullClassName = fullClassName;
  }

  /** A copy of the data source definition. */
  public DataSourceDef(DataSourceDef other)
  {
    // Copies the type and class name. The type cannot change afterwards; only the class name can.
    this(other.mType, other.mFullClassName);
  }

  public Type getType()
  {
    return mType;
  }

  public String getFullClassName()
  {
    return mFullClassName;
  }

  public void setFullClassName(String fullClassName)
  {
    mFullClassName = fullClassName;
  }
}
