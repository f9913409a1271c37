// Stand-in for the design-time SdoDeployUtil of the business-components model.
package oracle.jbo.dt.jdevx.deployment;

import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.ear.EarProfile;
import oracle.jdeveloper.deploy.ejb.EjbProfile;

public class SdoDeployUtil
{

  public static String getRunClassPath(EarProfile arg0, boolean arg1)
  {
    return null;
  }  // SdoDeployListener.java:479

  public static boolean isJboService(DeployShell arg0)
  {
    return false;
  }  // SdoDeployListener.java:154

  public static boolean isJboService(EjbProfile arg0)
  {
    return false;
  }  // SdoDeployListener.java:160

  public static void setJboService(DeployShell arg0, boolean arg1)
  {
    
  }  // SdoDeployListener.java:162

}
