// Stand-in for the personalization definition base of components.
package oracle.jbo.server;

public class PDefComponentObjectBase extends oracle.jbo.mom.PersDefBase
{

  public PDefComponentOperations getComponentOperations()
  {
    return null;
  }
}
