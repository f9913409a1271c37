// Stand-in for the design-time attribute category: a named group of an object's attributes for
// user interfaces.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboCategory extends JboNamedObject implements DefPersistable
{
  protected CategoryManager mManager;
  protected JboNamedObject mOwner;
  protected boolean bDirty;

  public JboCategory()
  {
  }

  public JboCategory(String name)
  {
    this.name = name;
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner instanceof JboBaseObject ? (JboBaseObject) mOwner : null;
  }

  public CategoryManager getManager()
  {
    return mManager;
  }

  public void setManager(CategoryManager manager)
  {
    mManager = manager;
  }

  public void setOwningNamedObject(JboNamedObject owner)
  {
    mOwner = owner;
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    mOwner = owner;
    if (owner instanceof CategoryManager)
      mManager = (CategoryManager) owner;
  }

  public String getDefXMLElementTag()
  {
    return "Category";
  }

  public void writeContents(DefWriter w)
  {
    w.writeString("Name", name);
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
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
