// Stand-in for the runtime's use of an association between two row references.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ViewCriteria;
import oracle.jbo.common.NamedObjectImpl;

/**
 * The use of an association by a view definition: the association, the row references at its two
 * ends, the end names and the attribute aliases that join them.
 */
public class AssociationReference extends NamedObjectImpl implements oracle.jbo.mom.xml.DefPersistable
{
  protected AssociationDefBase mAssocDef;
  protected RowReference mRowReference;
  protected RowReference mOtherRowReference;
  protected String mEndName;
  protected String mOtherEndName;
  protected String[] mAttrAliases;
  protected String[] mOtherAttrAliases;
  private boolean mPrivate;
  private AssociationDefImpl mAccessor;
  private final List<ViewCriteria> mJoinConstraints = new ArrayList<ViewCriteria>();

  public AssociationReference()
  {
  }

  public AssociationReference(AssociationDefBase assocDef, RowReference rowRef, RowReference otherRowRef,
                              String endName, String otherEndName, String[] attrAliases, String[] otherAttrAliases)
  {
    mAssocDef = assocDef;
    mRowReference = rowRef;
    mOtherRowReference = otherRowRef;
    mEndName = endName;
    mOtherEndName = otherEndName;
    mAttrAliases = attrAliases;
    mOtherAttrAliases = otherAttrAliases;
    if (assocDef != null)
    {
      setName(assocDef.getName());
    }
  }

  public AssociationDefBase getAssociationDef()
  {
    return mAssocDef;
  }

  public RowReference getRowReference()
  {
    return mRowReference;
  }

  public void setRowReference(RowReference ref)
  {
    mRowReference = ref;
  }

  public RowReference getOtherRowReference()
  {
    return mOtherRowReference;
  }

  public void setOtherRowReference(RowReference ref)
  {
    mOtherRowReference = ref;
  }

  public String getEndName()
  {
    return mEndName;
  }

  public String getOtherEndName()
  {
    return mOtherEndName;
  }

  public AssociationEnd getAssociationEnd()
  {
    return mAssocDef == null ? null : mAssocDef.findEndByName(mEndName);
  }

  public AssociationEnd getOtherAssociationEnd()
  {
    return mAssocDef == null ? null : mAssocDef.findEndByName(mOtherEndName);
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

  public String[] getAttributeAliases()
  {
    return mAttrAliases;
  }

  public String[] getOtherAttributeAliases()
  {
    return mOtherAttrAliases;
  }

  /** The accessor of the association at the other end; the end's own when none was set. */
  public AssociationDefImpl getAccessor()
  {
    if (mAccessor == null)
    {
      AssociationEnd end = getOtherAssociationEnd();
      return end == null ? null : end.getAccessor();
    }
    return mAccessor;
  }

  public void setAccessor(AssociationDefImpl accessor)
  {
    mAccessor = accessor;
  }

  public boolean isPrivate()
  {
    return mPrivate;
  }

  public void setPrivate(boolean b)
  {
    mPrivate = b;
  }

  public void addJoinConstraintViewCriteria(ViewCriteria vc)
  {
    mJoinConstraints.add(vc);
  }

  public List<ViewCriteria> getJoinConstraintViewCriterias()
  {
    return mJoinConstraints;
  }

  private boolean mDirty;

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public String getDefXMLElementTag()
  {
    return "Association";
  }

  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    writer.writeString("Name", getName());
    writer.writeString("EndName", getEndName());
    writer.writeString("OtherEndName", getOtherEndName());
  }

  public void writeChildren(oracle.jbo.mom.xml.DefWriter writer)
  {
  }
}
