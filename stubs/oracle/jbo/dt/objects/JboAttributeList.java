// Stand-in for the design-time JboAttributeList of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboAttributeList extends java.util.ArrayList
{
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

  // FIELD changeEventId  (JboView.java:2258)
}
