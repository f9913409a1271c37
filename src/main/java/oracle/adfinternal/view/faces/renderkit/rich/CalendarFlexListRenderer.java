package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adf.view.rich.util.DateCustomizer;
import oracle.adf.view.rich.util.InstanceStyles;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import oracle.adfinternal.view.faces.renderkit.rich.calendar.ListCalendarActivity;
import oracle.adfinternal.view.faces.renderkit.rich.calendar.ListCalendarActivityComparator;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * List renderer that lays out each day as a header followed by a ul of activities. Multi-day
 * activities are carried into later days through the overflow list.
 */
class CalendarFlexListRenderer extends CalendarListRenderer
{
  public CalendarFlexListRenderer()
  {
  }

  @Override
  void startListViewContainer(FacesContext context, RenderingContext rc,
      ResponseWriter writer) throws IOException
  {
    writer.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc, 
                       "af|calendar::list-container");
  }

  @Override
  void endListViewContainer(ResponseWriter writer) throws IOException
  {
    writer.endElement("div");
  }

  @Override
  void renderNoActivities(FacesContext context, RenderingContext rc,
      ResponseWriter writer) throws IOException
  {
    RichRenderer.renderStyleClass(context,rc, "af|calendar::list-empty");
    String emptyText = rc.getTranslatedString(_CALENDAR_LABEL_EMPTY_TRANSLATION);
    writer.writeText(emptyText, null);
    
    // Two end tags with no matching start tags here: this closes elements opened before this
    // method is called, the list view container among them. The style class above is written onto
    // the element that is still open.
    writer.endElement("div");
    
    writer.endElement("div");
  }
  
  // Render any user customized headers
  private void _renderCustomHeader(DateCustomizer dateCustomizer, FacesContext context, RenderingContext rc, UIComponent component,
                                           Calendar         currCal,    Locale         locale, 
                                           TimeZone         tz,         ResponseWriter writer) throws IOException 
  {   
    // Without a date customizer, no day stamp and no miscellaneous header text are rendered at
    // all.
    if(dateCustomizer != null) 
    {         
      renderDayHeaderStamp(context, rc, component, writer, currCal, "af|calendar::list-day-of-week-date-header");
      renderHeaderMiscText(context, rc, writer, dateCustomizer, currCal, locale, tz, true, 
                           "af|calendar::flexList-date-header-misc", "af|calendar::flexList-date-header-misc");
    }
  }
  
  // Returns the formatted date using the customizer, or the date formatter passed in.
  private String _getFormattedDate(java.util.Date currDate, DateCustomizer dateCustomizer, DateFormat dateFormatter, Locale locale, TimeZone tz)
  {
    String formattedDate = null;
    // A null result from the customizer falls back to the supplied formatter, so the result is
    // null only if that formatter itself returns null.
    if (dateCustomizer != null )
      formattedDate = dateCustomizer.format(currDate, "af|calendar::flexList-date-header", locale, tz);
    
    if (formattedDate == null)
      formattedDate = dateFormatter.format(currDate);
    
    return formattedDate;
  }
  
  @Override
  void AddClientSkinProperties(RenderingContext rc)
  {
    RichRenderingContext rrc = getRichRenderingContext(rc);
    Skin skin = rc.getSkin();
    // The small size is required. If the skin property is missing this throws, and a non-numeric
    // value throws NumberFormatException. The medium and large sizes are optional and are skipped
    // when absent.
    rrc.addClientSkinProperty("af|calendar-tr-flexList-size-sm", 
                              Integer.parseInt(skin.getProperty("af|calendar-tr-flexList-size-sm").toString()));
    Object mdProperty = skin.getProperty("af|calendar-tr-flexList-size-md");                       
    if (mdProperty != null)
      rrc.addClientSkinProperty("af|calendar-tr-flexList-size-md", Integer.parseInt(mdProperty.toString()));   

    Object lgProperty = skin.getProperty("af|calendar-tr-flexList-size-lg");                       
    if (lgProperty != null)
       rrc.addClientSkinProperty("af|calendar-tr-flexList-size-lg", Integer.parseInt(lgProperty.toString()));      
  }

  private void _renderHeaderDateLink(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    Calendar currCal,
    DateFormatSymbols symbols,
    DateFormat dateFormatter,
    DateCustomizer dateCustomizer,
    Locale locale,
    TimeZone tz,
    boolean isPrintable,
    ResponseWriter writer,
    java.util.Date currDate)
    throws IOException
  { 
    // get formatted date
    String formattedDate = _getFormattedDate(currDate, dateCustomizer, dateFormatter, locale, tz);

    // Render our day of month
    RichRenderer.renderStyleClasses(context,rc, _CALENDAR_FLEX_LIST_DAY_OF_MONTH_STYLES);

    boolean isDayViewAvailable = isViewAvailable(rc, "day");
        
    // if not printable and day view is available, render the hyperlink for the day.
    if (isPrintable || (!isDayViewAvailable))
    {
      // On the plain-text path the default date formatter is always used, even when a date
      // customizer supplied its own text.
      writer.writeText(dateFormatter.format(currDate), null);
    } 
    else
    {
      // add a link only if the day is not blank
      if (!formattedDate.isEmpty())
      {
        writer.startElement("a",null); 
        RichRenderer.renderStyleClass(context,rc, 
                                      "af|calendar::flexList-day-of-month-link");
        writer.writeAttribute("href", "#", null);
        // The href "#" with a data-action attribute makes a link that does not navigate. The day
        // attribute tells client code which date was chosen.
        writer.writeAttribute("data-action", "return false", null);
        writeDomDayAttribute(writer, currDate, tz);

        writer.writeText(formattedDate, null); 
        writer.endElement("a");
      }
      else
      {
        // it is empty, so render a non-breaking space
        writer.writeText(XhtmlConstants.NBSP_STRING, null);
      }
    }
    
    // Render any custom header
    _renderCustomHeader(dateCustomizer, context, rc, component, currCal, locale, tz, writer);
  }

  @Override
  void renderListViewDate(
               FacesContext    context,
               RenderingContext rc,
               UIComponent     component,
               FacesBean       bean,
               CalendarModel   model,
               String          clientId,
               List<CalendarActivity> activities,
               List<CalendarActivity> overflow,
               Calendar        currCal,
               java.util.Date  currDatePlusOne,
               DateFormatSymbols  symbols,
               DateFormat      timeFormatter,
               DateFormat      dateFormatter,
               DateFormat  shortDateFormatter,
               DateFormat shortDateTimeFormatter,
               Locale          locale,
               TimeZone        tz,
               Map activityStylesMap,
               boolean         isToday,
               boolean         isActive,
               boolean         isPrintable,
               boolean         makeActiveDescendant) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    DateCustomizer dateCustomizer = getDateCustomizer(bean);

    java.util.Date currDate = currCal.getTime();
    
    writer.startElement("div", null);
 
    RichRenderer.renderStyleClass(context, rc, "af|calendar::flexList-weekday");
        
    // Render out container
    writer.startElement("div", null);

    // Today and active can both apply. The combined style list carries both markers.
    List<String> rowStyles = null;

    // Set our active day style
    if (isToday && isActive)
      rowStyles = _CALENDAR_FLEX_LIST_ROW_TODAY_ACTIVE_STYLES;
    else if (isToday)
      rowStyles = _CALENDAR_FLEX_LIST_ROW_TODAY_STYLES;
    else if (isActive)
      rowStyles = _CALENDAR_FLEX_LIST_ROW_ACTIVE_STYLES;
    else
      rowStyles = _CALENDAR_FLEX_LIST_ROW_STYLES;

    RichRenderer.renderStyleClasses(context,rc, rowStyles);  

    // Check for inline style from dateCustomizer.
    if (dateCustomizer != null)
    {
      String listRowStyle = dateCustomizer.getInlineStyle
                      (currDate, "af|calendar::list-row", locale, tz);
      if (listRowStyle != null)
        writer.writeAttribute("style", listRowStyle, null);
    }
     
    writeDomDayCellAttribute(writer, currDate, tz); 
    int overflowSize          = overflow.size();
    int startTodaySize        = activities.size();
    int activityCount         = startTodaySize + overflowSize;   
    
    _renderHeaderDateLink(context, rc, component, currCal, symbols, dateFormatter, dateCustomizer, locale, tz, isPrintable, writer, currDate);
    
    //now do sorting
    ArrayList<ListCalendarActivity> displayActivities = new ArrayList<ListCalendarActivity>(overflowSize + startTodaySize); 
    // Overflow activities are added before the day's own activities. Without sorting they stay in
    // that order, with carried-over entries first.
    for ( CalendarActivity activity: overflow)
    {
      displayActivities.add(new ListCalendarActivity(activity, true));
    }
    for ( CalendarActivity activity: activities)
    {
      displayActivities.add(new ListCalendarActivity(activity, false));    
    }
    
    // compare activities with allDayActivityOrdering
    List<String> allDayActivityOrder = getAllDayActivityOrder(bean);    
    // Sorting happens only when an all-day activity order is configured. Otherwise the insertion
    // order above is kept.
    if (!allDayActivityOrder.isEmpty())
    {
      ListCalendarActivityComparator compare = new ListCalendarActivityComparator(allDayActivityOrder, tz);
      Collections.sort(displayActivities, compare);  
    }
    
    writer.endElement("div");

    // Render list view activities
    writer.startElement("ul", null);
    RichRenderer.renderStyleClass(context, rc, "af|calendar::flexList-activities");
    // Check for inline style from dateCustomizer.
    if (dateCustomizer != null)
    {
      String listRowStyle = dateCustomizer.getInlineStyle(
        currDate, "af|calendar::list-row", locale, tz);
      if (listRowStyle != null)
        writer.writeAttribute("style", listRowStyle, null);
    }

    // Render the first activity
    _renderListViewActivity(context,
       rc,
       component,
       bean,
       model,
       clientId,
       displayActivities.get(0).getActivity(),
       tz,
       locale,
       timeFormatter,
       shortDateFormatter,
       shortDateTimeFormatter,
       currCal,
       currDate,
       currDatePlusOne,
       activityStylesMap,
       displayActivities.get(0).isOverflow(),
       overflow,
       isPrintable,
       true, 
       (activityCount == 1));
  
   // Now render the rest of the activities
    for (int i = 1; i < displayActivities.size(); i++)
    {
     _renderListViewActivity(context,
       rc,
       component,
       bean,
       model,
       clientId,
       displayActivities.get(i).getActivity(),
       tz,
       locale,
       timeFormatter,
       shortDateFormatter,
       shortDateTimeFormatter,
       currCal,
       currDate,
       currDatePlusOne,
       activityStylesMap,
       displayActivities.get(i).isOverflow(),
       overflow,
       isPrintable,
       false,
       ((i+1) == activityCount));
    }
    
    // End the ul tag
    writer.endElement("ul");
    
    // close the day element
    writer.endElement("div");
  }
  
  /**
   * 
   * @param isFirstActivityForDate  - to determine if this is the first activity in the list for the date
   * @param isLastActivityForDate - to determine if this is the last activity in the list for the date
   * @return the correct list of style classes for the swatch. 
   */
  private List<String> _getSwatchStyleClasses(boolean isFirstActivityForDate, boolean isLastActivityForDate)
  {
    List<String> swatchStyleClasses;
    
    // check to see if it is the first activity for the date and the last one
    if (isFirstActivityForDate && isLastActivityForDate)
    {
      // first and last
      swatchStyleClasses =  _CALENDAR_SWATCH_FIRST_LAST_ROW_STYLES;
    }
    else if (isFirstActivityForDate && !isLastActivityForDate)
    {
      // first only
      swatchStyleClasses =  _CALENDAR_SWATCH_FIRST_ROW_STYLES;
    }
    else if (!isFirstActivityForDate && isLastActivityForDate)
    {
      // last only
      swatchStyleClasses =  _CALENDAR_SWATCH_LAST_ROW_STYLES;
    }
    else 
    {
      // not first nor last
      swatchStyleClasses =  _CALENDAR_SWATCH_ROW_STYLES;
    }
    
    return swatchStyleClasses;
  }
  
  /**
   * 
   * @param isFirstActivityForDate  - to determine if this is the first activity in the list for the date
   * @param isLastActivityForDate - to determine if this is the last activity in the list for the date
   * @return the correct list of style classes for the activity. 
   */
  private List<String> _getActivityStyleClasses(boolean isFirstActivityForDate, boolean isLastActivityForDate)
  {
    List<String> listTextCellClasses;
    
    // check to see if it is the first activity for the date and the last one
    if (isFirstActivityForDate && isLastActivityForDate)
    {
      // first and last
      listTextCellClasses =  _CALENDAR_FLEX_STRETCHED_FIRST_LAST_ROW_STYLES;
    }
    else if (isFirstActivityForDate && !isLastActivityForDate)
    {
      // first only
      listTextCellClasses =  _CALENDAR_FLEX_STRETCHED_FIRST_ROW_STYLES;
    }
    else if (!isFirstActivityForDate && isLastActivityForDate)
    {
      // last only
      listTextCellClasses =  _CALENDAR_FLEX_STRETCHED_LAST_ROW_STYLES;
    }
    else 
    {
      // not first nor last
      listTextCellClasses =  _CALENDAR_FLEX_STRETCHED_STYLES;
    }
    
    return listTextCellClasses;
  }
  
  /**
   * 
   * @param isFirstActivityForDate  - to determine if this is the first activity in the list for the date
   * @param isLastActivityForDate - to determine if this is the last activity in the list for the date
   * @return the correct list of style classes for the activity icons. 
   */
  private List<String> _getActivitySwatchClasses(boolean isFirstActivityForDate, boolean isLastActivityForDate)
  {
    List<String>  activityProviderSwatchCellClasses;
    
    // check to see if it is the first activity for the date and the last one
    if (isFirstActivityForDate && isLastActivityForDate)
    {
      // first and last
      activityProviderSwatchCellClasses =  _CALENDAR_FLEX_ACTIVITY_ICON_FIRST_LAST_ROW_STYLES;
    }
    else if (isFirstActivityForDate && !isLastActivityForDate)
    {
      // first only
      activityProviderSwatchCellClasses =  _CALENDAR_FLEX_ACTIVITY_ICON_FIRST_ROW_STYLES;
    }
    else if (!isFirstActivityForDate && isLastActivityForDate)
    {
      // last only
      activityProviderSwatchCellClasses =  _CALENDAR_FLEX_ACTIVITY_ICON_LAST_ROW_STYLES;
    }
    else 
    {
      // not first nor last
      activityProviderSwatchCellClasses =  _CALENDAR_FLEX_ACTIVITY_ICON_STYLES;
    }
    
    return activityProviderSwatchCellClasses;
  }
  
  /**
   * 
   * @param isFirstActivityForDate - to determine if this is the first activity in the list for the date
   * @param isLastActivityForDate - to determine if this is the last activity in the list for the date
   * @return the correct list of style classes for the provider name. 
   */
  private List<String> _getSwatchProviderNameClasses(boolean isFirstActivityForDate, boolean isLastActivityForDate)
  {
    List<String> activityProviderNameCellClasses ;
    
    // check to see if it is the first activity for the date and the last one
    if (isFirstActivityForDate && isLastActivityForDate)
    {
      // first and last
      activityProviderNameCellClasses =  _CALENDAR_FLEX_ACTIVITY_NAME_FIRST_LAST_ROW_STYLES;
    }
    else if (isFirstActivityForDate && !isLastActivityForDate)
    {
      // first only
      activityProviderNameCellClasses =  _CALENDAR_FLEX_ACTIVITY_NAME_FIRST_ROW_STYLES;
    }
    else if (!isFirstActivityForDate && isLastActivityForDate)
    {
      // last only
      activityProviderNameCellClasses =  _CALENDAR_FLEX_ACTIVITY_NAME_LAST_ROW_STYLES;
    }
    else 
    {
      // not first nor last
      activityProviderNameCellClasses =  _CALENDAR_FLEX_ACTIVITY_NAME_STYLES;
    }
    
    return activityProviderNameCellClasses;
  }
  
  private void _renderListViewActivity(
    FacesContext    context,
    RenderingContext rc,
    UIComponent     component,
    FacesBean       bean,
    CalendarModel    model,
    String          clientId,
    CalendarActivity activity,
    TimeZone        tz,
    Locale          locale,
    DateFormat      timeFormatter,
    DateFormat  shortDateFormatter,
    DateFormat shortDateTimeFormatter,
    Calendar        currCal,
    java.util.Date  currDate,
    java.util.Date  currDatePlusOne,
    Map activityStylesMap,
    boolean isOverflow,      
    List    overflowList,
    boolean isPrintable,
    boolean isFirstActivityForDate,
    boolean isLastActivityForDate
    ) throws IOException
  {
    // get writer
    ResponseWriter writer       = context.getResponseWriter();
    
    InstanceStyles instanceStyles = getInstanceStylesFromActivity(activity, activityStylesMap);

    List<String> styleClasses;
    
    // Start the list view activity
    writer.startElement("li", null);
    RichRenderer.renderStyleClass(context, rc, "af|calendar::flexList-activity");
    
    DateCustomizer dateCustomizer = getDateCustomizer(bean);

    // Start the list view activity presentation
    writer.startElement("div", null);

    // time and duration, there are different styles based if the activity is first or last in the rows
    if (isFirstActivityForDate && isLastActivityForDate)
    {
       //first and last
       RichRenderer.renderStyleClasses(context, rc,  _CALENDAR_FLEX_LIST_TIME_FIRST_LAST_STYLES);  
    }
    else if (isFirstActivityForDate && !isLastActivityForDate)
    {
      //first 
       RichRenderer.renderStyleClasses(context, rc,  _CALENDAR_FLEX_LIST_TIME_FIRST_STYLES);  
    }
    else if (!isFirstActivityForDate && isLastActivityForDate)
    {
      //last
      RichRenderer.renderStyleClasses(context, rc,  _CALENDAR_FLEX_LIST_TIME_LAST_STYLES);  
    }
    else
    {
      //regular case
      RichRenderer.renderStyleClasses(context, rc,  _CALENDAR_FLEX_LIST_TIME_STYLES);
    }     
      
    boolean isTime = CalendarActivity.TimeType.TIME.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());

    String subId = null;
    
    java.util.Date activityEndForFormat = activity.getEndDate(tz);
    // An end strictly after the start of the next day means the activity carries past the current
    // day. An end exactly at the next day's start does not count as carrying over.
    boolean endAfterCurrent = activityEndForFormat.compareTo(currDatePlusOne) > 0;
    // get date at 0 hr 
    Calendar current0HrDate = (Calendar)currCal.clone();
    
    // Only duration activities get a duration, clamped at zero so a negative value from the model
    // never reaches formatting. For every other time type it stays null, and _writeTime then skips
    // the duration text.
    Long activityDuration = isDuration ? Long.valueOf(
                                              Math.max(0L, activity.getDuration(current0HrDate.getTime(), tz))) : null;
        
    // If this event is not a timed event and ends after the current day,
    // pull its end back by one day
    if ( endAfterCurrent && !isTime )
    {
      // Non-timed activities (all-day or duration) whose end falls past the current day get their
      // displayed end pulled back one day. Timed activities keep their real end time.
      activityEndForFormat = 
        DateRenderUtils.dateAddDayCount(activityEndForFormat, tz,
                                        locale, -1);
    }
        
    String providerDisplayName = activity.getProvider().getDisplayName();
      
    // swatch container
    writer.startElement("div", null);
   
    // Instance style classes from the activity style map select the state-aware rendering. Without
    // them, only the default swatch classes are written.
    if (instanceStyles != null && (instanceStyles.getStyleClasses() != null))
    {
      styleClasses = Arrays.asList(instanceStyles.getStyleClasses());
    }
    else
    {
      styleClasses = null;
    }
    // providerSwatchCell
    if (styleClasses != null)
    { 
      renderStyleAndStateClasses(context, rc, writer, styleClasses, 
                                 _getSwatchStyleClasses(isFirstActivityForDate, isLastActivityForDate));
    }
    else
    {
      // use default style and skip state
      RichRenderer.renderStyleClasses(context, rc, _getSwatchStyleClasses(isFirstActivityForDate, isLastActivityForDate));
    }
    // render out correct swatch 
    _renderSwatch(context, rc, component, providerDisplayName, instanceStyles);     
    writer.endElement("div");   
    
    // for overflow activities (overflow from previous dates), render
    // the time with the previous overflow icon
    if (isOverflow)
    {
      java.util.Date activityStart = activity.getStartDate(tz);
      long activityStartInMillis = activityStart.getTime();
      long currTimeInMillis = currCal.getTimeInMillis();
      // Integer division by 12 hours in milliseconds, so the value counts half-days between the
      // activity start and the current day, truncated toward zero. For example, a start 36 hours
      // before the current day gives 3. The count becomes part of the sub id, so the same activity
      // carried over several days gets a distinct id on each day.
      long diff = (currTimeInMillis - activityStartInMillis) / (12 * 3600 * 1000); 
      
      subId = getActivitySubId(activity, clientId, String.valueOf(diff));

      boolean         renderEndTime = false;
      boolean         renderNextOverflow = true;

      // An overflow activity that ends today shows its end time (timed activities only) and no
      // next-day icon. One that keeps going past today shows the next icon instead.
      if ( !endAfterCurrent )
      {
        renderEndTime = isTime;
        renderNextOverflow = false;
      }

      DateFormat tipFormatter = shortDateFormatter;
      
      // The tooltip on the overflow icons shows date and time for timed activities and the date
      // alone for the others.
      if (isTime)
        tipFormatter = shortDateTimeFormatter;
        
        _writeTime(context, rc, bean, component, activity, tipFormatter, timeFormatter, dateCustomizer,
                   activityStart, activityEndForFormat, activityDuration,
                   renderNextOverflow, true, false,
                   renderEndTime, false, locale, tz, subId);

    }
    else
    {
      subId = getActivitySubId(activity, clientId);

      // Carry the activity over to the next day as overflow
      if (endAfterCurrent)
        overflowList.add(activity);
      
      if (isTime)
      {
        // time with overflow
        _writeTime(context, rc, bean, component, activity, shortDateTimeFormatter, timeFormatter, dateCustomizer,
                   activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   endAfterCurrent, false, true,
                   false, false, locale, tz, subId);
      }
      else if ( isDuration )
      {
        boolean startBeforeCurrent =
          activity.getStartDate(tz).compareTo(current0HrDate.getTime()) < 0;

        _writeTime(context, rc, bean, component, activity, shortDateTimeFormatter, timeFormatter, dateCustomizer,
                   activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   endAfterCurrent, startBeforeCurrent, false,
                   false, false, locale, tz, subId);
      }
      else if ( endAfterCurrent ) // all-day with overflow
        _writeTime(context, rc, bean, component, activity, shortDateFormatter, timeFormatter, dateCustomizer,
                   activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   endAfterCurrent, false, false,
                   false, false, locale, tz, subId);
      else // all-day without overflow
        _writeTime(context, rc, bean, component, activity, shortDateFormatter, timeFormatter, dateCustomizer,
                   activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   false, false, false,
                   false, true, locale, tz, subId);
   } 
      
   // now render out activity icons for listCalendarFlex
   writer.startElement("div", null);
   RichRenderer.renderStyleClasses(context, rc, _getActivitySwatchClasses(isFirstActivityForDate, isLastActivityForDate));

   // render out icons
   renderActivityIcons(context, rc, component, writer, activity,
                       false, null, null);
   
   writer.endElement("div");
   
   // close the activity presentation
   writer.endElement("div");
  
   // now get render style class for the columns and then display text
   writer.startElement("div", null);
   RichRenderer.renderStyleClasses(context, rc, _getActivityStyleClasses(isFirstActivityForDate, isLastActivityForDate));

   // Both branches currently render the activity text the same way.
   if (isPrintable)
     renderActivityText(rc, writer, activity);
   else
     renderActivityText(rc, writer, activity);
   
   writer.endElement("div");

   // div for provider name
   writer.startElement("div", null);    
   RichRenderer.renderStyleClass(context, rc, "af|calendar::flexList-activity-provider");
   writer.startElement("span", null);
   RichRenderer.renderStyleClasses(context, rc, _getSwatchProviderNameClasses(isFirstActivityForDate, isLastActivityForDate));
   writer.writeText(providerDisplayName, null);
   writer.endElement("span");
   
   // close provider name div
   writer.endElement("div");  
   
   // end activity
   writer.endElement("li");
   
  }
  
  // Render our swatch, this would be where the activity style customizer lives and render
  // out correct styleclasses or instance styles  
  private void _renderSwatch(FacesContext        context, RenderingContext      rc,
                             UIComponent    component, String           providerDisplayName, InstanceStyles instanceStyles) 
    throws IOException
  {
        
    // Check to see if there is any styles coming from the activity style customizer
    if (instanceStyles != null)
    {
      String[] styleClasses = instanceStyles.getStyleClasses();
      
      String colorStyle = instanceStyles.getInlineStyle(
        "af|calendar::list-swatch-container");
        
      // if inline style or style classes are present, then we render out a swatch                                           
      if ((colorStyle != null) || (styleClasses != null))
      {
        // in case of a11y append provider text to alt.  
        StringBuilder sb = new StringBuilder(providerDisplayName);

        boolean isInlineSvg = isInlineSvgMode(component);
          if (isInlineSvg)
              renderStyleClassesAndSVGState(context, rc, null);

        RichOutputUtils.renderImage(context, rc , 
              toResourceUri(context, _TRANSPARENT_IMG_PATH),
              null, null, null, sb, component, colorStyle, 
              new String[]{"af|calendar::list-swatch-container"}, isInlineSvg ? "inline" : null);                                                                       
      }
    }
  }
  
  private void _renderOverflowIcons(FacesContext        context,
                                    RenderingContext    rc,
                                    UIComponent    component, DateFormat         dateFormatter,
                                    java.util.Date           startDate, java.util.Date endDate,
                                    ResponseWriter      writer,
                                    Icon fromOverflowIcon,
                                    Icon toOverflowIcon
                                    ) 
    throws IOException 
  {
    // separate the icons from the link text
    if (fromOverflowIcon != null || toOverflowIcon != null)
      writer.writeText(" ", null);

    if (fromOverflowIcon != null)
    {
      // Each icon tooltip shows the activity's start date or end date, formatted with the supplied
      // date formatter.
      String iconTip = XhtmlUtils.getFormattedString(
        rc.getTranslatedString(_CALENDAR_TIP_FROM_DATE_TRANSLATION),
        new String[] { dateFormatter.format(startDate) });
        
      boolean isInlineSvg = isInlineSvgMode(component);
      
      RichOutputUtils.renderIcon(context, 
                             rc, 
                             fromOverflowIcon, 
                             iconTip, 
                             null, 
                             false, isInlineSvg ? "inline" : null);                               
    }

    if (toOverflowIcon != null)
    {
      String iconTip = XhtmlUtils.getFormattedString(
        rc.getTranslatedString(_CALENDAR_TIP_TO_DATE_TRANSLATION),
        new String[] { dateFormatter.format(endDate) });
        
      boolean isInlineSvg = isInlineSvgMode(component);
      RichOutputUtils.renderIcon(context, 
                             rc, 
                             toOverflowIcon, 
                             iconTip, 
                             null,
                             false, isInlineSvg ? "inline" : null);
                               
    }
  }
    
  /* Renders the activity time as a link, followed by the overflow icons if any.
   * The link text is the end time, the duration, the start time or the
   * all day label; customization happens through the date customizer if any.
   */ 
  private void _writeTime(FacesContext    context,
                          RenderingContext rc,
                          FacesBean       bean,
                          UIComponent     component,
                          CalendarActivity activity,
                          DateFormat      dateFormatter,
                          DateFormat      timeFormatter,
                          DateCustomizer dateCustomizer,
                          java.util.Date startDate,
                          java.util.Date endDate,
                          Long    duration,
                          boolean renderNextOverflow,
                          boolean renderPrevOverflow,
                          boolean renderStartTime,
                          boolean renderEndTime,
                          boolean renderAllDay,
                          Locale locale,
                          TimeZone tz,
                          String subId) throws IOException
  { 
    ResponseWriter writer = context.getResponseWriter();
    //open a tag with href of day.
    writer.startElement("a",null); 
    
    RichRenderer.renderStyleClass(context, rc, "af|calendar::flexList-title-link");
    
    writer.writeAttribute("href", "#", null);
    writer.writeAttribute("data-action", "return false", null);
    // The sub id differs for overflow copies of the same activity (see the half-day count in
    // _renderListViewActivity), which keeps these ids distinct across days.
    writer.writeAttribute("id", subId, null);
    // Marks the link as an activity link.
    writer.writeAttribute("_adfAct", "true", null);

    boolean isTimeDefined = false;
    Icon fromOverflowIcon = null;
    Icon toOverflowIcon = null;

     String expandedTimeText = null;
     
     // A customizer range text, when present, replaces both the start time and the end time, and
     // is prepended to the duration text.
     if (dateCustomizer != null)
     {
       expandedTimeText = dateCustomizer.formatRange(
                      startDate, endDate, "af|calendar::activity-time-text:list", locale, tz);
     }
     
     // render the prev icons
     if (renderPrevOverflow || renderEndTime)
     {
       // The previous-day icon is only looked up here. It is rendered after the link closes,
       // through _renderOverflowIcons.
       if (renderPrevOverflow)
         fromOverflowIcon = rc.getIcon(
           "af|calendar::list-activity-prev-icon");

       if (renderEndTime)
       {
         // check to see if there is a expandText format on the end time,
         // if so, then user this string instead on the endDate.
         String endTime = null;
         
         if (expandedTimeText != null)
         {
           endTime = expandedTimeText;
         }
         else if (dateCustomizer !=null)
         {
           endTime = dateCustomizer.format(endDate, getActivityTimeTextCustomizerKey(context, rc, bean, activity), locale, tz);
         }
    
         // just format with the endDate
         if (endTime == null)
            endTime = timeFormatter.format(endDate);

         isTimeDefined = true;
         writer.writeText(endTime, null);         
       }
     }
     
     // render out duration
     if (duration != null)
     {
       String  durationText = null;
         
       if (dateCustomizer != null)
       {
         durationText = dateCustomizer.format(getActivityDurationAsCalendar(duration, tz, locale).getTime(), 
           getActivityTimeTextCustomizerKey(context, rc, bean, activity), locale, tz);
       }
       
       if (durationText == null)
       {
         // get durationText from using renderer
         durationText =  formatDurationString(duration, rc);
       }
       
       isTimeDefined = true;

       // if there is a expandedTimeText, then we concat those together
       durationText = (expandedTimeText != null) ?
                                 (expandedTimeText + " " + durationText) : durationText;
       
       writer.writeText(durationText, null);
     }
       
     // render out start time
     if (renderNextOverflow || renderStartTime)
     {
       // check to see if there is a timeCustomizer on the startTime,
       // if so, then user this string instead on the startDate.
       if (renderStartTime)
       {
         String startTime = null;
                
         if (expandedTimeText != null)
         {
             startTime = expandedTimeText;
         }
         else if (dateCustomizer != null)
         {
           startTime = dateCustomizer.format(startDate, getActivityTimeTextCustomizerKey(context, rc, bean, activity), locale, tz);
         }

         // no customized string, then we will just format out with the start time
         if (startTime == null)
           startTime = timeFormatter.format(startDate);

         isTimeDefined = true;
         writer.writeText(startTime, null);
       } 

       if (renderNextOverflow)
         toOverflowIcon = rc.getIcon(
                  "af|calendar::list-activity-next-icon");
     }

     // render out allday
     if (renderAllDay || !isTimeDefined)
     {
       String labelText = rc.getTranslatedString(_CALENDAR_LABEL_ALL_DAY_TRANSLATION); 
       writer.writeText(labelText, null); 
     }
     
     //close ahref
    writer.endElement("a");
    
    // render out start and end times for icons
    _renderOverflowIcons(context, rc, component, 
                         dateFormatter, startDate, endDate, 
                         writer, fromOverflowIcon, toOverflowIcon);
  }
  
  // time container styles
  private static final List<String>
     _CALENDAR_FLEX_LIST_TIME_STYLES =          
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-time")); 
  
  private static final List<String>
     _CALENDAR_FLEX_LIST_TIME_FIRST_LAST_STYLES =          
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-time", 
                                                "p_AFFirst", 
                                                "p_AFLast") 
                                  ); 

  private static final List<String>
     _CALENDAR_FLEX_LIST_TIME_FIRST_STYLES =          
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-time", 
                                                "p_AFFirst")); 
  
  private static final List<String>
     _CALENDAR_FLEX_LIST_TIME_LAST_STYLES =            
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-time", 
                                                "p_AFLast")); 
  
  private static final List<String> 
     _CALENDAR_FLEX_LIST_DAY_OF_MONTH_STYLES =          
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-day-of-month"));

  // date header row styles
  // Base style    
  private static final List<String> 
     _CALENDAR_FLEX_LIST_ROW_STYLES =           
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-date-header")); 
  
   //  the current date style    
   private static final List<String> 
      _CALENDAR_FLEX_LIST_ROW_TODAY_STYLES =           
      Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-date-header", 
                                                 "p_AFToday"));

  //  today's date that is also active
  private static final List<String>
    _CALENDAR_FLEX_LIST_ROW_TODAY_ACTIVE_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-date-header", 
                                               "p_AFToday", 
                                               "p_AFActiveDay"));
                                   
  // active day style
  private static final List<String>
     _CALENDAR_FLEX_LIST_ROW_ACTIVE_STYLES =           
     Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-date-header", 
                                                "p_AFActiveDay")); 
    
  // activity title styles for multiple rows in list
  private static final List<String> 
    _CALENDAR_FLEX_STRETCHED_FIRST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-title",
                                               "p_AFStretched",
                                               "p_AFFirst")); 

  private static final List<String> 
    _CALENDAR_FLEX_STRETCHED_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-title", 
                                               "p_AFStretched",
                                               "p_AFLast")); 

  private static final List<String> 
    _CALENDAR_FLEX_STRETCHED_FIRST_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-title", 
                                               "p_AFStretched",
                                               "p_AFFirst",
                                               "p_AFLast")); 

  private static final List<String> 
    _CALENDAR_FLEX_STRETCHED_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-title",
                                               "p_AFStretched")
                                               ); 
  

  // activity icon cell first row
  private static final List<String> 
    _CALENDAR_FLEX_ACTIVITY_ICON_FIRST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-icons",
                                               "p_AFFirst"));
  
  // activity icon cell last row
  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_ICON_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-icons",
                                               "p_AFLast"));
  
  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_ICON_FIRST_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-icons",
                                               "p_AFFirst",
                                               "p_AFLast"));

  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_ICON_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-icons"));    
  
  // provider name cell 
  // first row
  private static final List<String> 
    _CALENDAR_FLEX_ACTIVITY_NAME_FIRST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-provider-name",                                             
                                               "p_AFFirst")); 

  // last row
  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_NAME_LAST_ROW_STYLES =
   Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-provider-name",
                                              "p_AFLast"));

  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_NAME_FIRST_LAST_ROW_STYLES =
   Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-provider-name",
                                              "p_AFFirst",
                                              "p_AFLast"));

  private static final List<String>
    _CALENDAR_FLEX_ACTIVITY_NAME_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-activity-provider-name"));    

  // swatch styles condition for multiple days
  private static final List<String>
    _CALENDAR_SWATCH_ROW_STYLES =            
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-swatch")); 

  private static final List<String> 
    _CALENDAR_SWATCH_FIRST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-swatch", 
                                               "p_AFFirst")); 
  
  private static final List<String> 
    _CALENDAR_SWATCH_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-swatch", 
                                               "p_AFLast")); 
  
  private static final List<String> 
    _CALENDAR_SWATCH_FIRST_LAST_ROW_STYLES =    
    Collections.unmodifiableList(Arrays.asList("af|calendar::flexList-swatch", 
                                               "p_AFFirst", 
                                               "p_AFLast")); 

  
  private static final String  _CALENDAR_LABEL_EMPTY_TRANSLATION     = "af_calendar.LABEL_EMPTY";
  private static final String  _CALENDAR_TIP_FROM_DATE_TRANSLATION   = "af_calendar.TIP_FROM_DATE";
  private static final String  _CALENDAR_TIP_TO_DATE_TRANSLATION     = "af_calendar.TIP_TO_DATE";
  private static final String  _CALENDAR_LABEL_ALL_DAY_TRANSLATION     = "af_calendar.LABEL_ALL_DAY";

 /**
  * Transparent placeholder image used as the swatch, colored through inline style or style
  * classes.
  */
 private static final String _TRANSPARENT_IMG_PATH = "/afr/t.gif";
 
}
