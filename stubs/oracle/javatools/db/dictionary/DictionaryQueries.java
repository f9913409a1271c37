// Stands in for the IDE database API's dictionary queries of a database kind: the SQL to list and find
// objects, and the order of the values bound to it.
package oracle.javatools.db.dictionary;

public abstract class DictionaryQueries
{
  /** What a bind parameter of a dictionary query takes. */
  public enum Params
  {
    /** the schema's name */
    SCHEMA,
    /** the object's name or name pattern */
    NAMEREF,
    /** the object types listed, one bind each */
    ALL_TYPES,
    /** the object's id */
    IDENTIFIER,
    /** the object's type */
    TYPE
  }

  public static final Params[] EMPTY_PARAMS = new Params[0];

  /** 'A', 'B' for {A, B}. */
  public static String convertArrayToQuotedList(String[] values)
  {
    StringBuilder sb = new StringBuilder();
    for (String v : values)
    {
      if (sb.length() > 0)
        sb.append(", ");
      sb.append('\'').append(v.replace("'", "''")).append('\'');
    }
    return sb.toString();
  }

  public abstract String getTimestampQueryByID(String type);

  public abstract String getUserNameQuery();

  public abstract String getSchemasQuery();

  public abstract String getExistsQuery(String type);

  public abstract Params[] getExistsQueryParams(String type);

  public abstract String getNamespaceQuery(String type);

  public abstract Params[] getNamespaceQueryParams(String type);

  public abstract String getValidateNamespaceQuery(String type);

  public abstract Params[] getValidateNamespaceQueryParams(String type);

  public abstract String getObjectStatusQuery(String objectType);

  public abstract Params[] getObjectStatusQueryParams(String type);

  public abstract String getObjectQueryByID(String type);

  /** By default an id query binds the id alone. */
  public Params[] getObjectQueryByIDParams(String type)
  {
    return new Params[] { Params.IDENTIFIER };
  }
}
