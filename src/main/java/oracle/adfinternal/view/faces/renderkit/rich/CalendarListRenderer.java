/*
 * Renders a list of seven days, starting at midnight of the active day. It fetches the model's
 * activities for that range and sorts them by start. It then walks the days with one iterator,
 * splitting activities into those that start on each day and an overflow list carried over from
 * earlier days. The subclass writes the container and each day, and it shares the overflow list
 * with encodeAll: renderListViewDate adds activities that run past the day, and encodeAll then
 * drops those that end by the next midnight.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.text.DateFormat;
import java.text.DateFormatSymbols;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichCalendar;
import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * The calendar's list view: the days from the active day on, each with the activities that start
 * on it and those that go on into it from an earlier day (its overflow). The list's kinds
 * (a table, or flexible blocks) write the container, the days and the empty list.
 */
abstract class CalendarListRenderer extends AbstractCalendarRenderer
{
  CalendarListRenderer()
  {
    super(RichCalendar.TYPE);
  }

  /**
   * Called after the outer div and its style classes are opened and before any day is written;
   * endListViewContainer is reached only when there is at least one activity.
   */
  abstract void startListViewContainer(FacesContext context, RenderingContext rc,
                                       ResponseWriter writer) throws IOException;

  abstract void endListViewContainer(ResponseWriter writer) throws IOException;

  /**
   * Writes the text of the empty list and closes the container and the view.
   */
  abstract void renderNoActivities(FacesContext context, RenderingContext rc,
                                   ResponseWriter writer) throws IOException;

  /**
   * Writes a day of the list. The list's kind adds the activities that go on after the day to
   * the overflow.
   */
  abstract void renderListViewDate(FacesContext context, RenderingContext rc,
                                   UIComponent component, FacesBean bean, CalendarModel model,
                                   String clientId, List<CalendarActivity> activities,
                                   List<CalendarActivity> overflow, Calendar currCal,
                                   Date currDatePlusOne, DateFormatSymbols symbols,
                                   DateFormat timeFormatter, DateFormat dateFormatter,
                                   DateFormat shortDateFormatter,
                                   DateFormat shortDateTimeFormatter, Locale locale,
                                   TimeZone tz, Map activityStylesMap, boolean isToday,
                                   boolean isActive, boolean isPrintable,
                                   boolean makeActiveDescendant) throws IOException;

  /**
   * Hands the client the skin properties the list's kind needs.
   */
  void AddClientSkinProperties(RenderingContext rc)
  {
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    TimeZone tz = getTimeZone(bean);
    Locale locale = DateRenderUtils.getFormattingLocale(context,
                                                        RequestContext.getCurrentInstance());
    // currCal advances one day per loop pass, so each day's renderer receives a clone that it can
    // change without moving the walk.
    Calendar currCal = getCalendarInstanceAtMidnight(tz, locale, getActiveDay(bean).getTime());
    // End of the fetched range, seven calendar days on; that is _LIST_DAYS added as days, not as a
    // fixed count of hours.
    Date end = DateRenderUtils.dateAddDayCount(currCal.getTime(), tz, locale, _LIST_DAYS);
    CalendarModel model = getValue(bean);
    List<CalendarActivity> activities = new ArrayList<CalendarActivity>();
    // A null model leaves the list empty, which renders the empty list text.
    if (model != null)
      activities.addAll(model.getTimeActivities(currCal.getTime(), end, tz));
    // The anonymous comparator can only read a final local, so the zone is copied into one.
    final TimeZone zone = tz;
    // Ascending start order lets the single iterator below hand out activities day by day, each
    // while loop stopping at the first activity that starts after the current day.
    Collections.sort(activities, new Comparator<CalendarActivity>()
    {
      public int compare(CalendarActivity a, CalendarActivity b)
      {
        return a.getStartDate(zone).compareTo(b.getStartDate(zone));
      }
    });

    // A printable page skips the top position style.
    boolean isPrintable = RichRenderUtils.isPrintablePage(rc);
    AddClientSkinProperties(rc);
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", null);
    if (!isPrintable)
      writeTopPositionStyle(bean, writer);
    renderStyleClasses(context, rc, _LIST_VIEW_STYLES);
    startListViewContainer(context, rc, writer);
    // This path returns without closing the container or the outer div, so renderNoActivities must
    // close both.
    if (activities.isEmpty())
    {
      renderNoActivities(context, rc, writer);
      return;
    }

    String clientId = getClientId(context, component, client);
    DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
    DateFormat timeFormatter = createTimeFormatter(tz, locale);
    DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    dateFormatter.setTimeZone(tz);
    DateFormat shortDateFormatter = createDateShortFormatter(tz, locale);
    DateFormat shortDateTimeFormatter = createDateTimeShortFormatter(tz, locale);
    Map activityStylesMap = getActivityStyles(bean);
    Calendar today = Calendar.getInstance(tz, locale);
    Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();

    // activities that started before the list go on into its first day
    List<CalendarActivity> overflow = new ArrayList<CalendarActivity>();
    Iterator<CalendarActivity> next = activities.iterator();
    // pending is the first activity not yet placed on a day, and becomes null once the iterator is
    // used up.
    CalendarActivity pending = next.hasNext() ? next.next() : null;
    // Activities that began before the active day's midnight (say Sunday 22:00 for a list starting
    // Monday 00:00) go straight into the overflow for the first day.
    while ((pending != null) && pending.getStartDate(tz).before(currCal.getTime()))
    {
      overflow.add(pending);
      pending = next.hasNext() ? next.next() : null;
    }

    boolean makeActiveDescendant = true;
    for (int day = 0; day < _LIST_DAYS; day++)
    {
      // The next midnight comes from a calendar add, so a day with a daylight saving shift still
      // ends at midnight.
      Date currDatePlusOne = DateRenderUtils.dateAddDayCount(currCal.getTime(), tz, locale, 1);
      List<CalendarActivity> startingToday = new ArrayList<CalendarActivity>();
      // With the day at Monday 00:00, an activity starting Monday 09:00 is taken, while one
      // starting Tuesday 08:00 stays pending for the next pass.
      while ((pending != null) && pending.getStartDate(tz).before(currDatePlusOne))
      {
        startingToday.add(pending);
        pending = next.hasNext() ? next.next() : null;
      }
      // A day with nothing starting and nothing carried over is not written, but it still counts
      // toward the seven.
      if (!startingToday.isEmpty() || !overflow.isEmpty())
      {
        // isActive is true only for day 0, even when day 0 is skipped; isToday compares by day
        // only against the current time.
        renderListViewDate(context, rc, component, bean, model, clientId, startingToday,
                           overflow, (Calendar) currCal.clone(), currDatePlusOne, symbols,
                           timeFormatter, dateFormatter, shortDateFormatter,
                           shortDateTimeFormatter, locale, tz, activityStylesMap,
                           dayCompare.compare(currCal, today) == 0, day == 0, isPrintable,
                           makeActiveDescendant);
        // Only the first day actually written gets makeActiveDescendant.
        makeActiveDescendant = false;
      }
      // what ends with this day goes on no further
      for (Iterator<CalendarActivity> i = overflow.iterator(); i.hasNext(); )
      {
        // Overflow entries are kept only if they end after the next midnight; one ending exactly
        // at Tuesday 00:00 is dropped when currDatePlusOne is Tuesday 00:00.
        if (!i.next().getEndDate(tz).after(currDatePlusOne))
          i.remove();
      }
      currCal.setTime(currDatePlusOne);
    }
    endListViewContainer(writer);
    writer.endElement("div");
  }

  // the days the list shows from the active day on
  private static final int _LIST_DAYS = 7;
  private static final List<String> _LIST_VIEW_STYLES =
    Collections.unmodifiableList(Arrays.asList("af|calendar::list", "af|calendar::view"));
}
