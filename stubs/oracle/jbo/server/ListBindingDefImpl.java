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

  public Object findOrCreatePreferredAccessorDef(RowDef/*ViewDefImpl*/ viewDefImpl, ViewAccessorDef viewAccessorDef, boolean flag)
  {
    return null;
  }
}
