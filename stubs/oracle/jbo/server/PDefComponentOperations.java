// Stand-in for the personalization definition of component operations.
package oracle.jbo.server;

public class PDefComponentOperations
{

  public void personalize(ComponentOperations componentOperations)
  {
  }

  public void deregisterPDefCO()
  {
  }
}
