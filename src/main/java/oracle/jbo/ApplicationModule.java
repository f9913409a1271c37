package oracle.jbo;

/**
 * A unit of work that holds view objects and a transaction.
 */
public interface ApplicationModule extends Properties, WarningContainer
{
  public String getName();
  public Session getSession();
  public Transaction getTransaction();
  /**
   * Looks up by the instance name given as voName to createViewObject, not by the definition name.
   */
  public ViewObject findViewObject(String name);
  public void addWarning(JboWarning warning);
  public Object getSyncLock();

  /** Creates a view object of the given name from the view definition of the given full name. */
  public ViewObject createViewObject(String voName, String viewDefName);
}
