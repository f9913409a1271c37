// Stand-in for the design-time JdvPackage of the business-components model.
package oracle.jbo.dt.jdevx;

public class JdvPackage extends JdvObject
{
  protected boolean mAddPackageNode;

  public void setAddPackageNode(boolean arg0)
  {
    mAddPackageNode = arg0;
  }  // JdxLoader.java:1003

}
