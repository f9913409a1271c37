// Stand-in for the design-time JboViewLinkEnd of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewLinkEnd extends JboNamedObject
{
  protected int mCardinality;
  protected boolean mExposedAccessor;
  protected String mFinderName;
  protected boolean mGenRowSetTypeForCardinalityOne;
  protected String mIntersectAccessor;
  protected String mIntersectReverseAccessor;
  protected JboView mIntersectViewNoException;
  protected JboView mOwningView;
  protected JboViewLink mOwningViewLink;
  protected JboView mOwningViewNoException;
  protected Object mSourceEnd;

  public void checkResolveAttributes()
  {
    
  }  // JboView.java:10458

  public int getCardinality()
  {
    return mCardinality;
  }  // JdvExprCompileContext.java:230

  public String getFinderName()
  {
    return mFinderName;
  }  // JboView.java:8308

  public boolean getGenRowSetTypeForCardinalityOne()
  {
    return mGenRowSetTypeForCardinalityOne;
  }  // JboView.java:6833

  public Object getImageLoc(boolean arg0)
  {
    return null;
  }  // JboView.java:9444

  public String getIntersectAccessor()
  {
    return mIntersectAccessor;
  }  // JboView.java:9152

  public String getIntersectReverseAccessor()
  {
    return mIntersectReverseAccessor;
  }  // JboView.java:9152

  public JboView getIntersectViewNoException()
  {
    return mIntersectViewNoException;
  }  // JboView.java:9183

  public Object getOtherObjectSourceName(JboView arg0, boolean arg1)
  {
    return null;
  }  // JdvExprCompileContext.java:231

  public JboView getOwningView()
  {
    return mOwningView;
  }  // JboView.java:6008

  public JboViewLink getOwningViewLink()
  {
    return mOwningViewLink;
  }  // JboView.java:11410

  public JboView getOwningViewNoException()
  {
    return mOwningViewNoException;
  }  // JdvExprCompileContext.java:224

  public boolean isExposedAccessor()
  {
    return mExposedAccessor;
  }  // JboView.java:6034

  public Object isSourceEnd()
  {
    return mSourceEnd;
  }  // JboView.java:11416

  public void setCardinality(int arg0)
  {
    mCardinality = arg0;
  }  // JboView.java:9179

  public void setExposedAccessor(boolean arg0)
  {
    mExposedAccessor = arg0;
  }  // JboView.java:9178

  public void setFinderName(String arg0)
  {
    mFinderName = arg0;
  }  // JboView.java:9177

  public void setOwningView(JboView arg0)
  {
    mOwningView = arg0;
  }  // JboView.java:9173

  // ---- added from callers

  public void addMasterAssocToEntity(boolean arg0)
  {
    
  }  // JboView.java:9201

  // ---- added from callers
  protected JboViewLinkEnd mOtherEnd;

  public JboViewLinkEnd getOtherEnd()
  {
    return mOtherEnd;
  }  // JboView.java:10456

}
