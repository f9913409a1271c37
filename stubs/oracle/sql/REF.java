// Stand-in for the maker's driver object reference type; names the structured type, keeps the reference bytes and the connection.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A reference to an object of a structured database type.
 */
public class REF
{
  private final String mTypeName;
  private final Connection mConnection;
  private final byte[] mBytes;

  public REF(String typeName, Connection connection, byte[] bytes) throws SQLException
  {
    if (typeName == null)
    {
      throw new SQLException("a REF needs the name of its structured type");
    }
    mTypeName = typeName;
    mConnection = connection;
    mBytes = bytes == null ? new byte[0] : bytes.clone();
  }

  public String getBaseTypeName()
  {
    return mTypeName;
  }

  public Connection getJavaSqlConnection()
  {
    return mConnection;
  }

  public byte[] getBytes()
  {
    return mBytes.clone();
  }
}
