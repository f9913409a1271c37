// Stand-in for the design-time JdxRefactoringManager of the business-components model.
package oracle.jbo.dt.jdevx.ui;

import oracle.jbo.dt.objects.JboView;

public class JdxRefactoringManager
{

  private static JdxRefactoringManager instance;

  public static synchronized JdxRefactoringManager getInstance()
  {
    if (instance == null)
      instance = new JdxRefactoringManager();
    return instance;
  }  // JboView.java:6857

  public static boolean isRefactoringEnabled()
  {
    return false;
  }  // JboView.java:5123

  // ---- added from callers

  public void updateAccessorType(JboView arg0)
  {
    
  }  // JboView.java:5124

  public Object updateAccessorType(JboView arg0, String arg1, String arg2)
  {
    return null;
  }  // JboView.java:6857

}
