package oracle.jbo.script;

/**
 * Gives an expression the values of the names it uses ("source" is the row or object it runs
 * for).
 */
public interface ExprValueSupplier
{
  public Object getExprVarVal(String name);

  /** Whether the name has a value here. */
  public default boolean hasExprVarVal(String name)
  {
    // A name whose value is null counts as having none.
    return getExprVarVal(name) != null;
  }
}
