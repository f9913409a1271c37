// Stand-in for the design-time view link accessor: the attribute of a view row that gives the rows
// at the other end of a view link (link and end are resolved from the link's full name).
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;

public class JboViewLinkAccessor extends JboAttribute
{
  public JboViewLink link;
  public JboViewLinkEnd end;
  public String linkFullName;
  /** Whether the accessor goes from the destination end to the source end. */
  public boolean bReversed;
  protected boolean bFromCustomization;

  public JboViewLinkAccessor()
  {
  }

  public JboViewLinkAccessor(JboObject owner)
  {
    setObjectOwner(owner);
  }

  /** The accessor of the owner's rows to the rows at the end, of the name and row type. */
  public JboViewLinkAccessor(JboObject owner, JboViewLinkEnd end, String name, String type)
  {
    setObjectOwner(owner);
    this.end = end;
    this.link = end != null ? end.getOwningViewLink() : null;
    this.bReversed = end != null && end.isSourceEnd();
    this.name = name;
    this.type = type;
  }

  public void setObjectOwner(JboObject owner)
  {
    owningObject = owner;
  }

  public String getLinkFullName()
  {
    return link != null ? link.getFullName() : linkFullName;
  }

  public boolean isFromCustomization()
  {
    return bFromCustomization;
  }

  public void setFromCustomization(boolean bFromCustomization)
  {
    this.bFromCustomization = bFromCustomization;
  }

  /** The end of the link this accessor gives the rows of. */
  public JboViewLinkEnd getViewLinkEndNoException()
  {
    if (end == null && link != null)
      end = bReversed ? link.getSrcEnd() : link.getDstEnd();
    return end;
  }

  /** Reads the accessor from its ViewLinkAccessor element. */
  public void loadFromXMLFile(DefElement elem)
  {
    readFromXML(elem, owningObject);
  }

  protected void readFromXML(DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    linkFullName = elem.readString("ViewLink");
    bReversed = elem.readBoolean("Reversed", false);
    type = elem.readString("Type");
  }

  public String getDefXMLElementTag()
  {
    return "ViewLinkAccessor";
  }

  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    writer.writeString("Name", name);
    writer.writeString("ViewLink", getLinkFullName());
    if (bReversed)
      writer.writeBoolean("Reversed", true);
    if (type != null)
      writer.writeString("Type", type);
  }

  public JboViewLinkEnd getViewLinkEnd()
  {
    return getViewLinkEndNoException();
  }

  public JboBaseObject getOwningObject()
  {
    return owningObject;
  }

  /** The view link of the accessor, found by its full name in the owner's application when not set. */
  public JboNamedObject getReferencedObject(JboApplication app)
  {
    if (link == null && linkFullName != null)
    {
      if (app == null && owningObject != null)
        app = owningObject.getApplication();
      JboNamedObject obj = app == null ? null : app.findObjectByName(linkFullName);
      if (obj instanceof JboViewLink)
        link = (JboViewLink) obj;
    }
    return link;
  }
}
