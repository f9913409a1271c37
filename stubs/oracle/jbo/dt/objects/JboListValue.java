// Stand-in for the design-time JboListValue of the business-components model.
package oracle.jbo.dt.objects;

public class JboListValue extends JboNamedObject
{
  protected String[] mAttrNames;
  protected String mListVOName;
  protected JboView mOwner;
  protected boolean mVAObject;

  public void addListeners()
  {
    
  }  // JboView.java:4201

  public String[] getAttrNames()
  {
    return mAttrNames;
  }  // JboView.java:2600

  public String getListVOName()
  {
    return mListVOName;
  }  // JboView.java:8345

  public JboView getOwner()
  {
    return mOwner;
  }  // JboView.java:3946

  public boolean getVAObject()
  {
    return mVAObject;
  }  // JboView.java:4069

  public void removeListeners()
  {
    
  }  // JboView.java:4213

  public void setListVOName(String arg0)
  {
    mListVOName = arg0;
  }  // JboView.java:8378

}
