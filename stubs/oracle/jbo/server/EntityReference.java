// Stand-in for the runtime's entity usage of a view definition (the entity a view row's attributes come from).
package oracle.jbo.server;

/**
 * An entity usage of a view definition, known by its name; written into the definition's document
 * as an EntityUsage element.
 */
public class EntityReference extends RowReference implements oracle.jbo.mom.xml.DefPersistable
{
  private final String mName;

  public EntityReference()
  {
    this(null);
  }

  public EntityReference(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public String toString()
  {
    return mName;
  }

  public String getDefXMLElementTag()
  {
    return "EntityUsage";
  }

  /** Writes what the view definition's loadEntityReference reads: name, entity and flags. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    writer.writeString("Name", mName);
    writer.writeString("Entity", getEntityDef().getFullName());
    if (isReference())
      writer.writeBoolean("Reference", true);
    if (isReadOnly())
      writer.writeBoolean("ReadOnly", true);
  }

  public void writeChildren(oracle.jbo.mom.xml.DefWriter writer)
  {
  }

  public boolean isDirty()
  {
    return false;
  }

  private String mSourceName;
  private String mJoinCondition;

  /**
   * The table or view the usage's entity is read from.
   */
  public String getSourceName()
  {
    return mSourceName;
  }

  public void setSourceName(String sourceName)
  {
    mSourceName = sourceName;
  }

  /**
   * The condition that joins this usage to the one it is reached from, or null.
   */
  public String getJoinCondition()
  {
    return mJoinCondition;
  }

  public void setJoinCondition(String joinCondition)
  {
    mJoinCondition = joinCondition;
  }

  private boolean mEffectiveDated;
  private int mEffectiveDatedUsage;
  private boolean mDeleteParticipant;
  private boolean mLockParticipant = true;
  private boolean mExprValueOverride;
  private AttributeDefImpl[] mDiscrColumns;

  /**
   * The entity definition of the usage.
   */
  public EntityDefImpl getEntityDef()
  {
    return (EntityDefImpl)getDef();
  }

  public boolean isEffectiveDated()
  {
    return mEffectiveDated;
  }

  public void setEffectiveDated(boolean effectiveDated)
  {
    mEffectiveDated = effectiveDated;
  }

  public int getEffectiveDatedUsage()
  {
    return mEffectiveDatedUsage;
  }

  public boolean isDeleteParticipant()
  {
    return mDeleteParticipant;
  }

  public boolean isLockParticipant()
  {
    return mLockParticipant;
  }

  public boolean isExprValueOverride()
  {
    return mExprValueOverride;
  }

  public void setExprValueOverride(boolean exprValueOverride)
  {
    mExprValueOverride = exprValueOverride;
  }

  public boolean hasDiscrColumns()
  {
    return mDiscrColumns != null && mDiscrColumns.length > 0;
  }

  public AttributeDefImpl[] getDiscrColumns()
  {
    return mDiscrColumns;
  }

  /**
   * The load indices of the discriminator columns among the usage's view attributes.
   */
  public int[] getDiscrColLoadIndices(Object unused)
  {
    if (!hasDiscrColumns())
      return null;
    int[] indices = new int[mDiscrColumns.length];
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    for (int i = 0; i < indices.length; i++)
    {
      indices[i] = -1;
      for (int j = 0; attrs != null && j < attrs.length; j++)
      {
        if (attrs[j].getName().equals(mDiscrColumns[i].getName()))
          indices[i] = attrs[j].getIndex();
      }
    }
    return indices;
  }

  /**
   * The view attribute over the entity attribute of the given name.
   */
  public ViewAttributeDefImpl findViewAttrDefByBaseAttrName(String name, AttributeDefImpl entityAttr)
  {
    // In this stub the view attribute's own name is matched and entityAttr is ignored, unlike the
    // runtime, which matches the entity attribute each view attribute is based on.
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    for (int j = 0; attrs != null && j < attrs.length; j++)
    {
      if (attrs[j].getName().equals(name))
        return attrs[j];
    }
    return null;
  }

  public java.util.ArrayList<ViewAttributeDefImpl> findViewAttributeDefImpls(AttributeDefImpl entityAttr)
  {
    java.util.ArrayList<ViewAttributeDefImpl> found = new java.util.ArrayList<ViewAttributeDefImpl>();
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    for (int j = 0; attrs != null && j < attrs.length; j++)
    {
      // As above, this stub compares the view attribute's own name with entityAttr's name, not its
      // base attribute; a null entityAttr gives an empty list.
      if (entityAttr != null && attrs[j].getName().equals(entityAttr.getName()))
        found.add(attrs[j]);
    }
    return found;
  }

  private boolean mEntireObjectTable;
  private String mPrimaryViewDefName;
  private final java.util.ArrayList<AssociationReference> mAssocRefs = new java.util.ArrayList<AssociationReference>();

  /**
   * The column of the usage's access control list id: the usage's name with "_ACLID".
   */
  public String generateACLIdColumnName()
  {
    return getName() + "_ACLID";
  }

  public AssociationReference[] getAssociationReferences()
  {
    return mAssocRefs.toArray(new AssociationReference[mAssocRefs.size()]);
  }

  public void addAssociationReference(AssociationReference ref)
  {
    mAssocRefs.add(ref);
  }

  public int getAttributeCount()
  {
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    return (attrs == null) ? 0 : attrs.length;
  }

  /**
   * Whether one of the usage's view attributes is a primary key attribute.
   */
  public boolean hasPrimaryKeys()
  {
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    for (int j = 0; attrs != null && j < attrs.length; j++)
    {
      if (attrs[j].isPrimaryKey())
        return true;
    }
    return false;
  }

  public void removeViewAttrDef(String name)
  {
    ViewAttributeDefImpl[] attrs = getViewAttributeDefImpls();
    if (attrs == null)
      return;
    java.util.ArrayList<ViewAttributeDefImpl> kept = new java.util.ArrayList<ViewAttributeDefImpl>();
    for (ViewAttributeDefImpl attr : attrs)
    {
      if (!attr.getName().equals(name))
        kept.add(attr);
    }
    setViewAttributeDefImpls(kept.toArray(new ViewAttributeDefImpl[kept.size()]));
  }

  /**
   * The effective-dated usage as written in the XML: "Primary" 1, "Association" 2, else 0.
   */
  public void setEffectiveDatedUsageStr(String s)
  {
    setEffectiveDatedUsage((byte)("Primary".equalsIgnoreCase(s) ? 1 : "Association".equalsIgnoreCase(s) ? 2 : 0));
  }

  public void setEffectiveDatedUsage(byte usage)
  {
    mEffectiveDatedUsage = usage;
    mEffectiveDated = usage != 0;
  }

  public void setEntireObjectTable(boolean entireObjectTable)
  {
    mEntireObjectTable = entireObjectTable;
  }

  public void setPrimaryViewDefName(String name)
  {
    mPrimaryViewDefName = name;
  }

  /**
   * The usage must name its entity definition.
   */
  public void verifyReference()
  {
    if (getDef() == null)
      throw new oracle.jbo.NoDefException(oracle.jbo.CSMessageBundle.class, "25002", new Object[] { getName() });
  }
}
