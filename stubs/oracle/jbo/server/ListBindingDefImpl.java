// Stand-in for the runtime list binding definition.
package oracle.jbo.server;

public class ListBindingDefImpl extends oracle.jbo.common.ListBindingDef
{



  /**
   * This stub always gives null, unlike the runtime, which finds or creates the accessor
   * definition.
   */
  public Object findOrCreatePreferredAccessorDef(ViewDefImpl viewDef, ViewAccessorDef accessorDef, String preferredCriteriaName)
  {
    return null;
  }
}
