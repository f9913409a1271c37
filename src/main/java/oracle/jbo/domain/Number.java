/*
 * Wraps an exact BigDecimal as a java.lang.Number. Every conversion and comparison reads that
 * BigDecimal, and equality and hashing ignore scale, so 1.0 and 1.00 count as one value.
 */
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

  public Number(float value)
  {
    // Going through Float.toString keeps the short decimal form, so 0.1f becomes 0.1 rather than
    // the float's exact binary value.
    mValue = new BigDecimal(Float.toString(value));
  }

  /** Declares SQLException, as the value constructors of the database number do. */
  public Number(double value) throws java.sql.SQLException
  {
    // valueOf goes through Double.toString, so 0.1 stays 0.1. NaN or an infinite value throws
    // NumberFormatException.
    mValue = BigDecimal.valueOf(value);
  }

  public Number(BigDecimal value) throws java.sql.SQLException
  {
    mValue = value;
  }

  public Number(BigInteger value) throws java.sql.SQLException
  {
    mValue = new BigDecimal(value);
  }

  public Number(String value)
  {
    // Spaces around the number are trimmed. Text that is not a decimal number throws
    // NumberFormatException.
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

  public BigDecimal getBigDecimalValue()
  {
    return mValue;
  }

  /**
   * Whether the value converts to the type without loss: Long and BigInteger take whole values
   * (Long only in its range), Float and Double values they hold exactly.
   */
  public boolean isConvertibleTo(Class<?> type)
  {
    // Zero counts as whole straight away. Otherwise trailing zeros are stripped: 2.50 becomes 2.5
    // with scale 1 and is not whole, while 300 becomes 3E+2 with scale -2 and is whole.
    boolean whole = mValue.signum() == 0 || mValue.stripTrailingZeros().scale() <= 0;
    if (type == Long.class)
      return whole && mValue.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) >= 0 &&
             mValue.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0;
    if (type == BigInteger.class)
      return whole;
    if (type == Float.class)
    {
      float f = mValue.floatValue();
      // The float is turned back into its shortest decimal text and compared. 0.5 passes;
      // 0.123456789 becomes 0.12345679 and fails; 1E+40 overflows to infinity and fails.
      return !Float.isInfinite(f) && new BigDecimal(Float.toString(f)).compareTo(mValue) == 0;
    }
    if (type == Double.class)
    {
      double d = mValue.doubleValue();
      return !Double.isInfinite(d) && new BigDecimal(Double.toString(d)).compareTo(mValue) == 0;
    }
    // Any other class, Integer among them, is refused, and only BigDecimal itself is accepted.
    return type == BigDecimal.class;
  }

  public BigInteger bigIntegerValue()
  {
    // toBigInteger drops the fraction, so 7.9 gives 7.
    return mValue.toBigInteger();
  }

  public int intValue()
  {
    // Values outside the int range keep only their low 32 bits, with no error.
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
    // Stripping trailing zeros makes the hash agree with equals: 2.0 and 2.00 both hash as 2.
    return mValue.stripTrailingZeros().hashCode();
  }

  public String toString()
  {
    // toPlainString avoids exponent form, so 1E+3 prints as 1000.
    return mValue.toPlainString();
  }
}
