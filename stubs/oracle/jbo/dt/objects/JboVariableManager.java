// Stand-in for the design-time JboVariableManager of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.Variable;

import java.util.ArrayList;

public class JboVariableManager extends JboNamedObject
{
  protected Object mDeletedVariablesList;
  protected ArrayList mJboVariables;

  public void addVariable(Variable arg0, boolean arg1)
  {
    
  }  // JboView.java:1007

  public void clearVariables()
  {
    
  }  // JboView.java:1004

  public Object getDeletedVariablesList()
  {
    return mDeletedVariablesList;
  }  // JboView.java:2368

  public ArrayList getJboVariables()
  {
    return mJboVariables;
  }  // JboView.java:8520

}
