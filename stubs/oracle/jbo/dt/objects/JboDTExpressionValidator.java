// Stand-in for the design-time validator that checks a Groovy expression: its expression and the
// object (trigger, attribute) it belongs to.
package oracle.jbo.dt.objects;

public class JboDTExpressionValidator extends oracle.jbodt.common.BaseValidator
{
  protected JboNamedObject mOwner;
  protected JboScriptExpression mExpression;

  public JboNamedObject getOwningNamedObject()
  {
    return mOwner;
  }

  public void setOwningNamedObject(JboNamedObject owner)
  {
    mOwner = owner;
  }

  public JboScriptExpression getExpressionGroovy()
  {
    return mExpression;
  }

  public void setExpressionGroovy(JboScriptExpression expr)
  {
    mExpression = expr;
  }
}
