// Stand-in for the design-time JboValidator of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import oracle.jbo.mom.xml.DefElement;

public class JboValidator extends JboNamedObject
{

  // ---- added from callers

  public static ArrayList loadValidators(DefElement arg0, JboView arg1, JboObject.DTTrigger arg2, ArrayList arg3)
  {
    return null;
  }  // JboView.java:13014

}
