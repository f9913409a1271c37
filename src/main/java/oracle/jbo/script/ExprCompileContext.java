package oracle.jbo.script;

/**
 * What the type checker of expressions asks about the expression it checks: the expression, and
 * the types of the names it uses.
 */
public interface ExprCompileContext
{
  public ExprDef getExprDef();

  public boolean isTypeChecked();

  /** The type (class name) of "source", the object the expression runs for. */
  public String getSourceType();

  /**
   * The type (class name) of the named attribute of the source.
   */
  public String getSourceAttributeType(String attributeName);

  public boolean isRowAttribute(String attributeName);

  public String getSourceMethodReturnType(String methodName, String... argTypes);
}
