// Stand-in for the design-time JdvIde of the business-components model.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.system.SysIde;

import java.net.URL;

public class JdvIde extends oracle.jbo.dt.system.SysIde
{

  public static String getFileNameFromURL(URL arg0)
  {
    return null;
  }  // JdxLoader.java:176

}
