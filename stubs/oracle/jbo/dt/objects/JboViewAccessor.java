// Stand-in for the design-time JboViewAccessor of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewAccessor extends JboObjectReference
{
  protected JboView mView;

  public JboView getView()
  {
    return mView;
  }  // JdvExprCompileContext.java:239

}
