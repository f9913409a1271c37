// Stand-in for the runtime's attribute definition of an entity or view definition.
package oracle.jbo.server;

public class AttributeDefImpl implements oracle.jbo.AttributeDef
{
  protected String mName;
  protected String mColumnName;
  protected Class mJavaType;
  protected int mSQLType;
  protected int mIndex = -1;
  protected byte mAttributeKind;
  protected int mPrecision;
  protected int mScale;
  protected byte mUpdateableFlag = UPDATEABLE;
  protected boolean mMandatory;
  protected boolean mQueriable = true;
  protected boolean mPrimaryKey;
  protected boolean mDiscrColumn;
  protected final java.util.Hashtable mProperties = new java.util.Hashtable();

  public String getName() { return mName; }
  public String getColumnName() { return mColumnName; }
  public String getColumnNameForQuery() { return mColumnName; }
  public Class getJavaType() { return mJavaType; }
  public int getSQLType() { return mSQLType; }
  public int getIndex() { return mIndex; }
  public byte getAttributeKind() { return mAttributeKind; }
  public int getPrecision() { return mPrecision; }
  public int getScale() { return mScale; }
  public byte getUpdateableFlag() { return mUpdateableFlag; }
  public boolean isMandatory() { return mMandatory; }
  public boolean isQueriable() { return mQueriable; }
  public boolean isPrimaryKey() { return mPrimaryKey; }
  public boolean isDiscrColumn() { return mDiscrColumn; }
  public oracle.jbo.AttributeHints getUIHelper() { return null; }
  public AttributeStorageEnum getAttributeStorage() { return AttributeStorageEnum.value; }
  public oracle.jbo.ViewObject getAccessorVO(oracle.jbo.ViewObject sourceVO) { return null; }
  public boolean isSelected() { return true; }
  public Object getProperty(String hintName) { return mProperties.get(hintName); }
  public Object refreshProperty(String hintName) { return getProperty(hintName); }
  public java.util.Hashtable getProperties() { return mProperties; }
}
