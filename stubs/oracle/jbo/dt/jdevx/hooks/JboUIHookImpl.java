// Stand-in for the design-time JboUIHookImpl of the business-components model.
package oracle.jbo.dt.jdevx.hooks;

import oracle.jbo.dt.objects.JboApplication;

public class JboUIHookImpl
{

  private static JboUIHookImpl instance;

  public static synchronized JboUIHookImpl getInstance()
  {
    if (instance == null)
      instance = new JboUIHookImpl();
    return instance;
  }  // JdxLoader.java:1185

  // ---- added from callers

  public void checkAppForAdfLibImports(JboApplication arg0)
  {
    
  }  // JdxLoader.java:1185

  public void resetMenuContext()
  {
    
  }  // JdxLoader.java:365

}
