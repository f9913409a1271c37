package oracle.adf.share.common;

/**
 * Class loading helpers of the shared runtime.
 */
public final class ClassUtils
{
  private ClassUtils()
  {
  }

  /**
   * @return the class loader that finds the application's classes and resources: the thread's
   *         context class loader, or this class's loader where the thread has none
   */
  public static ClassLoader getClassLoader()
  {
    // Falls back when the thread has no context loader. The result is null only if this class came
    // from the bootstrap loader.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : ClassUtils.class.getClassLoader();
  }
}
