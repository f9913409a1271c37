// Stand-in for the design-time JdxRefactoringManager of the business-components model.
package oracle.jbo.dt.jdevx.ui;

public class JdxRefactoringManager
{

  public static Object getInstance()
  {
    return null;
  }  // JboView.java:6857

  public static boolean isRefactoringEnabled()
  {
    return false;
  }  // JboView.java:5123

}
