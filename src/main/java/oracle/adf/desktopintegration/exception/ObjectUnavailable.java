package oracle.adf.desktopintegration.exception;

/**
 * An object the request needs (a context, a packaged resource) is not there.
 */
public class ObjectUnavailable extends DIRuntimeException
{
  /**
   * The _1 key takes the type alone; the _2 key below takes the type and the name.
   */
  public ObjectUnavailable(String objectType)
  {
    super("EXC_OBJECT_UNAVAILABLE_1", new Object[]{objectType}, null);
  }

  public ObjectUnavailable(String objectType, String name)
  {
    this(objectType, name, null);
  }

  public ObjectUnavailable(String objectType, String name, Throwable cause)
  {
    super("EXC_OBJECT_UNAVAILABLE_2", new Object[]{objectType, name}, cause);
  }

  private static final long serialVersionUID = 1L;
}
