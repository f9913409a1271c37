// Stand-in for the remotable definition of a component.
package oracle.jbo.server;

import oracle.jbo.ExprDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.xml.DefElement;

public class RemotableCompDef extends DefObject
{


  public oracle.jbo.script.ExprDef lookupExprDef(OwnerType ownerType, String string)
  {
    return null;
  }

  public ComponentOperations getComponentOperations()
  {
    return null;
  }

  public boolean isCustomizationEnabled()
  {
    return false;
  }

  public boolean isPersonalizationEnabled()
  {
    return false;
  }

  public static void loadFromXML(DefElement defElement, RowDef def)
  {
  }
}
