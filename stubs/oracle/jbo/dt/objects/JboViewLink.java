// Stand-in for the design-time view link: the source and destination ends that relate two view
// objects, and the query clauses that select the rows of one end for a row of the other.
package oracle.jbo.dt.objects;

public class JboViewLink extends JboObject
{
  protected JboViewLinkEnd mSrcEnd;
  protected JboViewLinkEnd mDstEnd;
  protected JboQueryClause mQueryClause;
  protected JboQueryClause mReverseQueryClause;
  protected boolean bSDOHidden;
  protected boolean bFromCustomization;
  protected boolean bIntersectExpand;

  public JboViewLink()
  {
  }

  public String getXMLElementTag()
  {
    return "ViewLink";
  }

  /** Names the link without the rename checks and events (for links the design time makes). */
  public void setNameInternal(String linkName)
  {
    name = linkName;
  }

  public JboViewLinkEnd getSrcEnd()
  {
    return mSrcEnd;
  }

  public void setSrcEnd(JboViewLinkEnd end)
  {
    mSrcEnd = end;
    if (end != null)
    {
      end.mOwningViewLink = this;
      end.bSourceEnd = true;
    }
  }

  public JboViewLinkEnd getDstEnd()
  {
    return mDstEnd;
  }

  public void setDstEnd(JboViewLinkEnd end)
  {
    mDstEnd = end;
    if (end != null)
    {
      end.mOwningViewLink = this;
      end.bSourceEnd = false;
    }
  }

  /** The view at the source end. */
  public JboView getSrcView()
  {
    return mSrcEnd != null ? mSrcEnd.getOwningView() : null;
  }

  /** The accessor name that gives the source end's rows. */
  public String getSrcFinderName()
  {
    return mSrcEnd != null ? mSrcEnd.getFinderName() : null;
  }

  public String getDstFinderName()
  {
    return mDstEnd != null ? mDstEnd.getFinderName() : null;
  }

  /** The clause that selects the destination rows of a source row. */
  public JboQueryClause getQueryClause()
  {
    return mQueryClause;
  }

  public void setQueryClause(JboQueryClause clause)
  {
    mQueryClause = clause;
  }

  /** The clause that selects the source rows of a destination row. */
  public JboQueryClause getReverseQueryClause()
  {
    return mReverseQueryClause;
  }

  public void setReverseQueryClause(JboQueryClause clause)
  {
    mReverseQueryClause = clause;
  }

  /** Many-to-many: the ends are joined through an intersection view. */
  public boolean isManyToMany()
  {
    return mSrcEnd != null && mSrcEnd.getIntersectViewNoException() != null ||
           mDstEnd != null && mDstEnd.getIntersectViewNoException() != null;
  }

  /** Whether the intersection view's rows are expanded into accessors of their own. */
  public boolean isIntersectExpand()
  {
    return bIntersectExpand;
  }

  public boolean isSDOHidden()
  {
    return bSDOHidden;
  }

  /** Whether the link comes from a customization of the application rather than its base. */
  public boolean isFromCustomization()
  {
    return bFromCustomization;
  }

  public void setDirty(boolean bDirty)
  {
    setXMLDirty(bDirty);
  }

  public JboView getSrcViewNoException()
  {
    return mSrcEnd != null ? mSrcEnd.getOwningViewNoException() : null;
  }

  public JboView getDstView()
  {
    return mDstEnd != null ? mDstEnd.getOwningView() : null;
  }

  public JboView getDstViewNoException()
  {
    return mDstEnd != null ? mDstEnd.getOwningViewNoException() : null;
  }
}
