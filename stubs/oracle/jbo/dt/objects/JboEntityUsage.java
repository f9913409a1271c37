// Stand-in for the design-time JboEntityUsage of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboEntityUsage extends JboObjectReference
{
  protected Object mAlias;
  protected boolean mAssociation;
  protected boolean mAssociationEnd;
  protected JboNamedObject mAssociationNoException;
  protected boolean mEffectiveDated;
  protected JboEntity mEntity;
  protected String mEntityAlias;
  protected JboEntity mEntityNoException;
  protected int mJoinType;
  protected boolean mOverrideUsage;
  protected JboView mOwningView;
  protected boolean mReference;
  protected boolean mServiceEntity;
  protected String mSrcAlias;
  protected JboEntityUsage mSrcUsage;
  protected JboEntityUsage mSrcUsageNoException;
  protected boolean mUpdateable;

  public Object checkSecondaryImports(boolean arg0)
  {
    return null;
  }  // JboView.java:11095

  public Object getAlias()
  {
    return mAlias;
  }  // JboView.java:12295

  public boolean getAssociation()
  {
    return mAssociation;
  }  // JboView.java:12293

  public boolean getAssociationEnd()
  {
    return mAssociationEnd;
  }  // JboView.java:12294

  public JboNamedObject getAssociationNoException()
  {
    return mAssociationNoException;
  }  // JboView.java:3831

  public JboEntity getEntity()
  {
    return mEntity;
  }  // JboView.java:1953

  public String getEntityAlias()
  {
    return mEntityAlias;
  }  // JboView.java:5863

  public JboEntity getEntityNoException()
  {
    return mEntityNoException;
  }  // JboView.java:2004

  public JboQueryClause getJoinClause(Boolean arg0)
  {
    return null;
  }  // JboView.java:1162

  public int getJoinType()
  {
    return mJoinType;
  }  // JboView.java:12280

  public JboView getOwningView()
  {
    return mOwningView;
  }  // JboView.java:1469

  public String getSrcAlias()
  {
    return mSrcAlias;
  }  // JboView.java:12290

  public JboEntityUsage getSrcUsageNoException()
  {
    return mSrcUsageNoException;
  }  // JboView.java:1593

  public boolean isEffectiveDated()
  {
    return mEffectiveDated;
  }  // JboView.java:551

  public Object isObjectChanged(JboChangeEvent arg0)
  {
    return null;
  }  // JboView.java:3808

  public boolean isOverrideUsage()
  {
    return mOverrideUsage;
  }  // JboView.java:1503

  public boolean isServiceEntity()
  {
    return mServiceEntity;
  }  // JboView.java:1498

  public boolean isUpdateable()
  {
    return mUpdateable;
  }  // JboView.java:12412

  public void resolveObjectReferences()
  {
    
  }  // JboView.java:10498

  public void setAssociationEnd(Object arg0)
  {
    mAssociationEnd = arg0;
  }  // JboView.java:1587

  public void setJoinType(int arg0)
  {
    mJoinType = arg0;
  }  // JboView.java:1588

  public void setOwningView(JboView arg0)
  {
    mOwningView = arg0;
  }  // JboView.java:1411

  public void setReference(boolean arg0)
  {
    mReference = arg0;
  }  // JboView.java:1585

  public void setSrcUsage(JboEntityUsage arg0)
  {
    mSrcUsage = arg0;
  }  // JboView.java:1602

  public void setSrcUsage(Object arg0)
  {
    mSrcUsage = arg0;
  }  // JboView.java:1586

  public void setUpdateable(boolean arg0)
  {
    mUpdateable = arg0;
  }  // JboView.java:1584

  public void validateAssociationEnd()
  {
    
  }  // JboView.java:3835

  public void validateObject()
  {
    
  }  // JboView.java:11062

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10897

}
