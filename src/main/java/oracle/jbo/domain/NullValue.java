package oracle.jbo.domain;

import java.io.Serializable;

/**
 * Stands for a null of a given SQL type where a null must be told apart from "no value", for
 * instance in a key.
 */
public class NullValue implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** A null of no particular type. */
  public static final NullValue NULLVALUE = new NullValue(java.sql.Types.NULL);

  private final int mSQLType;

  public NullValue(int sqlType)
  {
    mSQLType = sqlType;
  }

  public int getSQLType()
  {
    return mSQLType;
  }

  public boolean equals(Object o)
  {
    // Every NullValue equals every other whatever its SQL type, so the type never tells two keys
    // apart.
    return o instanceof NullValue;
  }

  public int hashCode()
  {
    // Constant, as all instances are equal and must share one hash code.
    return 0;
  }

  public String toString()
  {
    return "";
  }
}
