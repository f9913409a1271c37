// Stand-in for the design-time JboViewKey of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewKey extends JboNamedObject
{
  protected int mEntityKeyCount;
  protected JboView mOwningView;

  public void addAndShiftEntityKey(String arg0, int arg1)
  {
    
  }  // JboView.java:1495

  public int getEntityKeyCount()
  {
    return mEntityKeyCount;
  }  // JboView.java:1660

  public void removeEntityKey(int arg0)
  {
    
  }  // JboView.java:1659

  public void setOwningView(JboView arg0)
  {
    mOwningView = arg0;
  }  // JboView.java:11570

  public Object writeObject(DefWriter arg0)
  {
    return null;
  }  // JboView.java:10931

}
