// Stand-in for the design-time JboProxyCodeGenerator of the business-components model.
package oracle.jbo.dt.objects;

public class JboProxyCodeGenerator
{

  public static JboProxyCodeGenerator getInstance(Class arg0)
  {
    return null;
  }  // JboView.java:11796

}
