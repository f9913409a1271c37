// Stand-in for the design-time JboDTTypeMap of the business-components model.
package oracle.jbo.dt.objects;

public class JboDTTypeMap
{

  // ---- added from callers

  public String columnTypeToAttrType(Object arg0)
  {
    return null;
  }  // JboView.java:12462

}
