package oracle.jbo.script;

import java.io.Reader;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;

/**
 * An expression as the script engine sees it: its text, the class it compiles to, the code
 * source it is part of and how it is type-checked.
 */
public interface ExprDef extends oracle.jbo.ExprDef
{
  public String getScriptText();

  public Reader getScriptReader();

  public String getExprIdentifier();

  /** The key of the compiled class in the engine's cache, for the expression's text. */
  public Object getCacheKey(String exprStr);

  public String getScriptClassName(String exprStr);

  public String getExpressionClassName();

  public boolean hasReturn();

  public OwnerType getOwnerType();

  public ExprEval.TypeCheckedMode getTypeCheckedMode();

  public ExprCodeSource getCodeSource();

  public String getCodeSourceName();

  public boolean supportsAnnotation();

  public String getContentType();

  public String getFunctionName();

  /** The compiled classes kept for the named class (class name to byte code), or null. */
  public default java.util.Map<String, byte[]> getClassData(String name)
  {
    ExprCodeSource cs = getCodeSource();
    // An expression with no code source has no class data kept.
    return cs != null ? cs.getClassData(name) : null;
  }

  /** Keeps the compiled classes of the expression's code (in its code source), to be used again. */
  public default void storeClassData(String name, byte[] classData)
  {
    ExprCodeSource cs = getCodeSource();
    // With no code source the class data is dropped, and the expression is compiled again next
    // time.
    if (cs != null)
    {
      cs.storeClassData(name, classData);
    }
  }
}
