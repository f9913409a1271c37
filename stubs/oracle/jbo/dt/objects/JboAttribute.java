// Stand-in for the design-time attribute: a named, typed member of an entity or view object, with
// the properties it keeps in its object's XML definition (written by writeObject).
package oracle.jbo.dt.objects;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboAttribute extends JboNamedObject implements DefPersistable, AttributeDef
{
  /** The column types whose values are media objects (images, audio, video, documents). */
  private static final String[] INTERMEDIA_TYPES = { "ORDSYS.ORDIMAGE", "ORDSYS.ORDAUDIO", "ORDSYS.ORDVIDEO", "ORDSYS.ORDDOC" };

  protected JboBaseObject owningObject;
  protected String javaTypeFullName;
  protected String type;
  protected String columnType;
  protected String aliasName;
  protected String columnName;
  /** The Groovy expression that gives a transient attribute's value (TransientExpression). */
  protected String transientExpression;
  protected String defaultValue;
  protected String lovName;
  protected boolean mKeyAttr;
  protected boolean bPrimaryKey;
  protected boolean bPersistent = true;
  protected boolean bQueriable = true;
  protected boolean bPassivatable;
  protected boolean bSDOHidden;
  protected boolean bOverrideAttr;
  protected boolean bSuperAttr;
  protected boolean bEffectiveStartDate;
  protected boolean bEffectiveEndDate;
  /** 0 never, 1 while new, 2 always. */
  protected byte updateableFlag = 2;
  protected int index = -1;
  protected JboAttribute superAttr;
  protected boolean bDirty;
  /** Schema properties (UI hints and custom properties), by name. */
  protected final Map<String, String> schemaProperties = new HashMap<String, String>();

  public JboAttribute()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject;
  }

  /** The object the attribute belongs to. */
  public JboObject getAttributeOwner()
  {
    return owningObject instanceof JboObject ? (JboObject) owningObject : null;
  }

  public void setAttributeOwner(JboBaseObject owner)
  {
    owningObject = owner;
  }

  public String getJavaTypeFullName()
  {
    return javaTypeFullName != null ? javaTypeFullName : type;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getColumnType()
  {
    return columnType;
  }

  public void setColumnType(String columnType)
  {
    this.columnType = columnType;
  }

  /** Sets the column type and the Java type the type map gives for it. */
  public void setColumnType(String columnType, JboDTTypeMap typeMap)
  {
    this.columnType = columnType;
    if (typeMap != null)
      type = typeMap.columnTypeToAttrType(columnType);
  }

  /** Imports the attribute's type in the Java file of its object. */
  public void generateAttributeImports(Object jotFile)
  {
    String t = getJavaTypeFullName();
    if (jotFile != null && t != null && t.indexOf('.') > 0 && !t.endsWith("[]"))
      oracle.jbo.dt.system.SysIde.getJavaUtil().guaranteeFileImport(jotFile, t);
  }

  /** The name of the attribute's column or SQL expression alias. */
  public String getAliasName()
  {
    return aliasName;
  }

  public void setAliasName(String aliasName)
  {
    this.aliasName = aliasName;
  }

  public String getColumnName()
  {
    return columnName != null ? columnName : aliasName;
  }

  public void setColumnName(String columnName)
  {
    this.columnName = columnName;
  }

  public String getDefaultValue()
  {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }

  public boolean isKeyAttr()
  {
    return mKeyAttr;
  }

  public void setKeyAttr(boolean bKey)
  {
    mKeyAttr = bKey;
  }

  public boolean isPrimaryKey()
  {
    return bPrimaryKey;
  }

  public void setPrimaryKey(boolean bPrimaryKey)
  {
    this.bPrimaryKey = bPrimaryKey;
  }

  public boolean isPersistent()
  {
    return bPersistent;
  }

  public void setPersistent(boolean bPersistent)
  {
    this.bPersistent = bPersistent;
  }

  public boolean isQueriable()
  {
    return bQueriable;
  }

  public void setQueriable(boolean bQueriable)
  {
    this.bQueriable = bQueriable;
  }

  public void setPassivatable(boolean bPassivatable)
  {
    this.bPassivatable = bPassivatable;
  }

  public boolean isSDOHidden()
  {
    return bSDOHidden;
  }

  public void setSDOHidden(boolean bHidden)
  {
    bSDOHidden = bHidden;
  }

  /** Whether the attribute overrides the attribute of the same name of the object's super object. */
  public boolean isOverrideAttr()
  {
    return bOverrideAttr;
  }

  public void setOverrideAttr(boolean bOverride)
  {
    bOverrideAttr = bOverride;
  }

  /** Whether the attribute is inherited from the object's super object. */
  public boolean isSuperAttr()
  {
    return bSuperAttr;
  }

  public void setSuperAttr(boolean bSuper)
  {
    bSuperAttr = bSuper;
  }

  /** The attribute of the super object this one overrides or inherits; null when none. */
  public JboAttribute getSuperAttr()
  {
    return superAttr;
  }

  public void setSuperAttr(JboAttribute attr)
  {
    superAttr = attr;
  }

  public byte getUpdateableFlag()
  {
    return updateableFlag;
  }

  public void setUpdateableFlag(byte flag)
  {
    updateableFlag = flag;
  }

  public int getIndex()
  {
    return index;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public boolean isEffectiveStartDate()
  {
    return bEffectiveStartDate;
  }

  public boolean isEffectiveEndDate()
  {
    return bEffectiveEndDate;
  }

  /** Whether the attribute's column holds media objects. */
  public boolean isInterMediaType()
  {
    for (String t : INTERMEDIA_TYPES)
    {
      if (t.equalsIgnoreCase(columnType))
        return true;
    }
    return false;
  }

  public String getLOVName()
  {
    return lovName;
  }

  public void setLOVName(String lovName)
  {
    this.lovName = lovName;
    bDirty = true;
  }

  /** Sets the list of values name as read from XML, without marking the attribute changed. */
  public void setLOVNameXML(String lovName)
  {
    this.lovName = lovName;
  }

  public String getSchemaProperty(String propName)
  {
    return schemaProperties.get(propName);
  }

  public void setSchemaProperty(String propName, String value)
  {
    schemaProperties.put(propName, value);
    bDirty = true;
  }

  /** Removes a schema property (for the locale, when given, the localized one). */
  public void removeSchemaProperty(String propName, LocaleContext locale)
  {
    if (schemaProperties.remove(propName) != null)
      bDirty = true;
  }

  /** The attribute's category (its CATEGORY schema property). */
  public String getCategory(LocaleContext locale)
  {
    return getSchemaProperty("CATEGORY");
  }

  /** The image shown for the attribute in the IDE's structure. */
  public String getImageLoc(boolean bOpen)
  {
    return mKeyAttr ? "keyattribute.png" : "attribute.png";
  }

  /** The object kind's name shown to users. */
  public String getObjectTypeName()
  {
    return "Attribute";
  }

  /** Whether the attribute must have a value (its mandatory schema property). */
  public boolean isMandatory()
  {
    return "true".equals(getSchemaProperty("MANDATORY"));
  }

  /** The type of newValue in the attribute's Groovy expressions: the attribute's Java type. */
  public String getGroovyNewValueType()
  {
    return getJavaTypeFullName();
  }

  public boolean isSQLReservedNamesAllowed()
  {
    return false;
  }

  public boolean isJavaReservedNamesAllowed()
  {
    return false;
  }

  /**
   * Makes sure the imports the attribute's type needs are in its object's Java files; with
   * bRepair missing ones are added. Gives whether something was missing.
   */
  public boolean checkSecondaryImports(boolean bRepair)
  {
    return false;
  }

  // ----- XML

  public void writeObject(DefWriter writer)
  {
    writer.writeObject(this);
  }

  public String getDefXMLElementTag()
  {
    return "Attribute";
  }

  public void writeContents(DefWriter writer)
  {
    writer.writeString("Name", name);
    if (type != null)
      writer.writeString("Type", type);
    if (columnType != null)
      writer.writeString("ColumnType", columnType);
    if (aliasName != null)
      writer.writeString("AliasName", aliasName);
    if (columnName != null)
      writer.writeString("ColumnName", columnName);
    if (defaultValue != null)
      writer.writeString("DefaultValue", defaultValue);
    if (mKeyAttr)
      writer.writeBoolean("PrimaryKey", true);
    if (!bQueriable)
      writer.writeBoolean("IsQueriable", false);
    if (!bPersistent)
      writer.writeBoolean("IsPersistent", false);
    if (updateableFlag != 2)
      writer.writeString("IsUpdateable", updateableFlag == 0 ? "false" : "while_insert");
    if (lovName != null)
      writer.writeString("LOVName", lovName);
  }

  public void writeChildren(DefWriter writer)
  {
    if (!schemaProperties.isEmpty())
      writer.writeTable(this, "Properties", schemaProperties);
    if (transientExpression != null)
      writer.writeUserObject("TransientExpression", transientExpression);
  }

  public boolean isDirty()
  {
    return bDirty;
  }

  public void setDirty(boolean dirty)
  {
    bDirty = dirty;
  }

  /** Reads the attribute's properties from its element (as writeContents writes them). */
  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    owningObject = owner;
    type = elem.readString("Type");
    columnType = elem.readString("ColumnType");
    aliasName = elem.readString("AliasName");
    columnName = elem.readString("ColumnName");
    transientExpression = elem.readUserObject("TransientExpression");
    defaultValue = elem.readString("DefaultValue");
    mKeyAttr = bPrimaryKey = elem.readBoolean("PrimaryKey", false);
    bQueriable = elem.readBoolean("IsQueriable", true);
    bPersistent = elem.readBoolean("IsPersistent", true);
    String upd = elem.readString("IsUpdateable");
    updateableFlag = "false".equals(upd) ? (byte) 0 : "while_insert".equals(upd) ? (byte) 1 : (byte) 2;
    lovName = elem.readString("LOVName");
    oracle.jbo.mom.xml.DefElement props = elem.findChildElement("Properties");
    if (props != null)
      schemaProperties.putAll(props.loadPropertiesMap());
  }

  /** The comparison operators of criteria items on the attribute: display text and operator name. */
  public String[][] getCompOpers(LocaleContext locale)
  {
    return getBaseCompOpers(locale);
  }

  public static String[][] getBaseCompOpers(LocaleContext locale)
  {
    return new String[][] {
      { "Equal to", "=" }, { "Not equal to", "<>" }, { "Less than", "<" }, { "Greater than", ">" },
      { "Less than or equal to", "<=" }, { "Greater than or equal to", ">=" }, { "Starts with", "STARTSWITH" },
      { "Ends with", "ENDSWITH" }, { "Contains", "CONTAINS" }, { "Does not contain", "DOESNOTCONTAIN" },
      { "Between", "BETWEEN" }, { "Not between", "NOTBETWEEN" }, { "Is blank", "ISBLANK" }, { "Is not blank", "ISNOTBLANK" } };
  }

  public Class getJavaType()
  {
    try
    {
      return Class.forName(getJavaTypeFullName());
    }
    catch (Exception ex)
    {
      return Object.class;
    }
  }

  public int getSQLType()
  {
    return JboTypeMap.javaTypeToSQLTypeId(getJavaTypeFullName());
  }

  public String getColumnNameForQuery()
  {
    return getColumnName();
  }

  public byte getAttributeKind()
  {
    return bPersistent ? ATTR_PERSISTENT : ATTR_TRANSIENT;
  }

  public int getPrecision()
  {
    return 0;
  }

  public int getScale()
  {
    return 0;
  }

  public boolean isDiscrColumn()
  {
    return false;
  }

  public AttributeHints getUIHelper()
  {
    return null;
  }

  public AttributeStorageEnum getAttributeStorage()
  {
    return AttributeStorageEnum.value;
  }

  public ViewObject getAccessorVO(ViewObject sourceVO)
  {
    return null;
  }

  public boolean isSelected()
  {
    return true;
  }

  public Object getProperty(String propName)
  {
    return schemaProperties.get(propName);
  }

  public Object refreshProperty(String propName)
  {
    return getProperty(propName);
  }

  public Hashtable getProperties()
  {
    return new Hashtable(schemaProperties);
  }
}
