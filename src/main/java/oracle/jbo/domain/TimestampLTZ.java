package oracle.jbo.domain;

/**
 * A database timestamp in the session's local time zone.
 */
public class TimestampLTZ extends Timestamp
{
  private static final long serialVersionUID = 1L;

  /**
   * Only the class differs from Timestamp, and Timestamp.equals keeps the two apart.
   */
  public TimestampLTZ(java.sql.Timestamp value)
  {
    super(value);
  }

  public TimestampLTZ(long millis)
  {
    super(millis);
  }
}
