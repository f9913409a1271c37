// Stand-in for the design-time JboEntityAttr of the business-components model.
package oracle.jbo.dt.objects;

public class JboEntityAttr extends JboAttribute
{
  protected String mAliasName;
  protected String mColumnName;
  protected JboEntity mOwningEntity;
  protected boolean mPersistent;
  protected boolean mPrimaryKey;
  protected boolean mQueriable;
  protected String mType;
  protected boolean mUpdateableFlag;

  public String getAliasName()
  {
    return mAliasName;
  }  // JboView.java:6635

  public String getColumnName()
  {
    return mColumnName;
  }  // JboView.java:12150

  public JboEntity getOwningEntity()
  {
    return mOwningEntity;
  }  // JboView.java:6562

  public String getType()
  {
    return mType;
  }  // JboView.java:6802

  public boolean getUpdateableFlag()
  {
    return mUpdateableFlag;
  }  // JboView.java:6241

  public static boolean isCalculatedAttr(JboEntityAttr arg0)
  {
    return false;
  }  // JboView.java:569

  public boolean isPersistent()
  {
    return mPersistent;
  }  // JboView.java:569

  public boolean isPrimaryKey()
  {
    return mPrimaryKey;
  }  // JboView.java:10196

  public boolean isQueriable()
  {
    return mQueriable;
  }  // JboView.java:3848

  // ---- added from callers

  public void generateAttributeImports(Object arg0)
  {
    
  }  // JboView.java:6605

}
