// Stand-in for the design-time JtURL of the business-components model.
package oracle.jbo.dt.jotx;

import java.net.URL;

public class JtURL
{

  public static String getURLSuffix(URL arg0)
  {
    return null;
  }  // JtGroovyCompilerCustomizer.java:823

  public static Object isSourceControlled(URL arg0)
  {
    return null;
  }  // JboView.java:5347

}
