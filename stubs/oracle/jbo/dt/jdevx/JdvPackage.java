// Stand-in for the IDE side of a design-time package.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.objects.JboBaseObject;

public class JdvPackage extends JdvObject
{
  protected boolean bAddPackageNode;

  public JdvPackage(JboBaseObject pkg)
  {
    super(pkg);
  }

  /** Set while the loader creates the package's node itself. */
  public void setAddPackageNode(boolean b)
  {
    bAddPackageNode = b;
  }
}
