// Stand-in for the design-time SysIde of the business-components model.
package oracle.jbo.dt.system;

public class SysIde
{

  public static Object getDBUtil()
  {
    return null;
  }  // JboFileUtil.java:1643

  public static Object getIdeFrame()
  {
    return null;
  }  // JdxLoader.java:1279

  public static Object getInstance()
  {
    return null;
  }  // JboView.java:11925

  public static Object getJavaUtil()
  {
    return null;
  }  // JboView.java:7568

}
