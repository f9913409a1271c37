// Stand-in for the view link accessor data of an accessor view object.
package oracle.jbo.server;

public class ViewLinkAccessorInfo
{

  public ViewLinkDefImpl getViewLinkDef()
  {
    return null;
  }

  public AssociationDefImpl getAccessorDef()
  {
    return null;
  }

  public boolean isReverseAccessor()
  {
    return false;
  }
}
