// Stand-in for the design-time JboUIHookImpl of the business-components model.
package oracle.jbo.dt.jdevx.hooks;

public class JboUIHookImpl
{

  public static Object getInstance()
  {
    return null;
  }  // JdxLoader.java:1185

}
