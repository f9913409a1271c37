// Stand-in for the design-time JboViewAttr of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewAttr extends JboAttribute
{
  public String aliasName;
  public boolean mKeyAttr;

  protected String mAliasName;
  protected Object mColumnType;
  protected Object mCompOperRemoveAll;
  protected String mDerivationExpression;
  protected boolean mDiscrColumnCalculated;
  protected boolean mEffectiveEndDate;
  protected boolean mEffectiveStartDate;
  protected JboEntityAttr mEntityAttr;
  protected boolean mInterMediaType;
  protected boolean mJavaReservedNamesAllowed;
  protected boolean mLOVName;
  protected boolean mMapped;
  protected boolean mOverrideAttr;
  protected JboEntityUsage mOwningUsage;
  protected JboView mOwningView;
  protected boolean mPassivatable;
  protected boolean mPersistent;
  protected boolean mPrimaryKey;
  protected boolean mQueriable;
  protected boolean mSDOHidden;
  protected boolean mSQLReservedNamesAllowed;
  protected String mType;
  protected int mUpdateableFlag;

  public Object checkSecondaryImports(boolean arg0)
  {
    return null;
  }  // JboView.java:11101

  public void copyAttributeProperties(JboViewAttr arg0)
  {
    
  }  // JboView.java:2495

  public String getAliasName()
  {
    return mAliasName;
  }  // JboView.java:700

  public Object getColumnType()
  {
    return mColumnType;
  }  // JboView.java:12462

  public String getDerivationExpression()
  {
    return mDerivationExpression;
  }  // JboView.java:1024

  public JboEntityAttr getEntityAttr()
  {
    return mEntityAttr;
  }  // JboView.java:1230

  public boolean getLOVName()
  {
    return mLOVName;
  }  // JboView.java:8532

  public JboEntityUsage getOwningUsage()
  {
    return mOwningUsage;
  }  // JboView.java:1556

  public JboView getOwningView()
  {
    return mOwningView;
  }  // JboView.java:2510

  public String getType()
  {
    return mType;
  }  // JboView.java:6620

  public int getUpdateableFlag()
  {
    return mUpdateableFlag;
  }  // JboView.java:6242

  public Object hasCompOperRemoveAll()
  {
    return mCompOperRemoveAll;
  }  // JboView.java:12262

  public static boolean isCalculatedAttr(JboViewAttr arg0)
  {
    return false;
  }  // JboView.java:12388

  public boolean isDiscrColumnCalculated()
  {
    return mDiscrColumnCalculated;
  }  // JboView.java:11529

  public boolean isEffectiveEndDate()
  {
    return mEffectiveEndDate;
  }  // JboView.java:2705

  public boolean isEffectiveStartDate()
  {
    return mEffectiveStartDate;
  }  // JboView.java:2705

  public boolean isInterMediaType()
  {
    return mInterMediaType;
  }  // JboView.java:11782

  public boolean isJavaReservedNamesAllowed()
  {
    return mJavaReservedNamesAllowed;
  }  // JboView.java:2524

  public boolean isKeyAttr()
  {
    return mKeyAttr;
  }  // JboView.java:2703

  public boolean isOverrideAttr()
  {
    return mOverrideAttr;
  }  // JboView.java:4315

  public boolean isPrimaryKey()
  {
    return mPrimaryKey;
  }  // JboView.java:11506

  public boolean isQueriable()
  {
    return mQueriable;
  }  // JboView.java:3853

  public boolean isSDOHidden()
  {
    return mSDOHidden;
  }  // JboView.java:4315

  public boolean isSQLReservedNamesAllowed()
  {
    return mSQLReservedNamesAllowed;
  }  // JboView.java:2523

  public static boolean isTransientAttr(JboViewAttr arg0)
  {
    return false;
  }  // JboView.java:12388

  public void setAliasName(String arg0)
  {
    mAliasName = arg0;
  }  // JboView.java:10672

  public void setDerivationExpression(String arg0)
  {
    mDerivationExpression = arg0;
  }  // JboView.java:12460

  public void setKeyAttr(boolean arg0)
  {
    mKeyAttr = arg0;
  }  // JboView.java:12448

  public void setMapped(boolean arg0)
  {
    mMapped = arg0;
  }  // JboView.java:570

  public void setOverrideAttr(boolean arg0)
  {
    mOverrideAttr = arg0;
  }  // JboView.java:2496

  public void setOwningUsage(JboEntityUsage arg0)
  {
    mOwningUsage = arg0;
  }  // JboView.java:561

  public void setOwningUsage(Object arg0)
  {
    mOwningUsage = arg0;
  }  // JboView.java:2530

  public void setOwningView(JboView arg0)
  {
    mOwningView = arg0;
  }  // JboView.java:1210

  public void setOwningView(Object arg0)
  {
    mOwningView = arg0;
  }  // JboView.java:2529

  public void setPassivatable(boolean arg0)
  {
    mPassivatable = arg0;
  }  // JboView.java:12223

  public void setPersistent(boolean arg0)
  {
    mPersistent = arg0;
  }  // JboView.java:685

  public void setQueriable(boolean arg0)
  {
    mQueriable = arg0;
  }  // JboView.java:3856

  public void setSDOHidden(boolean arg0)
  {
    mSDOHidden = arg0;
  }  // JboView.java:4296

  public void setType(String arg0)
  {
    mType = arg0;
  }  // JboView.java:12225

  public void setUpdateableFlag(byte arg0)
  {
    mUpdateableFlag = arg0;
  }  // JboView.java:686

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10913

  // ---- added from callers

  public void generateAttributeImports(Object arg0)
  {
    
  }  // JboView.java:6610

}
