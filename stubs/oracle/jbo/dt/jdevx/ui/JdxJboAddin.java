// Stand-in for the design-time JdxJboAddin of the business-components model.
package oracle.jbo.dt.jdevx.ui;

public class JdxJboAddin
{

  private static JdxJboAddin instance;

  public static synchronized JdxJboAddin getInstance()
  {
    if (instance == null)
      instance = new JdxJboAddin();
    return instance;
  }  // JdxLoader.java:1283

  // ---- added from callers

  public void initJboProject()
  {
    
  }  // JdxLoader.java:1061

}
