package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.NumberConverter;
import javax.faces.validator.Validator;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidadinternal.convert.ConverterUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.validator.DoubleRangeValidator;

public class SimpleInputNumberSpinboxRenderer extends SimpleInputBaseRenderer
{
  protected String getClientConstructor()
  {
    return "AdfRichInputNumberSpinbox";
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|inputNumberSpinbox";
  }


  /**
   * A string with no '.' is parsed as an Integer and any other string as a Double. Text that does
   * not parse, such as "1e3" or a number beyond the Integer range, is returned unchanged as a
   * String, so callers must accept either type.
   */
  protected Object convertStringToRequiredType(String str)
  {
    try
    {
      if (str.indexOf('.') == -1)
        return (Integer.valueOf(str));
      else
        return (Double.valueOf(str));
    }
    catch (NumberFormatException nfe)
    {
      // not that we can do anything about it
    }
    return str;
  }

  @Override
  protected Converter getDefaultConverter(
    FacesContext context,
    FacesBean    bean)
  {
    // A converter the page supplies is returned as is. Grouping is turned off only on the
    // NumberConverter created here.
    Converter conv = super.getDefaultConverter(context, bean);
    
    if (conv == null)
    {
      // We need a NumberConverter, since the super class's getConverter()
      // may have returned a null.
      conv = ConverterUtils.createConverter(context, Number.class);
      // Need grouping used false since InputNumberSpinbox client
      // implementation does not support grouping separators in the value.
      ((NumberConverter) conv).setGroupingUsed(false);
    }
    
    return conv;
  }

  @Override
  protected String getContentStyleClass(
    FacesBean bean)
  {
    return "af|inputNumberSpinbox::content";
  }

  public SimpleInputNumberSpinboxRenderer()
  {
    this(RichInputNumberSpinbox.TYPE);
  }

  protected SimpleInputNumberSpinboxRenderer(
    FacesBean.Type type)
  {
    super(type);
  }

  /**
   * The keys are looked up per bean type and cached in _propertyKeys. Every other method that
   * reads a bound or the step size depends on this having run first.
   */
  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata,
    ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // Required properties are always sent when the client component is created. Secure properties
    // can't be changed from the client, so a client can't widen the range or change the step.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // Treating the minimum, maximum, and stepSize attribute as required and secure.
    metadata.addRequiredProperty(pk.minimumKey);
    metadata.addRequiredProperty(pk.maximumKey);
    metadata.addRequiredProperty(pk.stepSizeKey);
    metadata.addSecureProperty(pk.minimumKey);
    metadata.addSecureProperty(pk.maximumKey);
    metadata.addSecureProperty(pk.stepSizeKey);
  }


  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  @Override
  protected void addClientProperties(
      FacesContext      context,
      RenderingContext  rc,
      UIComponent       component,
      ClientComponent   cc,
      FacesBean         bean) throws IOException
  {
    super.addClientProperties(context, rc, component, cc, bean);
    // When the bean has no step size, the property's default is sent instead, so the client always
    // gets a value.
    cc.addProperty(_propertyKeys.stepSizeKey, getStepSize(bean));
  }


  /**
   * Rendered as a block because the output is a table.
   */
  protected boolean isBlock()
  {
    return true;
  }

  /**
   * Returns null, not an empty iterator, when neither bound is set.
   */
  protected Iterator<Validator> getAttributeDrivenValidators(
    FacesBean bean)
  {
    Validator rangeVal = _getDoubleRangeValidator(bean);

    if (rangeVal != null)
    {
      return Collections.singleton(rangeVal).iterator();
    }

    return null;
  }


  /**
   * Return a list of style classes that should be used on the spinbox icon cells.
   * <p>The returned value should be a List of Strings.  They are
   * queried each time the spinbox is rendered.  
   * <p>You may override this function to override the cells to be used.  
   *
   * @param isDisabled Whether the spinbox is disabled.
   * @param isIncrement true if increment icon, false otherwise.
   * @return A list of style classes to add to the spinbox cell.
   */
  protected List<String> getSpinboxCellClasses(boolean isDisabled, boolean isIncrement)
  {
    List<String> classes;
    
    if( ! isDisabled )
    {
      classes = isIncrement?_INCREMENT_CELL_STYLE_CLASSES : _DECREMENT_CELL_STYLE_CLASSES;
    }
    else
    {
      classes = isIncrement?_INCREMENT_DISABLED_CELL_STYLE_CLASSES :  _DECREMENT_DISABLED_CELL_STYLE_CLASSES;
    }
    
    return classes;
  }
  
  /**
   * Returns the name of the disabled spinbox decrement icon.
   * The default returns "af|inputNumberSpinbox::decrementor-disabled-icon".
   * <p>The icon name returned should be an icon present in the skin.  
   * <p>The returned icon name is used in methods as <code>getIconName()</code>,
   * <code>getIconLocator()</code>, and <code>getIcon()</code>.  These and other 
   * icon methods on the RenderingContext are used by the Renderers to access icons.
   * These icon methods are usually used by Renderers in renderIcon() and renderLabeledIcon().
   * @return the name of the disabled spinbox decrementor icon.
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected String getSpinboxDecrementDisabledIcon()
  {
    return "af|inputNumberSpinbox::decrementor-disabled-icon";
  }
  
  /**
   * Returns the name of the spinbox decrement icon.
   * The default returns "af|inputNumberSpinbox::decrementor-icon".
   * <p>The icon name returned should be an icon present in the skin.  
   * <p>The returned icon name is used in methods as <code>getIconName()</code>,
   * <code>getIconLocator()</code>, and <code>getIcon()</code>.  These and other 
   * icon methods on the RenderingContext are used by the Renderers to access icons.
   * These icon methods are usually used by Renderers in renderIcon() and renderLabeledIcon().
   * @return the name of the spinbox decrementor icon.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementDisabledIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected String getSpinboxDecrementIcon()
  {
    return "af|inputNumberSpinbox::decrementor-icon";
  }
  
  
  /**
   * Returns a list of style classes applied to the spinbox decrement icon.
   * The default returns "af|inputNumberSpinbox::decrementor-icon-style".
   * <p>The returned list should contain strings.  The returned list is
   * queried each time the spinbox is rendered.  
   * Override if the style classes JUST need to be changed.
   * @return list of styles for the spinbox decrementor icon.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected List<String> getSpinboxDecrementIconStyles()
  {
    return _DECREMENT_ICON_STYLE_NAME;
  }
  
  /**
   * Returns a list of style classes applied to the spinbox decrement icon when disabled.
   * The default returns "af|inputNumberSpinbox::decrementor-icon-style, p_AFDisabled".
   * <p>The returned list should contain strings.  The returned list is 
   * queried each time the spinbox is rendered.  
   * <p>Override if the style classes JUST need to be changed.
   * @return list of styles for the spinbox decrementor icon when disabled.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected List<String> getDisabledSpinboxDecrementIconStyles()
  {
    return _DECREMENT_ICON_STYLE_NAME_DISABLED;
  }
  
  /**
   * Returns the name of the spinbox increment icon.
   * The default returns "af|inputNumberSpinbox::incrementor-icon".
   * <p>The icon name returned should be an icon present in the skin.  
   * <p>The returned icon name is used in methods as <code>getIconName()</code>,
   * <code>getIconLocator()</code>, and <code>getIcon()</code>.  These and other 
   * icon methods on the RenderingContext are used by the Renderers to access icons.
   * These icon methods are usually used by Renderers in renderIcon() and renderLabeledIcon().
   * @return the name of the spinbox increment icon.
   * @see #getSpinboxIncrementDisabledIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxDecrementDisabledIcon
   */
  protected String getSpinboxIncrementIcon()
  {
    return "af|inputNumberSpinbox::incrementor-icon";
  }
  
  /**
   * Returns the name of the disabled spinbox increment icon.
   * The default returns "af|inputNumberSpinbox::incrementor-disabled-icon".
   * <p>The icon name returned should be an icon present in the skin.  
   * <p>The returned icon name is used in methods as <code>getIconName()</code>,
   * <code>getIconLocator()</code>, and <code>getIcon()</code>.  These and other 
   * icon methods on the RenderingContext are used by the Renderers to access icons.
   * These icon methods are usually used by Renderers in renderIcon() and renderLabeledIcon().
   * @return the name of the disabled spinbox increment icon.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxDecrementDisabledIcon
   */
  protected String getSpinboxIncrementDisabledIcon()
  {
    return "af|inputNumberSpinbox::incrementor-disabled-icon";
  }
  
  /**
   * Returns a list of style classes applied to the spinbox incrementor icon.
   * The default returns "af|inputNumberSpinbox::incrementor-icon-style".
   * <p>The returned list should contain strings.  The returned list is
   * queried each time the spinbox is rendered.  
   * Override if the style classes JUST need to be changed.
   * @return list of styles for the spinbox incrementor icon.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected List<String> getSpinboxIncrementIconStyles()
  {
    return _INCREMENT_ICON_STYLE_NAME;
  }
  
  /**
   * Returns a list of style classes applied to the spinbox incrementor icon when disabled.
   * The default returns "af|inputNumberSpinbox::incrementor-icon-style, p_AFDisabled".
   * <p>The returned list should contain strings.  The returned list is 
   * queried each time the spinbox is rendered.  
   * <p>Override if the style classes JUST need to be changed.
   * @return list of styles for the spinbox incrementor icon when disabled.
   * @see #getSpinboxIncrementIcon
   * @see #getSpinboxDecrementIcon
   * @see #getSpinboxIncrementDisabledIcon
   */
  protected List<String> getDisabledSpinboxIncrementIconStyles()
  {
    return _INCREMENT_ICON_STYLE_NAME_DISABLED;
  }
  

  @Override
  protected String getWidthStyle(
    FacesContext context, 
    FacesBean    bean
    ) throws IOException
  {
    // A read-only spinbox uses the superclass width style; otherwise the width style is null.
    if (getReadOnly(context, bean))
      return super.getWidthStyle(context, bean);    
    
    return null;
  }

  @Override
  protected void renderElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  cc,
    FacesBean        bean) throws IOException
  {
    //get the converter
    Converter conv = getConverter(bean);
    //compare it to instanceof ClientConverter
    if ((conv != null) && !(conv instanceof ClientConverter) && _LOG.isSevere()){
      //if it is not an instance of ClientConverter then write out the severe Message
      String args[] = new String[2];
      args[0] = component.getId();
      args[1] = conv.toString();
      _LOG.severe("NUMBERCONVERTER_NOT_CLIENT", args);
    }
    // Do some number format related calculations to drive the size of the field.
    _calculateColumns(context, component, cc, bean);
    
    ResponseWriter rw = context.getResponseWriter();
    // The layout is a one-row table: the text field in the first cell, then the icon cell from
    // renderAfterTextField, which is skipped when read-only.
    rw.startElement("table", component);
    renderStyleClass(context, rc, "af|inputNumberSpinbox::content-table");
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", "0", "0", null); 

    rw.startElement("tr", component);

    rw.startElement("td", component);
    super.renderElementContent(context, rc, component, cc, bean);

    // Register the disabled style class for use on the client.
    addClientIconsAndSkinProperties(rc);    

    rw.endElement("td");
    
    renderAfterTextField(context, rc, component, cc, bean);

    rw.endElement("tr");
    rw.endElement("table");
    
    // Clean up the column count stored for this component.
    context.getExternalContext().getRequestMap().remove(_COLUMNS_PARAM);
    

  }

  /**
   * Set the role to spinbutton, and add two client only properties named aria-valuemin and aria-valuemax.
   */
  @Override
  protected void renderContentAriaAttributes(FacesContext context, RenderingContext arc, final UIComponent component, final ClientComponent cc, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("role", "spinbutton", null);

    // Note:  these calculations are done in renderElementContent().  They should be cheap to recalculate, so
    // instead of restructuring things, just get them again here.  These values are stored in the request map. 
    Map requestMap = context.getExternalContext().getRequestMap();
    Object max = requestMap.get("maximum");
    Object min = requestMap.get("minimum");
      if (max != null)
        rw.writeAttribute("aria-valuemax", String.valueOf(max), null);
      if (min != null)
        rw.writeAttribute("aria-valuemin", String.valueOf(min), null);
    super.renderContentAriaAttributes(context, arc, component, cc, bean);

  }

  /**
   * The cast assumes the rendering context is always a RichAdfRenderingContext; another context
   * type throws ClassCastException.
   */
  protected void addClientIconsAndSkinProperties(
    RenderingContext rc)
  {       
    ((RichAdfRenderingContext)rc).addClientStyleClass("p_AFDisabled");
  }

  protected void renderAfterTextField(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  cc,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    
    // A read-only spinbox renders no increment or decrement buttons.
    if (!getReadOnly(context, bean))
    {  
      rw.startElement("td", component);
      renderStyleClass(context, rc, "af|inputNumberSpinbox::content-icons");
      
      _renderIcon(context, rc, component, cc, bean);
      
      rw.endElement("td");
    }  
  }
  
  /**
   * The increment button is written first, each in its own div, so it sits above the decrement
   * button.
   */
  protected void _renderIcon(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  cc,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    
    rw.startElement("div", component);
      _renderSpinboxIcon(context, rc, component, cc, bean, true);
    rw.endElement("div");
    
    rw.startElement("div", component);
      _renderSpinboxIcon(context, rc, component, cc, bean, false);
    rw.endElement("div");
    

  }
  
  /**
   * Sometimes the value of the min value is needed outside
   * of the context of rendering the min property.
   * @return the converted min value
   */
  protected Number getMinimum(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.minimumKey);
    return (Number)o;
  }

  
  /**
   * Sometimes the value of the max value is needed outside
   * of the context of rendering the max property.
   * @return the converted max value
   */
  protected Number getMaximum(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.maximumKey);
    return (Number)o;
  }
  
  /**
   * Sometimes the value of the stepSize is needed outside
   * of the context of rendering the stepSize property.
   * @return the converted stepSize value
   */
  protected Number getStepSize(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.stepSizeKey);
    if ( o == null)
      o = _propertyKeys.stepSizeKey.getDefault();    
    return (Number)o;
  }
 
  @Override
  protected boolean getNoAutoComplete(FacesBean bean)
  {
    return true;
  }
  
  // Override of getColumns to allow the value passed into the
  // system to be overridden by the value calculated in render.
  @Override
  protected Number getColumns(FacesBean bean)
  {
    Object o = super.getColumns(bean);
    if (o == null)
    {
      // The above call returned a null, so will look in the request param where
      // the modified len may or may not exist.
      o = FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(_COLUMNS_PARAM);
    }
    return (Number)o;
  }
  
  /**
   * Picks one of four icon names by disabled and increment state. Each goes through its protected
   * getter, so subclass overrides apply.
   */
  private String _getUsedIconName(
    boolean isDisabled, 
    boolean isIncrement
    )
  {
    String usedIconName;
    if(isDisabled)
      usedIconName = isIncrement?getSpinboxIncrementDisabledIcon():getSpinboxDecrementDisabledIcon();
    else
      usedIconName = isIncrement?getSpinboxIncrementIcon():getSpinboxDecrementIcon();
    
    return usedIconName;
  }

  /**
   * The disabled state is read once and then drives the cell classes, alt text, icon classes and
   * icon name, so all four stay consistent.
   */
  private void _renderSpinboxIcon(
    FacesContext context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  cc,
    FacesBean        bean,
    boolean isIncrement
    ) throws IOException
  {
    final boolean isDisabled = getDisabled(bean);
    renderStyleClasses(context, rc, getSpinboxCellClasses(isDisabled, isIncrement));
  
    // We have to look up all the styles and then render the anchor and then the
    // icon within the anchor.  
    // The altText is needed before the icon is rendered.
    String altText = _getTranslatedString(rc, isDisabled, isIncrement);

    List<String> iconClasses = _getSpinboxIconStyleClass(isDisabled, isIncrement);
    String clientId = getClientId(context, component, cc);

    renderClickableIcon(
      context, 
      rc, 
      component, 
      false, 
      null, 
      iconClasses, 
      createSubId(clientId, isIncrement?"increment":"decrement"), 
      altText, 
      _getUsedIconName(isDisabled, isIncrement));
  }
  
  /**
   * Picks one of four resource keys by disabled and increment state. The disabled keys give a
   * different tooltip for buttons that don't respond.
   */
  private String _getTranslatedString(RenderingContext rc, boolean isDisabled, boolean isIncrement)
  {
    final String translatedString;  
    if( ! isDisabled )
    {
      translatedString= isIncrement? rc.getTranslatedString(_INCREMENT_KEY)
                                   : rc.getTranslatedString(_DECREMENT_KEY);        
    }
    else
    {
      translatedString = isIncrement? rc.getTranslatedString(_INCREMENT_DISABLED_KEY)
                                    : rc.getTranslatedString(_DECREMENT_DISABLED_KEY);        
    }
    return translatedString;
  }

  /**
   * Like _getUsedIconName, this goes through the protected getters so subclasses can replace the
   * style lists.
   */
  private List<String> _getSpinboxIconStyleClass(boolean isDisabled, boolean isIncrement)
  {
    List<String> classes;
    if( ! isDisabled )
    {
      classes = isIncrement?getSpinboxIncrementIconStyles() : getSpinboxDecrementIconStyles();        
    }
    else
    {
    	classes = isIncrement?getDisabledSpinboxIncrementIconStyles() : getDisabledSpinboxDecrementIconStyles();
    }
    return classes;
  }

  /**
   * Works out the field width and stores it, with the minimum and maximum, in the request map for
   * getColumns and the ARIA attributes. It must run before super.renderElementContent, which reads
   * the columns. With both bounds set, the width is the longer formatted bound: minimum -5 and
   * maximum 1000 format as "-5" and "1000", so columns is 4.
   */
  private void _calculateColumns(
    FacesContext context,
    UIComponent component,
    ClientComponent cc,
    FacesBean bean
    ) throws IOException
  {  
    Number columnsSize = null;
    Number compMin = getMinimum(bean);
    Number compMax = getMaximum(bean);

    // Minimum and maximum are sent to the client here rather than in addClientProperties, and
    // findTypeConstants marks them as required, so the client component always receives them.
    cc.addProperty(_propertyKeys.minimumKey, compMin);
    cc.addProperty(_propertyKeys.maximumKey, compMax);
    
    // If there is no max or min, the size of the field will be calculated using
    // the current value of the field.  If there is no value of the field the size 
    // defaults to _INTEGER_COLUMNS (7).
    if(compMin != null && compMax != null)
    {
      // The default converter is used, not the bean's converter, so grouping is off for the
      // default; digits with no separators give the length the client field can show.
      Converter converter = getDefaultConverter(context, bean);          
      
      // convert the minimum and maximum to String to get length
      int minMaxLength;
      int minLength = converter.getAsString(context, component, compMin).length();
      int maxLength = converter.getAsString(context, component, compMax).length();
      minMaxLength = maxLength>=minLength? maxLength : minLength;
      columnsSize =  minMaxLength;
    }
    else
    {
      // With a bound missing, the width follows the type of the current value: 7 for Integer, Long
      // and Short, 10 for Float and Double, and 4 for Byte. Another Number subclass leaves
      // columnsSize null. A null value gives 7, and a non-number value gives 10 only if its text
      // holds a '.'.
      Object value = getValue(bean);
      if(value instanceof Number) 
      {
        if (value instanceof Integer
            || value instanceof Long
            || value instanceof Short)
        {
          columnsSize = _INTEGER_COLUMNS;
        }
        else if (value instanceof Float
                 || value instanceof Double)
        {
          columnsSize = _DECIMAL_COLUMNS;
        } 
        else if (value instanceof Byte)
        {
          columnsSize = _BYTE_COLUMNS;
        }
      } 
      else if(value == null) 
      {
        columnsSize =  _INTEGER_COLUMNS;
      } 
      else 
      {
        String valueStr = value.toString();
        if (valueStr.indexOf('.') < 0)
          columnsSize =  _INTEGER_COLUMNS;
        else
          columnsSize =  _DECIMAL_COLUMNS;
      }
    }

    // Setting the number on a request param so that the number can be used elsewhere if available
    Map<String,Object> requestMap = context.getExternalContext().getRequestMap();
    // A null columnsSize is stored as well, so getColumns then returns null.
    requestMap.put(_COLUMNS_PARAM, columnsSize);

    // Also place the max and min into the request map, for use in the ARIA values.
    requestMap.put("maximum", compMax);
    requestMap.put("minimum", compMin);
  }

    /**
     * Builds a range check on the server from the bounds. Only the bounds that are set are
     * applied, so a single bound limits one side. The values are widened to double, so long values
     * above 2^53 lose precision.
     */
    private Validator _getDoubleRangeValidator(FacesBean bean)
  {
    Number max = getMaximum(bean);
    Number min = getMinimum(bean);
    
    if ((max == null) && (min == null))
    {
      return null;
    }

    DoubleRangeValidator validator = new DoubleRangeValidator();
        
    if (max != null)
      validator.setMaximum(max.doubleValue());
      
    if (min != null)
      validator.setMinimum(min.doubleValue());
              
    return validator;
  }


  /**
   * Keys are resolved by name from the bean type given to the constructor, so a subclass type must
   * define "minimum", "maximum" and "stepSize".
   */
  private static class PropertyKeys
  {
    PropertyKeys(
      FacesBean.Type type)
    {
      minimumKey = type.findKey("minimum");
      maximumKey = type.findKey("maximum");
      stepSizeKey = type.findKey("stepSize");
    }
    
    public final PropertyKey minimumKey;
    public final PropertyKey maximumKey;
    public final PropertyKey stepSizeKey;
  }
  
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(SimpleInputNumberSpinboxRenderer.class);
  
  private static final String _INCREMENT_KEY = "af_inputNumberSpinbox.TIP_INCREMENT";
  private static final String _DECREMENT_KEY = "af_inputNumberSpinbox.TIP_DECREMENT";
  private static final String _INCREMENT_DISABLED_KEY = "af_inputNumberSpinbox.TIP_INCREMENT_DISABLED";
  private static final String _DECREMENT_DISABLED_KEY = "af_inputNumberSpinbox.TIP_DECREMENT_DISABLED";
  /**
   * Request map key shared by _calculateColumns, getColumns and the cleanup in
   * renderElementContent.
   */
  protected static final String _COLUMNS_PARAM = "oracle.adfinternal.view.rich.SPINBOX_COLUMNS";
  
  /**
   * Default column widths used when a bound is missing: 7 for integer types and null values, 10
   * for decimals, 4 for Byte.
   */
  private static final Integer _INTEGER_COLUMNS = 7;
  private static final Integer _DECIMAL_COLUMNS = 10;
  private static final Integer _BYTE_COLUMNS    = 4;
  
  
  private static final List<String> _INCREMENT_ICON_STYLE_NAME = 
                                        Arrays.asList(new String[]{"af|inputNumberSpinbox::incrementor-icon-style"});  
  private static final List<String> _DECREMENT_ICON_STYLE_NAME = 
                                        Arrays.asList(new String[]{"af|inputNumberSpinbox::decrementor-icon-style"});
  /**
   * The disabled lists add "p_AFDisabled", the same class registered for the client in
   * addClientIconsAndSkinProperties.
   */
  private static final List<String> _INCREMENT_ICON_STYLE_NAME_DISABLED = Collections.unmodifiableList(
                                        Arrays.asList("af|inputNumberSpinbox::incrementor-icon-style", "p_AFDisabled"));
  private static final List<String> _DECREMENT_ICON_STYLE_NAME_DISABLED = Collections.unmodifiableList(
                                        Arrays.asList("af|inputNumberSpinbox::decrementor-icon-style", "p_AFDisabled"));
  private static final List<String> _INCREMENT_CELL_STYLE_CLASSES = 
                                        Arrays.asList(new String[]{"af|inputNumberSpinbox::increment-cell"});  
  private static final List<String> _DECREMENT_CELL_STYLE_CLASSES = 
                                        Arrays.asList(new String[]{"af|inputNumberSpinbox::decrement-cell"});
  private static final List<String> _INCREMENT_DISABLED_CELL_STYLE_CLASSES = Collections.unmodifiableList(
                                        Arrays.asList("af|inputNumberSpinbox::increment-cell", "p_AFDisabled"));
  private static final List<String> _DECREMENT_DISABLED_CELL_STYLE_CLASSES = Collections.unmodifiableList(
                                        Arrays.asList("af|inputNumberSpinbox::decrement-cell", "p_AFDisabled"));



  /**
   * Set in findTypeConstants. It is volatile so that threads rendering later see the cached keys.
   */
  private volatile PropertyKeys _propertyKeys;
}
