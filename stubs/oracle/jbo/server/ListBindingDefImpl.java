// Stand-in for the runtime list binding definition.
package oracle.jbo.server;

public class ListBindingDefImpl
{

  public String getListVOName()
  {
    return null;
  }

  public boolean getPreferredCriteriaName()
  {
    return false;
  }
}
