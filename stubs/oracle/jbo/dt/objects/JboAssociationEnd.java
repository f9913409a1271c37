// Stand-in for the design-time end of an association: its entity object, the attributes that
// join it and the accessor the other end's rows are reached by.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboAssociationEnd extends JboNamedObject
{
  protected JboAssociation mAssociation;
  protected JboEntity mEntity;
  protected ArrayList mAttributes = new ArrayList();
  protected String mAccessorName;

  public JboAssociationEnd()
  {
  }

  /** The name of the object kind shown to users. */
  public static String getTypeName()
  {
    return "Association End";
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mAssociation;
  }

  public JboAssociation getAssociation()
  {
    return mAssociation;
  }

  public JboEntity getOwningEntityNoException()
  {
    return mEntity;
  }

  public JboEntity getEntity()
  {
    return mEntity;
  }

  public void setEntity(JboEntity entity)
  {
    mEntity = entity;
  }

  public ArrayList getAttributesList()
  {
    return mAttributes;
  }

  public String getAccessorName()
  {
    return mAccessorName;
  }

  public void setAccessorName(String accessorName)
  {
    mAccessorName = accessorName;
  }

  public JboAssociationEnd getOtherEnd()
  {
    return mAssociation != null ? mAssociation.getOtherEnd(this) : null;
  }
}
