// Stand-in for the design time's service support of modules: which modules expose a view object
// through their service interface. The modules of this model hold no service interfaces, so none does.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboSDOServiceSupport
{
  public static ArrayList getServiceUsages(JboView vo)
  {
    return new ArrayList();
  }
}
