/*
 * Declares a row's key, structure and lifecycle operations, with bit-flag refresh modes and byte
 * status codes.
 */
package oracle.jbo;

/**
 * A row of a view object or an entity: attribute values with a key.
 */
public interface Row extends AttributeList, Properties, XMLInterface
{
  /** Refresh modes, to be combined. */
  public static final int REFRESH_WITH_DB_FORGET_CHANGES = 0x2;
  /**
   * The values are distinct powers of two, so modes combine with |: REFRESH_UNDO_CHANGES |
   * REFRESH_CONTAINEES gives 0x48.
   */
  public static final int REFRESH_WITH_DB_ONLY_IF_UNCHANGED = 0x4;
  public static final int REFRESH_UNDO_CHANGES = 0x8;
  public static final int REFRESH_FORGET_NEW_ROWS = 0x10;
  public static final int REFRESH_REMOVE_NEW_ROWS = 0x20;
  public static final int REFRESH_CONTAINEES = 0x40;

  /** Row states. */
  public static final byte STATUS_INITIALIZED = -1;
  /**
   * STATUS_INITIALIZED is -1 and the others run from 0 to 4, all fitting the byte that
   * setNewRowState takes.
   */
  public static final byte STATUS_NEW = 0;
  public static final byte STATUS_UNMODIFIED = 1;
  public static final byte STATUS_MODIFIED = 2;
  public static final byte STATUS_DELETED = 3;
  public static final byte STATUS_DEAD = 4;

  public Key getKey();
  public StructureDef getStructureDef();
  public void remove();
  public void removeFromCollection();
  public void refresh(int refreshMode);
  public void validate();
  public void lock();
  public boolean isAttributeUpdateable(int index);
  public Row[] getRowsFromAccessor(String accessorName);
  public void setNewRowState(byte state);
}
