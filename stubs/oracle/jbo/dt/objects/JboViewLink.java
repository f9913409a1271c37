// Stand-in for the design-time JboViewLink of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewLink extends JboObject
{
  protected boolean mDirty;
  protected JboViewLinkEnd mDstEnd;
  protected Object mDstFinderName;
  protected boolean mFromCustomization;
  protected boolean mIntersectExpand;
  protected boolean mManyToMany;
  protected String mNameInternal;
  protected JboQueryClause mQueryClause;
  protected JboQueryClause mReverseQueryClause;
  protected boolean mSDOHidden;
  protected JboViewLinkEnd mSrcEnd;
  protected Object mSrcFinderName;
  protected JboView mSrcView;

  public JboViewLinkEnd getDstEnd()
  {
    return mDstEnd;
  }  // JboView.java:6031

  public Object getDstFinderName()
  {
    return mDstFinderName;
  }  // JboView.java:11479

  public JboQueryClause getQueryClause()
  {
    return mQueryClause;
  }  // JboView.java:3579

  public JboQueryClause getReverseQueryClause()
  {
    return mReverseQueryClause;
  }  // JboView.java:3568

  public JboViewLinkEnd getSrcEnd()
  {
    return mSrcEnd;
  }  // JboView.java:6006

  public Object getSrcFinderName()
  {
    return mSrcFinderName;
  }  // JboView.java:11479

  public JboView getSrcView()
  {
    return mSrcView;
  }  // JboView.java:4996

  public boolean isFromCustomization()
  {
    return mFromCustomization;
  }  // JboView.java:9242

  public boolean isIntersectExpand()
  {
    return mIntersectExpand;
  }  // JboView.java:9149

  public boolean isManyToMany()
  {
    return mManyToMany;
  }  // JboView.java:9149

  public boolean isSDOHidden()
  {
    return mSDOHidden;
  }  // JboView.java:4995

  public void setDirty(boolean arg0)
  {
    mDirty = arg0;
  }  // JboView.java:3572

  public void setDstEnd(JboViewLinkEnd arg0)
  {
    mDstEnd = arg0;
  }  // JboView.java:9189

  public void setNameInternal(String arg0)
  {
    mNameInternal = arg0;
  }  // JboView.java:9170

  public void setSrcEnd(JboViewLinkEnd arg0)
  {
    mSrcEnd = arg0;
  }  // JboView.java:9180

}
