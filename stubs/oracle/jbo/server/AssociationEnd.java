// Stand-in for the runtime's end of an association or view link.
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

/**
 * One end of an association: the definition that owns it, its join attributes, its cardinality
 * and the accessor through which rows of the other end are reached.
 */
public class AssociationEnd extends NamedObjectImpl
{
  private RowDef mOwner;
  private AttributeDefImpl[] mAttrs;
  private boolean[] mUnboundAttrFlags;
  private int mCardinality;
  private String mAliasName;
  private String mDBObjectName;
  private AssociationDefImpl mAccessor;
  private String mUsesViewObject;
  private boolean mCustomWhere;
  private String mViewCriteriaName;
  private boolean mEffectiveDatedDuringJoin;

  public AssociationEnd(String name, RowDef owner, AttributeDefImpl[] attrs, int cardinality)
  {
    setName(name);
    mOwner = owner;
    mAttrs = attrs;
    mCardinality = cardinality;
  }

  public RowDef getOwner()
  {
    return mOwner;
  }

  public AttributeDefImpl[] getAttributeDefImpls()
  {
    return mAttrs;
  }

  /** For each join attribute, whether it is left out of the join (bound by no value). */
  public boolean[] getUnboundAttributeFlags()
  {
    return mUnboundAttrFlags;
  }

  public void setUnboundAttributeFlags(boolean[] flags)
  {
    mUnboundAttrFlags = flags;
  }

  /** 1 for one row, -1 for many. */
  public int getCardinality()
  {
    return mCardinality;
  }

  public String getAliasName()
  {
    return mAliasName;
  }

  public void setAliasName(String aliasName)
  {
    mAliasName = aliasName;
  }

  /** The intersection table of a many-to-many association. */
  public String getDBObjectName()
  {
    return mDBObjectName;
  }

  public void setDBObjectName(String name)
  {
    mDBObjectName = name;
  }

  public AssociationDefImpl getAccessor()
  {
    return mAccessor;
  }

  public void setAccessor(AssociationDefImpl accessor)
  {
    mAccessor = accessor;
  }

  /** Whether the join attributes are the owner's primary key. */
  public boolean isPrimaryKeys()
  {
    if (mAttrs == null || mAttrs.length == 0)
    {
      return false;
    }
    for (AttributeDefImpl a : mAttrs)
    {
      if (!a.isPrimaryKey())
      {
        return false;
      }
    }
    return true;
  }

  public String getUsesViewObject()
  {
    return mUsesViewObject;
  }

  public void setUsesViewObject(String voName)
  {
    mUsesViewObject = voName;
  }

  public boolean isCustomWhere()
  {
    return mCustomWhere;
  }

  public void setCustomWhere(boolean b)
  {
    mCustomWhere = b;
  }

  public String getViewCriteriaName()
  {
    return mViewCriteriaName;
  }

  public void setViewCriteriaName(String name)
  {
    mViewCriteriaName = name;
  }

  /** Whether the owner's rows are effective dated (it has start and end date attributes). */
  public boolean isEffectiveDated()
  {
    return mEffectiveDated;
  }

  public void setEffectiveDated(boolean b)
  {
    mEffectiveDated = b;
  }

  private boolean mEffectiveDated;

  public boolean isEffectiveDatedDuringJoin()
  {
    return mEffectiveDatedDuringJoin;
  }

  public void setEffectiveDatedDuringJoin(boolean b)
  {
    mEffectiveDatedDuringJoin = b;
  }

  /**
   * The values of the join attributes, given in the order of the join attributes, put in the
   * order of the owner's primary key attributes.
   */
  public Object[] getAssocValuesInKeyOrder(Object[] values)
  {
    if (mAttrs == null || values == null)
    {
      return values;
    }
    AttributeDefImpl[] sorted = mAttrs.clone();
    java.util.Arrays.sort(sorted, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
    Object[] out = new Object[values.length];
    for (int i = 0; i < sorted.length && i < out.length; i++)
    {
      for (int j = 0; j < mAttrs.length; j++)
      {
        if (mAttrs[j] == sorted[i])
        {
          out[i] = values[j];
        }
      }
    }
    return out;
  }
}
