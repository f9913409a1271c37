package oracle.jbo;

/**
 * Says how to connect to a database.
 */
public interface ConnectionMetadata
{
  /** A number that changes whenever the connection settings change. */
  public long getSignature();
}
