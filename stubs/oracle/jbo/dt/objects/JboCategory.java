// Stand-in for the design-time JboCategory of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboCategory extends JboNamedObject
{
  protected JboView mManager;
  protected JboView mOwningNamedObject;

  public void setManager(JboView arg0)
  {
    mManager = arg0;
  }  // JboView.java:2753

  public void setOwningNamedObject(JboView arg0)
  {
    mOwningNamedObject = arg0;
  }  // JboView.java:2754

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10971

}
