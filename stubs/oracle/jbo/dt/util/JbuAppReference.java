// Stand-in for the design-time JbuAppReference of the business-components model.
package oracle.jbo.dt.util;

import oracle.jbo.dt.objects.JboApplication;

public class JbuAppReference
{

  public Object get()
  {
    return null;
  }  // JdxLoader.java:1564

  public JboApplication getApp(JboApplication arg0)
  {
    return null;
  }  // JdxLoader.java:1536

}
