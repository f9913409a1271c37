package oracle.jbo.server;

/**
 * Gives the SQL builder.
 */
public class SQLBuilderFactory
{

  public static SQLBuilder create()
  {
    // Every call makes a new builder; none is shared.
    return new BaseSQLBuilderImpl();
  }
}
