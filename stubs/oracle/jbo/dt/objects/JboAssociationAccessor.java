// Stand-in for the design-time association accessor: the attribute of an entity row that gives
// the rows at the other end of an association.
package oracle.jbo.dt.objects;

public class JboAssociationAccessor extends JboAttribute
{
  protected JboAssociationEnd mEnd;

  public JboAssociationAccessor()
  {
  }

  public JboAssociationAccessor(JboAssociationEnd end, String name, String type)
  {
    mEnd = end;
    this.name = name;
    this.type = type;
  }

  /** The end whose rows the accessor gives. */
  public JboAssociationEnd getAssociationEndNoException()
  {
    return mEnd;
  }
}
