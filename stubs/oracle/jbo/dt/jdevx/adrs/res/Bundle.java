// Stand-in for the design-time Bundle of the business-components model.
package oracle.jbo.dt.jdevx.adrs.res;

public class Bundle
{

  public static Object get(String arg0)
  {
    return null;
  }  // SdoDeployListener.java:747

}
