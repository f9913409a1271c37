// Stand-in for the rich render kit's panel box renderer, as far as the region renders through it:
// a header (disclosure toggle, icon, title text, toolbar and menu facets) over the content.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Collections;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

class PanelBoxRenderer extends RichRenderer
{
  PanelBoxRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    _textKey = type.findKey("text");
    _disclosedKey = type.findKey("disclosed");
    _immediateKey = type.findKey("immediate");
    _showHeaderKey = type.findKey("showHeader");
    _showDisclosureKey = type.findKey("showDisclosure");
    _iconKey = type.findKey("icon");
    _contentStyleKey = type.findKey("contentStyle");
    _disclosureRenderer = createDisclosureRenderer(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichPanelBox";
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|panelBox";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    addClientTextProperty(client, bean);
    addClientDisclosedProperty(client, bean);
    addClientImmediateProperty(client, bean);
    addClientShowHeaderProperty(client, bean);

    ResponseWriter rw = context.getResponseWriter();
    String clientId = getClientId(context, component, client);
    String base = getDefaultStyleClass(context, rc, bean);
    boolean disclosed = isDisclosed(bean);

    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);

    if (!"never".equals(getShowHeader(bean)))
    {
      rw.startElement("div", null);
      renderStyleClass(context, rc, base + "::header");
      if (isShowDisclosure(bean))
        _disclosureRenderer.renderToggleIcon(context, rc, component, "", disclosed, null);
      String icon = getIcon(bean);
      if (icon != null)
      {
        rw.startElement("img", null);
        rw.writeURIAttribute("src", context.getExternalContext().encodeResourceURL(
          context.getApplication().getViewHandler().getResourceURL(context, icon)), null);
        rw.writeAttribute("alt", "", null);
        rw.endElement("img");
      }
      rw.startElement("span", null);
      renderStyleClass(context, rc, base + "::title-text");
      String halign = getTitleHalign(bean);
      if (halign != null)
        rw.writeAttribute("style", "text-align:" + halign, null);
      String text = getText(bean);
      if (text != null)
        rw.writeText(text, null);
      rw.endElement("span");
      for (String facet : new String[] { "toolbar", "menu" })
      {
        UIComponent child = component.getFacet(facet);
        if (child != null && child.isRendered())
          encodeChild(context, child);
      }
      rw.endElement("div");
    }

    if (disclosed)
    {
      rw.startElement("div", null);
      rw.writeAttribute("id", clientId + "::content", null);
      renderStyleClass(context, rc, base + "::content");
      String contentStyle = getContentStyle(bean);
      if (contentStyle != null)
        rw.writeAttribute("style", contentStyle, null);
      encodeAllChildrenInContext(context, rc, component);
      rw.endElement("div");
    }
    rw.endElement("div");
  }

  protected String getText(FacesBean bean)
  {
    return _string(bean, _textKey);
  }

  protected boolean isDisclosed(FacesBean bean)
  {
    return _boolean(bean, _disclosedKey, true);
  }

  protected boolean getImmediate(FacesBean bean)
  {
    return _boolean(bean, _immediateKey, false);
  }

  protected String getShowHeader(FacesBean bean)
  {
    String showHeader = _string(bean, _showHeaderKey);
    return (showHeader == null) ? "always" : showHeader;
  }

  protected boolean isShowDisclosure(FacesBean bean)
  {
    return _boolean(bean, _showDisclosureKey, true);
  }

  protected String getIcon(FacesBean bean)
  {
    return _string(bean, _iconKey);
  }

  protected String getIconDelivery(RenderingContext rc, FacesBean bean)
  {
    return null;
  }

  protected String getTitleHalign(FacesBean bean)
  {
    // Fixed null here, so no text-align is ever written, whereas ADF Faces takes the panel box's
    // titleHalign attribute.
    return null;
  }

  protected String getContentStyle(FacesBean bean)
  {
    return _string(bean, _contentStyleKey);
  }

  protected String getType(FacesBean bean)
  {
    // Fixed here, whereas ADF Faces reads the panel box's type attribute.
    return "default";
  }

  protected String getBackground(FacesBean bean)
  {
    // Fixed here, whereas ADF Faces reads the panel box's background attribute.
    return "default";
  }

  protected String getRamp(FacesBean bean)
  {
    // Fixed here, whereas ADF Faces reads the panel box's ramp attribute.
    return "core";
  }

  /**
   * Whether the content is rendered only when a partial target lies in it.
   */
  protected boolean checkChildrenForPPRTargets()
  {
    return false;
  }

  /**
   * The skin keys that replace the panel box's own, for a component rendering through it.
   */
  protected Map<String, String> getResourceKeyMap(UIComponent component)
  {
    return Collections.emptyMap();
  }

  protected ShowDisclosureRenderer createDisclosureRenderer(FacesBean.Type type)
  {
    return new ShowDisclosureRenderer(type, null,
                                      "af|panelBox::disclosed-icon-style",
                                      "af|panelBox::undisclosed-icon-style",
                                      "af|panelBox::disclosed-icon",
                                      "af|panelBox::undisclosed-icon",
                                      "af|panelBox::disclosed-icon",
                                      "af|panelBox::undisclosed-icon");
  }

  protected String getAnimationDurationSkinPropertyKey()
  {
    return "af|panelBox-tr-animation-duration";
  }

  protected String getHeaderHeightSkinPropertyKey()
  {
    return "af|panelBox-tr-header-height";
  }

  protected String getNeverHeaderHeightSkinPropertyKey()
  {
    return "af|panelBox-tr-never-header-height";
  }

  protected String getFooterHeightSkinPropertyKey()
  {
    return "af|panelBox-tr-footer-height";
  }

  protected String getCenterStartWidthSkinPropertyKey()
  {
    return "af|panelBox-tr-center-start-width";
  }

  protected String getCenterEndWidthSkinPropertyKey()
  {
    return "af|panelBox-tr-center-end-width";
  }

  void addClientTextProperty(ClientComponent client, FacesBean bean)
  {
    client.addProperty(_textKey, getText(bean));
  }

  void addClientDisclosedProperty(ClientComponent client, FacesBean bean)
  {
    client.addProperty(_disclosedKey, isDisclosed(bean));
  }

  void addClientImmediateProperty(ClientComponent client, FacesBean bean)
  {
    client.addProperty(_immediateKey, getImmediate(bean));
  }

  void addClientShowHeaderProperty(ClientComponent client, FacesBean bean)
  {
    client.addProperty(_showHeaderKey, getShowHeader(bean));
  }

  private static String _string(FacesBean bean, PropertyKey key)
  {
    Object value = _value(bean, key);
    return (value == null) ? null : value.toString();
  }

  private static boolean _boolean(FacesBean bean, PropertyKey key, boolean defaultValue)
  {
    Object value = _value(bean, key);
    return (value == null) ? defaultValue : Boolean.parseBoolean(value.toString());
  }

  /**
   * The property's value, or the key's default when it has none; null for a key the component
   * does not have.
   */
  private static Object _value(FacesBean bean, PropertyKey key)
  {
    if (key == null)
      return null;
    Object value = bean.getProperty(key);
    return (value == null) ? key.getDefault() : value;
  }

  private PropertyKey _textKey;
  private PropertyKey _disclosedKey;
  private PropertyKey _immediateKey;
  private PropertyKey _showHeaderKey;
  private PropertyKey _showDisclosureKey;
  private PropertyKey _iconKey;
  private PropertyKey _contentStyleKey;
  private ShowDisclosureRenderer _disclosureRenderer;
}
