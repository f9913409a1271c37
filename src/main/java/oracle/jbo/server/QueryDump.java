package oracle.jbo.server;

import java.sql.ResultSet;

/**
 * Dumps the queries that a transaction runs.
 */
public class QueryDump
{

  public String initialize(String string, String[] strings)
  {
    // Both methods return null, so a caller must check before use.
    return null;
  }

  public String dumpQueryResult(ResultSet resultSet, String[] strings)
  {
    return null;
  }
}
