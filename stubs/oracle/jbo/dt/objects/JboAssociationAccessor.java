// Stand-in for the design-time JboAssociationAccessor of the business-components model.
package oracle.jbo.dt.objects;

public class JboAssociationAccessor extends JboObjectReference
{
  protected JboAssociationEnd mAssociationEndNoException;
  protected String mType;

  public JboAssociationEnd getAssociationEndNoException()
  {
    return mAssociationEndNoException;
  }  // JdvExprCompileContext.java:210

  public String getType()
  {
    return mType;
  }  // JdvExprCompileContext.java:217

}
