package oracle.jbo.server;

/**
 * Listens to changes of the data under a query collection, until it is unregistered.
 */
public interface ChangeListener
{
  /**
   * After this call the listener is no longer told of changes.
   */
  public void unregister();
}
