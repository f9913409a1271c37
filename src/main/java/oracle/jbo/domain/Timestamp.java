/*
 * Holds a java.sql.Timestamp to the nanosecond that never leaves the object: constructors and
 * accessors copy it, so callers cannot alter the stored value. Subclasses share this state, and
 * equals also requires the exact same class.
 */
package oracle.jbo.domain;

import java.io.Serializable;

/**
 * A database timestamp: a date and time to fractions of a second.
 */
public class Timestamp implements DomainInterface, Comparable<Timestamp>, Serializable
{
  private static final long serialVersionUID = 1L;

  private final java.sql.Timestamp mValue;

  public Timestamp()
  {
    this(System.currentTimeMillis());
  }

  public Timestamp(long millis)
  {
    mValue = new java.sql.Timestamp(millis);
  }

  public Timestamp(java.sql.Timestamp value)
  {
    // A Timestamp built from milliseconds carries time only to the millisecond, so the nanos are
    // set again to keep the full fraction.
    mValue = new java.sql.Timestamp(value.getTime());
    mValue.setNanos(value.getNanos());
  }

  public Timestamp(java.util.Date value)
  {
    mValue = new java.sql.Timestamp(value.getTime());
  }

  /** The value in the JDBC escape form "yyyy-mm-dd hh:mm:ss[.f...]". */
  public Timestamp(String value)
  {
    // valueOf throws IllegalArgumentException for text that is not in this form.
    this(java.sql.Timestamp.valueOf(value.trim()));
  }

  public Object getData()
  {
    return timestampValue();
  }

  public java.sql.Timestamp timestampValue()
  {
    // A fresh copy, nanos included, is made on each call, so changes to the returned object never
    // reach mValue.
    java.sql.Timestamp t = new java.sql.Timestamp(mValue.getTime());
    t.setNanos(mValue.getNanos());
    return t;
  }

  public java.sql.Date dateValue()
  {
    // The java.sql.Date keeps the full milliseconds, though it prints only the day.
    return new java.sql.Date(mValue.getTime());
  }

  public java.sql.Timestamp getValue()
  {
    return timestampValue();
  }

  public long getTime()
  {
    return mValue.getTime();
  }

  public int compareTo(Timestamp other)
  {
    return mValue.compareTo(other.mValue);
  }

  public boolean equals(Object o)
  {
    // Comparing classes keeps a TimestampLTZ from equaling a Timestamp or TimestampTZ of the same
    // instant.
    return o != null && o.getClass() == getClass() && mValue.equals(((Timestamp) o).mValue);
  }

  public int hashCode()
  {
    return mValue.hashCode();
  }

  public String toString()
  {
    return mValue.toString();
  }
}
