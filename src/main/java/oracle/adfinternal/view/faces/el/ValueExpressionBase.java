package oracle.adfinternal.view.faces.el;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;
import javax.el.ValueExpression;

/**
 * The base of value expressions computed in code rather than parsed: read-only, not literal,
 * with no expression string; subclasses give the value.
 */
public abstract class ValueExpressionBase extends ValueExpression
{
  @Override
  public Class<?> getType(ELContext context)
  {
    Object value = getValue(context);
    // The type comes from the current value, so each call evaluates getValue; a null value gives
    // Object.
    return (value == null) ? Object.class : value.getClass();
  }

  @Override
  public void setValue(ELContext context, Object value)
  {
    throw new PropertyNotWritableException();
  }

  @Override
  public boolean isReadOnly(ELContext context)
  {
    return true;
  }

  @Override
  public Class<?> getExpectedType()
  {
    return Object.class;
  }

  @Override
  public String getExpressionString()
  {
    return null;
  }

  @Override
  public boolean isLiteralText()
  {
    return false;
  }

  @Override
  public boolean equals(Object o)
  {
    // Identity equality: with no expression string to compare, two instances are equal only when
    // they are the same object.
    return o == this;
  }

  @Override
  public int hashCode()
  {
    return System.identityHashCode(this);
  }
}
