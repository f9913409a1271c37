package oracle.adf.view.rich.model;

import java.util.Date;
import java.util.TimeZone;

/**
 * The calendar activity: an entry of a calendar model, with its time span in a given time zone,
 * its kind of time and the provider it belongs to.
 */
public abstract class CalendarActivity
{
  /**
   * How an activity takes its time: whole days, a start and end time, or a length of time.
   */
  public enum TimeType
  {
    ALLDAY,
    TIME,
    DURATION
  }

  /**
   * @return the id of the activity, unique in its model
   */
  public abstract String getId();

  public abstract String getTitle();

  public abstract Date getStartDate(TimeZone timeZone);

  public abstract Date getEndDate(TimeZone timeZone);

  public abstract TimeType getTimeType();

  public abstract CalendarProvider getProvider();

  /**
   * @return the milliseconds the activity takes from the given date (or from its start, when it
   * starts later) to its end
   */
  public long getDuration(Date from, TimeZone timeZone)
  {
    long start = getStartDate(timeZone).getTime();
    // From a date before the start, the whole activity counts. With a start of 10:00 and an end of
    // 12:00, from 09:00 gives 2 hours and from 11:00 gives 1 hour. A date after the end gives a
    // negative result.
    return getEndDate(timeZone).getTime() - Math.max(start, from.getTime());
  }
}
