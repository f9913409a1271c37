// Stand-in for the design-time view accessor: a named row set of another view object that an
// entity or view object uses (for lists of values, validation, ...).
package oracle.jbo.dt.objects;

public class JboViewAccessor extends JboNamedObject
{
  protected JboObject mOwner;
  protected String mViewName;
  protected JboObject mView;

  public JboViewAccessor()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setOwner(JboObject owner)
  {
    mOwner = owner;
  }

  public String getViewName()
  {
    return mView != null ? mView.getFullName() : mViewName;
  }

  public void setView(JboObject view)
  {
    mView = view;
    mViewName = view != null ? view.getFullName() : null;
  }

  /** The view object the accessor reads, found by name when not yet resolved. */
  public JboView getView()
  {
    if (mView == null && mViewName != null && mOwner != null && mOwner.getApplication() != null)
    {
      JboNamedObject obj = mOwner.getApplication().findObjectByName(mViewName, mOwner.getContainer());
      if (obj instanceof JboView)
        mView = (JboView) obj;
    }
    return (JboView) mView;
  }
}
