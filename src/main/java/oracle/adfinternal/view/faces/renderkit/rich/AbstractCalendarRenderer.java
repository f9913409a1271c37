package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.el.MethodExpression;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichCalendar;
import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.util.DateCustomizer;
import oracle.adf.view.rich.util.InstanceStyles;
import oracle.adfinternal.view.faces.renderkit.rich.calendar.ListCalendarActivityComparator;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * The base of the calendar's view renderers: the calendar's properties, the activities of a range
 * sorted into all day (and multi-day) ones and the others, the layout of all day activities in
 * rows over the days of a week, and the parts every view writes for an activity or a day.
 * The views render with the calendar's bean (the week's top area finds the calendar above it).
 */
public abstract class AbstractCalendarRenderer extends RichRenderer
{
  protected AbstractCalendarRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichCalendar";
  }

  /**
   * The activities of a range: those shown in the all day area (all day and multi-day ones, as
   * the view clubs them) and the others, each list by start.
   */
  public static final class OrganizedActivities
  {
    OrganizedActivities(List<CalendarActivity> allDayMultiDay, List<CalendarActivity> nonAllDay)
    {
      _allDayMultiDay = allDayMultiDay;
      _nonAllDay = nonAllDay;
    }

    public List<CalendarActivity> getAllDayMultiDayActivities()
    {
      return _allDayMultiDay;
    }

    public List<CalendarActivity> getNonAllDayActivities()
    {
      return _nonAllDay;
    }

    private final List<CalendarActivity> _allDayMultiDay;
    private final List<CalendarActivity> _nonAllDay;
  }

  /**
   * Where an all day or multi-day activity lies in a week: its row, the days it covers and
   * whether it goes on before or after the week.
   */
  public static final class ActivityLayoutState
  {
    ActivityLayoutState(int row, int firstDay, int lastDay, boolean hasPrevious, boolean hasNext)
    {
      _row = row;
      _firstDay = firstDay;
      _lastDay = lastDay;
      _hasPrevious = hasPrevious;
      _hasNext = hasNext;
    }

    private final int _row;
    private final int _firstDay;
    private final int _lastDay;
    private final boolean _hasPrevious;
    private final boolean _hasNext;
  }

  public static Calendar getCalendarInstanceAtMidnight(TimeZone tz, Locale locale, long millis)
  {
    // Setting the fields after the time puts midnight on the day the instant falls on in this
    // zone, not in the server's zone.
    Calendar cal = Calendar.getInstance(tz, locale);
    cal.setTimeInMillis(millis);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal;
  }

  public static DateFormat createTimeFormatter(TimeZone tz, Locale locale)
  {
    return _withZone(DateFormat.getTimeInstance(DateFormat.SHORT, locale), tz);
  }

  public static DateFormat createDateShortFormatter(TimeZone tz, Locale locale)
  {
    return _withZone(DateFormat.getDateInstance(DateFormat.SHORT, locale), tz);
  }

  public static DateFormat createDateTimeShortFormatter(TimeZone tz, Locale locale)
  {
    return _withZone(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale),
                     tz);
  }

  /**
   * Sets the day being rendered as the request's "date" variable (and its view as "view"), which
   * the calendar's day header stamp reads.
   */
  static void __setDateEL(FacesContext context, UIComponent component, Calendar day, String view)
  {
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // Calendar.getTime gives a Date, so later moves of the day's Calendar do not change the
    // variable.
    requestMap.put(_DATE_VAR, day.getTime());
    requestMap.put(_VIEW_VAR, view);
  }

  protected void clearDateEL(FacesContext context, FacesBean bean)
  {
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // Removes both variables that __setDateEL sets, so they do not stay visible to later parts of
    // the request.
    requestMap.remove(_DATE_VAR);
    requestMap.remove(_VIEW_VAR);
  }

  protected CalendarModel getValue(FacesBean bean)
  {
    return (CalendarModel) bean.getProperty(RichCalendar.VALUE_KEY);
  }

  protected TimeZone getTimeZone(FacesBean bean)
  {
    TimeZone tz = (TimeZone) bean.getProperty(RichCalendar.TIME_ZONE_KEY);
    // The calendar's own zone comes first, then the request context's zone, then the JVM default.
    if (tz == null)
    {
      tz = RequestContext.getCurrentInstance().getTimeZone();
      if (tz == null)
        tz = TimeZone.getDefault();
    }
    return tz;
  }

  /**
   * @return the day the calendar shows, today when none is set
   */
  protected Date getActiveDay(FacesBean bean)
  {
    Date day = (Date) bean.getProperty(RichCalendar.ACTIVE_DAY_KEY);
    // With no active day set, each call gives the current moment.
    return (day == null) ? new Date() : day;
  }

  /**
   * @return the Calendar constant of the day a week starts on ("sun", "mon", ...), null for the
   * locale's first day
   */
  protected Integer getStartDayOfWeekAsInt(FacesBean bean)
  {
    String day = (String) bean.getProperty(RichCalendar.START_DAY_OF_WEEK_KEY);
    // Matching is case-insensitive, with the English locale so that the locale cannot change the
    // lower-casing. For example, "MON" gives index 1 and Calendar.MONDAY (2). An unknown name such
    // as "monday" gives null.
    int index = (day == null) ? -1 : _DAY_NAMES.indexOf(day.toLowerCase(Locale.ENGLISH));
    return (index < 0) ? null : Integer.valueOf(index + Calendar.SUNDAY);
  }

  /**
   * Moves the calendar back to the first day of its week.
   */
  protected void setWeekStartCalendar(Calendar cal, FacesBean bean)
  {
    Integer start = getStartDayOfWeekAsInt(bean);
    int firstDay = (start == null) ? cal.getFirstDayOfWeek() : start.intValue();
    // The +7 keeps the value non-negative before the modulo. With a Monday start (2), a Wednesday
    // (4) goes back (4-2+7)%7 = 2 days, and a Sunday (1) goes back (1-2+7)%7 = 6 days.
    int back = (cal.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
    cal.add(Calendar.DAY_OF_MONTH, -back);
  }

  protected Map getActivityStyles(FacesBean bean)
  {
    return (Map) bean.getProperty(RichCalendar.ACTIVITY_STYLES_KEY);
  }

  /**
   * @return the instance styles the calendar's activity styles give the activity's provider
   */
  protected InstanceStyles getInstanceStylesFromActivity(CalendarActivity activity,
                                                         Map activityStylesMap)
  {
    if (activityStylesMap == null)
      return null;
    return (InstanceStyles) activityStylesMap.get(activity.getProvider());
  }

  protected DateCustomizer getDateCustomizer(FacesBean bean)
  {
    return (DateCustomizer) bean.getProperty(RichCalendar.DATE_CUSTOMIZER_KEY);
  }

  protected List<String> getAllDayActivityOrder(FacesBean bean)
  {
    String[] order = (String[]) bean.getProperty(RichCalendar.ALL_DAY_ACTIVITY_ORDER_KEY);
    // An empty order ranks all time types alike, so sorting by it keeps the earlier order.
    return (order == null) ? Collections.<String>emptyList() : Arrays.asList(order);
  }

  protected boolean hasHoverFacet(UIComponent component)
  {
    return component.getFacet(RichCalendar.ACTIVITY_HOVER_FACET) != null;
  }

  protected boolean hasActivityDurationChangeListener(UIComponent component)
  {
    return getFacesBean(component).getProperty(
      RichCalendar.ACTIVITY_DURATION_CHANGE_LISTENER_KEY) instanceof MethodExpression;
  }

  /**
   * Every time type has its place in the views.
   */
  boolean __isTimeTypeEnabled(UIComponent component, CalendarActivity.TimeType type)
  {
    return true;
  }

  /**
   * @return whether the calendar offers the view (the calendar renderer tells the views which
   * it offers)
   */
  protected boolean isViewAvailable(RenderingContext rc, String view)
  {
    Set<String> views = (Set<String>) rc.getProperties().get(AVAILABLE_VIEWS_PROPERTY);
    // With no set of views in the context, every view counts as available.
    return (views == null) || views.contains(view);
  }

  /**
   * @return the height (in em) the skin gives the selectors, or the fallback
   */
  protected float getHeightFromSelector(List<String> selectors, float fallback)
  {
    String height = RichRenderUtils.getPropertyFromSelector(
      RichRenderUtils.getStringFromSelectorNames(selectors), "height");
    if (height != null)
    {
      // "2.5em" gives 2.5, and a bare "3" gives 3. Any other unit, such as "12px", fails to parse
      // and gives the fallback.
      int em = height.indexOf("em");
      try
      {
        return Float.parseFloat((em < 0) ? height.trim() : height.substring(0, em).trim());
      }
      catch (NumberFormatException e)
      {
        // not a length in em: the fallback applies
      }
    }
    return fallback;
  }

  /**
   * Places a view below the calendar's toolbar.
   */
  protected void writeTopPositionStyle(FacesBean bean, ResponseWriter rw) throws IOException
  {
    float top = getHeightFromSelector(_TOOLBAR_STYLES, _FALLBACK_TOOLBAR_HEIGHT);
    // Writes, for example, "top:2.5em;" when the skin gives no toolbar height.
    rw.writeAttribute("style", "top:" + top + "em;", null);
  }

  protected void enableTabStop(ResponseWriter rw, boolean tabStop) throws IOException
  {
    // 0 puts the element in the tab order. -1 leaves it focusable only from script.
    rw.writeAttribute("tabindex", tabStop ? "0" : "-1", null);
  }

  protected String getActivitySubId(CalendarActivity activity, String clientId)
  {
    return getActivitySubId(activity, clientId, null);
  }

  /**
   * @return the id of an activity's element: the activity's id under the calendar's, with the
   * suffix that tells apart the parts of an activity shown more than once
   */
  protected String getActivitySubId(CalendarActivity activity, String clientId, String suffix)
  {
    String id = createSubId(clientId, activity.getId());
    // A null suffix gives the plain activity id under the calendar's.
    return (suffix == null) ? id : createSubId(id, suffix);
  }

  protected void writeDomDayAttribute(ResponseWriter rw, Date day, TimeZone tz)
    throws IOException
  {
    rw.writeAttribute(_DAY_ATTR, _formatDay(day, tz), null);
  }

  protected void writeDomDayCellAttribute(ResponseWriter rw, Date day, TimeZone tz)
    throws IOException
  {
    rw.writeAttribute(_DAY_CELL_ATTR, _formatDay(day, tz), null);
  }

  /**
   * Writes the style classes of an activity's instance styles with the skin's classes of the
   * selectors that give its state.
   */
  protected void renderStyleAndStateClasses(FacesContext context, RenderingContext rc,
                                            ResponseWriter rw, List<String> styleClasses,
                                            List<String> stateClasses) throws IOException
  {
    // State classes come first, then the activity's own style classes.
    List<String> all = new ArrayList<String>(stateClasses);
    all.addAll(styleClasses);
    renderStyleClasses(context, rc, all);
  }

  protected void renderInstanceStyle(ResponseWriter rw, InstanceStyles instanceStyles,
                                     String selector) throws IOException
  {
    if (instanceStyles != null)
    {
      String style = instanceStyles.getInlineStyle(selector);
      if (style != null)
        rw.writeAttribute("style", style, null);
    }
  }

  protected void renderActivityText(RenderingContext rc, ResponseWriter rw,
                                    CalendarActivity activity) throws IOException
  {
    String title = activity.getTitle();
    if (title != null)
      rw.writeText(title, null);
  }

  /**
   * The icons of an activity. The model names no state of an activity that has an icon
   * (reminders, recurrence), so none is written.
   */
  protected void renderActivityIcons(FacesContext context, RenderingContext rc,
                                     UIComponent component, ResponseWriter rw,
                                     CalendarActivity activity, boolean isPrintable,
                                     String startTimeText, InstanceStyles instanceStyles)
    throws IOException
  {
  }

  /**
   * Writes the text the date customizer gives for a day header under the key, if any.
   */
  protected void renderHeaderMiscText(FacesContext context, RenderingContext rc,
                                      ResponseWriter rw, DateCustomizer dateCustomizer,
                                      Calendar day, Locale locale, TimeZone tz, boolean block,
                                      String styleClass, String customizerKey)
    throws IOException
  {
    String text = dateCustomizer.format(day.getTime(), customizerKey, locale, tz);
    if (text != null)
    {
      rw.startElement(block ? "div" : "span", null);
      renderStyleClass(context, rc, styleClass);
      rw.writeText(text, null);
      rw.endElement(block ? "div" : "span");
    }
  }

  /**
   * Stamps the calendar's day header facet for the day.
   */
  protected void renderDayHeaderStamp(FacesContext context, RenderingContext rc,
                                      UIComponent component, ResponseWriter rw, Calendar day,
                                      String styleClass) throws IOException
  {
    UIComponent stamp = component.getFacet(DAY_HEADER_STAMP_FACET);
    if ((stamp != null) && stamp.isRendered())
    {
      // The date variable must be set before encodeAll so that the stamp's expressions see this
      // day. The view variable is set to null here.
      __setDateEL(context, component, day, null);
      rw.startElement("div", null);
      renderStyleClass(context, rc, styleClass);
      stamp.encodeAll(context);
      rw.endElement("div");
    }
  }

  /**
   * The empty cells of the days of a week behind its activities, marking today and the active
   * day.
   */
  protected void renderDayCellsNoActivities(FacesContext context, UIComponent component,
                                            RenderingContext rc, ResponseWriter rw,
                                            FacesBean bean, Locale locale, TimeZone tz,
                                            Calendar weekStartCal, Calendar weekEndCal,
                                            Calendar currentCal, float cellWidthInPct,
                                            Calendar today, Calendar activeCal,
                                            boolean renderDateText, boolean isDayViewAvailable,
                                            float minHeightEm) throws IOException
  {
    Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
    String leftOrRight = rc.isRightToLeft() ? "right:" : "left:";
    int dayIndex = 0;
    // currentCal belongs to the caller and ends past the last day. The range is half-open, so
    // weekEndCal itself gets no cell. dayIndex counts the cells from 0.
    for (currentCal.setTime(weekStartCal.getTime());
         currentCal.before(weekEndCal);
         currentCal.add(Calendar.DAY_OF_MONTH, 1), dayIndex++)
    {
      List<String> styles = new ArrayList<String>(3);
      styles.add("af|calendar::day-cell");
      if (dayCompare.compare(currentCal, today) == 0)
        styles.add("p_AFToday");
      if (dayCompare.compare(currentCal, activeCal) == 0)
        styles.add("p_AFActiveDay");
      rw.startElement("div", null);
      renderStyleClasses(context, rc, styles);
      writeDomDayCellAttribute(rw, currentCal.getTime(), tz);
      // For example, with a width of 14.28% and dayIndex 3, the cell starts at 42.84% from the
      // left, or from the right in right-to-left.
      rw.writeAttribute("style", leftOrRight + (cellWidthInPct * dayIndex) + "%;width:" +
                        cellWidthInPct + "%;min-height:" + minHeightEm + "em;", null);
      if (renderDateText)
        rw.writeText(currentCal.get(Calendar.DAY_OF_MONTH), null);
      rw.endElement("div");
    }
  }

  /**
   * The space above the week's time gutter (the column of hours), beside the all day area.
   */
  protected void renderGutterForTopRegion(FacesContext context, RenderingContext rc,
                                          ResponseWriter rw, UIComponent component)
    throws IOException
  {
    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|calendar::time-gutter");
    rw.endElement("div");
  }

  /**
   * @return whether the activity is a duration shorter than a day
   */
  protected boolean isShortDurationActivity(CalendarActivity activity, TimeZone tz)
  {
    // Compares elapsed milliseconds, not calendar days. A duration of exactly 24 hours is not
    // short, and a 23-hour one across a daylight-saving change is.
    return CalendarActivity.TimeType.DURATION.equals(activity.getTimeType()) &&
           ((activity.getEndDate(tz).getTime() - activity.getStartDate(tz).getTime()) <
            _DAY_MILLIS);
  }

  /**
   * @return midnight of today plus the duration, so that a date customizer formats the duration
   * as a time of day
   */
  protected Calendar getActivityDurationAsCalendar(long durationMillis, TimeZone tz,
                                                   Locale locale)
  {
    // Minutes are truncated, and durations past a day roll into later days. For example, 90
    // minutes gives 01:30 today.
    Calendar cal = getCalendarInstanceAtMidnight(tz, locale, System.currentTimeMillis());
    cal.add(Calendar.MINUTE, (int) (durationMillis / 60000L));
    return cal;
  }

  /**
   * @return the duration as hours and minutes, such as "1h 30m"
   */
  protected String formatDurationString(long durationMillis, RenderingContext rc)
  {
    // Examples: 90 minutes gives "1h 30m", 120 gives "2h", 45 gives "45m", under a minute gives
    // "0m" and 26 hours gives "26h".
    long minutes = durationMillis / 60000L;
    long hours = minutes / 60;
    minutes %= 60;
    if (hours == 0)
      return minutes + "m";
    return (minutes == 0) ? (hours + "h") : (hours + "h " + minutes + "m");
  }

  protected String getActivityTimeTextCustomizerKey(FacesContext context, RenderingContext rc,
                                                    FacesBean bean, CalendarActivity activity)
  {
    return CalendarActivity.TimeType.DURATION.equals(activity.getTimeType()) ?
           "af|calendar::activity-duration-text" : "af|calendar::activity-time-text";
  }

  protected String getAllDayMultiDayActivityPrevToolTipCustomizerKey(FacesContext context,
                                                                     RenderingContext rc,
                                                                     FacesBean bean,
                                                                     CalendarActivity activity)
  {
    return "af|calendar::all-day-activity-prev";
  }

  protected String getAllDayMultiDayActivityNextToolTipCustomizerKey(FacesContext context,
                                                                     RenderingContext rc,
                                                                     FacesBean bean,
                                                                     CalendarActivity activity)
  {
    return "af|calendar::all-day-activity-next";
  }

  /**
   * @return the suffix of the id of an all day activity's part in a week, null for none
   */
  protected String getAllDayMultiDayActivitySubIdSuffix(FacesBean bean, Calendar startOfWeekCal,
                                                        boolean hasPrevious, boolean hasNext)
  {
    return null;
  }

  /**
   * @return the top (in em) of the row of all day activities
   */
  protected float getActivityPositionTop(int row, float allDayActivityHeight)
  {
    // Row 0 sits at the top. For example, row 2 with a height of 1.5em is at (1.5+0.1)*2 = 3.2em.
    return (allDayActivityHeight + _ACTIVITY_VSPACE) * row;
  }

  protected void renderAllDayMultiDayPrevOrNextStyleClasses(FacesContext context,
                                                            RenderingContext rc,
                                                            ResponseWriter rw,
                                                            InstanceStyles instanceStyles,
                                                            boolean hasPrevious, boolean hasNext,
                                                            boolean isShortDuration)
    throws IOException
  {
    List<String> state = new ArrayList<String>(3);
    state.add(isShortDuration ? "af|calendar::duration-activity" :
              "af|calendar::all-day-activity");
    if (hasPrevious)
      state.add("p_AFPrevious");
    if (hasNext)
      state.add("p_AFNext");
    // Without instance style classes, only the state classes are written.
    String[] styleClasses = (instanceStyles == null) ? null : instanceStyles.getStyleClasses();
    if (styleClasses != null)
      renderStyleAndStateClasses(context, rc, rw, Arrays.asList(styleClasses), state);
    else
      renderStyleClasses(context, rc, state);
  }

  protected void renderAllDayMultiDayActivityStyles(FacesContext context, RenderingContext rc,
                                                    ResponseWriter rw, TimeZone tz,
                                                    CalendarActivity activity,
                                                    InstanceStyles instanceStyles,
                                                    StringBuilder positionBuilder,
                                                    boolean hasPrevious, boolean hasNext)
    throws IOException
  {
    renderAllDayMultiDayPrevOrNextStyleClasses(context, rc, rw, instanceStyles, hasPrevious,
                                               hasNext, false);
    String style = (instanceStyles == null) ? null :
                   instanceStyles.getInlineStyle("af|calendar::all-day-activity");
    // The activity's inline style is appended after the position, and both go in the one style
    // attribute.
    if (style != null)
      positionBuilder.append(style);
    rw.writeAttribute("style", positionBuilder.toString(), null);
  }

  protected void renderAllDayMultiDayActivityHeaderIcons(FacesContext context,
                                                         RenderingContext rc,
                                                         UIComponent component,
                                                         ResponseWriter rw, TimeZone tz,
                                                         CalendarActivity activity,
                                                         InstanceStyles instanceStyles)
    throws IOException
  {
    renderActivityIcons(context, rc, component, rw, activity, false, null, instanceStyles);
  }

  /**
   * Writes the length of a duration shown in the all day area.
   */
  protected void renderMultiDayDurationActivityHeader(FacesContext context, RenderingContext rc,
                                                      FacesBean bean, ResponseWriter rw,
                                                      TimeZone tz, Locale locale,
                                                      CalendarActivity activity,
                                                      long durationMillis,
                                                      InstanceStyles instanceStyles)
    throws IOException
  {
    String text = null;
    DateCustomizer dateCustomizer = getDateCustomizer(bean);
    if (dateCustomizer != null)
      text = dateCustomizer.format(
        getActivityDurationAsCalendar(durationMillis, tz, locale).getTime(),
        getActivityTimeTextCustomizerKey(context, rc, bean, activity), locale, tz);
    // The plain "1h 30m" form applies when there is no date customizer or it gives no text for the
    // key.
    if (text == null)
      text = formatDurationString(durationMillis, rc);
    rw.startElement("span", null);
    renderStyleClass(context, rc, "af|calendar::all-day-activity-duration");
    rw.writeText(text, null);
    rw.endElement("span");
  }

  protected void renderAllDayMultiDayActivityHeaderText(FacesContext context,
                                                        RenderingContext rc,
                                                        ResponseWriter rw, TimeZone tz,
                                                        CalendarActivity activity,
                                                        boolean allowDrag, String textStyleKey,
                                                        InstanceStyles instanceStyles)
    throws IOException
  {
    rw.startElement("span", null);
    renderStyleClass(context, rc, textStyleKey);
    renderActivityText(rc, rw, activity);
    rw.endElement("span");
  }

  /**
   * The activities of the model from start to end, sorted by start (and, if sortByTag, first by
   * the calendar's all day activity order) into those of the all day area and the others. All
   * day activities are always in the all day area, multi-day timed ones and durations of a day
   * or more when clubMultiDayDurationWithAllDay, shorter durations when
   * clubShortDurationWithAllDay.
   */
  protected OrganizedActivities getOrganizedActivities(UIComponent component, FacesBean bean,
                                                       CalendarModel model, TimeZone tz,
                                                       Locale locale, Date start, Date end,
                                                       boolean sortByTag,
                                                       boolean clubMultiDayDurationWithAllDay,
                                                       boolean clubShortDurationWithAllDay)
  {
    List<CalendarActivity> allDay = new ArrayList<CalendarActivity>();
    List<CalendarActivity> others = new ArrayList<CalendarActivity>();
    // A null model gives two empty lists, never null.
    if (model == null)
      return new OrganizedActivities(allDay, others);
    // Sorting a copy leaves the list the model returned in its original order.
    List<CalendarActivity> activities =
      new ArrayList<CalendarActivity>(model.getTimeActivities(start, end, tz));
    // Collections.sort is stable. Sorting by start first and by order second makes order the main
    // key, with start breaking ties.
    Collections.sort(activities, _byStart(tz));
    if (sortByTag)
      Collections.sort(activities, _byOrder(getAllDayActivityOrder(bean), tz));
    for (CalendarActivity activity : activities)
    {
      boolean clubbed;
      switch (activity.getTimeType())
      {
        case ALLDAY:
          clubbed = true;
          break;
        case DURATION:
          clubbed = isShortDurationActivity(activity, tz) ? clubShortDurationWithAllDay :
                    clubMultiDayDurationWithAllDay;
          break;
        default:
          // Timed activities (and any other type) join the all day area only when clubbing is on
          // and they run past the next midnight.
          clubbed = clubMultiDayDurationWithAllDay && _isMultiDay(activity, tz, locale);
      }
      (clubbed ? allDay : others).add(activity);
    }
    return new OrganizedActivities(allDay, others);
  }

  /**
   * Lays the all day activities of a week out in rows: each takes the first row free on all the
   * days it covers, in the calendar's all day activity order, longer ones first.
   * @return the number of rows each day of the week takes
   */
  int[] __computeActivityStateMap(List<CalendarActivity> activities,
                                  Map<CalendarActivity, ActivityLayoutState> stateMap,
                                  Calendar weekStartCal, int numDaysInWeek, TimeZone tz,
                                  Locale locale, List<String> allDayActivityOrder)
  {
    // There is one entry more than there are days, so day i is [dayStarts[i], dayStarts[i+1]).
    // Adding calendar days keeps each entry at the same time of day across daylight-saving
    // changes.
    Date[] dayStarts = new Date[numDaysInWeek + 1];
    Calendar day = (Calendar) weekStartCal.clone();
    for (int i = 0; i <= numDaysInWeek; i++, day.add(Calendar.DAY_OF_MONTH, 1))
      dayStarts[i] = day.getTime();

    // These are stable sorts applied from the least to the most significant key. The result is by
    // order rank, then by start, then longest first. The copy keeps the caller's list unsorted.
    List<CalendarActivity> ordered = new ArrayList<CalendarActivity>(activities);
    Collections.sort(ordered, _byLength(tz));
    Collections.sort(ordered, _byStart(tz));
    Collections.sort(ordered, _byOrder(allDayActivityOrder, tz));

    List<boolean[]> rows = new ArrayList<boolean[]>();
    int[] rowPerDay = new int[numDaysInWeek];
    for (CalendarActivity activity : ordered)
    {
      int first = -1;
      int last = -1;
      for (int i = 0; i < numDaysInWeek; i++)
      {
        // first and last are the first and last days of the week in whose range the model counts
        // the activity.
        if (CalendarModel.isActivityInRange(activity, tz, dayStarts[i], dayStarts[i + 1]))
        {
          if (first < 0)
            first = i;
          last = i;
        }
      }
      // An activity in no day of the week gets no state, so it is not rendered in this week.
      if (first < 0)
        continue;
      // This is first fit: the lowest row free on every day from first to last. For example, A on
      // Mon-Wed takes row 0, B on Tue takes row 1 and C on Thu takes row 0.
      int row = 0;
      for (; row < rows.size(); row++)
      {
        boolean free = true;
        for (int i = first; free && (i <= last); i++)
          free = !rows.get(row)[i];
        if (free)
          break;
      }
      // A new row is added only when no existing row is free over the whole span.
      if (row == rows.size())
        rows.add(new boolean[numDaysInWeek]);
      for (int i = first; i <= last; i++)
      {
        rows.get(row)[i] = true;
        // A day's count is its highest used row plus one, so a day with an activity only in row 2
        // needs 3 rows.
        rowPerDay[i] = Math.max(rowPerDay[i], row + 1);
      }
      // Strict comparisons mean an activity ending exactly at the week's last midnight has no next
      // mark.
      boolean hasPrevious = activity.getStartDate(tz).before(dayStarts[0]);
      boolean hasNext = activity.getEndDate(tz).after(dayStarts[numDaysInWeek]);
      stateMap.put(activity, new ActivityLayoutState(row, first, last, hasPrevious, hasNext));
    }
    return rowPerDay;
  }

  /**
   * Renders the all day activities laid out in the week that start their part of the week on
   * the day: each spans the days it covers, on its row.
   * @return the number of activities rendered
   */
  int __getAndRenderAllDayMultiDayActivitiesForDay(FacesContext context, RenderingContext rc,
                                                   UIComponent component, ResponseWriter rw,
                                                   FacesBean bean,
                                                   List<CalendarActivity> activities,
                                                   Map<CalendarActivity, ActivityLayoutState> stateMap,
                                                   int allDayIndex, Calendar activityStartCal,
                                                   Calendar activityEndCal, Calendar currentCal,
                                                   TimeZone tz, Locale locale,
                                                   float cellWidthInPct,
                                                   float allDayActivityHeight, int dayIndex,
                                                   String clientId, DateFormat timeFormat,
                                                   DateFormat dateFormat,
                                                   DateFormat dateTimeFormat,
                                                   Map activityStylesMap, boolean allowResize,
                                                   boolean allowDrag, boolean hasHoverFacet,
                                                   boolean makeActiveDescendant)
    throws IOException
  {
    // The week's first day is found again from the current day and its index.
    Calendar weekStartCal = (Calendar) currentCal.clone();
    weekStartCal.add(Calendar.DAY_OF_MONTH, -dayIndex);
    DateCustomizer dateCustomizer = getDateCustomizer(bean);
    String leftOrRight = rc.isRightToLeft() ? "right:" : "left:";
    int rendered = 0;
    for (CalendarActivity activity : activities)
    {
      ActivityLayoutState state = stateMap.get(activity);
      // Each activity is written once per week, on the first day of its span in that week.
      // Activities with no state are skipped.
      if ((state == null) || (state._firstDay != dayIndex))
        continue;
      InstanceStyles instanceStyles = getInstanceStylesFromActivity(activity, activityStylesMap);
      activityStartCal.setTime(activity.getStartDate(tz));
      activityEndCal.setTime(activity.getEndDate(tz));

      rw.startElement("div", null);
      StringBuilder position = new StringBuilder();
      // For example, row 1 with a height of 1.5em, day 2, last day 4 and a width of 14.28% give
      // "top:1.6em;left:28.56%;width:42.84%;".
      position.append("top:").append(getActivityPositionTop(state._row, allDayActivityHeight))
              .append("em;").append(leftOrRight).append(cellWidthInPct * dayIndex).append("%;")
              .append("width:").append(cellWidthInPct * (state._lastDay - dayIndex + 1))
              .append("%;");
      renderAllDayMultiDayActivityStyles(context, rc, rw, tz, activity, instanceStyles, position,
                                         state._hasPrevious, state._hasNext);
      rw.writeAttribute("id", getActivitySubId(
        activity, clientId, getAllDayMultiDayActivitySubIdSuffix(
          bean, weekStartCal, state._hasPrevious, state._hasNext)), null);
      rw.writeAttribute("_adfAct", "true", null);
      rw.writeAttribute("role", "link", null);
      // Only the first activity this call renders gets tabindex 0, and only when
      // makeActiveDescendant is set.
      rw.writeAttribute("tabindex", (makeActiveDescendant && (rendered == 0)) ? 0 : -1, null);
      if (allowResize)
        rw.writeAttribute("_adfRsz", "true", null);

      if (state._hasPrevious)
        _renderContinuation(context, rc, rw, dateCustomizer, bean, activity, activityStartCal,
                            dateTimeFormat, locale, tz, true);
      renderAllDayMultiDayActivityHeaderIcons(context, rc, component, rw, tz, activity,
                                              instanceStyles);
      if (CalendarActivity.TimeType.DURATION.equals(activity.getTimeType()))
      {
        // A negative duration from the model is shown as zero.
        renderMultiDayDurationActivityHeader(
          context, rc, bean, rw, tz, locale, activity,
          Math.max(0L, activity.getDuration(currentCal.getTime(), tz)), instanceStyles);
      }
      else if (CalendarActivity.TimeType.TIME.equals(activity.getTimeType()) &&
               !state._hasPrevious)
      {
        String time = (dateCustomizer == null) ? null :
          dateCustomizer.format(activityStartCal.getTime(),
                                getActivityTimeTextCustomizerKey(context, rc, bean, activity),
                                locale, tz);
        rw.startElement("span", null);
        renderStyleClass(context, rc, "af|calendar::all-day-activity-time");
        rw.writeText((time == null) ? timeFormat.format(activityStartCal.getTime()) : time,
                     null);
        rw.endElement("span");
      }
      renderAllDayMultiDayActivityHeaderText(context, rc, rw, tz, activity, allowDrag,
                                             "af|calendar::all-day-activity-text",
                                             instanceStyles);
      if (state._hasNext)
        _renderContinuation(context, rc, rw, dateCustomizer, bean, activity, activityEndCal,
                            dateTimeFormat, locale, tz, false);
      rw.endElement("div");
      rendered++;
    }
    return rendered;
  }

  // the mark that an activity goes on before (or after) the week, its start (or end) as tip
  private void _renderContinuation(FacesContext context, RenderingContext rc, ResponseWriter rw,
                                   DateCustomizer dateCustomizer, FacesBean bean,
                                   CalendarActivity activity, Calendar when,
                                   DateFormat dateTimeFormat, Locale locale, TimeZone tz,
                                   boolean previous)
    throws IOException
  {
    String tip = null;
    if (dateCustomizer != null)
      tip = dateCustomizer.format(when.getTime(), previous ?
        getAllDayMultiDayActivityPrevToolTipCustomizerKey(context, rc, bean, activity) :
        getAllDayMultiDayActivityNextToolTipCustomizerKey(context, rc, bean, activity),
        locale, tz);
    rw.startElement("span", null);
    renderStyleClass(context, rc, previous ? "af|calendar::all-day-activity-prev" :
                                             "af|calendar::all-day-activity-next");
    // The formatted start or end is the tip when no customizer text is given.
    rw.writeAttribute("title", (tip == null) ? dateTimeFormat.format(when.getTime()) : tip, null);
    rw.endElement("span");
  }

  private static boolean _isMultiDay(CalendarActivity activity, TimeZone tz, Locale locale)
  {
    // The activity is multi-day only when it ends after the midnight following its start day.
    // 22:00 to the next 00:00 is not multi-day, and 22:00 to 00:30 is.
    Calendar nextDay = getCalendarInstanceAtMidnight(
      tz, locale, activity.getStartDate(tz).getTime());
    nextDay.add(Calendar.DAY_OF_MONTH, 1);
    return activity.getEndDate(tz).after(nextDay.getTime());
  }

  private static Comparator<CalendarActivity> _byStart(final TimeZone tz)
  {
    return new Comparator<CalendarActivity>()
    {
      public int compare(CalendarActivity a, CalendarActivity b)
      {
        return a.getStartDate(tz).compareTo(b.getStartDate(tz));
      }
    };
  }

  // longer activities first
  private static Comparator<CalendarActivity> _byLength(final TimeZone tz)
  {
    return new Comparator<CalendarActivity>()
    {
      public int compare(CalendarActivity a, CalendarActivity b)
      {
        // Comparing b before a gives longest first.
        return Long.compare(_length(b, tz), _length(a, tz));
      }
    };
  }

  private static long _length(CalendarActivity activity, TimeZone tz)
  {
    return activity.getEndDate(tz).getTime() - activity.getStartDate(tz).getTime();
  }

  // by the rank of the time type in the order (types it does not name last)
  private static Comparator<CalendarActivity> _byOrder(final List<String> order,
                                                       final TimeZone tz)
  {
    return new Comparator<CalendarActivity>()
    {
      public int compare(CalendarActivity a, CalendarActivity b)
      {
        return Integer.compare(_rank(a), _rank(b));
      }

      private int _rank(CalendarActivity activity)
      {
        int rank = order.indexOf(
          ListCalendarActivityComparator.getTimeTypeName(activity.getTimeType()));
        // Types the order does not name rank after all named ones and equal to each other.
        return (rank < 0) ? order.size() : rank;
      }
    };
  }

  private static String _formatDay(Date day, TimeZone tz)
  {
    // A new format is made each call because SimpleDateFormat instances are not thread-safe and
    // this method is static. The English locale keeps the fixed year-month-day pattern in ASCII
    // digits.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    format.setTimeZone(tz);
    return format.format(day);
  }

  private static DateFormat _withZone(DateFormat format, TimeZone tz)
  {
    // The format is changed in place and the same instance is returned.
    format.setTimeZone(tz);
    return format;
  }

  /** The rendering context property under which the calendar names the views it offers. */
  static final String AVAILABLE_VIEWS_PROPERTY =
    "oracle.adfinternal.view.faces.renderkit.rich.CalendarAvailableViews";

  /** The calendar's facet stamped in the header of each day. */
  static final String DAY_HEADER_STAMP_FACET = "dayHeaderStamp";

  private static final String _DATE_VAR = "date";
  private static final String _VIEW_VAR = "view";
  private static final String _DAY_ATTR = "_adfDay";
  private static final String _DAY_CELL_ATTR = "_adfDayCell";
  /**
   * 86,400,000 ms, a fixed day length that ignores daylight-saving changes.
   */
  private static final long _DAY_MILLIS = 24L * 3600 * 1000;
  private static final float _ACTIVITY_VSPACE = 0.1f;
  private static final float _FALLBACK_TOOLBAR_HEIGHT = 2.5f;
  private static final List<String> _TOOLBAR_STYLES =
    Collections.singletonList("af|calendar::toolbar");
  private static final List<String> _DAY_NAMES =
    Arrays.asList("sun", "mon", "tue", "wed", "thu", "fri", "sat");
}
