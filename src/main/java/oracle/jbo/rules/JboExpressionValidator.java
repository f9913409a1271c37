/*
 * Holds the expression definition of an expression rule, which RulesBeanUtils.loadTriggers sets
 * from the "TransientExpression" child element, and a flag saying whether that expression returns
 * a value.
 */
package oracle.jbo.rules;

/**
 * A validation rule given by an expression that must be true.
 */
public class JboExpressionValidator extends JboAbstractValidator
{
  /**
   * Starts true, so a rule whose setter is never called counts its expression as having a return.
   */
  private boolean mExpressionHasReturn = true;

  public void setExpressionHasReturn(boolean hasReturn)
  {
    mExpressionHasReturn = hasReturn;
  }

  public boolean isExpressionHasReturn()
  {
    return mExpressionHasReturn;
  }

  private oracle.jbo.common.ExpressionDef mExpressionDef;

  public void setExpressionDef(oracle.jbo.common.ExpressionDef def)
  {
    mExpressionDef = def;
  }

  public oracle.jbo.common.ExpressionDef getExpressionDef()
  {
    return mExpressionDef;
  }
}
