// Stand-in for the design-time JboDTExpressionValidator of the business-components model.
package oracle.jbo.dt.objects;

public class JboDTExpressionValidator extends JboValidator
{
  protected String mAttributeName;
  protected boolean mAttributeTrigger;
  protected JboScriptExpression mExpressionGroovy;
  protected boolean mOldNewValueTriggerMethodParams;
  protected JboNamedObject mOwningNamedObject;

  public String getAttributeName()
  {
    return mAttributeName;
  }  // JdvExprCompileContext.java:314

  public JboScriptExpression getExpressionGroovy()
  {
    return mExpressionGroovy;
  }  // JboView.java:12934

  public JboNamedObject getOwningNamedObject()
  {
    return mOwningNamedObject;
  }  // JboView.java:12933

  public boolean isAttributeTrigger()
  {
    return mAttributeTrigger;
  }  // JdvExprCompileContext.java:312

  public boolean isOldNewValueTriggerMethodParams()
  {
    return mOldNewValueTriggerMethodParams;
  }  // JdvExprCompileContext.java:312

}
