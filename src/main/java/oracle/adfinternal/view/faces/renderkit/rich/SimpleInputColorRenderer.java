/*
 * Renders a color input as a one-row layout table, holding a text input (a hidden input in compact
 * mode, or a text div when not rendered as an element), a cell with a color swatch, an optional
 * launch-icon cell and any child components. When no external chooser id is set, the field is not
 * read-only and the converter check passes, a transient popup child is attached, and it gets a
 * transient color chooser when its content is fetched or delivered immediately. The chooser is
 * then configured from the bean's palette properties and the submitted color. Property keys are
 * resolved once in findTypeConstants into a volatile field that every property getter reads, so
 * that call must come before any getter. Decoding, element rendering and child visiting each build
 * the popup through _setupPopupChooser before the popup subtree is processed.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichChooseColor;
import oracle.adf.view.rich.component.rich.input.RichInputColor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidad.convert.ColorConverter;
import org.apache.myfaces.trinidadinternal.convert.GenericConverterFactory;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import org.apache.myfaces.trinidadinternal.style.util.CSSUtils;

public class SimpleInputColorRenderer extends FormInputRenderer
{
  
  /**
   * Holds the property keys this renderer reads, resolved once for a component type so getters
   * avoid looking them up by name on every call.
   */
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      columnsKey = type.findKey("columns");
      colorDataKey = type.findKey("colorData");
      customColorDataKey = type.findKey("customColorData");
      widthKey = type.findKey("width");
      defaultColorKey = type.findKey("defaultColor");
      chooseIdKey=type.findKey("chooseId");
      compactKey = type.findKey("compact");
      // Unlike the others, this key is created on its own rather than looked up in the component
      // type.
      lastUsedColorKey=PropertyKey.createPropertyKey("lastUsedColor");
      lastUsedVisibleKey=type.findKey("lastUsedVisible");
      defaultVisibleKey=type.findKey("defaultVisible");
      customVisibleKey=type.findKey("customVisible");
      autoCompleteKey = type.findKey("autoComplete");
      editableKey=type.findKey("editable");
      placeholderKey=type.findKey("placeholder");        
      usageKey=type.findKey("usage");
    }
    
    public final PropertyKey columnsKey;
    public final PropertyKey colorDataKey;
    public final PropertyKey customColorDataKey;
    public final PropertyKey widthKey;
    public final PropertyKey defaultColorKey;
    public final PropertyKey chooseIdKey;
    public final PropertyKey compactKey;
    public final PropertyKey lastUsedColorKey;
    public final PropertyKey lastUsedVisibleKey;
    public final PropertyKey defaultVisibleKey;
    public final PropertyKey customVisibleKey;
    public final PropertyKey autoCompleteKey;
    public final PropertyKey editableKey;
    public final PropertyKey placeholderKey;
    public final PropertyKey usageKey;
  }
  
  /**
   * Hack to have the child components not be part of the naming container
   */
  private static class Popup extends RichPopup
  {
    /**
     * Builds the id from the parent's client id and this component's id through createSubId. The
     * parent must already be set, so this may only be called after the popup has been added to the
     * input's children.
     */
    @Override 
    public String getClientId(
      FacesContext context) 
    {
        String baseClientId = getParent().getClientId(context);
        return RichRenderUtils.createSubId(baseClientId, this.getId());
    }
  }
  
  /**
   * Derives its client id the same way from its parent, which is the popup wrapper, so it nests
   * under the popup's sub-id.
   */
  private static class ChooseColor extends RichChooseColor
  {
    @Override 
    public String getClientId(
      FacesContext context) 
    {
        String baseClientId = getParent().getClientId(context);
        return RichRenderUtils.createSubId(baseClientId, this.getId());
    }
  }
  
  /**
   * Used to report a converter that is not a ClientConverter, both when deciding on the popup and
   * when rendering the swatch.
   */
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(SimpleInputColorRenderer.class);

  /**
   * Sub-id suffixes appended to client ids. The popup wrapper id is also the child id that
   * findChild searches for, so a popup added on one pass is reused on later passes.
   */
  private static final String _SWATCH_ID = "swatch";
  private static final String _GLYPH_ID = "glyph";
  private static final String _POPUP_WRAPPER_ID = "icPopWrap";
  private static final String _POPUP_CHOOSECOLOR_ID = "icPop";

  /**
   * The swatch is this image with its color given as an inline background style, so the image
   * itself only needs to be transparent.
   */
  private static final String _TRANSPARENT_IMG_PATH = "/afr/t.gif";
  private static final String _LAUNCH_ICON_TOOLTIP_KEY = 
    "af_inputColor.TIP_CLICK_TO_LAUNCH_POPUP_SELECTOR";

  // Style classes of the launch icon in the enabled and disabled states
  private static final List<String> _LAUNCH_ICON_ENABLED_CLASSES = 
                Collections.singletonList("af|inputColor::launch-icon-style");
  
  /**
   * The disabled state keeps the enabled style class and adds p_AFDisabled.
   */
  private static final List<String> _LAUNCH_ICON_DISABLED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList(new String[]{"af|inputColor::launch-icon-style", 
                                  "p_AFDisabled"}));

  // These are the default converter patterns.
  private static final String DEFAULT_CONVERTER_PATTERNS[] = {"RRGGBB", "#RRGGBB", "r,g,b"};
  
  /**
   * Written by findTypeConstants and read by every property getter; it is null until that method
   * has run for this renderer.
   */
  private volatile PropertyKeys _propertyKeys;
  
  // the largest number of columns rendered in the "size" attribute
  private static final int _MAX_COLUMNS = 500;

  /**
   * Binds the renderer to the input color component type; the protected constructor below lets
   * subclasses bind another type.
   */
  public SimpleInputColorRenderer() 
  {
    super(RichInputColor.TYPE);
  }

  /**
   * After the input's own decode, makes sure the popup wrapper exists and decodes its subtree so
   * that chooser submissions are processed. The rendering context is null here, so the popup
   * counts as lazy and the chooser is not configured, because configuring it stores into the
   * rendering context. Nothing is decoded when there is no popup chooser.
   */
  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId) 
  {
    super.decodeInternal(context, component, clientId);
    UIComponent popup = _setupPopupChooser(context, null, component, getFacesBean(component), false);
    
    if (popup != null) 
    {
      popup.processDecodes(context);
    }
  }
  
  protected SimpleInputColorRenderer(FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichInputColor";
  }

  /**
   * Besides resolving the property keys, marks chooseId, compact and editable as required client
   * properties, so they go to the client even with the CREATE_WITH_REQUIRED_ATTRS component type.
   */
  @Override
  protected void findTypeConstants(
    FacesBean.Type  type,
    ClientMetadata metadata,
    ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    metadata.addRequiredProperty(pk.chooseIdKey);
    metadata.addRequiredProperty(pk.compactKey);
    metadata.addRequiredProperty(pk.editableKey);
  }
  
  /**
   * Sends the editable value as a string, defaulted through getEditable.
   */
  @Override
  protected void addClientProperties(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component, 
    ClientComponent client, 
    FacesBean bean) throws IOException
  {
    super.addClientProperties(context, arc, component, client, bean);
    client.addProperty(_propertyKeys.editableKey, getEditable(bean));
  }

  /**
   * Builds the framework color converter, allows transparent colors and accepts three input
   * patterns. The cast assumes the registered converter is a ColorConverter.
   */
  @Override
  protected Converter getDefaultConverter(
    FacesContext facescontext,
    FacesBean bean)
  {
    ColorConverter converter = (ColorConverter)facescontext.getApplication()
            .createConverter("org.apache.myfaces.trinidad.Color");
    converter.setTransparentAllowed(true);
    converter.setPatterns(DEFAULT_CONVERTER_PATTERNS);
    return converter;
  }

  /**
   * Any ColorConverter, the default one included, sends no converter script; other converters fall
   * through to the superclass.
   */
  @Override
  protected String getClientScript(
    FacesContext  context,
    UIComponent   component,
    Converter     converter,
    ClientConverter clientConverter)
  {
    //If it's an ADF color converter, don't send the script
    if (_isAdfColorConverter(converter))
      return null;

    return super.getClientScript(context,
                                 component,
                                 converter,
                                 clientConverter);
  }

  /**
   * The default converter is not sent to the client; any other converter sends its own client
   * conversion string.
   */
  protected String getClientConverterString(
    FacesContext    context,
    UIComponent     component,
    ClientConverter clientConverter,
    boolean         isDefaultConverter)
  {
    //If it's the default converter, don't send it
    if (isDefaultConverter)
      return null;

    return clientConverter.getClientConversion(context, component);
  } 

  protected String getChooseId(FacesBean bean) 
  {
    return toString(bean.getProperty(_propertyKeys.chooseIdKey));
  }
  
  /**
   * An empty colorData list falls back to a generated palette whose size is based on the chooser
   * width.
   */
  protected List getColorData(FacesBean bean)
  {
    List returnValue = ColorRenderUtils.getPropertyAsColorList(
                            bean, _propertyKeys.colorDataKey);
    if(returnValue.isEmpty())
    {
      returnValue = ColorRenderUtils.getColorPalette(getWidth(bean));
    }
    return returnValue;
  }
  
  /**
   * A missing value falls back to the key's default, and anything other than Boolean.FALSE counts
   * as true. For example, a String value "false" is not equal to Boolean.FALSE, so the result is
   * true. The three *Visible getters below follow the same rule.
   */
  protected boolean getCompact(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.compactKey);
    if (o == null)
    {
      o = _propertyKeys.compactKey.getDefault();
    }
    return !(Boolean.FALSE.equals(o));
  }
  
  protected List getCustomColorData(FacesBean bean)
  {
    List returnValue = ColorRenderUtils.getPropertyAsColorList(
                            bean, _propertyKeys.customColorDataKey);
    return returnValue;
  }
  
  protected boolean getCustomVisible(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.customVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.customVisibleKey.getDefault();
    }
    return !(Boolean.FALSE.equals(o));
  }

  /**
   * The stored value is cast directly, so the property must hold a java.awt.Color or be unset.
   */
  protected Color getDefaultColor(FacesBean bean) 
  {
    return (Color)bean.getProperty(_propertyKeys.defaultColorKey);
  }
  
  protected boolean getDefaultVisible(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.defaultVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.defaultVisibleKey.getDefault();
    }
    return !(Boolean.FALSE.equals(o));
  }

  /**
   * May be null; callers then write no width style and pass null columns on.
   */
  protected Number getColumns(FacesBean bean)
  {
    return (Number) bean.getProperty(_propertyKeys.columnsKey);
  }
  
  /**
   * This default type is not CREATE_WITH_ALL_ATTRS, so unless getClientComponentType returns that
   * type, _setupPopupChooser treats the popup as lazy.
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  /**
   * A null glyph name makes the swatch render with the swatch-container style class; a non-null
   * name drops that class.
   */
  protected String getGlyphIconName()
  {
    return null;
  }
  
  protected boolean getLastUsedVisible(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.lastUsedVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.lastUsedVisibleKey.getDefault();
    }
    return !(Boolean.FALSE.equals(o));
  }
  
  protected boolean getNoAutoComplete(FacesBean bean) 
  {
    return false; 
  }
  
  @Override
  protected String getRootStyleClass()
  {
    return "af|inputColor";
  }
  
  /**
   * Any value that is not a Color, such as an unconverted String, is treated as no color, so the
   * swatch renders without a background.
   */
  @Override
  protected Color getValue(FacesBean bean)
  {
    Object value = super.getValue(bean);
    if(value instanceof Color)
      return (Color)value;
    else
      return null;
  }

  /**
   * Falls back to the key's default when unset. The width sizes both the chooser and the fallback
   * palette in getColorData.
   */
  protected int getWidth(FacesBean bean) 
  {
    Object widthObj = bean.getProperty(_propertyKeys.widthKey);
    if (widthObj == null)
    {
      widthObj = _propertyKeys.widthKey.getDefault();
    }
    
    return toInt(widthObj);
  }

  protected String getAutoComplete(FacesBean bean) 
  {
    return (String)bean.getProperty(_propertyKeys.autoCompleteKey);
  }

  /**
   * An empty string is treated like a missing value and replaced by the key's default.
   */
  protected String getPlaceholder(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.placeholderKey);
    if (null == o || "".equals(o))
      o = _propertyKeys.placeholderKey.getDefault();
    return toString(o);
  }

  protected String getUsage(FacesBean bean) 
  {
    Object o = bean.getProperty(_propertyKeys.usageKey);
    if (null == o)
      o = _propertyKeys.usageKey.getDefault();
    return toString(o);
  }
  
  /**
   * Returns the input type from the "usage" property; "auto" maps to "text"
   * @param bean 
   * @return 
   */
  protected String getDefaultInputType(FacesBean bean)
  {
    String usage = getUsage(bean);
    if("auto".equals(usage))
    {
      usage = "text";
    }
    // Any value other than "auto" is returned unchanged and later written as the input's type
    // attribute, unless it is "text".
    return usage;
  }

  /**
   * Always reports client children, so the popup and chooser children take part in the client
   * component tree.
   */
  protected boolean hasClientChildren(FacesContext context, UIComponent component)
  {
    return true;
  }
  
  protected boolean isConverterRequiredProperty()
  {
    return true;
  }

  /**
   * Width comes from columns only when columns is set. Read-only fields get half the column count
   * in em, while editable fields get an automatic width. The result is appended after any
   * contentStyle.
   */
  @Override
  protected void renderContentStyleAttributes(
    FacesContext    context,
    RenderingContext arc,
    ClientComponent client,
    FacesBean       bean) throws IOException
  {
    // compute the column-specific sizing style and combine it
    // with any existing content style
    String widthStyle = null;
    Number columns = getColumns(bean);
    if (columns != null)
    {
      if (getReadOnly(context, bean))
      {  
        StringBuilder buffer = new StringBuilder();
        buffer.append("width:");
        int columnInt = columns.intValue();
        // Integer division: 21 columns gives "width:10em;", and 1 column gives "width:0em;".
        buffer.append(columnInt/2);
        buffer.append("em;");
        widthStyle = buffer.toString();
      }
      else
      {
        // editable fields render the CSS width "auto"
        widthStyle ="width:auto";
      }  
    }
    String contentStyle = getContentStyle(bean);
    addClientPropertyContentStyle(client, contentStyle);
    if (contentStyle != null || widthStyle != null)
    {
      // Get the length budgetted for writing the style attribute.
      int size = (widthStyle != null      ? widthStyle.length()         : 0) 
               + (contentStyle != null ? contentStyle.length() : 0);

      // Assemble the style attribute value.
      StringBuilder styleBuffer = new StringBuilder(size);
      if (contentStyle != null)
        styleBuffer.append(contentStyle);

      if (widthStyle != null)
      {
        // The separator goes in only when both parts exist, so "color:red" plus "width:auto"
        // becomes "color:red;width:auto".
        if (contentStyle != null)
          styleBuffer.append(';');
        styleBuffer.append(widthStyle);
      }

      context.getResponseWriter().writeAttribute("style", styleBuffer.toString(), null);
    }
    
    // Render the styleClass, if there is one.
    String contentStyleClass = getContentStyleClass(bean);
    if (contentStyleClass != null)
      renderStyleClass(context, arc, contentStyleClass);
  }
  
  /**
   * The client receives the raw column count before clamping, while the HTML size attribute is
   * capped at _MAX_COLUMNS.
   */
  @Override
  protected void renderAllContentAttributes(
    FacesContext    context,
    RenderingContext arc,
    ClientComponent client,
    FacesBean       bean) throws IOException
  {
    super.renderAllContentAttributes(context, arc, client, bean);
    ResponseWriter rw = context.getResponseWriter();
    Number columns = getColumns(bean);
    client.addProperty(_propertyKeys.columnsKey, columns);
    Object autoComplete = getAutoComplete(bean);
    client.addProperty(_propertyKeys.autoCompleteKey, autoComplete);

    // now limit the columns rendered in "size"
    if (columns != null)
    {
      int intCol = columns.intValue();
      // For example, 800 columns writes size="500", while the client property still holds 800.
      if (intCol > _MAX_COLUMNS )
      {
        intCol = _MAX_COLUMNS;
        columns = intCol;
      }
    }
    rw.writeAttribute("size", columns, "columns");
    rw.writeAttribute("placeholder", getPlaceholder(bean), "placeholder");
  }
  
  /**
   * Renders nothing unless the client component is active or a fetch targets the popup. The popup
   * is set up before children are encoded, so that the transient popup child is already in place
   * when the children are rendered.
   */
  protected void renderElementContent(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    // Render nothing unless the client component is active or the
    // popup wrapper is being updated.
    boolean isClientActive = client.isActive();
    boolean isPopupUpdating = false;
    UIComponent popup = RichRenderUtils.findChild(component,_POPUP_WRAPPER_ID);
    isPopupUpdating = (popup != null) ? _isPopupUpdating(context, popup) : false;
    if (!isClientActive && !isPopupUpdating)
    {
      return;
    }
    
    boolean hasPopupChooser = _hasPopupChooser(context, bean, component);
    if(hasPopupChooser)
    {
      // Passing isPopupUpdating as the setup flag configures the chooser only during a popup
      // fetch; immediate delivery configures it regardless.
      _setupPopupChooser(context, arc, component, bean, isPopupUpdating);
    }
    _renderClientComponentProperties(client,bean);
    ResponseWriter rw = context.getResponseWriter();
            
    // Opens the table and its single row; _endTableWrapper below must close both after all cells
    // are written.
    _startTableWrapper(context, arc, component, rw);
    // render the input field
    _renderElementValueField(context, arc, component, client, bean, rw);
    // render the Swatch and the Drop down icon
    _renderAfterValueField(context, arc, component, client, bean, rw, true);
    // finally, render any children if we have any
    if (component.getChildCount() > 0)
    {
      // The child count includes the transient popup added by _setupPopupChooser, so the popup
      // renders inside this trailing cell.
      rw.startElement("td", component);
      encodeAllChildren(context, component);
      rw.endElement("td");
    }

    _endTableWrapper(rw);    
  }

  /**
   * Non-element rendering skips the active check and the popup setup. It writes a text div instead
   * of an input and passes false, so converter and validator end-encoding is skipped.
   */
  protected void renderNonElementContent(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    _renderClientComponentProperties(client,bean);
    ResponseWriter rw = context.getResponseWriter();
    
    _startTableWrapper(context, arc, component, rw);
    // render the text div that contains the text value and id of the component
    _renderNonElementValueField(context, arc, component, client, bean, rw);
    // render the Swatch and the Drop down icon
    _renderAfterValueField(context, arc, component, client, bean, rw, false);
    
    _endTableWrapper(rw);
  }
  
  /**
   * Returns the string form of the editable property, using the key's default when it is unset.
   */
  protected String getEditable(FacesBean bean) {
    Object o = bean.getProperty(_propertyKeys.editableKey);
    if (null == o)
      o = _propertyKeys.editableKey.getDefault();
    return toString(o);
  }
  
  /**
   * The callback receives no FacesContext, so the current instances are fetched. When a fetch
   * targets the popup or the chooser, the chooser is created and configured before the children
   * are visited, so the visit reaches a populated popup.
   */
  @Override
  protected boolean visitChildrenForEncodingImpl(
    UIXComponent  component,
    VisitContext  visitContext,
    VisitCallback callback) 
  {
    FacesContext context = FacesContext.getCurrentInstance();
    FacesBean bean = component.getFacesBean();
      
    // If the popup is being updated, set up the popup chooser before
    // the children are visited.
    
    RenderingContext rc = RenderingContext.getCurrentInstance();

    boolean isPopupUpdating = false;
    UIComponent popup = RichRenderUtils.findChild(component,_POPUP_WRAPPER_ID);
    isPopupUpdating = (popup != null) ? _isPopupUpdating(context, popup) : false;
    if(isPopupUpdating)
    {
      boolean hasPopupChooser = _hasPopupChooser(context, bean, component);
      if(hasPopupChooser)
      {
        _setupPopupChooser(context, rc, component, bean, isPopupUpdating);
      }
    }
    
    return super.visitChildrenForEncodingImpl(component, visitContext, callback);
  }
  
  /**
   * True only for ColorConverter instances; a null converter gives false.
   */
  private static boolean _isAdfColorConverter(Converter converter)
  {
    return (converter instanceof ColorConverter);
  }
  
  /**
   * Creates the transient wrapper popup and appends it to the input's children. Content is
   * delivered immediately or lazily, following the caller's flag.
   */
  private UIComponent _addChildPopup(
      UIComponent component, 
      boolean     isImmediate)
  {
    RichPopup popup = new Popup();
    popup.setTransient(true);
    popup.setId(_POPUP_WRAPPER_ID);
    component.getChildren().add(popup);
    if (isImmediate)
    {
      popup.setContentDelivery("immediate");
    }
    else
    {
      popup.setContentDelivery("lazy");
    }
    
    // Mark the popup as shown under its client id.
    FacesContext context = FacesContext.getCurrentInstance();
    // The client id can only be computed after the add above, because Popup.getClientId asks the
    // parent for its id.
    String popupClientId = getClientId(context, popup);
    popup.getAttributes().put("_shown", popupClientId);

    return popup;
  }
  
  /**
   * Creates the transient chooser with the fixed sub-id and appends it as a child of the popup.
   */
  private RichChooseColor _addChooseColor(
      UIComponent  popup)
  {
    RichChooseColor chooseColor = new ChooseColor();
    chooseColor.setTransient(true);
    chooseColor.setId(_POPUP_CHOOSECOLOR_ID);
    popup.getChildren().add(chooseColor);
    return chooseColor;
  }
  
  /**
   * Returns a chooser only when the popup has exactly one child and that child is a
   * RichChooseColor; otherwise returns null.
   */
  private UIComponent _getPopupChooseColor(UIComponent popup)
  {
    if(popup != null && popup.getChildCount() == 1)
    {
      UIComponent target = (UIComponent)popup.getChildren().get(0);
      return (target instanceof RichChooseColor) ? target : null;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Computes the chooser's client id from the popup's id alone, so a fetch aimed at the chooser
   * can be detected before the chooser component exists.
   */
  private String _getPopupChooseColorId(
      UIComponent popup,
      FacesContext context)
  {
    String popupClientId = getClientId(context, popup);
    return createSubId(popupClientId, _POPUP_CHOOSECOLOR_ID);
  }
  
  /**
   * Returns null when nothing was submitted. A conversion failure is queued as a faces message on
   * the input, and the method goes on with no converted value. A non-Color result is turned into a
   * Color through the generic converter factory when it is convertible, and otherwise null is
   * returned.
   */
  private Color _getSubmittedColor(FacesContext context, UIComponent component)
  {
    Object submittedValue = getSubmittedValue(context, component);
    if (submittedValue == null)
    {
      return null;
    }
    
    String stringToConvert = submittedValue.toString();
    
    Object convertedObject = null;
    
    try
    {
      convertedObject = getConvertedValue(context, component, stringToConvert);
    }
    catch (ConverterException e)
    {
      FacesContext.getCurrentInstance().addMessage(getClientId(context, component), e.getFacesMessage()); 
    }
    
    if (convertedObject instanceof Color)
    {
      return (Color)convertedObject;
    }
    
    GenericConverterFactory fac = GenericConverterFactory.getCurrentInstance();
    if(fac.isConvertible(convertedObject, Color.class))
    {
      return (Color)fac.convert(convertedObject, Color.class);
    }
    
    return null;  
  }
  
  /**
   * True when the current request fetches content for either the popup wrapper or the chooser
   * inside it.
   */
  private boolean _isPopupUpdating(FacesContext context, UIComponent popup)
  {
    String popupClientId = getClientId(context, popup);
    boolean hasUpdate = ContentFetchUtils.isFetchRequest(context, popupClientId);
    
    if(!hasUpdate)
    {
      String chooseColorInPopupId = _getPopupChooseColorId(popup,context);
      hasUpdate = ContentFetchUtils.isFetchRequest(context, chooseColorInPopupId);
    }
    
    return hasUpdate;
  }
  
  /**
   * Returns false when an external chooser id is set or the field is read-only. Also returns
   * false, after logging, when a non-client converter is found and severe logging is enabled;
   * every other case returns true.
   */
  private boolean _hasPopupChooser(FacesContext context, FacesBean bean, UIComponent component)
  {
    String chooseId = getChooseId(bean);
    
    if(chooseId != null)
    {
      // We have a chooser hooked up that is used to pick a color.
      return false;
    }
    
    if (getReadOnly(context, bean))
    {
      // Not rendering popup for readOnly mode
      return false;
    }
        
    RequestContext.getCurrentInstance();
    Converter conv = getConverter(bean);
    if (conv != null && !(conv instanceof ClientConverter) && _LOG.isSevere())
    {
      String[] args = new String[2];
      args[0] = component.getId();
      args[1] = conv.toString();
      _LOG.severe("COLORCONVERTER_NOT_CLIENT", args);
      return false;
    }
    
    return true;
  }
  
  /**
   * Copies the palette and visibility settings onto the chooser on each call. A submitted color is
   * stored in the rendering context properties under a key derived from the chooser's client id,
   * so the rendering context must be non-null whenever a value has been submitted.
   */
  private void _setupChooseColor(
      RichChooseColor   chooseColor,
      FacesContext      context,
      RenderingContext  arc,
      UIComponent       component,
      FacesBean         bean)
  {
    chooseColor.setWidth(getWidth(bean));
    chooseColor.setDefaultColor(getDefaultColor(bean));
    chooseColor.setColorData(getColorData(bean));
    chooseColor.setCustomColorData(getCustomColorData(bean));
    chooseColor.setLastUsedVisible(getLastUsedVisible(bean));
    chooseColor.setDefaultVisible(getDefaultVisible(bean));
    chooseColor.setCustomVisible(getCustomVisible(bean));

    Color convertedColor = _getSubmittedColor(context, component);
    if(convertedColor != null)
    {
      // Store the submitted color under the chooser's selected-color key.
      String selectedColorKey = ColorRenderUtils.getSelectedColorKey(getClientId(context, chooseColor));
      arc.getProperties().put(selectedColorKey,convertedColor);
    }
  }
  
  /**
   * Returns null when there is no popup chooser. Otherwise it reuses or creates the popup, creates
   * the chooser only when a fetch targets it or content is immediate, and configures the chooser
   * only when asked or when content is immediate. For example, during decode the rendering context
   * is null, so isImmediate is false and the chooser is never configured.
   */
  private UIComponent _setupPopupChooser(
      FacesContext      context,
      RenderingContext  arc,
      UIComponent       component,
      FacesBean         bean,
      boolean           setupChooseColor)
  {
    if(! _hasPopupChooser(context, bean, component))
    {
      return null;
    }

    // Check if the client is ClientComponent.CREATE_WITH_ALL_ATTRS type
    boolean isImmediate = arc != null &&
      getClientComponentType(context, component, bean) == ClientComponent.Type.CREATE_WITH_ALL_ATTRS;

    // Find the popup wrapper
    UIComponent popup = RichRenderUtils.findChild(component,_POPUP_WRAPPER_ID);
   
    // Add it as a child if we haven't found it
    if(popup == null)
    {
      popup = _addChildPopup(component,isImmediate);
    }
 
    // Check to see if we have a child already
    UIComponent chooseColor = _getPopupChooseColor(popup);
   
    // Add the chooser if there is none yet and the popup is being updated
    // or its content is delivered immediately.
    if(chooseColor == null && (_isPopupUpdating(context, popup) || isImmediate))
    {
      chooseColor = _addChooseColor(popup);
    }

    // Setup the color picker with the properties if we have a color picker and
    // either setup was requested or the content is delivered immediately.
    if(chooseColor != null && (setupChooseColor || isImmediate))
    {
      _setupChooseColor((RichChooseColor)chooseColor, context, arc, component, bean);        
    }
    
    return popup;
  }
  
  /**
   * Always writes the swatch cell, but draws the swatch in it only when the converter check above
   * passes. Element mode also closes converter and validator encoding inside that cell. A
   * launch-icon cell follows only when the popup chooser applies and the page is not a printable
   * or emailable page.
   */
  private void _renderAfterValueField(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean,
    ResponseWriter    rw,
    boolean           asElement) throws IOException
  {
    boolean isClientConverter = true;
    
    Converter conv = getConverter(bean);
    if (conv != null && !(conv instanceof ClientConverter) && _LOG.isSevere())
    {
      String[] args = new String[2];
      args[0] = component.getId();
      args[1] = conv.toString();
      _LOG.severe("COLORCONVERTER_NOT_CLIENT", args);
      isClientConverter = false;
    }
    
    // Sets transparent colors as allowed on the converter obtained from the bean, so a transparent
    // value can be converted for the swatch.
    if(_isAdfColorConverter(conv))
    {
      // Allow transparent colors on the ADF color converter
      ColorConverter colorConv = (ColorConverter)conv;
      colorConv.setTransparentAllowed(true);
    }
    
    // render the Swatch
    String swatchId = createSubId(getClientId(context, component, client), _SWATCH_ID);
    
    // start of swatch table cell - holds the color chip  
    rw.startElement("td", component);
    if(isClientConverter)
    {
      _renderSwatch(component, context, arc, bean, swatchId);
    }
    
    if(asElement)
    {
      addConverterValidatorsEncodingEnd(context, arc, component, client, bean);
    }
    // end of swatch table cell      
    rw.endElement("td");
    
    boolean popupAvailable = _hasPopupChooser(context, bean, component);    
    // Render the popup arrow if we are not in a printable page.
    if (popupAvailable && !RichRenderUtils.isPrintableOrEmailablePage(arc))
    {
      rw.startElement("td", component);
      RichRenderer.renderStyleClass(context, arc, "af|inputColor::launch-icon-cell");

      // render the drop down glyph
      _renderDropDownIcon(component, context, arc, bean);

      // end of drop down table cell      
      rw.endElement("td");
    }
  }
  
  /**
   * Writes nothing unless the agent supports form autocomplete and a non-empty value is set. It is
   * called while the input element is open, so the attribute lands on the input.
   */
  private void _renderAutoComplete(
    FacesContext context,
    RenderingContext arc,
    FacesBean       bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    if (supportsAutoCompleteFormElements(arc) &&
        (null != getAutoComplete(bean)) && 
        !getAutoComplete(bean).isEmpty())
    {
      // If we don't have an autoComplete value defined, don't render the attribute
      // so we allow the user to default to the browsers setting.
      rw.writeAttribute("autocomplete", getAutoComplete(bean), null);
    }
  }
  
  /**
   * Does nothing for a null client component. The chooseId goes out only when set, while the three
   * visibility flags always go out with their defaults applied.
   */
  private void _renderClientComponentProperties(
    ClientComponent   client,
    FacesBean         bean) 
    throws IOException
  {     
    if(client.isNull())
    {
      return;
    }
    
    PropertyKeys pk = _propertyKeys;
    
    String chooseId = getChooseId(bean);
    if(chooseId != null)
    {
      client.addProperty(pk.chooseIdKey, chooseId);
    }
    client.addProperty(pk.lastUsedVisibleKey, getLastUsedVisible(bean));
    client.addProperty(pk.defaultVisibleKey, getDefaultVisible(bean));
    client.addProperty(pk.customVisibleKey, getCustomVisible(bean));
  }
  
  private void _renderDropDownIcon(
    UIComponent       component,
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean) 
    throws IOException
  {     
    // id of the clickable launch icon
    String arrowId = createSubId(getClientId(context, component), _GLYPH_ID);
    
    // The disabled list adds p_AFDisabled to the icon's style class.
    List<String> iconStyleClass = getDisabled(bean) ?
                                  _LAUNCH_ICON_DISABLED_CLASSES : _LAUNCH_ICON_ENABLED_CLASSES;

    // Falls back in order: the translated tooltip, then a template filled with the label (or the
    // short description when the label is empty), then the generic empty-title text.
    String tooltip = arc.getTranslatedString(_LAUNCH_ICON_TOOLTIP_KEY);
    // If the this property's value is not available, use the default string.
    if(tooltip == null || tooltip.isEmpty())
    {
      String customName = getLabel(bean);
      if (customName == null || customName.isEmpty())
      {
        customName = getShortDesc(bean);
      }
      if (customName != null && !customName.isEmpty())
      {
        // Tooltip that includes the label or short description
        tooltip = XhtmlUtils.getFormattedString(arc.getTranslatedString("af_inputColor.TIP_CUSTOM_TITLE_CLICK_TO_LAUNCH_POPUP_SELECTOR"),
            new String[] { customName });
      }
      else
      {
        tooltip = arc.getTranslatedString("af_inputColor.TIP_EMPTY_TITLE_CLICK_TO_LAUNCH_POPUP_SELECTOR");
      }
    }

    // The aria role is put into the rendering context only for the clickable icon call and removed
    // right after it, so later rendering does not pick it up.
    arc.getProperties().put("ariarole", "button");
    renderClickableIcon(context, arc, component, true, null, iconStyleClass, arrowId, tooltip, "af|inputColor::launch-icon");
    arc.getProperties().remove("ariarole");
  }
  
  //renders the form input element inside its own table cell
  private void _renderElementValueField(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean, 
    ResponseWriter rw) throws IOException
  {
    // start of input table cell      
    rw.startElement("td", component);      

    // render the text field
    rw.startElement("input", component);

    // The content id goes on the input itself, inside its table cell.
    renderContentId(context, component);

    // render the autocomplete attribute if supported
    _renderAutoComplete(context, arc, bean);
    // The display value is computed before any attribute is written, and it is written last, just
    // before the input closes.
    String value = getConvertedStringWithRequestAccessTracking(context, arc, component, client, bean);

    boolean isCompact = getCompact(bean);
    // Compact mode turns the input into a hidden field and also sends the compact flag to the
    // client.
    if (isCompact)
    {
      client.addProperty(_propertyKeys.compactKey, isCompact);
      // In compact mode the input is hidden.
      rw.writeAttribute("type", "hidden", null);
    }
    else
    {
      String usageType = getDefaultInputType(bean);
      // No type attribute is written for "text", leaving the HTML default input type. For example,
      // usage "auto" maps to "text" and writes nothing, while "search" writes type="search".
      if (!"text".equals(usageType))
      {
        rw.writeAttribute("type", usageType, null);
      }
    }

    // Attributes must be written while the input element is still open, before endElement.
    renderAllContentAttributes(context, arc, client, bean);
    renderContentAriaAttributes(context, arc, component, client, bean);

    rw.writeAttribute("value", value, "value");
    // end of the text field
    rw.endElement("input");
    // Add a label for accessibility
    renderShortDescAsHiddenLabel(context, arc, component, bean);
    // end of input table cell.
    rw.endElement("td");          
  }
  
  /**
   * Writes aria-live="off" only when the field is neither read-only nor disabled.
   */
  protected void renderContentAriaAttributes(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client, 
    FacesBean bean) throws IOException
  {
    // aria-live="off" is rendered on the input when it is editable and enabled
    if (!getReadOnly(context, bean) && !getDisabled(bean))
    {
      ResponseWriter rw = context.getResponseWriter();
      
      rw.writeAttribute("aria-live", "off", null);      
    }
  }



  /**
   * renderAllContentAttributes is not used in this mode, so columns and autoComplete are sent to
   * the client here directly.
   */
  private void _renderNonElementValueField(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component, 
    ClientComponent client,
    FacesBean bean,
    ResponseWriter rw) throws IOException 
  {
    PropertyKeys pk = _propertyKeys;
    Number columns = getColumns(bean);
    client.addProperty(pk.columnsKey, columns);
    Object autoComplete = getAutoComplete(bean);
    client.addProperty(pk.autoCompleteKey, autoComplete);

    // render the text div (in a non-element input)
    rw.startElement("td", component);      
    rw.startElement("div", component);      

    boolean isCompact = getCompact(bean);
    // Compact mode hides the text div with an inline display:none and sends the compact flag to
    // the client.
    if (isCompact)
    {
      client.addProperty(pk.compactKey, isCompact);
      rw.writeAttribute("style", "display:none;", null);
    }
    renderContentStyleAttributes(context, arc, client, bean);
    renderContentId(context, component);

    // A null or empty converted value writes no text, leaving the div empty.
    String textValue = getConvertedString(context, component, bean);
    if (textValue != null && !"".equals(textValue))
    {
      rw.writeText(textValue, "value");
    }

    // end of text div
    rw.endElement("div");
    // end of input table cell
    rw.endElement("td");
  }

  /**
   * Closes the row and table opened by _startTableWrapper, in reverse order.
   */
  private void _endTableWrapper(ResponseWriter rw) throws IOException
  {
    // end of row
    rw.endElement("tr");
    // end of table
    rw.endElement("table");            
  } 
  
  /**
   * Starts from the model value, replaced by the submitted value when it converts to a Color. A
   * failed conversion leaves the model color in place, since validation reports that message.
   */
  private void _renderSwatch(
    UIComponent      component,
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean,
    String           swatchId) throws IOException
  {
    // Render the swatch 
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    
    String glyphIconName = getGlyphIconName();

    Color color = getValue(bean);
    // If a value has been submitted, use it instead    
    if(getSubmittedValue(bean) != null)
    {
      try
      {
        Object convertedValue = getConvertedValue(
                context, component, getSubmittedValue(bean));
        if(convertedValue instanceof Color)
        {
          color = (Color)convertedValue;
        }
      }
      catch (ConverterException e)
      {
        // validation has reported the conversion's message
      }
    }
    
    // Use an inline background color only when the color is not fully transparent
    String colorStyle = null;
    // A null color or one with zero alpha gets no inline background, so the transparent image
    // shows through; the tooltip is still formatted from that color.
    if ((color != null) && (color.getAlpha() != 0))
    {
      colorStyle = "background-color:" + CSSUtils.getColorValue(color);
    }
    StringBuilder  sb = new StringBuilder("");
    ColorRenderUtils.formatSwatchTooltip(sb, color, arc, false);
    String xstyleClass = glyphIconName == null ? "af|inputColor::swatch-container" : null ;

    OutputUtils.renderImage(context, arc, 
                            // the default, only required, image
                            toResourceUri(context,
                                            _TRANSPARENT_IMG_PATH), // URI
                            null, // destination
                            null, // shortDesc
                            swatchId,
                            sb, 
                            component, // root
                            colorStyle, // assigned as inline style.
                            xstyleClass // swatch style class when there is no glyph
                            );
    
    rw.endElement("div");
  }

  /**
   * Opens the table and its single row and writes the layout attributes and wrapper style class in
   * between; the caller must pair this with _endTableWrapper.
   */
  private void _startTableWrapper(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ResponseWriter rw) throws IOException
  {
    rw.startElement("table", component);
    // render the layout table attributes before the style class
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
    renderStyleClass(
      context, 
      arc, 
      "af|inputColor::input-chooser-wrapper");

    // create first row
    rw.startElement("tr", component);
  }
}
