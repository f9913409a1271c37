/*
 * Renders a go-style menu item either as a row inside a drop-down menu or as an item on a menu
 * bar, chosen per request by RichMenu.isInMenu. encodeAll first pushes the access key, disabled
 * flag, icon, destination URL and target frame onto the ClientComponent, then hands this renderer
 * and the access key to MenuRendererUtils.renderMenuItem or renderMenuBarItem. The renderer's cell
 * and attribute methods (accelerator, icon, text, open indicator, ARIA, root attributes) write the
 * individual pieces of markup. Property keys are resolved once in findTypeConstants and kept in a
 * shared volatile field that every getter reads, so findTypeConstants must have run before any
 * getter is called. One derived "displayed disabled" state drives the style classes,
 * aria-disabled, the anchor href and focusability.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.AWTKeyStroke;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.nav.RichGoMenuItem;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.KeyStrokeUtils;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for the go menu item.
 */
public class GoMenuItemRenderer extends RichRenderer implements MenuItemRenderer
{
  public GoMenuItemRenderer()
  {
    // Binds the renderer to the bean type of RichGoMenuItem, whose property names PropertyKeys
    // looks up.
    this(RichGoMenuItem.TYPE);
  }
  
  public GoMenuItemRenderer(
    FacesBean.Type type)
  {
    // Any other type passed here must expose the property names PropertyKeys looks up; a missing
    // accessKey is tolerated by getAccessKey, and the other getters assume their keys resolve.
    super(type);
  }

  /**
   * Renders content for the menu item accelerator cell.
   * @param context the faces context
   * @throws IOException
   */
  public void renderMenuItemAccelerator(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException

  {
    // A null accelerator means the property is unset, which selects the empty-cell branch below.
    AWTKeyStroke accelerator = getAccelerator(bean);

    // The style class is written before either branch, so the cell element gets it whether or not
    // an accelerator is shown.
    renderStyleClass(context, rc, "af|goMenuItem::menu-item-accelerator");
    if (accelerator != null)
    {
      ResponseWriter rw = context.getResponseWriter();
      // If the keystroke has no display string, nothing is written: neither the client property
      // nor an empty cell.
      CharSequence s = KeyStrokeUtils.convertToUIString(accelerator, rc);
      if (s != null)
      {
        // The client receives the marshalled keystroke, while the page shows the human-readable
        // string written just after.
        client.addProperty(_propertyKeys.acceleratorKey,
             new JsonString(KeyStrokeUtils.convertToMarshalledString(accelerator)));

        rw.writeText(s, null);
      }
    }
    else
    {
      // Writes an empty div so the accelerator column still has content when there is no
      // accelerator.
      _renderEmptyCell(context, rc);
    }
  }

  /**
   * Renders content for the menu item icon cell.
   * @param context the faces context
   * @param arc the rendering context
   * @param comp   UI component being rendered
   * @param client The ClientComponent being rendered for this menu item.
   * @param bean  FacesBean providing attribute values
   * @throws IOException
   */
  public void renderMenuItemIcon(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      comp,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    renderStyleClass(context, arc, "af|goMenuItem::menu-item-icon-style");

    // getIcon resolves the icon through toResourceUri, so a null here means no icon property is
    // set.
    String icon = getIcon(bean);

    if (icon != null)
    {
      // Alt text is derived from the item's text and short description together.
      String alt = MenuRendererUtils.getMenuItemIconImgAltText(getText(bean), getShortDesc(bean));
      String iconDelivery = getIconDelivery(arc, bean);

      // Unlike renderBarItemIcon, the component is passed here, and the same icon style class is
      // also written on the cell just above.
      RichOutputUtils.renderImage(context,
                              arc,
                              icon,
                              null,
                              null,
                              null,
                              alt,
                              comp,
                              null,
                              new String[] {"af|goMenuItem::menu-item-icon-style"},
                              iconDelivery);
    }
    else
    {
      // Keeps the icon column filled so menu rows stay aligned when this item has no icon.
      _renderEmptyCell(context, arc);
    }
  }


  public String getBarItemContentClass()
  {
    return "af|goMenuItem::bar-item-content";
  }

  public void renderBarItemIcon(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean) throws IOException
  {
    // With no icon, a bar item writes nothing at all, unlike the menu version, which writes an
    // empty cell.
    String icon = getIcon(bean);
    if (icon != null)
    {
      String alt = MenuRendererUtils.getMenuItemIconImgAltText(getText(bean), getShortDesc(bean));
      String iconStyle = "af|goMenuItem::bar-item-icon-style";

      RichOutputUtils.renderImage(context,
                              rc,
                              icon,
                              null,
                              null,
                              null,
                              alt,
                              null,
                              null,
                              new String[] {iconStyle},
                              getIconDelivery(rc,bean));
    }
  }

  public void renderBarItemText(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    char             accessKey) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // The bar item text is an anchor; every attribute below must be written before the text and
    // endElement.
    rw.startElement("a", component);

    // The data-action value differs by client: iPhone gets void(0), other browsers get return
    // false.
    if(isIPhone(rc))
    {
      rw.writeAttribute("data-action", "void(0)", null);
    }
    else
    {
      rw.writeAttribute("data-action", "return false", null);
    }

    renderStyleClass(context, rc, "af|goMenuItem::bar-item-text");
    // tabindex -1 keeps the anchor out of the sequential tab order.
    rw.writeAttribute("tabindex", "-1", null);

    //don't want the bar item item to have an href value if disabled.
    if (!isMenuItemDisplayedDisabled(context, rc, component, bean))
    {
      // Without an href the anchor is not a navigable link, so a disabled item cannot be followed.
      rw.writeAttribute("href", "#", null);
    }

    String text = getText(bean);

    // With text, the access key character is rendered inside the text using the bar access-key
    // style class.
    if (text != null)
    {
      String accessKeyStyle = "af|goMenuItem::bar-item-access-key";
      MenuRendererUtils.renderBarItemAccessKeyText(context, text, accessKey, accessKeyStyle);
    }
    else
    {
      // Without text, the short description becomes the anchor's accessible name, e.g. for an
      // icon-only item.
      rw.writeAttribute("aria-label", getShortDesc(bean), null);
    }
    rw.endElement("a");
  }

  /**
   * Intentionally empty, as a go item has nothing to open.
   */
  public void renderBarItemOpenIndicator(
          FacesContext     context,
          RenderingContext rc) 
  {
    //Go menu item doesn't render this.
  }

  public void renderBarItemAriaAttributes(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    // Writes role menuitem and, when displayed disabled, aria-disabled.
    _renderCommonAriaAttributes(context, rc, component, bean);

    //Go menu item doesn't render an aria-haspopup or aria-expanded attribute.

    String ariaLabel = getName(bean);
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute("aria-label", ariaLabel, null);
  }

  public void renderMenuItemAriaAttributes(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    // Menu rows get only role and aria-disabled; no aria-label is written here, unlike the bar
    // item.
    _renderCommonAriaAttributes(context, rc, component, bean);

    //Go item's don't need an aria-haspopup or aria-expanded attribute.
  }

  @Override
  public void renderChildren(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean)
  {
    // Go item's don't have children.
  }

  @Override
  public void renderMenuItemId(
    FacesContext     context,
    UIComponent      component,
    ClientComponent  client) throws IOException
  {
    // Delegates straight to the base renderer's id rendering.
    super.renderId(context, component, client);
  }

  /**
   * @see org.apache.myfaces.trinidad.render.ClientRenderer#renderAllRootAttributes
   * @param context the faces context
   * @param rc the rendering context
   * @param client ClientComponent being rendered
   * @param component UIComponent being rendered
   * @param bean FacesBean with property values
   * @throws IOException
   */   
  @Override
  public void renderMenuItemRootAttributes(
    FacesContext     context,
    RenderingContext rc,
    ClientComponent  client,
    UIComponent      component,
    FacesBean        bean) throws IOException
  {
    // render all attributes, id, style, client id, etc.
    super.renderAllRootAttributes(context,rc,client, bean);
    // write appropriate javascript based on whether target is mobile or desktop browser

    if(isIPhone(rc))
    {
      // Same split as renderBarItemText, but desktop browsers also focus the element before
      // cancelling the default action.
      context.getResponseWriter().writeAttribute("data-action", "void(0)", null);
    }
    else
    {
      context.getResponseWriter().writeAttribute("data-action", "this.focus();return false", null);
    }
  }

  /**
   * Check if the MenuItem should be displayed as disabled.
   * (Reasons for this are a MenuItem with disabled=true;
   *  or the rendering on a link on disabled page;
   *  or the display of a sub menu on a disabled page or disabled menuBar)
   */
  public boolean isMenuItemDisplayedDisabled(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean)
  {
    // True when the disabled property is true, or when rc is a CoreRenderingContext reporting
    // disabled links; e.g. disabled=false on a link-disabled page still yields true.
    if ((getDisabled(bean) == true) ||
        ((rc != null) && ((rc instanceof CoreRenderingContext)&&
        (((CoreRenderingContext)rc).isLinkDisabled()))))
    {
      return true;
    }
    // Otherwise the item is still shown disabled when it sits on a disabled menu bar.
    return MenuRendererUtils.isOnDisabledMenuBar(context);
  }

  public boolean isMenuItemFocusable(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean)
  {
    // Because a go item has no submenu, a disabled item is never focusable, even to reach
    // children.
    boolean displayedDisabled = isMenuItemDisplayedDisabled(context, rc, component, bean);

    //Go menu item doesn't support submenus. So always return true if item is enabled and visible.
    return ((displayedDisabled == false) && (getVisible(bean) == true)); 
  }
  
  /**
   * Renders content for the menu item text cell.
   * @param context the faces context
   * @param rc the rendering context
   * @param bean  FacesBean providing attribute values
   * @throws IOException
   */
  public void renderMenuItemText(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    char             accessKey) throws IOException
  {
    // The text cell's style class goes on the current element before the text is written.
    renderStyleClass(context, rc, "af|goMenuItem::menu-item-text");

    String accessKeyStyle = "af|goMenuItem::menu-item-access-key";
    // The text is passed even when null; the access key is marked inside it with the menu
    // access-key style.
    MenuRendererUtils.renderMenuItemAccessKeyText(context, getText(bean), accessKey, accessKeyStyle);
  }


 /**
  * Renders content for the menu item sub-menu indicator cell.
  * Since sub-menu's are not supported in the go menu item, an empty cell is displayed.
  */
  public void renderMenuItemOpenIndicator(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean) throws IOException
  {
    renderStyleClass(context, rc, "af|goMenuItem::menu-item-open-indicator");

    _renderEmptyCell(context, rc);
  }

  /**
   * Returns the name for this menu item.
   * @param bean  FacesBean providing attribute values
   */
  public String getName(
    FacesBean bean)
  {
    // Used as the bar item's aria-label, so it must yield a usable name even when text is absent.
    return MenuRendererUtils.getName(getText(bean),
                                     getIcon(bean),
                                     getShortDesc(bean));
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata
    )
  {
    // Base metadata is set up first, then this renderer's keys are added on top of it.
    super.findTypeConstants(type, metadata);

    // Assigned through a volatile field so threads that render later see the PropertyKeys instance
    // created here.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    // Registers the accelerator and, below, the properties encodeAll sends to the client as
    // required client properties.
    metadata.addRequiredProperty(pk.acceleratorKey);

    metadata.addRequiredProperty(pk.destinationKey);
    metadata.addRequiredProperty(pk.targetFrameKey);
    metadata.addRequiredProperty(pk.disabledKey);
    metadata.addRequiredProperty(pk.iconKey);
    metadata.addRequiredProperty(pk.iconDeliveryKey);
    // disabled is additionally registered as a secured property with the BY_DEFAULT setting.
    metadata.addSecureProperty(pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);
  }

  @Override
  protected List<String> getRootStateStyleClasses (
    FacesContext context,
    RenderingContext rc,
    FacesBean bean,
    UIComponent component)
  {
    // Four outcomes: menu or bar, each plain or with the extra disabled class.
    boolean disabled = isMenuItemDisplayedDisabled(context, rc, component, bean);

    if (RichMenu.isInMenu(context))
    {
      if (disabled)
      {
        return _STYLE_MENU_ITEM_DISABLED;
      }
      return _STYLE_MENU_ITEM;
    }
    else
    {
      if (disabled)
      {
        return _STYLE_BAR_ITEM_DISABLED;
      }
      return _STYLE_BAR_ITEM;
    }
  }
  /**
   * Names the client-side constructor used for this component's client peer.
   */
  protected String getClientConstructor()
  {
    return "AdfRichGoMenuItem";
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent component,
    FacesBean bean,
    String name,
    Object value)
  {
    // The target row currency and target component id values are kept
    // on the request map; all other unknown keys go to the default handling.
    if(!(MenuRendererUtils.getTargetRowCurrencyKey().equals(name))
       && !(MenuRendererUtils.getTargetComponentIdKey().equals(name)))
    {
      super.decodeUnknownKey(context, component, bean, name, value);
    }
    else
    {
      // Stored under its own key name, so other request-scoped code can read it back from the
      // request map by that name.
      context.getExternalContext().getRequestMap().put(name, value);
    }
  }



  protected void encodeAll(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    // Character.MAX_VALUE here stands for no access key when the bean type has no accessKey
    // property.
    char accessKey = getAccessKey(bean);
    PropertyKeys pk = _propertyKeys;
    client.addProperty(pk.accessKeyKey, accessKey);
    // The raw disabled property is sent, not the displayed-disabled state that also covers
    // disabled pages and menu bars.
    client.addProperty(pk.disabledKey, getDisabled(bean));

    String icon = getIcon(bean);
    if (icon != null)
    {
      // Icon and delivery are sent only together and only when an icon resolves.
      client.addProperty(pk.iconKey, icon);
      client.addProperty(pk.iconDeliveryKey, getIconDelivery(rc, bean));

    }

    
    String destination = getDestination(bean);
    if (destination != null)
    {
      // The destination goes through ExternalContext.encodeActionURL before reaching the client; a
      // null destination sends nothing.
      client.addProperty(pk.destinationKey,
                         context.getExternalContext().encodeActionURL(destination));
    }

    // Sent unconditionally, so the client property is present even when the target frame is null.
    client.addProperty(pk.targetFrameKey, getTargetFrame(bean));



    // The same test as in getRootStateStyleClasses, so style classes and markup agree on menu
    // versus bar.
    if(RichMenu.isInMenu(context))
    {
      MenuRendererUtils.renderMenuItem(context, rc, component, client, bean, this, accessKey);
    }
    else
    {
      MenuRendererUtils.renderMenuBarItem(context, rc, component, client, bean, this, accessKey);
    }
  }

  protected String getDefaultStyleClass(
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean)
  {
    // Base style class; the state-specific classes come from getRootStateStyleClasses.
    return "af|goMenuItem";
  }

  protected AWTKeyStroke getAccelerator(FacesBean bean)
  {
    // The cast fails with ClassCastException if the property holds anything other than an
    // AWTKeyStroke.
    return (AWTKeyStroke) bean.getProperty(_propertyKeys.acceleratorKey);
  }

  protected char getAccessKey(FacesBean bean)
  {
    // Guards bean types without an accessKey property, returning the same no-key value encodeAll
    // relies on.
    if (_propertyKeys.accessKeyKey == null)
      return Character.MAX_VALUE;

    Object accessKey = bean.getProperty(_propertyKeys.accessKeyKey);
    return toChar(accessKey);
  }

  protected String getDestination(FacesBean bean)
  {
    // Resolved against the current FacesContext, so this needs an active faces request.
    return toResourceUri(FacesContext.getCurrentInstance(),
                         bean.getProperty(_propertyKeys.destinationKey));

  }

  protected boolean getDisabled(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.disabledKey);

    // Falls back to the key's declared default when the property is unset.
    if (o == null)
      o = _propertyKeys.disabledKey.getDefault();

    // Only Boolean.TRUE counts; e.g. a null or non-Boolean value gives false.
    return (Boolean.TRUE.equals(o));
  }

  protected String getIcon(FacesBean bean)
  {
    return toResourceUri(FacesContext.getCurrentInstance(),
                         bean.getProperty(_propertyKeys.iconKey));
    
  }
  
  protected String getIconDelivery(
    RenderingContext rc,
    FacesBean        bean)
  {
   // IconDeliveryUtils decides the delivery from the bean's iconDelivery key and the given
   // goMenuItem name.
   return IconDeliveryUtils.getIconDelivery(rc, bean, _propertyKeys.iconDeliveryKey, "af|goMenuItem-tr-icon-delivery");
  }

  protected String getTargetFrame(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.targetFrameKey));
  }

  protected String getText(FacesBean bean)
  {
    // Null when no text is set, which drives the aria-label fallbacks elsewhere.
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  /**
   * Renders an empty cell, used when no accelerator, icon or open indicator is shown.
   * @param context the faces context
   */
  private void _renderEmptyCell(
    FacesContext     context,
    RenderingContext rc) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // The div has no component attached, and its only content is the empty-cell style class.
    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|goMenuItem::menu-item-empty-cell");
    rw.endElement("div");
  }

  private void _renderCommonAriaAttributes(FacesContext    context,
                                           RenderingContext rc,
                                           UIComponent      component,
                                           FacesBean        bean)
                                                        throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // Written for both menu and bar items, before any item-specific ARIA attributes.
    rw.writeAttribute("role", "menuitem", null);

    boolean disabled = isMenuItemDisplayedDisabled(context, rc, component, bean);
    // aria-disabled follows the same displayed-disabled rule as the style classes and the href.
    if (disabled)
    {
      rw.writeAttribute("aria-disabled", "true", null);
    }
  }

  /**
   * Groups the three style class names used for the text, access key and icon in each location;
   * the values match the names written inline by the bar and menu methods.
   */
  public static enum MenuItemLocation
  {
    BAR_MENU_ITEM("af|goMenuItem::bar-item-text",
                  "af|goMenuItem::bar-item-access-key",
                  "af|goMenuItem::bar-item-icon-style"),
    SUB_MENU_ITEM("af|goMenuItem::menu-item-text",
                  "af|goMenuItem::menu-item-access-key",
                  "af|goMenuItem::menu-item-icon-style");

    // the text class
    private String _textClass;
    // the access key class
    private String _accessKeyClass;
    // the icon class
    private String _iconClass;

    String getTextClass()
    {
      return _textClass;
    }

    String getAccessKeyClass()
    {
      return _accessKeyClass;
    }

    String getIconClass()
    {
      return _iconClass;
    }

    /**
     * Enum constructor storing the three class names exactly as given in each constant.
     */
    MenuItemLocation(String textClass,
                     String accessKeyClass,
                     String iconClass)
    {
      _textClass = textClass;
      _accessKeyClass = accessKeyClass;
      _iconClass = iconClass;
    }
  }


  /**
   * Null until findTypeConstants runs; every getter dereferences it.
   */
  private volatile PropertyKeys _propertyKeys;

  /**
   * Resolves every property key once per bean type; findKey can yield null for a missing name, as
   * getAccessKey checks for accessKeyKey.
   */
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      acceleratorKey    = type.findKey("accelerator");
      iconKey           = type.findKey("icon");
      iconDeliveryKey   = type.findKey("iconDelivery");
      accessKeyKey      = type.findKey("accessKey");
      destinationKey    = type.findKey("destination");
      disabledKey       = type.findKey("disabled");
      targetFrameKey    = type.findKey("targetFrame");
      textKey           = type.findKey("text");
    }

    public final PropertyKey acceleratorKey;
    public final PropertyKey iconKey;
    public final PropertyKey iconDeliveryKey;
    public final PropertyKey accessKeyKey;
    public final PropertyKey destinationKey;
    public final PropertyKey disabledKey;
    public final PropertyKey targetFrameKey;
    public final PropertyKey textKey;

  }
  /**
   * Immutable lists, so the returned style lists can be shared across requests and must not be
   * modified by callers.
   */
  private static final List<String> _STYLE_BAR_ITEM = Collections.singletonList("af|goMenuItem::bar-item");
  private static final List<String> _STYLE_MENU_ITEM = Collections.singletonList("af|goMenuItem::menu-item");
  /**
   * Disabled variants add p_AFDisabled after the base class, e.g. bar-item then p_AFDisabled.
   */
  private static final List<String> _STYLE_BAR_ITEM_DISABLED = 
    Collections.unmodifiableList(Arrays.asList(
      new String[] {"af|goMenuItem::bar-item", "p_AFDisabled"}));
  private static final List<String> _STYLE_MENU_ITEM_DISABLED = 
    Collections.unmodifiableList(Arrays.asList(
      new String[] {"af|goMenuItem::menu-item", "p_AFDisabled"}));
}
