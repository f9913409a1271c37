package oracle.jbo.domain;

/**
 * A database timestamp with a time zone.
 */
public class TimestampTZ extends Timestamp
{
  private static final long serialVersionUID = 1L;

  /**
   * Only the class differs from Timestamp, and Timestamp.equals keeps the two apart.
   */
  public TimestampTZ(java.sql.Timestamp value)
  {
    super(value);
  }

  public TimestampTZ(long millis)
  {
    super(millis);
  }
}
