// Stand-in for the design-time SysStructureNode of the business-components model.
package oracle.jbo.dt.system;

public class SysStructureNode
{
  protected Object mChildList;

  public Object getChildList()
  {
    return mChildList;
  }  // JboView.java:9450

}
