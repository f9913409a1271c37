// Stand-in for the design-time JboClientInterface of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

import java.util.ArrayList;

public class JboClientInterface extends JboNamedObject
{
  public static final int CLIENTINTERFACE = 0;
  public static final int CLIENTROWINTERFACE = 1;
  public int type = CLIENTINTERFACE;
  public ArrayList methodList = new ArrayList();

  protected ArrayList mDeletedMethodsList;
  protected ArrayList mMethodsList;
  protected JboView mObjectOwner;

  public void checkMethodNameUniqueness(boolean arg0)
  {
    
  }  // JboView.java:8672

  public void cleanJot()
  {
    
  }  // JboView.java:10334

  public ArrayList getDeletedMethodsList()
  {
    return mDeletedMethodsList;
  }  // JboView.java:8837

  public ArrayList getMethodsList()
  {
    return mMethodsList;
  }  // JboView.java:8832

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:9911

  public void setDeletedMethodsList(ArrayList arg0)
  {
    mDeletedMethodsList = arg0;
  }  // JboView.java:10520

  public Object setElement(Object arg0)
  {
    return null;
  }  // JboView.java:10952

  public void setMethodsList(ArrayList arg0)
  {
    mMethodsList = arg0;
  }  // JboView.java:8670

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:397

  public int size()
  {
    return 0;
  }  // JboView.java:10301

  public void syncMethodsList(ArrayList arg0)
  {
    
  }  // JboView.java:8717

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10943

  // ---- added from callers

  public void refreshJot(Object arg0, Object arg1)
  {
    
  }  // JboView.java:10355

}
