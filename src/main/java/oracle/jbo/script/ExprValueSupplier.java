package oracle.jbo.script;

/**
 * Gives an expression the values of the names it uses ("source" is the row or object it runs
 * for).
 */
public interface ExprValueSupplier
{
  public Object getExprVarVal(String name);
}
