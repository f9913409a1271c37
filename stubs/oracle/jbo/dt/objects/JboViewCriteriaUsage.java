// Stand-in for the design-time view criteria usage: a view criteria (by full name) applied to a
// view object or to the row set of an accessor.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboViewCriteriaUsage extends JboNamedObject implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected String mFullName;
  protected boolean bDirty;

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public String getCriteriaFullName()
  {
    return mFullName;
  }

  public void setCriteriaFullName(String fullName)
  {
    mFullName = fullName;
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    mOwner = owner;
    mFullName = elem.readString("FullName");
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public String getDefXMLElementTag()
  {
    return "ViewCriteriaUsage";
  }

  public void writeContents(DefWriter w)
  {
    w.writeString("Name", name);
    if (mFullName != null)
      w.writeString("FullName", mFullName);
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
