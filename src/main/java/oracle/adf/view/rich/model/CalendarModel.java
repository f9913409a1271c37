package oracle.adf.view.rich.model;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendar model: the activities of a calendar within a range of time.
 */
public abstract class CalendarModel
{
  /**
   * @return the activities that take place between rangeStart (inclusive) and rangeEnd
   * (exclusive)
   */
  public abstract List<CalendarActivity> getTimeActivities(
    Date rangeStart, Date rangeEnd, TimeZone timeZone);

  /**
   * @return whether the activity takes place between rangeStart (inclusive) and rangeEnd
   * (exclusive); an activity without length is in the range its start is in
   */
  public static boolean isActivityInRange(
    CalendarActivity activity, TimeZone timeZone, Date rangeStart, Date rangeEnd)
  {
    // The start must fall before rangeEnd. After that the activity counts if it ends after
    // rangeStart, or if it starts at or after rangeStart. The second case only adds an activity of
    // no length that starts exactly at rangeStart.
    Date start = activity.getStartDate(timeZone);
    Date end = activity.getEndDate(timeZone);
    if (!start.before(rangeEnd))
      return false;
    return end.after(rangeStart) || !start.before(rangeStart);
  }
}
