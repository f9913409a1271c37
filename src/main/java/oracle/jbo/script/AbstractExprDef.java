package oracle.jbo.script;

/**
 * The base of expressions: the cache key of an expression is its text.
 */
public abstract class AbstractExprDef implements ExprDef
{
  public Object getCacheKey(String exprStr)
  {
    // Two expressions with the same text get the same key, and so share what is compiled for it.
    return exprStr;
  }

  /**
   * The source of the expression: its part of the code source it belongs to, or its own text
   * when it belongs to none.
   */
  public static String getExpressionSource(ExprDef exprDef)
  {
    ExprCodeSource cs = exprDef.getCodeSource();
    // An expression in a code source gives its part of the source's text, not its own script text.
    return cs != null ? cs.getExpressionSource(exprDef) : exprDef.getScriptText();
  }
}
