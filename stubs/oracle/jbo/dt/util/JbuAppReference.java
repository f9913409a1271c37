// Stand-in for the reference of an application to an application it imports.
package oracle.jbo.dt.util;

import oracle.jbo.dt.objects.JboApplication;

public class JbuAppReference
{
  private final JboApplication mApp;

  public JbuAppReference(JboApplication app)
  {
    mApp = app;
  }

  public JboApplication get()
  {
    return mApp;
  }

  /** The imported application, as the importing application sees it. */
  public JboApplication getApp(JboApplication owner)
  {
    return mApp;
  }
}
