// Stand-in for the design-time row finders of a view object, by name, kept in its XML definition.
package oracle.jbo.dt.objects;

import java.util.HashMap;
import java.util.LinkedHashMap;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class JboRowFinderManager
{
  protected final JboObject mOwner;
  protected final LinkedHashMap<String, JboRowFinder> mFinders = new LinkedHashMap<String, JboRowFinder>();

  public JboRowFinderManager(JboObject owner)
  {
    mOwner = owner;
  }

  public HashMap getFinders()
  {
    return mFinders;
  }

  public int size()
  {
    return mFinders.size();
  }

  /** A new finder of the name; the existing one when there is one. */
  public JboRowFinder createRowFinder(String name)
  {
    JboRowFinder f = mFinders.get(name);
    if (f == null)
    {
      f = new JboRowFinder();
      f.setName(name);
      f.setObjectOwner(mOwner);
      mFinders.put(name, f);
    }
    return f;
  }

  /** Removes the finder; gives whether there was one. */
  public boolean removeRowFinder(String name)
  {
    return mFinders.remove(name) != null;
  }

  public void closeObject()
  {
    mFinders.clear();
  }

  /** Reads the RowFinder children of the element. */
  public void loadFromXMLFile(DefElement elem)
  {
    for (Object o : elem.getChildrenList("RowFinder"))
    {
      JboRowFinder f = createRowFinder(((DefElement) o).readString("Name"));
      f.readFromXML((DefElement) o, mOwner);
    }
  }

  public void writeObject(DefWriter jos)
  {
    if (mFinders.isEmpty())
      return;
    jos.writeObject(new JboViewCriteria.Part("RowFinders")
    {
      public void writeChildren(DefWriter w)
      {
        for (JboRowFinder f : mFinders.values())
          w.writeObject(f);
      }
    });
  }
}
