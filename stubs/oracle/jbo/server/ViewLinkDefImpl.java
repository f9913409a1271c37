// Stand-in for the runtime view link definition.
package oracle.jbo.server;

import java.util.HashMap;

public class ViewLinkDefImpl extends AssociationDefBase
{

  public AttributeDefImpl[] getAttributeDefImpls()
  {
    return null;
  }

  public AttributeDefImpl[] getOtherAttributeDefImpls()
  {
    return null;
  }

  public AssociationEnd getSourceEnd()
  {
    return null;
  }

  public AssociationEnd getDestinationEnd()
  {
    return null;
  }

  public boolean isEquiJoin()
  {
    return false;
  }

  public EntityAssociation getEntityAssociation()
  {
    return null;
  }

  public EntityAssociationReference getEntityAssociationReference()
  {
    return null;
  }

  public String getSourceName()
  {
    return null;
  }

  public String getDestinationName()
  {
    return null;
  }

  public boolean isSDOHidden()
  {
    return false;
  }

  public ViewDefImpl getDestinationOwner()
  {
    return null;
  }

  public static ViewLinkDefImpl findDefObject(String string)
  {
    return null;
  }

  /**
   * Always null in this stub, unlike the runtime, which gives the view link definition's name.
   */
  public String getName()
  {
    return null;
  }

  public EntityAssociationReference buildEntityAssociationReference(HashMap hashMap, String string, String string2, String string3, boolean flag)
  {
    return null;
  }

  public boolean isEntityAssociationReversed()
  {
    return false;
  }

  public int getDefScope()
  {
    return 0;
  }

  public AssociationDefImpl findEndAccessorByName(String string)
  {
    return null;
  }

  public StmtWithBindVars getAssociationClause(ViewObjectImpl viewObjectImpl, int index, Object value)
  {
    return null;
  }

  /**
   * The attributes of the other end: the source's when reversed, else the destination's.
   */
  public AttributeDefImpl[] getOtherAttributeDefImpls(boolean reversed)
  {
    // Both branches give null in this stub, whereas the runtime returns real attribute arrays.
    return reversed ? getAttributeDefImpls() : getOtherAttributeDefImpls();
  }
}
