package oracle.jbo.script;

/**
 * The return of a method an expression calls.
 */
public class ExprMethodReturn
{
  private final Object mValue;

  public ExprMethodReturn(Object value)
  {
    // The value may be null.
    mValue = value;
  }

  public Object getValue()
  {
    return mValue;
  }
}
