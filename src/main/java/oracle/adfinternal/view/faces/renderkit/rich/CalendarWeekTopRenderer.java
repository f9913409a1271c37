/*
 * Renders the top strip of a calendar's week view, which holds the all-day and multi-day
 * activities. encodeAll finds the owning RichCalendar two levels up the component tree and reads
 * the organized activities that must already be in the FacesContext attributes under a key tied to
 * that calendar's client id. It works out the week bounds, formatters and feature flags once, then
 * passes them all to _renderAllDayMultiDayContainer. That method first lays the activities into
 * rows through _getMaxRows, which fills a layout-state map shared with the later per-day
 * rendering, then draws the activity boxes and finally empty day cells sized to the row count. The
 * protected overrides change how short-duration activities are styled and labelled and pick
 * week-specific skin keys for customizers.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.data.RichCalendar;
import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.util.DateCustomizer;
import oracle.adf.view.rich.util.InstanceStyles;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Calendar week top region renderer
 */
public class CalendarWeekTopRenderer extends AbstractCalendarRenderer
{
 
  /**
   * Binds the renderer to the RichCalendar bean type, so it reads the same property set as the
   * calendar itself.
   */
  public CalendarWeekTopRenderer()
  {
    super(RichCalendar.TYPE);
  }

  /**
   * Lets a caller supply a different bean type, which is passed unchanged to the base renderer.
   */
  public CalendarWeekTopRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Returns SKIP_ALWAYS whatever the context, component or bean, so this region never asks for a
   * client component type of its own.
   */
  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context,
    UIComponent component, 
    FacesBean bean)
  {
    return ClientComponent.Type.SKIP_ALWAYS;
  }

  /**
   * Requires that the grandparent of subComp is a RichCalendar and that its organized activities
   * are stored in the context attributes. Otherwise the cast on the next line fails, or the
   * activity lookup returns null and the dereference below throws. Everything derived here is
   * computed once per render and passed down, so the helper methods never read the bean
   * themselves.
   */
  protected void encodeAll(
    FacesContext context,
    RenderingContext rc,
    UIComponent subComp,
    ClientComponent subClient,
    FacesBean subCompBean)
    throws IOException
  {
    // The region sits two levels below the calendar in the component tree, so getParent is called
    // twice to reach the component that owns the bean and the client id.
    RichCalendar calendar = (RichCalendar)subComp.getParent().getParent();

    FacesBean calBean = calendar.getFacesBean();
    // Time zone and locale are resolved once and passed to every Calendar and formatter below, so
    // all date arithmetic in this render uses the same zone.
    TimeZone tz = getTimeZone(calBean);

    Locale locale = DateRenderUtils.getFormattingLocale(context, 
                                        RequestContext.getCurrentInstance());
    //   retrieve organized activities for week view from FacesContext
    //   the list includes all-day and multi-day activities
    String activityKey = 
      "oracle.adfinternal.view.faces.renderkit.rich.CalendarRendererSavedActivities" + 
        calendar.getClientId();
    // The calendar's client id is part of the attribute key, so two calendars on one page each
    // find their own organized activities. The value is cast without a check and must be an
    // OrganizedActivities instance.
    AbstractCalendarRenderer.OrganizedActivities orgActivitiesFromContext = 
        (AbstractCalendarRenderer.OrganizedActivities)
          context.getAttributes().get(activityKey);
    List<CalendarActivity> allDayMultiDayActivities =
      orgActivitiesFromContext.getAllDayMultiDayActivities();
    ResponseWriter rw = context.getResponseWriter();
    // The column width is the view port divided evenly among the days. For example, 7 days gives
    // 100/7, about 14.29 percent per column.
    int numDaysInWeek = DateRenderUtils.getNumDaysInWeek(true); 
    // get logical col width in view port percentage
    float cellWidthInPct = 100f/numDaysInWeek;
    // get the all-day activity height in em
    float allDayActivityHeight = getHeightFromSelector(_CALENDAR_WEEK_ALL_DAY_STYLES, 
                                                 _FALLBACK_ALL_DAY_ACTIVITY_HEIGHT);
    // get today Calendar
    Calendar today = Calendar.getInstance(tz, locale);

    // current active day
    Date activeDateTime = getActiveDay(calBean);
    // The active day's time in milliseconds is the single seed for the week start, the week end
    // and the active-day calendars, so all three start at the same midnight.
    long activeDayTimeInMillis = activeDateTime.getTime();

    //set the start and end dates of each column
    Calendar weekStartCal = 
             AbstractCalendarRenderer.getCalendarInstanceAtMidnight(tz, 
                                                          locale, 
                                                          activeDayTimeInMillis);
    // Save the week start date
    setWeekStartCalendar(weekStartCal, calBean);
    
    // Built from the same seed as weekStartCal but as a separate instance. It is then moved to the
    // start date plus numDaysInWeek days, so with 7 days a Sunday-midnight start gives the
    // following Sunday midnight.
    Calendar weekEndCal = 
             AbstractCalendarRenderer.getCalendarInstanceAtMidnight(tz, 
                                                          locale, 
                                                          activeDayTimeInMillis);
    // end date is the week start plus the number of days in the week
    Date endDate = 
      DateRenderUtils.dateAddDayCount(weekStartCal.getTime(), tz, locale, numDaysInWeek);
    // Only the end calendar is moved. weekStartCal keeps its value because it was already saved on
    // the bean above.
    weekEndCal.setTime(endDate);

    // formatters for activity time and date text
    DateFormat timeFormat =
      AbstractCalendarRenderer.createTimeFormatter(tz, locale);
    DateFormat dateFormat =
      AbstractCalendarRenderer.createDateShortFormatter(tz, locale);
    // Time, short date and short date-time formatters are created for this render and passed down
    // to every activity, instead of being built per activity.
    DateFormat dateTimeFormat = AbstractCalendarRenderer.createDateTimeShortFormatter(tz, locale);
    
    // current active cal
    Calendar activeCal = 
             AbstractCalendarRenderer.getCalendarInstanceAtMidnight(tz, 
                                                          locale, 
                                                          activeDayTimeInMillis);
    // activity styles map
    Map activityStylesMap = getActivityStyles(calBean);
    // Resize is offered only when the calendar has a duration-change listener. This flag, the
    // hover-facet check and the day-view check are each evaluated once for the whole week.
    boolean allowResize = hasActivityDurationChangeListener(calendar);
    boolean hasHoverFacet = hasHoverFacet(calendar);
    boolean isDayViewAvailable = isViewAvailable(rc, "day");
    // render all-day multi-day container   
    _renderAllDayMultiDayContainer(context, rc, calendar, calBean, rw, locale, tz, 
                                  timeFormat, dateFormat, dateTimeFormat,
                                   allDayMultiDayActivities, weekStartCal, weekEndCal,
                                   numDaysInWeek, cellWidthInPct,
                                   allDayActivityHeight,
                                   today, activeCal, activityStylesMap,
                                   allowResize, hasHoverFacet, isDayViewAvailable);
  }

  /**
   * The top offset is the activity height plus a fixed 0.1em gap, multiplied by the row index. Row
   * 0 sits at 0; row 2 with a 1.5em height gives (1.5 + 0.1) * 2 = 3.2em. The same formula with
   * the row count gives the minimum day-cell height.
   */
  @Override
  protected float getActivityPositionTop(int row, 
                                         float allDayActivityHeight)
  {
    // return activity's top relative to the grid
    return (allDayActivityHeight + _ALL_DAY_ACTIVITY_VSPACE)*row;  
  }

  /**
   * Short-duration activities get their own style handling; every other activity falls back to the
   * base implementation unchanged.
   */
  @Override
  protected void renderAllDayMultiDayActivityStyles(FacesContext context, 
                                                    RenderingContext rc, 
                                                    ResponseWriter rw, 
                                                    TimeZone tz, 
                                                    CalendarActivity activity, 
                                                    InstanceStyles instanceStyles, 
                                                    StringBuilder positionBuilder, 
                                                    boolean hasPrevious, 
                                                    boolean hasNext) throws IOException
  {
    // The short-duration test is repeated the same way in each override, so all parts of one
    // activity take the same branch.
    boolean isShortDuration =
      isShortDurationActivity(activity, tz);
    
    // For short activities the previous/next indicator classes are written with the final argument
    // true, and the duration-text instance style is merged into the position style.
    if (isShortDuration)
    {
      // style classes for previous/next indicators
      renderAllDayMultiDayPrevOrNextStyleClasses(context, rc, rw,
                                              instanceStyles, hasPrevious, hasNext, true);
      // apply instance styles for the duration text region on the activity container
      if (instanceStyles != null)
      {
        final String instanceStyleContainerStyle =
          instanceStyles.getInlineStyle("af|calendar::duration-activity-text");
        if (instanceStyleContainerStyle != null)
        {
          // A null positionBuilder means no position style was supplied. A new builder is created
          // from the instance style alone, so that style is not lost.
          if (positionBuilder == null)
            positionBuilder = new StringBuilder(instanceStyleContainerStyle);
          else
            positionBuilder.append(instanceStyleContainerStyle);
        }
      } 
      
      // position and instance styles as the style attribute
      if (positionBuilder != null)
      {
        // The style attribute is written only when a position or an instance style exists. If both
        // are absent, no empty style attribute is emitted.
        rw.writeAttribute("style", positionBuilder.toString(), null);
      } 
    }
    // default
    else
    {
      super.renderAllDayMultiDayActivityStyles(context, rc, rw, tz, 
                                               activity, instanceStyles, positionBuilder, 
                                               hasPrevious, hasNext);
    }
  }


  /**
   * Short-duration activities show only the regular activity icons, with no start-time text. Every
   * other activity uses the base header icons.
   */
  @Override
  protected void renderAllDayMultiDayActivityHeaderIcons(FacesContext context, 
                                                         RenderingContext rc, 
                                                         UIComponent component, 
                                                         ResponseWriter rw, 
                                                         TimeZone tz, 
                                                         CalendarActivity activity,
                                                         InstanceStyles instanceStyles) throws IOException
  {
    boolean isShortDuration =
      isShortDurationActivity(activity, tz);
    
    // The false flag and null start-time text are passed so that no time label is drawn next to
    // the icons.
    if (isShortDuration)
    {
      // render activity icons for short duration activity
      renderActivityIcons(context, rc, component, rw,
                          activity, false, null /*startTimeText*/, instanceStyles);
    }
    // default
    else
    {
       super.renderAllDayMultiDayActivityHeaderIcons(context, rc, component, rw, tz, 
                                                      activity, instanceStyles);
    }    
  }

  /**
   * For short-duration activities, the duration is written as a styled span inside the header.
   * Longer activities use the base implementation.
   */
  @Override
  protected void renderMultiDayDurationActivityHeader(FacesContext context, 
                                                      RenderingContext rc, 
                                                      FacesBean bean, 
                                                      ResponseWriter rw, 
                                                      TimeZone tz, 
                                                      Locale locale, 
                                                      CalendarActivity activity, 
                                                      long durationMillis, 
                                                      InstanceStyles instanceStyles) throws IOException
  {
    boolean isShortDuration = isShortDurationActivity(activity, tz);
        
    if (isShortDuration)
    {
      // render the duration text for short duration activity
      rw.startElement("span", null);
      // The span carries both the skin duration class and any instance style keyed by the duration
      // text selector.
      renderStyleClass(context, rc, 
                      "af|calendar::duration-activity-duration");
      renderInstanceStyle(rw, instanceStyles, 
                          "af|calendar::duration-activity-text");
      String durationString = null;
      // apply time text customizer
      DateCustomizer dateCustomizer = getDateCustomizer(bean);
      // A date customizer, when present, gets first chance to format the duration. The duration in
      // milliseconds is first turned into a Calendar, and that Calendar's Date is passed along
      // with the week-specific customizer key.
      if (dateCustomizer != null)
      {
        Calendar durationCal = 
          getActivityDurationAsCalendar(durationMillis, tz, locale);
        durationString = 
          dateCustomizer.format(durationCal.getTime(), 
                                getActivityTimeTextCustomizerKey(context, rc, bean, activity),
                                locale, tz);
      }
      
      // Falls back to the standard duration format when there is no customizer or the customizer
      // returns null. For example, 90 minutes is then formatted by formatDurationString from
      // 5,400,000 ms.
      if (durationString == null)
        durationString = formatDurationString(durationMillis, rc);
      rw.writeText(durationString,
                   null);
      rw.endElement("span");
    }
    else
    {
      super.renderMultiDayDurationActivityHeader(context, rc, bean, rw, tz, locale, activity, 
                                                 durationMillis, instanceStyles);
    }      
  }

  
  /**
   * Wraps the activity text in a span with the given style class. Instance styles are added only
   * for short-duration activities, so other activities keep the class styling alone.
   */
  @Override
  protected void renderAllDayMultiDayActivityHeaderText(FacesContext context, 
                                                        RenderingContext rc, 
                                                        ResponseWriter rw, 
                                                        TimeZone tz, 
                                                        CalendarActivity activity, 
                                                        boolean allowDrag, 
                                                        String textStyleKey, 
                                                        InstanceStyles instanceStyles) throws IOException
  {
    // activity text
    rw.startElement("span", null);
    RichRenderer.renderStyleClass(context, rc, textStyleKey);
    // The _adHdtxt marker attribute is written only when dragging is allowed. Without drag support
    // the span carries no marker.
    if (allowDrag)
      rw.writeAttribute("_adHdtxt", "true", null);
    boolean isShortDuration =
      isShortDurationActivity(activity, tz);
    if (isShortDuration)
      renderInstanceStyle(rw, instanceStyles, textStyleKey);
    renderActivityText(rc, rw, activity);
    rw.endElement("span");
  }

  @Override
  protected String getActivityTimeTextCustomizerKey(FacesContext context, 
                                                    RenderingContext rc, 
                                                    FacesBean bean, 
                                                    CalendarActivity activity)
  {
    // DURATION activities use the week duration-text key; ALLDAY, TIME and any other time type use
    // the week time-text key.
    return (CalendarActivity.TimeType.DURATION.equals(activity.getTimeType())?
                          "af|calendar::activity-duration-text:week":
                          "af|calendar::activity-time-text:week");
  }

  /**
   * ALLDAY and DURATION activities both use the all-day previous-tooltip key, and any other time
   * type uses the multi-day key. A duration activity spanning days is therefore labelled as an
   * all-day activity.
   */
  @Override
  protected String getAllDayMultiDayActivityPrevToolTipCustomizerKey(FacesContext context, 
                                                                     RenderingContext rc, 
                                                                     FacesBean bean, 
                                                                     CalendarActivity activity)
  {
    boolean isAllDay = CalendarActivity.TimeType.ALLDAY.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());
    return (!(isAllDay || isDuration)?
            "af|calendar::multi-day-activity-prev:week":
            "af|calendar::all-day-activity-prev:week");
  }  

  /**
   * Mirrors the previous-tooltip selection. ALLDAY or DURATION gives the all-day next key, and
   * anything else gives the multi-day next key.
   */
  @Override
  protected String getAllDayMultiDayActivityNextToolTipCustomizerKey(FacesContext context, 
                                                                     RenderingContext rc, 
                                                                     FacesBean bean, 
                                                                     CalendarActivity activity)
  {
    boolean isAllDay = CalendarActivity.TimeType.ALLDAY.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());
    return ((!(isAllDay || isDuration))?
            "af|calendar::multi-day-activity-next:week":
            "af|calendar::all-day-activity-next:week");
  }  

  /**
   * Renders the all-day multi-day container
   * @return the maximum number of activity rows
   */
   private int _renderAllDayMultiDayContainer(FacesContext context, 
                                              RenderingContext rc, 
                                              UIComponent component, 
                                              FacesBean calBean, 
                                              ResponseWriter rw, 
                                              Locale locale,
                                              TimeZone tz,
                                              DateFormat timeFormat,
                                              DateFormat dateFormat,
                                              DateFormat dateTimeFormat,
                                              List<CalendarActivity> allDayMultiDayActivities, 
                                              Calendar weekStartCal,
                                              Calendar weekEndCal,
                                              int numDaysInWeek,
                                              float cellWidthInPct,
                                              float allDayActivityHeight,
                                              Calendar today,
                                              Calendar activeCal,
                                              Map activityStylesMap, 
                                              boolean allowResize, 
                                              boolean hasHoverFacet, 
                                              boolean isDayViewAvailable) throws IOException
  {
    rw.startElement("div", null);
    // The layout map must be filled by _getMaxRows before anything is drawn, because the per-day
    // rendering reads each activity's row from it. A ConcurrentHashMap is used for it, which also
    // means null keys are not accepted.
    renderStyleClass(context, rc, 
                     "af|calendar::header-all-day-container");
    
    // layout state of each activity shown in the week
    final Map<CalendarActivity, ActivityLayoutState> activityStateMap = 
      new ConcurrentHashMap<CalendarActivity, 
                            ActivityLayoutState>();
     
    // lay out the activities into rows and get the row count
    int maxRows = _getMaxRows(calBean,
                          locale,
                          tz,
                          allDayMultiDayActivities,
                          weekStartCal,
                          numDaysInWeek,
                          activityStateMap);


    // size container for printing
    if (RichRenderUtils.isPrintablePage(rc))
    {
      // In print mode the container gets a fixed height of one row more than the laid-out rows.
      // For example, 3 rows at 1.5em gives (3 + 1) * 1.5 = 6.0em.
      float height = (maxRows + 1) * allDayActivityHeight;
      rw.writeAttribute("style", "height: " + height + "em;", null);
    }
      
    // render left gutter for top region
    renderGutterForTopRegion(context, rc, rw, component);
      
    // A clone is used as the moving day cursor, so advancing it day by day never changes
    // weekStartCal, which is still needed for resets and the day cells.
    Calendar currentCal = (Calendar)weekStartCal.clone();
     
    // render all day container
    _renderAllDayContainer(context, rc, component, calBean, rw, locale,tz,
                           timeFormat, dateFormat, dateTimeFormat,
                           allDayMultiDayActivities, weekStartCal,
                           weekEndCal,currentCal,
                           today, activeCal,
                           numDaysInWeek,
                           cellWidthInPct,
                           allDayActivityHeight,
                           activityStylesMap,allowResize,
                           hasHoverFacet,
                           isDayViewAvailable,
                           maxRows,
                           activityStateMap);
      
    // Closes the header container opened at the start of the method, after the gutter and the
    // all-day container have been written inside it.
    rw.endElement("div");
    // return max rows
    return maxRows;
  }

  /**
   * Renders the all-day activities container 
   */
  private void _renderAllDayContainer(FacesContext context, 
                                      RenderingContext rc, 
                                      UIComponent component, 
                                      FacesBean calBean,
                                      ResponseWriter rw, 
                                      Locale locale, 
                                      TimeZone tz,
                                      DateFormat timeFormat,
                                      DateFormat dateFormat, 
                                      DateFormat dateTimeFormat,
                                      List<CalendarActivity> multiDayActivities, 
                                      Calendar weekStartCal, 
                                      Calendar weekEndCal,
                                      Calendar currentCal,
                                      Calendar today,
                                      Calendar activeCal,
                                      int numDaysInWeek,
                                      float cellWidthInPct,
                                      float allDayActivityHeight, 
                                      Map activityStylesMap,
                                      boolean allowResize, 
                                      boolean hasHoverFacet, 
                                      boolean isDayViewAvailable,
                                      int alternative,  
                                      Map<CalendarActivity, ActivityLayoutState> activityStateMap) throws IOException
  {
    // Draws the activity boxes first and the empty day cells second, both inside one container
    // div. The alternative parameter carries the row count from _getMaxRows.
    rw.startElement("div", null);
    // When TIME activities are enabled, an extra offset class is added. Otherwise the second entry
    // is null and only the base class is rendered.
    boolean hasTimeView = __isTimeTypeEnabled(component, CalendarActivity.TimeType.TIME);
    String[] styleClasses =
      // extra offset style class when time activities are enabled
      hasTimeView?
        new String[]{"af|calendar::all-day-container",
                     "af|calendar::all-day-container-offset"}:
        new String[]{"af|calendar::all-day-container", null};
    RichRenderer.renderStyleClasses(context, rc, 
                                    styleClasses);

    String clientId = getClientId(context, component);
    // The sub id is derived from the calendar's client id with the allDayC suffix, so it is unique
    // for each calendar on the page.
    String subId = createSubId(clientId, "allDayC");
    
    rw.writeAttribute("id", subId, null);
    // The container is written with its tab stop disabled, which keeps it out of the keyboard tab
    // order.
    enableTabStop(rw, false);
  
    //logical column width
    float columnWidth = cellWidthInPct;
  
    // paint the all-day multi-day event cells

    // set the terminal date for the current week
    currentCal.setTime(weekStartCal.getTime());   
    
    // render multi-day activities overlapping day cells
    _renderAllDayMultiDayActivitiesPerDayForWeek(context, rc, component, rw,
                                         calBean, currentCal, numDaysInWeek, tz,
                                         locale,multiDayActivities,
                                         activityStateMap,clientId,
                                         timeFormat, dateFormat, dateTimeFormat, 
                                         columnWidth, allDayActivityHeight,
                                         activityStylesMap,
                                         allowResize, 
                                         hasDragSource(component),
                                         hasHoverFacet, 
                                         isDayViewAvailable);

     // The per-day loop advanced currentCal by one day for each column, so it is reset to the week
     // start before the empty day cells walk the same columns again.
     currentCal.setTime(weekStartCal.getTime());
     // add empty div cells over the grid column position
     
     // minHeight of day cell in em
     float minHeightEm = 
       getActivityPositionTop(alternative, 
                              allDayActivityHeight);
     
     // Day cells are drawn with no activities inside, and their minimum height is the top offset
     // of the row after the last one. For example, 2 rows at 1.5em give (1.5 + 0.1) * 2 = 3.2em,
     // so the cells always reach below the lowest activity.
     renderDayCellsNoActivities(context, component, rc, rw, calBean, locale, tz,
                                weekStartCal, weekEndCal, currentCal, 
                                cellWidthInPct, today, activeCal, false,
                                isDayViewAvailable, minHeightEm);
    
    rw.endElement("div");
  }

  /**
   * Gets the max rows from the laid out activities
   * @param allDayMultiDayActivities
   * @param activityStateMap
   * @return
   */
  private int _getMaxRows(FacesBean calBean, 
                          Locale locale,
                          TimeZone tz,
                          List<CalendarActivity> allDayMultiDayActivities, 
                          Calendar weekStartCal, 
                          int numDaysInWeek,
                          Map<CalendarActivity, ActivityLayoutState> activityStateMap)
  {
    // __computeActivityStateMap fills the shared map as a side effect and returns a row count for
    // each day. The result is the largest of these counts, and an empty array gives 0.
    int rows = 0;
    // populates the activityStateMap
    int[] rowPerDay =
      __computeActivityStateMap(allDayMultiDayActivities,
                                activityStateMap,
                                weekStartCal, 
                                numDaysInWeek, 
                                tz, locale,
                                getAllDayActivityOrder(calBean));
    // Taking the maximum over days is needed because every column in the strip must share one
    // height. For example, counts {1, 3, 0, 2} give 3.
    for (int i = 0; i<rowPerDay.length; i++)
    {
      rows = Math.max(rows, rowPerDay[i]);
    }
    
    return rows;               
  }

  /**
   * Renders the all day activities
   * @param context
   * @param rc
   * @param component
   * @param rw
   * @param calBean
   * @param currentCal
   * @param numDaysInWeek
   * @param tz
   * @param locale
   * @param allDayMultiDayActivitiesForWeek
   * @param activityStateMap
   * @param clientId
   * @param timeFormat
   * @param dateFormat
   * @param dateTimeFormat
   * @param cellWidthInPct
   * @param allDayActivityHeight
   * @param activityStylesMap
   * @param allowResize
   * @param allowDrag
   * @param hasHoverFacet
   * @param isDayViewAvailable
   */
  private void _renderAllDayMultiDayActivitiesPerDayForWeek(FacesContext context, 
                                                RenderingContext rc, 
                                                UIComponent component, 
                                                ResponseWriter rw, 
                                                FacesBean calBean, 
                                                Calendar currentCal, 
                                                int numDaysInWeek, 
                                                TimeZone tz, 
                                                Locale locale, 
                                                List<CalendarActivity> allDayMultiDayActivitiesForWeek, 
                                                Map<CalendarActivity, ActivityLayoutState> activityStateMap,
                                                String clientId,
                                                DateFormat timeFormat, 
                                                DateFormat dateFormat,
                                                DateFormat dateTimeFormat,
                                                float cellWidthInPct,
                                                float allDayActivityHeight,
                                                Map activityStylesMap,
                                                boolean allowResize, 
                                                boolean allowDrag,
                                                boolean hasHoverFacet, 
                                                boolean isDayViewAvailable) throws IOException
  {
    // allDayIndex is a running total. Each day's call receives the count so far and returns how
    // many activities it handled, and that number is added before the next day begins.
    int allDayIndex = 0;
    // Two scratch calendars are created once and reused for every day's activities, instead of
    // being allocated per day or per activity.
    Calendar activityStartCal = Calendar.getInstance(tz, locale);
    Calendar activityEndCal = Calendar.getInstance(tz, locale);
    // get all-day events per day (includes events that span 
    // more than one day)
    for (int dayIndex = 0; dayIndex < numDaysInWeek; dayIndex++)
    {
      
      // Each pass renders the activities that touch the day currentCal points at, then currentCal
      // moves forward one day. After the loop it sits numDaysInWeek days past the week start,
      // which is why the caller resets it.
      allDayIndex += 
         __getAndRenderAllDayMultiDayActivitiesForDay(context,rc,
                                         component, 
                                         rw, 
                                         calBean, 
                                         allDayMultiDayActivitiesForWeek, 
                                         activityStateMap,
                                         allDayIndex,
                                         activityStartCal, 
                                         activityEndCal, 
                                         currentCal,
                                         tz,
                                         locale, 
                                         cellWidthInPct,
                                         allDayActivityHeight,
                                         dayIndex,
                                         clientId,
                                         timeFormat, 
                                         dateFormat, 
                                         dateTimeFormat, 
                                         activityStylesMap,
                                         allowResize, 
                                         allowDrag,
                                         hasHoverFacet,
                                         false);
      // increases the date for the next time span 
      currentCal.add(Calendar.DAY_OF_WEEK, 1);
    }
    
  }


  /**
   * 1.5em is the activity height used when the week and all-day selectors give none. The 0.1em
   * spacing constant below is added between rows in getActivityPositionTop.
   */
  private static final float _FALLBACK_ALL_DAY_ACTIVITY_HEIGHT =
    1.5f;
  // fixed vertical spacing between activities
  private static final float _ALL_DAY_ACTIVITY_VSPACE = 0.1f;
  
  /**
   * The selector list passed to getHeightFromSelector is wrapped as unmodifiable, so this shared
   * static list cannot be changed by any caller.
   */
  private static final List<String> _CALENDAR_WEEK_ALL_DAY_STYLES = 
      Collections.unmodifiableList(Arrays.asList("af|calendar::week", 
                                                 "af|calendar::all-day-activity"));

}
