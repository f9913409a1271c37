package oracle.jbo.script;

import java.io.Reader;

/**
 * A piece of script source that holds several expressions, each at its offset.
 */
public interface ExprCodeSource
{
  public String getSourceFileName();

  public Object getCacheKey();

  public boolean hasExpression(ExprDef exprDef);

  public ExprDef lookupExprDef(int lineNumber);

  public String getExpressionSource(ExprDef exprDef);

  public void addExpression(ExprDef exprDef) throws IllegalImportException;

  public void removeExpression(ExprDef exprDef);

  public int calculateOffset(ExprDef exprDef);

  public String getContentType();

  public Reader getScriptReader();

  public String getScriptText();
}
