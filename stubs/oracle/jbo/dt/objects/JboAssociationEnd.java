// Stand-in for the design-time JboAssociationEnd of the business-components model.
package oracle.jbo.dt.objects;

public class JboAssociationEnd extends JboNamedObject
{
  protected JboEntity mOwningEntityNoException;

  public JboEntity getOwningEntityNoException()
  {
    return mOwningEntityNoException;
  }  // JdvExprCompileContext.java:212

  public static Object getTypeName()
  {
    return null;
  }  // JboView.java:9444

}
