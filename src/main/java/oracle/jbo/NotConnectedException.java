/*
 * Raises the bundle's not-connected message, which gets no parameters since null is passed.
 */
package oracle.jbo;

/**
 * The transaction is not connected.
 */
public class NotConnectedException extends JboException
{
  private static final long serialVersionUID = 1L;

  public NotConnectedException()
  {
    super(CSMessageBundle.class, CSMessageBundle.EXC_NOT_CONNECTED, null);
  }
}
