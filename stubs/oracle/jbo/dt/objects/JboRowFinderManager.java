// Stand-in for the design-time JboRowFinderManager of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboRowFinderManager extends JboNamedObject
{
  protected Object mFinders;

  public void closeObject()
  {
    
  }  // JboView.java:429

  public JboRowFinder createRowFinder(String arg0)
  {
    return null;
  }  // JboView.java:12820

  public Object getFinders()
  {
    return mFinders;
  }  // JboView.java:449

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:12843

  public boolean removeRowFinder(String arg0)
  {
    return false;
  }  // JboView.java:12827

  public int size()
  {
    return 0;
  }  // JboView.java:12855

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:12857

}
