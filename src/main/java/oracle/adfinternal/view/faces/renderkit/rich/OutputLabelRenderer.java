package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderingContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.FormData;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.HiddenLabelUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.util.MessageUtils;

/**
 * Rich facelet renderer for Labels
 * 
 */
public class OutputLabelRenderer extends ValueRenderer
{

  public OutputLabelRenderer()
  {
    this(RichOutputLabel.TYPE);
  }
  protected OutputLabelRenderer(FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichOutputLabel";
  }
  
  /**
   * Builds the property keys once the bean type is known; the "for" property is registered as
   * required client metadata.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    _propertyKeys = new PropertyKeys(type);
    
    // For required properties
    metadata.addRequiredProperty(_propertyKeys.forKey);
    
  }

  protected boolean isLeafRenderer(UIComponent component)
  {
    return true;
  }

  protected void addClientPropertyAccessKey(ClientComponent client, char accessKey) throws IOException
  {
    // '\uffff' marks an unassigned access key
    if (accessKey != '\uffff')
      client.addProperty(_propertyKeys.accessKeyKey, accessKey);
  }


  
  protected void addClientPropertyForKey(ClientComponent client, String forId) throws IOException
  {
    client.addProperty(_propertyKeys.forKey, forId);
  }



  /**
   * Only a true value is sent to the client; false is left as the absent property.
   */
  protected void addClientPropertyShowRequired(ClientComponent client, boolean showRequired) throws IOException
  {
    if (showRequired)  
      client.addProperty(_propertyKeys.showRequiredKey, Boolean.TRUE);
  }



  /**
   * Render attributes native to the element that renders the label's text
   * @param rw ResponseWriter
   * @param context FacesContext
   * @param rc RenderingContext
   * @param component the component being rendered
   * @param bean FacesBean representing the state of the component being
   *        rendered
   */
  protected void renderLabelTextAttributes(
    ResponseWriter rw,
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean) throws IOException
  {
  }



  /**
   * Renders a span holding an optional required icon and a label element. The label is registered
   * with the form data before any markup is written.
   */
  protected void encodeAll(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent      client, 
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();


    String value = getConvertedString(context, component, bean);
    Boolean isRequired = getShowRequired(bean);
    addClientPropertyShowRequired(client, isRequired);
    String forId = getForId(context, component, bean);
    FormData fd = arc.getFormData();
    if (fd != null)
    {
      // The form data maps the target id to the label text; the client "for" property is only
      // added when form data exists.
      fd.addLabel(forId, value);
      addClientPropertyForKey(client, forId);
    }


    rw.startElement("span", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, arc, client, bean);


    // Nothing is written inside the span when there is no value and required is not shown.
    if (value != null || isRequired)
    {
      char accessKey;

      if (supportsAccessKeys(arc))
      {
        accessKey = getAccessKey(bean);
        addClientPropertyAccessKey(client, accessKey);
      } else {
        accessKey = '\uffff';
      }

      int accessKeyIndex = AccessKeyUtils.getAccessKeyIndex(value, accessKey);
      boolean needsLabel = isLabelTagNeeded(arc, bean, forId, accessKeyIndex);
      boolean isReadonlyTextNeeded = isAccessibleReadOnlyLabelTextNeeded(arc, bean);
      boolean encodedIcons = false;


      // The icon is written before the label element opens, so it ends up as a sibling of the
      // label, not inside it.
      encodedIcons = encodeRequiredIcon(context, arc, component, client, bean, forId);



      rw.startElement("label", component);
      renderLabelTextAttributes(rw, context, arc, component, bean);
      String labelId = getLabelId(context, component, bean);
      if (null != labelId)
        rw.writeAttribute("id", labelId, "id");
      
      if (needsLabel)
      {
        if (forId != null)
        {
          // An id without a "::" separator is taken as the component root, and the "for" points to
          // its "content" sub-id instead.
          if (forId.indexOf("::") == -1)
          {
            forId = createSubId(forId,"content");
          }
          rw.writeAttribute("for", forId, "for");
          // Remembers that this target already has a label.
          HiddenLabelUtils.rememberLabel(arc, forId);
        }

        if ((accessKey != '\uffff') &&
          needsLabel && renderAccessKeyOnLabel())
        {
          rw.writeAttribute("accesskey", accessKey, "accessKey");
        }
      }

      
      if (value != null)
      {
        String accessKeyStyleClass = getAccessKeyStyleClass();
        AccessKeyUtils.renderAccessKeyText(context, value, accessKey,
                                           accessKeyStyleClass);
      }


      if (isReadonlyTextNeeded)
      {
        rw.startElement("span", null);
        renderStyleClass(context, arc,  
                         "p_OraHiddenLabel");
        if (isReadonlyTextNeeded)
        {
          rw.writeText(" ", null);
          // A leading space keeps the read-only text separate from the label text when it is read
          // aloud.
          Object roText = arc.getTranslatedString("af_outputLabel.ARIA_READONLY_TEXT");
          rw.writeText(roText, null);
        }
        rw.endElement("span");
      }

      rw.endElement("label");

    }

     if (client.isActive())
    {
      addClientConverterRenderScript(context, arc, component, client, bean);
    }


    rw.endElement("span");
    // The call is made only for its side effect of creating the icon's client ID; the return value
    // is not used.
    if (client.getType() == ClientComponent.Type.CREATE_WITH_ALL_ATTRS) 
    {
      RichRenderingContext rrc = getRichRenderingContext(arc);
      // we are not using the return value of this, but we need the ID
      // to be generated for this icon, so we call it for its side effects.
      // addClientIcon is unconditional, meaning it will always set the ID.
      rrc.addClientIcon("AFRequiredIcon", "AFRequiredIconShortDesc");
    }
  }

  protected String getLabelId(FacesContext context, UIComponent component,
      FacesBean bean)
  {
    return null;
  }

  protected boolean encodeRequiredIcon(FacesContext context, RenderingContext arc,
      UIComponent component, ClientComponent client, FacesBean bean,
      String forId) throws IOException
  {
    boolean encodedIcons = false;
    boolean spanRendered = false;
    ResponseWriter writer = context.getResponseWriter();
    // In this mode a placeholder span is always written, even when no icon goes in it.
    if (client.getType() == ClientComponent.Type.CREATE_WITH_ALL_ATTRS)
    {
      spanRendered = true;
      writer.startElement("span", null);
      writer.writeAttribute("class", _SHOW_REQUIRED_ICON_PLACEHOLDER_STYLE_CLASS, null);
    }

    // Returns true whenever showRequired is set, even if the skin has no required icon and nothing
    // was drawn.
    if (getShowRequired(bean))
    {
      Icon icon = arc.getIcon("AFRequiredIcon");
      if (icon != null)
      {
        String vAlign = getDefaultValign(component, bean);
        _renderIcon(context, arc, icon, "AFRequiredIconShortDesc", vAlign);
      }

      encodedIcons = true;
    }

    if (spanRendered) writer.endElement("span");

    return encodedIcons;
  }

  /**
   * Returns true if a label tag should be generated for the label.
   * Checks for cases where a label is required, either with an associated
   * form component is present or an access key is specified.
   */
  protected boolean isLabelTagNeeded(
    RenderingContext arc,
    FacesBean        bean,
    String           forId,
    int              accessKeyIndex
    )
  {
    // A label element is needed when it points at a target or when the access key occurs in the
    // text.
    return (forId != null) || (accessKeyIndex >= 0);
  }

  /**
   * Returns true if a hidden span containing read-only text should be
   * generated for assistive technology.
   */
  protected boolean isAccessibleReadOnlyLabelTextNeeded(
    RenderingContext  rc,
    FacesBean         bean
    )
  {
    return false;
  }

  /**
   * Returns true if an access key should be rendered on the label.  The
   * default implementation returns True.  Subclasses should return false
   * for cases where access key should not be rendered on a label tag.
   */
  protected boolean renderAccessKeyOnLabel()
  {
    return true;
  }


  @Override
  protected void renderAllRootAttributes(
    FacesContext     context,
    RenderingContext arc,
    ClientComponent      client,
    FacesBean        bean) throws IOException
  {
    renderAllRootAttributes(context, arc, client, bean, false);
    renderRootStyleAttributes(context, arc, client, bean , getDefaultStyleClass());
  }


  /**
   * Returns the default styleClass.
   */
  protected String getDefaultStyleClass()
  {
    return "af|outputLabel";
  }



  /**
   * Returns the default styleClass.
   * @param context FacesContext
   * @param rc RenderingContext
   * @param bean FacesBean
   * @see #getDefaultStyleClass()
   */
  protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext rc,
    FacesBean        bean)
  {
    return getDefaultStyleClass();
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|outputLabel";
   
  }

  /**
   * Returns the bean's showRequired value, falling back to the
   * property's default.
   */
  protected boolean getShowRequired(
    FacesBean     bean)
  {
    // An unset property falls back to the key's declared default; only Boolean.TRUE counts as
    // required.
    Object o = bean.getProperty(_propertyKeys.showRequiredKey);

    if (o == null)
      o = _propertyKeys.showRequiredKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  /**
   * Gets the vertical alignment of the required icon.
   */
  protected String getDefaultValign(
    UIComponent    component,
    FacesBean      bean)
  {
    // The default is null, in which case the middle icon alignment
    // of the RenderingContext is used.
    return null;
  }



  /**
   * Gets the accessKey.
   */
  protected char getAccessKey(FacesBean bean)
  {
    return toChar(bean.getProperty(_propertyKeys.accessKeyKey));
  }

  /**
   * Returns the style class to be used to render the access key.
   * @return style class used to render access key
   */
  protected String getAccessKeyStyleClass()
  {
    return "af|outputLabel::access-key";
  }

  protected String getFor(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.forKey));
  }


  /**
   * Finds the client id of the component the label is for.
   */
  protected String getForId(
    FacesContext     context,
    UIComponent      component,
    FacesBean        bean)
  {
    // The "for" value is resolved relative to this label. If no component is found, a client id is
    // still built from the raw value so the label can point at it.
    String forValue = getFor(bean);
    if (forValue == null)
      return null;

    // Get the for component, relative to the af:label
    UIComponent childComponent =
      ComponentUtils.findRelativeComponent(component, forValue);

    // If no component can be found, cook the id
    if (childComponent == null)
      return MessageUtils.getClientIdFor(context, component, forValue);


    return getClientId(context, childComponent);
  }

  private void _renderIcon(
    FacesContext context,
    RenderingContext arc,
    Icon icon,
    String altTextKey,
    Object vAlign
    ) throws IOException
  {
    Object altText = arc.getTranslatedString(altTextKey);

    // A null alignment means the rendering context's middle icon alignment is used.
    if (vAlign == null)
    {
      vAlign = OutputUtils.getMiddleIconAlignment(arc);
    }
    OutputUtils.renderIcon(context, arc, icon, altText, vAlign);
  }


  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext facesContext, UIComponent component)
  {
    // Labels are leaf components, so no facets or children are offered for rendering.
    return CollectionUtils.emptyIterator();
  }

  /**
   * Created in findTypeConstants; volatile so other threads that render see the assigned keys.
   */
  private volatile PropertyKeys _propertyKeys;
  static private class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      accessKeyKey = type.findKey("accessKey");
      forKey = type.findKey("for");
      showRequiredKey = type.findKey("showRequired");
    }

    public final PropertyKey accessKeyKey;
    public final PropertyKey forKey;
    public final PropertyKey showRequiredKey;

  }

  private static final String _SHOW_REQUIRED_ICON_PLACEHOLDER_STYLE_CLASS = "p_rqi";

}
