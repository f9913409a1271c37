package oracle.jbo;

import java.io.Serializable;

import java.util.Objects;

/**
 * Says how to connect to a database: the user, the JDBC URL and the data source.
 */
public class ConnectionMetadata implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String mUser;
  private final String mURL;
  private final String mDataSourceId;

  public ConnectionMetadata(String user, String url, String dataSourceId)
  {
    mUser = user;
    mURL = url;
    mDataSourceId = dataSourceId;
  }

  /** A number that changes whenever the connection settings change. */
  public long getSignature()
  {
    // Objects.hash accepts nulls. Equal settings give equal signatures, but different settings can
    // collide, so this is not a unique id.
    return Objects.hash(mUser, mURL, mDataSourceId);
  }
}
