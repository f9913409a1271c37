// Stand-in for the design-time JboSortCriteriaCollection of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

import java.util.ArrayList;

public class JboSortCriteriaCollection extends JboNamedObject
{
  protected JboView mObjectOwner;
  protected ArrayList mSortCriteriaList;

  public ArrayList getSortCriteriaList()
  {
    return mSortCriteriaList;
  }  // JboView.java:10967

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:396

  public void setSortCriteriaList(ArrayList arg0)
  {
    mSortCriteriaList = arg0;
  }  // JboView.java:3208

  public void setSortCriteriaList(Object arg0)
  {
    mSortCriteriaList = arg0;
  }  // JboView.java:10043

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10968

}
