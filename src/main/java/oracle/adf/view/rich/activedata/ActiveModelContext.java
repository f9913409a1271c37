package oracle.adf.view.rich.activedata;

/**
 * The active model context: while a component renders, the active data models it reads register
 * here, so that pushed changes reach the component.
 */
public abstract class ActiveModelContext
{
  /**
   * The context of the current thread. This runtime pushes no data, so no component takes an
   * interest and nothing registers.
   */
  public static ActiveModelContext getActiveModelContext()
  {
    // Never null: withInitial supplies a context on each thread's first call, and nothing here
    // sets another.
    return _CONTEXT.get();
  }

  public abstract boolean isComponentInterestedInActiveData();

  public abstract void addActiveModelInfo(Object activeModel, Object[] keyPath, String property);

  /**
   * Each thread gets its own instance. The instance says no component is interested and ignores
   * every registration.
   */
  private static final ThreadLocal<ActiveModelContext> _CONTEXT = ThreadLocal.withInitial(() ->
    new ActiveModelContext()
    {
      public boolean isComponentInterestedInActiveData()
      {
        return false;
      }

      public void addActiveModelInfo(Object activeModel, Object[] keyPath, String property)
      {
      }
    });
}
