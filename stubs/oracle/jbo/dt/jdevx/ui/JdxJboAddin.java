// Stand-in for the design-time JdxJboAddin of the business-components model.
package oracle.jbo.dt.jdevx.ui;

public class JdxJboAddin
{

  public static Object getInstance()
  {
    return null;
  }  // JdxLoader.java:1283

}
