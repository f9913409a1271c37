// Stand-in for the runtime's attribute definition of an entity or view definition.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.script.ExprDef;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.server.util.PropertyChangeListener;
import oracle.jbo.server.util.VetoableChangeListener;

import org.w3c.dom.Element;

/**
 * An attribute of a row definition: its name, index, kind, Java and SQL types, column, flags,
 * default value and expressions, validators and listeners, read from the Attribute element of the
 * definition's document.
 */
public class AttributeDefImpl extends PersistableDefObject implements AttributeDef
{
  /** The name of the attribute that holds the access control ids of a row. */
  public static final String SYS_ACLID_ATTR_NAME = "SysAclIds";
  /** The SQL function that gives the access control ids of a row. */
  public static final String SYS_GET_ACLIDS_FUNC = "SYS_GET_ACLIDS";

  protected String mColumnName;
  protected Class mJavaType;
  protected Class mElemType;
  protected int mSQLType;
  protected int mIndex = -1;
  protected byte mKind;
  protected byte mAttrLoad;
  protected int mPrecision;
  protected int mScale;
  protected byte mUpdateable = UPDATEABLE;
  protected boolean mMandatory;
  protected boolean mQueriable = true;
  protected boolean mSelected = true;
  protected boolean mPrimaryKey;
  protected boolean mDiscrColumn;
  protected boolean mUnique;
  protected boolean mRetrievedOnInsert;
  protected boolean mRetrievedOnUpdate;
  protected boolean mObjectTableRef;
  protected boolean mObjectTableOID;
  protected boolean mDataSecurity;
  protected Object mDefaultValue;
  protected ExprDef mRecalcExpressionDef;
  protected ExprDef mTransientExpressionDef;
  protected ArrayList mBackwardDep;
  private RowDef mDef;
  private AttributeDefImpl mBaseDefObject;
  private int mAltKeyCount;
  private final ArrayList mValidators = new ArrayList();
  private final ArrayList mPropertyChangeListeners = new ArrayList();
  private final ArrayList mVetoableChangeListeners = new ArrayList();

  public AttributeDefImpl()
  {
  }

  public AttributeDefImpl(String name, RowDef def, int index, Class javaType, int sqlType, String columnName)
  {
    setName(name);
    mDef = def;
    mIndex = index;
    mJavaType = javaType;
    mSQLType = sqlType;
    mColumnName = columnName;
  }

  public AttributeDefImpl(String name, String columnName, RowDef def, String columnType, byte updateable,
                          boolean primaryKey, boolean discrColumn, boolean mandatory, boolean retrievedOnInsert,
                          boolean retrievedOnUpdate, byte attrLoad, int index, int sqlType, byte kind, Class javaType,
                          Class elemType)
  {
    this(name, def, index, javaType, sqlType, columnName);
    setParent(def);
    mUpdateable = updateable;
    mPrimaryKey = primaryKey;
    mDiscrColumn = discrColumn;
    mMandatory = mandatory;
    mRetrievedOnInsert = retrievedOnInsert;
    mRetrievedOnUpdate = retrievedOnUpdate;
    mAttrLoad = attrLoad;
    mKind = kind;
    mElemType = elemType;
  }

  /** The attribute that the element of the definition's document describes. */
  public static AttributeDefImpl loadFromXML(DefElement elem, RowDef def, RowDef owner, int index)
  {
    AttributeDefImpl ad = new AttributeDefImpl();
    ad.initFromXML(elem, def, index);
    return ad;
  }

  /** Reads the attribute's name, column, types and flags from its element. */
  public void initFromXML(DefElement elem, RowDef def, int index)
  {
    mDef = def;
    mIndex = index;
    setName(elem.getAttribute("Name"));
    mColumnName = elem.readString("ColumnName", null);
    mJavaType = elem.readClassName("Type");
    if (mJavaType != null)
    {
      mSQLType = oracle.jbo.common.JboTypeMap.javaTypeToSQLTypeId(mJavaType.getName());
    }
    mPrimaryKey = elem.readBoolean("PrimaryKey", false);
    mMandatory = elem.readBoolean("IsNotNull", false);
    mQueriable = elem.readBoolean("IsQueriable", true);
    mUnique = elem.readBoolean("IsUnique", false);
    mRetrievedOnInsert = elem.readBoolean("RetrievedOnInsert", false);
    mRetrievedOnUpdate = elem.readBoolean("RetrievedOnUpdate", false);
    mDiscrColumn = elem.readBoolean("DiscrColumn", false);
    String upd = elem.readString("IsUpdateable", null);
    if ("false".equals(upd))
    {
      mUpdateable = READONLY;
    }
    else if ("while_insert".equals(upd))
    {
      mUpdateable = UPDATEABLE_WHILE_NEW;
    }
    mKind = mColumnName == null ? ATTR_TRANSIENT : ATTR_PERSISTENT;
    String kind = elem.readString("IsPersistent", null);
    if ("false".equals(kind))
    {
      mKind = ATTR_TRANSIENT;
    }
    String defVal = elem.readString("DefaultValue", null);
    if (defVal != null)
    {
      setDefaultValue(convertToJava(defVal));
    }
    mPrecision = elem.readInt("Precision");
    mScale = elem.readInt("Scale");
    loadProperties(elem);
  }

  public String getColumnName() { return mColumnName; }
  public void setColumnName(String name) { mColumnName = name; }
  public String getColumnNameForQuery() { return mColumnName; }
  public Class getJavaType() { return mJavaType; }
  public void setJavaType(Class type) { mJavaType = type; }
  public Class getElemType() { return mElemType; }
  public void setElemType(Class type) { mElemType = type; }
  public int getSQLType() { return mSQLType; }
  public void setSQLType(int type) { mSQLType = type; }
  public int getIndex() { return mIndex; }
  public void setIndex(int index) { mIndex = index; }
  public byte getAttributeKind() { return mKind; }
  public void setAttributeKind(byte kind) { mKind = kind; }
  public byte getAttrLoad() { return mAttrLoad; }
  public void setAttrLoad(byte load) { mAttrLoad = load; }
  public int getPrecision() { return mPrecision; }
  public int getScale() { return mScale; }
  public byte getUpdateableFlag() { return mUpdateable; }
  public void setUpdateableFlag(byte flag) { mUpdateable = flag; }
  public boolean isMandatory() { return mMandatory; }
  public boolean isQueriable() { return mQueriable; }
  public void setQueriable(boolean b) { mQueriable = b; }
  public boolean isSelected() { return mSelected; }
  public void setSelected(boolean b) { mSelected = b; }
  public boolean isPrimaryKey() { return mPrimaryKey; }
  public boolean isDiscrColumn() { return mDiscrColumn; }
  public boolean isPersistent() { return mKind == ATTR_PERSISTENT; }
  public boolean isTransient() { return mKind == ATTR_TRANSIENT; }
  public boolean isObjectTableRef() { return mObjectTableRef; }
  public boolean isObjectTableOID() { return mObjectTableOID; }
  public boolean isDataSecurity() { return mDataSecurity; }
  public void setIsDataSecurity(boolean b) { mDataSecurity = b; }
  public AttributeHints getUIHelper() { return new ViewRowAttrHintsImpl(this); }
  public AttributeStorageEnum getAttributeStorage() { return AttributeStorageEnum.value; }
  /**
   * Always null in this stub, even for an accessor attribute, unlike ADF, which gives the view
   * object of the rows the accessor reaches from sourceVO.
   */
  public ViewObject getAccessorVO(ViewObject sourceVO) { return null; }

  private boolean isFlag(String property)
  {
    return "true".equals(String.valueOf(getProperty(property)));
  }

  public boolean isChangeIndicatorColumn() { return isFlag("ChangeIndicator"); }
  public boolean isHistoryColumn() { return getProperty("HistoryColumn") != null; }
  public boolean isEffectiveStartDate() { return "start".equals(getProperty("EffectiveDateType")); }
  public boolean isEffectiveEndDate() { return "end".equals(getProperty("EffectiveDateType")); }
  public boolean isEffectiveDateSequence() { return "sequence".equals(getProperty("EffectiveDateType")); }
  public boolean isEffectiveDateSequenceFlag() { return "sequenceFlag".equals(getProperty("EffectiveDateType")); }
  public boolean isFromCustomization() { return isFlag("FromCustomization"); }
  public boolean isInherited() { return mBaseDefObject != null; }

  /** The definition the attribute belongs to. */
  public RowDef getDef() { return mDef; }
  public void setDef(RowDef def) { mDef = def; }

  /** The entity definition of an entity attribute. */
  @SuppressWarnings("unchecked")
  public <T extends RowDef> T getEntityDef() { return (T) mDef; }

  public void setParent(RowDef def)
  {
    super.setParent(def);
    mDef = def;
  }

  public AttributeDefImpl getBaseDefObject() { return mBaseDefObject; }
  public void setBaseDefObject(AttributeDefImpl base) { mBaseDefObject = base; }

  /** A personalization of the attribute; none in this runtime. */
  public PersistableDefObject getPDefObject() { return null; }

  /** The permission definition of a secured attribute. */
  public Object getPermissionDef() { return getProperty("PermissionDef"); }

  public Object getDefaultValue() { return mDefaultValue; }

  public void setDefaultValue(Object value) { mDefaultValue = value; }

  /** The value converted to the attribute's Java type. */
  public Object convertToJava(Object value)
  {
    if (value == null || mJavaType == null || mJavaType.isInstance(value))
    {
      return value;
    }
    return TypeFactory.getInstance(mJavaType, value);
  }

  public ExprDef getRecalcExpressionDef() { return mRecalcExpressionDef; }
  public void setRecalcExpressionDef(ExprDef def) { mRecalcExpressionDef = def; }
  public void setTransientExpressionDef(ExprDef def) { mTransientExpressionDef = def; }

  /** The text of the transient expression; null when there is none. */
  public String getTransientExpression()
  {
    return mTransientExpressionDef == null ? null : mTransientExpressionDef.getScriptText();
  }

  /** The type of the rows that the attribute's scripts read values from: the definition's full name. */
  public String getExprValueSupplierType()
  {
    return mDef == null ? null : mDef.getFullName();
  }

  public List getBackwardDependencies() { return mBackwardDep; }

  public int getAltKeyCount() { return mAltKeyCount; }

  /** Counts the alternate keys the attribute is part of up or down. */
  public void changeAltKeyCount(int delta) { mAltKeyCount += delta; }

  /**
   * The locale is ignored in this stub, unlike ADF, which looks the label up for that locale.
   */
  public String getLabel(LocaleContext locale)
  {
    Object label = getProperty("LABEL");
    return label != null ? label.toString() : getName();
  }

  /** The attribute's properties, put into map (a new one when null). */
  public HashMap getAllProperties(HashMap map, LocaleContext locale)
  {
    if (map == null)
      map = new HashMap();
    map.putAll(getProperties());
    return map;
  }

  /** Reads the attribute's properties; with override, the element's values replace the present ones. */
  public void loadProperties(DefElement elem, boolean override, boolean differentBundles)
  {
    loadProperties(elem);
  }

  public void loadAttributeCustomizations(DefElement elem, AttributeDefImpl superAttr)
  {
    setBaseDefObject(superAttr);
    loadProperties(elem);
  }

  /** Adds the validators that the attribute's hints call for (mandatory, precision); none here. */
  public void loadHintBasedValidatorsAndSettings()
  {
  }

  public void resolve()
  {
    setObjectResolved(true);
  }

  /** Finds the attribute's accessor methods on the row class; the values are held by index here. */
  public void initAccessors(Class rowClass)
  {
  }

  public AttributeDefImpl makeClone()
  {
    try
    {
      return (AttributeDefImpl) clone();
    }
    catch (CloneNotSupportedException ex)
    {
      throw new oracle.jbo.JboException(ex);
    }
  }

  public ArrayList getValidatorsInternal() { return mValidators; }

  public void addValidator(JboValidatorInterface validator) { mValidators.add(validator); }

  /** Adds the validator unless the attribute has it already. */
  public void mergeValidator(AbstractValidator validator)
  {
    if (!mValidators.contains(validator))
    {
      mValidators.add(validator);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l) { mPropertyChangeListeners.add(l); }
  public void removePropertyChangeListener(PropertyChangeListener l) { mPropertyChangeListeners.remove(l); }
  public void addVetoableChangeListener(VetoableChangeListener l) { mVetoableChangeListeners.add(l); }
  public void removeVetoableChangeListener(VetoableChangeListener l) { mVetoableChangeListeners.remove(l); }

  /** The tag of the attribute's element in its definition's document. */
  public String getDefXMLElementTag()
  {
    return "Attribute";
  }

  /** Writes the name, column, type and key flag that initFromXML reads. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    super.writeContents(writer);
    writer.writeString("ColumnName", mColumnName);
    writer.writeString("Type", mJavaType != null ? mJavaType.getName() : null);
    if (mPrimaryKey)
    {
      writer.writeBoolean("PrimaryKey", true);
    }
  }

  /** The tag of the attribute's element in a row's XML: its name, or its XMLElement property. */
  public String getXMLElementTag()
  {
    Object tag = getProperty("XML_ELEMENT");
    return tag != null ? tag.toString() : getName();
  }

  /** The value of the attribute's element in a row's XML, converted to its Java type. */
  public Object getXMLContentValue(Element elem, boolean trim)
  {
    if (elem == null)
    {
      return null;
    }
    String text = elem.getTextContent();
    if (trim && text != null)
    {
      text = text.trim();
    }
    return convertToJava(text);
  }

  /** The serializer of the attribute's values into XML; the values' own text here. */
  public Object getValueSerializer() { return null; }

  public void setNewRecurse(boolean b) { setNew(b); }

  /** Names are interned: definitions compare them by identity. */
  public void setName(String name)
  {
    super.setName((name != null) ? name.intern() : null);
  }
}
