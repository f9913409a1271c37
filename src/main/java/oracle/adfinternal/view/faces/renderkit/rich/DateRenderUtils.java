package oracle.adfinternal.view.faces.renderkit.rich;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Date helpers of the date pickers, date inputs and calendars.
 */
public final class DateRenderUtils
{
  private DateRenderUtils()
  {
  }

  /**
   * The locale dates are formatted in: the request's formatting locale, else the view's locale.
   */
  public static Locale getFormattingLocale(FacesContext context, RequestContext requestContext)
  {
    Locale locale = (requestContext == null) ? null : requestContext.getFormattingLocale();
    // The default locale is the last resort when neither the request nor the view gives one.
    if (locale == null)
      locale = context.getViewRoot().getLocale();
    return (locale == null) ? Locale.getDefault() : locale;
  }

  /*
   * Keys of the attributes an input date puts on its choose date (under the choose date's client
   * id) for the choose date to read.
   */
  public static String getSelectedDateKey(String chooseDateClientId)
  {
    return chooseDateClientId + "_selectedDate";
  }

  public static String getParentIdKey(String chooseDateClientId)
  {
    return chooseDateClientId + "_parentId";
  }

  public static String getConverterKey(String chooseDateClientId)
  {
    return chooseDateClientId + "_converter";
  }

  public static String getDisabledKey(String chooseDateClientId)
  {
    return chooseDateClientId + "_disabled";
  }

  /**
   * The disabled days of the week ("sun" to "sat"): a set, an array or a list of names separated
   * by white space.
   */
  public static Set<String> getDisabledDaysOfWeek(FacesBean bean, PropertyKey key)
  {
    return _getNames(bean, key);
  }

  /**
   * The disabled months ("jan" to "dec"), given as getDisabledDaysOfWeek takes them.
   */
  public static Set<String> getDisabledMonths(FacesBean bean, PropertyKey key)
  {
    return _getNames(bean, key);
  }

  /**
   * A date attribute as a date: a Date, a Calendar or an ISO date ("yyyy-MM-dd"). Any other value
   * is logged and taken as no value.
   */
  public static Date getAttrAsDate(String attrName, String componentName, Object value)
  {
    if (value == null)
      return null;
    if (value instanceof Date)
      return (Date)value;
    if (value instanceof Calendar)
      return ((Calendar)value).getTime();
    if (value instanceof String)
    {
      try
      {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient parsing rejects a day past the month's end instead of rolling it into the
        // next month. The string is read in the default time zone.
        format.setLenient(false);
        return format.parse((String)value);
      }
      catch (ParseException e)
      {
        // logged below
      }
    }
    // Values of any other type, and strings that do not parse, end here.
    _LOG.warning("The " + attrName + " attribute of " + componentName + " is not a date: " + value);
    return null;
  }

  /**
   * The number of days a week shows: 7, or the 5 working days without the weekend.
   */
  public static int getNumDaysInWeek(boolean showWeekend)
  {
    return showWeekend ? 7 : 5;
  }

  /**
   * The date a number of days (negative: earlier) after the date, on the calendar of the zone and
   * locale.
   */
  public static Date dateAddDayCount(Date date, TimeZone tz, Locale locale, int days)
  {
    Calendar cal = Calendar.getInstance(tz, locale);
    cal.setTime(date);
    // Adding DAY_OF_MONTH keeps the wall-clock time across daylight saving changes, so the step
    // may be 23 or 25 hours long.
    cal.add(Calendar.DAY_OF_MONTH, days);
    return cal.getTime();
  }

  /**
   * Compares calendars by their day only.
   */
  public static Comparator<Calendar> getCalendarIgnoreTimeComparator()
  {
    return _DAY_COMPARATOR;
  }

  /**
   * The names of the days of the week, indexed by Calendar.DAY_OF_WEEK.
   */
  public static String[] getDaysOfWeekDisplayArr(Locale locale)
  {
    return DateFormatSymbols.getInstance(locale).getWeekdays();
  }

  /**
   * The days of a week (Calendar.DAY_OF_WEEK values) in order, from the given first day (else the
   * locale's), without Saturday and Sunday unless the weekend shows.
   */
  public static List<Integer> getDaysOfWeekList(Locale locale, boolean showWeekend, Integer startDayOfWeek)
  {
    int first = _getFirstDayOfWeek(locale, startDayOfWeek);
    List<Integer> days = new ArrayList<Integer>(7);
    for (int i = 0; i < 7; i++)
    {
      // This wraps the week round from its first day. With Monday (2) first, i = 0 gives 2 and i =
      // 6 gives (7 % 7) + 1 = 1, Sunday.
      int day = ((first - 1 + i) % 7) + 1;
      if (showWeekend || ((day != Calendar.SATURDAY) && (day != Calendar.SUNDAY)))
        days.add(day);
    }
    return days;
  }

  /**
   * The range of days a month grid shows for the active day: from the first day of the week the
   * month starts in to the last day of the week it ends in.
   */
  public static GridDateRange calculateMonthGridDateRange(
    Calendar activeDay,
    Locale   locale,
    boolean  showWeekend,
    Integer  startDayOfWeek)
  {
    int first = _getFirstDayOfWeek(locale, startDayOfWeek);

    Calendar monthStart = (Calendar)activeDay.clone();
    monthStart.set(Calendar.DAY_OF_MONTH, 1);
    int thisMonthEnd = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);

    Calendar lastMonth = (Calendar)monthStart.clone();
    lastMonth.add(Calendar.MONTH, -1);
    int lastMonthEnd = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

    Calendar gridStart = (Calendar)monthStart.clone();
    // This is the number of days back from the 1st to the week's first day. A month starting on
    // Wednesday (4), with Sunday (1) first, goes back 3.
    int back = (gridStart.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
    gridStart.add(Calendar.DAY_OF_MONTH, -back);

    Calendar gridEnd = (Calendar)monthStart.clone();
    gridEnd.set(Calendar.DAY_OF_MONTH, thisMonthEnd);
    // The last day of the week is the one before the first. Sunday (1) first gives ((1 + 5) % 7) +
    // 1 = 7, Saturday.
    int last = ((first + 5) % 7) + 1;
    int forward = (last - gridEnd.get(Calendar.DAY_OF_WEEK) + 7) % 7;
    gridEnd.add(Calendar.DAY_OF_MONTH, forward);

    // The grid is whole weeks. A 31-day month starting on Wednesday, with Sunday first, has back 3
    // and ends on Friday with forward 1, so (3 + 31 + 1) / 7 = 5 weeks.
    int numWeeks = (back + thisMonthEnd + forward) / 7;
    return new GridDateRange(gridStart, gridEnd, numWeeks, lastMonthEnd, thisMonthEnd);
  }

  /**
   * The days a month grid shows.
   */
  public static final class GridDateRange
  {
    GridDateRange(Calendar gridStart, Calendar gridEnd, int numWeeks, int lastMonthEnd, int thisMonthEnd)
    {
      _gridStart = gridStart;
      _gridEnd = gridEnd;
      _numWeeks = numWeeks;
      _lastMonthEnd = lastMonthEnd;
      _thisMonthEnd = thisMonthEnd;
    }

    public Calendar getGridStartDate()
    {
      // Copies are handed out, so callers cannot move the grid's bounds.
      return (Calendar)_gridStart.clone();
    }

    public Calendar getGridEndDate()
    {
      return (Calendar)_gridEnd.clone();
    }

    public int getNumWeeksInRange()
    {
      return _numWeeks;
    }

    /**
     * The last day of the month before the active one.
     */
    public Integer getLastMonthEndDate()
    {
      return _lastMonthEnd;
    }

    /**
     * The last day of the active month.
     */
    public Integer getThisMonthEndDate()
    {
      return _thisMonthEnd;
    }

    private final Calendar _gridStart;
    private final Calendar _gridEnd;
    private final int _numWeeks;
    private final int _lastMonthEnd;
    private final int _thisMonthEnd;
  }

  private static int _getFirstDayOfWeek(Locale locale, Integer startDayOfWeek)
  {
    if (startDayOfWeek != null)
      return startDayOfWeek;
    return Calendar.getInstance(locale).getFirstDayOfWeek();
  }

  private static Set<String> _getNames(FacesBean bean, PropertyKey key)
  {
    // A null key or a null value gives an empty, unmodifiable set.
    Object value = (key == null) ? null : bean.getProperty(key);
    if (value == null)
      return Collections.emptySet();
    // Names are trimmed and lower-cased. The set drops duplicates and keeps the order in which
    // names first appear.
    Set<String> names = new LinkedHashSet<String>();
    if (value instanceof Collection)
    {
      for (Object o : (Collection<?>)value)
        names.add(o.toString().trim().toLowerCase());
    }
    else if (value instanceof Object[])
    {
      for (Object o : (Object[])value)
        names.add(o.toString().trim().toLowerCase());
    }
    else
    {
      // Leading blanks are trimmed before splitting, so there is no empty first name. The length
      // check guards against any empty name that remains.
      for (String name : value.toString().trim().split("\\s+"))
      {
        if (name.length() > 0)
          names.add(name.toLowerCase());
      }
    }
    return names;
  }

  private static final Comparator<Calendar> _DAY_COMPARATOR = new Comparator<Calendar>()
  {
    public int compare(Calendar a, Calendar b)
    {
      // Each calendar's day is read in its own zone. The result is a difference, not only a sign.
      int diff = a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
      if (diff == 0)
        diff = a.get(Calendar.DAY_OF_YEAR) - b.get(Calendar.DAY_OF_YEAR);
      return diff;
    }
  };

  private static final ADFLogger _LOG = ADFLogger.createADFLogger(DateRenderUtils.class);
}
