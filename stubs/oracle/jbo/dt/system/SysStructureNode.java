// Stand-in for the design-time SysStructureNode of the business-components model.
package oracle.jbo.dt.system;

import java.util.ArrayList;

public class SysStructureNode
{
  protected ArrayList mChildList = new ArrayList();

  public ArrayList getChildList()
  {
    return mChildList;
  }  // JboView.java:9450

}
