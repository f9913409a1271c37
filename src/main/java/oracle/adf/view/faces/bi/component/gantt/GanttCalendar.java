package oracle.adf.view.faces.bi.component.gantt;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The calendar a gantt measures its time axis in: its time zone and locale (first day of week).
 */
public class GanttCalendar
{
  public GanttCalendar(TimeZone timeZone, Locale locale)
  {
    _timeZone = timeZone;
    _locale = locale;
  }

  /** A new calendar in the gantt's time zone and locale. */
  public Calendar getCalendar()
  {
    // A new instance on every call, so callers may change it freely.
    return Calendar.getInstance(_timeZone, _locale);
  }

  /**
   * The date cut down to the start of its unit of the calendar field (Calendar.HOUR_OF_DAY, DATE,
   * WEEK_OF_YEAR, MONTH or YEAR); or, when up is true and the date is not on a start already, the
   * start of the next unit.
   */
  public Date adjustDate(Date date, int field, boolean up)
  {
    Calendar cal = getCalendar();
    cal.setTime(date);
    // The time fields are cleared from the smallest up; the hour is kept only when the unit is the
    // hour.
    cal.set(Calendar.MILLISECOND, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MINUTE, 0);
    if (field != Calendar.HOUR_OF_DAY)
      cal.set(Calendar.HOUR_OF_DAY, 0);
    // The first day of the week depends on the locale, Sunday in some and Monday in others.
    if (field == Calendar.WEEK_OF_YEAR)
      cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
    if (field == Calendar.MONTH || field == Calendar.YEAR)
      cal.set(Calendar.DATE, 1);
    if (field == Calendar.YEAR)
      cal.set(Calendar.MONTH, Calendar.JANUARY);
    // A date already on a start stays as it is even when up is true; 10:30 with HOUR_OF_DAY and up
    // gives 11:00.
    if (up && cal.getTime().before(date))
      cal.add(field, 1);
    return cal.getTime();
  }

  private final TimeZone _timeZone;
  private final Locale _locale;
}
