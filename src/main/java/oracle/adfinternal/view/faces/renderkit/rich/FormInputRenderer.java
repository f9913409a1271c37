package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Map;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base renderer of the rich form inputs: a root element holding the label and the content (the
 * form element, or its text when read only), and the decoding of the submitted value, which the
 * request carries under the component's client id.
 */
public abstract class FormInputRenderer extends LabeledInputRenderer
{
  protected FormInputRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected final void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    // _keys must be set before the three-argument call below, which reads the disabled and
    // readOnly keys from it.
    super.findTypeConstants(type, metadata);
    _keys = new PropertyKeys(type);
    // Starts empty and then receives the same secured properties as the editable metadata.
    _uneditableMetadata = new ClientMetadata(type);
    findTypeConstants(type, metadata, _uneditableMetadata);
  }

  /**
   * A read-only input encodes its client component with the uneditable metadata.
   */
  @Override
  protected ClientMetadata getEncodeClientMetadata(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean)
  {
    // Until findTypeConstants has run, _uneditableMetadata is null, and read-only inputs fall back
    // to the regular metadata.
    if (getReadOnly(context, bean) && (_uneditableMetadata != null))
      return _uneditableMetadata;
    return super.getEncodeClientMetadata(context, rc, bean);
  }

  /**
   * Finds the property keys of the type. The uneditable metadata, if any, is the metadata of the
   * read-only form of the component.
   */
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata,
    ClientMetadata uneditableMetadata)
  {
    // A key the type lacks is null and is skipped, so a type without disabled or readOnly adds
    // nothing.
    for (PropertyKey key : new PropertyKey[]{_keys.disabledKey, _keys.readOnlyKey})
    {
      if (key != null)
      {
        metadata.addSecureProperty(key, getSecured(key));
        if (uneditableMetadata != null)
          uneditableMetadata.addSecureProperty(key, getSecured(key));
      }
    }
  }

  /**
   * Whether the client may change a property: readOnly never changes from the client; disabled
   * does only where the component lists it as unsecure.
   */
  protected ClientMetadata.Secured getSecured(PropertyKey key)
  {
    // Every key other than disabled gets ALWAYS.
    return "disabled".equals(key.getName()) ?
      ClientMetadata.Secured.BY_DEFAULT : ClientMetadata.Secured.ALWAYS;
  }

  @Override
  protected void encodeAll(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    addClientStyles(rc);
    addClientProperties(context, rc, component, client, bean);
    // The content's items (radios, checkboxes) take their name and ids from the current client id.
    String oldClientId = rc.getCurrentClientId();
    rc.setCurrentClientId(getClientId(context, component));
    try
    {
      // A read-only input shows its value as text unless renderReadOnlyAsElement returns true.
      if (getReadOnly(context, bean) && !renderReadOnlyAsElement(rc, bean))
        encodeAllAsNonElement(context, rc, component, client, bean);
      else
        encodeAllAsElement(context, rc, component, client, bean);
    }
    finally
    {
      // Restored in finally so a failed encode still leaves the caller's client id for the
      // components rendered next.
      rc.setCurrentClientId(oldClientId);
    }
  }

  /**
   * Adds the skin style classes the client reads; none by default.
   */
  protected void addClientStyles(RenderingContext rc)
  {
  }

  /**
   * Adds the client properties of the component; none by default.
   */
  protected void addClientProperties(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
  }

  /**
   * The text of the label that screen readers get for a part of the component without a visible
   * label of its own: the component's label.
   */
  protected String getHiddenLabel(FacesBean bean)
  {
    // With no label, this returns null too.
    return getLabel(bean);
  }

  /**
   * Whether a value counts as no value: null, an empty string or an empty collection.
   */
  protected boolean isEmpty(Object value)
  {
    // Other types, including zero numbers and empty arrays, never count as empty.
    if (value == null)
      return true;
    if (value instanceof CharSequence)
      return ((CharSequence)value).length() == 0;
    if (value instanceof java.util.Collection)
      return ((java.util.Collection<?>)value).isEmpty();
    return false;
  }

  /**
   * Checks a converted value against the limits the component's attributes set: it may not lie
   * below the minValue or above the maxValue attribute, where the component has them.
   */
  @SuppressWarnings("unchecked")
  protected void doAttributeDrivenValidation(
    FacesContext context,
    UIComponent  component,
    FacesBean    bean,
    Object       value)
  {
    // Values that aren't Comparable skip both limit checks.
    if (!(value instanceof Comparable))
      return;
    Object min = _getLimit(bean, "minValue");
    // A limit is checked only if the value is an instance of the limit's class. So a Long value
    // against an Integer limit is not compared. A value equal to the limit passes.
    if ((min != null) && min.getClass().isInstance(value) && (((Comparable<Object>)value).compareTo(min) < 0))
      throw new ConverterException(new javax.faces.application.FacesMessage(
        javax.faces.application.FacesMessage.SEVERITY_ERROR, "The value is before the minimum value " + min, null));
    Object max = _getLimit(bean, "maxValue");
    // Failing either limit throws ConverterException with an error message, so it surfaces like a
    // conversion failure.
    if ((max != null) && max.getClass().isInstance(value) && (((Comparable<Object>)value).compareTo(max) > 0))
      throw new ConverterException(new javax.faces.application.FacesMessage(
        javax.faces.application.FacesMessage.SEVERITY_ERROR, "The value is after the maximum value " + max, null));
  }

  private static Object _getLimit(FacesBean bean, String name)
  {
    PropertyKey key = bean.getType().findKey(name);
    return (key == null) ? null : bean.getProperty(key);
  }

  /**
   * Hands the component's converter to the client at the end of its encoding, so that the client
   * converts the value as the server would before it posts it.
   */
  protected void addConverterValidatorsEncodingEnd(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    addClientConverterRenderScript(context, rc, component, client, bean);
  }

  /**
   * Renders the root element with the label and the form element.
   */
  protected void encodeAllAsElement(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    _encodeRoot(context, rc, component, client, bean, true);
  }

  /**
   * Renders the root element with the label and the read-only content.
   */
  protected void encodeAllAsNonElement(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    _encodeRoot(context, rc, component, client, bean, false);
  }

  private void _encodeRoot(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    boolean          asElement) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // The root's element follows isBlock. The label and content are nested inside it.
    String element = isBlock() ? "div" : "span";
    rw.startElement(element, component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);

    String label = getLabel(bean);
    // Simple inputs get no label element, even with a label set.
    if ((label != null) && !getSimple(bean))
    {
      rw.startElement("label", null);
      String clientId = getClientId(context, component);
      // The for attribute points at getLabelSubId's sub id under the client id. By default that is
      // "content", the id renderContentId writes.
      rw.writeAttribute("for", createSubId(clientId, getLabelSubId(context, rc, component, bean)), null);
      rw.writeText(label, "label");
      rw.endElement("label");
    }

    if (asElement)
      renderElementContent(context, rc, component, client, bean);
    else
      renderNonElementContent(context, rc, component, client, bean);

    rw.endElement(element);
  }

  /**
   * Renders the form element of the content.
   */
  protected abstract void renderElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException;

  /**
   * Renders the read-only content: the value as text.
   */
  protected void renderNonElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", component);
    renderContentId(context, component);
    renderContentStyleAttributes(context, rc, client, bean);
    // A null value still writes the span with its content id, only empty.
    String value = getConvertedStringWithRequestAccessTracking(context, rc, component, client, bean);
    if (value != null)
      rw.writeText(value, "value");
    rw.endElement("span");
  }

  /**
   * Whether a read-only input still renders its form element.
   */
  protected boolean renderReadOnlyAsElement(RenderingContext rc, FacesBean bean)
  {
    return false;
  }

  /**
   * Whether the root is a block element.
   */
  protected boolean isBlock()
  {
    return false;
  }

  /**
   * The sub id (under the client id) of the element the label is for.
   */
  protected String getLabelSubId(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean)
  {
    return _CONTENT_SUB_ID;
  }

  protected void renderContentId(FacesContext context, UIComponent component) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute("id", getContentId(context, component), null);
  }

  /**
   * The id of the content (the form element) under the component's client id.
   */
  protected String getContentId(FacesContext context, UIComponent component)
  {
    return createSubId(getClientId(context, component), _CONTENT_SUB_ID);
  }

  protected void renderDisabledAttribute(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean) throws IOException
  {
    if (getDisabled(bean))
      context.getResponseWriter().writeAttribute("disabled", Boolean.TRUE, null);
  }

  /**
   * Renders the name of the form element and its disabled and read-only state, then its styles.
   */
  protected void renderAllContentAttributes(
    FacesContext     context,
    RenderingContext rc,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // The element posts under this name. getSubmittedValue reads the parameter by the component's
    // client id.
    rw.writeAttribute("name", client.getClientId(), null);
    // Disabled wins. At most one of disabled and readonly is written.
    if (getDisabled(bean))
      rw.writeAttribute("disabled", Boolean.TRUE, null);
    else if (getReadOnly(context, bean))
      rw.writeAttribute("readonly", Boolean.TRUE, null);
    char accessKey = getAccessKey(bean);
    // '\0' means no access key. Agents without access key support get none either.
    if ((accessKey != '\0') && supportsAccessKeys(rc))
      rw.writeAttribute("accesskey", String.valueOf(accessKey), null);
    renderContentStyleAttributes(context, rc, client, bean);
  }

  protected void renderContentStyleAttributes(
    FacesContext     context,
    RenderingContext rc,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    String contentStyle = getContentStyle(bean);
    if (contentStyle != null)
    {
      rw.writeAttribute("style", contentStyle, null);
      // The content style also goes to the client, but only if the type has a contentStyle
      // property.
      addClientPropertyContentStyle(client, contentStyle);
    }
    renderStyleClass(context, rc, getContentStyleClass(bean));
  }

  protected void addClientPropertyContentStyle(ClientComponent client, String contentStyle)
  {
    if (_keys.contentStyleKey != null)
      client.addProperty(_keys.contentStyleKey, contentStyle);
  }

  /**
   * Renders the short description as a label only assistive technology reads, when the input has
   * no label of its own.
   */
  protected void renderShortDescAsHiddenLabel(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean) throws IOException
  {
    String shortDesc = getShortDesc(bean);
    if ((shortDesc == null) || (getLabel(bean) != null))
      return;
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("label", null);
    // The hidden label targets the content sub id, the same element a visible label points at by
    // default.
    rw.writeAttribute("for", createSubId(getClientId(context, component), _CONTENT_SUB_ID), null);
    renderStyleClass(context, rc, "p_AFHiddenAccessible");
    rw.writeText(shortDesc, null);
    rw.endElement("label");
  }

  /**
   * The value as text, as written into the page.
   */
  protected String getConvertedStringWithRequestAccessTracking(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean)
  {
    return getConvertedString(context, component, bean);
  }

  /**
   * The value of the component, as written into the page.
   */
  protected Object getValueWithRequestAccessTracking(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean)
  {
    return getValue(bean);
  }

  @Override
  protected String getConvertedString(FacesContext context, UIComponent component, FacesBean bean)
  {
    // A value submitted in this request and not yet converted is shown as it was typed.
    Object submitted = getSubmittedValue(bean);
    if (submitted != null)
      return submitted.toString();
    return super.getConvertedString(context, component, bean);
  }

  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    FacesBean bean = getFacesBean(component);
    // A disabled or read-only input ignores any posted value and keeps its current one.
    if (getDisabled(bean) || getReadOnly(context, bean))
      return;
    Object submitted = getSubmittedValue(context, component);
    // A missing parameter leaves the component's submitted value as it was. An empty string is
    // still set.
    if ((submitted != null) && (component instanceof EditableValueHolder))
      ((EditableValueHolder) component).setSubmittedValue(submitted);
  }

  /**
   * The value the request carries for the component, under its client id; null if none.
   */
  public Object getSubmittedValue(FacesContext context, UIComponent component)
  {
    String clientId = component.getClientId(context);
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    // Null when the parameter is absent. If the name was posted several times, only the first
    // value is returned.
    return params.get(clientId);
  }

  /**
   * Converts the submitted text with the component's converter, or the default converter of the
   * value's type.
   */
  @Override
  public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue)
    throws ConverterException
  {
    FacesBean bean = getFacesBean(component);
    Converter converter = getConverter(bean);
    // With neither a component converter nor a default one for the type, the value passes through
    // unconverted.
    if (converter == null)
      converter = getDefaultConverter(context, bean);
    // Only String submissions are converted. Anything else is returned as it is.
    if ((converter != null) && (submittedValue instanceof String))
      return converter.getAsObject(context, component, (String) submittedValue);
    return submittedValue;
  }

  protected Object getSubmittedValue(FacesBean bean)
  {
    // Null when the type has no submittedValue property, so getConvertedString falls back to the
    // model value.
    return (_keys.submittedValueKey == null) ? null : bean.getProperty(_keys.submittedValueKey);
  }

  protected boolean getDisabled(FacesBean bean)
  {
    return _booleanProperty(bean, _keys.disabledKey);
  }

  protected boolean getReadOnly(FacesContext context, FacesBean bean)
  {
    // Routed through here so a subclass can supply its own answer. getUncachedReadOnly always
    // reads the bean property.
    return getUncachedReadOnly(context, bean);
  }

  protected boolean getUncachedReadOnly(FacesContext context, FacesBean bean)
  {
    return _booleanProperty(bean, _keys.readOnlyKey);
  }

  protected boolean getSimple(FacesBean bean)
  {
    return _booleanProperty(bean, _keys.simpleKey);
  }

  protected boolean getChanged(FacesBean bean)
  {
    return _booleanProperty(bean, _keys.changedKey);
  }

  protected String getLabel(FacesBean bean)
  {
    return _stringProperty(bean, _keys.labelKey);
  }

  protected String getHelpTopicId(FacesBean bean)
  {
    return _stringProperty(bean, _keys.helpTopicIdKey);
  }

  protected String getContentStyle(FacesBean bean)
  {
    return _stringProperty(bean, _keys.contentStyleKey);
  }

  protected String getContentStyleClass(FacesBean bean)
  {
    return null;
  }

  protected char getAccessKey(FacesBean bean)
  {
    Object o = (_keys.accessKeyKey == null) ? null : bean.getProperty(_keys.accessKeyKey);
    // Only a Character value counts. Anything else, including a one-letter String, yields '\0', no
    // access key.
    return (o instanceof Character) ? ((Character) o).charValue() : '\0';
  }

  /**
   * Whether the component's value is processed in the apply request values phase.
   */
  protected boolean isImmediate(FacesBean bean)
  {
    // Only an explicit true is immediate. A missing property or null means not immediate.
    return Boolean.TRUE.equals(_getLimit(bean, "immediate"));
  }

  /**
   * The key that protects the value of a secret field; none by default.
   */
  protected String getProtectionKey(FacesBean bean)
  {
    return null;
  }

  protected static boolean supportsEditing(RenderingContext rc)
  {
    // An agent that doesn't report the capability counts as supporting it. Only an explicit false
    // turns it off.
    return !Boolean.FALSE.equals(rc.getAgent().getCapabilities().get(_EDITING_CAPABILITY));
  }

  protected static boolean supportsReadonlyFormElements(RenderingContext rc)
  {
    return !Boolean.FALSE.equals(rc.getAgent().getCapabilities().get(_READONLY_CAPABILITY));
  }

  protected static boolean supportsAutoCompleteFormElements(RenderingContext rc)
  {
    return !Boolean.FALSE.equals(rc.getAgent().getCapabilities().get(_AUTOCOMPLETE_CAPABILITY));
  }

  private static boolean _booleanProperty(FacesBean bean, PropertyKey key)
  {
    // A missing key or a null value reads as false.
    return (key != null) && Boolean.TRUE.equals(bean.getProperty(key));
  }

  private static String _stringProperty(FacesBean bean, PropertyKey key)
  {
    Object o = (key == null) ? null : bean.getProperty(key);
    return (o == null) ? null : o.toString();
  }

  private static class PropertyKeys
  {
    /**
     * Each key is null where the type lacks that property, and every getter checks for null before
     * reading.
     */
    PropertyKeys(FacesBean.Type type)
    {
      disabledKey = type.findKey("disabled");
      readOnlyKey = type.findKey("readOnly");
      simpleKey = type.findKey("simple");
      changedKey = type.findKey("changed");
      labelKey = type.findKey("label");
      contentStyleKey = type.findKey("contentStyle");
      accessKeyKey = type.findKey("accessKey");
      submittedValueKey = type.findKey("submittedValue");
      helpTopicIdKey = type.findKey("helpTopicId");
    }

    final PropertyKey disabledKey;
    final PropertyKey readOnlyKey;
    final PropertyKey simpleKey;
    final PropertyKey changedKey;
    final PropertyKey labelKey;
    final PropertyKey contentStyleKey;
    final PropertyKey accessKeyKey;
    final PropertyKey submittedValueKey;
    final PropertyKey helpTopicIdKey;
  }

  /**
   * Written in findTypeConstants and read while rendering. volatile makes the new objects visible
   * to other threads once written.
   */
  private volatile PropertyKeys _keys;
  private volatile ClientMetadata _uneditableMetadata;

  /**
   * The shared sub id of the content element, used by the content id, the default label target and
   * the hidden label.
   */
  private static final String _CONTENT_SUB_ID = "content";
  private static final Object _EDITING_CAPABILITY =
    org.apache.myfaces.trinidadinternal.agent.TrinidadAgent.CAP_EDITING;
  private static final Object _READONLY_CAPABILITY =
    org.apache.myfaces.trinidadinternal.agent.TrinidadAgent.CAP_READONLY_FORM_ELEMENTS;
  private static final Object _AUTOCOMPLETE_CAPABILITY =
    org.apache.myfaces.trinidadinternal.agent.TrinidadAgent.CAP_AUTO_COMPLETE_FORM_ELEMENTS;
}
