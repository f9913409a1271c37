// Stand-in for the design-time JbuUtil of the business-components model.
package oracle.jbo.dt.util;

import oracle.jbo.dt.objects.JboApplication;

public class JbuUtil
{

  public static void addSampleExportMethods(JboApplication arg0, Object arg1, String arg2)
  {
    
  }  // JboView.java:5114

  public static Object invokeThreadNoWait(Runnable arg0)
  {
    return null;
  }  // JdxLoader.java:1505

  public static boolean isHeadless()
  {
    return false;
  }  // JboView.java:389

  public static String stripMnemonic(String arg0)
  {
    return null;
  }  // JboView.java:8445

  // ---- added from callers

  public static void doAddSampleExportMethods(JboApplication arg0, Object arg1, String arg2, String arg3, Object arg4, Object[] arg5)
  {
    
  }  // JboView.java:5073

}
