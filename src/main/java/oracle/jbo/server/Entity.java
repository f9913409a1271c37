package oracle.jbo.server;

/**
 * An entity row, as the transaction and view rows see it.
 */
public interface Entity
{
  public byte getPostState();
}
