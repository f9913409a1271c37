/*
 * Holds a sequence-filled key as a single long. The numeric constructors reduce their argument to
 * a long, and ordering, equality, hashing and printing all go by that long.
 */
package oracle.jbo.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The value of a key that the database fills from a sequence when the row is posted; until then
 * it holds a temporary (negative) number.
 */
public class DBSequence implements DomainInterface, Comparable<DBSequence>, Serializable
{
  private static final long serialVersionUID = 1L;

  private long mValue;

  public DBSequence()
  {
  }

  public DBSequence(long value)
  {
    mValue = value;
  }

  public DBSequence(Integer value)
  {
    // Unboxing through longValue means a null argument throws NullPointerException here and in the
    // Long, BigDecimal and BigInteger constructors.
    mValue = value.longValue();
  }

  public DBSequence(Long value)
  {
    mValue = value.longValue();
  }

  public DBSequence(BigDecimal value)
  {
    // BigDecimal.longValue drops the fraction and keeps only the low 64 bits of larger values, so
    // 2.9 becomes 2.
    mValue = value.longValue();
  }

  public DBSequence(BigInteger value)
  {
    mValue = value.longValue();
  }

  public long getValue()
  {
    return mValue;
  }

  public Number getSequenceNumber()
  {
    // Number is this package's domain Number, not java.lang.Number.
    return new Number(mValue);
  }

  public void setValue(long value)
  {
    mValue = value;
  }

  public Object getData()
  {
    // The long is autoboxed, so callers get a Long.
    return mValue;
  }

  public int compareTo(DBSequence other)
  {
    return Long.compare(mValue, other.mValue);
  }

  public boolean equals(Object o)
  {
    return o instanceof DBSequence && ((DBSequence) o).mValue == mValue;
  }

  public int hashCode()
  {
    return Long.hashCode(mValue);
  }

  public String toString()
  {
    return Long.toString(mValue);
  }
}
