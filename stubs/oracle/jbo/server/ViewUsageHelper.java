// Stand-in for the helper that derives view attributes from a view usage.
package oracle.jbo.server;

import java.util.Set;

public class ViewUsageHelper
{

  public static void createViewAttributeDefImpls(ViewObjectImpl viewObjectImpl)
  {
  }

  public static Set<String> findPrimaryKeyColumns(ViewObjectImpl viewObjectImpl, String string)
  {
    return null;
  }
}
