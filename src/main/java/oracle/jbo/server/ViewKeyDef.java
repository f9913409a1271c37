package oracle.jbo.server;

/**
 * A key of a view definition: a key of each of its entity usages (by name, one a usage, in their
 * order), resolved to the entities' key definitions; its view attributes are found from theirs.
 * The primary key names no entity keys. Written into the definition's document as a ViewKey element.
 */
public class ViewKeyDef extends KeyDef implements oracle.jbo.mom.xml.DefPersistable
{
  private final String[] mEntityKeyNames;
  private KeyDef[] mEntityKeyDefs;
  private AttributeDefImpl[] mKeyAttrDefs;
  private int[] mStartAttrIndices;

  public ViewKeyDef(int defScope, RowDef owner, String name, int keyIndex, String[] entityKeyNames)
  {
    // No attribute names go to the base; the attributes are given later through setKeyAttrDefs.
    super(defScope, owner, name, keyIndex, (String[]) null);
    // Null becomes an empty array, so getEntityKeyNames and writeContents never see null. The
    // primary key has no entity keys.
    mEntityKeyNames = entityKeyNames == null ? new String[0] : entityKeyNames;
  }

  public KeyDef[] getEntityKeyDefs()
  {
    return mEntityKeyDefs;
  }

  public AttributeDefImpl[] getKeyAttrDefs()
  {
    return mKeyAttrDefs;
  }

  /** Where the attributes of each entity key begin among the key's attributes. */
  public void setStartAttrIndices(int[] ints)
  {
    mStartAttrIndices = ints;
  }

  public boolean isResolved()
  {
    // True once resolve has been called with an array, even an empty one.
    return mEntityKeyDefs != null;
  }

  public String[] getEntityKeyNames()
  {
    return mEntityKeyNames;
  }

  public void setKeyAttrDefs(AttributeDefImpl[] attributeDefImpls)
  {
    mKeyAttrDefs = attributeDefImpls;
  }

  /** Takes the entities' key definitions of the key names. */
  public void resolve(int index, KeyDef[] keyDefs)
  {
    mEntityKeyDefs = keyDefs;
  }

  public String getDefXMLElementTag()
  {
    return "ViewKey";
  }

  /** Writes what the view definition's loadAltKeys reads: the name and the entity keys. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    writer.writeString("Name", getName());
    // A key without entity keys writes an empty list.
    writer.writeStringArray("EntityKeys", java.util.Arrays.asList(mEntityKeyNames).iterator());
  }

  public void writeChildren(oracle.jbo.mom.xml.DefWriter writer)
  {
  }
}
