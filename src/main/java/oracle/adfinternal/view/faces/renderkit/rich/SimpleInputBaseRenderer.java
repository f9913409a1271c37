package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Renderer for simple input components.
 */
abstract public class SimpleInputBaseRenderer extends FormInputRenderer
{
  /**
   * Constructor
   * @param type the component type.
   */
  protected SimpleInputBaseRenderer(
    FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type, ClientMetadata metadata,
    ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // Property keys are looked up once per bean type here; every later getter depends on this
    // having run first.
    _propertyKeys = new PropertyKeys(type);
    // characterCountBy and editable are marked required so the client component always receives
    // them.
    metadata.addRequiredProperty(_propertyKeys.characterCountByKey);
    metadata.addRequiredProperty(_propertyKeys.editableKey);
  }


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
   * Returns true; the converter is a required client property.
   */
  protected boolean isConverterRequiredProperty()
  {
    return true;
  }

  /**
   * Override in derived renderers if this input control should be
   * rendered as a text area.
   */
  protected boolean isTextArea(
    FacesBean bean
    )
  {
    return false;
  }

  
  /**
   * Override in derived renderers if unknown facets will be handled.
   * Returns the context facet of the component.
   */
  protected UIComponent getContextFacet(
    UIComponent component
    )
  {
    // The base implementation always returns null, so no context facet is rendered unless a
    // subclass overrides this.
    UIComponent contextComp = component;
    contextComp = null;
    return contextComp;
  }

  /**
   * Override in derived renderers if a style class will
   * be applied to the context fact container.
   */
  protected String getContextFacetStyleClass()
  {
    return null;
  }

  protected static void renderUsageAttribute(
    ResponseWriter rw,
    String         usage
    ) throws IOException
  {
    // A usage of "auto" is written as type "text"; any other usage, including null, is passed
    // through unchanged.
    if ("auto".equals(usage))
    {
      usage = "text";
    }

    rw.writeAttribute("type", usage, null);
  }
  
  
  protected void renderElementContent(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
    
    UIComponent contextComp = getContextFacet(component);

    ResponseWriter rw = context.getResponseWriter();

    // When a context facet is present, it and the input are wrapped together in a span, and the
    // span is closed after the input below.
    if (contextComp != null)
    {
      String contextFacetStyleClass = getContextFacetStyleClass();
      rw.startElement("span", null);
      // render the style class, if there is one
      RichRenderer.renderStyleClass(
        context, arc, contextFacetStyleClass);
      encodeChild(context, contextComp);
    }

    rw.startElement("input", component);
    renderContentId(context, component);
    
    // The value is converted before the content attributes are written, and it is written after
    // them.
    String value = getConvertedStringWithRequestAccessTracking(context, 
                                                               arc, component, 
                                                               client, bean);

    renderAllContentAttributes(context, arc, client, bean);
    rw.writeAttribute("value", value, "value");
    renderContentAriaAttributes(context, arc, component, client, bean);

    rw.endElement("input");

    if (contextComp != null)
      rw.endElement("span");
                
    // The short description is rendered after the input, and after the span when there is one,
    // outside the wrapper.
    renderShortDescAsHiddenLabel(context, arc, component, bean);
  }

  /**
   * Render aria-live attribute - aria-live=off - on the text input element.
   * @param context
   * @param arc
   * @param component
   * @param client
   * @param bean
   */
  protected void renderContentAriaAttributes(FacesContext context,
                                             RenderingContext arc,
                                             UIComponent component,
                                             ClientComponent client,
                                             FacesBean bean) throws IOException
  {
    // aria-live="off" is written only when the field is both editable and enabled; read-only or
    // disabled inputs get no aria-live attribute.
    if (!getReadOnly(context, bean) && !getDisabled(bean))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-live", "off", null);
    }
  }

  @Override
  protected void renderAllContentAttributes(
    FacesContext context,
    RenderingContext arc,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
    super.renderAllContentAttributes(
      context, arc, client, bean);
    ResponseWriter rw = context.getResponseWriter();

    String characterCountBy = getCharacterCountBy(context, bean);
    client.addProperty(_propertyKeys.characterCountByKey, characterCountBy);

    Number columns = getColumns(bean);
    client.addProperty(_propertyKeys.columnsKey, columns);

    // Force readOnly on fields that don't support editing

    if ((!getReadOnly(context, bean) && supportsEditing(arc)) ||
        !supportsReadonlyFormElements(arc))
    {
      // Disabled fields get no placeholder.
      if (!getDisabled(bean))
        rw.writeAttribute("placeholder", 
                          getPlaceholder(context, bean), 
                          "placeholder");
    }
    else
    {
      rw.writeAttribute("readonly", Boolean.TRUE, "readOnly");
    }

    // Limit the size of the rendered "size" to 500
    if (columns != null)
    {
      // Columns above 500 are clamped so the rendered size never exceeds 500; the client property
      // was already set with the unclamped value above.
      int intCol = columns.intValue();
      if (intCol > _MAX_COLUMNS)
      {
        intCol = _MAX_COLUMNS;
        columns = intCol;
      }
    }
    
    boolean isTextArea = isTextArea(bean);
    
    // Text areas take neither size, autocomplete nor a type attribute here.
    if (isTextArea == false)
    {
      rw.writeAttribute("size", columns, "columns");
  
      if (supportsAutoCompleteFormElements(arc))
      {
        if (getNoAutoComplete(bean))
        {
          // write autocomplete="off" to not let the browser offer past values
          rw.writeAttribute("autocomplete", "off", null);
        } 
        else if (null != getAutoComplete(bean) &&  
                 !getAutoComplete(bean).isEmpty()) 
        {
          // render the autoComplete value only if one is set
          rw.writeAttribute("autocomplete", getAutoComplete(bean), null);
        }
      }

      // render the input element's 'type' attribute
      renderInputType(bean, rw);
    }

    String protectionKey = getProtectionKey(bean);
    if (protectionKey != null)
      rw.writeAttribute("protectionKey", protectionKey, null);
  }

  protected void renderInputType(
    FacesBean bean,
    ResponseWriter rw
  ) throws IOException
  {
    rw.writeAttribute("type", "text", null);
    return;
  }
  
  protected void renderNonElementContent(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
    
    UIComponent contextComp = getContextFacet(component);
    if (contextComp != null)
    {
      encodeChild(context, contextComp);
    }

    ResponseWriter rw = context.getResponseWriter();
    
    Number columns = getColumns(bean);
    // Read-only rendering publishes the same columns and characterCountBy client properties as
    // editable rendering.
    client.addProperty(_propertyKeys.columnsKey, columns);
 
    String characterCountBy = getCharacterCountBy(context, bean);
    client.addProperty(_propertyKeys.characterCountByKey, characterCountBy);      

    rw.startElement("span", component);
    renderContentId(context, component);
    renderContentStyleAttributes(context, arc, client, bean);

    
    
    String textValue = getConvertedStringWithRequestAccessTracking(context, 
                                                                   arc, 
                                                                   component, 
                                                                   client, bean);

    // A null converted value leaves the span empty.
    if (textValue != null)
    {
      rw.writeText(textValue, "value");
    }

    rw.endElement("span");
  }
  
  @Override
  protected void renderContentStyleAttributes(
    FacesContext context,
    RenderingContext arc,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
    String contentStyle = getContentStyle(bean);
    // There are no resets to manage, so we don't need to worry about
    // restoring defaults
    String styleValue = null;
    if (contentStyle == null)
    {
      styleValue = getWidthStyle(context, bean);
    }
    else
    {
      addClientPropertyContentStyle(client, contentStyle);
      // A width already present in the content style wins, so getWidthStyle is not appended and no
      // second width declaration is emitted. Only "width:" at the start, after ';' or after a
      // space is matched.
      if (contentStyle.startsWith("width:") ||
          (contentStyle.indexOf(";width:") >= 0) ||
          (contentStyle.indexOf(" width:")) >= 0)
      {
        styleValue = contentStyle;
      }
      else
      {
        String widthStyle = getWidthStyle(context, bean);
        if (widthStyle == null)
        {
          styleValue = contentStyle;
        }
        else
        {
          // The width style is appended after the content style. For example "color:red" with 40
          // columns read-only gives "color:red;width:20em;".
          StringBuilder buffer =
                          new StringBuilder(widthStyle.length() + 1 +
                                            contentStyle.length());
          buffer.append(contentStyle);
          if (!contentStyle.endsWith(";"))
          {
            buffer.append(';');
          }
          buffer.append(widthStyle);
          styleValue = buffer.toString();
        }
      }
    }


    // Only editable text areas get overflow:auto appended; read-only text areas keep the style
    // unchanged.
    if (isTextArea(bean))
    {
      if (!getReadOnly(context, bean))
      {
        StringBuilder sb = new StringBuilder();
        
        if (styleValue != null)
        {
          sb.append(styleValue);
          if (!styleValue.endsWith(";"))
          {
            sb.append(';');
          }
        }
        sb.append("overflow: auto;");

        styleValue = sb.toString();
      }
    }


    // text-align is placed first so that a text-align in the content style, coming later in the
    // same declaration list, still overrides it.
    if (isValueTypeNumber(context, bean))
    {
      // default alignment of number is right
      StringBuilder sb = new StringBuilder();
      sb.append("text-align: right;");
      if (styleValue != null)
      {
        sb.append(styleValue);
        if (!styleValue.endsWith(";"))
        {
          sb.append(';');
        }
      }
      styleValue = sb.toString();
    }

    context.getResponseWriter().writeAttribute("style", styleValue, null);

    String contentStyleClass = getContentStyleClass(bean);
    if (contentStyleClass != null)
    {
      renderStyleClass(context, arc, contentStyleClass);
    }
  }

  /**
   * Determine whether or not the value of the component is a number.
   * This method checks the value itself, and it falls back and checks
   * the valueExpression type if necessary.
   * @param context 
   * @param bean 
   * @return true if number, otherwise false
   */
  protected boolean isValueTypeNumber(FacesContext context, FacesBean bean)
  {
    Class<?> veType = getValueExpressionType(context, bean);
    // A Number value is checked first, and the value expression type is used when it is declared
    // as Number or a subclass of it.
    return ((getValue(bean) instanceof Number) ||
            (veType != null && Number.class.isAssignableFrom(veType)));
  }

  /**
   * Returns the characterCountBy property specified by the user.
   * If no value exists, then as a last resort, the contextual parameter
   * value is read.
   * @param context
   * @param bean
   */
  protected String getCharacterCountBy(FacesContext context,
                                       FacesBean bean
  )
  {
    // Character counting only applies when a maximum length exists; without one the property and
    // the context parameter are both ignored and null is returned.
    if (getMaximumLength(bean) == null)
    {
      return null;
    }
    // first figure out if application has explicitly defined a value:
    String countBy = (String)bean.getProperty(_propertyKeys.characterCountByKey);
    
    // A value set on the component takes precedence over the application-wide context parameter.
    if (countBy == null)
    {
      // if not, look up the value of the governing context parameter
      ExternalContext extContext = context.getExternalContext();
  
      ConfigPropertyService propService =
        ConfigPropertyService.getInstance(extContext);
      
      countBy = propService.getProperty(extContext,
                                        _CHARACTER_COUNT_BY_PARAM);
    }
    return countBy;
  }
  
  protected Number getColumns(
    FacesBean bean
    )
  {
    return (Number) bean.getProperty(_propertyKeys.columnsKey);
  }

  protected String getEditable(
    FacesBean bean
    )
  {
    Object o = bean.getProperty(_propertyKeys.editableKey);
    if (null == o)
    {
      // When editable is unset, the property key's declared default is used so the client always
      // receives a value.
      o = _propertyKeys.editableKey.getDefault();
    }

    return toString(o);
  }
  
  /**
   * Override in derived renderers if a maxLength is expected.
   */
  protected Number getMaximumLength(
    FacesBean bean
    )
  {
    return null;
  }


  /**
   * Gets a placeholder for the control.
   */
  protected String getPlaceholder(
    FacesBean bean)
  {

    Object o = bean.getProperty(_propertyKeys.placeholderKey);

    // An empty placeholder is treated the same as no placeholder.
    if("".equals(o))
    {
      o = null;
    }

    return toString(o);
  }

  /**
   * Gets a placeholder for the control with FacesContext parameter.
   * This method could be overriden in Renderer subclasses.
   * 
   * @param context FacesContext
   * @param bean FacesBean
   * @return placeholder if defined, otherwise null
   */
  protected String getPlaceholder(
    FacesContext context,
    FacesBean bean)
  {
    return getPlaceholder(bean);
  }

  /**
   * Gets an autoComplete attribute value for the control.
   */
  protected String getAutoComplete(
    FacesBean bean)
  {
    return null;
  }

  
  /**
   * Returns true if the autoComplete value is "off".
   */
  protected boolean getNoAutoComplete(
    FacesBean bean)
  {
    String autoComplete = getAutoComplete(bean);
    // The "off" comparison ignores case, so "OFF" and "Off" also match.
    boolean autoCompleteOff = (autoComplete != null && 
                               "off".equals(autoComplete.toLowerCase()));

    return autoCompleteOff;
  }


  protected String getWidthStyle(
    FacesContext context,
    FacesBean bean) throws IOException
  {
    Number columns = getColumns(bean);

    // Use 1/2 the "columns" as the width in em
    if ((columns == null) || (columns.intValue() == 0))
    {
      return null;
    }
    else
    {
      // readonly fields get an explicit width instead of "width:auto"
      if (getReadOnly(context, bean))
      {
        StringBuilder buffer = new StringBuilder(12);
        buffer.append("width:");
        int columnInt = columns.intValue();
        buffer.append(columnInt / 2);
        buffer.append("em;");
        return buffer.toString();
      }
      else 
      {
        return "width:auto";
      }
    }
  }

  static private class PropertyKeys
  {

    public final PropertyKey 
      characterCountByKey;
    public final PropertyKey columnsKey;
    public final PropertyKey editableKey;
    
    PropertyKeys(FacesBean.Type type)
    {
      characterCountByKey = type.findKey("characterCountBy");
      columnsKey          = type.findKey("columns");
      editableKey         = type.findKey("editable");
      placeholderKey      = type.findKey("placeholder");
    }

    public final PropertyKey placeholderKey;
  }

  private final static String _CHARACTER_COUNT_BY_PARAM =
    "oracle.adf.view.rich.characterCountBy";

  private volatile PropertyKeys _propertyKeys;
  private static final int _MAX_COLUMNS = 500;
}
