// Stand-in for the design-time JboDeclarativeWhereClause of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

import java.util.ArrayList;

public class JboDeclarativeWhereClause extends JboNamedObject
{
  protected JboView mObjectOwner;
  protected JboViewCriteria mViewCriteria;
  protected ArrayList mViewCriteriaList;

  public JboViewCriteria getViewCriteria()
  {
    return mViewCriteria;
  }  // JboView.java:10032

  public ArrayList getViewCriteriaList()
  {
    return mViewCriteriaList;
  }  // JboView.java:10568

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:3196

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10964

}
