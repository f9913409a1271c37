// Stand-in for the design-time JboMethod of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboMethod extends JboNamedObject
{
  /** When set, method names are kept unique within a client interface. */
  public static boolean JEDI_UNIQUE_METHOD_NAMES = false;

  protected Object mMethod;
  protected JboView mObjectOwner;
  protected String mReturnTypeName;

  public static boolean areMethodsEqual(JboMethod arg0, JboMethod arg1)
  {
    return false;
  }  // JboFileUtil.java:767

  public void cleanJot()
  {
    
  }  // JboView.java:10340

  public Object getMethod()
  {
    return mMethod;
  }  // JboView.java:8941

  public String getReturnTypeName()
  {
    return mReturnTypeName;
  }  // JboFileUtil.java:773

  public static boolean hasMethodInMethodsList(JboMethod arg0, ArrayList arg1)
  {
    return false;
  }  // JboView.java:8575

  public void setObjectOwner(JboView arg0)
  {
    mObjectOwner = arg0;
  }  // JboView.java:8577

  // ---- added from callers

  public void refreshJot(Object arg0, Object arg1)
  {
    
  }  // JboView.java:10368

}
