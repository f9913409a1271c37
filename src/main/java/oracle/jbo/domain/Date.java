/*
 * Holds a date as epoch milliseconds cut down to a whole second. Every constructor ends in the
 * long constructor, and comparison, equality and hashing use those milliseconds.
 */
package oracle.jbo.domain;

import java.io.Serializable;

/**
 * A database date: a day and a time of day to the second.
 */
public class Date implements DomainInterface, Comparable<Date>, Serializable
{
  private static final long serialVersionUID = 1L;

  private final long mMillis;

  public Date()
  {
    this(System.currentTimeMillis());
  }

  public Date(long millis)
  {
    // floorMod keeps negative times cut toward the earlier second: -1500 has floorMod 500 and
    // becomes -2000, where % would give -500 and so -1000.
    mMillis = millis - Math.floorMod(millis, 1000L);
  }

  public Date(java.util.Date value)
  {
    this(value.getTime());
  }

  /** The value in the JDBC escape form "yyyy-mm-dd" or "yyyy-mm-dd hh:mm:ss". */
  public Date(String value)
  {
    // Text of ten characters or fewer is parsed as a day alone, at local midnight. Longer text
    // must be in timestamp form, and its fraction is then dropped by the cut to the second.
    this(value.trim().length() <= 10 ? java.sql.Date.valueOf(value.trim()).getTime()
                                     : java.sql.Timestamp.valueOf(value.trim()).getTime());
  }

  public Object getData()
  {
    return timestampValue();
  }

  public java.sql.Date dateValue()
  {
    return new java.sql.Date(mMillis);
  }

  public java.sql.Timestamp timestampValue()
  {
    return new java.sql.Timestamp(mMillis);
  }

  public java.util.Date getValue()
  {
    return timestampValue();
  }

  public long getTime()
  {
    return mMillis;
  }

  public int compareTo(Date other)
  {
    return Long.compare(mMillis, other.mMillis);
  }

  public boolean equals(Object o)
  {
    return o instanceof Date && ((Date) o).mMillis == mMillis;
  }

  public int hashCode()
  {
    return Long.hashCode(mMillis);
  }

  public String toString()
  {
    // Prints only the day, so two values that differ in time print alike yet are not equal.
    return dateValue().toString();
  }
}
