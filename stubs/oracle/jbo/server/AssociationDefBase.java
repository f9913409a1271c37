// Stand-in for the runtime's base of association and view link definitions.
package oracle.jbo.server;

import oracle.jbo.mom.PersistableDefObject;

/**
 * An association between two ends: each end names its owner definition and the attributes that
 * join it to the other end.
 */
public abstract class AssociationDefBase extends PersistableDefObject
{
  /** The end of a many-to-many association that its intersection is expanded toward. */
  public enum IntersectExpandEnd
  {
    Source, Destination
  }

  protected AssociationEnd mSourceEnd;
  protected AssociationEnd mDestinationEnd;

  /** The name of the generated association of one end of a many-to-many association. */
  public static String getManyToManyEndName(String name, IntersectExpandEnd end)
  {
    return end == null ? name : name + "_" + end.name();
  }

  public AssociationEnd getSourceEnd()
  {
    return mSourceEnd;
  }

  public AssociationEnd getDestinationEnd()
  {
    return mDestinationEnd;
  }

  public void setEnds(AssociationEnd source, AssociationEnd destination)
  {
    mSourceEnd = source;
    mDestinationEnd = destination;
  }

  public String getSourceName()
  {
    return mSourceEnd == null ? null : mSourceEnd.getName();
  }

  public String getDestinationName()
  {
    return mDestinationEnd == null ? null : mDestinationEnd.getName();
  }

  /** The end of the name; null when neither end has it. */
  public AssociationEnd findEndByName(String endName)
  {
    if (endName != null && endName.equals(getSourceName()))
    {
      return mSourceEnd;
    }
    if (endName != null && endName.equals(getDestinationName()))
    {
      return mDestinationEnd;
    }
    return null;
  }

  public AttributeDefImpl[] getAttributeDefImplsByEndName(String endName)
  {
    AssociationEnd end = findEndByName(endName);
    return end == null ? null : end.getAttributeDefImpls();
  }

  public AttributeDefImpl[] getAttributeDefImpls()
  {
    return mSourceEnd == null ? null : mSourceEnd.getAttributeDefImpls();
  }

  public AttributeDefImpl[] getOtherAttributeDefImpls()
  {
    return mDestinationEnd == null ? null : mDestinationEnd.getAttributeDefImpls();
  }
}
