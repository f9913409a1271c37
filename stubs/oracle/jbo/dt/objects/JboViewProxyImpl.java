// Stand-in for the client proxy of a view object: the view, the client class name (the view's name with
// "Client" in its client proxy package) and the methods it forwards.
package oracle.jbo.dt.objects;

public class JboViewProxyImpl implements JboViewProxy
{
  protected final JboObject mView;
  protected final JboClientInterface mInterface = new JboClientInterface();

  public JboViewProxyImpl(JboObject view)
  {
    mView = view;
    mInterface.setObjectOwner(view);
  }

  public JboObject getProxiedObject()
  {
    return mView;
  }

  public String getProxyClassName()
  {
    return mView.getClientProxyPackageName() + "." + mView.getName() + "Client";
  }

  public JboClientInterface getClientInterface()
  {
    return mInterface;
  }
}
