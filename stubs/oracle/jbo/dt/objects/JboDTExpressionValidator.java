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

  protected String mAttributeName;
  protected boolean bOldNewValueParams = true;

  /** Whether the validator belongs to an attribute (its trigger runs when the attribute changes). */
  public boolean isAttributeTrigger()
  {
    return mAttributeName != null;
  }

  /** The attribute whose changes the validator checks; null for an object-level one. */
  public String getAttributeName()
  {
    return mAttributeName;
  }

  public void setAttributeName(String attrName)
  {
    mAttributeName = attrName;
  }

  /** Whether the trigger's method gets the attribute's old and new values as parameters. */
  public boolean isOldNewValueTriggerMethodParams()
  {
    return bOldNewValueParams;
  }
}
