// Stand-in for the design-time JboViewLogicGroup of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewLogicGroup extends JboNamedObject
{
  protected JboView mObjectOwner;

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:12672

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:12683

}
