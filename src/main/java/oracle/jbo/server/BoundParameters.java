package oracle.jbo.server;

/**
 * The bound parameters of a view accessor.
 */
public class BoundParameters
{

  public oracle.jbo.common.VariableImpl/*BoundParameter*/ getBoundParameter(String string)
  {
    return null;
  }

  public void resolve(ComponentObjectImpl/*ViewObjectImpl*/ viewObjectImpl)
  {
  }
}
