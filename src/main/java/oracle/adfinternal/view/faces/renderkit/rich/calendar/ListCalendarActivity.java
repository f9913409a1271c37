package oracle.adfinternal.view.faces.renderkit.rich.calendar;

import oracle.adf.view.rich.model.CalendarActivity;

/**
 * An activity as a day of the calendar's list view shows it: one that starts that day, or one
 * that overflows into it from an earlier day.
 */
public final class ListCalendarActivity
{
  /**
   * overflow is true when the activity started on an earlier day and only continues into the day
   * being shown.
   */
  public ListCalendarActivity(CalendarActivity activity, boolean overflow)
  {
    _activity = activity;
    _overflow = overflow;
  }

  public CalendarActivity getActivity()
  {
    return _activity;
  }

  public boolean isOverflow()
  {
    return _overflow;
  }

  private final CalendarActivity _activity;
  private final boolean _overflow;
}
