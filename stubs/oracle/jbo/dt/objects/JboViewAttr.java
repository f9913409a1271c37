// Stand-in for the design-time view attribute: an attribute of a view object, mapped to an
// attribute of one of the view's entity usages, or computed from a SQL expression, or transient.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewAttr extends JboAttribute
{
  protected JboObject owningView;
  protected JboEntityUsage owningUsage;
  protected String entityAttrName;
  protected String derivationExpression;
  protected boolean bMapped = true;
  protected boolean bDiscrColumn;
  protected boolean bCompOperRemoveAll;

  public JboViewAttr()
  {
  }

  public JboView getOwningView()
  {
    return (JboView) owningView;
  }

  public void setOwningView(JboObject view)
  {
    owningView = view;
    owningObject = view;
  }

  public JboEntityUsage getOwningUsage()
  {
    return owningUsage;
  }

  public void setOwningUsage(JboEntityUsage usage)
  {
    owningUsage = usage;
  }

  public String getEntityAttrName()
  {
    return entityAttrName;
  }

  public void setEntityAttrName(String entityAttrName)
  {
    this.entityAttrName = entityAttrName;
  }

  /** Whether the attribute is mapped to a column of the query. */
  public boolean isMapped()
  {
    return bMapped;
  }

  public void setMapped(boolean bMapped)
  {
    this.bMapped = bMapped;
  }

  /** The entity attribute the view attribute reads: by name in the entity of its usage. */
  public JboEntityAttr getEntityAttr()
  {
    JboEntity entity = owningUsage != null ? owningUsage.getEntityNoException() : null;
    if (entity == null || entityAttrName == null)
      return null;
    JboAttribute attr = entity.findAttributeByName(entityAttrName);
    return attr instanceof JboEntityAttr ? (JboEntityAttr) attr : null;
  }

  public String getDerivationExpression()
  {
    return derivationExpression;
  }

  public void setDerivationExpression(String expr)
  {
    derivationExpression = expr;
  }

  /** Whether the attribute is the discriminator and its value is computed by an expression. */
  public boolean isDiscrColumnCalculated()
  {
    return bDiscrColumn && derivationExpression != null;
  }

  /** Whether the attribute's search operators replace all the default ones. */
  public boolean hasCompOperRemoveAll()
  {
    return bCompOperRemoveAll;
  }

  /** Copies the properties of another view attribute (one of a super view it overrides). */
  public void copyAttributeProperties(JboViewAttr src)
  {
    type = src.type;
    columnType = src.columnType;
    aliasName = src.aliasName;
    defaultValue = src.defaultValue;
    entityAttrName = src.entityAttrName;
    derivationExpression = src.derivationExpression;
    bMapped = src.bMapped;
    mKeyAttr = src.mKeyAttr;
    bQueriable = src.bQueriable;
    bPersistent = src.bPersistent;
    updateableFlag = src.updateableFlag;
    lovName = src.lovName;
    schemaProperties.putAll(src.schemaProperties);
  }

  /** Computed by a SQL expression: no entity attribute, an expression. */
  public static boolean isCalculatedAttr(JboViewAttr attr)
  {
    return attr.getEntityAttr() == null && attr.entityAttrName == null && attr.derivationExpression != null;
  }

  /** Transient: neither an entity attribute nor an expression gives its value. */
  public static boolean isTransientAttr(JboViewAttr attr)
  {
    return attr.entityAttrName == null && attr.derivationExpression == null && !attr.bPersistent;
  }

  public String getDefXMLElementTag()
  {
    return "ViewAttribute";
  }

  public void writeContents(DefWriter writer)
  {
    super.writeContents(writer);
    if (owningUsage != null)
      writer.writeString("EntityUsage", owningUsage.getName());
    if (entityAttrName != null)
      writer.writeString("EntityAttrName", entityAttrName);
    if (derivationExpression != null)
      writer.writeString("Expression", derivationExpression);
  }

  /** A view attribute for an entity attribute: its name, type and column. */
  public JboViewAttr(JboEntityAttr eAttr)
  {
    name = eAttr.getName();
    type = eAttr.getType();
    columnType = eAttr.getColumnType();
    aliasName = eAttr.getAliasName();
    entityAttrName = eAttr.getName();
    mKeyAttr = eAttr.isKeyAttr();
    bPrimaryKey = eAttr.isPrimaryKey();
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    if (owner instanceof JboObject)
      owningView = (JboObject) owner;
    String usageName = elem.readString("EntityUsage");
    JboNamedObject usage = usageName == null || owningView == null ? null : owningView.findContainedObjectByName(usageName);
    owningUsage = usage instanceof JboEntityUsage ? (JboEntityUsage) usage : null;
    entityAttrName = elem.readString("EntityAttrName");
    derivationExpression = elem.readString("Expression");
    bPersistent = elem.readBoolean("IsPersistent", entityAttrName != null || derivationExpression != null);
  }

  /** The alias that column names are qualified with while a query is built; null for none. */
  protected static String sTableAliasForQuery;

  public static void setTableAliasForQuery(String alias)
  {
    sTableAliasForQuery = alias;
  }
}
