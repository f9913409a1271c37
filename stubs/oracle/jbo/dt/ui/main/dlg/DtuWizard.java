// Stand-in for the design time's wizard dialog over an object: its pages are not shown by the
// host stand-in; it keeps the object edited and its original.
package oracle.jbo.dt.ui.main.dlg;

public class DtuWizard implements DtiWizard
{
  /** Left indent of a page's sections. */
  public static final int LEFT_OFFSET = 12;

  protected Object mObject;
  protected Object mOriginalObject;
  protected boolean bEdit;

  public DtuWizard(Object object, Object originalObject, boolean bEdit)
  {
    mObject = object;
    mOriginalObject = originalObject;
    this.bEdit = bEdit;
  }

  public Object getObject()
  {
    return mObject;
  }

  public Object getOriginalObject()
  {
    return mOriginalObject;
  }

  public boolean isEditWizard()
  {
    return bEdit;
  }

  /** Whether the Java source of the object failed to parse; the stand-in reads none. */
  public boolean hasJavaErrors()
  {
    return false;
  }
}
