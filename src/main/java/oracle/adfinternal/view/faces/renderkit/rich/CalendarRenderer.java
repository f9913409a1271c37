package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichCalendar;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * The calendar's renderer: writes the calendar's root and hands it to the renderer of its view
 * ("month", "week" or "list"; a view it does not know shows as the month). The week shows its
 * all day area, through the week's top renderer; the list is a table, or flexible blocks when
 * the calendar's list type is "flex".
 */
public class CalendarRenderer extends AbstractCalendarRenderer
{
  public CalendarRenderer()
  {
    super(RichCalendar.TYPE);
  }

  /**
   * A range of time, its end excluded.
   */
  public static final class DateRange
  {
    DateRange(Date startDate, Date endDate)
    {
      this.startDate = startDate;
      this.endDate = endDate;
    }

    public final Date startDate;
    public final Date endDate;
  }

  /**
   * @return the range of the activities the month grid shows: its first day to the day after
   * its last
   */
  public static DateRange getMonthActivitiesDateRange(DateRenderUtils.GridDateRange range)
  {
    Calendar end = (Calendar) range.getGridEndDate().clone();
    // One day is added so that the end, which the range excludes, still takes in the grid's last
    // day. The time of day stays that of the grid's calendars.
    end.add(Calendar.DAY_OF_MONTH, 1);
    return new DateRange(range.getGridStartDate().getTime(), end.getTime());
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    String[] views = (String[]) bean.getProperty(RichCalendar.AVAILABLE_VIEWS_KEY);
    // With no views given, all three views are available. The set goes on the rendering context
    // for the delegated renderers to read.
    Set<String> available = new HashSet<String>(Arrays.asList(
      (views == null) ? _VIEWS : views));
    rc.getProperties().put(AVAILABLE_VIEWS_PROPERTY, available);

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    String view = (String) bean.getProperty(RichCalendar.VIEW_KEY);
    // Any view other than "week" or "list", null included, renders as the month.
    if ("week".equals(view))
      _encodeWeek(context, rc, component, bean);
    else if ("list".equals(view))
      delegateRenderer(context, rc, component, client, bean,
                       "flex".equals(bean.getProperty(RichCalendar.LIST_TYPE_KEY)) ?
                       _FLEX_LIST : _TABULAR_LIST);
    else
      delegateRenderer(context, rc, component, client, bean, _MONTH);
    rw.endElement("div");
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc,
                                        FacesBean bean)
  {
    return "af|calendar";
  }

  // the week's all day and multi-day activities, handed to the week's top renderer, which
  // renders for a part of the week two levels below the calendar
  private void _encodeWeek(FacesContext context, RenderingContext rc, UIComponent component,
                           FacesBean bean) throws IOException
  {
    TimeZone tz = getTimeZone(bean);
    Locale locale = DateRenderUtils.getFormattingLocale(context,
                                                        RequestContext.getCurrentInstance());
    Calendar weekStart = getCalendarInstanceAtMidnight(tz, locale, getActiveDay(bean).getTime());
    setWeekStartCalendar(weekStart, bean);
    // The week here always spans seven days, weekend included.
    Date weekEnd = DateRenderUtils.dateAddDayCount(weekStart.getTime(), tz, locale,
                                                   DateRenderUtils.getNumDaysInWeek(true));
    OrganizedActivities activities =
      getOrganizedActivities(component, bean, getValue(bean), tz, locale, weekStart.getTime(),
                             weekEnd, true, true, true);
    // The key holds the client id, so several calendars in one request keep their activities
    // apart.
    context.getAttributes().put(_SAVED_ACTIVITIES_KEY + component.getClientId(context),
                                activities);

    // The panels only get a parent and are not added as children, so the component tree is left as
    // it was. They give the week's top renderer the depth it renders for.
    UIComponent week = new UIPanel();
    week.setParent(component);
    UIComponent top = new UIPanel();
    top.setParent(week);
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    if (!RichRenderUtils.isPrintablePage(rc))
      writeTopPositionStyle(bean, rw);
    renderStyleClasses(context, rc, new String[] { "af|calendar::week", "af|calendar::view" });
    delegateRenderer(context, rc, top, bean, _WEEK_TOP);
    rw.endElement("div");
  }

  private static final String[] _VIEWS = { "week", "month", "list" };
  private static final String _SAVED_ACTIVITIES_KEY =
    "oracle.adfinternal.view.faces.renderkit.rich.CalendarRendererSavedActivities";
  private static final CalendarMonthRenderer _MONTH = new CalendarMonthRenderer();
  private static final CalendarWeekTopRenderer _WEEK_TOP = new CalendarWeekTopRenderer();
  private static final CalendarListRenderer _TABULAR_LIST = new CalendarTabularListRenderer();
  private static final CalendarListRenderer _FLEX_LIST = new CalendarFlexListRenderer();
}
