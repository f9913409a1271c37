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

  protected String mConjunction = "AND";

  /** The usage names the criteria (by full name). */
  public void setObject(JboViewCriteria vc)
  {
    name = vc.getName();
    mFullName = vc.getFullName();
  }

  public void setOwningObject(JboBaseObject owner)
  {
    mOwner = owner;
  }

  /** The full name of the criteria used. */
  public String getFullName()
  {
    return mFullName;
  }

  public String getReferencedObjectFullName()
  {
    return mFullName;
  }

  /** The criteria used, looked up among the view's criteria and those of its package's views. */
  public JboViewCriteria getReferencedObject(JboView vo)
  {
    if (vo == null || mFullName == null)
      return null;
    int dot = mFullName.lastIndexOf('.');
    String owner = dot < 0 ? null : mFullName.substring(0, dot);
    JboView view = vo;
    if (owner != null && !owner.equals(vo.getFullName()) && vo.getContainer() != null)
    {
      view = null;
      for (int i = 0; i < vo.getContainer().getChildrenSize(); i++)
      {
        JboNamedObject o = vo.getContainer().getChild(i);
        if (o instanceof JboView && owner.equals(o.getFullName()))
          view = (JboView) o;
      }
    }
    return view != null ? view.findViewCriteriaByName(mFullName.substring(dot + 1)) : null;
  }

  public String getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(String conj)
  {
    mConjunction = conj;
  }

  /** A conjunction is shown for a usage after the first child of its criteria. */
  public boolean needsConjunctionForUI()
  {
    return mOwner != null;
  }
}
