// Stand-in for the design-time JboStaticList of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboStaticList extends JboNamedObject
{
  protected JboView mObjectOwner;

  public boolean isContentsEquals(JboStaticList arg0)
  {
    return false;
  }  // JboView.java:11222

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:10005

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:11227

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10958

  // ---- added from callers
  protected Object mContents;

  public void setContents(Object arg0)
  {
    mContents = arg0;
  }  // JboView.java:10010

}
