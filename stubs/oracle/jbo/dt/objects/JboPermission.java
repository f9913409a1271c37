// Stand-in for the design-time permission of a secured object: the actions and the roles granted
// each, kept in its XML definition.
package oracle.jbo.dt.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboPermission implements DefPersistable
{
  protected JboBaseObject mOwner;
  /** action: comma-separated roles. */
  protected final Map<String, String> mGrants = new LinkedHashMap<String, String>();
  protected boolean bDirty;

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public Map<String, String> getGrants()
  {
    return mGrants;
  }

  /** Reads the Grant children: an action and its roles. */
  public void loadFromXMLFile(DefElement elem)
  {
    mGrants.clear();
    for (Object o : elem.getChildrenList("Grant"))
      mGrants.put(((DefElement) o).readString("Action"), ((DefElement) o).readString("Roles"));
  }

  public void writeObject(DefWriter jos)
  {
    if (!mGrants.isEmpty())
      jos.writeObject(this, true);
  }

  public String getDefXMLElementTag()
  {
    return "Permission";
  }

  public void writeContents(DefWriter w)
  {
  }

  public void writeChildren(DefWriter w)
  {
    for (final Map.Entry<String, String> g : mGrants.entrySet())
    {
      w.writeObject(new JboViewCriteria.Part("Grant")
      {
        public void writeContents(DefWriter w2)
        {
          w2.writeString("Action", g.getKey());
          w2.writeString("Roles", g.getValue());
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
