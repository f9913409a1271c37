// Stand-in for the design-time key of a view object: the attributes that identify its rows, one
// key attribute name per entity key part.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboViewKey extends JboNamedObject implements DefPersistable
{
  protected JboObject mOwningView;
  protected final ArrayList<String> mEntityKeys = new ArrayList<String>();
  protected boolean bDirty;

  public JboBaseObject getOwningBaseObject()
  {
    return mOwningView;
  }

  public void setOwningView(JboObject view)
  {
    mOwningView = view;
  }

  public int getEntityKeyCount()
  {
    return mEntityKeys.size();
  }

  /** Inserts a key part at the index, moving the later ones up. */
  public void addAndShiftEntityKey(String attrName, int index)
  {
    mEntityKeys.add(Math.min(Math.max(index, 0), mEntityKeys.size()), attrName);
    bDirty = true;
  }

  public void removeEntityKey(int index)
  {
    if (index >= 0 && index < mEntityKeys.size())
      mEntityKeys.remove(index);
    bDirty = true;
  }

  public String getDefXMLElementTag()
  {
    return "AltKey";
  }

  public void writeContents(DefWriter w)
  {
    w.writeString("Name", name);
    w.writeStringArray("AttrArray", mEntityKeys.iterator());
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
