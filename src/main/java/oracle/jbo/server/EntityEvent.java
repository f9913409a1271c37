package oracle.jbo.server;

/**
 * Tells the listeners of an entity definition that one of its rows changed.
 */
public class EntityEvent extends java.util.EventObject
{
  private final int mEventType;
  private final int mPostState;
  private final int[] mAttrIndices;
  private final Object[] mOldValues;
  private boolean mMarkQCDirty;

  public EntityEvent(EntityImpl entity, int eventType, int postState, int[] attrIndices, Object[] oldValues)
  {
    super(entity);
    mEventType = eventType;
    mPostState = postState;
    mAttrIndices = attrIndices;
    // Both arrays are kept as given, not copied. Changing them later changes what listeners see.
    mOldValues = oldValues;
  }

  public EntityImpl getEntity()
  {
    return (EntityImpl) getSource();
  }

  public int getEventType()
  {
    return mEventType;
  }

  public int getPostState()
  {
    return mPostState;
  }

  public int[] getAttrIndices()
  {
    return mAttrIndices;
  }

  public Object[] getOldValues()
  {
    return mOldValues;
  }

  public boolean isMarkQCDirty()
  {
    return mMarkQCDirty;
  }

  /**
   * The flag stays false until a listener sets it.
   */
  public void setMarkQCDirty(boolean markQCDirty)
  {
    mMarkQCDirty = markQCDirty;
  }

  /** The indices of the attributes that changed. */
  public int[] getChangedColumns()
  {
    // This is the same array getAttrIndices returns.
    return mAttrIndices;
  }

  /** The key of the row after the change. */
  public oracle.jbo.Key getNewKey()
  {
    // The key is read when asked for, so it reflects the entity at that moment.
    return getEntity().getKey();
  }

  /** Whether the change moved the row to another business logic group. */
  public boolean isBlgChanged()
  {
    return mBlgChanged;
  }

  public void setBlgChanged(boolean b)
  {
    mBlgChanged = b;
  }

  private boolean mBlgChanged;
}
