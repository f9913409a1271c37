/*
 * Names the error of connecting a transaction that already has a connection; its message has no
 * placeholders.
 */
package oracle.jbo;

/**
 * The transaction is already connected.
 */
public class AlreadyConnectedException extends JboException
{
  private static final long serialVersionUID = 1L;

  public AlreadyConnectedException()
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_ALREADY_CONNECTED, null);
  }
}
