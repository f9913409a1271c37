// Stands in for the IDE debugger's view of a value in the debuggee.
package oracle.ide.runner;

public class DebuggeeData
{
  private final Object _value;

  DebuggeeData(Object value)
  {
    _value = value;
  }

  Object getValue()
  {
    return _value;
  }

  /** The value as the debugger shows it: a string as a quoted literal. */
  public String getLongLabel()
  {
    return _value instanceof String ? "\"" + _value + "\"" : String.valueOf(_value);
  }
}
