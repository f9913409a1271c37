package oracle.jbo.server;

import java.util.HashSet;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A row source (entity or view usage) of a view definition.
 */
public class RowReference extends NamedObjectImpl
{
  private RowDef mDef;
  /**
   * Stays -1 until setOrderIndex is called.
   */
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
    // A new array on each call: changing it leaves the usage's list as it is.
    return mViewAttrs.toArray(new ViewAttributeDefImpl[mViewAttrs.size()]);
  }

  public static boolean isSame(EntityReference entityReference, EntityReference entityReference2)
  {
    // All isSame overloads compare through same.
    return same(entityReference, entityReference2);
  }

  /** Whether the two are one usage: the same object, or usages of one name over one definition. */
  private static boolean same(RowReference ref, RowReference ref2)
  {
    // Identity first. Otherwise both names must be non-null and equal, and both definitions must
    // be one object. Two unnamed, distinct usages are never the same.
    return ref == ref2 || (ref != null && ref2 != null && ref.getName() != null && ref.getName().equals(ref2.getName())
                           && ref.getDef() == ref2.getDef());
  }

  public void setNewRecurse(boolean flag)
  {
  }

  public void setDirty(boolean flag)
  {
  }

  public static boolean isSame(ViewReference viewReference, RowReference rowReference)
  {
    return same(viewReference, rowReference);
  }

  public void setEffectiveDatedUsage(byte state)
  {
  }

  public void registerViewAttribute(ViewAttributeDefImpl viewAttributeDefImpl, ViewDefImpl viewDefImpl)
  {
    // Registering an attribute a second time (by equals) is ignored.
    if (!mViewAttrs.contains(viewAttributeDefImpl))
    {
      mViewAttrs.add(viewAttributeDefImpl);
    }
  }

  public RowDef getRowDef()
  {
    return mDef;
  }

  /** The join types a usage's JoinType names, in their order from 1; 0 for none. */
  private static final String[] JOIN_TYPES = { "INNER JOIN", "LEFT OUTER JOIN", "RIGHT OUTER JOIN", "FULL OUTER JOIN" };

  private int mJoinType;

  public static int getJoinType(String string)
  {
    // Case and surrounding blanks are ignored: " left outer join" gives 2. An unknown string gives
    // 0, as indexOf returns -1, and null gives 0 as well.
    return (string == null) ? 0 : java.util.Arrays.asList(JOIN_TYPES).indexOf(string.trim().toUpperCase()) + 1;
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
    mJoinType = index;
  }

  public RowDef getDef()
  {
    return mDef;
  }

  public void setViewAttributeDefImpls(ViewAttributeDefImpl[] viewAttributeDefImpls)
  {
    // Replaces the list. The array's elements are copied in, so later changes to the array do not
    // reach here. Null leaves the list empty.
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
    return same(entityReference, rowReference);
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
    return mJoinType;
  }

  public ViewAttributeDefImpl createAndRegViewAttribute(String string, String string2, AttributeDefImpl attributeDefImpl, int index, Object value, Class type, boolean flag, Object value2, Object value3, Object value4, ViewDefImpl viewDefImpl)
  {
    return null;
  }

  /**
   * A view attribute of the definition over the usage's attribute (its column and key flag), with
   * its load kind, type, default and expressions, registered with the usage.
   */
  public ViewAttributeDefImpl createAndRegViewAttribute(String name, String aliasName, AttributeDefImpl attr, int index, byte attrLoad,
                                                        Class type, boolean discrColumn, Object defaultValue, Object transExpr,
                                                        Object recalcExpr, ViewDefImpl viewDefImpl)
  {
    // Always persistent. attr must not be null, as its column name and key flag are copied.
    ViewAttributeDefImpl ad = new ViewAttributeDefImpl(name, aliasName, attr, index, AttributeDefImpl.ATTR_PERSISTENT, type,
                                                       discrColumn, defaultValue, viewDefImpl, null);
    ad.setDef(viewDefImpl);
    ad.setAttrLoad(attrLoad);
    ad.setColumnName(attr.getColumnName());
    ad.setPrimaryKey(attr.isPrimaryKey());
    // transExpr and recalcExpr must be ExprDef or null, otherwise the cast throws
    // ClassCastException.
    ad.setTransientExpressionDef((oracle.jbo.script.ExprDef) transExpr);
    ad.setRecalcExpressionDef((oracle.jbo.script.ExprDef) recalcExpr);
    // Only an entity usage becomes the attribute's parent.
    if (this instanceof EntityReference)
    {
      ad.setParent((EntityReference) this);
    }
    // Registered only once it is fully set up.
    registerViewAttribute(ad, viewDefImpl);
    return ad;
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
    // Attributes are matched by name: a view attribute counts when its name equals the entity
    // attribute's. A null entity attribute gives an empty array.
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
