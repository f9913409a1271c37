package oracle.jbo.script;

/**
 * The base of expressions: the cache key of an expression is its text.
 */
public abstract class AbstractExprDef implements ExprDef
{
  public Object getCacheKey(String exprStr)
  {
    return exprStr;
  }

  /**
   * The source of the expression: its part of the code source it belongs to, or its own text
   * when it belongs to none.
   */
  public java.util.Map<String, byte[]> getClassData(String name)
  {
    ExprCodeSource cs = getCodeSource();
    return cs != null ? cs.getClassData(name) : null;
  }

  public void storeClassData(String name, byte[] classData)
  {
    ExprCodeSource cs = getCodeSource();
    if (cs != null)
    {
      cs.storeClassData(name, classData);
    }
  }

  public static String getExpressionSource(ExprDef exprDef)
  {
    ExprCodeSource cs = exprDef.getCodeSource();
    return cs != null ? cs.getExpressionSource(exprDef) : exprDef.getScriptText();
  }
}
