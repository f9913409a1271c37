package oracle.jbo;

/**
 * The definition of one attribute: name, Java and SQL type, kind and flags.
 */
public interface AttributeDef extends Properties
{
  /** Attribute kinds, as the runtime tests them (2 an accessor of one row, 4 transient). */
  public static final byte ATTR_PERSISTENT = 0;
  /**
   * Callers compare getAttributeKind against these numbers, so each value must stay as it is and
   * distinct from the others.
   */
  public static final byte ATTR_SQL_DERIVED = 1;
  public static final byte ATTR_ASSOCIATED_ROW = 2;
  public static final byte ATTR_ENTITY_DERIVED = 3;
  public static final byte ATTR_TRANSIENT = 4;
  public static final byte ATTR_DYNAMIC = 5;
  public static final byte ATTR_ASSOCIATED_ROWITERATOR = 6;
  public static final byte ATTR_VARIABLE = 7;
  public static final byte ATTR_VALIDATING = 8;

  /** Updateable flags. */
  public static final byte READONLY = 0;
  /**
   * Values of getUpdateableFlag, which callers compare by number.
   */
  public static final byte UPDATEABLE = 1;
  public static final byte UPDATEABLE_WHILE_NEW = 2;

  /** Where an attribute's value is kept. */
  public static enum AttributeStorageEnum { value, collection }

  public String getName();
  public String getColumnName();
  public String getColumnNameForQuery();
  public Class getJavaType();
  public int getSQLType();
  public int getIndex();
  /**
   * One of the ATTR_ kind constants above.
   */
  public byte getAttributeKind();
  public int getPrecision();
  public int getScale();
  /**
   * One of READONLY, UPDATEABLE or UPDATEABLE_WHILE_NEW.
   */
  public byte getUpdateableFlag();
  public boolean isMandatory();
  public boolean isQueriable();
  public boolean isPrimaryKey();
  public boolean isDiscrColumn();
  public AttributeHints getUIHelper();
  public AttributeStorageEnum getAttributeStorage();
  public ViewObject getAccessorVO(ViewObject sourceVO);
  public boolean isSelected();
}
