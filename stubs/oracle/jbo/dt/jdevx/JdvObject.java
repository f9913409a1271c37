// Stand-in for the design-time JdvObject of the business-components model.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.system.SysJboObject;

public class JdvObject extends oracle.jbo.dt.system.SysJboObject
{
  protected boolean mOnSourcePath;

  public boolean isOnSourcePath()
  {
    return mOnSourcePath;
  }  // JdxLoader.java:1339

  public void jboNodeLoad()
  {
    
  }  // JdxLoader.java:1021

  public void setJboNodeParent()
  {
    
  }  // JdxLoader.java:1434

}
