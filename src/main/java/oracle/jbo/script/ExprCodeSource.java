package oracle.jbo.script;

import java.io.Reader;

/**
 * A piece of script source that holds several expressions, each at its offset.
 */
public interface ExprCodeSource
{
  /** What kind of code source: one shared by a definition's expressions, one built at run time, or one that holds a single expression. */
  public enum Type { Static, Dynamic, Temporary }

  public String getName();

  public Type getType();

  /** The name of the class the source compiles to. */
  public String getClassName();

  /** Forgets the compiled classes of this source. */
  public void invalidateCache();

  /** The compiled classes kept for the named class (class name to byte code), or null. */
  public java.util.Map<String, byte[]> getClassData(String name);

  public void storeClassData(String name, byte[] classData);

  public String getSourceFileName();

  public Object getCacheKey();

  public boolean hasExpression(ExprDef exprDef);

  /**
   * Maps a line of the compiled source back to the expression that holds it.
   */
  public ExprDef lookupExprDef(int lineNumber);

  public String getExpressionSource(ExprDef exprDef);

  public void addExpression(ExprDef exprDef) throws IllegalImportException;

  public void removeExpression(ExprDef exprDef);

  /**
   * Where the expression starts in the code source's text.
   */
  public int calculateOffset(ExprDef exprDef);

  public String getContentType();

  public Reader getScriptReader();

  public String getScriptText();
}
