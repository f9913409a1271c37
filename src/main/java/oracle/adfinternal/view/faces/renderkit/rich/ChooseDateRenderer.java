/*
 * Renders the chooseDate calendar as one span whose data attributes and client properties let the
 * AdfRichChooseDate client constructor draw the month grid and time selectors in the browser.
 * encodeAll resolves the converter, locale and time zone, works out the selected date and the
 * month to show, and pushes min/max, disabled days and months to the client component. On the
 * first render it writes the span and registers client styles and skin properties. When the user
 * moves to the previous or next month, decodeInternal turns the request into a partial render, and
 * encodeAll then skips the markup and only refreshes client properties. findTypeConstants must run
 * before any getter, because every getter reads the shared _propertyKeys.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.model.SelectItem;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichChooseDate;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adf.view.rich.util.DateTimeUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.DateListProvider;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Renderer for chooseDate
 * Handles content fetches when the user clicks on prev/next month buttons.
 */
public class ChooseDateRenderer extends RichRenderer 
{
  public ChooseDateRenderer()
  {
    // Delegates to the protected constructor with the standard chooseDate component type, so the
    // property keys later come from that type.
    this(RichChooseDate.TYPE);
  }
  
  protected 
  static String          _TIMEZONE_ID = "tz";
  /**
   * Set once in findTypeConstants and read by every property getter; it is volatile so the keys
   * built there are visible to any thread that later renders, and any getter called before
   * findTypeConstants fails on a null.
   */
  private volatile PropertyKeys    _propertyKeys;
  
  /**
   * Total span, in years, of the range passed to a disabled-days provider: half before and half
   * after the shown month, so 6 gives three years back and three years forward.
   */
  static final int __MAX_CLIENT_RANGE_YEARS = 6;
  
  /**
   * Lets another renderer register an embedded chooseDate client component under its own sub ID,
   * using the same required-attributes creation type and constructor name as this renderer.
   */
  public static ClientComponent createChooseDateClientComponent(
    RenderingContext arc,
    FacesBean bean,
    String subId) throws IOException
  {
    RichRenderingContext rrc = getRichRenderingContext(arc);

    ClientMetadata _metadata = new ClientMetadata(bean.getType());
    ClientComponent component =
      rrc.addClientComponent(ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS,
                                         _metadata,
                                         _CONSTRUCTOR,
                                         subId
                                         );
    
    return component;
  }
  
  /**
   * Renders timezones select list for time zone selection.
   * @param context
   * @param arc
   * @param component          parent component of the time zone list, used
   *                           for the list's ID generation
   * @param tzSelectSubId      Sub ID for time zone list
   * @param showTimeZone       Time zone to show
   * @param formatLocale       Locale to format time zones
   * @param timezones          List of custom timezones
   * @param isDisabled         True, if timezone selector should be disabled.
   * @throws IOException
   */
  public static void renderTimeZoneSelect(
    FacesContext    context,
    RenderingContext arc, 
    UIComponent                component,
    String                     tzSelectSubId,
    TimeZone                   showTimeZone,
    Locale                     formatLocale,
    List<String>               timezones,
    boolean                    isDisabled) throws IOException
  {
    // The resolved zone is used twice: to choose and localise the list entries, and through its ID
    // as the selected value, so both always agree.
    TimeZone actualTimeZone =
            DateTimeUtils.getActualTimeZone(showTimeZone);
    
    // specialized items
    List<SelectItem> tzSelects = 
      (timezones != null) ?
         DateTimeUtils.getTimeZoneSelectItems(formatLocale, actualTimeZone, timezones):
         DateTimeUtils.getCommonTimeZoneSelectItems(formatLocale, actualTimeZone);
    
    // Time zone lists are always rendered with value pass-through enabled and the translated
    // "select time zone" label.
    _renderSelectOneChoice(
      context,
      arc,
      component,
      tzSelectSubId,
      actualTimeZone.getID(),
      true,
      tzSelects,
      arc.getTranslatedString(_SELECT_TIMEZONE_LABEL),
      true,
      isDisabled)
    ;
    
  }
  
  /**
   * Builds a throwaway select-one-choice and encodes it at once. It is transient, so it is not
   * kept in view state, and it is only linked through setParent, not added to the parent's
   * children. getClientId can still reach the parent while the component tree stays unchanged.
   */
  private static void _renderSelectOneChoice(
    FacesContext context,
    RenderingContext arc, 
    UIComponent parent,
    String selectId,
    Object value,
    boolean valuePassThru,
    List<SelectItem>  choicelist,
    String label,
    boolean isTimeZone,
    boolean isDisabled) throws IOException
  {
    ChooseDateRichSelectOneChoice choice = new ChooseDateRichSelectOneChoice();
    choice.setSimple(true);
    choice.setId(selectId);
    choice.setDisabled(isDisabled);
    choice.setValue(value);
    choice.setValuePassThru(valuePassThru);
    choice.setClientComponent(true);

    choice.setLabel(label);
    
    UISelectItems items = new UISelectItems();
    // The choice list becomes the value of one UISelectItems child, which the select-one-choice
    // reads as its options.
    items.setValue(choicelist.toArray());
    choice.getChildren().add(items);
    
    choice.setTransient(true);

    // Must happen before encodeAll, since the overridden getClientId calls getParent and would
    // fail without a parent.
    choice.setParent(parent);

    choice.encodeAll(context);
  }
  
  /*
   * Select one choice whose client ID is a sub ID of its parent's client ID.
   */
  public final static class ChooseDateRichSelectOneChoice extends RichSelectOneChoice 
  {
    /**
     * Joins the parent's client ID and this choice's own ID into a sub ID. The rendered list's ID
     * therefore follows its host component instead of the usual naming-container rules.
     */
    @Override
    public String getClientId(FacesContext context)
    {
      String baseClientId = getParent().getClientId(context);
      return RichRenderUtils.createSubId(baseClientId, getId()); 
    }
  }  

  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    // A fetch is the client asking for another month. Adding the component as a partial target and
    // jumping to render response re-renders only this component, and encodeAll then sees the fetch
    // event.
    if (ContentFetchUtils.isFetchRequest(context, clientId)) 
    {
      RequestContext.getCurrentInstance().addPartialTarget(component);
      context.renderResponse();
    }
  }
  
  protected 
  ChooseDateRenderer(
    FacesBean.Type  type
    )
  {
    // Lets subclasses reuse this rendering with a different component type; the property keys are
    // then looked up on that type.
    super(type);
  }

  
  
  protected void encodeAll(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {  
    String           clientId   = getClientId(context, component, client);
    ResponseWriter out        = context.getResponseWriter();

    Locale formatLocale = null;
    
    // The converter is read from the component's attributes under a key derived from its client
    // ID; it is null if nothing was stored there.
    Converter converter = _getConverter(context, arc, component);
    TimeZone timeZone   = null;

    // A DateTimeConverter supplies the zone and locale. Without one, the client-side date-time
    // converter library is added instead, and the number converter library is added in every case.
    if (converter != null &&
        _isDateTimeConverter(converter))
    {
      DateTimeConverter dtc =
        (DateTimeConverter)converter;
        
      timeZone = dtc.getTimeZone();
      formatLocale = dtc.getLocale();
    }
    else
    {
      XhtmlUtils.addLib(context, arc, "TrDateTimeConverter()");
    }
    
    XhtmlUtils.addLib(context, arc, "TrNumberConverter()");
    
    if ( formatLocale == null )
    {
      formatLocale =
        DateRenderUtils.getFormattingLocale(
          context,
          RequestContext.getCurrentInstance());
    }
    
    // Time zone fallback order: converter, then the ADF Faces context, then GMT.
    if ( timeZone == null )
    {
      timeZone =
        AdfFacesContext.getCurrentInstance().getTimeZone();

      
      if ( timeZone == null )
        timeZone = _DEFAULT_TIME_ZONE;
    }
    
    // The selected date is chosen in this order: a date stored in the component attributes under
    // the selected-date key, then the bean's value, then the default selection date. setTimeZone
    // keeps the instant, so the last branch only changes the zone the fields are read in.
    Calendar selectedDate = _getDefaultSelectionDate(bean,
                                                     formatLocale,
                                                     timeZone);
    
    String selectedDateKey = 
      DateRenderUtils.getSelectedDateKey(getClientId(context,component));      
    
    Date inputDateValue =
        (Date)component.getAttributes().get(selectedDateKey);
        
    if ( inputDateValue != null )
    {
      selectedDate.setTimeZone(timeZone);
      selectedDate.setTime(inputDateValue);
    }
    else
      if ( getValue(bean) != null )
      {
        selectedDate.setTimeZone(timeZone);
        selectedDate.setTime(getValue(bean));
      }
      else
        selectedDate.setTimeZone(timeZone);
    
        
    // Preset calendar to the 1st day of the month
    Calendar showDate = Calendar.getInstance(timeZone, formatLocale);
    showDate.set(Calendar.DAY_OF_MONTH, 1);
    
    // A non-null fetch event means this render answers a previous/next month request, not a full
    // page render.
    ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context, clientId);
    if (fetchEvent != null) 
    {
      // if it's a fetch, we have to store in this calendar the values of month & year, but taking
      // into account timezone
      showDate.clear();
      
      // The client may send one month past either end of the year. For example, month -1 with year
      // Y becomes month 11 of Y-1, and month 12 with year Y becomes month 0 of Y+1, since Calendar
      // months run from 0 to 11. Because showDate was cleared, the unset day of month falls back
      // to 1.
      int month = -1,
          year  = -1;
      
      Object yearObject = fetchEvent.getParameters().get(_YEAR_PARAM);
      if (yearObject != null) 
      {
        year = ((Number)yearObject).intValue();
        showDate.set(Calendar.YEAR, year);
      }
      Object monthObject = fetchEvent.getParameters().get(_MONTH_PARAM);
      if (monthObject != null) 
      {
        // adjust year and month if the requested month is just before or after the year
        month = ((Number)monthObject).intValue();
        if (month == -1) 
        {
          month = 11;
          year--;
          showDate.set(Calendar.YEAR, year);
        }
        else 
        if (month == 12) 
        {
          month = 0;
          year++;
          showDate.set(Calendar.YEAR, year);
        }
        showDate.set(Calendar.MONTH, month);
      }
      
      /* keep the time of the selected date; the day of month stays 1 */
      if (selectedDate != null) 
      {
        // Only hour, minute and second are copied, so the shown-date string keeps the selection's
        // time on the first day of the requested month.
        showDate.set(Calendar.HOUR_OF_DAY, selectedDate.get(Calendar.HOUR_OF_DAY));
        showDate.set(Calendar.MINUTE,      selectedDate.get(Calendar.MINUTE));
        showDate.set(Calendar.SECOND,      selectedDate.get(Calendar.SECOND));
      }
      
    }
    else
    if ( selectedDate != null )
    {
      // On a normal render, the shown month is the month that holds the selected date, pinned to
      // day 1.
      showDate.setTime(selectedDate.getTime());
      showDate.set(Calendar.DAY_OF_MONTH,1);
    }
    
    
    // Every date sent to the client uses this one pattern in the component's zone. The client can
    // then parse min/max, disabled days, selected, today and shown dates the same way.
    DateFormat  formatter  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    formatter.setTimeZone(timeZone);
    
    if (!client.isNull()) 
    {
      Date maxVal = getMaxValue(bean);
      Date minVal = getMinValue(bean);

      // An unset min or max is sent as null, not as a formatted string.
      client.addProperty(_propertyKeys.maxValueKey,
                         (maxVal != null) ? formatter.format(maxVal) : null);
      client.addProperty(_propertyKeys.minValueKey,
                         (minVal != null) ? formatter.format(minVal) : null);
      client.addProperty(_propertyKeys.disabledDaysOfWeekKey,
                         getDisabledDaysOfWeek(bean));
      client.addProperty(_propertyKeys.disabledMonthsKey,
                         getDisabledMonths(bean));
      client.addProperty(_propertyKeys.monthsKey,
                         getMonths(bean));
      client.addProperty(_propertyKeys.defaultValueKey,
                         getDefaultValue(bean));
      
      
      DateListProvider dateListprovider = getDisabledDays(bean);
      
      if ( dateListprovider != null )
      {
        // Restrict the range handed to the DateListProvider to
        // __MAX_CLIENT_RANGE_YEARS years around the shown month,
        // since providers may not limit the dates they return.

        Calendar gridStartDate = (Calendar)showDate.clone();
        // Example: if the shown month is month M of year Y, the start becomes day 1 of M in Y-3.
        // After adding 6 years, the same calendar gives the end, day 1 of M in Y+3.
        gridStartDate.set(Calendar.DAY_OF_MONTH,1);
        gridStartDate.add(Calendar.YEAR, -__MAX_CLIENT_RANGE_YEARS/2);
        Date rangeStart = gridStartDate.getTime();
        gridStartDate.add(Calendar.YEAR, __MAX_CLIENT_RANGE_YEARS);
        Date rangeEnd = gridStartDate.getTime();

        // The calendar passed here has already been moved to the range end. The provider is
        // queried only between rangeStart and rangeEnd, and the results come back as sorted
        // strings in the formatter's pattern.
        List<String> disabledDates = __getDisabledDaysAsList(
                                                     context, 
                                                     bean, 
                                                     gridStartDate, 
                                                     formatter,
                                                     rangeStart,
                                                     rangeEnd,
                                                     getDisabledDays(bean));
        
        client.addProperty(_propertyKeys.disabledDaysKey,
                           disabledDates);
       }  

    }
    
    
    // Full markup is written only on a normal render. A fetch updates only the client properties
    // set above.
    if ( fetchEvent == null  )
    {
      out.startElement("span", component);

      out.writeAttribute("id", clientId, null);
      renderAllRootAttributes(context, arc, client, bean);

      // The parent ID is read from the component attributes under a key derived from the client
      // ID, and is written only when present.
      String idKey = DateRenderUtils.getParentIdKey(getClientId(context, component));

      String parId =
         (String)component.getAttributes().get(idKey);

      if ( parId != null )
       out.writeAttribute(_PARENT_ID, parId, null);

      // Layout tokens are joined with a trailing space each; for example {"a","b"} becomes "a b ".
      String[] layouts = getLayout(bean);

      if ( layouts != null && layouts.length != 0)
      {
          //pass on the layout values to the client
          StringBuilder sb = new StringBuilder();
          for (String layout: layouts) {
              sb.append(layout).append(" ");
          }

          out.writeAttribute(_LAYOUT, sb, null);
      }
      
      // Thai (th_TH) is flagged so the client can handle it specially;
      // __addClientStylesAndProperties sets a matching skin property.
      if ( formatLocale.getLanguage().equals("th") &&
           formatLocale.getCountry().equals("TH") )
      {
        out.writeAttribute("data-afr-loc", "th_TH", null);
      }

      // selectedDate is never null here, because _getDefaultSelectionDate always returns a
      // calendar.
      out.writeAttribute(_SELECTED_DATE, formatter.format(selectedDate.getTime()), null);
      /*
       * Remove "TODAY" generation if it is in GoldenFile Mode.
       */
      if (context.getExternalContext().getApplicationMap().get(_SKIP_TODAY_GENERATION) == null)
      {
        // Today's date is left out whenever the application map holds any value under the
        // golden-file key, so the output does not change from day to day.
        out.writeAttribute("data-afr-adftdy",
                          formatter.format(Calendar.getInstance(timeZone,formatLocale).getTime()), 
                        null);
      }
      out.writeAttribute("data-afr-adfshwd", formatter.format(showDate.getTime()), null);
      // The first day of the week comes from the locale calendar built for showDate.
      out.writeAttribute("data-afr-adffdow", showDate.getFirstDayOfWeek(), null);
              
      // instanceof is false for null, so with no converter the time attributes are skipped, and
      // the warning below applies only to a non-null converter of another type.
      if(_isDateTimeConverter(converter))
      {
        
        // create and evaluate converter settings inspector
        DateConverterInspector inspector = new DateConverterInspector(
                    formatLocale, (DateTimeConverter)converter);

        // if time selection part is enabled or not
        boolean allowTimeSelection = false;
        // show the time part only for Date, DateTime, Time
        if(inspector.isTimeShown())
        {
          allowTimeSelection = true;

          // precalculated number of hour/minute/second digits in a time string
          int numHourDigits           = Math.max(1, inspector.getHourSubpattern().length());
          // Math.max keeps each count at least 1 even when a subpattern is empty. For example,
          // "mm" gives 2 and "" gives 1.
          int numMinuteDigits         = Math.max(1, inspector.getMinuteSubpattern().length());
          int numSecondDigits         = Math.max(1, inspector.getSecondSubpattern().length());
          // show or not timezone selection
          boolean isTimeZoneShown     = inspector.isTimeZoneShown();
          // 24-hour time
          boolean is24hour            = inspector.is24hour();
          // zero- or one-based count of hour
          boolean is0based            = inspector.is0based();
          // AM/PM choice list to be shown or not
          boolean isAmPmShown         = inspector.isAmPmShown();
          // If the format of the time part does have second subpattern. If so,
          // second selection drop-down will be added to the time part of ChooseDate
          boolean isSecondsShown      = !"".equals(inspector.getSecondSubpattern());

          // skin property, that defines whether the AM/PM drop-down is shown
          // on a new line (on a new row)
          String timeRowsProperty = (String)arc.getSkin()
                                            .getProperty(
                                                "af|chooseDate-tr-time-rows");
          // True only when the skin property is exactly "2"; a missing property gives false.
          boolean ampmNewline =
            Integer.valueOf(2).toString().equals(timeRowsProperty);
          
          // now writing attributes
          out.writeAttribute("data-afr-adfhh",  numHourDigits, null);
          out.writeAttribute("data-afr-adfmm",  numMinuteDigits, null);
          out.writeAttribute("data-afr-adfss",  numSecondDigits, null);
          out.writeAttribute("data-afr-adftz",  isTimeZoneShown, null);
          out.writeAttribute("data-afr-adf24",  is24hour, null);
          out.writeAttribute("data-afr-adfcnt0",is0based, null);
          out.writeAttribute("data-afr-adfampm",isAmPmShown, null);
          out.writeAttribute("data-afr-adfsec", isSecondsShown, null);
          out.writeAttribute("data-afr-adfampm2", ampmNewline, null);    
          // The client's zone ID is resolved through DateTimeUtils, just as renderTimeZoneSelect
          // resolves its selected entry.
          out.writeAttribute("data-afr-adfctz", DateTimeUtils.getActualTimeZoneId(timeZone), null);
        }
        // writing a time selection for-date state into the attribute as boolean
        out.writeAttribute("data-afr-adfts", allowTimeSelection, null);
        
      }
      else
      if ( (converter != null) && _LOG.isWarning() )
      {
        // The warning gets the parent ID, which may be null, and the converter's string form.
        _LOG.warning("CONVERTER_NOT_DATETIME", new String[] {parId,converter.toString()});
      }

      out.endElement("span");

      // Runs only on full renders, after the span is closed.
      __addClientStylesAndProperties(context, arc);
      
    }
  }
  
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata) 
  {
    // Builds the keys from this renderer's type before registering them, which is why
    // _propertyKeys is filled here. The six range and disabled-date keys are also marked secure;
    // defaultValue is only added if it is a component property.
    super.findTypeConstants(type, metadata);
    _propertyKeys = new PropertyKeys(type);
    metadata.addIfComponentProperty(_propertyKeys.maxValueKey);
    metadata.addIfComponentProperty(_propertyKeys.minValueKey);
    metadata.addIfComponentProperty(_propertyKeys.disabledDaysKey);
    metadata.addIfComponentProperty(_propertyKeys.disabledDaysOfWeekKey);
    metadata.addIfComponentProperty(_propertyKeys.disabledMonthsKey);
    metadata.addIfComponentProperty(_propertyKeys.monthsKey);
    metadata.addSecureProperty(_propertyKeys.maxValueKey);
    metadata.addSecureProperty(_propertyKeys.minValueKey);
    metadata.addSecureProperty(_propertyKeys.disabledDaysKey);
    metadata.addSecureProperty(_propertyKeys.disabledDaysOfWeekKey);
    metadata.addSecureProperty(_propertyKeys.disabledMonthsKey);
    metadata.addSecureProperty(_propertyKeys.monthsKey);
    metadata.addIfComponentProperty(_propertyKeys.defaultValueKey);
  }
   
  protected String getClientConstructor() {
      // The same constructor name is used by createChooseDateClientComponent, so embedded and
      // standalone instances get the same client class.
      return _CONSTRUCTOR;
  }

  @Override
  protected ClientComponent.Type getClientComponentType(FacesContext context, UIComponent component, FacesBean bean) {
      // Always created with its required attributes, matching the type used by
      // createChooseDateClientComponent.
      return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  protected String getDefaultStyleClass(FacesContext context,
                                        RenderingContext arc, 
                                        FacesBean bean)
  {
    return _STYLE_CLASS;
  }

  /**
   * Returns the provider of the days which are disabled, and
   * for which a component should not be able to set a value.
   */
  protected DateListProvider getDisabledDays(FacesBean bean)
  {
    // The property must hold a DateListProvider or null; any other type fails the cast.
    Object o = bean.getProperty(_propertyKeys.disabledDaysKey);
    return (DateListProvider)o;
  }
  
  /**
   * Returns the set of days of the week that are disabled.
   */
  protected Set<String> getDisabledDaysOfWeek(FacesBean bean)
  {
    // Reading the days-of-week property is left to DateRenderUtils, which gets the key resolved
    // from this renderer's type.
    return DateRenderUtils.getDisabledDaysOfWeek(bean, _propertyKeys.disabledDaysOfWeekKey);
  }
  
  protected Set<String> getDisabledMonths(FacesBean bean)
  {
    return DateRenderUtils.getDisabledMonths(bean, _propertyKeys.disabledMonthsKey);
  }

  /**
   * Returns the maximum value expressable in this input
   */
  protected Date getMaxValue(FacesBean bean)
  {
    // Turns the raw property into a Date through DateRenderUtils, naming the attribute and the
    // component.
    return DateRenderUtils.getAttrAsDate("maxValue", "ChooseDate", bean.getProperty(_propertyKeys.maxValueKey));
  }

  /**
   * Returns the minimum value expressable in this input
   */
  protected Date getMinValue(FacesBean bean)
  {
    return DateRenderUtils.getAttrAsDate("minValue", "ChooseDate", bean.getProperty(_propertyKeys.minValueKey));
  }
    
  /**
   * Returns the value
   */
  protected Date getValue(FacesBean bean)
  {
    // Unlike the other keys, value is built by name, not looked up on the component type.
    return DateRenderUtils.getAttrAsDate("value", "ChooseDate", bean.getProperty(_propertyKeys.valueKey));
  }

  /**
   * Returns the default value
   */
  protected Date getDefaultValue(FacesBean bean)
  {
    return DateRenderUtils.getAttrAsDate(
      "defaultValue",
      "ChooseDate",
      bean.getProperty(_propertyKeys.defaultValueKey));
  }
  protected Integer getMonths(FacesBean bean)
  {
    // The months property must be an Integer or null.
    return (Integer)bean.getProperty(_propertyKeys.monthsKey);
  }
  
  protected String[] getLayout(FacesBean bean)
  {
    // The layout property must be a String array or null.
    return (String[])(String[])bean.getProperty(_propertyKeys.layoutKey);
  }

  protected boolean isLeafRenderer(UIComponent component)
  {
    // Always true for chooseDate, whatever the component.
    return true;
  }
  
//
//Get converter from the <component>.attrs Map; it should
//have been put there earlier.
//
  /**
   * @return         Converter, or null if none was stored
   */
 private Converter _getConverter(
   FacesContext      context, 
   RenderingContext arc,
   UIComponent             component)
 {
   // The lookup key is derived from the component's client ID, so the converter must have been
   // stored under that same ID.
   String converterKey = DateRenderUtils.getConverterKey(getClientId(context, component));
   Converter converter = (Converter)component.getAttributes().get(converterKey);
   return converter; // May be null

 }
  
  // Returns default date for chooseDate
  
  private Calendar _getDefaultSelectionDate(
    FacesBean bean,
    Locale formatLocale,
    TimeZone   tz)
  {
    //
    // Return defaultValue if set
    //
    Calendar defaultSelectionCal   = null;
    // currentTime is in the default zone. currentTimeInTZ holds the same instant in the
    // component's zone and is what the bounds are compared against.
    Calendar currentTime         = Calendar.getInstance(formatLocale);
    Calendar currentTimeInTZ     = (Calendar)currentTime.clone();

    currentTimeInTZ.setTimeZone(tz);

    // If we have a defaultValue property, then we want the defaultValue 
    // to show selected in the calendar grid.
    Date    defaultValue = getDefaultValue(bean);
    
    // A defaultValue always wins, even if it lies outside min and max.
    if (defaultValue != null)
    {
        currentTimeInTZ.setTime(defaultValue);
        return currentTimeInTZ;
    }

    //
    // If minDate is greater than today, highlight minDate
    //
    Date    minDate = getMinValue(bean);
    if ( minDate != null )
    {
      // If now is before minValue, minValue is selected. For example, if the minimum is next
      // month, the grid opens on that minimum rather than today.
      Calendar minCal = (Calendar)currentTimeInTZ.clone();

      minCal.setTime(minDate);
      if ( currentTimeInTZ.before(minCal))
      {
        defaultSelectionCal = minCal;
      }
    }
    
    //
    // Otherwise If maxDate is less than today, highlight maxDate
    //
    if ( defaultSelectionCal == null )
    {
      // The maximum is checked only when the minimum did not apply; if now is after maxValue,
      // maxValue is selected.
      Date    maxDate = getMaxValue(bean);
      if ( maxDate != null )
      {
        Calendar maxCal = (Calendar)currentTimeInTZ.clone();

        maxCal.setTime(maxDate);
        if ( currentTimeInTZ.after(maxCal))
        {
          defaultSelectionCal = maxCal;
        }
      }
    }
    
    if ( defaultSelectionCal != null )
    {
      return defaultSelectionCal;
    }
    
    // With no default and no bound that applies, now is returned in the default zone; encodeAll
    // sets the component's zone on it afterwards.
    return currentTime;
  }
  
  
  /**
   * @return    True, if a passed converter is Date/Time converter
   */
 private
 boolean _isDateTimeConverter(
    Converter converter)
 {
   return ( converter instanceof DateTimeConverter );
 }
 


 /***
  * Calculates and returns a List of String elements
  * which represent the disabled days between rangeStart
  * and rangeEnd.
  */
  static List<String> __getDisabledDaysAsList(
    FacesContext context, 
    FacesBean bean,
    Calendar rangeCal,
    DateFormat formatter,
    final Date rangeStart,
    final Date rangeEnd,
    final DateListProvider provider)
  {
    // Fetches the dates, then formats them; a null provider gives an empty list.
    List <Date> ddays = __getDisabledDatesAsList(context, rangeCal, formatter, rangeStart, rangeEnd, provider);
    return __getDisabledFormattedDaysAsList(formatter,ddays);
  }

  static List<Date> __getDisabledDatesAsList(
    FacesContext context, 
    Calendar rangeCal,
    DateFormat formatter,
    final Date rangeStart,
    final Date rangeEnd,
    final DateListProvider provider)
  {
      // Stays null when there is no provider. Otherwise the provider's list is sorted in place, so
      // it must be a non-null, mutable list of Dates.
      List<Date> ddays = null;
      if ( provider != null )
      {
        Calendar rc = (Calendar)rangeCal.clone();
        // The provider gets copies of the range dates and the formatter's calendar, so changes it
        // makes to those dates do not reach the caller's originals.
        Date rs = (Date)rangeStart.clone();
        Date re = (Date)rangeEnd.clone();

        
        // pass copies of the range so the provider can't change the originals
        ddays = provider.getDateList( context, 
                                     formatter.getCalendar(),
                                     rs, re);

        //Make sure days are sorted.
        Collections.sort(ddays);
      } 
      return ddays;    
  }
  
  static List<String> __getDisabledFormattedDaysAsList(
    DateFormat formatter,
    List<Date> dates)
  {
    // Each date is formatted with the shared formatter in the order given, which is sorted when it
    // comes from __getDisabledDatesAsList.
    List<String> formattedDateStrings = new ArrayList<String>();
    if ( dates != null )
    {
        for ( Date d : dates) 
        {
            formattedDateStrings.add(formatter.format(d));
        }
    }
    return formattedDateStrings;
  }
  
  
  /*
   * Registers the client style classes and skin properties used by chooseDate.
   */
  static void __addClientStylesAndProperties(
    FacesContext       context,
    RenderingContext   arc)
  {
    // The rendering context must be a RichAdfRenderingContext, or the cast fails.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext) arc;          
    for (String style : _CLIENT_STYLES) {
      rarc.addClientStyleClass(style);
    }

    // With automation enabled, the compatibility layout value is read. It is still published under
    // the plain layout name, so the client reads one key either way.
    String skinPropertyKey = 
        RichRenderKit.isAutomationEnabled(context) ? 
            "af|chooseDate-tr-compatibility-layout" : "af|chooseDate-tr-layout";              
    
    RichAdfRenderingContext rrc = 
            (RichAdfRenderingContext)
                  getRichRenderingContext(arc);

    rrc.addClientSkinProperty("af|chooseDate-tr-layout", 
                              arc.getSkin().getProperty(skinPropertyKey));
    
    Locale formatLocale = null;
    // The locale comes from the request, not from any converter, so this Thai flag can differ from
    // the one written on the span.
    formatLocale = DateRenderUtils.getFormattingLocale(
      context,
      RequestContext.getCurrentInstance());
    
    if ( formatLocale.getLanguage().equals("th") &&
         formatLocale.getCountry().equals("TH") )
    {
      rrc.addClientSkinProperty("data-afr-loc", "th_TH");    
    }
    
    // The months skin property is passed to the client unchanged.
    rrc.addClientSkinProperty("af|chooseDate-tr-months", 
                              arc.getSkin().getProperty("af|chooseDate-tr-months"));          
  }
  
  // Property keys looked up from the component type
  private static class PropertyKeys
  {
      /**
       * Every key except value is resolved on the component type, so subclasses with their own
       * types get their own keys.
       */
      PropertyKeys(FacesBean.Type type)
      {
          defaultValueKey        = type.findKey("defaultValue");
          disabledDaysKey        = type.findKey("disabledDays");
          disabledDaysOfWeekKey  = type.findKey("disabledDaysOfWeek");
          disabledMonthsKey      = type.findKey("disabledMonths");
          maxValueKey            = type.findKey("maxValue");
          minValueKey            = type.findKey("minValue");
          monthsKey              = type.findKey("months");
          layoutKey              = type.findKey("layout");
          valueKey               = PropertyKey.createPropertyKey("value");
      }
      
      public final PropertyKey defaultValueKey;
      public final PropertyKey disabledDaysKey;
      public final PropertyKey disabledDaysOfWeekKey;
      public final PropertyKey disabledMonthsKey;
      public final PropertyKey maxValueKey;
      public final PropertyKey minValueKey;
      public final PropertyKey monthsKey;
      public final PropertyKey layoutKey;
      public final PropertyKey valueKey;

  }

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(
    ChooseDateRenderer.class);

  /**
   * Holds the parent ID read from the component attributes.
   */
  private static final String _PARENT_ID = "data-afr-par";
  private static final String _LAYOUT = "data-afr-layout";
  /**
   * Holds the selected date in the shared yyyy-MM-dd HH:mm:ss format.
   */
  private static final String _SELECTED_DATE = "data-afr-adfseld";
 
  /**
   * Parameter names read from the fetch event; their values must be Numbers.
   */
  private static final String _YEAR_PARAM = "year";
  private static final String _MONTH_PARAM = "month";

  // translatable texts
  private static final String _SELECT_TIMEZONE_LABEL = 
    "af_chooseDate.LABEL_SELECT_TIMEZONE";
  
  // default time zone
  private static final TimeZone _DEFAULT_TIME_ZONE = TimeZone.getTimeZone("GMT");
  
  /**
   * Any value under this application-map key turns off the "today" attribute.
   */
  private static final String _SKIP_TODAY_GENERATION =
      "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE"; 

  /**
   * Every style here is registered with the client on each full render.
   */
  private static final List<String> _CLIENT_STYLES = Collections.unmodifiableList(
    Arrays.asList(
      "af|chooseDate",
      "af|chooseDate::month-year-row",
      "af|chooseDate::month-year-header",
      "af|chooseDate::prev-month-arrow-cell",
      "af|chooseDate::prev-month-arrow-stub-cell",
      "af|chooseDate::prev-month-arrow",
      "af|chooseDate::choice-list-content",
      "af|chooseDate::year-selector-cell",
      "af|chooseDate::month-year-label-cell",
      "af|chooseDate::next-month-arrow-cell",
      "af|chooseDate::next-month-arrow-stub-cell",
      "af|chooseDate::next-month-arrow",
      "af|chooseDate::calendar-grid",
      "af|chooseDate::calendar-grid-wrapper",
      "af|chooseDate::days-row",
      "af|chooseDate::navigator-row",
      "af|chooseDate::navigator-cell",
      "af|chooseDate::week-header-row",
      "af|chooseDate::week-header-cell",
      "af|chooseDate::prev-month-day",
      "af|chooseDate::regular-day",
      "af|chooseDate::next-month-day",
      "af|chooseDate::empty-day-stub",
      "af|chooseDate::time-selectors-row",
      "af|chooseDate::spinwheel-time-selectors-row",
      "af|chooseDate::time-separator",
      "af|chooseDate::ampm",
      "af|chooseDate::ampm-content",
      "af|chooseDate::ampm-content-input",
      "af|chooseDate::ampm-item-text",
      "af|chooseDate::timezone-selectors-row",
      "af|chooseDate::time-selectors-table",
      "af|chooseDate::timezone-list-content",
      "af|chooseDate::choice-list",
      "af|chooseDate::spinbox",
      "af|chooseDate::spinbox-content",
      "af|chooseDate::increment-cell",
      "af|chooseDate::spinbox-incrementor-icon-style",
      "af|chooseDate::decrement-cell",
      "af|chooseDate::spinbox-decrementor-icon-style",
      "af|chooseDate::today",
      "af|chooseDate::footer-button-date",
      "af|chooseDate::footer-button-time",
      "af|dialog::footer-button",
      "af|chooseDate::now-row",
      "af|commandLink",
      "af|chooseNumberSpinwheel",
      "af|chooseNumberSpinwheel::item",
      "af|chooseDate::month-label-text",
      "af|chooseDate::year-label-text"
    ));
  
  private static final String _STYLE_CLASS = "af|chooseDate";
  /**
   * Client-side constructor name used for every chooseDate client component.
   */
  private static final String _CONSTRUCTOR = "AdfRichChooseDate";

}
