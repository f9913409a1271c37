package oracle.jbo.mom;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.LocaleContext;
import oracle.jbo.ReadOnlyDefObjectException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.MetaObjectBase;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A definition object that can be written as XML and read back: its definition manager and scope
 * (0 shared, 1 session, 2 personalization, 4 site), whether it is new, editable, dirty and
 * resolved, and the metadata key of the document it was read from.
 */
public abstract class PersistableDefObject extends NamedObjectImpl implements DefinitionObject, DefPersistable,
                                                                             DiffMergeable
{
  protected MetaObjectBase mDefMgr;
  private int mDefScope;
  private boolean mNew = true;
  private boolean mEditable = true;
  private boolean mDirty;
  private boolean mObjectResolved;
  private boolean mFromTip;
  private boolean mLoadBase;
  private boolean mLoadHLDefs;
  private boolean mSuppressUpdateCheck;
  private Object mMdsKey;
  private Object mMdsReference;
  /**
   * One bit for each scalar index that was changed since the definition was last marked clean.
   */
  private final BitSet mScalarDirty = new BitSet();
  /** Set while the definition writes a new document: every scalar value is written. */
  boolean mWriteAllScalars;

  public PersistableDefObject()
  {
  }

  public PersistableDefObject(MetaObjectBase defMgr, int defScope)
  {
    mDefMgr = defMgr;
    mDefScope = defScope;
  }

  /** The manager that loaded the definition (a DefinitionManager). */
  public MetaObjectBase getDefManager()
  {
    return mDefMgr;
  }

  public void setDefMgr(MetaObjectBase defMgr)
  {
    mDefMgr = defMgr;
  }

  public int getDefScope()
  {
    return mDefScope;
  }

  public void setDefScope(int defScope)
  {
    mDefScope = defScope;
  }

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public boolean isEditable()
  {
    return mEditable;
  }

  public void setEditable(boolean editable)
  {
    mEditable = editable;
  }

  /** Throws when the definition may not be changed. */
  public void checkEditable()
  {
    if (!isEditable())
    {
      throw new ReadOnlyDefObjectException(CSMessageBundle.class, "27009",
                                           new Object[] { getClass().getName(), getFullName() });
    }
  }

  /** As checkEditable, for writing the definition through the writer. */
  public void checkEditableWithDefWriter(DefWriter writer)
  {
    // The writer is not consulted. The check is the same as checkEditable.
    checkEditable();
  }

  /** The copy that edits go to: the definition itself. */
  public PersistableDefObject getEditObject()
  {
    return this;
  }

  /** The definition this one is an edit copy of; null when it is not a copy. */
  public PersistableDefObject getOrigObject()
  {
    return null;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
    // Marking the definition clean also forgets which scalars changed, so the next write sees only
    // later changes. Marking it dirty keeps the bits.
    if (!dirty)
    {
      mScalarDirty.clear();
    }
  }

  /** Whether the scalar value of the index (a definition-specific number) was changed. */
  public boolean isScalarDirty(int index)
  {
    // While mWriteAllScalars is set, every index reads as dirty, so a new document gets every
    // scalar value and not only the changed ones.
    return mWriteAllScalars || mScalarDirty.get(index);
  }

  public void setScalarDirty(int index, boolean dirty)
  {
    // Setting a bit also marks the whole definition dirty. Clearing a bit leaves the definition's
    // dirty flag as it is.
    mScalarDirty.set(index, dirty);
    if (dirty)
    {
      setDirty(true);
    }
  }

  public boolean isObjectResolved()
  {
    return mObjectResolved;
  }

  public void setObjectResolved(boolean resolved)
  {
    mObjectResolved = resolved;
  }

  public void setFromTip(boolean fromTip)
  {
    mFromTip = fromTip;
  }

  public boolean isFromTip()
  {
    return mFromTip;
  }

  public boolean isLoadBase()
  {
    return mLoadBase;
  }

  public void setLoadBase(boolean loadBase)
  {
    mLoadBase = loadBase;
  }

  public boolean isLoadHLDefs()
  {
    return mLoadHLDefs;
  }

  public void setLoadHLDefs(boolean loadHLDefs)
  {
    mLoadHLDefs = loadHLDefs;
  }

  public boolean isSuppressUpdateCheck()
  {
    return mSuppressUpdateCheck;
  }

  public void suppressUpdateCheck()
  {
    mSuppressUpdateCheck = true;
  }

  public void enableUpdateCheck()
  {
    mSuppressUpdateCheck = false;
  }

  public Object getMdsKey()
  {
    return mMdsKey;
  }

  public void setMdsKey(Object key)
  {
    mMdsKey = key;
  }

  public Object getMdsReference()
  {
    return mMdsReference;
  }

  public void setMdsReference(Object reference)
  {
    mMdsReference = reference;
  }

  /** The document of the definition: its full name as a path, "a/b/C.xml". */
  public String getFileName()
  {
    return JboNameUtil.getDocumentName(getFullName());
  }

  public String getFullFileName()
  {
    return getFileName();
  }

  /**
   * Caches the definition with its manager under its full name (in the shared, session or site
   * scope). A plain definition is not cached; the kinds of definitions that a manager caches
   * register themselves with it.
   */
  public void registerDefObject()
  {
  }

  public void registerSessionDefObject()
  {
  }

  public void registerSiteDefObject()
  {
  }

  /** Locks the definition context of this definition's scope. */
  public void lockDefinitionContext()
  {
    // Needs a manager, given to the constructor or to setDefMgr. The context locked is the one of
    // the current scope.
    mDefMgr.lockDefinitionContext(getScopeStr());
  }

  public void unlockDefinitionContext()
  {
    mDefMgr.unlockDefinitionContext(getScopeStr());
  }

  private String getScopeStr()
  {
    // Scope 4 locks the site context. Scopes 1 and 2 share the session context. Any other value, 0
    // included, locks the shared context.
    switch (mDefScope)
    {
      case 4:
        return "SITE";
      case 1:
      case 2:
        return "SESSION";
      default:
        return "SHARED";
    }
  }

  /** Reads the definition from its element and resolves it. */
  public void loadXMLContents(DefElement elem, String metaObjectName)
  {
    // The definition is read in full before resolving, so references resolve against the values
    // just loaded.
    loadXMLContentsNoResolve(elem, metaObjectName);
    resolveReferences();
  }

  /** Reads the definition from its element; resolves it only when resolve is true. */
  public void loadXMLContents(DefElement elem, String metaObjectName, boolean resolve)
  {
    loadXMLContentsNoResolve(elem, metaObjectName);
    if (resolve)
    {
      resolveReferences();
    }
  }

  /** Reads the definition from its element: its name and properties. */
  public void loadXMLContentsNoResolve(DefElement elem, String metaObjectName)
  {
    String name = elem.getAttribute("Name");
    // A missing or empty Name keeps the current name.
    if (name != null && name.length() > 0)
    {
      setName(name);
    }
    // A null metaObjectName keeps the current full name.
    if (metaObjectName != null)
    {
      setFullName(metaObjectName);
    }
    loadProperties(elem);
  }

  /** Reads the Properties child of the element into the definition's properties. */
  public void loadProperties(DefElement elem)
  {
    Map map = elem.loadPropertiesMap();
    for (Object o : map.entrySet())
    {
      Map.Entry e = (Map.Entry) o;
      // A Property without a Name or a Value gives a null key or value, which is skipped.
      if (e.getKey() != null && e.getValue() != null)
      {
        setRawPropertyValue((String) e.getKey(), e.getValue());
      }
    }
  }

  /** Reads the imports of other definitions; a plain definition has none. */
  public void loadDefImports(DefElement elem)
  {
  }

  /** The value held for the property (the same in every locale). */
  public Object getProperty(String name, LocaleContext locale)
  {
    // The locale is ignored.
    return getRawPropertyValue(name);
  }

  public Hashtable getPropertyMap()
  {
    return getProperties();
  }

  public void setPropertyMap(Map map)
  {
    // Clearing first makes this a replacement, not a merge. A null map leaves the definition with
    // no properties.
    getProperties().clear();
    if (map != null)
    {
      getProperties().putAll(map);
    }
  }

  /** The properties to write, as a copy; null when there are none. */
  protected HashMap adjustPropertyMapForWrite()
  {
    Hashtable props = getProperties();
    // The copy can be changed without touching the definition. Null lets writeChildren leave out
    // the Properties element.
    return props.isEmpty() ? null : new HashMap(props);
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getDefXMLElementTag()
  {
    // The tag is the simple class name, so renaming a subclass changes the root tag of its
    // documents.
    return getClass().getSimpleName();
  }

  public void writeContents(DefWriter writer)
  {
    // A null name writes no Name attribute.
    if (mObjName != null)
    {
      writer.writeString("Name", mObjName);
    }
  }

  public void writeChildren(DefWriter writer)
  {
    HashMap props = adjustPropertyMapForWrite();
    if (props != null)
    {
      writer.writeTable(this, "Properties", props);
    }
  }

  public void callFinishedLoading()
  {
  }

  public DifferDetails ensureDifferDetails(DifferDetails difDetails)
  {
    // The given details are reused. New ones are made only when none are given.
    return difDetails != null ? difDetails : new DifferDetails(this, getDefXMLElementTag(), false);
  }

  /** Records the name of this definition when it differs from the original's. */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // With no original, the original array is null. An original that is not a NamedObjectImpl
    // gives an array holding null.
    String orgName = (orgDef instanceof NamedObjectImpl) ? ((NamedObjectImpl) orgDef).getName() : null;
    return DifferBase.diffStringArray(this, new String[] { "Name" }, new String[] { mObjName },
                                      orgDef == null ? null : new String[] { orgName }, difDetails);
  }

  /** Records the properties that differ from the original's. */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // The original's properties are compared in their write form too, so no properties on either
    // side is null.
    Map org = (orgDef instanceof PersistableDefObject) ? ((PersistableDefObject) orgDef).adjustPropertyMapForWrite() : null;
    return DifferChildren.diffChildrenMap(docDef, this, "Properties", adjustPropertyMapForWrite(), org, difDetails);
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    // The detail is an array whose first entry is the new name. A null array or entry leaves the
    // name unchanged.
    Object[] name = (Object[]) dif.getDetailMap().getValue("Name");
    if (name != null && name[0] != null)
    {
      setName((String) name[0]);
    }
  }

  /** Applies the property changes: the properties inserted, updated and removed. */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
    Object props = dif.getDetailMap().getValue("Properties");
    if (props instanceof DifferChildren)
    {
      ((DifferChildren) props).applyDiffChanges(new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          // Inserts and updates both just set the value; the old value is not compared.
          setProperty((String) id, value);
        }

        public void updateChild(Object id, Object value, Object oldValue)
        {
          setProperty((String) id, value);
        }

        public void removeChild(Object id)
        {
          removeProperty((String) id);
        }

        // Properties are plain values, so there are no nested changes to apply.
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
        }
      }, resolver);
      // The definition is marked dirty only when property changes were applied.
      setDirty(true);
    }
  }

  public void resolveReferences()
  {
  }

  /** Writes this part into the writer's current element, as a child element. */
  public void writeObject(oracle.jbo.mom.xml.DefWriter writer)
  {
    // The writer appends this part as a new child of its current element.
    writer.writeObject(this);
  }
}
