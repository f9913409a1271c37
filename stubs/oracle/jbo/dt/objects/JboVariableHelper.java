// Stand-in for the design-time JboVariableHelper of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.Variable;

public class JboVariableHelper extends JboNamedObject
{

  public static void addVariableAccessors(JboView arg0, Object arg1, Object arg2)
  {
    
  }  // JboView.java:5112

  public static boolean isBindVariable(Variable arg0)
  {
    return false;
  }  // JboView.java:5380

  public static boolean isUniqueVariableName(JboView arg0, String arg1, boolean arg2)
  {
    return false;
  }  // JboView.java:8272

  public void loadDoneCopyTo(JboNamedObject arg0)
  {
    
  }  // JboView.java:10583

}
