// Stand-in for the runtime view link instance.
package oracle.jbo.server;

public class ViewLinkImpl extends ComponentObjectImpl
{

  /**
   * Null in this stub; the runtime returns the link's destination view object.
   */
  public ViewObjectImpl getDestination()
  {
    return null;
  }

  public ViewObjectImpl getSource()
  {
    return null;
  }

  public ViewLinkDefImpl getViewLinkDef()
  {
    return null;
  }

  public boolean isReversedUsage()
  {
    return false;
  }

  public ViewAttributeDefImpl getSourceAccessor()
  {
    return null;
  }

  public Object mReversedUsage;

  public void setSourceAccessor(ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }
}
