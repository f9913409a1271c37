// Stand-in for the design-time association: the source and destination ends that relate two
// entity objects by attributes.
package oracle.jbo.dt.objects;

public class JboAssociation extends JboObject
{
  protected JboAssociationEnd mSourceEnd;
  protected JboAssociationEnd mDestEnd;

  public JboAssociation()
  {
  }

  public JboAssociationEnd getSourceEnd()
  {
    return mSourceEnd;
  }

  public JboAssociationEnd getDestEnd()
  {
    return mDestEnd;
  }

  public void setEnds(JboAssociationEnd source, JboAssociationEnd dest)
  {
    mSourceEnd = source;
    mDestEnd = dest;
    source.mAssociation = this;
    dest.mAssociation = this;
  }

  /** The end at the other side of the given one. */
  public JboAssociationEnd getOtherEnd(JboAssociationEnd end)
  {
    return end == mSourceEnd ? mDestEnd : mSourceEnd;
  }

  public String getXMLElementTag()
  {
    return "Association";
  }
}
