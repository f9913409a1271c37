// Stand-in for the design-time sort criteria of a view object: the attributes its rows are
// sorted by, in order, with their direction.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboSortCriteriaCollection implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected ArrayList mSortCriteria = new ArrayList();
  protected boolean bDirty;

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  /** The criteria: each a String[] {attribute name, "ASC" or "DESC"}. */
  public ArrayList getSortCriteriaList()
  {
    return mSortCriteria;
  }

  public void setSortCriteriaList(ArrayList list)
  {
    mSortCriteria = list != null ? list : new ArrayList();
    bDirty = true;
  }

  /** Reads the Sort children: an attribute and whether it sorts descending. */
  public void loadFromXMLFile(oracle.jbo.mom.xml.DefElement elem)
  {
    mSortCriteria = new ArrayList();
    for (Object o : elem.getChildrenList("Sort"))
    {
      oracle.jbo.mom.xml.DefElement s = (oracle.jbo.mom.xml.DefElement) o;
      mSortCriteria.add(new String[] { s.readString("Attribute"), s.readBoolean("Descending", false) ? "DESC" : "ASC" });
    }
  }

  public String getDefXMLElementTag()
  {
    return "SortCriteria";
  }

  public void writeObject(DefWriter jos)
  {
    if (!mSortCriteria.isEmpty())
      jos.writeObject(this, true);
  }

  public void writeContents(DefWriter w)
  {
  }

  public void writeChildren(DefWriter w)
  {
    for (Object o : mSortCriteria)
    {
      final String[] c = o instanceof String[] ? (String[]) o : new String[] { String.valueOf(o), "ASC" };
      w.writeObject(new JboViewCriteria.Part("Sort")
      {
        public void writeContents(DefWriter w2)
        {
          w2.writeString("Attribute", c[0]);
          if (c.length > 1 && "DESC".equals(c[1]))
            w2.writeBoolean("Descending", true);
        }
      });
    }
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
