package oracle.adfinternal.view.faces.renderkit.rich.calendar;

import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import oracle.adf.view.rich.model.CalendarActivity;

/**
 * Orders the activities of a day of the list view by the calendar's all day activity order (the
 * names of the time types: "allDay", "time", "duration"), a type named earlier first; types the
 * order does not name come last. Activities of one type keep their order by start.
 */
public final class ListCalendarActivityComparator implements Comparator<ListCalendarActivity>
{
  public ListCalendarActivityComparator(List<String> allDayActivityOrder, TimeZone tz)
  {
    _order = allDayActivityOrder;
    _tz = tz;
  }

  @Override
  public int compare(ListCalendarActivity a, ListCalendarActivity b)
  {
    // Rank decides first and the start date only breaks ties. With order ["allDay", "time"], an
    // all-day activity sorts before a timed one that starts earlier.
    int result = Integer.compare(_rank(a.getActivity()), _rank(b.getActivity()));
    if (result == 0)
      result = a.getActivity().getStartDate(_tz).compareTo(b.getActivity().getStartDate(_tz));
    return result;
  }

  private int _rank(CalendarActivity activity)
  {
    int rank = _order.indexOf(getTimeTypeName(activity.getTimeType()));
    // A type the order does not name ranks at the order's size, after every named type. With order
    // ["allDay"], both "time" and "duration" rank 1 and are then ordered by start.
    return (rank < 0) ? _order.size() : rank;
  }

  /**
   * @return the name an activity order gives the time type
   */
  public static String getTimeTypeName(CalendarActivity.TimeType type)
  {
    // A null type throws NullPointerException here.
    switch (type)
    {
      case ALLDAY:
        return "allDay";
      case DURATION:
        return "duration";
      default:
        // Every type other than ALLDAY and DURATION maps to "time".
        return "time";
    }
  }

  private final List<String> _order;
  private final TimeZone _tz;
}
