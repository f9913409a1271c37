// Stand-in for the design-time JboLOVUIHints of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboLOVUIHints extends JboNamedObject
{
  protected JboView mObjectOwner;

  public void addListeners()
  {
    
  }  // JboView.java:4224

  public static boolean isDefault(JboLOVUIHints arg0)
  {
    return false;
  }  // JboView.java:10149

  public void loadDoneXML()
  {
    
  }  // JboView.java:10296

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:10117

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:10116

  public void validateObject()
  {
    
  }  // JboView.java:11066

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10150

}
