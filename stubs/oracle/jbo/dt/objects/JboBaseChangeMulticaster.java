// Stand-in for the design-time JboBaseChangeMulticaster of the business-components model.
package oracle.jbo.dt.objects;

public class JboBaseChangeMulticaster
{

  // ---- added from callers

  public void dispatchInstanceRemoveQuery(JboEntityUsage arg0)
  {
    
  }  // JboView.java:1851

  public void dispatchObjectRemoveQuery(JboViewCriteria arg0)
  {
    
  }  // JboView.java:4120

  public void dispatchObjectRenameQuery(JboViewCriteria arg0)
  {
    
  }  // JboView.java:4135

}
