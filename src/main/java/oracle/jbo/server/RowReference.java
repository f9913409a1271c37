package oracle.jbo.server;

import java.util.HashSet;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A row source (entity or view usage) of a view definition.
 */
public class RowReference extends NamedObjectImpl
{
  private RowDef mDef;
  private int mOrderIndex = -1;
  private boolean mReference;
  private final java.util.ArrayList<ViewAttributeDefImpl> mViewAttrs = new java.util.ArrayList<ViewAttributeDefImpl>();


  /** The usage's position among the definition's usages (-1 until set). */
  public int getOrderIndex()
  {
    return mOrderIndex;
  }

  /** Whether the usage is a reference only (its rows are not inserted or updated through the view). */
  public boolean isReference()
  {
    return mReference;
  }

  public boolean isInsertParticipant()
  {
    return false;
  }

  /** The view attributes over the usage's attributes. */
  public ViewAttributeDefImpl[] getViewAttributeDefImpls()
  {
    return mViewAttrs.toArray(new ViewAttributeDefImpl[mViewAttrs.size()]);
  }

  public static boolean isSame(EntityReference entityReference, EntityReference entityReference2)
  {
    return false;
  }

  public void setNewRecurse(boolean flag)
  {
  }

  public void setDirty(boolean flag)
  {
  }

  public static boolean isSame(ViewReference viewReference, RowReference rowReference)
  {
    return false;
  }

  public void setEffectiveDatedUsage(byte state)
  {
  }

  public void registerViewAttribute(ViewAttributeDefImpl viewAttributeDefImpl, ViewDefImpl viewDefImpl)
  {
    if (!mViewAttrs.contains(viewAttributeDefImpl))
    {
      mViewAttrs.add(viewAttributeDefImpl);
    }
  }

  public RowDef getRowDef()
  {
    return mDef;
  }

  public static int getJoinType(String string)
  {
    return 0;
  }

  public void setReference(boolean flag)
  {
    mReference = flag;
  }

  private boolean mReadOnly;

  public void setReadOnly(boolean readOnly)
  {
    mReadOnly = readOnly;
  }

  public boolean isReadOnly()
  {
    return mReadOnly;
  }

  public void setDeleteParticipant(boolean flag)
  {
  }

  public void setJoinType(int index)
  {
  }

  public RowDef getDef()
  {
    return mDef;
  }

  public void setViewAttributeDefImpls(ViewAttributeDefImpl[] viewAttributeDefImpls)
  {
    mViewAttrs.clear();
    if (viewAttributeDefImpls != null)
    {
      mViewAttrs.addAll(java.util.Arrays.asList(viewAttributeDefImpls));
    }
  }

  public void setOrderIndex(int index)
  {
    mOrderIndex = index;
  }

  public Object setNew(boolean flag)
  {
    return null;
  }

  public static boolean isSame(EntityReference entityReference, RowReference rowReference)
  {
    return false;
  }

  public void addParentRowReference(RowReference rowReference)
  {
  }

  public HashSet<String> getParentRowReferences()
  {
    return null;
  }

  public void addAllParentRowReferences(HashSet<String> hashSet)
  {
  }

  public int getJoinType()
  {
    return 0;
  }

  public ViewAttributeDefImpl createAndRegViewAttribute(String string, String string2, AttributeDefImpl attributeDefImpl, int index, Object value, Class type, boolean flag, Object value2, Object value3, Object value4, ViewDefImpl viewDefImpl)
  {
    return null;
  }

  public ViewAttributeDefImpl createAndRegViewAttribute(String string, String string2, AttributeDefImpl attributeDefImpl, int index, byte state, Class type, boolean flag, Object value, Object value2, Object value3, ViewDefImpl viewDefImpl)
  {
    return null;
  }

  public void setDef(RowDef def)
  {
    mDef = def;
  }

  public void addAssociationReference(AssociationReference associationReference)
  {
  }

  /**
   * The usage's view attributes over the given entity attribute.
   */
  public ViewAttributeDefImpl[] getViewAttributeDefImpls(AttributeDefImpl entityAttr)
  {
    java.util.ArrayList<ViewAttributeDefImpl> found = new java.util.ArrayList<ViewAttributeDefImpl>();
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    for (int i = 0; attrs != null && entityAttr != null && i < attrs.length; i++)
    {
      if (entityAttr.getName().equals(attrs[i].getName()))
        found.add(attrs[i]);
    }
    return found.toArray(new ViewAttributeDefImpl[found.size()]);
  }
}
