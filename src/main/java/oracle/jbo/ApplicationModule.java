package oracle.jbo;

/**
 * A unit of work that holds view objects and a transaction.
 */
public interface ApplicationModule extends Properties
{
  public String getName();
  public Session getSession();
  public Transaction getTransaction();
  public ViewObject findViewObject(String name);
  public void addWarning(JboWarning warning);
  public Object getSyncLock();
}
