// Stand-in for the design-time where clause built from view criteria instead of SQL text: the view
// criteria that make it, the first being the one applied.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboDeclarativeWhereClause implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected ArrayList mCriteria = new ArrayList();
  protected boolean bDirty;

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public ArrayList getViewCriteriaList()
  {
    return mCriteria;
  }

  /** The applied view criteria; null when there is none. */
  public JboViewCriteria getViewCriteria()
  {
    return mCriteria.isEmpty() ? null : (JboViewCriteria) mCriteria.get(0);
  }

  public String getDefXMLElementTag()
  {
    return "DesignTime";
  }

  public void writeObject(DefWriter jos)
  {
    if (!mCriteria.isEmpty())
      jos.writeObject(this);
  }

  public void writeContents(DefWriter w)
  {
  }

  public void writeChildren(DefWriter w)
  {
    for (Object o : mCriteria)
      ((JboViewCriteria) o).writeObject(w);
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
