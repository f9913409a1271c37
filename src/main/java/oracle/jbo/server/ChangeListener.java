package oracle.jbo.server;

/**
 * Listens to changes of the data under a query collection.
 */
public interface ChangeListener
{

  public void unregister();
}
