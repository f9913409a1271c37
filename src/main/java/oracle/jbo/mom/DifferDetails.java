package oracle.jbo.mom;

/**
 * The differences of one definition from its original: the changes of its values and children
 * (by name), the XML element of the definition, and whether it is new as a whole.
 */
public class DifferDetails
{
  /**
   * Not final: setDef retargets the details before they are applied.
   */
  private Object mDef;
  private final String mElementTag;
  private final boolean mNew;
  private final DifferChangeMap mDetailMap = new DifferChangeMap();

  public DifferDetails(Object def, String elementTag, boolean isNew)
  {
    mDef = def;
    // elementTag may be null; DifferBase.ensure passes none.
    mElementTag = elementTag;
    mNew = isNew;
  }

  public Object getDef()
  {
    return mDef;
  }

  /** Points the details at the definition they are to be applied to. */
  public void setDef(Object def)
  {
    mDef = def;
  }

  public String getElementTag()
  {
    return mElementTag;
  }

  public boolean isNew()
  {
    return mNew;
  }

  public DifferChangeMap getDetailMap()
  {
    return mDetailMap;
  }

  public boolean hasChanges()
  {
    // A new definition counts as changed even with no recorded names.
    return mNew || !mDetailMap.isEmpty();
  }

  /** Applies the recorded changes to the definition: its values, then its children. */
  public void applyDiffChanges(DiffResolver resolver)
  {
    // A definition that is not DiffMergeable gets nothing applied; values go in before children.
    if (mDef instanceof DiffMergeable)
    {
      ((DiffMergeable) mDef).applyDiffContents(this, resolver);
      ((DiffMergeable) mDef).applyDiffChildren(this, resolver);
    }
  }
}
