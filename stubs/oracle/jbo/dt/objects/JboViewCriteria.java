// Stand-in for the design-time JboViewCriteria of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewCriteria extends JboNamedObject
{
  protected JboView mObjectOwner;
  protected Object mObjectTypeName;
  protected boolean mOverride;
  protected JboView mOwningView;
  protected boolean mSuper;

  public void checkAppliedIfJoinSatisfied()
  {
    
  }  // JboView.java:1645

  public Object checkSecondaryImports(boolean arg0)
  {
    return null;
  }  // JboView.java:11107

  public void criteriaRemoved()
  {
    
  }  // JboView.java:3000

  public Object getImageLoc(boolean arg0)
  {
    return null;
  }  // JboView.java:9487

  public Object getObjectTypeName()
  {
    return mObjectTypeName;
  }  // JboView.java:9487

  public JboView getOwningView()
  {
    return mOwningView;
  }  // JboView.java:4047

  public boolean hasDependenceOn(JboViewAttr arg0)
  {
    return false;
  }  // JboView.java:2581

  public boolean hasDependenceOn(JboViewCriteria arg0)
  {
    return false;
  }  // JboView.java:4053

  public boolean isBindVariableReferenced(String arg0)
  {
    return false;
  }  // JboView.java:3034

  public boolean isOverride()
  {
    return mOverride;
  }  // JboView.java:3135

  public boolean isSuper()
  {
    return mSuper;
  }  // JboView.java:3069

  public void removeDependenceOn(JboViewAttr arg0)
  {
    
  }  // JboView.java:2583

  public void removeEmptyCriteriaOrRows()
  {
    
  }  // JboView.java:2584

  public void renameBindVariable(String arg0, String arg1)
  {
    
  }  // JboView.java:3047

  public void resetAttributeList()
  {
    
  }  // JboView.java:3176

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:10034

  public void setSuper(boolean arg0)
  {
    mSuper = arg0;
  }  // JboView.java:3082

  public void validateObject()
  {
    
  }  // JboView.java:11071

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10131

}
