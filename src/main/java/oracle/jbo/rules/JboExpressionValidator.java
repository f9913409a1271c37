package oracle.jbo.rules;

/**
 * A validation rule given by an expression that must be true.
 */
public class JboExpressionValidator extends JboAbstractValidator
{
  private boolean mExpressionHasReturn = true;

  public void setExpressionHasReturn(boolean hasReturn)
  {
    mExpressionHasReturn = hasReturn;
  }

  public boolean isExpressionHasReturn()
  {
    return mExpressionHasReturn;
  }
}
