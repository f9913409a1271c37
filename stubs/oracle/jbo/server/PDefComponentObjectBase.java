// Stand-in for the personalization definition base of components.
package oracle.jbo.server;

public class PDefComponentObjectBase
{

  public PDefComponentOperations getComponentOperations()
  {
    return null;
  }
}
