// Stand-in for the design-time end of a view link: its view object, the attributes that join it,
// its cardinality and the accessor by which the other end's rows reach this end's rows.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboViewLinkEnd extends JboNamedObject
{
  protected JboViewLink mOwningViewLink;
  protected JboObject mOwningView;
  protected String mViewName;
  protected ArrayList mAttributes = new ArrayList();
  protected ArrayList mAttributeNames = new ArrayList();
  protected boolean bSourceEnd;
  protected boolean bExposedAccessor = true;
  protected int mCardinality = 1;
  protected boolean bGenRowSetTypeForCardinalityOne;
  protected String mFinderName;
  protected String mIntersectAccessor;
  protected String mIntersectReverseAccessor;
  protected JboObject mIntersectView;

  public JboViewLinkEnd()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwningViewLink;
  }

  public JboViewLink getOwningViewLink()
  {
    return mOwningViewLink;
  }

  public boolean isSourceEnd()
  {
    return bSourceEnd;
  }

  /** The view of this end, found by name when not yet resolved; null when there is none. */
  public JboView getOwningView()
  {
    if (mOwningView == null && mViewName != null && mOwningViewLink != null && mOwningViewLink.getApplication() != null)
    {
      JboNamedObject obj = mOwningViewLink.getApplication().findObjectByName(mViewName, mOwningViewLink.getContainer());
      if (obj instanceof JboView)
        mOwningView = (JboView) obj;
    }
    return (JboView) mOwningView;
  }

  public JboView getOwningViewNoException()
  {
    return getOwningView();
  }

  public void setOwningView(JboObject view)
  {
    mOwningView = view;
    mViewName = view != null ? view.getFullName() : null;
  }

  /** The attributes of the end's view that join it to the other end. */
  public ArrayList getAttributesList()
  {
    return mAttributes;
  }

  /** Resolves the attribute names read from XML into the view's attributes. */
  public void checkResolveAttributes()
  {
    JboObject view = getOwningView();
    if (view == null || mAttributeNames.isEmpty() || mAttributes.size() == mAttributeNames.size())
      return;
    mAttributes.clear();
    for (Object n : mAttributeNames)
    {
      String attrName = (String) n;
      JboAttribute attr = view.findAttributeByName(attrName.substring(attrName.lastIndexOf('.') + 1));
      if (attr != null)
        mAttributes.add(attr);
    }
  }

  public boolean isExposedAccessor()
  {
    return bExposedAccessor;
  }

  public void setExposedAccessor(boolean bExposed)
  {
    bExposedAccessor = bExposed;
  }

  /** 1 for one row, -1 for many. */
  public int getCardinality()
  {
    return mCardinality;
  }

  public void setCardinality(int cardinality)
  {
    mCardinality = cardinality;
  }

  /** Whether an accessor to one row still gives a row set. */
  public boolean getGenRowSetTypeForCardinalityOne()
  {
    return bGenRowSetTypeForCardinalityOne;
  }

  /** The accessor name the other end's rows reach this end's rows by. */
  public String getFinderName()
  {
    return mFinderName;
  }

  public void setFinderName(String finderName)
  {
    mFinderName = finderName;
  }

  public String getIntersectAccessor()
  {
    return mIntersectAccessor;
  }

  public String getIntersectReverseAccessor()
  {
    return mIntersectReverseAccessor;
  }

  public JboView getIntersectViewNoException()
  {
    return (JboView) mIntersectView;
  }

  public JboViewLinkEnd getOtherEnd()
  {
    if (mOwningViewLink == null)
      return null;
    return bSourceEnd ? mOwningViewLink.getDstEnd() : mOwningViewLink.getSrcEnd();
  }

  /**
   * Records the link with the end's entity: the association the end's view reads through becomes
   * one of the entity's master associations (a detail one when bDetail).
   */
  public void addMasterAssocToEntity(boolean bDetail)
  {
    JboObject view = getOwningView();
    if (!(view instanceof JboObject) || mOwningViewLink == null)
      return;
    for (Object o : view.getChildList())
    {
      if (o instanceof JboEntityUsage && ((JboEntityUsage) o).getEntityNoException() != null)
      {
        JboEntity e = ((JboEntityUsage) o).getEntityNoException();
        java.util.ArrayList list = bDetail ? e.getDetailAssocsList() : e.getMasterAssocsList();
        if (!list.contains(mOwningViewLink))
          list.add(mOwningViewLink);
        return;
      }
    }
  }

  /** The row class name of the view (its row type for a single-row accessor). */
  public String getOtherObjectSourceName(JboObject view, boolean bFullName)
  {
    JboObject v = view != null ? view : getOwningView();
    return v == null ? "oracle.jbo.Row" : v.isClassGenerated() ? v.getFullClassName() : "oracle.jbo.Row";
  }

  public String getImageLoc(boolean bOpen)
  {
    return bSourceEnd ? "linksource.png" : "linkdest.png";
  }

  /** A criteria item on a view link end asks for the existence of rows of the linked view. */
  public String[][] getCompOpers(oracle.jbo.LocaleContext locale)
  {
    return new String[][] { { "Exists", "EXISTS" }, { "Not exists", "NOTEXISTS" } };
  }
}
