/*
 * Renders the calendar list view as an HTML table in which each date becomes a group of rows.
 * startListViewContainer opens the table, renderListViewDate writes one date's rows and
 * endListViewContainer closes the table, while renderNoActivities writes a single message row and
 * closes both the table and an enclosing div itself. For each date, entries from the overflow list
 * are merged with the activities starting that date, optionally sorted, and written one per row.
 * The first row also holds the day-of-week and day-of-month cells spanning the group, and a
 * separator row ends it. _renderListViewActivity builds each activity row with _writeTime and
 * _renderSwatch, and adds activities that run past the date to the overflow list it was given.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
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
import oracle.adf.view.rich.util.DateCustomizer;
import oracle.adf.view.rich.util.InstanceStyles;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import oracle.adfinternal.view.faces.renderkit.rich.calendar.ListCalendarActivity;
import oracle.adfinternal.view.faces.renderkit.rich.calendar.ListCalendarActivityComparator;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Table-based list renderer: the container, empty-state and per-date hooks of CalendarListRenderer
 * are implemented here by writing table, tr, th and td elements through the context's
 * ResponseWriter.
 */
class CalendarTabularListRenderer extends CalendarListRenderer
{
    public CalendarTabularListRenderer()
    {
    }


    /**
     * Opens the list table; the matching end tag is written by endListViewContainer, or by
     * renderNoActivities when there is nothing to list.
     */
    @Override
    void startListViewContainer(
            FacesContext        context,
            RenderingContext    rc,
            ResponseWriter      writer
    ) throws IOException
    {
        //start the table
        writer.startElement("table", null);
        // The container style class must be written right after startElement, while the table tag
        // is still open for attributes.
        RichRenderer.renderStyleClass(context, rc,
                          "af|calendar::list-container");

        // Writes the data-table attributes with all four numeric arguments set to zero and the
        // translated summary string from the af_calendar.TABLE_SUMMARY key.
        OutputUtils.renderDataTableAttributes(context, rc, 0, 0, 0, 0,
                rc.getTranslatedString(_CALENDAR_TABLE_SUMMARY_TRANSLATION));
    }


    /**
     * Closes only the table element; on the empty path renderNoActivities has already ended it,
     * together with a div.
     */
    @Override
    void endListViewContainer(ResponseWriter writer) throws IOException
    {
        //end the table
        writer.endElement("table");
    }

    /**
     * Writes one row with one cell holding the translated empty label. It ends the table and a div
     * element that must already be open around it, so the nesting of the writer's elements depends
     * on that div being started first.
     */
    @Override
    void renderNoActivities(
            FacesContext     context,
            RenderingContext rc,
            ResponseWriter   writer
    ) throws IOException
    {
        //table for no results
        writer.startElement("tr", null);
        //content
        writer.startElement("td", null);
        RichRenderer.renderStyleClass(context, rc,
                          "af|calendar::list-empty");
        // The text is written with writeText, so it is escaped rather than treated as markup.
        String emptyText = rc
                .getTranslatedString(_CALENDAR_LABEL_EMPTY_TRANSLATION);
        writer.writeText(emptyText, null);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        //end the div
        writer.endElement("div");
    }

    /**
     * Writes all rows for one date. Row one carries the day-of-week th, the day-of-month td and
     * the first activity; each further activity gets its own row, then a separator row follows. At
     * least one activity or overflow entry must be passed in, because the first activity is read
     * with get(0) without a size check.
     */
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
            Date            currDatePlusOne,
            DateFormatSymbols symbols,
            DateFormat      timeFormatter,
            DateFormat      dateFormatter,
            DateFormat      shortDateFormatter,
            DateFormat      shortDateTimeFormatter,
            Locale          locale,
            TimeZone        tz,
            Map             activityStylesMap,
            boolean         isToday,
            boolean         isActive,
            boolean         isPrintable,
            boolean         makeActiveDescendant
            ) throws IOException
    {
        // All markup goes through the context's current ResponseWriter, the same one the helper
        // methods fetch.
        ResponseWriter writer = context.getResponseWriter();

        // A null customizer means every label below falls back to the standard formatters and
        // symbols.
        DateCustomizer dateCustomizer = getDateCustomizer(bean);

        // currDate is the instant of currCal, used for customizer lookups and the dom day
        // attributes.
        Date currDate = currCal.getTime();

        // set this date as a EL variable
        AbstractCalendarRenderer.__setDateEL(context, component, currCal, "list");

        writer.startElement("tr", null);
        // The "_adfcdl" marker with value "t" is written only on the first row of a date, the row
        // that holds the day link; continuation rows omit it.
        writer.writeAttribute(_CALENDAR_ROW_HAS_DAY_LINK, "t", null);

        List<String> rowStyles = null;
        // Row classes depend on both flags: today and active gives list-row plus p_AFToday and
        // p_AFActiveDay, only today adds p_AFToday, only active adds p_AFActiveDay, and neither
        // gives list-row alone. The same list is reused for every continuation row of the date.
        if (isToday && isActive)
        {
            rowStyles = _CALENDAR_LIST_ROW_TODAY_ACTIVE_STYLES;
        }
        else
        if (isToday)
        {
            rowStyles = _CALENDAR_LIST_ROW_TODAY_STYLES;
        }
        else
        if (isActive)
        {
            rowStyles = _CALENDAR_LIST_ROW_ACTIVE_STYLES;
        }
        else
        {
            rowStyles = _CALENDAR_LIST_ROW_STYLES;
        }
        RichRenderer.renderStyleClasses(context, rc,
                                                     rowStyles);

        // An inline style from the customizer for "af|calendar::list-row" is added to the row; a
        // null result writes no style attribute. The same lookup is repeated for each continuation
        // row.
        if (dateCustomizer != null)
        {
            String listRowStyle = dateCustomizer.getInlineStyle(currDate,
                          "af|calendar::list-row",
                          locale, tz);

            if (listRowStyle != null)
            {
                writer.writeAttribute("style",
                                               listRowStyle, null);
            }
        }

        //date part 1 column
        writer.startElement("th", null);
        RichRenderer.renderStyleClasses(context, rc,
                                                     _CALENDAR_LIST_DAY_OF_WEEK_STYLES);

        // Tags the day-of-week header cell with the current date in the given time zone.
        writeDomDayCellAttribute(writer, currDate, tz);

        // activityCount counts both lists before any rendering, so activities later added to
        // overflowList by _renderListViewActivity do not change this date's count. Example: 2
        // starting activities and 1 overflow entry give 3.
        int overflowSize = overflow.size();
        int startTodaySize = activities.size();
        int activityCount = startTodaySize + overflowSize;

        // With 3 activities both date cells get rowspan 3 and scope "rowgroup"; with exactly 1
        // there is no rowspan and the scope is "row".
        if (activityCount > 1)
        {
            writer.writeAttribute(
                    "rowspan",
                    activityCount, null);
        }
        
        writer.writeAttribute(
            "scope",
            activityCount > 1 ?
                "rowgroup" :
                "row", 
            null);

        // dayOfWeek has three cases: null means use the default weekday name, an empty string from
        // the customizer means leave the cell blank, and any other string is used as given.
        String dayOfWeek = null;

        if (dateCustomizer != null)
        {
            dayOfWeek = dateCustomizer.format(currCal.getTime(),
                                               "af|calendar::list-day-of-week-column",
                                               locale, tz);
        }

        if (!"".equals(dayOfWeek))
        {

            if (dayOfWeek == null)
            {
                // DateFormatSymbols.getWeekdays is indexed by the Calendar.DAY_OF_WEEK constants,
                // so a Monday (value 2) reads element 2, the locale's full weekday name.
                dayOfWeek = symbols.getWeekdays()[currCal.get(Calendar.DAY_OF_WEEK)];
            }

            // The abbr attribute repeats the visible name so assistive technology can use it as
            // the row group label.
            writer.writeAttribute("abbr", dayOfWeek, null);

            writer.writeText(dayOfWeek, null);
        }
        else
        {
            //write a space
            writer.writeAttribute("abbr", "", null);
            // Raw markup is written with write, not writeText, so the entity is not escaped; the
            // abbr attribute is still present but empty.
            writer.write("&nbsp;");
        }

        // The date header stamp and the misc header text are only rendered when a customizer is
        // present.
        if (dateCustomizer != null)
        {
            renderDayHeaderStamp(context, rc, component, writer,
                    currCal, "af|calendar::list-day-of-week-date-header");
            renderHeaderMiscText(context, rc, writer, dateCustomizer, currCal,
                                 locale, tz, true,
                                 "af|calendar::list-day-of-week-column-misc",
                                 "af|calendar::list-day-of-week-column-misc");
        }

        writer.endElement("th");

        //date part 2 column
        writer.startElement("td", null);
        RichRenderer.renderStyleClasses(context, rc,
                                                     _CALENDAR_LIST_DAY_OF_MONTH_STYLES);

        // Same rowspan and scope rules as the day-of-week header cell, so both date cells span
        // every activity row of the date.
        if (activityCount > 1)
        {
            writer.writeAttribute(
                    "rowspan",
                    activityCount, null);
        }
 
        writer.writeAttribute(
                "scope",
                activityCount > 1 ?
                      "rowgroup" :
                      "row", 
                null);

        //only render the link if the day view is available
        boolean isDayViewAvailable = isViewAvailable(rc,
                "day");

        // Printable output, or a skin where the day view is not available, shows the formatted
        // date as plain text with no link.
        if ((isPrintable) || (!isDayViewAvailable))
        {
            writer.writeText(dateFormatter.format(currDate), null);
        }
        else
        {
            String dateString = null;

            if (dateCustomizer != null)
            {
                dateString = dateCustomizer.format(currDate,
                        "af|calendar::list-day-of-month-link",
                        locale, tz);
            }

            // An empty string from the customizer suppresses the link and writes a non-breaking
            // space instead; null falls back to dateFormatter inside the link.
            if (!"".equals(dateString))
            {
                writer.startElement("a", null);
                RichRenderer.renderStyleClass(context, rc,
                                  "af|calendar::list-day-of-month-link");

                // The link is a script target: href "#" with a data-action of "return false", and
                // it is removed from the tab order through enableTabStop(writer, false).
                writer.writeAttribute("href", "#", null);

                enableTabStop(writer, false);
                writer.writeAttribute("data-action",
                                               "return false", null);

                // writes a dom day attribute for the current date
                writeDomDayAttribute(writer, currDate, tz);

                if (dateString == null)
                {
                    dateString = dateFormatter.format(currDate);
                }

                writer.writeText(dateString, null);

                writer.endElement("a");
            }
            else
            {
                writer.writeText(XhtmlConstants.NBSP_STRING, null);
            }
        }

        writer.endElement("td");

        // render activities
        ArrayList<ListCalendarActivity>  displayActivities = new ArrayList<ListCalendarActivity> (overflowSize + startTodaySize);

        // Overflow entries are wrapped first, flagged true, then the date's own activities,
        // flagged false, so without sorting carried-over activities come first in list order.
        Iterator<CalendarActivity>  iter = overflow.iterator();

        while(iter.hasNext())
        {
            CalendarActivity activity = iter.next();
            ListCalendarActivity listActivity =
                new ListCalendarActivity(activity, true);
            displayActivities.add(listActivity);
        }

        iter = activities.iterator();
        while (iter.hasNext())
        {
            CalendarActivity activity = iter.next();
            ListCalendarActivity listActivity =
                new ListCalendarActivity(activity, false);
            displayActivities.add(listActivity);
        }

        //sort first
        List<String> allDayActivityOrder = getAllDayActivityOrder(bean);

        // Sorting only happens when an all-day activity order is configured. Collections.sort is
        // stable, so entries the comparator treats as equal keep the overflow-first order built
        // above.
        if (!allDayActivityOrder.isEmpty())
        {
          ListCalendarActivityComparator compare =
              new ListCalendarActivityComparator(allDayActivityOrder, tz);
          Collections.sort(displayActivities, compare);
        }

        // The first activity goes into the same row as the date cells. It is the only one flagged
        // first and the only one that may receive makeActiveDescendant; it is also last when
        // activityCount is 1.
        _renderListViewActivity(
                context,
                rc,
                component,
                bean,
                clientId,
                displayActivities.get(0).getActivity(),
                tz,
                locale,
                timeFormatter,
                shortDateFormatter,
                shortDateTimeFormatter,
                currCal,
                currDatePlusOne,
                activityStylesMap,
                displayActivities.get(0).isOverflow(),
                overflow,
                isPrintable,
                true,
                activityCount == 1, 
                makeActiveDescendant);

        // This row is ended only after the first activity's cells, so the date cells and that
        // activity share one tr.
        writer.endElement("tr");
        
        // Remaining activities each get a new row with the same row classes. Example with
        // activityCount 3: i = 1 is neither first nor last, and i = 2 satisfies i + 1 ==
        // activityCount and is flagged last.
        for (int i = 1; i < activityCount; i++)
        {
            writer.startElement("tr", null);

            RichRenderer.renderStyleClasses(context, rc, rowStyles);

            if (dateCustomizer != null)
            {
                String listRowStyle = dateCustomizer.getInlineStyle(currDate,
                              "af|calendar::list-row",
                              locale, tz);

                if (listRowStyle != null)
                {
                    writer.writeAttribute("style",
                                                   listRowStyle, null);
                }
            }

            _renderListViewActivity(context, rc, component, bean, clientId,
                                    displayActivities.get(i).getActivity(), tz, locale,
                                    timeFormatter, shortDateFormatter,
                                    shortDateTimeFormatter,
                                    currCal, currDatePlusOne, activityStylesMap,
                                    displayActivities.get(i).isOverflow(),
                                    overflow, isPrintable, false, i + 1 == activityCount, false);

            writer.endElement("tr");
        }

        // The separator row ends the date group. The date EL variable set near the start stays in
        // place until after the separator and is cleared last.
        _renderSeparator(context, rc, writer);

        // end date media context
        clearDateEL(context, bean);
    }



  /**
   * renders a list view entry for the given calendar activity.
   * @param isFirstActivityForDate is true if this activity is the first one
   *        for the date object that is currently being rendered
   * @param isLastActivityForDate if the 0th based index of the activitiesForDate
   *        array has reached its end.
   */
  private void _renderListViewActivity(
      FacesContext         context,
      RenderingContext     rc,
      UIComponent          component,
      FacesBean            bean,
      String               calendarId,
      CalendarActivity     activity,
      TimeZone             tz,
      Locale               locale,
      DateFormat           timeFormatter,
      DateFormat           shortDateFormatter,
      DateFormat           shortDateTimeFormatter,
      Calendar             currCal,
      Date                 currDatePlusOne,
      Map                  activityStylesMap,
      boolean              isOverflow,
      List                 overflowList,
      boolean              isPrintable,
      boolean              isFirstActivityForDate,
      boolean              isLastActivityForDate,
      boolean              makeActiveDescendant
    ) throws IOException
  {
    // Writes five cells in order: time, title link, activity icons, provider swatch and provider
    // name. The time, icons and provider cells get sub ids that the title link lists in
    // aria-describedby. A non-overflow activity that ends after this date is added to
    // overflowList.
    ResponseWriter writer = context.getResponseWriter();

    // get instance set by developer for this activity
    InstanceStyles instanceStyles = getInstanceStylesFromActivity(activity, activityStylesMap);

    // time
    writer.startElement("td", null);

    // The time cell gets p_AFFirst and/or p_AFLast by position in the date group; a single
    // activity gets both.
    if (isFirstActivityForDate && isLastActivityForDate)
      RichRenderer.renderStyleClasses(context, rc,
                        _CALENDAR_LIST_TIME_FIRST_LAST_STYLES);
    else if (isFirstActivityForDate && !isLastActivityForDate)
      RichRenderer.renderStyleClasses(context, rc,
                        _CALENDAR_LIST_TIME_FIRST_STYLES);
    else if (!isFirstActivityForDate && isLastActivityForDate)
      RichRenderer.renderStyleClasses(context, rc,
                        _CALENDAR_LIST_TIME_LAST_STYLES);
    else
      RichRenderer.renderStyleClasses(context, rc,
                        _CALENDAR_LIST_TIME_STYLES);

    // At most one of these flags is true; activities of other time types follow the all-day path
    // further down.
    boolean isTime = CalendarActivity.TimeType.TIME.equals(activity.getTimeType());
    boolean isDuration = CalendarActivity.TimeType.DURATION.equals(activity.getTimeType());

    String activitySubId      = null;
    String activityTimeCellSubId   = null;
    String activityIconsCellSubId  = null;
    String activityProviderCellSubId = null;

    // endAfterCurrent is true only when the end is strictly later than currDatePlusOne, so an end
    // exactly equal to it does not overflow. For non-TIME activities that do overflow, the end
    // used for display is moved back one day, e.g. an end on day 5 is shown as day 4.
    Date activityEndForFormat = activity.getEndDate(tz);
    boolean endAfterCurrent = (activityEndForFormat.compareTo(currDatePlusOne) > 0);

    // A copy of currCal, so the duration calculation and the start-before check below work on
    // their own Calendar rather than the caller's.
    Calendar current0HrDate = (Calendar) currCal.clone();

    Long activityDuration = null;
    if (isDuration)
    {
      // Negative durations are clamped to 0. activityDuration stays null for non-duration types,
      // which tells _writeTime to write no duration text.
      activityDuration = Math.max(0L, activity.getDuration(current0HrDate.getTime(), tz));
    }

    DateCustomizer dateCustomizer = getDateCustomizer(bean);

    //if time, the schedule start and end time tool tip will be rendered,
    //so end date should be as is
    if (endAfterCurrent && !(isTime))
    {
      //decrement by a day for the end date display
      activityEndForFormat = DateRenderUtils.dateAddDayCount(activityEndForFormat, tz, locale, -1);
    }

    // Overflow path: the activity continues from an earlier date, so the previous-date icon is
    // always requested and the start time is never shown.
    if (isOverflow)
    {
      Date activityStart = activity.getStartDate(tz);

      long activityStartInMillis = activityStart.getTime();
      long currTimeInMillis = currCal.getTimeInMillis();
      // number of half days between the activity start and the current date
      long diff = (currTimeInMillis - activityStartInMillis)/
                                           43200000L;

      // The diff suffix gives a carried-over activity a different id on each date it appears.
      // Example: a start 48 hours before currCal gives 172800000 / 43200000 = 4, and the next date
      // gives 6.
      activitySubId = getActivitySubId(activity, calendarId,
                                                                      String.valueOf(diff));
      activityTimeCellSubId = createSubId(activitySubId, _ACTIVITY_TIME_CELL_SUBID);

      boolean renderEndTime = false;
      boolean renderNextOverflow = true;

      // When the activity ends within this date, no next-date icon is shown; a TIME activity then
      // shows its end time instead.
      if (!endAfterCurrent)
      {
        //end rendering stamps
        //don't render the next overflow, but
        //if it was time, render the end time
        renderNextOverflow = false;
        if (isTime)
        {
          renderEndTime = true;
        }
      }

      //get the appropriate tooltip formatter
      DateFormat tipFormatter = shortDateFormatter;
      // Tooltips show date and time for TIME activities and the date only for the others.
      if (isTime)
      {
        tipFormatter = shortDateTimeFormatter;
      }

      _writeTime(context, rc, bean, component, activity, tipFormatter, timeFormatter,
                 dateCustomizer, activityStart, activityEndForFormat, activityDuration, activityTimeCellSubId,
                 //render next overflow
                 renderNextOverflow,
                 //render prev overflow
                 true,
                 //don't render start time
                 false,
                 //render end time if it's a time
                 renderEndTime,
                 locale, tz);
    }
    else
    {
      // The activity's own date uses the plain sub id without a suffix, so this id differs from
      // the suffixed ids of later overflow rows.
      activitySubId = getActivitySubId(activity, calendarId);

      activityTimeCellSubId = createSubId(activitySubId, _ACTIVITY_TIME_CELL_SUBID);

      //add self to overflow list
      if (endAfterCurrent)
      {
        // The activity is added to the overflowList passed in. That list was already copied into
        // displayActivities, so this date's rows and count stay unchanged.
        overflowList.add(activity);
      }

      // TIME activities show their start time, followed by a next-date icon when they run past
      // this date.
      if (isTime)
      {
        _writeTime(context, rc, bean, component, activity, shortDateTimeFormatter, timeFormatter,
                   dateCustomizer, activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   activityTimeCellSubId,
                   //render next overflow
                   endAfterCurrent,
                   //don't render prev overflow
                   false,
                   //do render start time
                   true,
                   //don't render end time
                   false,
                   locale, tz);
      }
      else if (isDuration)
      {
        // True when the activity starts before the start of this date, in which case the
        // previous-overflow icon is shown.
        boolean startBeforeCurrent = activity.getStartDate(tz).compareTo(current0HrDate.getTime()) < 0;
        //only render duration
        _writeTime(context, rc, bean, component, activity, shortDateTimeFormatter, timeFormatter,
                   dateCustomizer, activity.getStartDate(tz), activityEndForFormat, activityDuration,
                   activityTimeCellSubId,
                   //render next overflow
                   endAfterCurrent,
                   //render prev if start is before current
                   startBeforeCurrent,
                   //don't render start time
                   false,
                   //don't render end time
                   false,
                   locale, tz);

      }
      else
      {
        //write the next overflow
        if (endAfterCurrent)
        {
          // All-day and other types get a time span only when they continue past this date;
          // otherwise the time cell is left empty.
          _writeTime(context, rc, bean, component, activity, shortDateFormatter, timeFormatter,
                     dateCustomizer, activity.getStartDate(tz), activityEndForFormat, activityDuration,
                     activityTimeCellSubId,
                    //render next overflow
                    endAfterCurrent,
                    //don't render prev overflow
                    false,
                    //don't render start time
                    false,
                    //don't render end time
                    false,
                    locale, tz);

        }
      }
    }
    // The icons and provider ids are derived from activitySubId, so they follow the same overflow
    // or plain naming as the time cell id.
    activityIconsCellSubId = createSubId(activitySubId, _ACTIVITY_ICONS_CELL_SUBID);

    activityProviderCellSubId = createSubId(activitySubId, _ACTIVITY_PROVIDERS_CELL_SUBID);

    writer.endElement("td");

    List<String> listCellClasses;
    List<String> listTextCellClasses;
    List<String> activityProviderSwatchCellClasses;
    List<String> activityProviderNameCellClasses;

    // The same first/last position chooses four parallel class lists for the swatch, title, icons
    // and provider cells.
    if (isFirstActivityForDate && isLastActivityForDate)
    {
      listCellClasses = _CALENDAR_LIST_CELL_FIRST_LAST_ROW_STYLES;
      listTextCellClasses = _CALENDAR_LIST_CELL_STRETCHED_FIRST_LAST_ROW_STYLES;
      activityProviderSwatchCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_ICON_FIRST_LAST_ROW_STYLES;
      activityProviderNameCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_NAME_FIRST_LAST_ROW_STYLES;
    }
    else
    if (isFirstActivityForDate && !isLastActivityForDate)
    {
      listCellClasses = _CALENDAR_LIST_CELL_FIRST_ROW_STYLES;
      listTextCellClasses = _CALENDAR_LIST_CELL_STRETCHED_FIRST_ROW_STYLES;
      activityProviderSwatchCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_ICON_FIRST_ROW_STYLES;
      activityProviderNameCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_NAME_FIRST_ROW_STYLES;
    }
    else
    if (!isFirstActivityForDate && isLastActivityForDate)
    {
      listCellClasses = _CALENDAR_LIST_CELL_LAST_ROW_STYLES;
      listTextCellClasses = _CALENDAR_LIST_CELL_STRETCHED_LAST_ROW_STYLES;
      activityProviderSwatchCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_ICON_LAST_ROW_STYLES;
      activityProviderNameCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_NAME_LAST_ROW_STYLES;
    }
    else
    {
      listCellClasses = _CALENDAR_LIST_CELL_STYLES;
      listTextCellClasses = _CALENDAR_LIST_CELL_STRETCHED_STYLES;
      activityProviderSwatchCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_ICON_STYLES;
      activityProviderNameCellClasses = _CALENDAR_LIST_CELL_ACTIVITY_NAME_STYLES;
    }

    // text
    writer.startElement("td", null);
    // The title cell is the row header for the activity's row.
    writer.writeAttribute("scope", "row", null);
    RichRenderer.renderStyleClasses(context, rc,
                                                 listTextCellClasses);

    //text if printable is read only
    if (isPrintable)
    {
      // Printable output writes the activity text without a link, id or tab stop.
      renderActivityText(rc, writer, activity);
    }
    else
    {
      writer.startElement("a", null);
      RichRenderer.renderStyleClass(context, rc,
                          "af|calendar::list-title-link");

      //set the tab stop
      enableTabStop(writer, makeActiveDescendant);

      writer.writeAttribute("href", "#", null);

      writer.writeAttribute("data-action",
                                     "return false", null);

      // The three sub ids are joined with single spaces, linking the link to the time, icons and
      // provider cells as its description.
      StringBuilder describedBy = new StringBuilder();
      describedBy.append(activityTimeCellSubId).append(" ").
                  append(activityIconsCellSubId).append(" ").
                  append(activityProviderCellSubId);

      writer.writeAttribute("aria-describedby", describedBy, null);

      //write the subenabled id, so events can be ppr-ed
      writer.writeAttribute("id", activitySubId, null);

      // Marks the link as an activity link with the "_adfAct" attribute set to "true".
      writer.writeAttribute("_adfAct", "true", null);

      renderActivityText(rc, writer, activity);
      writer.endElement("a");
    }
    writer.endElement("td");

    //the activity icon
    writer.startElement("td", null);
    // This id is the icons sub id referenced by the title link's aria-describedby.
    writer.writeAttribute("id",
                                   activityIconsCellSubId, null);

    RichRenderer.renderStyleClasses(context, rc,
                                                 activityProviderSwatchCellClasses);

    // Writes the activity's icons into the icons cell.
    renderActivityIcons(context, rc, component, writer, activity, false, null, null);

    writer.endElement("td");

    //provider name
    String providerDisplayName =
          activity.getProvider().getDisplayName();

    //swatch

    writer.startElement("td", null);

    // Style classes from the activity's instance styles, when present, are merged with the swatch
    // cell's position classes; otherwise only the position classes are written.
    List<String> styleClasses = null;
    if (instanceStyles != null && instanceStyles.getStyleClasses() != null)
    {
      styleClasses = Arrays.asList(instanceStyles.getStyleClasses());
    }

    if (styleClasses != null)
    {
      renderStyleAndStateClasses(context,
                                 rc,
                                 writer,
                                 styleClasses,
                                 listCellClasses);
    }
    else
    {
      RichRenderer.renderStyleClasses(context, rc,
                                                   listCellClasses);
    }
    // The swatch image is only drawn when the instance styles supply an inline style or style
    // classes.
    _renderSwatch(context, rc, component, providerDisplayName, instanceStyles);
    writer.endElement("td");

    //provider full name
    writer.startElement("td", null);
    // This id is the provider sub id referenced by the title link's aria-describedby.
    writer.writeAttribute("id",
                                   activityProviderCellSubId, null);

    RichRenderer.renderStyleClasses(context, rc,
                                                 activityProviderNameCellClasses);

    // The provider display name is written as escaped text; the same value labels the swatch
    // image.
    writer.writeText(providerDisplayName, null);
    writer.endElement("td");
  }

  /**
   * Draws the provider colour swatch as a transparent image colored by the instance inline style
   * for "af|calendar::list-swatch-container". It writes nothing when instanceStyles is null or has
   * neither an inline style nor style classes.
   */
  private void _renderSwatch(
      FacesContext     context,
      RenderingContext rc,
      UIComponent      component,
      String           providerDisplayName,
      InstanceStyles   instanceStyles
    ) throws IOException
  {
    if (instanceStyles != null)
    {

      String[] styleClasses      = instanceStyles.getStyleClasses();
      String   swatchColor       =
            instanceStyles.getInlineStyle("af|calendar::list-swatch-container");
      // Either value alone is enough to draw the swatch.
      if ((swatchColor != null) || (styleClasses != null))
      {
        //draw the swatch using the image rendering utils
        //draw a background image (transparent image), color it with
        //along with styleClasses and/or inlineStyle

        StringBuilder labelAndShortDesc = new StringBuilder(providerDisplayName);

        // The provider display name is passed as the image's label and short description, while
        // alt and title are left null.
        RichRenderUtils.renderImage(
                context,
                rc,
                toResourceUri(context, _TRANSPARENT_IMG_PATH),
                null, //baseName
                null, //alt
                null, //title
                labelAndShortDesc,
                component,
                swatchColor,
                "af|calendar::list-swatch-container");

      }
    }
  }

    /**
     * Writes a separator row with one cell spanning 7 columns, matching the widest row: two date
     * cells plus the five activity cells.
     */
    private void _renderSeparator(
            FacesContext     context,
            RenderingContext rc,
            ResponseWriter   writer
    ) throws IOException
    {
        //tr
        //td colspan = 7
        writer.startElement("tr", null);
        writer.startElement("td", null);

        writer.writeAttribute("colspan", 7, null);

        RichRenderer.renderStyleClass(context, rc,
            "af|calendar::list-date-separator");

        writer.endElement("td");
        writer.endElement("tr");
  }

  /**
   * Writes one span, with timeSubId as its id, whose content can be, in order: previous-date icon,
   * end time, duration, start time and next-date icon. Each part is controlled by its flag or, for
   * the duration, by durationMillis being non-null. Each icon appears only if the skin defines it.
   */
  private void _writeTime(
            FacesContext     context,
            RenderingContext rc,
            FacesBean        bean,
            UIComponent      component,
            CalendarActivity activity,
            DateFormat      dateFormatter,
            DateFormat      timeFormatter,
            DateCustomizer  dateCustomizer,
            Date            startDate,
            Date            endDate,
            Long            durationMillis,
            String          timeSubId,
            boolean         renderNextOverflow,
            boolean         renderPrevOverflow,
            boolean         renderStartTime,
            boolean         renderEndTime,
            Locale          locale,
            TimeZone        tz
    ) throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();

        writer.startElement("span", null);

        //write start and end times for those that need it
        writer.writeAttribute("id", timeSubId, null);

        if (renderPrevOverflow || renderEndTime)
        {
            if (renderPrevOverflow)
            {

                Icon overflowIcon =
                    rc.getIcon("af|calendar::list-activity-prev-icon");

                //show the prev icon
                if (overflowIcon != null)
                {
                    // The tooltip date comes from the customizer when it returns a value;
                    // otherwise dateFormatter formats startDate.
                    String dateString = null;
                    if (dateCustomizer != null)
                        dateString = dateCustomizer.format(startDate,
                                                           getAllDayMultiDayActivityPrevToolTipCustomizerKey(context, rc, bean, activity),
                                                           locale, tz);

                    if (dateString == null) dateString = dateFormatter.format(startDate);

                    // The date string is placed into the translated "from date" pattern to build
                    // the icon's tooltip.
                    String iconTip = XhtmlUtils.getFormattedString(rc.getTranslatedString(
                        _CALENDAR_TIP_FROM_DATE_TRANSLATION), new String[]{dateString});

                    OutputUtils.renderIcon(context, rc, overflowIcon,
                                                    iconTip, null);

                    // A space follows the previous-date icon so the next text does not touch it.
                    writer.writeText(" ", null);

                }//end if icon

            }

            if (renderEndTime)
            {

                String endTime = null;
                if (dateCustomizer != null)
                {
                    endTime = dateCustomizer.format(endDate,
                                                    getActivityTimeTextCustomizerKey(context, rc, bean, activity),
                                                    locale, tz);
                }

                // The end time uses timeFormatter when no customizer is present or it returns
                // null.
                if (endTime == null) endTime = timeFormatter.format(endDate);

                writer.writeText(endTime, null);
            }
        }

        // For the customizer the duration is converted to a Calendar so it can be formatted like a
        // date; otherwise formatDurationString builds the text from the milliseconds.
        if (durationMillis != null)
        {
          String duration = null;
          if (dateCustomizer != null)
          {
            Calendar cal =
                  getActivityDurationAsCalendar(durationMillis, tz, locale);
            duration =
                  dateCustomizer.format(cal.getTime(),
                                        getActivityTimeTextCustomizerKey(context, rc, bean, activity),
                                        locale,
                                        tz);
          }

          if (duration == null)
          {
            duration = formatDurationString(durationMillis, rc);
          }

          writer.writeText(duration, null);
        }

        if (renderNextOverflow || renderStartTime)
        {
            if (renderStartTime)
            {

                String startTime = null;
                if (dateCustomizer != null)
                {
                    startTime = dateCustomizer.format(startDate,
                                                      getActivityTimeTextCustomizerKey(context, rc, bean, activity),
                                                      locale, tz);
                }

                // The start time falls back to timeFormatter, as the end time does.
                if (startTime == null) startTime = timeFormatter.format(startDate);
                writer.writeText(startTime, null);
            }
            if (renderNextOverflow)
            {

                Icon overflowIcon =
                    rc.getIcon("af|calendar::list-activity-next-icon");

                if (overflowIcon != null)
                {

                    // A space precedes the next-date icon, mirroring the space after the
                    // previous-date icon.
                    writer.writeText(" ", null);

                    String dateString = null;
                    if (dateCustomizer != null)
                        dateString = dateCustomizer.format(endDate,
                                                           getAllDayMultiDayActivityNextToolTipCustomizerKey(context, rc, bean, activity),
                                                           locale, tz);

                    // The next-date tooltip uses endDate, which for overflowing non-TIME
                    // activities is already moved back one day.
                    if (dateString == null) dateString = dateFormatter.format(endDate);

                    String iconTip = XhtmlUtils.getFormattedString(rc.getTranslatedString(
                        _CALENDAR_TIP_TO_DATE_TRANSLATION), new String[]{dateString});
                    // In inline SVG mode the style classes and SVG state are written first, and
                    // the icon is rendered with the "inline" mode argument; otherwise null is
                    // passed for that argument.
                    boolean isInlineSvg = isInlineSvgMode(component);
                    if (isInlineSvg)
                    {
                        renderStyleClassesAndSVGState(context, rc, null);
                    }
                    RichOutputUtils.renderIcon(context, rc, overflowIcon,
                                                    iconTip, (String)null, false, (isInlineSvg ? "inline" : null));

                }//end if icon

            }

        }


        writer.endElement("span");
    }


  //time
  private static final List<String> _CALENDAR_LIST_TIME_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-time-column",
                                                 "af|calendar::list-cell"));

  /**
   * Time cell classes for a single activity in its date group: both p_AFFirst and p_AFLast apply.
   */
  private static final List<String> _CALENDAR_LIST_TIME_FIRST_LAST_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-time-column",
                                                 "af|calendar::list-cell",
                                                 "p_AFFirst",
                                                 "p_AFLast"));
  private static final List<String> _CALENDAR_LIST_TIME_FIRST_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-time-column",
                                                 "af|calendar::list-cell",
                                                 "p_AFFirst"));

  private static final List<String> _CALENDAR_LIST_TIME_LAST_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-time-column",
                                                 "af|calendar::list-cell",
                                                 "p_AFLast"));

  //date part 2
  private static final List<String> _CALENDAR_LIST_DAY_OF_MONTH_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-day-of-month-column",
                                                 "af|calendar::list-cell"));

  //date part 1
  private static final List<String> _CALENDAR_LIST_DAY_OF_WEEK_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-day-of-week-column",
                                                 "af|calendar::list-cell"));

  //tr
  private static final List<String> _CALENDAR_LIST_ROW_STYLES =
      Collections.singletonList("af|calendar::list-row");

  /**
   * Row classes used when the date is today but not the active day.
   */
  private static final List<String> _CALENDAR_LIST_ROW_TODAY_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-row",
                                                 "p_AFToday"));

  /**
   * Row classes used when the date is both today and the active day.
   */
  private static final List<String> _CALENDAR_LIST_ROW_TODAY_ACTIVE_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-row",
                                                 "p_AFToday",
                                                 "p_AFActiveDay"));

  /**
   * Row classes used when the date is the active day but not today.
   */
  private static final List<String> _CALENDAR_LIST_ROW_ACTIVE_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-row",
                                                 "p_AFActiveDay"));

  //td is stretched and first
  private static final List<String> _CALENDAR_LIST_CELL_STRETCHED_FIRST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFStretched",
                                                 "p_AFFirst"));

  //td is stretched and last
  private static final List<String> _CALENDAR_LIST_CELL_STRETCHED_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFStretched",
                                                 "p_AFLast"));

  //td is stretched and first and last
  private static final List<String> _CALENDAR_LIST_CELL_STRETCHED_FIRST_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFStretched",
                                                 "p_AFFirst",
                                                 "p_AFLast"));


  //td is stretched
  private static final List<String> _CALENDAR_LIST_CELL_STRETCHED_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFStretched"));

  //activity icons cell
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_ICON_FIRST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-icons-cell",
                                                 "p_AFFirst"));

  /**
   * Icons cell classes for the last row of a date group with more than one activity.
   */
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_ICON_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-icons-cell",
                                                 "p_AFLast"));

  /**
   * Icons cell classes for a date group with a single activity.
   */
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_ICON_FIRST_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-icons-cell",
                                                 "p_AFFirst",
                                                 "p_AFLast"));

  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_ICON_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-icons-cell"));

  //provider name cell
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_NAME_FIRST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-provider-name-cell",
                                                 "p_AFFirst"));

  /**
   * Provider name cell classes for the last row of a date group with more than one activity.
   */
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_NAME_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-provider-name-cell",
                                                 "p_AFLast"));

  /**
   * Provider name cell classes for a date group with a single activity.
   */
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_NAME_FIRST_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-provider-name-cell",
                                                 "p_AFFirst",
                                                 "p_AFLast"));

  /**
   * Provider name cell classes for rows that are neither first nor last in their date group.
   */
  private static final List<String> _CALENDAR_LIST_CELL_ACTIVITY_NAME_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "af|calendar::list-activity-provider-name-cell"));

  //activity title cell
  private static final List<String> _CALENDAR_LIST_CELL_STYLES =
      Collections.singletonList("af|calendar::list-cell");


  //activity title cell first
  private static final List<String> _CALENDAR_LIST_CELL_FIRST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFFirst"));

  //activity title cell last
  private static final List<String> _CALENDAR_LIST_CELL_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFLast"));

  //activity title cell first and last
  private static final List<String> _CALENDAR_LIST_CELL_FIRST_LAST_ROW_STYLES =
      Collections.unmodifiableList(Arrays.asList("af|calendar::list-cell",
                                                 "p_AFFirst",
                                                 "p_AFLast"));



  //time cell
  private static final String _ACTIVITY_TIME_CELL_SUBID             = "tm";
  //icons cell
  private static final String _ACTIVITY_ICONS_CELL_SUBID            = "ics";
  //provider cell
  private static final String _ACTIVITY_PROVIDERS_CELL_SUBID       = "pdr";


  /**
   * Translation key of the table summary text passed when the table is opened.
   */
  private static final String _CALENDAR_TABLE_SUMMARY_TRANSLATION =
        "af_calendar.TABLE_SUMMARY";

  /**
   * Translation key of the tooltip pattern for the next-date icon; the formatted end date is its
   * only argument.
   */
  private static final String _CALENDAR_TIP_TO_DATE_TRANSLATION =
      "af_calendar.TIP_TO_DATE";

  /**
   * Translation key of the tooltip pattern for the previous-date icon; the formatted start date is
   * its only argument.
   */
  private static final String _CALENDAR_TIP_FROM_DATE_TRANSLATION =
    "af_calendar.TIP_FROM_DATE";

  /**
   * Translation key of the text shown in the single empty-state row.
   */
  private static final String _CALENDAR_LABEL_EMPTY_TRANSLATION =
        "af_calendar.LABEL_EMPTY";

  /**
   * Attribute name written only on the first row of each date, the row holding the day link.
   */
  private static final String _CALENDAR_ROW_HAS_DAY_LINK = "_adfcdl";

  /**
   * Resource path of the transparent image that _renderSwatch colors to draw the provider swatch.
   */
  private static final String _TRANSPARENT_IMG_PATH = "/afr/t.gif";

}
