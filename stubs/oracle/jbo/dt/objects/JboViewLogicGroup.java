// Stand-in for the design-time logic group of a view object: a named group of the view's business
// logic units.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboViewLogicGroup extends JboNamedObject implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected String mDiscrAttrName;
  protected boolean bDirty;

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    mOwner = owner;
    mDiscrAttrName = elem.readString("DiscrAttrName");
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public String getDefXMLElementTag()
  {
    return "ViewLogicGroup";
  }

  public void writeContents(DefWriter w)
  {
    w.writeString("Name", name);
    if (mDiscrAttrName != null)
      w.writeString("DiscrAttrName", mDiscrAttrName);
  }

  public void writeChildren(DefWriter w)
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
}
