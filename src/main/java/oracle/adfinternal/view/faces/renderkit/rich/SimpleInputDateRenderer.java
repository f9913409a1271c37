/*
 * Renders an editable date or date-time input as a span around an input element, with an optional
 * calendar launch icon and a transient popup, and decodes the posted text back into a date. The
 * popup holds a chooseDate, which sits inside a dialog with a button bar when the converter
 * pattern shows time. During renderElementContent, the converter inspector, a converter whose
 * pattern has no time zone, and an optional widened-year "lossless" converter are kept in the
 * RenderingContext properties. getConvertedString, the client-converter hooks, the icon tooltip
 * and the dialog title read them, and they are cleared when the render ends. On submit,
 * getSubmittedValue prefers the hidden lossless field, and _getConvertedValue switches to a
 * zone-free converter when a time zone id was posted with the value. findTypeConstants must run
 * before any getter, because all of them read the _propertyKeys it fills.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.DateTimeConverter;
import javax.faces.validator.Validator;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichChooseDate;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.util.DateTimeUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXValue;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidad.model.DateListProvider;
import org.apache.myfaces.trinidadinternal.convert.GenericConverterFactory;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.jsLibs.LibraryScriptlet;
import org.apache.myfaces.trinidadinternal.validator.DateRestrictionValidator;
import org.apache.myfaces.trinidadinternal.validator.DateTimeRangeValidator;

public class SimpleInputDateRenderer extends SimpleInputBaseRenderer 
{
  /**
   * Override of getSubmittedValue() to return the losslessValue instead
   * @param context 
   * @param component 
   */
  @Override
  public Object getSubmittedValue(FacesContext context,
                                    UIComponent component)
  {
    // The hidden input written under _LOSSLESS_SUBID holds the value formatted with a
    // four-letter-year pattern. Its request parameter name is the component client id joined with
    // that sub id, the same way _renderHiddenField builds it.
    String losslessValueId  = createSubId(getClientId(context ,
                                                      component),
                                          _LOSSLESS_SUBID);
    String returnVal = (String)context.getExternalContext().
                         getRequestParameterMap().
                           get(losslessValueId);
    // If the lossless field is missing or holds only whitespace, the visible input's text from the
    // superclass is used. This happens, for example, when no widening was needed and no hidden
    // field was rendered.
    if (returnVal == null || returnVal.trim().isEmpty())
      return super.getSubmittedValue(context,
                                     component);
    return returnVal;
  }
  
  
  @Override
  public Object getConvertedValue(
    FacesContext facesContext,
    UIComponent component,
    Object submittedValue) throws ConverterException      
  {
    // Validation is enabled here, so a non-empty converted value is also checked against the
    // disabled-day and min/max validators built from the bean.
    return _getConvertedValue(facesContext,
                              component,
                              (String)submittedValue,
                              false);
  }

  @SuppressWarnings("unchecked")
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext context,
                                                            UIComponent component)
  {
    // The popup facet is built or refreshed before the iterator is made, so the iterator sees the
    // current facet. Date-only choosers get their chooseDate configured at this point; choosers
    // that show time are configured later, in renderElementContent.
    _verifyAndSetupPopupChooser(context,
                                component);    
    List<UIComponent> renderedFacets = new ArrayList<UIComponent>();
    UIComponent popupFacet = component.getFacet(_POPUP_FACET);
    if (popupFacet != null) 
    {
      renderedFacets.add(popupFacet);
    }
    // Children are visited first, then the popup facet if it exists. No other facet of the
    // component is included.
    return new CompositeIterator(component.getChildren().iterator(),
                                 renderedFacets.iterator());
  }
  
  @SuppressWarnings("deprecation")
  protected SimpleInputDateRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @SuppressWarnings("deprecation")
  public SimpleInputDateRenderer()
  {
    // The no-argument form uses the RichInputDate bean type; subclasses pass their own type
    // through the protected constructor.
    this(RichInputDate.TYPE);
  }


  @Override
  protected void findTypeConstants(
    FacesBean.Type         type,
    ClientMetadata         metadata,
    ClientMetadata         uneditableMetadata
    )
  {
    // The keys are looked up from the type passed in and cached in the volatile _propertyKeys
    // field, which every bean getter below reads. A subclass with its own bean type therefore gets
    // its own keys.
    super.findTypeConstants(type, metadata, uneditableMetadata);

    PropertyKeys pk = _propertyKeys =  new PropertyKeys(type);
    metadata.addIfComponentProperty(pk.maxValueKey);
    metadata.addIfComponentProperty(pk.minValueKey);
    metadata.addIfComponentProperty(pk.disabledDaysKey);
    metadata.addIfComponentProperty(pk.disabledDaysOfWeekKey);
    metadata.addIfComponentProperty(pk.disabledMonthsKey);
    metadata.addIfComponentProperty(pk.timeZoneListKey);
    metadata.addIfComponentProperty(pk.monthsKey);
    metadata.addIfComponentProperty(pk.layoutKey);
    metadata.addIfComponentProperty(pk.defaultValueKey);
    // chooseId is registered as required, so it always goes to the client component. The keys
    // above it are sent only when the component sets them.
    metadata.addRequiredProperty   (pk.chooseIdKey);

    // secure properties
    metadata.addSecureProperty(pk.maxValueKey);
    metadata.addSecureProperty(pk.minValueKey);
    metadata.addSecureProperty(pk.disabledDaysKey);
    metadata.addSecureProperty(pk.disabledDaysOfWeekKey);
    metadata.addSecureProperty(pk.disabledMonthsKey);
    metadata.addSecureProperty(pk.timeZoneListKey);
    metadata.addSecureProperty(pk.monthsKey);
    metadata.addSecureProperty(pk.layoutKey);
    metadata.addSecureProperty(pk.defaultValueKey);
  }

  protected Iterator<Validator> getAttributeDrivenValidators(
    FacesBean bean)
  {
    // Each helper returns null when the bean sets none of the attributes it covers. A component
    // with no date restrictions and no min or max therefore gets no attribute-driven validators.
    Validator dateRestrictionValidator = _getDateRestrictionValidator(bean);
    Validator dateTimeRangeValidator = _getDateTimeRangeValidator(bean);
    
    // Returning null instead of an empty iterator is how this method reports that there is nothing
    // to run.
    if (dateRestrictionValidator == null && dateTimeRangeValidator == null)
      return null;
    
    // The order is fixed: the restriction validator first, then the range validator. The capacity
    // of two matches the most entries that can be added.
    List<Validator> validators = new ArrayList<Validator>(2);
    if (dateRestrictionValidator != null)
      validators.add(dateRestrictionValidator);
    if (dateTimeRangeValidator != null)
      validators.add(dateTimeRangeValidator);
    return validators.iterator();
  }

  protected String getChooseId(FacesBean bean)
  {
    // When chooseId is set, _hasPopupChooser returns false, so no popup or launch icon is built
    // for this input.
    return toString(bean.getProperty(_propertyKeys.chooseIdKey));
  }

    /**
     * Returns no client script for ADF date-time converters.
     */
    @Override
    protected String getClientScript(
        FacesContext         context,
        UIComponent          component,
        Converter            converter,
        ClientConverter      clientConverter
        )
    {
      // ADF (Trinidad) date-time converters get no script from here. Other converters fall through
      // to the superclass, and their client stub is handled by _renderNullClientConverterStub.
      if(_isAdfDateTimeConverter(converter))
        return null;
      
      return super.getClientScript(context,
                                   component,
                                   converter,
                                   clientConverter);
    }
    
  protected String getClientConstructor()
  {
    // This is the name of the client-side constructor for the component's peer.
    return "AdfRichInputDate";
  }
  
  /**
   * Uses the time-zone-free converter stored in the RenderingContext for
   * this render, if there is one.
   */
  @Override
  protected ClientConverter getClientConverterForRenderScript(
    RenderingContext arc, 
    Converter orig)
  {
    // The key holds a value only between its put in renderElementContent or
    // renderNonElementContent and the reset at the end of that method. Outside that window the
    // superclass picks the client converter.
    ClientConverter tzfree = (ClientConverter) 
                                  arc.getProperties().get(_DATE_TIME_TZFREE_CONVERTER);
    if (tzfree != null)
      return tzfree;
    return super.getClientConverterForRenderScript(arc, 
                                                   orig);
  }
  
  /**
   * Retrieves the lossless converter stored for this render, if any
   * @param arc 
   */
  protected Converter getLosslessConverterForRenderScript(RenderingContext arc,
                                                          Converter orig)
  {
    // This returns null unless _setLosslessConverter found, during this render, a pattern whose
    // year needed widening. The orig argument is not used.
    return _getLosslessConverter(arc);
  }

  /**
   * If a time-zone-free converter is found in the RenderingContext, it is
   * used to convert the value, so the time zone is not part of the
   * displayed text
   *  
   * @param context
   * @param component
   */
  @Override
  protected String getConvertedString( 
    FacesContext context, 
    UIComponent  component, 
    FacesBean    bean)
  {
    // The current instance can be null outside a rendering pass; the superclass conversion is used
    // then.
    if (RenderingContext.getCurrentInstance() != null)
    {
      DateTimeConverter tzfree = (DateTimeConverter) 
                                    RenderingContext.getCurrentInstance().
                                      getProperties().
                                        get(_DATE_TIME_TZFREE_CONVERTER);
      if (tzfree != null)
      {
        // A pending submitted value wins over the model value, so the user's own entry is shown
        // again. With neither value, null is returned and no text is produced.
        Object value = getSubmittedValue(bean);
        if (value==null)
          value = getValue(bean);
        if (value==null)
          return null;
        
        return tzfree.getAsString(context, 
                                  component,
                                  value);
      }
    }
    return super.getConvertedString(context,
                                    component,
                                    bean);
  }

  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  @Override
  protected Converter getDefaultConverter( 
    FacesContext context, 
    FacesBean    bean)
  {
    // The converter comes from whatever class the application registers under the
    // "javax.faces.DateTime" id, so its type is not fixed here.
    Converter converter = context.getApplication().createConverter("javax.faces.DateTime");
    if (converter instanceof DateTimeConverter)
    {
      DateTimeConverter dtc = (DateTimeConverter)converter;
      
      boolean adfDTC = _isAdfDateTimeConverter(converter);
      
      //do not override dateStyle which we get from the style key when Adf converter
      if (!adfDTC)
        dtc.setDateStyle("short");
        
      // A converter with no time zone takes the request's zone, so default formatting follows the
      // request context's zone.
      if (dtc.getTimeZone() == null)
        dtc.setTimeZone(RequestContext.getCurrentInstance().getTimeZone());
    }

    return converter;
  }

  @Override
  protected String getAutoComplete(FacesBean bean)
  {
    // The property is cast straight to String.
    return (String)bean.getProperty(_propertyKeys.autoCompleteKey);
  }

  protected DateListProvider getDisabledDays(FacesBean bean)
  {
    // The property must hold a DateListProvider, or the cast fails.
    Object value = bean.getProperty(_propertyKeys.disabledDaysKey);

    return (DateListProvider) value;
  }

  protected Set<String> getDisabledDaysOfWeek(FacesBean bean)
  {
    return DateRenderUtils.getDisabledDaysOfWeek(bean,
                                                 _propertyKeys.disabledDaysOfWeekKey);
  }

  protected Set<String> getDisabledMonths(FacesBean bean)
  {
    return DateRenderUtils.getDisabledMonths(bean,
                                             _propertyKeys.disabledMonthsKey);
  }

  protected Date getMaxValue(FacesBean bean)
  {
    // The raw property goes through DateRenderUtils.getAttrAsDate along with the attribute and
    // component names. getMinValue and getDefaultValue take the same path.
    return DateRenderUtils.getAttrAsDate("maxValue",
                                         "InputDate",
                                         bean.getProperty(_propertyKeys.maxValueKey));
  }

  protected Date getMinValue(FacesBean bean)
  {
    return DateRenderUtils.getAttrAsDate("minValue",
                                         "InputDate",
                                         bean.getProperty(_propertyKeys.minValueKey));
  }

  protected Integer getMonths(FacesBean bean)
  {
    // This is the number of months the chooser shows. Null leaves the chooseDate's own setting
    // untouched, as _setupChooseDate shows.
    return (Integer)bean.getProperty(_propertyKeys.monthsKey);
  }

  protected Date getDefaultValue(FacesBean bean)
  {
    return DateRenderUtils.getAttrAsDate("defaultValue","InputDate", bean.getProperty(_propertyKeys.defaultValueKey));
  }

  protected String[] getLayout(FacesBean bean)
  {
    // A null or empty layout makes renderElementContent read the layout from a skin property
    // instead.
    return (String[])bean.getProperty(_propertyKeys.layoutKey);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getRootStyleClass()
  {
    return "af|inputDate";
  }

  @SuppressWarnings({"unchecked","rawtypes"})
  protected List<String> getTimeZoneList(FacesBean bean)
  {
    Object value = bean.getProperty(_propertyKeys.timeZoneListKey);

    // The cast is unchecked. A null or empty list means renderElementContent sends no time zone
    // list property.
    return (List<String>) value;
  }

  protected boolean hasClientChildren(
    FacesContext         context,
    UIComponent          component
    )
  {
    // Client children are always reported, whether or not a popup chooser is rendered for this
    // component.
    return true;
  }


  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({"deprecation","unchecked","rawtypes"})
  @Override
  protected void renderElementContent(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    client.isActive();
 
    // When no converter is set, the default one is created here and attached to a RichInputDate.
    // Later lookups in this render then find the same converter.
    Converter          converter = _getConverter(context, bean, component);
    // tz is the converter's zone, or the request's zone, after DateTimeUtils.getActualTimeZone. It
    // formats the fixed-pattern min, max, disabled-day, show-date and today attributes, and it is
    // the zone shown and posted when the pattern contains one.
    TimeZone           tz        = _getTimeZone(converter);
    // The inspector is null unless the converter is a DateTimeConverter; all time-related markup
    // below is skipped in that case.
    DateConverterInspector wrapper   = _getDateConverterInspector(bean, 
                                                                  context, 
                                                                  component,
                                                                  true);
    Map arcProperties = arc.getProperties();
    if (wrapper != null) 
    {
      // The inspector is stored before the popup is set up. _setupChooseDate uses it to pick the
      // dialog title, and _renderChooserIcon later uses it to pick the tooltip.
      arcProperties.put(_DATE_TIME_CONVERTER_INSPECTOR, 
                        wrapper);
    }

    // Dropping the facet left from an earlier render means it exists again only if
    // _setupPopupChooser recreates it during this render. Otherwise the encode of the popup near
    // the end finds nothing.
    component.getFacets().remove(_POPUP_FACET);
    boolean requiresPopupChooser = _hasPopupChooser(context,
                                                    bean,
                                                    component);
    // When the pattern shows time, the chooser sits in a dialog with a button bar instead of
    // directly in the popup.
    boolean requiresPopupDialog = (wrapper != null && wrapper.isTimeShown());
    boolean supportPopupDialog = requiresPopupChooser && 
                                   requiresPopupDialog; 
    
    // This matches the id the ChooseDate subclass builds: the component id with the popup sub id,
    // then the chooseDate sub id.
    String chooseDateClienId = createSubId(createSubId(getClientId(context, component), 
                                                       _POPUP_ID), 
                                           _CHOOSEDATE_ID);
    
    // A partial fetch aimed at this chooseDate also rebuilds and configures the popup, even when
    // no time dialog is needed.
    boolean isChooseDateFetchRequest = ContentFetchUtils.isFetchRequest(context, chooseDateClienId);
    
    if (supportPopupDialog || isChooseDateFetchRequest)
    {
      UIComponent thePopup = _setupPopupChooser(context, arc, component, bean, client, true);
      UIComponent chooseDate = _getPopupChooseDate(thePopup);
      String[] layouts = getLayout(bean);
      // With no layout on the component, the skin supplies a whitespace-separated list, and the
      // compatibility layout property is read when test automation is on. A skin value of two
      // names separated by several spaces splits into two layout entries.
      if (layouts == null || layouts.length == 0)
      {
        String skinPropertyKey = "af|inputDate-tr-layout";
        if (!TestAutomation.get(context).equals(TestAutomation.OFF))
        {
          skinPropertyKey = "af|inputDate-tr-compatibility-layout";
        }
        String layoutsStr = (String)arc.getSkin().getProperty(skinPropertyKey);
        layouts = layoutsStr.split("\\s+");
      }
      // chooseDate is null when the popup's structure is not the expected one; the layout is then
      // not applied.
      if (chooseDate != null)
      {
        ((RichChooseDate)chooseDate).setLayout(layouts);
      }
    }
    
    String    chooseId     = getChooseId(bean);
    PropertyKeys pk = _propertyKeys;

    // Add and check Attributes
    if (!client.isNull()) // if doing client validation
    {
      client.addProperty(pk.chooseIdKey,
                         chooseId);
      client.addProperty(pk.disabledDaysOfWeekKey,
                         getDisabledDaysOfWeek(bean));
      client.addProperty(pk.disabledMonthsKey,
                         getDisabledMonths(bean));
      client.addProperty(pk.monthsKey,
                         getMonths(bean));
      client.addProperty(pk.layoutKey,
                         getLayout(bean));
      client.addProperty(pk.defaultValueKey,
                         getDefaultValue(bean));
      
      if (requiresPopupDialog)
      {      
        // An empty or missing list sends no property. A non-empty list is first reduced to keys
        // DateTimeUtils accepts for the inspector's locale.
        List<String> timeZonesList = getTimeZoneList(bean);
        if (timeZonesList != null && timeZonesList.size() > 0)
        {
          //if the tz attribute is provided it may not be in our approved list of keys
          //so need to validate that
          timeZonesList = DateTimeUtils.getTimeZoneKeys(wrapper.getLocale(), 
                                                        timeZonesList);
          client.addProperty(pk.timeZoneListKey,
                             timeZonesList);
        }
      }
    }

    ResponseWriter rw = context.getResponseWriter();

    // The outer span wraps the input, the hidden fields, the icon, the popup and the time zone
    // markup. It is closed only after all of them are written.
    rw.startElement("span",
                    component);
    rw.startElement("input",
                    component);

    // The child expando tells the client which chooser to expect. It is "dlg" for a popup with a
    // time dialog and "0" when there is no popup chooser; a date-only popup writes no attribute.
    // When chooseId is set, nothing is written at all.
    if (chooseId == null)
    {
      if (requiresPopupChooser)
      {
        if (requiresPopupDialog)
          rw.writeAttribute(_CHILD_EXPANDO, "dlg", null);
      }
      else
      {
        rw.writeAttribute(_CHILD_EXPANDO, "0", null);
      }
    }
    // Render Content Attributes -- always required
    renderContentId(context,
                    component);
    renderAllContentAttributes(context,
                               arc,
                               client,
                               bean);

    renderContentAriaAttributes(context, arc, component, client, bean);

    if (requiresPopupChooser)
    {
      String[] idRefs = new String[1];
      // The described-by id points at the hidden description element that is written after the
      // input closes.
      idRefs[0] = getClientId(context,component) + _DESCRIBED_BY_SUFFIX;
      WaiAriaRendererUtils.encodeWaiAriaDescribedById(context, idRefs);
    }

    // Write out the min/max values twice: converted with the component's
    // converter, and in the fixed "yyyy-MM-dd HH:mm:ss" form that is also
    // used for the disabled dates.
    DateFormat nonISOdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // The fixed-pattern values use tz, so they do not depend on the converter's pattern or locale.
    // For example, a min at midnight in tz always ends in "00:00:00".
    nonISOdateFormat.setTimeZone(tz);
    Date minValue = getMinValue(bean);

    if (minValue != null)
    {
      // The attribute holds the converter's text, which is how the limit appears to the user. A
      // null min or max writes neither of its two attributes.
      rw.writeAttribute(_MIN_ATTR,
                        converter.getAsString(context,
                                              component,
                                              minValue),
                        null);

      rw.writeAttribute(_MIN_ISO_ATTR,
                        nonISOdateFormat.format(minValue),
                        null);
    }

    Date maxValue = getMaxValue(bean);

    if (maxValue != null)
    {
      rw.writeAttribute(_MAX_ATTR,
                        converter.getAsString(context,
                                              component,
                                              maxValue),
                        null);
      rw.writeAttribute(_MAX_ISO_ATTR,
                        nonISOdateFormat.format(maxValue),
                        null);
    }

    // Look for the attributes and properties that determine the Locale and
    // TimeZone to use for formatting the date in the web page.
    Locale  formatLocale  = null;
    TimeZone timeZone      = null;

    if ((converter != null) &&
        converter instanceof DateTimeConverter)
    {
      DateTimeConverter dtc = (DateTimeConverter)converter;
      timeZone      = dtc.getTimeZone();
      formatLocale  = dtc.getLocale();
    }

    if (formatLocale == null)
    {
      // The converter's locale is used first; only when it has none does the formatting locale
      // from DateRenderUtils apply.
      formatLocale = DateRenderUtils.getFormattingLocale(context,RequestContext.getCurrentInstance());
    }

    // If the TimeZone isn't specified on the converter, take the one from
    // the AdfFacesContext, or GMT if there is none
    if (timeZone == null)
    {
      timeZone  = AdfFacesContext.getCurrentInstance().getTimeZone();

      if (timeZone == null)
        timeZone = _DEFAULT_TIME_ZONE;
    }

    // Submitted text is converted without validation, and a conversion failure gives null. A bad
    // entry therefore just falls back to the current month.
    Date value = _getConvertedDate( context,
                                            component,
                                            bean);
    
    // With no value, the calendar keeps the current instant, taken in timeZone and formatLocale.
    Calendar showDate = Calendar.getInstance(timeZone,
                                             formatLocale);
    if (value!=null)
    {
      // set date for the month to show
      showDate.setTime(value);
      // The day is set to 1 so the shown month starts on its first day. A value on day 17 of a
      // month shows as day 1 of that same month.
      showDate.set(Calendar.DATE,1);
    }
    
    // See if there is a fixed set of dates to be disabled.  
    DateListProvider dateListprovider = getDisabledDays(bean);
    // getDisabledDates works on a copy of showDate, so data-afr-adfshwd written later
    // reflects the month set above.
    List<Date> disabledDates = getDisabledDates(context, dateListprovider, (Calendar)showDate.clone(), nonISOdateFormat);
    // Example Date Handling
    InputDateExampleHelper exampleHelper = new InputDateExampleHelper(context, component, timeZone, formatLocale);
    // The helper gets the zone, the locale and each restriction before compute picks the example
    // date. The disabled dates come from the window built in getDisabledDates.
    exampleHelper.setMinDate(minValue);
    exampleHelper.setMaxDate(maxValue);
    exampleHelper.setDisabledDaysOfWeek(getDisabledDaysOfWeek(bean));
    exampleHelper.setDisabledMonths(getDisabledMonths(bean));
    exampleHelper.setDisabledDates(disabledDates);
    Date exampleDate = exampleHelper.compute();
    // Only converters that implement ExampleDateCustomization receive the example date; other
    // converters are left as they are.
    _setExampleDate(context, converter, exampleDate);
    // now we have example date, if we have a converter inspector
    // we can set up the lossless converter we write out
    if (wrapper != null)
    {
      DateTimeConverter losslessConverter = wrapper.getConverter();
      // When the pattern contains a time zone, both the visible text and the lossless field use
      // the zone-free clone. The zone itself is rendered separately further down.
      if (wrapper.isTimeZoneShown())
      {
        DateTimeConverter tzfree = _getTZFreeClone(context, 
                                                   wrapper,
                                                   exampleDate);
        arcProperties.put(_DATE_TIME_TZFREE_CONVERTER, 
                          tzfree);
        losslessConverter = tzfree;
      }
      
      // A lossless converter is stored only when the pattern's year is shorter than four letters;
      // see LosslessDateTimeConverter.
      _setLosslessConverter(arc,
                            losslessConverter);
      
    }
    // This runs after the zone-free and lossless converters are stored, so getConvertedString can
    // find the zone-free one under its key.
    String value2 = getConvertedStringWithRequestAccessTracking(context, arc, component, client, bean);

    rw.writeAttribute("value",
                      value2,
                      "value");

    //No time fields
    if (requiresPopupChooser && 
        wrapper != null &&
        !wrapper.isTimeShown())
    {
      // The first day of the week comes from showDate's locale, as a Calendar constant such as 1
      // for Sunday or 2 for Monday.
      rw.writeAttribute("data-afr-adffdow", showDate.getFirstDayOfWeek(), null);
      
      // Add client metadata for disabledDays, if it needs to be rendered on client.
      if (dateListprovider != null)
      {
        boolean disableTodayCheck = false;
        // In golden-file automation mode the show-date attribute is left out. The disabled-day
        // client property is still added.
        Map applicationMap = context.getExternalContext().getApplicationMap();
        if (applicationMap.get("oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE") != null)
        {
          disableTodayCheck = true;
        }
        if (!disableTodayCheck)
        {
          rw.writeAttribute("data-afr-adfshwd", nonISOdateFormat.format(showDate.getTime()), null);
        }
        if (!client.isNull())
        {
          // The disabled dates, taken from the window three years either side of the shown month,
          // are formatted with the fixed pattern for the client.
          List<String> formattedDisabledDates =
            ChooseDateRenderer.__getDisabledFormattedDaysAsList(nonISOdateFormat,disabledDates);
          client.addProperty(pk.disabledDaysKey, formattedDisabledDates);
        }
      }

      boolean isClient = false;
      if (converter instanceof DateTimeConverter)
      {
        if (requiresPopupDialog)
        {
          isClient = true;
          // Tell the client the resources to use for Hours, Minutes and Seconds
          int numHourDigits   = Math.max(1, wrapper.getHourSubpattern().length());

          int numMinuteDigits = Math.max( 1,
                                          wrapper.getMinuteSubpattern().length());

          int numSecondDigits = Math.max( 1,
                                          wrapper.getSecondSubpattern().length());

          boolean isTimeZoneShown = wrapper.isTimeZoneShown();
          boolean is24hour        = wrapper.is24hour();
          boolean is0based        = wrapper.is0based();
          boolean isAmPmShown     = wrapper.isAmPmShown();
          boolean isSecondsShown  = (!"".equals(wrapper.getSecondSubpattern()));
          boolean ampmNewline     = "2".equals(arc.getSkin().getProperty("af|chooseDate-tr-time-rows"));
      
          rw.writeAttribute("data-afr-adfhh",
                            Integer.valueOf(numHourDigits),
                            null);

          rw.writeAttribute("data-afr-adfmm",
                            Integer.valueOf(numMinuteDigits),
                            null);

          rw.writeAttribute("data-afr-adfss",
                            Integer.valueOf(numSecondDigits),
                            null);

          rw.writeAttribute("data-afr-adftz",
                            Boolean.valueOf(isTimeZoneShown),
                            null);

          rw.writeAttribute("data-afr-adf24",
                            Boolean.valueOf(is24hour),
                            null);

          rw.writeAttribute("data-afr-adfcnt0",
                            Boolean.valueOf(is0based),
                            null);
      
          rw.writeAttribute("data-afr-adfampm",
                            Boolean.valueOf(isAmPmShown),
                            null);

          rw.writeAttribute("data-afr-adfsec",
                            Boolean.valueOf(isSecondsShown),
                            null);

          rw.writeAttribute("data-afr-adfampm2",
                            Boolean.valueOf(ampmNewline),
                            null);
          
          rw.writeAttribute("data-afr-adfctz",
                            DateTimeUtils.getActualTimeZone(timeZone).getID(),
                            null);

        }
      } 
      else if(converter != null)
      {
        //if this converter is of unknown origin and not DateTimeConverter
        if (_LOG.isWarning())
        {
          // This only logs a warning; rendering goes on without any time-selection attributes.
          _LOG.warning("CONVERTER_NOT_DATETIME", 
                       new String[] {getClientId(context, component), converter.toString()}
                       );
        }
      }

      // add attribute to indicate possibility of time selection
      rw.writeAttribute("data-afr-adfts",
                        Boolean.valueOf(isClient),
                        null);
    }
    
    // add attribute to support setting Today's date in datepicker
    Map applicationMap = context.getExternalContext().getApplicationMap();
    // The same golden-file automation key suppresses today's date, so rendered output does not
    // change from run to run.
    if (applicationMap.get(_SKIP_TODAY_GENERATION) == null)
    {
      Calendar today = Calendar.getInstance(timeZone, formatLocale);
      rw.writeAttribute("data-afr-adftdy",
                        nonISOdateFormat.format(today.getTime()),
                        null);
    }
    // mark the Thai Buddhist calendar locale (th_TH only) for the client
    boolean isThaiBuddhist = formatLocale.getLanguage().equals("th") 
                              && formatLocale.getCountry().equals("TH");
    // Only language "th" together with country "TH" matches. A plain "th" locale, or "th" with
    // another country, writes no attribute.
    if (isThaiBuddhist)
    {
      rw.writeAttribute("data-afr-loc",
                        __THAI_BUDDHIST, 
                        null);
    }
    
    rw.endElement("input");

    if (requiresPopupChooser)
    {
      // The bundle is looked up in the view root's locale, not in the formatting locale used
      // above.
      ResourceBundle bundle =
        ResourceBundle.getBundle(_BUNDLE_NAME, context.getViewRoot().getLocale());
      String descText = bundle.getString(_CHOOSE_DATE_BUTTON_TIP);
      WaiAriaRendererUtils.encodeWaiAriaDescribedByReferenceElement(context,
                                                                    arc,
                                                                    getClientId(context, component) + _DESCRIBED_BY_SUFFIX,
                                                                    descText);
    }

    // If we are using the lossless converter design add a hidden value holder
    // to contain the lossless converter string
    Converter losslessConverter = _getLosslessConverter(arc);
    if (losslessConverter != null)
    {
      // The string is null while a submitted value is pending. With no lossless text,
      // getSubmittedValue on the next post falls back to the visible input.
      String losslessString = _getLosslessConvertedString(context, component, bean, losslessConverter);
      
      _renderHiddenField(context, component, rw, _LOSSLESS_SUBID, losslessString);
    }
    renderShortDescAsHiddenLabel(context, arc, component, bean);
    addConverterValidatorsEncodingEnd(context, arc, component, client, bean);
    boolean disabled = getDisabled(bean);
    // The icon and the popup are rendered only when a popup chooser applies. Even then, the facet
    // may be absent after the removal earlier in this method.
    if (requiresPopupChooser)
    {
      _renderChooserIcon(component, context, arc, disabled);
      UIComponent popup = component.getFacet(_POPUP_FACET);
      
      if (popup != null)
      {
        popup.encodeAll(context);
      }
    }
    
    // render the time zone and its hidden id field
    if (wrapper != null && wrapper.isTimeZoneShown())
    {
      // Without a popup chooser, the user picks the zone from a select rendered as private
      // children of this client component. The finally block closes that private-children scope
      // even if the select rendering throws.
      if (!requiresPopupChooser)
      {
        RichAdfRenderingContext rrc = (RichAdfRenderingContext)getRichRenderingContext(arc);
        rrc.startPrivateChildren(client);
        try
        {
          ChooseDateRenderer.renderTimeZoneSelect(context,
                                                  arc, 
                                                  component,
                                                  ChooseDateRenderer._TIMEZONE_ID,
                                                  tz, 
                                                  wrapper.getLocale(),
                                                  getTimeZoneList(bean),
                                                  getDisabled(bean));
        }
        finally
        {
            rrc.endPrivateChildren(client);
        }
      }
      else // with a popup chooser the time zone is only displayed as text
      {
        _renderTimeZoneAsSpan(context, 
                              arc, 
                              component, 
                              wrapper.getLocale(),
                              rw, 
                              tz);
      }

      // On submit, _getConvertedValue reads this hidden field's parameter to apply the chosen
      // zone.
      _renderHiddenField(context, component, rw, _TIMEZONE_DISPID_ID, tz.getID());
    }
        
    rw.endElement("span");

    XhtmlUtils.addLib(context,
                      arc,
                      "TrNumberConverter()");
    
    _renderNullClientConverterStub(context,
                                   component,
                                   converter,
                                   arc,
                                   client);

    ChooseDateRenderer.__addClientStylesAndProperties(context, 
                                                      arc);

    if (wrapper != null && 
        wrapper.isTimeZoneShown())
    {
      // The time zone display-name script is loaded only when the pattern shows a zone.
      DatePickerTimeZonesScriptlet dpScriptlet = new DatePickerTimeZonesScriptlet(
        "TimeZoneDisplayNames",
        new String[]{"getTimeZoneTranslations()"});
      dpScriptlet.outputScriptlet(context,arc);
    }
    
    // pass the right client layout
    String skinPropertyKey = RichRenderKit.isAutomationEnabled(context)
              ? "af|inputDate-tr-compatibility-layout" 
              : "af|inputDate-tr-layout";
    // The client always receives the value under the regular layout property name, whichever skin
    // property supplied it.
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)getRichRenderingContext(arc);            
    rrc.addClientSkinProperty("af|inputDate-tr-layout",
                              arc.getSkin().getProperty(skinPropertyKey));
    rrc.addClientSkinProperty("af|inputDate-tr-months",
                              arc.getSkin().getProperty("af|inputDate-tr-months"));


    // _DATE_TIME_CONVERTER_INSPECTOR, _DATE_TIME_TZFREE_CONVERTER and
    // _DATE_TIME_LOSSLESS_CONVERTER are set in the RenderingContext so they
    // can be shared by the render methods. They are only valid during
    // rendering and are cleared here.
    arcProperties.put(_DATE_TIME_CONVERTER_INSPECTOR, null);
    arcProperties.put(_DATE_TIME_TZFREE_CONVERTER, null);
    arcProperties.put(_DATE_TIME_LOSSLESS_CONVERTER, null);
  }

  /**
   * assigns the example date to the converter if its of type
   * ExampleDateCustomization
   * @param context
   * @param converter
   * @param date
   */
  private void _setExampleDate(FacesContext context, 
                               Converter converter,
                               Date date)
  {
    if (converter != null && converter instanceof ExampleDateCustomization)
      ((ExampleDateCustomization)converter).setExampleDate(context,date);
  }
  
  /**
   * Works on the caller's copy of the calendar. It moves the copy to day 1, back three years for
   * the range start, then six years forward for the range end, and passes the moved copy, the
   * format and the range to ChooseDateRenderer. For a shown month M of year Y, the range runs from
   * day 1 of M in Y-3 to day 1 of M in Y+3. With no provider it returns null.
   */
  @SuppressWarnings( {"deprecation"})
  private List<Date> getDisabledDates( 
    FacesContext context,
    DateListProvider dateListProvider,
    Calendar date,
    DateFormat format
    )
  {
    if (dateListProvider != null) 
    {
      date.set(Calendar.DATE,1);
      // Set rangeStart to 3 years ago within the beginning of the month.
      date.add(Calendar.YEAR, -3);
      Date rangeStart = date.getTime();
      // Set rangeEnd to 3 years from now within the beginning of the month.
      date.add(Calendar.YEAR, 6);
      Date rangeEnd = date.getTime();
      return ChooseDateRenderer.__getDisabledDatesAsList(context,
                                                         date,
                                                         format,
                                                         rangeStart,
                                                         rangeEnd,
                                                         dateListProvider);
    }
    return null;
  }
  
  /**
   * When no placeholder is set, the converter's example pattern is used
   * as placeholder, in a user friendly form.
   */
  @Override
  protected String getPlaceholder(FacesContext context, FacesBean bean)
  {
    // This calls the bean-only overload from the superclass; a non-empty result is returned
    // unchanged.
    String placeholder = super.getPlaceholder(bean);
    if (placeholder == null || placeholder.isEmpty())
    {
      //we have a placeholder still not specified
      Converter converter = _getConverter(context, bean);
      //lets see if we can get a placeholder from the converter
      if (converter != null && converter instanceof ExampleDateCustomization)
      {
        // The example pattern is only rewritten when it comes from an ExampleDateCustomization
        // converter. For instance, "MM/d/yyyy" becomes "mm/dd/yyyy".
        placeholder = ((ExampleDateCustomization)converter).getExamplePattern(context);
        placeholder = _getUserFriendlyPattern(placeholder);
      }  
    }
    return placeholder;
  }
  
  /**
   * Turns a "yyyy-MM-dd hh:mm:ss" into something user friendly
   * @param pattern
   */
  private String _getUserFriendlyPattern(String pattern)
  {
    //with two or more month letters and a single day letter, use two day letters
    if (_getCharCount(pattern, "M") >= 2 && _getCharCount(pattern, "dD") == 1)
    {
      pattern = _replaceChars(pattern, "dD", "dd"); 
    }
    // Traced: "MM/d/yyyy" has two M letters and one day letter, so d becomes dd. Then D becomes d,
    // M becomes m and Y becomes y, giving "mm/dd/yyyy". "M/d/yyyy" keeps its single day letter and
    // gives "m/d/yyyy".
    pattern = _replaceChars(pattern, "D", "d");
    pattern = _replaceChars(pattern, "M", "m");
    pattern = _replaceChars(pattern, "Y", "y");
    return pattern;
  }
  
  private String _replaceChars(String str, 
                               String charsFrom,
                               String charsTo)
  {
    // charsFrom becomes a character class, so each single matching character is replaced. With
    // "dD" and "dd", each d or D is doubled.
    Pattern pattern = Pattern.compile("([" + charsFrom + "])");
    Matcher matcher = pattern.matcher(str);
    return matcher.replaceAll(charsTo);
  }
  
  private int _getCharCount(String str, 
                            String chars)
  {
    // Single characters from the class are counted, not runs, so "MMM" counts as 3.
    Pattern pattern = Pattern.compile("([" + chars + "])");
    Matcher matcher = pattern.matcher(str);
    int count = 0;
    while(matcher.find())
      count++;
    return count;
  }
  
  @Override
  protected void renderAllContentAttributes(
    FacesContext         context,
    RenderingContext     arc,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {
    // autoComplete is added as a client property on top of the base attributes.
    super.renderAllContentAttributes(context, arc, client, bean);

      // Add client metadata
        client.addProperty(_propertyKeys.autoCompleteKey,getAutoComplete(bean));
  }
 
  @Override
  protected void renderInputType(
    FacesBean         bean,
    ResponseWriter      rw
    ) throws IOException
  {
    String usage = getUsage(bean);

    // 'auto' usage is mapped to "text"
    if ("auto".equals(usage))
      usage = "text";
    // For example, usage "search" writes type="search", while "auto" and "text" write no type
    // attribute.
    if (!"text".equals(usage))
      rw.writeAttribute("type", usage, null);
    // "text" is the default -- don't bother rendering
  }

  
  /**
   * {@inheritDoc}
   */
  @Override
  protected void renderNonElementContent(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean
    ) throws IOException
  {

    // The non-element path sends only chooseId and the day-of-week and month restrictions to the
    // client.
    if (!client.isNull())
    {
      PropertyKeys pk = _propertyKeys;
      client.addProperty(pk.chooseIdKey,
                         getChooseId(bean));
      client.addProperty(pk.disabledDaysOfWeekKey,
                         getDisabledDaysOfWeek(bean));
      client.addProperty(pk.disabledMonthsKey,
                         getDisabledMonths(bean));
    }

    ResponseWriter rw = context.getResponseWriter();


    rw.startElement("span",
                    component);    
    
    renderContentId(context, 
                    component);
    renderAllContentAttributes(context,
                               arc,
                               client,
                               bean);
    DateConverterInspector wrapper  = 
          _getDateConverterInspector( bean, 
                                      context, 
                                      component, 
                                      true);
    
    
    if (wrapper != null) 
    {
      arc.getProperties().put(_DATE_TIME_CONVERTER_INSPECTOR, 
                              wrapper);
                      
      // If TZ information exists in the pattern, use the pattern without
      // the TZ and render the TZ separately (sibling <span>)
      if (wrapper.isTimeZoneShown())
      {
        // No example date is passed here, unlike the editable path.
        DateTimeConverter tzfree = _getTZFreeClone(context, 
                                                   wrapper);
        arc.getProperties().put(_DATE_TIME_TZFREE_CONVERTER, 
                                tzfree);
      }
    }

    // getConvertedString finds the zone-free converter just stored, so the text leaves the zone
    // out.
    String value = getConvertedString(context,
                                      component,
                                      bean);

    // The zone span follows only non-null text; a missing value renders an empty outer span.
    if (value != null)
    {
      rw.writeText(value, null);
      if (wrapper != null && wrapper.isTimeZoneShown()) 
      {
        // The zone shown is the wrapped converter's own zone, falling back to the request's zone.
        TimeZone tz = _getTimeZone(wrapper.getConverter());
        _renderTimeZoneAsSpan(context, 
                              arc, 
                              component, 
                              wrapper.getLocale(), 
                              rw, 
                              tz);        
      }
    }
    
    // close <span> tag  
    rw.endElement("span");
    
    // _DATE_TIME_CONVERTER_INSPECTOR and _DATE_TIME_TZFREE_CONVERTER
    // are only valid during rendering.
    arc.getProperties().put(_DATE_TIME_CONVERTER_INSPECTOR, null);
    arc.getProperties().put(_DATE_TIME_TZFREE_CONVERTER, null);

    renderShortDescAsHiddenLabel(context, arc, component, bean);
  }

  protected String getUsage(FacesBean bean)
  {
    Object value = bean.getProperty(_propertyKeys.usageKey);
    if (null == value)
      value = _propertyKeys.usageKey.getDefault();

    return toString(value);
  }

  private Object _getConvertedValue(
    FacesContext facesContext,
    UIComponent component,
    String submittedValue,
    boolean skipValidation) throws ConverterException
  {
    FacesBean bean = getFacesBean(component);
    // This is the same parameter name _renderHiddenField gives the zone-id field in
    // renderElementContent.
    String tzId = createSubId(getClientId(facesContext, component), _TIMEZONE_DISPID_ID);
    String paramValue    = 
        (String)facesContext.getExternalContext().
                   getRequestParameterMap().
                      get(tzId);
                         
    Converter converter;
    Object converted = null;
    // A time zone was submitted alongside the value
    if (paramValue != null)
    {
       DateConverterInspector wrapper = _getDateConverterInspector( bean, 
                                                                    facesContext, 
                                                                    component,
                                                                    false);                                
      
      // Make a clone of this converter that doesn't have the TZ on 
      DateTimeConverter clone = _getTZFreeClone(facesContext, wrapper);
      // TimeZone.getTimeZone returns GMT for an id it does not recognize, so an unknown posted id
      // is treated as GMT.
      TimeZone selectedTZ = TimeZone.getTimeZone(paramValue);
      clone.setTimeZone(selectedTZ);
      // set the TZ used for rendering in the original wrapped converter
      wrapper.getConverter().setTimeZone(selectedTZ);
      converter = clone;
    }
    else
    {
      converter = _getConverter(facesContext, bean, component);
    }

    if (converter != null)
    {
      converted = converter.getAsObject(facesContext, 
                                        component, 
                                        submittedValue);
    }
    else
      converted = submittedValue;
      
    // Skipped when the caller asks for no validation, and for empty results, so a blank entry is
    // never checked against the restriction or range validators.
    if (!skipValidation && !isEmpty(converted)) 
      doAttributeDrivenValidation(facesContext,
                                  component,
                                  bean,
                                  converted);

    return converted;
  }

  private void _renderTimeZoneAsSpan(
    FacesContext     context,
    RenderingContext arc, 
    UIComponent      component,
    Locale           loc,
    ResponseWriter   rw,
    TimeZone         tz
    ) throws IOException
  {
    rw.startElement("span", component);
 
    renderStyleClass(context, 
                     arc,
                     "af|inputDate::timezone");

    // add tzDispName so we can find it on the client and update
    String nameId = createSubId(getClientId( context, component), _TIMEZONE_DISPNAME_ID);
    rw.writeAttribute("id", nameId, null);
    // The display name is localized to loc, and the span's id lets the client find it and update
    // it.
    String tzDisplay = DateTimeUtils.getTimeZoneDisplayName(loc, tz.getID());

    rw.writeText(tzDisplay, null);

    rw.endElement("span");    
  }

  private boolean _hasPopupChooser(FacesContext context,
                                   FacesBean    bean,
                                   UIComponent  component)
  {
    // The checks run in order. A set chooseId gives false, read-only gives false, and a missing
    // converter or a ClientConverter gives true; any other converter gives false only when the
    // severe message can be logged.
    String chooseId = getChooseId(bean);
    if (chooseId != null)
    {
      return false;
    }
    try
    {
      if (getReadOnly(context, bean))
      {
        return false;
      }
      Converter conv = getConverter(bean);
      // When SEVERE logging is disabled, a converter without client support still gets the
      // chooser.
      if (conv == null || (conv instanceof ClientConverter) || !_LOG.isSevere())
        return true;
      
      String [] args = new String[2];
      args[0] = component.getId();
      args[1] = conv.toString();
      _LOG.severe("DATETIMECONVERTER_NOT_CLIENT", args);   
      return false;
    } 
    catch (Exception e)
    {
      // Any exception during these checks, for example while evaluating read-only, keeps the
      // chooser.
      return true;
    }
  }

  private UIComponent _addChildPopup(FacesContext context,
                                     UIComponent component)
  {
    // The Popup subclass derives its client id from its parent, giving the component id with the
    // "pop" sub id.
    RichPopup popup = new Popup();
    popup.setTransient(true);
    popup.setId(_POPUP_ID);
    popup.setContentDelivery("immediate");
    component.getFacets().put(_POPUP_FACET, popup);

    // When the request is a fetch for this popup or a chooseDate inside it, the popup is marked as
    // shown, using its client id.
    if (_isPopupUpdating(context, popup))
    {
      String popupClientId = getClientId(context, popup);
      popup.getAttributes().put("_shown", popupClientId);      
    }

    return popup;
  }

  @SuppressWarnings("unchecked")
  private RichChooseDate _addChooseDate(
    FacesContext context,
    FacesBean    bean,
    UIComponent  component,
    UIComponent  thePopup)
  {
    UIComponent par = thePopup;
    DateConverterInspector wrapper = _getDateConverterInspector( bean, 
                                                                 context, 
                                                                 component, 
                                                                 true);    
    // when time is shown, the chooseDate goes into a dialog with a button bar
    if (wrapper != null && wrapper.isTimeShown())
    {
      // The dialog's id "dlg" makes the chooseDate's client id the component id, then pop, then
      // dlg, then cd.
      RichDialog dlg = new Dialog();
      dlg.setTransient(true);
      dlg.setId(_DLG_ID);      

      thePopup.getChildren().add(dlg);
      
      // attach the buttonstrip for the dialog
      RichPanelGroupLayout pgl = new RichPanelGroupLayout();
      pgl.setStyleClass("AFChooseDateToggleButtonFacet");
      dlg.getFacets().put("buttonBar",pgl);
      par = dlg;
    }
    // Add the actual chooseDate into the popup
    RichChooseDate chooseDate = new ChooseDate();
    chooseDate.setTransient(true);
    chooseDate.setId(_CHOOSEDATE_ID);
    
    par.getChildren().add(chooseDate);
    
    return chooseDate;
  }

  private Converter _getConverter(FacesContext context, 
                                  FacesBean    bean)
  {
    // No component is passed, so a default converter is created but not attached.
    return _getConverter(context, bean, null, true);
  }

  private Converter _getConverter(FacesContext context, 
                                  FacesBean    bean, 
                                  UIComponent  component)
  {
    return _getConverter(context, bean, component, true);
  }

  private Converter _getConverter(FacesContext context, 
                                  FacesBean    bean, 
                                  UIComponent  component,
                                  boolean      checkDefault)
  {
    Converter converter = getConverter(bean);
    if (converter == null && checkDefault)
    {
      converter = getDefaultConverter(context, bean);
      
      // Only a RichInputDate gets the default attached; for other components it is used only for
      // this call.
      if ((component != null) && ((component instanceof RichInputDate)))
        ((UIXValue)component).setConverter(converter);
    }
    return converter;
  }


  private DateConverterInspector _getDateConverterInspector(
    FacesBean bean,
    FacesContext context, 
    UIComponent component,
    boolean checkDefault)
  {
    Converter converter = _getConverter(context,bean,component,checkDefault);
    if (converter instanceof DateTimeConverter) 
    {
      // The locale is taken from the converter first, then the request's formatting locale, then
      // the view root's locale.
      Locale loc=((DateTimeConverter)converter).getLocale();
      
      if(loc==null)
        loc=RequestContext.getCurrentInstance().getFormattingLocale();
      if(loc == null)
        loc = FacesContext.getCurrentInstance().getViewRoot().getLocale();
        
      DateConverterInspector wrapper = 
             new DateConverterInspector(loc,(DateTimeConverter)converter);
      return wrapper;
    }
    return null;
  }

  private Validator _getDateRestrictionValidator(
    FacesBean bean
    )
  {
    Set<String>     disabledMonths     = getDisabledMonths(bean);
    Set<String>     disabledDaysOfWeek = getDisabledDaysOfWeek(bean);
    DateListProvider  disabledDays       = getDisabledDays(bean);

    if ((disabledMonths == null) &&
        (disabledDaysOfWeek == null) &&
        (disabledDays == null))
      return null;

    // Only restrictions the bean actually sets are copied onto the validator.
    DateRestrictionValidator drv = new DateRestrictionValidator();

    if (disabledDays != null)
      drv.setInvalidDays(disabledDays);

    // DateRestricionValidator Takes a String[], but getDisabledDaysOfWeek()
    // returns a Set<String>, so convert them before calling the function.
    if (disabledDaysOfWeek != null)
    {
      String[] array =
        disabledDaysOfWeek.toArray(new String[disabledDaysOfWeek.size()]);
      drv.setInvalidDaysOfWeek(array);
    }
    if (disabledMonths != null)
    {
      String[] array =
        disabledMonths.toArray(new String[disabledMonths.size()]);
      drv.setInvalidMonths(array);
    }

    return drv;
  }

  private Validator _getDateTimeRangeValidator(
    FacesBean bean
    )
  {
    Date max = getMaxValue(bean);
    Date min = getMinValue(bean);

    if (max == null && min == null)
      return null;

    // Either bound may be null here; both are set exactly as read from the bean.
    DateTimeRangeValidator dtrv = new DateTimeRangeValidator();
    dtrv.setMaximum(max);
    dtrv.setMinimum(min);
    return dtrv;
  }

  private String _getDialogChooseDateId(UIComponent popup, FacesContext context)
  {
    // This mirrors the Dialog and ChooseDate client ids: the popup id, then dlg, then cd.
    String popupClientId = getClientId(context, popup);
    String dlgId = createSubId(popupClientId, _DLG_ID);
    return createSubId(dlgId, _CHOOSEDATE_ID);
  }

  private UIComponent _getPopupChooseDate(UIComponent popup)
  {
    // The popup must have exactly one child: the chooseDate itself, or a dialog whose single child
    // is the chooseDate. Any other child count returns null, and _setupPopupChooser then adds a
    // new chooseDate.
    if (popup != null && popup.getChildCount() == 1)
    {
      UIComponent target = (UIComponent)popup.getChildren().get(0);
      if (target instanceof RichChooseDate)
        return target;
      assert (target instanceof RichDialog &&
              target.getChildCount() == 1);
      target = (UIComponent)target.getChildren().get(0);
      if (target instanceof RichChooseDate)
        return target;
      return null;
    }
    else
    { 
      return null;
    }
  }

  // only use this function when you expect the choosedate to be there
  private String _getPopupChooseDateId(UIComponent popup, FacesContext context)
  {
    String popupClientId = getClientId(context, popup);
    return createSubId(popupClientId, _CHOOSEDATE_ID);
  }

  private Date _getSubmittedDate(FacesContext context, 
                                 UIComponent component,
                                 String chooseDateClientId,
                                 Boolean silentValidation)
  {
    // The same submitted value feeds the conversion; conversion errors are either reported or kept
    // silent.
    Object submittedValue = getSubmittedValue(context, component);
    Object convertedObject;
    
    if (submittedValue != null)
    {
      String stringToConvert  = submittedValue.toString();
      convertedObject = null;
      
      try
      {
        convertedObject = _getConvertedValue( context, 
                                              component, 
                                              stringToConvert, 
                                              true);
      }
      catch (ConverterException e) 
      {
        // A non-silent error becomes a faces message only when a chooseDate fetch event exists and
        // its type is not "fetch".
        if(!silentValidation)
        {
          ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context, chooseDateClientId);      
          if (fetchEvent != null && ! fetchEvent.getType().equals("fetch"))  
            context.addMessage(getClientId(context, component), 
                               e.getFacesMessage());
        }
      }
      if (convertedObject instanceof Date)
      {
        return (Date)convertedObject;
      }
      
      // Results that are not a Date are handed to GenericConverterFactory, which turns them into a
      // Date when it can.
      GenericConverterFactory fac = GenericConverterFactory.getCurrentInstance();
      
      if (fac.isConvertible(convertedObject,
                            Date.class)) 
      {
        return (Date)fac.convert(convertedObject, 
                                 Date.class);
      }
    }
    return null;
  }

  private Date _getConvertedDate( FacesContext context, 
                                         UIComponent component,
                                         FacesBean bean)
  {
    Object submittedValue = getSubmittedValue(context, component);
    Object convertedObject;
    Date   retVal = null;

    try
    {
      convertedObject =null;
      // With no submitted text, the model value is used as it is, without conversion.
      if(submittedValue==null)
      {
        convertedObject = getValue(bean);
      }
      else
      {
        convertedObject = _getConvertedValue( context, 
                                              component, 
                                              (String)submittedValue, 
                                              true);
      }
      if (convertedObject instanceof Date)
      {
        retVal = (Date)convertedObject;
      }
      else
      {
        GenericConverterFactory fac = GenericConverterFactory.getCurrentInstance();
  
        if (fac.isConvertible(convertedObject,
                              Date.class)) 
        {
          retVal = (Date)fac.convert(convertedObject, 
                                   Date.class);
        }
      }
    }
    catch (ConverterException exe)
    {
      // just return null in case of an error/exception
      retVal = null;
    }
    return retVal;
  }

  /**
   * Return the TimeZone used by the converter, falling back to the
   * RequestContext's TimeZone.
   */
  private  TimeZone _getTimeZone(Converter converter)
  {
    // Determine the time zone.
    TimeZone tz = null;

    // For any converter that is not a DateTimeConverter, tz starts as null and the request's zone
    // is used.
    if (converter instanceof DateTimeConverter)
      tz = ((DateTimeConverter)converter).getTimeZone();

    // If user doesn't set converter time zone, use Request Context's
    if (tz == null)
      tz = RequestContext.getCurrentInstance().getTimeZone();

    // Both sources pass through DateTimeUtils.getActualTimeZone before being returned.
    return DateTimeUtils.getActualTimeZone(tz);
  }
  private DateTimeConverter _getTZFreeClone(
    FacesContext context,  
    DateConverterInspector wrapper)
  {
    return _getTZFreeClone(context, wrapper, null);
  }
  
  private DateTimeConverter _getTZFreeClone(
    FacesContext context,  
    DateConverterInspector wrapper,
    Date exampleDate)
  {
    // Make a clone of this converter that doesn't have the TZ in its pattern
    DateTimeConverter clone = new org.apache.myfaces.trinidadinternal.convert.DateTimeConverter();
    // The clone copies every setting of the wrapped converter except the pattern, which comes from
    // the inspector with the zone removed.
    String patternWithoutTimezone = wrapper.getPatternWithoutTimezone();
    clone.setPattern(patternWithoutTimezone);
    clone.setLocale(wrapper.getConverter().getLocale());
    clone.setType(wrapper.getConverter().getType());
    clone.setTimeZone(wrapper.getConverter().getTimeZone());
    clone.setDateStyle(wrapper.getConverter().getDateStyle());
    clone.setTimeStyle(wrapper.getConverter().getTimeStyle());
    // The example date is set only when one is given; the two-argument overload passes none.
    if (exampleDate != null)
      ((ExampleDateCustomization)clone).setExampleDate(context,exampleDate);
    return clone;
  }
  
  private static boolean _isAdfDateTimeConverter(Converter converter)
  {
    // Only Trinidad's DateTimeConverter and its subclasses count as ADF here.
    return converter instanceof org.apache.myfaces.trinidad.convert.DateTimeConverter;
  }

  
  private boolean _isPopupUpdating(FacesContext context,
                                   UIComponent popup)
  {
    // Three ids are checked in turn: the popup, a chooseDate directly in the popup, and a
    // chooseDate inside the dialog. The first match ends the search.
    String popupClientId = getClientId(context, popup);
    boolean hasUpdate = ContentFetchUtils.isFetchRequest(context, popupClientId);

    if (!hasUpdate)
    {
      // See if the "cd" id is in the inflight requests
      String chooseDateInPopupId = _getPopupChooseDateId(popup, context);
      hasUpdate = ContentFetchUtils.isFetchRequest(context, chooseDateInPopupId);
      
      if (!hasUpdate)
      {
        // See if the chooseDate in the dialog is in the inflight requests
        String chooseDateInDlgId = _getDialogChooseDateId(popup, context);
        hasUpdate = ContentFetchUtils.isFetchRequest(context, chooseDateInDlgId);
      }
    }

    return hasUpdate;
  }
  
  

  private void _renderChooserIcon(UIComponent component,
                                  FacesContext context,
                                  RenderingContext arc,
                                  boolean isDisabled) throws java.io.IOException
  {
    String arrowId     =  createSubId(getClientId(context, component), 
                                      _GLYPH_ID);
    
    boolean isGlyphATabStop = false;
    
    // The disabled icon gets no id and no tooltip, and its class list adds p_AFDisabled.
    if (isDisabled) 
    {
      renderClickableIcon( 
        context,
        arc, 
        component, 
        isGlyphATabStop,
        null,  // action
        _LAUNCH_ICON_DISABLED_CLASSES,
        null,
        null,  // desc
        "af|inputDate::launch-icon");

      return;
    }

    // the launch tooltip is specific to 
    // 1. Date only (af_inputDate.TIP_TITLE_SELECT_DATE)), 
    // 2. Time only (af_inputDate.TIP_TITLE_SELECT_TIME)) or 
    // 3. Date & time (af_inputDate.TIP_TITLE_SELECT_DATE_AND_TIME)
    // and generic when no converter inspector is available
    
    String tooltipkey;
    // The inspector is read from the RenderingContext; when none is stored, the generic launch
    // tooltip is used.
    DateConverterInspector wrapper = (DateConverterInspector)
      arc.getProperties().get(_DATE_TIME_CONVERTER_INSPECTOR);
    if (wrapper != null)
    {
      if (wrapper.isDateShown() && wrapper.isTimeShown())
      {
        tooltipkey = _SELECT_DATE_AND_TIME_KEY;
      }
      else if (wrapper.isTimeShown())
      {
        tooltipkey = _SELECT_TIME_KEY;
      }
      else 
      {
        tooltipkey = _SELECT_DATE_KEY;
      }
    }
    else
    {
      tooltipkey = _LAUNCH_ICON_TOOLTIP_KEY; // generic tooltip
    }
    
    renderClickableIcon( 
        context,
        arc, 
        component, 
        isGlyphATabStop,
        null,   // onclick
        _LAUNCH_ICON_ENABLED_CLASSES,
        arrowId,
        arc.getTranslatedString(tooltipkey), // desc
        "af|inputDate::launch-icon"); 
  }    

  private UIComponent _verifyAndSetupPopupChooser(
    FacesContext context,
    UIComponent  component
    )
  {
    // This runs from getRenderedFacetsAndChildren, outside renderElementContent, so no
    // ClientComponent is available yet.
    FacesBean facesBean = getFacesBean(component);
    DateConverterInspector wrapper = _getDateConverterInspector(facesBean, 
                                                                context, 
                                                                component, 
                                                                true); 
    boolean requiresPopupChooser = _hasPopupChooser( context, 
                                                     facesBean, 
                                                     component);
    
    boolean requiresPopupDialog = (wrapper != null) && (wrapper.isTimeShown());
    
    // arc may be null outside a render, in which case _setupChooseDate skips the dialog title.
    // Only date-only choosers are configured here.
    UIComponent popup = _setupPopupChooser( context, 
                                            RenderingContext.getCurrentInstance(), 
                                            component, 
                                            facesBean, 
                                            null, 
                                            requiresPopupChooser && !requiresPopupDialog);

    return popup;
  }
  
  
  @SuppressWarnings("deprecation")
  private void _setupChooseDate(RichChooseDate chooseDate,
                                FacesContext context,
                                RenderingContext arc,
                                UIComponent component,
                                FacesBean bean,
                                ClientComponent client)
  {
    // The dialog title needs both a dialog parent and a stored inspector; otherwise the title is
    // left unset.
    UIComponent par = chooseDate.getParent();
    
    // the parent may be a dialog, which gets a title
    if (par instanceof RichDialog && 
        arc != null)
    {
      // get the right title for this dialog
      RichDialog dlg = (RichDialog)par;
      DateConverterInspector wrapper = (DateConverterInspector)
        arc.getProperties().get(_DATE_TIME_CONVERTER_INSPECTOR);
      if (wrapper != null)
      {
        if (wrapper.isDateShown() && wrapper.isTimeShown())
        {
          dlg.setTitle(arc.getTranslatedString("af_inputDate.TIP_TITLE_SELECT_DATE_AND_TIME"));
        }
        else if (wrapper.isTimeShown())
        {
          dlg.setTitle(arc.getTranslatedString("af_inputDate.TIP_TITLE_SELECT_TIME"));
        }
        else
        {
          dlg.setTitle(arc.getTranslatedString("af_inputDate.TIP_TITLE_SELECT_DATE"));
        }
      }
    }    
    
    // The chooseDate gets the same range and disabled-day restrictions that the validators use for
    // this input.
    chooseDate.setMaxValue(getMaxValue(bean));
    chooseDate.setMinValue(getMinValue(bean));
    chooseDate.setDisabledDays(getDisabledDays(bean));
    chooseDate.setDisabledDaysOfWeek(getDisabledDaysOfWeek(bean));
    chooseDate.setDisabledMonths(getDisabledMonths(bean));
    chooseDate.setDefaultValue(getDefaultValue(bean));

    String chooseDateClientId =
      getClientId(context,chooseDate);

        Integer months = getMonths(bean);
        // months is copied only when the component sets it.
        if (months != null)
        {
          chooseDate.setMonths(months);
        }
    // setup easy lookups for the current RichChooseDate  
    Converter converter = _getConverter(context, bean,component);
    
    // The converter, selected date, disabled flag and parent id are stored as attributes keyed by
    // the chooseDate's client id, so each popup instance carries its own values.
    String converterKey = DateRenderUtils.getConverterKey(chooseDateClientId);
    chooseDate.getAttributes().put(converterKey,converter);
    
     // Is there any submitted or model value.
    Boolean silentValidation = client == null || client.isNull();
    // client is null when this is called from getRenderedFacetsAndChildren, so conversion errors
    // stay silent there.
    Date convertedDate = _getSubmittedDate( context, 
                                            component, 
                                            chooseDateClientId,
                                            silentValidation);

    if (convertedDate != null)
    {
      String selectedDateKey = DateRenderUtils.getSelectedDateKey(chooseDateClientId);
      chooseDate.getAttributes().put(selectedDateKey,convertedDate);
    }

    // hook the disabled state for the ChooseDate to use
    // in the parent "input" renderer
    String disabledKey =  DateRenderUtils.getDisabledKey(chooseDateClientId);		
    chooseDate.getAttributes().put(disabledKey,getDisabled(bean));

    String idKey =  DateRenderUtils.getParentIdKey(chooseDateClientId);		
    chooseDate.getAttributes().put(idKey,component.getClientId(context));
    
  }
      

  private UIComponent _setupPopupChooser(
    FacesContext context,
    RenderingContext arc,
    UIComponent  component,
    FacesBean    bean,
    ClientComponent client,
    boolean setupChooseDate)
  {    
    // The same decision controls the icon rendering; returning null means no popup facet is made.
    if (!_hasPopupChooser(context, bean, component))
      return null;

    // Try to find the popup from a previous render
    UIComponent popup = component.getFacet(_POPUP_FACET);

    // If not found create it.
    if (popup == null)
      popup = _addChildPopup(context, component);

    // Now see if the chooseDate exists.
    UIComponent chooseDate = _getPopupChooseDate(popup);

    // A popup kept from an earlier render is reused, and a chooseDate is added only if none is
    // found in it.
    if (chooseDate == null)
    {
      chooseDate = _addChooseDate(context, 
                                  bean, 
                                  component, 
                                  popup);
    }

    if (chooseDate != null && setupChooseDate)
    {
      _setupChooseDate((RichChooseDate)chooseDate, 
                                           context, 
                                           arc,
                                           component, bean, 
                                           client);
    }
    return popup;
  }
  
  /**
   * Stores a lossless converter for the given converter in the
   * RenderingContext, if one is needed
   * @param arc
   * @param converter
   */
  private void _setLosslessConverter(RenderingContext arc,
                                     DateTimeConverter converter)
  {
    // The wrapper copies the converter and is stored only when its pattern changed. A "M/d/yy"
    // pattern widens to "M/d/yyyy" and is stored; "M/d/yyyy" stays the same and nothing is stored.
    LosslessDateTimeConverter ldtc = new LosslessDateTimeConverter(converter);
    if (ldtc.isLosslessConverterNeeded())
    {
      arc.getProperties().put(_DATE_TIME_LOSSLESS_CONVERTER, 
                              ldtc);
    }
  }
  
  /**
   * Retrieves a lossless converter if it was set in for a particular
   * RenderingContext
   * @param arc
   */
  private org.apache.myfaces.trinidadinternal.convert.DateTimeConverter _getLosslessConverter(RenderingContext arc)
  {
    // Only LosslessDateTimeConverter instances are ever put under this key.
    return (org.apache.myfaces.trinidadinternal.convert.DateTimeConverter)arc.
                                              getProperties().
                                                get(_DATE_TIME_LOSSLESS_CONVERTER);
  }
  
  /**
   * Converts the current value with the lossless converter, when there is
   * no submitted value
   * @param context
   * @param component
   * @param bean
   * @param losslessConverter
   */
  private String _getLosslessConvertedString( 
    FacesContext    context, 
    UIComponent     component, 
    FacesBean       bean,
    Converter       losslessConverter)
  {
    String losslessString = null;
    // When a value is pending submission, null is returned so the user's text is not replaced.
    Object submittedValue = getSubmittedValue(bean);
    if(submittedValue == null)
    {
      Object currValue = getValue(bean);
      if (currValue != null)
      {
        losslessString = losslessConverter.getAsString(context, component, currValue);
      }
    }
    return losslessString;
  }
  
  /**
   * utility method for rendering a hidden field 
   * @param context
   * @param component
   * @param rw
   * @param subIdKey
   * @param value
   * @throws IOException
   */
  private void _renderHiddenField(
    FacesContext context, 
    UIComponent  component,
    ResponseWriter  rw, 
    String subIdKey, 
    String value) throws IOException
  {
    // The name and the id share the sub id, so the value is posted under that parameter name.
    rw.startElement("input", null);
    rw.writeAttribute("type", "hidden", null);
    String subId = createSubId(getClientId(context, component), subIdKey);
    rw.writeAttribute("name",
                      subId, 
                      null);
    rw.writeAttribute("id",
                      subId, 
                      null);
    rw.writeAttribute("value",
                      value, 
                      null);
    rw.endElement("input");      
  }
    
  /**
   * For converters that are not ADF date-time converters, makes sure the
   * client gets a date-time converter, writing out a default one when the
   * client converter provides no client conversion
   * @param context
   * @param component
   * @param converter
   * @param arc
   * @param client
   * @throws IOException
   */
  private void _renderNullClientConverterStub( 
    FacesContext context, 
    UIComponent  component,
    Converter       converter,
    RenderingContext arc,
    ClientComponent client) throws IOException
  {
    // ADF date-time converters skip this stub entirely.
    if (!_isAdfDateTimeConverter(converter))
    {
      ClientConverter clientConverter = getClientConverterForRenderScript(arc,converter);
      Collection<String> libRefs = clientConverter.getClientImportNames();
      
      // When the client converter imports no libraries, the Trinidad date-time converter library
      // is added.
      if (libRefs.isEmpty())
      {
        XhtmlUtils.addLib(context,
                          arc,
                          "TrDateTimeConverter()");
      }

      String clientConverterString = clientConverter.getClientConversion(context,
                                                                         component);
      //if the client converter provides no conversion,
      //write out a default dateTimeConverter
      if (clientConverterString == null)
      {
        // A fresh Trinidad converter supplies the client conversion, which is sent as the
        // converter client property.
        org.apache.myfaces.trinidadinternal.convert.DateTimeConverter dtc = new  org.apache.myfaces.trinidadinternal.convert.DateTimeConverter();
        clientConverterString = dtc.getClientConversion(context,
                                                        component);
        client.addProperty(_propertyKeys.converterKey, 
                           new JsonString(clientConverterString));
      }
    }
  }
  


  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(SimpleInputDateRenderer.class);
  
  private static final String _BUNDLE_NAME = "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";
  // The info for the button in the input date control
  // this is also the button that starts the little calendar popup
  private static final String _CHOOSE_DATE_BUTTON_TIP =
                              "af_inputDate.DIALOG_INFO";

  /**
   * This is the facet name that holds the transient popup.
   */
  private static final String _POPUP_FACET = "_afrPopupCD";

  /**
   * This attribute name carries the "dlg" or "0" chooser hint written on the input.
   */
  private static final String _CHILD_EXPANDO  = "child";

  /**
   * This is the sub id of the launch icon.
   */
  private static final String _GLYPH_ID = "glyph";
  
  // Ids for the popup and the choose date
  private static final String _POPUP_ID = "pop";
  private static final String _CHOOSEDATE_ID = "cd";
  private static final String _DLG_ID = "dlg";

  // Id for the Readonly tz display
  private static final String _TIMEZONE_DISPNAME_ID = "tzDispName"; 

  // Id for the TZ value that's accompanied by the display name
  private static final String _TIMEZONE_DISPID_ID = "tzDispId";
  
  // sub id of the hidden field holding the lossless converted value
  private static final String _LOSSLESS_SUBID = "lcId";
    
  /**
   * These attributes carry the converter-formatted limits; the two after them carry the
   * fixed-pattern forms.
   */
  private static final String _MIN_ATTR     = "data-afr-adfmin";
  private static final String _MAX_ATTR     = "data-afr-adfmax";
  private static final String _MIN_ISO_ATTR = "data-afr-adfmnis";
  private static final String _MAX_ISO_ATTR = "data-afr-adfmxis";

  // Holding constants for the time zone GMT.
  private static final TimeZone _DEFAULT_TIME_ZONE   = TimeZone.getTimeZone("GMT");

  /**
   * Appended to the client id to form the id of the hidden description element.
   */
  private static final String _DESCRIBED_BY_SUFFIX = "_afrdescBy";
  
  // Converter with the TZ stripped out of the pattern
  private static final String _DATE_TIME_TZFREE_CONVERTER = "afInputDate.tzFree_dateTimeConv";                
  // Custom converter that supports rendering back with lossless roundtrip
  private static final String _DATE_TIME_LOSSLESS_CONVERTER = "afInputDate.lossless_dateTimeConv";
  
  // The inspector wrapping the date time converter
  private static final String _DATE_TIME_CONVERTER_INSPECTOR = "afInputDate.dateTimeConvInsp";                

  /**
   * The disabled icon classes; the enabled list below holds only the base class.
   */
  private static final List<String> _LAUNCH_ICON_DISABLED_CLASSES =
    Collections.unmodifiableList(Arrays.asList("af|inputDate::launch-icon-style",
                                               "p_AFDisabled")); 
  private static List<String> _LAUNCH_ICON_ENABLED_CLASSES = 
        Collections.singletonList("af|inputDate::launch-icon-style");
            
  /**
   * These tooltip keys are used for date-only, time-only, and date-and-time patterns, with the
   * last one as the generic fallback.
   */
  private static final String _SELECT_DATE_KEY = "af_inputDate.TIP_TITLE_SELECT_DATE";
  private static final String _SELECT_TIME_KEY = "af_inputDate.TIP_TITLE_SELECT_TIME";
  private static final String _SELECT_DATE_AND_TIME_KEY = "af_inputDate.TIP_TITLE_SELECT_DATE_AND_TIME";
  private static final String _LAUNCH_ICON_TOOLTIP_KEY = "af_inputDate.TIP_CLICK_TO_LAUNCH_POPUP_SELECTOR";
  // unique key to identify db mode in ApplicationMap
  private static final String _SKIP_TODAY_GENERATION = "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";
  // Date converter whose pattern has a four-letter year field, so that
  // two-digit years are not lost in the round trip.
  private static final class LosslessDateTimeConverter extends  org.apache.myfaces.trinidadinternal.convert.DateTimeConverter
  {
    // creates a converter from the baseConverter, taking all the customizations
    // of the baseConverter as critical when creating the wrapper
    LosslessDateTimeConverter(DateTimeConverter baseConverter)
    {
      // All base settings are copied before _init, so widening replaces only the pattern.
      setPattern(baseConverter.getPattern());
      setLocale(baseConverter.getLocale());
      setType(baseConverter.getType());
      setTimeZone(baseConverter.getTimeZone());
      setDateStyle(baseConverter.getDateStyle());
      setTimeStyle(baseConverter.getTimeStyle());
      _init();
    }
    
    private void _init()
    {
      // A null client pattern leaves the converter unwidened and not needed.
      String clientPattern = _getClientPattern();
      if (clientPattern != null)
      {
        // The cache is keyed by the client pattern and holds the widened pattern, which equals the
        // key when no widening was needed; it is a synchronized map shared by every instance.
        Object cachedPattern = _CACHED_PATTERNS.get(clientPattern);
        // A cache hit that differs from its key means widening was needed, so the cached pattern
        // is applied.
        if (cachedPattern != null)
        {
          if (!cachedPattern.equals(clientPattern))
          {
            setPattern(cachedPattern.toString());
            _losslessConverterNeeded = true;
          }
        }
        else
        {
          // The pattern is scanned only on a cache miss.
          String losslessPattern = _get4yearPattern(clientPattern);
          if (!clientPattern.equals(losslessPattern))
          {
            setPattern(losslessPattern);
            _losslessConverterNeeded = true;
          }
          // The pattern is cached even when unchanged, so later instances skip the scan.
          _CACHED_PATTERNS.put(clientPattern,
                               losslessPattern);
        }
      }
    }
    
    /**
     * If there's a pattern set on this converter that's taken as the pattern, 
     * otherwise get the pattern out of the JDK
     */
    private String _getClientPattern()
    {
      String datePattern =  getPattern();
      if (datePattern == null)
      {
        // Without an explicit pattern, the JDK format the converter would use supplies one, but
        // only if it is a SimpleDateFormat; otherwise the result is null.
        DateFormat format = getDateFormat(FacesContext.getCurrentInstance(), 
                                          null, 
                                          false, 
                                          null);
        if (format != null && format instanceof SimpleDateFormat)
          datePattern = ((SimpleDateFormat)format).toPattern();
      }
      return datePattern;
    }
    
    
    /**
     * Returns the pattern with a 1 to 3 letter year field (outside quotes)
     * widened to "yyyy"; other patterns are returned unchanged
     */
    private String _get4yearPattern(String clientPattern)
    {
      // Traced: "M/d/yy" has two y letters, first at index 4. The result copies "M/d/", adds "yy",
      // then copies "yy", giving "M/d/yyyy". "yy-MM-dd" has its first y at 0 and gives
      // "yyyy-MM-dd". A quoted 'yy' is not counted.
      int patternLen  = clientPattern.length();
      int yCount = 0;
      int firstYIndex = -1;
      boolean inQuotes = false; // start at state out of quotes

      for (int currCharIndex=0; currCharIndex<patternLen; currCharIndex++)
      {
        char currChar = clientPattern.charAt(currCharIndex);
        switch (currChar)
        {
          case '\'':
            // Inside quotes, two quotes in a row are an escaped quote and keep the state inside
            // quotes; a single quote closes them.
            if (inQuotes)
            {
              //First check for mid-word quotes (it's an escaped quote)
              int nextCharIndex = currCharIndex + 1;
              if ((nextCharIndex < patternLen) && 
                  ('\'' == (clientPattern.charAt(nextCharIndex))))
              {
                // Escaped quote: skip the second quote
                currCharIndex++;
              }
              else
                inQuotes = false; // if currently in quotes, this closes them
            }
            else
            { // currently not in quotes
              inQuotes = true; // open quotes
            }
            break;
          case 'y':
            // Unquoted y letters are counted across the whole pattern, and only the first one's
            // index is kept.
            if (!inQuotes)
            {
              if (firstYIndex < 0 )
                firstYIndex = currCharIndex;
              yCount += 1;
            }
        }
      }
            
      // Zero y letters, or four or more, return the pattern unchanged.
      if ((yCount > 0) && (yCount < 4))
      {
        //allocate enough room for the widened pattern 
        StringBuffer newFormatPattern = new StringBuffer((patternLen + 4 - yCount));
        
        // The missing letters go right before the first y; the rest of the pattern, starting at
        // that y, is copied after them.
        if (firstYIndex > 0)
        {
          // copy the pattern up to first 'y'
          newFormatPattern.append(clientPattern.substring(0, firstYIndex));
        }

        // Add the missing 'y's
        for (; yCount < 4; yCount++)
          newFormatPattern.append('y');

        // Copy the end of the pattern starting with first 'y'
        if (firstYIndex < patternLen)
        {
          newFormatPattern.append(
            clientPattern.substring(firstYIndex, patternLen));  
        }

        return newFormatPattern.toString();
      }

      return clientPattern; 
    }
    
    public boolean isLosslessConverterNeeded()
    {
      return _losslessConverterNeeded;
    }      
    
    /**
     * This is set only by _init, when the pattern was widened.
     */
    private boolean _losslessConverterNeeded = false;
    
    // cache of client patterns and their lossless patterns
    private static final Map<String, String> _CACHED_PATTERNS =
      Collections.synchronizedMap(new HashMap<String, String>());
    
  }

  /**
   * Loads a named script library from the request context path.
   */
  private final class DatePickerTimeZonesScriptlet extends LibraryScriptlet
  {
    public DatePickerTimeZonesScriptlet(
      String libraryName,
      String[] functions)
    {
      super(libraryName, functions, null);
    }

    protected String getLibraryURL(FacesContext context,
      RenderingContext arc)
    {
      // The URL is the context path, then "/afr/", then the library name and ".js", with any extra
      // parameters appended. "TimeZoneDisplayNames" becomes that path plus
      // "/afr/TimeZoneDisplayNames.js".
      String libraryName = getLibraryName(context,arc);
      StringBuffer libURL = new StringBuffer(80);
      libURL.append(context.getExternalContext().getRequestContextPath());
      libURL.append("/afr/");
      libURL.append(libraryName);
      libURL.append(".js");
      String extraParams = getExtraParameters(context ,arc);
      if (extraParams != null)
        libURL.append(extraParams);
      return libURL.toString();
    }

  }

  // This is the one for the popup
  private static class Popup extends RichPopup
  {
    @Override
    public String getClientId(FacesContext context)
    {
      // The parent's client id plus this popup's own id; the Dialog and ChooseDate subclasses
      // below use the same rule.
      String baseClientId = getParent().getClientId(context);
      
      return RichRenderUtils.createSubId(baseClientId,
                                         getId());
    }
  }

  // And for the dialog.
  private static class Dialog extends RichDialog
  {
    @Override
    public String getClientId(FacesContext context)
    {
      String baseClientId = getParent().getClientId(context);
      
      return RichRenderUtils.createSubId(baseClientId,
                                         getId());
    }
  }

  // And for the ChooseDate too.
  private static class ChooseDate extends RichChooseDate
  {
    @Override
    public String getClientId(FacesContext context)
    {
      String baseClientId = getParent().getClientId(context);
      return RichRenderUtils.createSubId(baseClientId,
                                         getId());
    }
  }

  /**
   * Holds the property keys found on one bean type; instances are built only in findTypeConstants.
   */
  private static class PropertyKeys
  {
    public final PropertyKey autoCompleteKey ;
    public final PropertyKey chooseIdKey     ;
    public final PropertyKey defaultValueKey ;
    public final PropertyKey disabledDaysKey ;
    public final PropertyKey disabledDaysOfWeekKey;
    public final PropertyKey disabledMonthsKey;
    public final PropertyKey timeZoneListKey ;
    public final PropertyKey maxValueKey     ;
    public final PropertyKey minValueKey     ;
    public final PropertyKey placeholderKey  ;
    public final PropertyKey usageKey        ;
    public final PropertyKey monthsKey       ;
    public final PropertyKey layoutKey       ;
    public final PropertyKey converterKey    ;

    /**
     * type.findKey is called once per attribute name, and the results are kept as final fields.
     */
    PropertyKeys(FacesBean.Type type)
    {
      autoCompleteKey        = type.findKey("autoComplete");
      chooseIdKey            = type.findKey("chooseId");
      defaultValueKey        = type.findKey("defaultValue");
      disabledDaysKey        = type.findKey("disabledDays");
      disabledDaysOfWeekKey  = type.findKey("disabledDaysOfWeek");
      disabledMonthsKey      = type.findKey("disabledMonths");
      timeZoneListKey        = type.findKey("timeZoneList");
      maxValueKey            = type.findKey("maxValue");
      minValueKey            = type.findKey("minValue");
      placeholderKey         = type.findKey("placeholder");
      usageKey               = type.findKey("usage");
      monthsKey              = type.findKey("months");
      layoutKey              = type.findKey("layout");
      converterKey           = type.findKey("converter");
    }
  }

  /**
   * Package-visible names for the data attributes; the render methods write the same strings as
   * literals.
   */
  static final String __SHOW_DATE  = "data-afr-adfshwd";
  static final String __FIRST_DAY_OF_WEEK = "data-afr-adffdow";
  static final String __ALLOW_TIME_SELECTION = "data-afr-adfts";
  static final String __NUMBER_HOUR_DIGITS = "data-afr-adfhh";
  static final String __NUMBER_MINUTE_DIGITS = "data-afr-adfmm";
  static final String __NUMBER_SECOND_DIGITS = "data-afr-adfss";  
  static final String __SHOW_TIMEZONE = "data-afr-adftz";
  static final String __SHOW_24_HOUR_FORMAT = "data-afr-adf24";
  static final String __COUNT_ZERO_BASED = "data-afr-adfcnt0";
  static final String __SHOW_AM_PM = "data-afr-adfampm";
  static final String __SHOW_SECONDS = "data-afr-adfsec";
  static final String __SHOW_AM_PM_IN_2_ROWS = "data-afr-adfampm2";
  static final String __CLIENT_TIME_ZONE = "data-afr-adfctz";
  static final String __TODAY_DATE = "data-afr-adftdy";
  static final String __LOCALE = "data-afr-loc";
  /**
   * This value is written as data-afr-loc when the formatting locale is exactly th_TH.
   */
  static final String __THAI_BUDDHIST = "th_TH";

  /**
   * Set in findTypeConstants and read by every getter; volatile so a value set in one thread is
   * seen by the others.
   */
  private volatile PropertyKeys _propertyKeys;

}
