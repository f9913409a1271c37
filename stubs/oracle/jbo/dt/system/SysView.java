// Stand-in for the host side of a view object.
package oracle.jbo.dt.system;

public class SysView extends SysJboObject
{
  public SysView(oracle.jbo.dt.objects.JboBaseObject view)
  {
    super(view);
  }
}
