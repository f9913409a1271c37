// Stand-in for the host side of an application: its project settings and packages.
package oracle.jbo.dt.system;

public class SysApplication extends SysJboObject
{
  public SysApplication(oracle.jbo.dt.objects.JboBaseObject app)
  {
    super(app);
  }
}
