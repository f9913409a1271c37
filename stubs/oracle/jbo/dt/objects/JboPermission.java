// Stand-in for the design-time JboPermission of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboPermission extends JboNamedObject
{
  protected JboView mObjectOwner;

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:9992

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:9990

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10955

}
