package oracle.jbo.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A database number: an exact decimal value.
 */
public class Number extends java.lang.Number implements DomainInterface, Comparable<Number>, Serializable
{
  private static final long serialVersionUID = 1L;

  private final BigDecimal mValue;

  public Number()
  {
    mValue = BigDecimal.ZERO;
  }

  public Number(int value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(long value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(double value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(BigDecimal value)
  {
    mValue = value;
  }

  public Number(BigInteger value)
  {
    mValue = new BigDecimal(value);
  }

  public Number(String value)
  {
    mValue = new BigDecimal(value.trim());
  }

  public Object getData()
  {
    return mValue;
  }

  public BigDecimal bigDecimalValue()
  {
    return mValue;
  }

  public BigInteger bigIntegerValue()
  {
    return mValue.toBigInteger();
  }

  public int intValue()
  {
    return mValue.intValue();
  }

  public long longValue()
  {
    return mValue.longValue();
  }

  public float floatValue()
  {
    return mValue.floatValue();
  }

  public double doubleValue()
  {
    return mValue.doubleValue();
  }

  public int compareTo(Number other)
  {
    return mValue.compareTo(other.mValue);
  }

  public boolean equals(Object o)
  {
    return o instanceof Number && mValue.compareTo(((Number) o).mValue) == 0;
  }

  public int hashCode()
  {
    return mValue.stripTrailingZeros().hashCode();
  }

  public String toString()
  {
    return mValue.toPlainString();
  }
}
