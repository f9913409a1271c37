// Stand-in for the design-time entity usage of a view object: an entity the view reads its rows
// through, under an alias, joined to an earlier usage (its source) by an association.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboEntityUsage extends JboNamedObject implements DefPersistable
{
  /** Join types. */
  public static final int JOIN_INNER = 0, JOIN_LEFT_OUTER = 1, JOIN_RIGHT_OUTER = 2;

  protected JboObject mOwningView;
  protected String mEntityName;
  protected JboEntity mEntity;
  protected JboEntityUsage mSrcUsage;
  protected String mSrcUsageName;
  protected JboAssociationEnd mAssociationEnd;
  protected int mJoinType = JOIN_INNER;
  protected boolean bReference;
  protected boolean bUpdateable = true;
  protected boolean bOverrideUsage;
  protected boolean bEffectiveDated;
  protected boolean bServiceEntity;
  protected boolean bDirty;

  public JboEntityUsage()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwningView;
  }

  public JboObject getOwningView()
  {
    return mOwningView;
  }

  public void setOwningView(JboObject view)
  {
    mOwningView = view;
  }

  public void setObjectOwner(JboObject view)
  {
    setOwningView(view);
  }

  /** The usage's alias in the view's query: its name. */
  public String getAlias()
  {
    return name;
  }

  public String getEntityAlias()
  {
    return name;
  }

  public String getEntityName()
  {
    return mEntityName;
  }

  public void setEntity(JboEntity entity)
  {
    mEntity = entity;
    mEntityName = entity != null ? entity.getFullName() : null;
  }

  /** The entity, found by name in the application when not yet resolved; fails when there is none. */
  public JboEntity getEntity()
  {
    JboEntity e = getEntityNoException();
    if (e == null)
      JboException.throwException("Entity " + mEntityName + " of usage " + name + " not found", this, null);
    return e;
  }

  public JboEntity getEntityNoException()
  {
    if (mEntity == null && mEntityName != null && mOwningView != null && mOwningView.getApplication() != null)
    {
      JboNamedObject obj = mOwningView.getApplication().findObjectByName(mEntityName, mOwningView.getContainer());
      if (obj instanceof JboEntity)
        mEntity = (JboEntity) obj;
    }
    return mEntity;
  }

  public JboEntityUsage getSrcUsageNoException()
  {
    return mSrcUsage;
  }

  public void setSrcUsage(JboEntityUsage usage)
  {
    mSrcUsage = usage;
    mSrcUsageName = usage != null ? usage.getName() : null;
  }

  public String getSrcAlias()
  {
    return mSrcUsage != null ? mSrcUsage.getAlias() : mSrcUsageName;
  }

  public JboAssociationEnd getAssociationEnd()
  {
    return mAssociationEnd;
  }

  public void setAssociationEnd(JboAssociationEnd end)
  {
    mAssociationEnd = end;
  }

  public JboAssociation getAssociation()
  {
    return mAssociationEnd != null ? mAssociationEnd.getAssociation() : null;
  }

  public JboAssociation getAssociationNoException()
  {
    return getAssociation();
  }

  /** Drops the association end when it no longer joins this usage's entity to its source's. */
  public void validateAssociationEnd()
  {
    if (mAssociationEnd != null && (mAssociationEnd.getEntity() != getEntityNoException() ||
                                    mAssociationEnd.getOtherEnd() == null || mSrcUsage == null ||
                                    mAssociationEnd.getOtherEnd().getEntity() != mSrcUsage.getEntityNoException()))
      mAssociationEnd = null;
  }

  public int getJoinType()
  {
    return mJoinType;
  }

  public void setJoinType(int joinType)
  {
    mJoinType = joinType;
  }

  public boolean isReference()
  {
    return bReference;
  }

  public void setReference(boolean bReference)
  {
    this.bReference = bReference;
  }

  public boolean isUpdateable()
  {
    return bUpdateable;
  }

  public void setUpdateable(boolean bUpdateable)
  {
    this.bUpdateable = bUpdateable;
  }

  public boolean isOverrideUsage()
  {
    return bOverrideUsage;
  }

  public boolean isEffectiveDated()
  {
    return bEffectiveDated;
  }

  public boolean isServiceEntity()
  {
    return bServiceEntity;
  }

  /**
   * The condition that joins this usage to its source by the association's attributes, e.g.
   * "Dept.DEPTNO = Emp.DEPTNO"; in ANSI style (useAnsiStyle true) the whole join, e.g.
   * "LEFT OUTER JOIN EMP Emp ON Dept.DEPTNO = Emp.DEPTNO", as the where clause (or, in ANSI style,
   * the from clause) of a query clause. Null when there is nothing to join.
   */
  public JboQueryClause getJoinClause(Boolean useAnsiStyle)
  {
    String text = getJoinClauseText(useAnsiStyle);
    if (text == null)
      return null;
    JboQueryClause qc = new JboQueryClause();
    if (useAnsiStyle != null && useAnsiStyle.booleanValue())
      qc.fromClause = text;
    else
      qc.whereClause = text;
    return qc;
  }

  /** The join condition's text (see getJoinClause). */
  public String getJoinClauseText(Boolean useAnsiStyle)
  {
    JboAssociationEnd otherEnd = mAssociationEnd != null ? mAssociationEnd.getOtherEnd() : null;
    if (otherEnd == null || getSrcAlias() == null)
      return null;
    ArrayList mine = mAssociationEnd.getAttributesList();
    ArrayList theirs = otherEnd.getAttributesList();
    StringBuilder cond = new StringBuilder();
    for (int i = 0; i < mine.size() && i < theirs.size(); i++)
    {
      if (i > 0)
        cond.append(" AND ");
      cond.append(getSrcAlias()).append('.').append(((JboAttribute) theirs.get(i)).getColumnName()).append(" = ")
          .append(getAlias()).append('.').append(((JboAttribute) mine.get(i)).getColumnName());
    }
    if (useAnsiStyle == null || !useAnsiStyle.booleanValue())
      return cond.toString();
    String join = mJoinType == JOIN_LEFT_OUTER ? "LEFT OUTER JOIN" : mJoinType == JOIN_RIGHT_OUTER ? "RIGHT OUTER JOIN" : "INNER JOIN";
    JboEntity e = getEntityNoException();
    return join + " " + (e != null ? e.getDBObjectName() : mEntityName) + " " + getAlias() + " ON " + cond;
  }

  /** Whether the event concerns this usage: its entity or its association changed. */
  public boolean isObjectChanged(JboChangeEvent e)
  {
    JboNamedObject obj = e.getJboObject();
    return obj != null && (obj == mEntity || obj == getAssociation());
  }

  /** Resolves the entity and source usage names read from XML into objects. */
  public void resolveObjectReferences()
  {
    getEntityNoException();
    if (mSrcUsage == null && mSrcUsageName != null && mOwningView != null)
    {
      JboNamedObject src = mOwningView.findContainedObjectByName(mSrcUsageName);
      if (src instanceof JboEntityUsage)
        mSrcUsage = (JboEntityUsage) src;
    }
  }

  /** Fails when the usage's entity cannot be found. */
  public void validateObject()
  {
    if (getEntityNoException() == null)
      throw new JboValidateObjectException("Entity " + mEntityName + " of usage " + name + " not found", this);
  }

  public boolean checkSecondaryImports(boolean bRepair)
  {
    return false;
  }

  public void writeObject(DefWriter writer)
  {
    writer.writeObject(this);
  }

  public String getDefXMLElementTag()
  {
    return "EntityUsage";
  }

  public void writeContents(DefWriter writer)
  {
    writer.writeString("Name", name);
    writer.writeString("Entity", mEntityName);
    if (getSrcAlias() != null)
      writer.writeString("SourceUsage", mOwningView != null ? mOwningView.getFullName() + '.' + getSrcAlias() : getSrcAlias());
    if (mAssociationEnd != null)
      writer.writeString("Association", mAssociationEnd.getFullName());
    if (mJoinType != JOIN_INNER)
      writer.writeString("JoinType", mJoinType == JOIN_LEFT_OUTER ? "LEFT OUTER JOIN" : "RIGHT OUTER JOIN");
    if (bReference)
      writer.writeBoolean("Reference", true);
    if (!bUpdateable)
      writer.writeBoolean("ReadOnly", true);
  }

  public void writeChildren(DefWriter writer)
  {
  }

  public boolean isDirty()
  {
    return bDirty;
  }

  public void setDirty(boolean dirty)
  {
    bDirty = dirty;
  }

  /** A usage of the entity, joined to the source usage when one is given. */
  public JboEntityUsage(JboEntityUsage srcUsage, JboEntity entity, JboAssociationEnd assocEnd)
  {
    setEntity(entity);
    setSrcUsage(srcUsage);
    mAssociationEnd = assocEnd;
    name = entity != null ? entity.getName() : null;
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    if (owner instanceof JboObject)
      mOwningView = (JboObject) owner;
    mEntityName = elem.readString("Entity");
    String src = elem.readString("SourceUsage");
    mSrcUsageName = src == null ? null : src.substring(src.lastIndexOf('.') + 1);
    String join = elem.readString("JoinType");
    mJoinType = join == null ? JOIN_INNER : join.startsWith("LEFT") ? JOIN_LEFT_OUTER : join.startsWith("RIGHT") ? JOIN_RIGHT_OUTER : JOIN_INNER;
    bReference = elem.readBoolean("Reference", false);
    bUpdateable = !elem.readBoolean("ReadOnly", false);
  }
}
