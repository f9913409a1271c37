// Stand-in for the design-time JboAttributeList of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboAttributeList extends java.util.ArrayList
{
  /** Change events held until the owner is saved (JboChangeEvent bits). */
  public int changeEventId;

  protected JboAttribute[] mAttributes;
  protected ArrayList mAttributesList;
  protected ArrayList mDeletedAttributesList;

  public void addAttribute(JboViewAttr arg0)
  {
    
  }  // JboView.java:565

  public void addExtendedAttribute(JboAttribute arg0)
  {
    
  }  // JboView.java:2173

  public static JboViewCriteria findObjectByName(ArrayList arg0, String arg1)
  {
    return null;
  }  // JboView.java:3137

  public static JboAttribute findObjectByName(JboAttributeList arg0, String arg1)
  {
    return null;
  }  // JboView.java:2207

  public JboAttribute[] getAttributes()
  {
    return mAttributes;
  }  // JboView.java:8337

  public ArrayList getDeletedAttributesList()
  {
    return mDeletedAttributesList;
  }  // JboView.java:6592

  public void resetDeletedAttrs()
  {
    
  }  // JboView.java:4965

  public void setAttributesList(ArrayList arg0)
  {
    mAttributesList = arg0;
  }  // JboView.java:2257

}
