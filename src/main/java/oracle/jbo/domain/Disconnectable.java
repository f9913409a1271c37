package oracle.jbo.domain;

/**
 * A value that holds on to a connection resource and can let go of it.
 */
public interface Disconnectable
{
  /** Lets go of the connection resources the value holds. */
  public void disconnect();
}
