// Stand-in for the design-time JdvJpxNode of the business-components model.
package oracle.jbo.dt.jdevx.nodes;

import oracle.jbo.dt.objects.JboApplication;

public class JdvJpxNode
{
  protected boolean mBeingDeleted;
  protected JboApplication mJboObject;
  protected boolean mProjectClosing;
  protected boolean mSaving;

  public Object ensureOpen()
  {
    return null;
  }  // JdxLoader.java:165

  public JboApplication getJboObject()
  {
    return mJboObject;
  }  // JdxLoader.java:544

  public boolean isBeingDeleted()
  {
    return mBeingDeleted;
  }  // JdxLoader.java:542

  public boolean isSaving()
  {
    return mSaving;
  }  // JdxLoader.java:615

  public void isetDoDelete(boolean arg0)
  {
    
  }  // JdxLoader.java:210

  public void setBeingDeleted(boolean arg0)
  {
    mBeingDeleted = arg0;
  }  // JdxLoader.java:547

  public Object setJboObject(Object arg0)
  {
    return null;
  }  // JdxLoader.java:181

  public void setProjectClosing(boolean arg0)
  {
    mProjectClosing = arg0;
  }  // JdxLoader.java:302

}
