/*
 * Base renderer for composed select-boolean inputs, with subclasses supplying the input type,
 * value attribute, style classes and WAI-ARIA attributes. renderElementContent writes an outer
 * span, an inner content span, the native input, a hidden short-description label, and a label
 * that wraps the item text and an empty styled div. renderNonElementContent writes a single span
 * that carries the checked state in the "_adfSbv" attribute and shows the text only when the value
 * is checked. Both paths get the checked state from _isChecked, which prefers a submitted value
 * over the model value. findTypeConstants must run first to fill _propertyKeys, which getText
 * reads.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;

/**
 * Provides traits required for SelectBooleans rendered by composing
 */
public abstract class SimpleSelectBooleanRenderer extends FormInputRenderer
{

  public SimpleSelectBooleanRenderer(
    FacesBean.Type type)
  {
    super(type);
  }


  /**
   * A new marker attribute is created for selectBooleans of the form "_adfSbv". 
   * "_adfSbv" will have a boolean value; true if the selectBoolean is checked, false otherwise. 
   */
  public static final String SELECT_BOOLEAN_TRUE_KEY = "_adfSbv";
  
  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metaData,
    ClientMetadata uneditableMetaData)
  {
    super.findTypeConstants(type, metaData, uneditableMetaData);
    // getText depends on these keys, so it cannot be used before this method has run for the type.
    _propertyKeys = new PropertyKeys(type);
  }

  /**
   * Supplies the value attribute that renderInputElement writes on the native input.
   */
  protected abstract Object getValueAttr(
    RenderingContext rc);

  /**
   * Return the native input element type for this renderer.
   */
  protected abstract Object getType();

  protected abstract String getRootStyleClass();

  protected abstract String getContentInputStyleClass();

  protected abstract String getNativeInputStyleClass();

  protected abstract String getItemTextStyleClass();

  protected abstract String getVirtualSelectStyleClass();

  @Override
  protected boolean addClientConverterRenderScript(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    // Returns true without writing any converter script.
    return true;
  }

  @Override
  protected void addClientStyles(RenderingContext arc)
  {
    // The cast requires the rendering context to be a RichAdfRenderingContext; the item text class
    // is registered for client-side use.
    RichAdfRenderingContext rrc = (RichAdfRenderingContext)getRichRenderingContext(arc);
    rrc.addClientStyleClass(getItemTextStyleClass());
  }

  /**
   * This hook is empty here. Subclasses may override it, and isElement tells them whether the
   * target is the native input (true) or the non-element span (false).
   */
  protected void renderGroupAttribute(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    boolean isElement) throws IOException
  {
  }

  /**
   * Renders the root node as a <span>
   */
  @Override
  protected void renderElementContent(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {

    ResponseWriter writer = facesContext.getResponseWriter();

    writer.startElement(XhtmlConstants.SPAN_ELEMENT, component);
    renderContentStyleAttributes(facesContext, rc, client, bean);

    writer.startElement(XhtmlConstants.SPAN_ELEMENT, component);
    renderStyleClass(facesContext, rc, getContentInputStyleClass());

    // '\uffff' means no access key
    char accessKey = '\uffff';

    if (supportsAccessKeys(rc))
      accessKey = getAccessKey(bean);

    String text = getText(bean);
    Boolean checked = _isChecked(facesContext, rc, component, client, bean);
    // The style argument is null on this path.
    renderInputElement(facesContext, rc, component, client, bean, accessKey, text, checked, null);

    renderShortDescAsHiddenLabel(facesContext, rc, component, bean);

    // The label is written after the input and the hidden label, inside the inner content span.
    _renderRadioLabel(facesContext, rc, component, bean, writer, text, accessKey);

    writer.endElement(XhtmlConstants.SPAN_ELEMENT);

    writer.endElement(XhtmlConstants.SPAN_ELEMENT);
  }

  protected void renderInputElement(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    char accessKey,
    String text,
    Boolean checked,
    String style) throws IOException
  {

    ResponseWriter writer = facesContext.getResponseWriter();

    writer.startElement(XhtmlConstants.INPUT_ELEMENT, component);

    renderContentId(facesContext, component);
    renderDisabledAttribute(facesContext, rc, bean);

    renderGroupAttribute(facesContext, rc, component, client, bean, true);

    renderStyleClass(facesContext, rc, getNativeInputStyleClass());

   writer.writeAttribute(XhtmlConstants.STYLE_ATTRIBUTE,style,null);
 
    // An access key is written only when one was found and the component is either simple or has
    // text.
    if (((getSimple(bean)) || (text != null)) &&
       (accessKey != '\uffff'))
      writer.writeAttribute("accesskey", Character.toString(accessKey), null);

    renderWaiAriaAttributes(facesContext,rc,component,client,bean,checked);

    writer.writeAttribute(XhtmlConstants.TYPE_ATTRIBUTE, getType(), null);


    writer.writeAttribute(XhtmlConstants.VALUE_ATTRIBUTE, getValueAttr(rc), null);

    // Only Boolean.TRUE writes checked; null and false both leave the input unchecked.
    if (Boolean.TRUE.equals(checked))
      writer.writeAttribute(XhtmlConstants.CHECKED_ATTRIBUTE, Boolean.TRUE, "value");

    // set focus on checkBoxes/radioButtons in WebKit.
    if (isWebKit(rc) && !isIPhone(rc))
      writer.writeAttribute("data-action","this.focus()",null);

    writer.endElement(XhtmlConstants.INPUT_ELEMENT);
  }

  @Override
  protected void renderNonElementContent(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    ResponseWriter writer = facesContext.getResponseWriter();
    writer.startElement(XhtmlConstants.SPAN_ELEMENT, component);
    renderContentId(facesContext, component);

    renderContentStyleAttributes(facesContext, rc, client, bean);
    renderGroupAttribute(facesContext, rc, component, client, bean, false);

    Boolean checked = _isChecked(facesContext, rc, component, client, bean);
    // The marker always receives "true" or "false" and is never empty, because getCheckedString
    // maps null to "false".
    writer.writeAttribute(SELECT_BOOLEAN_TRUE_KEY, getCheckedString(checked,bean), "value");

    renderNonElementText(facesContext, rc, bean, getText(bean), checked);

    writer.endElement(XhtmlConstants.SPAN_ELEMENT);
    // The hidden label is written after the span closes, so it sits outside the span.
    renderShortDescAsHiddenLabel(facesContext, rc, component, bean);
  }

  /**
   * Renders data-aria-* and aria-* attributes for WAI-ARIA.
   * @param checked Whether to set aria:checked to true, or false, or null
   */
  protected abstract void renderWaiAriaAttributes(FacesContext facesContext, RenderingContext rc, UIComponent component, ClientComponent client, FacesBean bean, Boolean checked) throws IOException;
  
  protected void renderNonElementText(
    FacesContext facesContext,
    RenderingContext rc,
    FacesBean bean,
    String text,
    Boolean checked) throws IOException
  {
    // render the text only if we are checked
    if (Boolean.TRUE.equals(checked) &&
      (text != null))
    {
      // The text is preceded by a non-breaking space.
      ResponseWriter writer = facesContext.getResponseWriter();
      writer.writeText(XhtmlConstants.NBSP_STRING, null);
      writer.writeText(text, "text");
    }
  }

  protected void renderText(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean,
    boolean renderAccessKey,
    String text,
    char accessKey) throws IOException
  {
    // Null text writes nothing at all, not even the span.
    if (text != null)
    {
      // Writing the span holding the item text
      ResponseWriter writer = facesContext.getResponseWriter();
      writer.startElement(XhtmlConstants.SPAN_ELEMENT, component);

      // Access key markup is used only when both requested and supported by the agent; otherwise
      // plain text is written.
      if (renderAccessKey && (supportsAccessKeys(rc)))
      {
        AccessKeyUtils.renderAccessKeyText(facesContext,
                                           text,
                                           accessKey,
                                           getAccessKeyStyleClass());
      }
      else
      {
        writer.writeText(text, null);
      }

      writer.endElement(XhtmlConstants.SPAN_ELEMENT);
    }
  }


  protected String getText(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  protected String getAccessKeyStyleClass()
  {
    return null;
  }
  
  protected String getCheckedString(Boolean checked, FacesBean bean)
  {
    // Instead of putting an empty string when the selectBooleanCheckbox is
    // unchecked, we're putting the "false" string instead.
    return checked == null? Boolean.toString(false) : checked.toString();
  }

  private Boolean _isChecked(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    // A pending submitted value wins over the model value; the model value is fetched only when
    // nothing was submitted.
    Object value = getSubmittedValue(bean);
    if (value == null)
      value = getValueWithRequestAccessTracking(facesContext, rc, component, client, bean);

    // Need to handle the legacy cases where we may get
    // true/false
    if ((value != null) && !(value instanceof Boolean))
      value = Boolean.valueOf(getConvertedStringWithRequestAccessTracking(facesContext, rc, component, client, bean));

    // Any non-null value is a Boolean by this point. A non-Boolean value is replaced by parsing
    // its converted string, so "true" in any case gives true and any other string, such as "yes",
    // gives false. A null value stays null.
    return (Boolean)value;
  }
  
  private void _renderRadioLabel(FacesContext context, RenderingContext rc, UIComponent component, FacesBean bean, ResponseWriter writer, String text, char accessKey) throws IOException
  {
    //Render this tag last
    //Sample markup:
    //<label for=”[id]::content”>
    //<span class=”styleClass”>actualText</span>
    //<div class=”vs-radio”>
    //............
    //</div>
    //</label>
    writer.startElement(XhtmlConstants.LABEL_ELEMENT, null);
    // The label's for attribute points at the component's content id.
    writer.writeAttribute(XhtmlConstants.FOR_ATTRIBUTE, getContentId(context, component), null);
    renderStyleClass(context,rc,getItemTextStyleClass());
    // Access key rendering is requested here, so the visible text can carry the key marker.
    renderText(context, rc, component, bean, true, text, accessKey);
    
    //Rendering div tag, for which the css of vs-radio will be applied.
    writer.startElement(XhtmlConstants.DIV_ELEMENT, null);
    // The empty div exists only to carry the virtual select style class.
    renderStyleClass(context, rc, getVirtualSelectStyleClass());
    writer.endElement(XhtmlConstants.DIV_ELEMENT);
    
    writer.endElement(XhtmlConstants.LABEL_ELEMENT);
  }

  /**
   * Looked up once from the type by findTypeConstants; within this class only textKey is read.
   */
  private static class PropertyKeys
  {
    public final PropertyKey textKey;
    public final PropertyKey accessKeyKey;

    PropertyKeys(FacesBean.Type type)
    {
      textKey = type.findKey("text");
      accessKeyKey = type.findKey("accessKey");
    }
  }

  /**
   * Being volatile, the field makes keys set in findTypeConstants visible to threads that render
   * later.
   */
  private volatile PropertyKeys _propertyKeys;
}
