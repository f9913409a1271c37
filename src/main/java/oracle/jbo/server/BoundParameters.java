package oracle.jbo.server;

/**
 * The bound parameters of a view accessor.
 */
public class BoundParameters
{

  public BoundParameter getBoundParameter(String string)
  {
    // No name has a bound parameter here.
    return null;
  }

  /**
   * Resolving does nothing.
   */
  public void resolve(ViewObjectImpl viewObjectImpl)
  {
  }
}
