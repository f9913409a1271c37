// Stand-in for the design-time JboDBProcedure of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboDBProcedure extends JboNamedObject
{

  public JboAttributeList createJboAttributeList(JboView arg0, JboApplication arg1)
  {
    return null;
  }  // JboView.java:996

  public ArrayList createVariableList(JboView arg0, JboApplication arg1)
  {
    return null;
  }  // JboView.java:1000

}
