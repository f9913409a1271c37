// Stand-in for the client proxy of a view row: the view, the client class name (the view's name with
// "RowClient" in its client proxy package) and the methods it forwards.
package oracle.jbo.dt.objects;

public class JboViewRowProxyImpl implements JboViewRowProxy
{
  protected final JboObject mView;
  protected final JboClientInterface mInterface = new JboClientInterface();

  public JboViewRowProxyImpl(JboObject view)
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
    return mView.getClientProxyPackageName() + "." + mView.getName() + "RowClient";
  }

  public JboClientInterface getClientInterface()
  {
    return mInterface;
  }
}
