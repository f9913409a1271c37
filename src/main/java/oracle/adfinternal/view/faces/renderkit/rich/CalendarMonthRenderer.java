package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.util.DateCustomizer;
import oracle.adf.view.rich.util.InstanceStyles;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;

public class CalendarMonthRenderer extends AbstractCalendarRenderer
{
  public CalendarMonthRenderer()
  {
    super(RichCalendar.TYPE);
  }

  protected final void encodeAll(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
    // get the timezone
    TimeZone tz = getTimeZone(bean);
    Locale loc = DateRenderUtils.getFormattingLocale(
      context, RequestContext.getCurrentInstance());
    // The active day is normalized to midnight in the calendar's time zone and locale, so day
    // comparisons and the grid range computation ignore its time.
    Calendar activeCal = AbstractCalendarRenderer.getCalendarInstanceAtMidnight(
      tz, loc, getActiveDay(bean).getTime());
    // "Today" is the current instant in the same time zone and locale. It is only ever compared by
    // day.
    Calendar today = Calendar.getInstance(tz, loc);
    Integer startDayOfWeekInt = getStartDayOfWeekAsInt(bean);
    
    DateRenderUtils.GridDateRange range = DateRenderUtils.
      calculateMonthGridDateRange(activeCal, loc, true, startDayOfWeekInt);
    // is today within the range of the grid
    boolean todayInRange = _isTodayInRange(range, today);
    Map activityStylesMap = getActivityStyles(bean);
   
    CalendarModel model = getValue(bean);
    ResponseWriter rw = context.getResponseWriter();
    List<Integer> daysOfWeekList = DateRenderUtils.getDaysOfWeekList(loc,
                                                                     true,
                                                                     startDayOfWeekInt);
    rw.startElement("div", null);
      
    // the printable page gets no top position offset
    if (!RichRenderUtils.isPrintablePage(rc))
    {
      this.writeTopPositionStyle(bean, rw);
    }

    // set the month view style class on the top most div
    RichRenderer.renderStyleClasses(context, rc, _CALENDAR_MONTH_VIEW_STYLES);
    // render header row
    _renderMonthHeader(context, rc, component, client, rw, loc, daysOfWeekList, todayInRange, today);

    // create date formatter and time formatter
    DateFormat timeFormat = AbstractCalendarRenderer.createTimeFormatter(tz, loc);
    DateFormat dateFormat = AbstractCalendarRenderer.createDateShortFormatter(tz, loc);
    DateFormat dateTimeFormat = AbstractCalendarRenderer.createDateTimeShortFormatter(tz, loc);

    // render the grid with its all day, multi-day, timed and duration activities
    _renderMonthGrid(context, rc, component, client, bean, rw, loc, activeCal, range,
                     daysOfWeekList, tz, model, timeFormat, dateFormat, dateTimeFormat,
                     activityStylesMap, todayInRange, today);
    
    rw.endElement("div");  // end of month view
  }
  
  /**
   * @return null if the activity neither continues from nor into another week,
   * otherwise the formatted week of year of the week start.
   */
  @Override
  protected String getAllDayMultiDayActivitySubIdSuffix(
    FacesBean bean,
    Calendar startOfWeekCal,
    boolean hasPrevious,
    boolean hasNext) 
  {
    String result = null;
    // Only an activity split across weeks needs a suffix. The week-of-year of the week start keeps
    // the ids of each week's segment distinct.
    if (hasPrevious || hasNext)
    {
      // Uses the default-locale NumberFormat, not the request locale.
      NumberFormat nf = NumberFormat.getInstance();
      result = nf.format(startOfWeekCal.get(Calendar.WEEK_OF_YEAR));
    }
    return result;
  }
   
  
  @Override
  protected float getActivityPositionTop(
    int     row,
    float   allDayActivityHeight)
  {
    // compute the "top" position of subsequent rows as below:
    // 
    //       +--------------------------+----+----------------------------+
    //       |                          |    |                            |
    //       | Day header               | hs |   Top-height from header   |
    //       |                          |    |                            |
    //       +--------------------------+----+----------------------------+
    //       |                                                            |
    //       | allDayActHt+hs (activity in row 1)                         |
    //       +------------------------------------------------------------+
    //       |                                                            |
    //  row  | allDayActHt+hs (activity in row 2)                         |
    //       +------------------------------------------------------------+
    //       .                                                            .
    //       .                                                            .
    // 
    // each row takes the activity height plus the activity spacing
    float vspace = _getActivitySpacing(_CALENDAR_MONTH_ALL_DAY_STYLES);
    // This is the header offset plus one spacing, plus row times (activity height plus spacing).
    // For example, with header 1.9, spacing 0.1 and height 1.5, row 2 gives 1.9 + 0.1 + 3.2 =
    // 5.2em.
    return getHeightFromSelector(_CALENDAR_MONTH_CELL_HEADER_STYLES,
                                 _TOP_HEIGHT_FROM_HEADER) +
           vspace +
           ((allDayActivityHeight + vspace) * row);
  }
  
  /**
   * Template method for rendering header icons for all day/multiday activity.
   * 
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
    // month view renders no header icons
  }
  
  /** 
   * Returns the skin selector name to be used for the time text customizer.
   */
  @Override
  protected String getActivityTimeTextCustomizerKey(FacesContext context, 
                                                    RenderingContext rc, 
                                                    FacesBean bean, 
                                                    CalendarActivity activity)
  {
    // for month view, use a different key than the one for grids
    return (CalendarActivity.TimeType.DURATION.equals(activity.getTimeType())) ? 
           "af|calendar::activity-duration-text:month" :
           "af|calendar::activity-time-text:month";
  }
  
  @Override
  protected String getAllDayMultiDayActivityPrevToolTipCustomizerKey(
                                          FacesContext context, 
                                          RenderingContext rc, 
                                          FacesBean bean, 
                                          CalendarActivity activity)
  {
    // for the month view, use a different key than the one for grids
    boolean isAllDay = CalendarActivity.TimeType.ALLDAY.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());
    // Anything that is neither all-day nor duration counts as multi-day here.
    return ((!isAllDay) && (!isDuration)) ? 
           "af|calendar::multi-day-activity-prev:month" :
           "af|calendar::all-day-activity-prev:month";
  }
  
  @Override
  protected String getAllDayMultiDayActivityNextToolTipCustomizerKey(
                                          FacesContext context, 
                                          RenderingContext rc, 
                                          FacesBean bean, 
                                          CalendarActivity activity)
  {
    // for the month view, use a different key than the one for grids
    boolean isAllDay = CalendarActivity.TimeType.ALLDAY.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());
    // Same classification as the previous-tooltip key: all-day and duration activities share the
    // all-day key.
    return ((!isAllDay) && (!isDuration)) ? 
           "af|calendar::multi-day-activity-next:month" :
           "af|calendar::all-day-activity-next:month";
  }

  /**
   * Render the main grid for the Month View
   */
  private void _renderMonthGrid(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean,
    ResponseWriter      rw,
    Locale              loc,
    Calendar            activeDate,
    DateRenderUtils.GridDateRange       range,
    List<Integer>       daysOfWeekList,
    TimeZone            tz,
    CalendarModel       model,
    DateFormat          timeFormat,
    DateFormat          dateFormat,
    DateFormat          dateTimeFormat,
    Map                 activityStylesMap,
    boolean             todayInRange,
    Calendar            today
    ) throws IOException
  {
    Calendar gridStartDate  = range.getGridStartDate();
    CalendarRenderer.DateRange actRange = CalendarRenderer.getMonthActivitiesDateRange(range);
    
    // The month view keeps the model's order instead of sorting by tag. It clubs multi-day and
    // duration activities with the all-day ones, but not short durations, so only timed activities
    // go to the per-day lists.
    boolean sortByTag = false;
    // club multi-day activities and duration activities together with all day activities
    boolean clubMultiDayDurationWithAllDay = true;
    boolean clubShortDurationWithAllDay = false;
    
    // figure out all the day and multi-day activities
    AbstractCalendarRenderer.OrganizedActivities activities = 
          getOrganizedActivities(component, bean, model, tz, loc, 
                                 actRange.startDate, actRange.endDate, sortByTag, 
                                 clubMultiDayDurationWithAllDay, clubShortDurationWithAllDay);
    
    // declare the overflow link styles as client style classes
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)getRichRenderingContext(rc);
    // The overflow link styles are registered as client style classes so that the client script
    // can resolve them. The overflow links are created on the client, so they are not rendered
    // here.
    rrc.addClientStyleClass("af|calendar::month-overflow-link-wrapper");
    rrc.addClientStyleClass("af|calendar::month-overflow-link");
     
    // make the all day activity height available on the client as a skin property
    rrc.addClientSkinProperty("af|calendar-tr-month-all-day-activity-height", rc.getSkin().getProperty("af|calendar-tr-month-all-day-activity-height"));

    // begin the month grid container - the id is used for client side event handling
    rw.startElement("div", null);
    
    // create the sub id for the grid
    String clientId = getClientId(context, component, client);
    // Later activity ids and the mh header ids are built from the same clientId, and the client
    // finds the grid by this sub-id.
    rw.writeAttribute("id", createSubId(clientId, _CAL_MONTH_GRID_ID), null);
    enableTabStop(rw, false); //similar to rest of the calendar views
   
    // more link text from the date customizer
    DateCustomizer dateCustomizer = getDateCustomizer(bean);
    if (dateCustomizer != null)
    {
      String moreLinkText = dateCustomizer.format(activeDate.getTime(),
                                                  "af|calendar::month-overflow-link",
                                                  loc, tz);
      // A null or empty customizer text writes no attribute, which leaves the client's default
      // link text in place.
      if ((moreLinkText != null) && (moreLinkText.length() != 0))
      {
        rw.writeAttribute(_MONTH_MORE_LINK_TEXT, moreLinkText, null);
      }
    }

    // the printable page needs no position offset
    boolean isPrintable = RichRenderUtils.isPrintablePage(rc);
    if (!isPrintable)
    {
      // take into account the header row
      float headerTop = getHeightFromSelector(
      	Arrays.asList("af|calendar::month-header-row"),
      	_MONTH_HEADER_ROW_HEIGHT);
      // The grid is shifted down by the header row height in em. The skin value is used when
      // present, otherwise 1.8.
      rw.writeAttribute("style", "top:" + headerTop + "em;", null);
    }
    
    RichRenderer.renderStyleClass(context, rc, "af|calendar::month-grid");
    
    // calculate percentage height of each cell
    int numWeeks = range.getNumWeeksInRange();
    int numDaysInWeek = daysOfWeekList.size();
    // Every week row gets an equal share of the grid height. For example, 5 weeks gives 20% and 6
    // weeks gives about 16.67%.
    float weekCellHeight = 100f/numWeeks;
   
    // divide 100 by number of days in the week
    float cellWidthInPct = 100f/numDaysInWeek;

    float allDayActivityHeight = getHeightFromSelector(_CALENDAR_MONTH_ALL_DAY_STYLES, 
                                                       _FALLBACK_ALL_DAY_ACTIVITY_HEIGHT);

    Calendar theDateAsCal = (Calendar) gridStartDate.clone();
    int theDayOfMonth  = theDateAsCal.get(Calendar.DAY_OF_MONTH);

    int dayOfWeekIndex = 0;
    Comparator<Calendar> todayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
    boolean foundToday = false;
    boolean isToday = false;
    boolean hasHoverFacet = hasHoverFacet(component);
    boolean allowResize = hasActivityDurationChangeListener(component);
    boolean allowDrag   = hasDragSource(component);
    int calendarRow = 0;

    // this is to help reduce the number of allocations (must reset the time when used)
    Calendar activityStartCal = Calendar.getInstance(tz, loc);
    Calendar activityEndCal = Calendar.getInstance(tz, loc);
    
    // a simple wrapper which hands out the activities week by week and day by day
    CalendarMonthActivitiesWrapper monthActivities = new CalendarMonthActivitiesWrapper(activities.getAllDayMultiDayActivities(),
                                                                                        activities.getNonAllDayActivities());

    // Stays true for the whole grid, because the rendering helpers return the updated flag but
    // this method discards it.
    boolean makeActiveDescendant = true;
    
    // for the printable page only
    float rowTop = 0;
 
    // if the grid starts in the previous month, begin the first week
    // and render the days of the previous month
    if ((gridStartDate.get(Calendar.MONTH) != activeDate.get(Calendar.MONTH)) &&
        (theDayOfMonth <= range.getLastMonthEndDate().intValue()))
    {
      // calendarRow is post-incremented, so each week row gets the next index for its top offset
      // of weekCellHeight * row percent.
      _beginMonthRow(context, rc, rw, weekCellHeight, calendarRow++, isPrintable);
      
      // get/render the all day and multiday activities for the days for this week
      List<CalendarActivity> allDayMultiDayActivitiesForWeek = monthActivities.getAllDayMultiDayActivitiesForWeek(theDateAsCal, numDaysInWeek, tz);
      // A new map is created for each week because the layout states hold rows and positions that
      // are only valid within that week.
      Map<CalendarActivity, AbstractCalendarRenderer.ActivityLayoutState> activityStateMapForWeek = new ConcurrentHashMap<CalendarActivity, AbstractCalendarRenderer.ActivityLayoutState>();
      // get the max row for each day (factor in any proxys needed to be drawn)
      int[] rowPerDay =  __computeActivityStateMap(allDayMultiDayActivitiesForWeek, 
                                                   activityStateMapForWeek, theDateAsCal, 
                                                   numDaysInWeek, tz, loc, 
                                                   this.getAllDayActivityOrder(bean));
      // printable case, set the height from here.
      if (isPrintable)
      {
        float rowHeight = _getPrintableRowHeight(tz, numDaysInWeek, allDayActivityHeight, theDateAsCal, monthActivities, rowPerDay);
        rw.writeAttribute("style", "height:" + rowHeight + "em; top:" + rowTop + "em;", null);
        rowTop += rowHeight;
      }

      // The whole week's activities are rendered before the day cells of that week. The cells
      // follow as siblings inside the same row div.
      _renderActivitiesPerDayForWeek(bean, context, rc, component, rw, 
                                     activityStartCal, activityEndCal,
                                     theDateAsCal, 
                                     numDaysInWeek, 
                                     tz, 
                                     loc, 
                                     monthActivities, 
                                     clientId,
                                     timeFormat, 
                                     dateFormat, 
                                     dateTimeFormat,
                                     cellWidthInPct, 
                                     allDayActivityHeight,  
                                     activityStylesMap,
                                     allowResize,
                                     allowDrag,
                                     hasHoverFacet,
                                     makeActiveDescendant,
                                     allDayMultiDayActivitiesForWeek,
                                     activityStateMapForWeek,
                                     rowPerDay);
      
      // Restarts the counter from the grid's first day, after the condition above used it only as
      // a check.
      theDayOfMonth  = gridStartDate.get(Calendar.DAY_OF_MONTH);
   
      // render the cells of the previous month
      while (theDayOfMonth <= range.getLastMonthEndDate().intValue())
      {
        isToday = false;  // default value
        if (!foundToday && todayInRange)
        {
          // compare at midnight for today
          isToday = todayCompare.compare(theDateAsCal, today) == 0;
          if (isToday)
          {
            // avoid further recomputing of the isToday flag
            foundToday = true;
          }
        }

        _renderMonthCell(context, bean, rc, component, rw,
                         theDateAsCal, tz, loc, cellWidthInPct,
                         dayOfWeekIndex * cellWidthInPct, isToday,
                         true,   // prev month true
                         false,  // next month false
                         false,
                         dateCustomizer);
                         
        theDayOfMonth++;
        dayOfWeekIndex++;
        theDateAsCal.add(Calendar.DAY_OF_MONTH, 1);
      }
      // The day-of-month counter continues at 1 because the active month always follows the last
      // previous-month day. dayOfWeekIndex keeps its value so that the active month's first day
      // lands in the right column.
      theDayOfMonth = 1; // first day of the active month
    }

    // render the active month days
    int thisMonthEndDate = range.getThisMonthEndDate();
    // dayOfWeekIndex wraps at numDaysInWeek. When it is 0, a row is opened and that week's
    // activities are rendered before its first cell.
    while (theDayOfMonth  <= thisMonthEndDate)
    {
      if (dayOfWeekIndex == numDaysInWeek)
      {
        // restart on new week
        dayOfWeekIndex = 0;
      }

      if (dayOfWeekIndex == 0)
      {
        // start the week, and render the all day and multi-day activities for this week
        _beginMonthRow(context, rc, rw, weekCellHeight, calendarRow++, isPrintable);
        
         // get/render the all day and multiday activities for the days for this week
        List<CalendarActivity> allDayMultiDayActivitiesForWeek = monthActivities.getAllDayMultiDayActivitiesForWeek(theDateAsCal, numDaysInWeek, tz);
        Map<CalendarActivity, AbstractCalendarRenderer.ActivityLayoutState> activityStateMapForWeek = new ConcurrentHashMap<CalendarActivity, AbstractCalendarRenderer.ActivityLayoutState>();
        // get the max row for each day (factor in any proxys needed to be drawn)
        int[] rowPerDay =  __computeActivityStateMap(allDayMultiDayActivitiesForWeek, 
                                                     activityStateMapForWeek, theDateAsCal, 
                                                     numDaysInWeek, tz, loc, 
                                                     this.getAllDayActivityOrder(bean));

        // printable case, set the height from here.
        if (isPrintable)
        {
          float rowHeight = _getPrintableRowHeight(tz, numDaysInWeek, allDayActivityHeight, theDateAsCal, monthActivities, rowPerDay);
          rw.writeAttribute("style", "height:" + rowHeight + "em; top:" + rowTop + "em;", null);
          rowTop += rowHeight;
        }          

        _renderActivitiesPerDayForWeek(bean, context, rc, component, rw, 
                                       activityStartCal, activityEndCal,
                                       theDateAsCal, 
                                       numDaysInWeek, 
                                       tz, 
                                       loc, 
                                       monthActivities, 
                                       clientId,
                                       timeFormat, 
                                       dateFormat, 
                                       dateTimeFormat,
                                       cellWidthInPct, 
                                       allDayActivityHeight,  
                                       activityStylesMap,
                                       allowResize,
                                       allowDrag,
                                       hasHoverFacet,
                                       makeActiveDescendant,
                                       allDayMultiDayActivitiesForWeek,
                                       activityStateMapForWeek,
                                       rowPerDay);
      } // end of dayOfWeekIndex == 0 if
     
      isToday = false;  // default value
      if (!foundToday && todayInRange)
      {
        // compare at midnight for today
        isToday = todayCompare.compare(theDateAsCal, today) == 0;
        if (isToday)
        {
          // avoid further recomputing of the isToday flag
          foundToday = true;
        }
      }
      
      // Uses the time-ignoring comparator, so activeDate matches whatever time of day it carries.
      boolean isActive = todayCompare.compare(theDateAsCal, activeDate) == 0;

      _renderMonthCell(context, bean, rc, component, rw, theDateAsCal, tz, loc,
                       cellWidthInPct, dayOfWeekIndex * cellWidthInPct, isToday,
                       false,   // prev month false
                       false,   // next month false
                       isActive,
                       dateCustomizer);

      // The row closes after the last column. A week that ends in the next month is closed by the
      // trailing loop instead.
      if (dayOfWeekIndex == (numDaysInWeek - 1))
      {
        _endMonthRow(rw);
      }
      theDayOfMonth++;
      dayOfWeekIndex++;
      theDateAsCal.add(Calendar.DAY_OF_MONTH, 1);
    } // end of render the active month days

    // Next-month cells are numbered from 1 again. Only dayOfWeekIndex controls how many of them
    // are rendered.
    theDayOfMonth = 1; // reset counters
   
    // render remaining cells in this row from next month
    while (dayOfWeekIndex < numDaysInWeek)
    {
      isToday = false;  // default value
      if (!foundToday && todayInRange)
      {
        // compare at midnight for today
        isToday = todayCompare.compare(theDateAsCal, today) == 0;
        if (isToday)
        {
          // avoid further recomputing of the isToday flag
          foundToday = true;
        }
      }

      _renderMonthCell(context, bean, rc, component, rw, theDateAsCal, tz, loc,
                       cellWidthInPct, dayOfWeekIndex * cellWidthInPct, isToday,
                       false,   // prev month false
                       true,    // next month true
                       false,
                       dateCustomizer);

      if (dayOfWeekIndex == (numDaysInWeek - 1))
      {
        _endMonthRow(rw);
      }

      theDayOfMonth++;
      dayOfWeekIndex++;
      theDateAsCal.add(Calendar.DAY_OF_MONTH, 1);
    } // end remaining days
    rw.endElement("div");
  }
  
  /*
   * For the printable page, the height of the row must be known before
   * rendering any activities, so find the day with the most activities.
   */
  private float _getPrintableRowHeight(TimeZone tz, int numDaysInWeek, float allDayActivityHeight, Calendar theDateAsCal, CalendarMonthActivitiesWrapper monthActivities, int[] rowPerDay)
  {
    Map<Integer, Integer> timedActivitiesForWeek = monthActivities.getTimedActivitiesCountForEachWeekDay(theDateAsCal, numDaysInWeek, tz);
    
    int dayActivities  = 0;
    int maxDayActivities = 0;
    int timeActivities = 0;
    int maxTimeActivities = 0;
    
    // determine the cell with the most "all-day" and "time" activities
    for (int weekDayIndex = 0; weekDayIndex < numDaysInWeek; weekDayIndex++)
    {
      // rowPerDay already includes the proxy rows needed for multi-day activities that pass
      // through this day.
      dayActivities = rowPerDay[weekDayIndex];
      // Unboxing is safe here because every index below numDaysInWeek is seeded with 0.
      timeActivities = timedActivitiesForWeek.get(weekDayIndex);
      // Keeps the day with the largest combined count. On a tie, the earlier day wins, and its
      // split between all-day and timed counts decides the height.
      if ((dayActivities + timeActivities) > (maxDayActivities + maxTimeActivities))
      {
        maxDayActivities = dayActivities;
        maxTimeActivities = timeActivities;
      }
    }

    float dayActivityVertSpace = _getActivitySpacing(_CALENDAR_MONTH_ALL_DAY_STYLES);
    // Start by getting the Cell Header
    float cellHeaderHeight = getHeightFromSelector(_CALENDAR_MONTH_CELL_HEADER_STYLES, _TOP_HEIGHT_FROM_HEADER);
    float rowHeight;
    // no activities at all, give suitable amt of height
    if (maxDayActivities == 0 && maxTimeActivities == 0)
    {
      // An empty week still gets space for two all-day rows. For example, with defaults 1.9 + 2 *
      // (1.5 + 0.1) = 5.1em.
      rowHeight = cellHeaderHeight + (2 * (allDayActivityHeight + dayActivityVertSpace));
    }
    else
    {
      // Add all-day height
      float dayActivitiesTotalHeight  = (allDayActivityHeight + dayActivityVertSpace) * (maxDayActivities + 1);
      // Add time height
      float timedActivityVertSpace = _getActivitySpacing(Arrays.asList("af|calendar::month-time-activity"));
      // The timed height falls back to the all-day default of 1.5em when the skin gives no value.
      float timedActivityHeight = getHeightFromSelector(Arrays.asList("af|calendar::month-time-activity"), _FALLBACK_ALL_DAY_ACTIVITY_HEIGHT);
      float timedActivitiesTotalHeight = (timedActivityHeight + timedActivityVertSpace) * maxTimeActivities;
      rowHeight = cellHeaderHeight + dayActivitiesTotalHeight + timedActivitiesTotalHeight;
    }
    return rowHeight;
  }

  /**
   * begins the outer div for a week
   */
  private void _beginMonthRow(
    FacesContext context, RenderingContext rc,
    ResponseWriter rw,
    float cellHeightInPct,
    int calendarRow,
    boolean isPrintable
    ) throws IOException
  {
    // begin
    rw.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc, "af|calendar::month-grid-row");
    if (!isPrintable)
    {
      // The row height is given as a percentage, with the top at row times height. For example,
      // row 2 of 5 sits at top 40%.
      rw.writeAttribute("style",
                        "height:" + cellHeightInPct + "%; top:" + cellHeightInPct * calendarRow + "%;", null);
    }
    // marks the div as a month row for the client
    rw.writeAttribute(_MONTH_ROW_ATTR, "t", null);
  }

  /**
   * end the outer div for the week
   */
  private void _endMonthRow(
    ResponseWriter rw
    ) throws IOException
  {
    rw.endElement("div");
  }

  private void _renderMonthCell(
    FacesContext        context,
    FacesBean           bean,
    RenderingContext    rc,
    UIComponent         component,
    ResponseWriter      rw,
    Calendar            theDateAsCal,
    TimeZone            tz,
    Locale              locale,
    float               widthInPct,
    float               leftInPct,
    boolean             isToday,
    boolean             isPrevMonth,
    boolean             isNextMonth,
    boolean             isActive,
    DateCustomizer      dateCustomizer
    ) throws IOException
  {
    // The date expression is set for this cell while the cell renders and cleared at the end, so
    // every call must reach clearDateEL.
    AbstractCalendarRenderer.__setDateEL(context, component, theDateAsCal, "month");
    List<String> styles = _getMonthCellStyles(isToday, isPrevMonth, isNextMonth, isActive);

    rw.startElement("div", null);
    RichRenderer.renderStyleClasses(context, rc, styles);
    // indicate that this is a grid "day" cell 
    // so that the client code can parse it
    writeDomDayCellAttribute(rw, theDateAsCal.getTime(), tz);

    // set left or right percentage position
    StringBuffer sb = new StringBuffer();
    // In right-to-left layouts the same offset is applied from the right, so the columns run in
    // mirrored order.
    sb.append(rc.isRightToLeft() ? "right: " : "left: ");
    sb.append(leftInPct);
    sb.append("%;");
    // set the width
    sb.append("width:");
    sb.append(widthInPct);
    sb.append("%;");
  
    if (dateCustomizer != null)
    {
      String monthCellStyle = dateCustomizer.getInlineStyle(
        theDateAsCal.getTime(), "af|calendar::month-grid-cell", locale, tz);
      if (monthCellStyle != null)
      {
        // The customizer style is appended after the position and width, so it can override them.
        sb.append(monthCellStyle);
      }
    }

    rw.writeAttribute("style", sb.toString(), null);

    // add the cell grid day header
    rw.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc, "af|calendar::month-grid-cell-header");
    enableTabStop(rw, false); //similar to rest of the calendar views
    
    if (dateCustomizer != null)
    {
      // render the customizer's misc text and the day header stamp
      renderHeaderMiscText(context, rc, rw, dateCustomizer, theDateAsCal, locale, tz, false,
                           "af|calendar::month-grid-cell-header-misc",
                           "af|calendar::month-grid-cell-header-misc");
      renderDayHeaderStamp(context, rc, component, rw, theDateAsCal, "af|calendar::month-grid-cell-date-header");
    }    

    // check if the date customizer has an override date; an empty string hides the day link
    String dateString = null;
    if (dateCustomizer != null)
    {
      dateString =
         dateCustomizer.format(
          theDateAsCal.getTime(),
          "af|calendar::month-grid-cell-header-day-link",
          locale,
          tz);
    }
    // An empty customizer string suppresses the day link. A null value falls back to the numeric
    // day of month.
    if (!("".equals(dateString)))
    {
      rw.startElement("a", null);
      rw.writeAttribute("href", "#", null);
      enableTabStop(rw, false); //similar to rest of the calendar views
      rw.writeAttribute("data-action", "return false", null);
      
      RichRenderer.renderStyleClass(context, rc, "af|calendar::month-grid-cell-header-day-link");
      writeDomDayAttribute(rw, theDateAsCal.getTime(), tz);
      
      String clientId = component.getClientId();
      String monthHeaderSubId = createSubId(clientId, "mh");     
      // aria-describedby points at the matching weekday header span, whose id is built the same
      // way from the mh sub-id and DAY_OF_WEEK.
      String dowHeaderSubId = createSubId(monthHeaderSubId, theDateAsCal.get(Calendar.DAY_OF_WEEK) + "");     
      rw.writeAttribute("aria-describedby", dowHeaderSubId, null);

      
      if (dateString == null)
      {
        int theDayOfMonth = theDateAsCal.get(Calendar.DAY_OF_MONTH);
        rw.writeText(theDayOfMonth, null);
      }
      else
      {
        rw.writeText(dateString, null);
      }
      rw.endElement("a");
    }

    // insert &nbsp here so that the header is never empty
    rw.writeText(XhtmlConstants.NBSP_STRING, null);

    rw.endElement("div");

    rw.endElement("div");
    clearDateEL(context, bean);

  }

  /**
   * Render the header row with the days of the week.
   */
  private void _renderMonthHeader(
    FacesContext        context, RenderingContext    rc,UIComponent         component,
    ClientComponent     client,
    ResponseWriter      rw,
    Locale              loc,
    List<Integer>       daysOfWeekList,
    boolean             todayInRange,
    Calendar            today
    ) throws IOException
  {
    // -1 never equals a DAY_OF_WEEK value, so no header is highlighted when today lies outside the
    // grid.
    int todayDayOfWeek = -1;
    if (todayInRange)
    {
      todayDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
    }

    rw.startElement("div", null);

    RichRenderer.renderStyleClass(context, rc, "af|calendar::month-header-row");
    // create the sub id for the header row
    String clientId = getClientId(context, component, client);
    rw.writeAttribute("id", createSubId(clientId, _CAL_MONTH_HEADER_ID), null);

    // get the weekday display names
    String[] weekHeaderDisplay = DateRenderUtils.getDaysOfWeekDisplayArr(loc);
    
    Iterator<Integer> daysOfWeek = daysOfWeekList.iterator();
    float headerWidth = 100f/daysOfWeekList.size();

    StringBuffer headerStyle = new StringBuffer();
    // set the width
    headerStyle.append("width:");
    headerStyle.append(headerWidth);
    headerStyle.append("%;");
    headerStyle.append(rc.isRightToLeft() ? "right: " : "left: ");
    // Marks where the variable offset begins. Each span truncates back to this point and appends
    // its own offset, reusing the fixed width prefix.
    int leftIndx = headerStyle.length();

    int daysPrinted = 0;
    while (daysOfWeek.hasNext())
    {
      int day = daysOfWeek.next();
      rw.startElement("span", null);
      headerStyle.delete(leftIndx, headerStyle.length());
      headerStyle.append(daysPrinted * headerWidth);
      headerStyle.append("%;");
      rw.writeAttribute("style", headerStyle.toString(), null);
      
      String monthHeaderSubId = createSubId(clientId, "mh");     
      String dowHeaderSubId = createSubId(monthHeaderSubId, day + "");     
      rw.writeAttribute("id", dowHeaderSubId, null);
      
      if (todayDayOfWeek == day)
      {
        // highlight header day of week for today
        RichRenderer.renderStyleClasses(context, rc, _CALENDAR_MONTH_HEADER_TODAY_STYLES);
      }
      else
      {
        RichRenderer.renderStyleClass(context, rc, "af|calendar::month-header-cell");
      }

      // weekHeaderDisplay is indexed directly by the Calendar DAY_OF_WEEK value from 1 to 7, so
      // the array has to be laid out for that indexing.
      rw.writeText(weekHeaderDisplay[day], null);
      rw.endElement("span");
      daysPrinted++;
    }
    rw.endElement("div");
  }

  /** 
   * Render the timed and duration activities of one day.
   * @return the updated makeActiveDescendant flag
   */
  private boolean _renderTimedAndDurationActivitiesForDay(
    FacesContext        context,
    RenderingContext    rc,
    FacesBean           bean,
    ResponseWriter      rw,
    TimeZone            tz,
    Locale              locale,
    String              clientId,
    DateFormat          timeFormat,
    Calendar            currentCal,
    List<CalendarActivity> activities,
    Map                 activityStylesMap,
    float               cellWidthInPct,
    float               allDayActivityHeight,
    int                 rowNum,             // the row on which the timed activities start
    int                 dayIndex,
    boolean             makeActiveDescendant
    ) throws IOException
  {
    Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
    
    rw.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc, "af|calendar::month-time-activity-wrapper");
    rw.writeAttribute(_CAL_TIMED_ACTIVITY_WRAPPER, "true", null);
    // Records the day column index so the client can tell which day's wrapper this is.
    rw.writeAttribute("arc",  dayIndex, null);
   
    // place the timed activities below the all-day/multi-day activities
    float positionTop = getActivityPositionTop(rowNum, allDayActivityHeight);
    String topString = String.valueOf(positionTop);

    // set left or right position
    String leftString = String.valueOf((cellWidthInPct*dayIndex));
    String widthString = String.valueOf(cellWidthInPct);
    StringBuilder positionBuilder = new StringBuilder();
    positionBuilder.append("top:").append(topString).append("em;");
    String leftOrRight = rc.isRightToLeft() ? "right:" : "left:";
    positionBuilder.append(leftOrRight).append(leftString).append("%;");
    positionBuilder.append("width:").append(widthString).append("%;");
    rw.writeAttribute("style", positionBuilder.toString(), null);
    
    for (CalendarActivity activity : activities)
    {
      // write each activity as a div
      rw.startElement("div", null);
      InstanceStyles instanceStyles = this.getInstanceStylesFromActivity(activity, activityStylesMap);
      List<String> styleClasses = null;
      if (instanceStyles != null && instanceStyles.getStyleClasses() != null)
      {
        styleClasses = Arrays.asList(instanceStyles.getStyleClasses());
      }
  
      if (styleClasses != null)
      {
        renderStyleAndStateClasses(context, rc, rw,
                                   styleClasses,
                                   Arrays.asList("af|calendar::month-time-activity"));
      }
      else     
      {
        renderStyleClass(context, rc, "af|calendar::month-time-activity");
        renderInstanceStyle(rw, instanceStyles,"af|calendar::month-time-activity"); 
      }
      
      // write attributes indicating this is an activity with its row number
      rw.writeAttribute("_adfAct", "true", null); 
      // Each timed activity gets the next row number after the all-day rows. rowNum is
      // post-incremented per activity.
      rw.writeAttribute( _CAL_ACTIVITY_ROW, rowNum++, null);

      Calendar startCal = Calendar.getInstance(tz, locale);
      Date startTime = activity.getStartDate(tz);
      startCal.setTime(startTime);
      // Activities are usually continued from an earlier day, but they can also be earlier
      // activities shown on the first day of the grid.
      boolean isFromPrevDay = dayCompare.compare(startCal, currentCal) != 0;
      String suffix = null;
      if (isFromPrevDay)
      {
        // differentiate activities continued from a previous day
        suffix = "2";
      }

      rw.writeAttribute("id", getActivitySubId(activity, clientId, suffix), null);
      
      rw.writeAttribute("role", "link", null);
      // only the first activity gets tabindex 0
      rw.writeAttribute("tabindex", makeActiveDescendant ? 0 : -1, null);
      // Once any activity has been rendered, all later ones in this render get tabindex -1.
      makeActiveDescendant = false;
      
      String timeString = null;
      DateCustomizer dateCustomizer = getDateCustomizer(bean);
      if (CalendarActivity.TimeType.TIME.equals(activity.getTimeType()))
      {
        if (isFromPrevDay)
        {
          // for activities from a previous date, format the current cell date
          if (dateCustomizer != null)
          {
            timeString = dateCustomizer.format(currentCal.getTime(), 
                                               getActivityTimeTextCustomizerKey(context, rc, bean, activity), 
                                               locale, 
                                               tz);
          }
          if (timeString == null)
          {
            // A continued timed activity shows the current cell's date, which is midnight. Its
            // original start time is not shown on later days.
            timeString = timeFormat.format(currentCal.getTime());
          }
        }
        else
        {
          // normal case, use the actual start date of the activity
          if (dateCustomizer != null)
          {
            timeString = dateCustomizer.format(startTime, 
                                               getActivityTimeTextCustomizerKey(context, rc, bean, activity), 
                                               locale, 
                                               tz);
          }
          if (timeString == null)
          {
            timeString = timeFormat.format(startTime);
          }
        }
      }
      else
      {
        // the duration is computed relative to the current cell date
        long durationMillis = Math.max(0, activity.getDuration(currentCal.getTime(), tz));
        if (dateCustomizer != null)
        {
          timeString = dateCustomizer.format(getActivityDurationAsCalendar(durationMillis, tz, locale).getTime(), getActivityTimeTextCustomizerKey(context, rc, bean, activity), locale, tz);
        }
        if (timeString == null)
        {
          // return the durationString
          timeString = formatDurationString(durationMillis, rc);
        }
      }
      // build up the activity text
      StringBuilder timeAndTitle = new StringBuilder();
      timeAndTitle.append(timeString);
      timeAndTitle.append(" ");
      timeAndTitle.append(activity.getTitle());

      rw.startElement("span", null);
      // The time and title are always written left to right, whatever the page direction.
      rw.writeAttribute("dir", "ltr" , null);              
      rw.writeText(timeAndTitle.toString(), null);
      rw.endElement("span");
      rw.endElement("div");            // activity
    } // activity iteration
    
    rw.endElement("div");            // the wrapper
    return makeActiveDescendant;
  }

  /**
   * Return correct classes for day cell.
   */
  private List<String> _getMonthCellStyles(boolean isToday, 
                                           boolean isPrevMonth, 
                                           boolean isNextMonth, 
                                           boolean isActiveDay)
  {
    List<String> styles;
    if (isPrevMonth)
    {
      styles = isToday ?
        _CALENDAR_MONTH_GRID_PREV_AND_TODAY_STYLES :
           _CALENDAR_MONTH_GRID_PREV_STYLES;
    }
    else if (isNextMonth)
    {
      styles = isToday ?
        _CALENDAR_MONTH_GRID_NEXT_AND_TODAY_STYLES :
           _CALENDAR_MONTH_GRID_NEXT_STYLES;
    }
    else
    {
      if (isActiveDay)
      {
        styles = 
          isToday ? 
          _CALENDAR_MONTH_GRID_TODAY_ACTIVE_STYLES :
          _CALENDAR_MONTH_GRID_ACTIVE_STYLES;
      }
      else
      {
        styles = 
          isToday ? 
          _CALENDAR_MONTH_GRID_TODAY_STYLES :
          _CALENDAR_MONTH_GRID_REGULAR_STYLES;
      }
    }
    return styles;
  }
  
  /**
   * Render all the activities for each day of the week.
   */
  private boolean _renderActivitiesPerDayForWeek(FacesBean          bean,
                                                 FacesContext       context,
                                                 RenderingContext   rc,
                                                 UIComponent        component,
                                                 ResponseWriter     rw,
                                                 Calendar           activityStartCal,  // references reused during the iteration
                                                 Calendar           activityEndCal, 
                                                 Calendar           startWeekCal,
                                                 int                numDaysInWeek,
                                                 TimeZone           tz,
                                                 Locale             locale,
                                                 CalendarMonthActivitiesWrapper monthActivities,
                                                 String             clientId,
                                                 DateFormat         timeFormat,
                                                 DateFormat         dateFormat,
                                                 DateFormat         dateTimeFormat,
                                                 float              cellWidthInPct,
                                                 float              allDayActivityHeight,
                                                 Map                activityStylesMap,
                                                 boolean            allowResize,
                                                 boolean            allowDrag,
                                                 boolean            hasHoverFacet,
                                                 boolean            makeActiveDescendant,
                                                 List<CalendarActivity>  allDayMultiDayActivitiesForWeek, // activities that start in or carry over into this week
                                                 Map<CalendarActivity, ActivityLayoutState> activityStateMapForWeek, // layout state of each activity relative to the week
                                                 int[]              rowPerDay   // each position in this array is a day of week.
                                                )throws IOException
  {
    // The week start is cloned so that advancing through the days does not move the caller's grid
    // cursor theDateAsCal.
    Calendar currentCal  = (Calendar) startWeekCal.clone();
    int allDayIndex = 0;
    
    for (int dayIndex = 0; dayIndex < numDaysInWeek; dayIndex++)
    {
      int row = rowPerDay[dayIndex];
  
      // render the all day and multi-day activities before the timed ones
      allDayIndex += 
        __getAndRenderAllDayMultiDayActivitiesForDay(context, rc, component, rw, bean, 
                                                     allDayMultiDayActivitiesForWeek, 
                                                     activityStateMapForWeek, allDayIndex, 
                                                     activityStartCal, activityEndCal, 
                                                     currentCal, tz, locale, 
                                                     cellWidthInPct, allDayActivityHeight, 
                                                     dayIndex, clientId, 
                                                     timeFormat, dateFormat, dateTimeFormat, 
                                                     activityStylesMap, 
                                                     allowResize, allowDrag, 
                                                     hasHoverFacet, 
                                                     // only the 1st is tabindex = 0
                                                     makeActiveDescendant && allDayIndex == 0);
      
      // The flag returned here carries over into the next day's all-day call. Once any timed
      // activity has taken tabindex 0, later days render only -1.
      makeActiveDescendant = _getAndRenderTimedAndDurationActivitiesForDay(context, rc, bean, rw, 
                                                 monthActivities, 
                                                 currentCal, 
                                                 tz, 
                                                 locale, 
                                                 cellWidthInPct, 
                                                 allDayActivityHeight, 
                                                 row, 
                                                 dayIndex, 
                                                 clientId, 
                                                 timeFormat, 
                                                 activityStylesMap,
                                                 makeActiveDescendant);
      
      // Advances the same clone one day per column, so currentCal always matches dayIndex relative
      // to startWeekCal.
      currentCal.add(Calendar.DAY_OF_WEEK, 1);
    } // end day of week iteration
    // The caller discards this value, so the active-descendant state does not carry from one week
    // to the next.
    return makeActiveDescendant;
  }
  
  /*
   * helper method to get the vertical space between activities
   * @param styles list of css selectors
   */
  private Float _getActivitySpacing(List<String> styles)
  {
    // getting representative single string from list of selector names
    String selectorName = RichRenderUtils.getStringFromSelectorNames(styles);
    String margin = RichRenderUtils.getPropertyFromSelector(selectorName, "margin-bottom");
    Float vspace;
    if (margin != null)
    {
      // use it, after stripping off the em unit
      int emIndex = margin.indexOf("em");
      if (emIndex != -1)
      {
        margin = margin.substring(0, emIndex);
      }      
      vspace = Float.valueOf(margin);
    }
    else
    {
      // set to default
      vspace = _FALLBACK_ACTIVITY_VSPACE_EM;
    }
    return vspace;    
  }

  /**
   * Render the timed and duration activities of the specified day.
   * 
   * @return the updated makeActiveDescendant flag
   */
  private boolean _getAndRenderTimedAndDurationActivitiesForDay(FacesContext             context,
                                                                RenderingContext         rc,
                                                                FacesBean                bean,
                                                                ResponseWriter           rw,
                                                                CalendarMonthActivitiesWrapper monthActivities,
                                                                Calendar                 currentCal, 
                                                                TimeZone                 tz,
                                                                Locale                   locale,
                                                                float                    cellWidthInPct,
                                                                float                    allDayActivityHeight,
                                                                int                      startRowForTimedActivity,
                                                                int                      dayIndex,
                                                                String                   clientId,
                                                                DateFormat               timeFormat,
                                                                Map                      activityStylesMap,
                                                                boolean                  makeActiveDescendant
                                                                ) throws IOException
  {
    Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
    List<CalendarActivity> activitiesForDay = monthActivities.getTimedActivitiesForDay(currentCal, dayCompare, tz);
    
    if (!activitiesForDay.isEmpty())
    {                       
      makeActiveDescendant = _renderTimedAndDurationActivitiesForDay(context, rc, bean, rw, 
                                               tz, locale, clientId, timeFormat, 
                                               currentCal, activitiesForDay, 
                                               activityStylesMap, 
                                               cellWidthInPct, allDayActivityHeight, 
                                               startRowForTimedActivity, dayIndex, 
                                               makeActiveDescendant);
    }    
    return makeActiveDescendant;
  }

  private boolean _isTodayInRange(DateRenderUtils.GridDateRange range, Calendar today)
  {
    Calendar gridStartDate = range.getGridStartDate();
    Calendar gridEndDate = range.getGridEndDate();

    Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
    return dayCompare.compare(gridStartDate, today) <= 0 && dayCompare.compare(gridEndDate, today) >= 0;
  }

  private static float _FALLBACK_ALL_DAY_ACTIVITY_HEIGHT = 1.5f;  // fall back value for height
  private static float _FALLBACK_ACTIVITY_VSPACE_EM = 0.1f;
  // top height from header basically includes the following parts:
  // 1. header height excluding the padding bottom of the header.
  // 2. header heading bottom margin 
  // 3. top margin of all day activities
  private static float _TOP_HEIGHT_FROM_HEADER         = 1.9f;
  private static float _MONTH_HEADER_ROW_HEIGHT        = 1.8f;
  private final static List<String> _CALENDAR_MONTH_GRID_PREV_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFPrevMonth"));
  private final static List<String> _CALENDAR_MONTH_GRID_PREV_AND_TODAY_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFPrevMonth", "p_AFToday"));
  private final static List<String> _CALENDAR_MONTH_GRID_NEXT_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFNextMonth"));
  private final static List<String> _CALENDAR_MONTH_GRID_NEXT_AND_TODAY_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFNextMonth", "p_AFToday"));
  
  private final static List<String> _CALENDAR_MONTH_GRID_REGULAR_STYLES = 
          Collections.singletonList("af|calendar::month-grid-cell");
  private final static List<String> _CALENDAR_MONTH_GRID_TODAY_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFToday"));
  private final static List<String> _CALENDAR_MONTH_HEADER_TODAY_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-header-cell", "p_AFToday"));
  private final static List<String> _CALENDAR_MONTH_CELL_HEADER_STYLES = 
          Collections.singletonList("af|calendar::month-grid-cell-header");
  private final static List<String> _CALENDAR_MONTH_CELL_HEADER_MISC_TODAY_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell-header-misc", "p_AFToday"));
  // active day styles for month view
  private final static List<String> _CALENDAR_MONTH_GRID_ACTIVE_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFActiveDay"));
  private final static List<String> _CALENDAR_MONTH_GRID_TODAY_ACTIVE_STYLES = 
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month-grid-cell", "p_AFToday", "p_AFActiveDay"));
  private final static List<String> _CALENDAR_MONTH_VIEW_STYLES =
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month", "af|calendar::view"));
  private final static List<String> _CALENDAR_MONTH_ALL_DAY_STYLES =
          Collections.unmodifiableList(
          Arrays.asList("af|calendar::month", "af|calendar::all-day-activity"));

  private static final String _CAL_MONTH_GRID_ID = "mg";
  private static final String _CAL_ACTIVITY_ROW = "arw";
  private static final String _CAL_MONTH_HEADER_ID = "mh";
  private static final String _CAL_TIMED_ACTIVITY_WRAPPER = "taw";
  private static final String _MONTH_ROW_ATTR = "_adfCalMR";

  private static final String _MONTH_MORE_LINK_TEXT = "_adfCalMLT";
  
  /**
   * Hands out activities week by week and day by day as a forward-only cursor. Each method assumes
   * the input lists are sorted by start date and that weeks and days are requested in increasing
   * order; asking for an earlier week or day again returns nothing, because the indexes have
   * already moved past it.
   */
  private static final class CalendarMonthActivitiesWrapper
  {
    CalendarMonthActivitiesWrapper(List<CalendarActivity> allDayMultiDayActivities, 
                                   List<CalendarActivity> timedActivities)
    {
      _allDayMultiDayActivities = allDayMultiDayActivities;
      _timedActivities = timedActivities;
    }
    
    /**
     * Get all the all-day activities for the week that starts at {@code startOfWeekCal}.
     * 
     * @param startOfWeekCal the beginning of the week in question
     * @param numDaysInWeek the number of days in the week in question
     * @param tz the timezone in which the week is defined
     * @return a list of CalendarActivities (otherwise returns an empty list)
     * pre condition:
     * the activities are ordered so that those of one week come before those of the next week,
     * and the weeks are requested in order.
     * note: methods in this class are order dependent.
     */
    public List<CalendarActivity> getAllDayMultiDayActivitiesForWeek(Calendar startOfWeekCal, int numDaysInWeek, TimeZone tz)
    {
      // activities carried over from earlier weeks are kept in _earlierAllDayActivities
      List<CalendarActivity> weekActivities = new ArrayList<CalendarActivity>();  
      Calendar endOfWeekCal = (Calendar) startOfWeekCal.clone(); 
      endOfWeekCal.add(Calendar.DAY_OF_MONTH, numDaysInWeek); 
      Date weekStartDate = startOfWeekCal.getTime();
      Date weekEndDate = endOfWeekCal.getTime();
      
      // previous list
      int earlierAllDayActivitiesInitialSize = _earlierAllDayActivities.size();
      
      List<CalendarActivity> removeList = new ArrayList<CalendarActivity>();

      // Only the entries present on entry are scanned. Activities appended to
      // _earlierAllDayActivities later in this call belong to the next week and are handled then.
      for (int earlierIndex = 0; earlierIndex < earlierAllDayActivitiesInitialSize; ++earlierIndex)
      {
        CalendarActivity act = _earlierAllDayActivities.get(earlierIndex);
        // An activity carried over from an earlier week can still lie outside this week's range.
        // It is then kept for its end-date check but is not added to this week's list.
        if (CalendarModel.isActivityInRange(act, tz, weekStartDate, weekEndDate))
        {
          weekActivities.add(act);
        }    
        // mark activities that end in this week so that they can be removed before the next week
        if (act.getEndDate(tz).compareTo(weekEndDate) <= 0)
        {
          removeList.add(act);
        }
      }
      
      if (!removeList.isEmpty())
      {
        _earlierAllDayActivities.removeAll(removeList);
      }

      // current week activities now
      for (int i = _allDayMultiDayIndex; i < _allDayMultiDayActivities.size(); ++i)
      {
        final CalendarActivity activity = _allDayMultiDayActivities.get(i);
        Date endDate = activity.getEndDate(tz);
        if (CalendarModel.isActivityInRange(activity, tz, weekStartDate, weekEndDate))
        {
          weekActivities.add(activity);
          // carry over into the next week
          if (endDate.after(weekEndDate))
          {
            _earlierAllDayActivities.add(activity);
          }
          ++_allDayMultiDayIndex;
        }
        else
        {
          // the remaining activities belong to later weeks
          break;
        }
      }  
      // Returns the shared immutable empty list when there is nothing for the week. Callers must
      // not add to the result.
      return weekActivities.size() > 0 ? weekActivities : Collections.EMPTY_LIST;
    }
    
    /**
     * Get the number of timed activities for each day of the week that starts at
     * {@code startOfWeekCal}.
     * 
     * @param startOfWeekCal the beginning of the week in question
     * @param numDaysInWeek the number of days in the week in question
     * @param tz the timezone in which the week is defined
     * @return a map with the day index as key and the number of timed activities
     * of that day as value. Activities carried over from the previous day are counted on the first day.
     */
    public Map<Integer, Integer> getTimedActivitiesCountForEachWeekDay(Calendar startOfWeekCal, int numDaysInWeek, TimeZone tz)
    {
      // this only counts, it does not advance the state of the wrapper
      Map<Integer, Integer> timedActivitiesPerWeekday = new HashMap<Integer, Integer>();
      
      // Every day index from 0 to numDaysInWeek-1 is seeded with 0, so callers can unbox the get()
      // result for any day without hitting a null.
      for (int dayIndex = 0; dayIndex < numDaysInWeek; ++dayIndex)
      {
        timedActivitiesPerWeekday.put(dayIndex, 0);
      }
      
      // activities carried over from the previous day count for the first day
      if (_earlierTimedActivities.size() > 0)
      {
        // Overwrites the seeded 0 for day 0 with the number of activities carried over from the
        // previous day. Any activity that starts on day 0 is added on top of this count in the
        // loop below.
        timedActivitiesPerWeekday.put(0, _earlierTimedActivities.size());
      }
      
      Calendar endOfWeekCal = (Calendar) startOfWeekCal.clone();
      endOfWeekCal.add(Calendar.DAY_OF_MONTH, numDaysInWeek);

      Calendar activityCal = (Calendar) startOfWeekCal.clone(); 
      Comparator<Calendar> dayCompare = DateRenderUtils.getCalendarIgnoreTimeComparator();
      
      for (int i = _timedActivitiesIndex;  i < _timedActivities.size(); ++i)
      {
        CalendarActivity activity = _timedActivities.get(i);
        activityCal.setTime(activity.getStartDate(tz));
        // This comparison includes the day after the week's last day, because endOfWeekCal is
        // startOfWeekCal plus numDaysInWeek days.
        if (dayCompare.compare(endOfWeekCal, activityCal) >= 0)
        {
          // The day index is derived from DAY_OF_WEEK minus 1. For example, Sunday (1) maps to 0
          // and Saturday (7) maps to 6. This only matches the grid column when the week starts on
          // Sunday. It also assumes dayIndex is a key seeded above, since otherwise the unboxing
          // of currentCount fails.
          int dayIndex = activityCal.get(Calendar.DAY_OF_WEEK) - 1;
          int currentCount = timedActivitiesPerWeekday.get(dayIndex);
          timedActivitiesPerWeekday.put(dayIndex, currentCount + 1);
        }
        else
        {
          break;
        }
      }
      return timedActivitiesPerWeekday;
    }
    
    /**
     * Get all the timed activities for this date and advance the wrapper state to the next date.
     * 
     * @param currentCal of current day
     * @param dayCompare calendar comparator ignoring the time
     * @param tz the timezone in which the week is defined
     * @return a list of activities (if not empty) for this current day.
     */
    public List<CalendarActivity> getTimedActivitiesForDay(Calendar currentCal, Comparator<Calendar> dayCompare, TimeZone tz)
    {
      // Gives the exclusive upper bound of the current day. An activity ending after this point
      // continues into the next day.
      Calendar currentCalPlusOne = (Calendar) currentCal.clone();
      currentCalPlusOne.add(Calendar.DAY_OF_YEAR, 1);
      Date currDatePlusOne = currentCalPlusOne.getTime();

      List<CalendarActivity> dayActivities = new ArrayList<CalendarActivity>();
      Calendar activityCal = (Calendar) currentCal.clone();
      
      // Activities continued from the previous day come first in the list and are consumed here,
      // so each carry-over is shown on exactly one following day.
      if (_earlierTimedActivities.size() > 0)
      {
        // add the activities carried over from the previous day
        dayActivities.addAll(_earlierTimedActivities);
        _earlierTimedActivities.clear();
      }
      
      for (int i = _timedActivitiesIndex;
           i < _timedActivities.size(); ++i)
      {
        CalendarActivity activity = _timedActivities.get(i);
        activityCal.setTime(activity.getStartDate(tz));
        // comp >= 0 also takes in activities that start on an earlier day but were not consumed
        // before. This happens, for example, when the grid starts after their start date, and such
        // activities are shown on the current day.
        int comp = dayCompare.compare(currentCal, activityCal);
        if (comp >= 0)
        {
          dayActivities.add(activity);
          ++_timedActivitiesIndex;
          activityCal.setTime(activity.getEndDate(tz));
          // A strictly later end date is carried to the next day. An activity ending exactly at
          // midnight of the next day is shown only on the current day.
          if (activity.getEndDate(tz).compareTo(currDatePlusOne) > 0)
          {
            _earlierTimedActivities.add(activity);
          }     
        }
        else
        {
          break;
        }
      }
      int numActivitiesAdded = dayActivities.size();
      
      // Returns the shared immutable empty list when nothing is found. Callers check isEmpty() and
      // must not modify the result.
      return numActivitiesAdded > 0 ? dayActivities : Collections.EMPTY_LIST;
    }
    
    /**
     * Position of the next all-day or multi-day activity that has not yet been assigned to a week.
     * It only moves forward.
     */
    private int _allDayMultiDayIndex = 0;
    private List<CalendarActivity> _allDayMultiDayActivities;

    private int _timedActivitiesIndex = 0;

    private List<CalendarActivity> _timedActivities;

    /**
     * Timed activities that cross midnight, pending display on the next requested day.
     */
    private List<CalendarActivity> _earlierTimedActivities = new LinkedList<CalendarActivity>();

    /**
     * Multi-day activities that continue past the week in which they were first taken. They are
     * re-checked against each following week until their end date passes.
     */
    private List<CalendarActivity> _earlierAllDayActivities = new LinkedList<CalendarActivity>();
  }
}
