// Stand-in for the runtime's key definition (primary or alternate key) of an entity or view definition.
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A key of a row definition: its name, its index among the definition's keys (0 the primary key)
 * and the attributes it is made of, known by name until the key is resolved.
 */
public class KeyDef extends NamedObjectImpl
{
  private final RowDef mOwner;
  private String[] mKeyAttrNames;
  private AttributeDefImpl[] mKeyAttrDefs;
  private int mKeyIndex;
  private boolean mDirty;
  private boolean mNew = true;

  private final int mDefScope;

  public KeyDef(int defScope, RowDef owner, String name, int keyIndex, String[] attrNames)
  {
    mDefScope = defScope;
    mOwner = owner;
    setName(name);
    mKeyAttrNames = attrNames;
    mKeyIndex = keyIndex;
  }

  public KeyDef(int defScope, RowDef owner, String name, int keyIndex, AttributeDefImpl[] attrDefs)
  {
    this(defScope, owner, name, keyIndex, (String[]) null);
    resolve(keyIndex, attrDefs);
  }

  public int getDefScope()
  {
    return mDefScope;
  }

  public RowDef getOwner()
  {
    return mOwner;
  }

  public int getKeyIndex()
  {
    return mKeyIndex;
  }

  public String[] getKeyAttrNames()
  {
    return mKeyAttrNames;
  }

  public boolean isResolved()
  {
    return mKeyAttrDefs != null;
  }

  /** Takes the key's attributes and its index. */
  public void resolve(int keyIndex, AttributeDefImpl[] attrDefs)
  {
    mKeyIndex = keyIndex;
    mKeyAttrDefs = attrDefs;
    if (attrDefs != null)
    {
      mKeyAttrNames = new String[attrDefs.length];
      for (int i = 0; i < attrDefs.length; i++)
      {
        mKeyAttrNames[i] = attrDefs[i].getName();
      }
    }
  }

  /** The key's attributes; found by name in the owner until the key is resolved. */
  public AttributeDefImpl[] getKeyAttrDefs()
  {
    if (mKeyAttrDefs == null && mKeyAttrNames != null && mOwner != null)
    {
      AttributeDefImpl[] defs = new AttributeDefImpl[mKeyAttrNames.length];
      for (int i = 0; i < defs.length; i++)
      {
        defs[i] = (AttributeDefImpl) mOwner.findAttributeDef(mKeyAttrNames[i]);
      }
      return defs;
    }
    return mKeyAttrDefs;
  }

  public AttributeDefImpl[] getAttributeDefs()
  {
    return getKeyAttrDefs();
  }

  /** Whether the key is made of the row id alone. */
  public boolean hasOnlyRowID()
  {
    return mKeyAttrNames != null && mKeyAttrNames.length == 1 && "RowID".equalsIgnoreCase(mKeyAttrNames[0]);
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public void setNewRecurse(boolean isNew)
  {
    setNew(isNew);
  }
}
