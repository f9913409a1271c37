package oracle.adfinternal.view.faces.lifecycle;

/**
 * Helpers: lifecycle impl.
 */
public final class LifecycleImpl
{
  private LifecycleImpl()
  {
  }
}
