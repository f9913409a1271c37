// Stand-in for the runtime's use of an entity association by a view definition.
package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;

/**
 * The use of an entity association between two entity usages of a view definition.
 */
public class EntityAssociationReference extends AssociationReference
{
  private String mAssocName;
  private String mSrcUsageName;
  private String mDstUsageName;

  public EntityAssociationReference()
  {
  }

  public EntityAssociationReference(EntityAssociation assoc, RowReference srcRef, RowReference dstRef,
                                    String endName, String otherEndName, String[] attrAliases,
                                    String[] otherAttrAliases)
  {
    super(assoc, srcRef, dstRef, endName, otherEndName, attrAliases, otherAttrAliases);
  }

  /** Reads the association's name, its end names and the entity usages at its two ends. */
  public void loadXMLContents(DefElement elem)
  {
    setName(elem.getAttribute("Name"));
    mAssocName = elem.getAttribute("Association");
    mEndName = elem.getAttribute("AssociationEnd");
    mOtherEndName = elem.getAttribute("AssociationOtherEnd");
    mSrcUsageName = elem.getAttribute("SourceUsage");
    mDstUsageName = elem.getAttribute("DestinationUsage");
    if (mAssocName != null && mAssocName.length() > 0)
    {
      mAssocDef = EntityAssociation.findEntityAssociation(mAssocName);
    }
  }

  public String getAssociationName()
  {
    return mAssocName;
  }

  public String getSourceUsageName()
  {
    return mSrcUsageName;
  }

  public String getDestinationUsageName()
  {
    return mDstUsageName;
  }
}
