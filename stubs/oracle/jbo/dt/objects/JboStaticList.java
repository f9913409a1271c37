// Stand-in for the design-time static rows of a view object: rows of values read from a list in
// its definition rather than from a query.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboStaticList implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected List<String[]> mRows = new ArrayList<String[]>();
  protected boolean bDirty;

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public List<String[]> getContents()
  {
    return mRows;
  }

  public void setContents(List<String[]> rows)
  {
    mRows = rows != null ? rows : new ArrayList<String[]>();
    bDirty = true;
  }

  /** Whether the other list has the same rows. */
  public boolean isContentsEquals(JboStaticList other)
  {
    if (other == null || other.mRows.size() != mRows.size())
      return false;
    for (int i = 0; i < mRows.size(); i++)
    {
      if (!java.util.Arrays.equals(mRows.get(i), other.mRows.get(i)))
        return false;
    }
    return true;
  }

  /** Reads the Row children: each with one Value child per column. */
  public void loadFromXMLFile(DefElement elem)
  {
    mRows.clear();
    for (Object r : elem.getChildrenList("Row"))
    {
      List values = ((DefElement) r).getChildrenList("Value");
      String[] row = new String[values.size()];
      for (int i = 0; i < row.length; i++)
        row[i] = ((DefElement) values.get(i)).getElement().getTextContent();
      mRows.add(row);
    }
  }

  public String getDefXMLElementTag()
  {
    return "StaticList";
  }

  public void writeObject(DefWriter jos)
  {
    if (!mRows.isEmpty())
      jos.writeObject(this, true);
  }

  public void writeContents(DefWriter w)
  {
  }

  public void writeChildren(DefWriter w)
  {
    for (final String[] row : mRows)
    {
      w.writeObject(new JboViewCriteria.Part("Row")
      {
        public void writeChildren(DefWriter w2)
        {
          for (String v : row)
            w2.writeUserObject("Value", v);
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
