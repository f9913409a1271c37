// Stand-in for the runtime's association accessor attribute of an entity or view definition.
package oracle.jbo.server;

import oracle.jbo.Row;
import oracle.jbo.mom.xml.DefElement;

/**
 * An accessor attribute over an association or view link: from a row at one end it reaches the
 * row (or rows) at the other end, matched by the join attributes of the two ends.
 */
public class AssociationDefImpl extends AttributeDefImpl
{
  private static boolean sAssocWhereEarlySet = Boolean.getBoolean("jbo.assoc.where.early");

  private String mAssociationName;
  private AssociationDefBase mAssociation;
  private String mEndName;
  private String mOtherEndName;
  private String mAssociationVOName;
  private boolean mRetainedAccessor;
  private boolean mHasContainer;

  public AssociationDefImpl()
  {
  }

  public AssociationDefImpl(String name, RowDef def, Class javaType, boolean isViewLink)
  {
    setName(name);
    setDef(def);
    mJavaType = javaType;
    mKind = isViewLink ? ATTR_ASSOCIATED_ROWITERATOR : ATTR_ASSOCIATED_ROW;
  }

  public AssociationDefImpl(String name, RowDef def, String assocName, String endName, Class javaType, int index,
                            byte kind, boolean hasContainer)
  {
    initAccessorDef(name, def, assocName, endName, javaType, index, kind, hasContainer);
  }

  public void initAccessorDef(String name, RowDef def, String assocName, String endName, Class javaType, int index,
                              byte kind, boolean hasContainer)
  {
    setName(name);
    setDef(def);
    mAssociationName = assocName;
    mEndName = endName;
    mJavaType = javaType;
    mIndex = index;
    mKind = kind;
    mHasContainer = hasContainer;
  }

  /** The accessor that the AccessorAttribute element of the entity definition's document describes. */
  public static AssociationDefImpl loadFromXML(DefElement elem, RowDef def, RowDef owner, int index)
  {
    AssociationDefImpl ad = new AssociationDefImpl();
    ad.initAccessorDef(elem.getAttribute("Name"), def, elem.getAttribute("Association"),
                       elem.getAttribute("AssociationEnd"), elem.readClassName("Type"), index,
                       ATTR_ASSOCIATED_ROW, false);
    ad.mOtherEndName = elem.getAttribute("AssociationOtherEnd");
    ad.loadProperties(elem);
    return ad;
  }

  /** The accessor that a ViewLinkAccessor element of the entity definition's document describes. */
  public static AssociationDefImpl loadViewLinkFromXML(DefElement elem, RowDef def, int index)
  {
    AssociationDefImpl ad = new AssociationDefImpl();
    ad.initAccessorDef(elem.getAttribute("Name"), def, elem.getAttribute("ViewLink"),
                       null, elem.readClassName("Type"), index, ATTR_ASSOCIATED_ROWITERATOR, false);
    ad.loadProperties(elem);
    return ad;
  }

  public static boolean isAssocWhereEarlySet()
  {
    return sAssocWhereEarlySet;
  }

  public String getAssociationName() { return mAssociationName; }
  public void setAssociation(AssociationDefBase assoc) { mAssociation = assoc; }
  public AssociationDefBase getAssociation() { return mAssociation; }
  public void setEndName(String name) { mEndName = name; }
  public String getEndName() { return mEndName; }
  public void setOtherEndName(String name) { mOtherEndName = name; }
  public String getOtherEndName() { return mOtherEndName; }
  public void setAssociationVOName(String name) { mAssociationVOName = name; }
  public String getAssociationVOName() { return mAssociationVOName; }
  public boolean isRetainedAccessor() { return mRetainedAccessor; }
  public void setRetainedAccessor(boolean b) { mRetainedAccessor = b; }

  /** Whether the other end is the container of the rows of this end (a composition). */
  public boolean hasContainer() { return mHasContainer; }

  /** The entity association of the accessor: its association found by name. */
  public EntityAssociation getEntityAssociation()
  {
    return mAssociation instanceof EntityAssociation ? (EntityAssociation) mAssociation : null;
  }

  /** Finds the association by its name. */
  public void resolveEntityAssociation()
  {
    if (mAssociation == null && mAssociationName != null)
    {
      mAssociation = EntityAssociation.findEntityAssociation(mAssociationName);
    }
  }

  public AssociationEnd getAssociationEnd()
  {
    resolveEntityAssociation();
    return mAssociation == null ? null : mAssociation.findEndByName(mEndName);
  }

  public AssociationEnd getOtherAssociationEnd()
  {
    resolveEntityAssociation();
    return mAssociation == null ? null : mAssociation.findEndByName(mOtherEndName);
  }

  public AttributeDefImpl[] getAttributeDefImpls()
  {
    AssociationEnd end = getAssociationEnd();
    return end == null ? null : end.getAttributeDefImpls();
  }

  public AttributeDefImpl[] getOtherAttributeDefImpls()
  {
    AssociationEnd end = getOtherAssociationEnd();
    return end == null ? null : end.getAttributeDefImpls();
  }

  /** The values of the row's join attributes of this end. */
  private Object[] joinValues(Row row)
  {
    AttributeDefImpl[] attrs = getAttributeDefImpls();
    if (attrs == null)
    {
      return new Object[0];
    }
    Object[] values = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++)
    {
      values[i] = row.getAttribute(attrs[i].getName());
    }
    return values;
  }

  /** Whether all of the row's join attributes are null (the row points at no other row). */
  public boolean isAssocAttrNull(Row row)
  {
    for (Object v : joinValues(row))
    {
      if (v != null)
      {
        return false;
      }
    }
    return true;
  }

  /** The values that the other end's rows are queried with: the source row's join values. */
  public Object[] getParamValues(RowDef viewDef, int bindingStyle, Row masterRow, Object[] values)
  {
    return values != null ? values : joinValues(masterRow);
  }

  /** The other end's row (or rows) of the entity: its value of this accessor. */
  public Object get(EntityImpl entity)
  {
    return mIndex < 0 ? null : entity.getAttribute(mIndex);
  }

  /** Points the child row at the entity: the child's join attributes take the entity's values. */
  public void set(Row childRow, EntityImpl entity, boolean validate)
  {
    AttributeDefImpl[] mine = getAttributeDefImpls();
    AttributeDefImpl[] other = getOtherAttributeDefImpls();
    if (mine == null || other == null)
    {
      return;
    }
    for (int i = 0; i < mine.length && i < other.length; i++)
    {
      childRow.setAttribute(mine[i].getName(), entity == null ? null : entity.getAttribute(other[i].getName()));
    }
  }

  /**
   * The where clause that limits the rows of the accessor's end to those joined to the source
   * row: each join column of the destination end equal to a positional bind value, numbered
   * after the query's own parameters.
   */
  public String getAssociationClause(AssociationDefBase viewLink, boolean reversed, int noUserParams)
  {
    AssociationDefBase assoc = viewLink != null ? viewLink : mAssociation;
    if (assoc == null)
    {
      return null;
    }
    AssociationEnd dst = reversed ? assoc.getSourceEnd() : assoc.getDestinationEnd();
    AttributeDefImpl[] cols = dst == null ? null : dst.getAttributeDefImpls();
    if (cols == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < cols.length; i++)
    {
      if (i > 0)
      {
        sb.append(" AND ");
      }
      sb.append(cols[i].getColumnNameForQuery()).append(" = :").append(noUserParams + i + 1);
    }
    return sb.toString();
  }
}
