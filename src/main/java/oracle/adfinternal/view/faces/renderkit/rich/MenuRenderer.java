/*
 * Renders a menu component in one of three shapes, chosen by the menu type held for the request: a
 * bar item on a menu bar, a submenu row inside another menu, or a popup menu wrapped in its own
 * div. encodeAll first lets a content-fetch request take over rendering, then sends client and
 * skin properties, then hands off to MenuRendererUtils, passing this renderer as the
 * MenuItemRenderer for the bar and submenu cases. Children are written into a table framed by
 * scroll-arrow rows, or are withheld behind a placeholder while content delivery is lazy, until
 * decodeInternal sees a fetch event and sets a fetched flag. The setup and teardown hooks raise
 * and lower a request-scoped menu depth and root container as menus nest. findTypeConstants fills
 * the cached property keys that every getter reads, so it has to run before any of them.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichGoMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for af:menu objects.
 */
public final class MenuRenderer extends GroupedBarRenderer
  implements MenuItemRenderer
{
  /**
   * Binds the renderer to the RichMenu bean type.
   */
  public MenuRenderer ()
  {
    this (RichMenu.TYPE);
  }

  /**
   * Passes the bean type to the superclass; findTypeConstants later receives a type and builds the
   * cached PropertyKeys from it.
   */
  public MenuRenderer (
    FacesBean.Type type)
  {
    super(type);
  }

  //
  // implements MenuItemRenderer interface
  //
  public void renderMenuItemId(
    FacesContext       context,
    UIComponent        component,
    ClientComponent    client) throws IOException
  {
    // Delegates to the inherited renderId so the item element carries the component's id.
    renderId(context, component, client);
  }

  /**
   * Fills the icon column of a submenu row. The icon style is always written, and the cell always
   * gets content: either the icon image or an empty div that keeps later columns aligned with rows
   * that do have icons.
   */
  public void renderMenuItemIcon(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean) throws IOException
  {
    // Writes the style class onto the element the caller has open, before any child image is
    // started inside it.
    RichRenderer.renderStyleClass(context, arc,
                                  "af|menu::submenu-icon-style");
    
    String icon = getIcon(bean);
    if (icon != null)
    {
      // The alt text is built from both the text and the shortDesc, so an icon still gets a
      // description when one of the two is missing.
      String alt = MenuRendererUtils.getMenuItemIconImgAltText
        (getText(bean), getShortDesc(bean));
      
      // Only the icon URI, alt text, and icon delivery mode are supplied; every other image
      // argument is left null.
      RichOutputUtils.renderImage(context, 
                     arc,
                     icon,
                     null, null, null,
                     alt,
                     null, null, null,
                     getIconDelivery(arc, bean));
    }
    else{
      // create empty cell if there is not an image
      _renderEmptyCell(context, arc);
    }
  }
 
  /**
   * Unlike renderMenuItemIcon, writes nothing at all when there is no icon, and the bar icon style
   * goes on the image itself instead of an enclosing element.
   */
  public void renderBarItemIcon(
    FacesContext       context,
    RenderingContext   rc,
    FacesBean          bean) throws IOException
  {
    String icon = getIcon(bean);
    if (icon != null)
    {
      String alt = MenuRendererUtils.getMenuItemIconImgAltText
                                    (getText(bean), getShortDesc(bean));

      // The style is passed as a one-element array in the image's style-class argument position.
      String[] iconStyle = {"af|menu::bar-item-icon-style"};
      RichOutputUtils.renderImage(context,
                     rc,
                     icon,
                     null, null, null,
                     alt,
                     null, null, iconStyle,
                     getIconDelivery(rc, bean));
    }
  }
  
  
  @Override
  public  String getBarItemContentClass()
  {
    return ("af|menu::bar-item-content");
  }

  /**
   * Writes the submenu text style on the caller's element, then the text with its access key,
   * marked with the submenu access-key style class.
   */
  public void renderMenuItemText(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean,
    char               accessKey
    ) throws IOException
  {
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::submenu-text");
    MenuRendererUtils.renderMenuItemAccessKeyText(
      context,
      getText(bean),
      accessKey,
      "af|menu::submenu-access-key");
  }

  /**
   * Writes the bar item label as an anchor. The anchor sits outside the tab order and has an href
   * only when the item is enabled.
   */
  public void renderBarItemText(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean,
    char               accessKey
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("a", component);
    // suppress the default link behavior of the bar item
    writer.writeAttribute("data-action", "return false", null);

    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::bar-item-text");
    // tabindex -1 keeps the anchor out of sequential Tab navigation while still letting it receive
    // focus from script.
    writer.writeAttribute("tabindex", "-1", null);
    // A disabled-looking bar item gets no href, so the anchor is not rendered as an active link.
    if(!isMenuItemDisplayedDisabled(context, rc, component, bean))
    {
      // only enabled bar items get an href
      writer.writeAttribute("href", "#", null);
    }
    String text = getText(bean);
    // With text, the label and access key are rendered inside the anchor. Without text, shortDesc
    // becomes the aria-label so the anchor still has an accessible name.
    if(text != null)
    {
      MenuRendererUtils.renderBarItemAccessKeyText(
                      context,
                      text,
                      accessKey,
                      "af|menu::bar-item-access-key");
    }
    else
    {
      writer.writeAttribute(
                      "aria-label",
                      getShortDesc(bean),
                      null);
    }

    writer.endElement("a");

  }

  /**
   * Menus have no accelerator, so this column always gets only its style class and an empty div,
   * which keeps the rows aligned.
   */
  public void renderMenuItemAccelerator(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean
    ) throws IOException
  {
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::submenu-accelerator");
    _renderEmptyCell(context, rc);
  }


  /**
   * Wraps the bar item's open arrow in a styled div. The div is written even when the skin defines
   * no icon, so the layout does not shift.
   */
  public void renderBarItemOpenIndicator(
    FacesContext       context,
    RenderingContext   rc)
    throws IOException
  {
    ResponseWriter  writer = context.getResponseWriter();

    // Render DIV
    writer.startElement("div", null);
    renderStyleClass(context, rc,
      "af|menu::bar-item-open-icon-style");

    // Render Icon
    String subMenuIconName = "af|menu::bar-item-open-icon";
    // The skin may not define this icon; in that case getIcon returns null and the div stays
    // empty.
    Icon   subMenuIcon     = rc.getIcon(subMenuIconName );
    if (subMenuIcon!= null)
    {
      // An empty tooltip is passed, so the arrow icon carries no tooltip of its own.
      OutputUtils.renderIcon(context,
                     rc   ,
                     subMenuIcon,
                     "" /* No tooltip */,
                     null);
    }

    // Close DIV
    writer.endElement("div");
  }

   
  /**
   * Emits either the lazy placeholder, or the full child table with the children encoded between
   * the pre- and post-content markup. Callers include renderMenuItemOpenIndicator,
   * _handleContentFetch and _renderMenuWithChrome.
   */
  @Override
  public void renderChildren(
   FacesContext       context,
   RenderingContext   arc,
   UIComponent        component,
   FacesBean bean)    throws IOException
  {
    // Determine if this menu shows all the children directly
    // instead of the lazy fetch behaviour.
    if (!_isEncodeChildrenRequired(context, arc, component))
    {
      // Children are withheld here. getRenderedFacetsAndChildren hides them in the same case, so
      // later tree visits stay consistent with what was rendered.
      _renderLazyContent(context, arc, component);
      return;
    }    
    
    // Open the child container
    _renderPreChildContent(context, arc, component, bean);

    // The cast requires the component to be a UIXComponent, the type that offers the child
    // encoding context hooks.
    UIXComponent uixComponent = (UIXComponent)component;

    // try/finally guarantees that the teardown always pairs with the setup even if a child throws,
    // so the menu depth raised in setupChildrenEncodingContext is lowered again.
    uixComponent.setupChildrenEncodingContext(context, arc);
    try
    {
      super.encodeAllChildren(context, arc, component);
    }
    finally
    {
      uixComponent.tearDownChildrenEncodingContext(context, arc);
    }
    
    // Closes the scroll markup and then the table opened by _renderPreChildContent; the two must
    // stay in matching order.
    _renderPostChildContent(context, arc, component);
  }



  /**
   * Writes the submenu arrow column and then renders this menu's children right after it, inside
   * the element the caller has open. This places a cascading submenu's content within its own item
   * markup.
   */
  public void renderMenuItemOpenIndicator(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component,
    FacesBean          facesBean)
    throws IOException
  {
    ResponseWriter  writer = context.getResponseWriter();
    // The indicator style goes on the caller's element; the inner div then gets the icon style.
    renderStyleClass(context, arc,
      "af|menu::submenu-open-indicator");
    // Render DIV
    writer.startElement("div", null);
    renderStyleClass(context, arc,
      "af|menu::submenu-open-icon-style");
    Icon icon = 
      arc.getIcon("af|menu::submenu-open-icon");
    // Render Icon
    if (icon!= null)
    {
      OutputUtils.renderIcon(context,
                     arc,
                     icon,
                     ""/*No tooltip*/,
                     null);
    }
    // Render DIV
    writer.endElement("div");
    // Rendering children here nests the submenu's table directly after its arrow. Lazy delivery
    // still applies, because renderChildren makes that check itself.
    renderChildren(context, arc, component, facesBean);    
  }

  /**
   * Checks three conditions in order: an explicit disabled property, then whether the menu has no
   * countable items, then whether the enclosing menu bar is disabled. For example, an enabled menu
   * whose two children both have rendered=false counts 0 items and is shown disabled.
   */
  public boolean isMenuItemDisplayedDisabled(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    FacesBean          bean)
  {
    if (getDisabled(bean))
    {
      return true;
    }

    // otherwise, if there are no children, the menu item should be rendered as
    // disabled
    if(_getMenuItemCount(component) == 0)
    {
      return true;
    }

    // Otherwise the state is inherited from the menu bar the menu sits on.
    return MenuRendererUtils.isOnDisabledMenuBar(context);
  }

  public boolean isMenuItemFocusable(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    FacesBean          bean
    )
  {

    // Focusable only when the menu is not shown as disabled and is visible. Each call recounts the
    // children through isMenuItemDisplayedDisabled.
    boolean displayedDisabled = isMenuItemDisplayedDisabled(context, rc,
        component, bean);
    return (!displayedDisabled) && getVisible(bean);
  }

  /**
   * Writes the root element's attributes: the inherited common attributes, style classes chosen by
   * menu type and disabled state, the inline style (with display:none prepended when hidden), and
   * a data-action that depends on whether the agent is an iPhone.
   */
  public void renderMenuItemRootAttributes(
    FacesContext         context,
    RenderingContext     arc,
    ClientComponent      client,
    UIComponent          component,
    FacesBean            bean)
    throws IOException
  {
    // Use the superclass to render most of the root attributes.
    renderAllRootAttributes(context, arc, client, bean, false);

    // Render the root style classes.
    String defaultStyleClass = getDefaultStyleClass(context, arc, bean);
    // The list comes from one of the shared constant lists, so it must not be modified.
    List<String> rootStyleClasses = _getRootStyleClasses(context, arc,
        component, bean);
    
    renderRootStyleClasses(context, arc, client, bean,
                           defaultStyleClass, rootStyleClasses);

    // Render the root style.
    String style = getInlineStyle(bean);
    // The client property receives the author's style before display:none is added, so the client
    // keeps the unmodified value.
    client.addProperty(_propertyKeys.inlineStyleKey,
                       style);
     boolean visible = getVisible(bean);
     // Example: inlineStyle "color:red" with visible=false is written as "display:none;color:red".
     // With no inlineStyle it is written as "display:none".
     if (!visible)
     {
       // hide the menu when it is not visible
       if (style == null)
       {
         style = "display:none";
       }
       else
       {
         style = "display:none;" + style;
       }
     }
     // A visible menu with no inlineStyle writes no style attribute at all.
     if (style != null)
     {
       context.getResponseWriter().writeAttribute("style", style,
           "inlineStyle");
     }

    // data-action setting for iPhone; the default behavior is not needed.
    if (isIPhone(arc))
    {
      context.getResponseWriter().writeAttribute("data-action", "void(0)", null);
    }
    // otherwise focus the menu item and suppress the default link behavior
    else {
        context.getResponseWriter().writeAttribute("data-action", "this.focus();return false", null);
    }
  }

  /**
   * Returns the accessible name of the menu, used for the
   * <code>aria-label</code> attribute.
   */
  public String getName(FacesBean bean)
  {
    // The name is derived from the text, the icon and the shortDesc together, so a menu with only
    // an icon can still get a name.
    return MenuRendererUtils.getName(getText(bean),
                                     getIcon(bean),
                                     getShortDesc(bean));
  }

  @Override
  public void renderBarItemAriaAttributes(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean
   ) throws IOException
  {
    // Bar items get the shared role and popup attributes plus an explicit aria-label from getName.
    _renderCommonAriaAttributes(context, rc, component, bean);

    String ariaLabel = getName(bean);

    ResponseWriter writer = context.getResponseWriter();
    writer.writeAttribute("aria-label", ariaLabel, null);

  }

  @Override
  public void renderMenuItemAriaAttributes(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean
    ) throws IOException
  {
    // Submenu rows get only the shared role, popup and disabled attributes; no aria-label is
    // written here.
    _renderCommonAriaAttributes(context, rc, component, bean);
  }


  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(
    FacesContext     context,
    UIComponent      component)
  {
    // If we withhold content for lazy loading at the first round of
    // encoding, we must withhold it in secondary process as well.
    RenderingContext arc = RenderingContext.getCurrentInstance();
    if(!(_isEncodeChildrenRequired(context, arc, component)))
    {
      // Only expose the children once the menu content has been fetched.
      Object oMenuFetched = component.getAttributes().get(_MENU_FETCHED_KEY.getName());
      // Only Boolean.TRUE unlocks the children; a missing flag or FALSE returns an empty iterator.
      // The flag is read through the attribute map by the name of the key that decodeInternal
      // sets.
      if(oMenuFetched == null || !(Boolean.TRUE.equals(oMenuFetched)))
      {
        return CollectionUtils.emptyIterator();
      }
    }

    // Immediate menus, popup-root menus, menus being fetched, and fetched lazy menus all fall
    // through to the normal child iteration.
    return super.getRenderedFacetsAndChildren(context, component);
  }

  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String clientId)
  {
    // A fetch event addressed to this menu's client id is the only trigger; without one, decoding
    // does nothing.
    ClientEvent event = ContentFetchUtils.getFetchEvent(context, clientId);
    if (event != null)
    {
      FacesBean bean = ((UIXComponent)component).getFacesBean();
      // Set before rendering, so getRenderedFacetsAndChildren exposes the children when the menu
      // is re-encoded.
      bean.setProperty(_MENU_FETCHED_KEY, Boolean.TRUE);
      RequestContext arc = RequestContext.getCurrentInstance();
      // Add the component as partial target so the menu is encoded with
      // all its content
      arc.addPartialTarget(component);
      // Shortcircuit the current lifecycle for the fetch request.
      LifecycleImpl.shortcircuitLifecycle(context, clientId);
    }
  }


  protected String getClientConstructor()
  {
    // Name of the client-side constructor created for this component.
    return "AdfRichMenu";
  }

  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context,
    UIComponent component,
    FacesBean bean)
  {
    // Picks how the client component is created. A sub-encoded fetch skips it entirely. A
    // top-level menu (depth 1, not in a popup) that would be created only when required attributes
    // exist is created with them.
    String clientId = this.getClientId(context, component);

    if (ContentFetchUtils.isSubencodableFetchRequest(
          context, RenderingContext.getCurrentInstance(), clientId))
    {
      // During a sub-encoded fetch the client component is not rebuilt.
      return ClientComponent.Type.SKIP_ALWAYS;
    }

    ClientComponent.Type type = super.getClientComponentType(context, component, bean);
    if (type == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS)
    {
      // Example: a menu directly on a menu bar at depth 1 is upgraded to
      // CREATE_WITH_REQUIRED_ATTRS. A nested submenu at depth 2 keeps the inherited type.
      if (!RichMenu.isPopupMenu(context) && RichMenu.getMenuDepth(context) == 1)
        return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
    }
    return type;
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type   type,
    ClientMetadata   metadata)
  {
    // Builds the cached keys and registers which ones the client gets. text, icon, iconDelivery,
    // detachable and contentDelivery are required; disabled is sent when present on the component
    // and is secured by default; contentDelivery is also secured.
    super.findTypeConstants(type, metadata);

    // cache the keys used by the client
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    metadata.addIfComponentProperty(pk.disabledKey);
    metadata.addRequiredProperty(pk.detachableKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);
    metadata.addRequiredProperty(pk.textKey);
    metadata.addSecureProperty(pk.contentDeliveryKey);
    metadata.addSecureProperty(pk.disabledKey,
                               ClientMetadata.Secured.BY_DEFAULT);
    metadata.addRequiredProperty(pk.iconKey);
    metadata.addRequiredProperty(pk.iconDeliveryKey);
  }

  protected String getDefaultStyleClass(
    FacesContext       context,
    RenderingContext   arc,
    FacesBean          bean)
  {
    return "af|menu";
  }

  protected void encodeAll(
    FacesContext         context,
    RenderingContext     rc,
    UIComponent          component,
    ClientComponent      client,
    FacesBean            bean)
    throws IOException
  {
    // A content fetch request short-circuits the rendering
    if (_handleContentFetch(context, rc, component, bean))
    {
      return;
    }

    // Must run after the fetch check, because a fetch response does not carry the normal client
    // properties.
    _addClientProperties(rc, component, client, bean);

    // register skin properties
    RichRenderingContext richRC = getRichRenderingContext(rc);
    // Sends the visible item count, 14 unless the skin overrides it, for the client to use with
    // the scrollable box.
    richRC.addClientSkinProperty("af|menu-tr-visible-items",
                                 _getVisibleItems(rc));
    // The animation duration and flag are sent only when animation is on.
    if (rc.isAnimationEnabled())
    {
      // This cast assumes the rendering context is a RichAdfRenderingContext whenever animation is
      // enabled.
      RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;
      Object menuOpenDuration = rc.getSkin().getProperty("af|menu-tr-open-animation-duration");
      rarc.addClientSkinProperty("af|menu-tr-open-animation-duration", menuOpenDuration);
      Object menuAnimate = rc.getSkin().getProperty("af|menu-tr-animate");
      rarc.addClientSkinProperty("af|menu-tr-animate", menuAnimate);
    }
    
    // The menu type is read from request state that the enclosing containers set up. BAR_MENU and
    // SUBMENU render an item that opens this menu; any other type renders the menu as a standalone
    // popup.
    RichMenu.MenuType type = RichMenu.getMenuType(context);
    char accessKey = getAccessKey(bean);
    switch (type)
    {
    case BAR_MENU:
      MenuRendererUtils.renderMenuBarItem(context, rc,
                                          component, client, bean,
                                          this, accessKey);
      break;
    case SUBMENU:
      MenuRendererUtils.renderMenuItem(context, rc,
                                       component, client, bean,
                                       this, accessKey);
      break;
    default:
      _renderMenuWithChrome(context, rc, component, client, bean);
      break;
    }
    
  }

  /**
   * Wraps any child that is neither a menu nor a menu item in a table row
   * with an empty icon cell and a content cell spanning three columns.
   */
  @Override
  protected void encodeChild(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        comp) throws IOException
  {
    // Menus and menu items produce their own rows, so they are encoded directly without a wrapper.
    if (    (comp instanceof RichMenu)
         || (comp instanceof RichCommandMenuItem)
         || (comp instanceof RichGoMenuItem))
    {
      super.encodeChild(context, rc, comp);
      return;
    }
    
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", comp);
    //
    // Create empty cell in order to align this cell
    // with the menu items' icons
    //
    writer.startElement("td", comp);
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::submenu-icon-style");
    _renderEmptyCell(context, rc); 
    writer.endElement("td");
    //
    // Create the cell holding the content
    //
    writer.startElement("td", comp);
    // One icon cell plus a span of three gives four columns, the same count the detachable header
    // spans with colspan 4.
    writer.writeAttribute("colspan", "3", null);
    super.encodeChild(context, rc, comp);
    writer.endElement("td");
    writer.endElement("tr");
  }
  
  /**
   * Draws a group separator as a table row with role separator. It uses the same
   * icon-cell-plus-three-column layout as a wrapped child, with an empty styled div in the wide
   * cell.
   */
  protected void encodeGroupBreak(
    FacesContext       context,
    RenderingContext   rc) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", null);
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::separator-row");
    writer.writeAttribute("role",
                          "separator",
                          null);
    
    writer.startElement("td", null);
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::submenu-icon-style");
    _renderEmptyCell(context, rc); 
    writer.endElement("td");
    
    writer.startElement("td", null);
    // Passed as an Integer; the writer formats it as "3".
    writer.writeAttribute("colspan",
                          Integer.valueOf(3),
                          null);
    writer.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc,
                                  "af|menu::separator");
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");
  }

  @Override
  public void setupEncodingContext(FacesContext context,
                                   RenderingContext rc,
                                   UIComponent component)
  {
    // When no root container is active, this menu is the root of a popup. It marks the container
    // MENU_POPUP and raises the depth from 0 to 1, which the assert checks.
    super.setupEncodingContext(context, rc, component);
    if (!RichMenu.inRootContainer(context))
    {
      assert (RichMenu.getMenuDepth(context) == 0);
      RichMenu.setRootContainer(context, RichMenu.RootContainer.MENU_POPUP);
      RichMenu.increaseMenuDepth(context);
    }
  }


  @Override
  public void tearDownEncodingContext(FacesContext context,
                                      RenderingContext rc,
                                      UIComponent component)
  {
    // Undoes setupEncodingContext only for the popup root. Example: a standalone popup at depth 1
    // returns to container NONE and depth 0. A submenu at depth 2, or a menu on a bar, leaves the
    // state to its owner.
    super.tearDownEncodingContext(context, rc, component);
    assert (RichMenu.inRootContainer(context));
    assert (RichMenu.getMenuDepth(context) >= 1);
    if (RichMenu.MenuType.MENU_POPUP.equals(RichMenu.getMenuType(context)) &&
      RichMenu.getMenuDepth(context) == 1)
    {
      // reset the root container set up by this menu
      RichMenu.setRootContainer(context, RichMenu.RootContainer.NONE);
      RichMenu.decreaseMenuDepth(context);
    }
  }


  @Override
  public void setupChildrenEncodingContext(
    FacesContext context,
    RenderingContext rc,
    UIComponent component)
  {
    // Each level of child encoding raises the depth by one, so direct children of a depth-1 menu
    // see depth 2.
    super.setupChildrenEncodingContext(context, rc, component);
    RichMenu.increaseMenuDepth(context);
  }


  @Override
  public void tearDownChildrenEncodingContext(
    FacesContext context,
    RenderingContext rc,
    UIComponent component)
  {
    // The depth is lowered before the superclass teardown, the reverse of the order used in setup.
    RichMenu.decreaseMenuDepth(context);
    super.tearDownChildrenEncodingContext(context, rc, component);
  }

  protected boolean supportsItemStretching()
  {
    // menu items are not stretched to a common cell size
    return false;
  }


  /**
   * Gets the AccessKey property.
   */
  protected char getAccessKey(FacesBean bean)
  {
    // Character.MAX_VALUE stands for "no access key" when the bean type has no accessKey property.
    if (_propertyKeys.accessKeyKey == null)
      return Character.MAX_VALUE;

    Object accessKey =  bean.getProperty(_propertyKeys.accessKeyKey);
    return toChar(accessKey);
  }


  /**
   * Returns true if this menu item is disabled.
   */
  protected boolean getDisabled(FacesBean bean)
  {
    // A null value falls back to the key's default; only Boolean.TRUE counts as disabled.
    Object disabled = bean.getProperty(_propertyKeys.disabledKey);

    if (disabled == null)
    {
      disabled = _propertyKeys.disabledKey.getDefault();
    }

    return Boolean.TRUE.equals(disabled);
  }

  /**
   * Gets the Text property.
   */
  protected String getText(FacesBean bean)
  {
    // toString converts the stored value, so a non-String text is accepted as well.
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  /**
   * Gets the Icon property.
   */
  protected String getIcon(FacesBean bean)
  {
    // Resolves the icon value to a resource URI using the current FacesContext, because this
    // method receives none.
    return toResourceUri(FacesContext.getCurrentInstance(),
                         bean.getProperty(_propertyKeys.iconKey));
  }

  /**
   * Gets and validates the IconDelivery attributes.
   */
  protected String getIconDelivery(
    RenderingContext arc, 
    FacesBean bean)
  {
    // The per-component value is validated, with the skin property af|menu-tr-icon-delivery
    // available to IconDeliveryUtils.
    return IconDeliveryUtils.
      getIconDelivery(arc, bean, _propertyKeys.iconDeliveryKey,
        "af|menu-tr-icon-delivery");
  }

  protected String getContentDelivery(
       RenderingContext arc,
       UIComponent      component)
  {
    // Used both for the client property and for deciding between lazy and immediate child
    // rendering in _isEncodeChildrenRequired.
    return RichRenderUtils.getContentDeliveryForDisclosure(arc, component, _propertyKeys.contentDeliveryKey);
  }

  /**
   * Returns true if a popup should be detachable off the menu item.
   */
  protected boolean getDetachable(FacesBean bean)
  {
    // Follows the same pattern as getDisabled: a null value uses the key default, and only
    // Boolean.TRUE is true.
    Object detachable = bean.getProperty(_propertyKeys.detachableKey);

    if (detachable == null)
    {
      detachable = _propertyKeys.detachableKey.getDefault();
    }

    return Boolean.TRUE.equals(detachable);
  }

  /**
   * Add properties to the client component for any of the properties
   * that are present on the component.
   */
  private void _addClientProperties(
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean) throws IOException
  {
    // When no client component is created, none of these values are computed.
    if (client.isNull())
      return;

    PropertyKeys pk = _propertyKeys;

    // The access key may be Character.MAX_VALUE when the type has no accessKey property.
    client.addProperty(pk.accessKeyKey,         getAccessKey(bean));
    client.addProperty(pk.contentDeliveryKey,   getContentDelivery(rc, component));
    client.addProperty(pk.detachableKey,        _isDetachable(bean));
    client.addProperty(pk.disabledKey,          getDisabled(bean));
    client.addProperty(pk.iconKey,              getIcon(bean));
    client.addProperty(pk.iconDeliveryKey,      getIconDelivery(rc, bean));
    client.addProperty(pk.textKey,              getText(bean));
  }

  /**
   * Opens the menu table: the role, focusability, style and "menu" sub-id, an optional detachable
   * header row, and the scroll-up row. It leaves a content row, div and inner table open, which
   * _renderPostChildContent must close.
   */
  private void _renderPreChildContent(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean bean)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    writer.startElement("table", null);

    // Render menu common attributes (datatable) using grid.
    OutputUtils.renderDataTableAttributes(context, arc, "0", "0", "0", null, "");
    writer.writeAttribute("role",
      "menu", null);

    // Render menu focusable capability.
    if(!isMenuItemFocusable(context, arc, component, bean))
    {
      // If the item is not focusable, mark it so.
      writer.writeAttribute("data-afr-fcs", "false", null);
    }
    
    // Render menu styles
    renderStyleClass(context, arc,
      "af|menu::child-container");

    String clientId = getClientId(context, component);
    // Render id for menu
    writer.writeAttribute("id", createSubId(clientId, "menu"), null);

    // Render dom stuff needed for detachable menu
    if (_isDetachable(bean))
    {
      _renderDetachableDOM(context, arc, component, bean);
    }
    
    // Render dom stuff needed for adding small scroll box
    _renderStartScrollDOM(context, arc, component);
  }
  
  private void _renderPostChildContent(
    FacesContext context,
    RenderingContext arc,
    UIComponent component)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    _renderEndScrollDOM(context, arc, component);
    writer.endElement("table");

  }
  
  /**
   * Handles the fetch of content for a Content Delivery of lazy or lazyUncached.
   * 
   * @param context The faces context
   * @param arc The rendering context
   * @param component The menu being fetched
   */
  private boolean _handleContentFetch(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean bean)
    throws IOException
  {
    String clientId = getClientId(context, component);

    if (ContentFetchUtils.isFetchRequest(context, clientId))
    {
      ResponseWriter w = context.getResponseWriter();
      
      // Wrap the lazy loaded content inside a placeholder so we can hide and place the content 
      // somewhere else.
      w.startElement("div", component);
      
      // Reuses the placeholder sub-id that _renderLazyContent wrote, so the fetched content lines
      // up with the placeholder already on the page.
      w.writeAttribute("id", 
          createSubId(clientId, _LAZY_PLACEHOLDER), null);
      w.writeAttribute("display", "none", null);

      // The depth comes from the event, because a submenu fetched on its own has no enclosing
      // menus setting it up. Without this, nested rows would be rendered at the wrong depth.
      int menuDepth = _getFetchEventMenuDepth(context, clientId);
      RichMenu.setMenuDepth(context, menuDepth);
      
      // renderChildren finds this menu is the fetch target, so it encodes the full child table
      // instead of another placeholder.
      renderChildren(context, arc, component, bean);
      
      w.endElement("div");
      return true;
    }
    else if (ContentFetchUtils.isSubencodableRequest(arc))
    {
      // If the menu is a partial target its children are not encoded here;
      // otherwise a fetched sub-menu is encoded directly.
      boolean isPartialTarget = arc.getPartialPageContext().isPartialTarget(clientId);
      
      if (!isPartialTarget)
      {
        UIComponent menuToFetch;
        // A depth-first search finds the nested RichMenu being fetched. Only that submenu is
        // encoded, and this menu produces no output.
        if ((menuToFetch = _getFetchedSubMenu(context, component)) != null)
        {
          menuToFetch.encodeAll(context);
          return true;
        }
      }
    }
    // False means normal rendering continues in encodeAll.
    return false;
  }
  
  /**
   * Renders a placeholder div to be an anchor for the lazy content and 
   * a fetching data div.
   * 
   * @param context
   * @param arc
   * @param component
   * @throws IOException
   */
  private void _renderLazyContent(
      FacesContext context,
      RenderingContext arc,
      UIComponent component)
      throws IOException
  {
    ResponseWriter w = context.getResponseWriter();
    w.startElement("div", null);

    String clientId = getClientId(context, component);
    w.writeAttribute("id", 
        createSubId(clientId, _LAZY_PLACEHOLDER), null);
    w.writeAttribute("display", "none", null);
    w.endElement("div");

    w.startElement("div", null);

    String fetchMessageId = createSubId(clientId, _LAZY_FETCH_MESSAGE);
    w.writeAttribute("id", fetchMessageId, null);
    
    // The transient output text is not kept in saved state. Its parent is set but it is never
    // added to the menu's children, so the child list is unchanged.
    RichOutputText outputText = new RichOutputText();
    
    outputText.setTransient(true);
    outputText.setParent(component);

    // The message is looked up as a translated string for the current locale.
    String fetchMessage = arc.getTranslatedString(_FETCHING_DATA_MESSAGE_KEY);
    outputText.setValue(fetchMessage);
    outputText.setStyleClass("af|menu::fetching-message");
    // The message starts hidden; it is written into the page without being displayed.
    outputText.setVisible(false);
    outputText.encodeAll(context);
    
    w.endElement("div");
  }
  
  
  /**
   * Renders the menu as its own popup: a div with id, root attributes and the current depth,
   * followed by the child table. A request-map flag is set to true for the duration and then
   * restored.
   */
  private void _renderMenuWithChrome(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent        client,
    FacesBean          bean)
    throws IOException
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    // Save the last value of the menu popup flag.
    Object menuPopupOldValue = requestMap.get(_MENU_POPUP_KEY);
    requestMap.put(_MENU_POPUP_KEY, true);

    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", component);
    renderId(context, component, client);
    renderMenuItemRootAttributes(context, rc, client, component, bean);
    // Render the depth
    writer.writeAttribute("_afrDth",
                          RichMenu.getMenuDepth(context),
                          null);
    
    renderChildren(context, rc, component, bean);
    
    writer.endElement("div");

    // Restore the old menu popup flag.
    requestMap.put(_MENU_POPUP_KEY, 
        menuPopupOldValue);

  }

  
  /**
   * Picks one of six constant lists from the menu type and the displayed-disabled state. A
   * disabled state adds p_AFDisabled next to the type's own class, for example
   * ["af|menu::submenu", "p_AFDisabled"].
   */
  private List<String> _getRootStyleClasses(FacesContext context,
                                            RenderingContext rc,
                                            UIComponent component,
                                            FacesBean bean)
  {
    boolean disabled = isMenuItemDisplayedDisabled(context, rc, component, bean);
    
    RichMenu.MenuType menuType = RichMenu.getMenuType(context);
    
    switch(menuType)
    {

    case BAR_MENU:
      if(disabled)
        return _STYLE_BAR_DISABLED;
      else
        return _STYLE_BAR;
      
    case SUBMENU:
      if(disabled)
        return _STYLE_SUBMENU_DISABLED;
      else
        return _STYLE_SUBMENU;
      
    case MENU_POPUP:
      if(disabled)
        return _STYLE_POPUP_DISABLED;
      else
        return _STYLE_POPUP;

    default:
      assert false;
      // Unreachable when assertions hold; returns an empty list so no type-specific class is
      // written.
      return new ArrayList<>();
    }
  }

  /**
   * Writes the header row of a detachable menu. One cell spans the four menu columns and holds a
   * nested table: one cell with the drag handle, grip and title, and one cell with the close icon.
   * It reuses the panel window title and close-icon styles.
   */
  private void _renderDetachableDOM(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    FacesBean        bean)
    throws IOException
  {
    ResponseWriter  writer = context.getResponseWriter();
    String clientId = getClientId(context, component);

    // Render TR
    writer.startElement("tr", null);

    // Render TD
    writer.startElement("td", null);
    renderStyleClass(context, arc,
      "af|menu::detachable-header");
    // no of columns in the nested table
    writer.writeAttribute("colspan", 4, null);

    // Render Table
    writer.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context,
                                   arc,
                                   "0", 
                                   "100%");

    // Render TBODY
    writer.startElement("tbody", null);

    // Render TR
    writer.startElement("tr", null);

    // Render TD
    writer.startElement("td", null);
    renderStyleClass(context, arc,
      "af|menu::detachable-header-content-center");
    // The handle cell's id is the client id with the "handle" sub-id suffix.
    writer.writeAttribute("id",
                          createSubId(clientId, "handle"),
                          null);

    // Render DIV
    writer.startElement("div", null);
    renderStyleClass(context, arc, "af|menu::detach-handle");

    // Render GRIP Div
    writer.startElement("div", null);
    renderStyleClass(context, arc,
      "af|menu::detach-grip");
    writer.endElement("div");

    // Close out content DIV
    writer.endElement("div");

    // Render the title
    writer.startElement("div", null);
    renderStyleClass(context, arc,
      "af|panelWindow::title");

    String text = getText(bean);
    // The title div is always written; the text goes in only when it is set.
    if (text != null)
      writer.writeText(text, null);
    writer.endElement("div");

    // Close out TD
    writer.endElement("td");

    writer.startElement("td", null);

    // close icon
    String subId = createSubId(clientId, "close");
    List<String> closeIconStyleClass = 
      Arrays.asList(new String[]{"af|panelWindow::close-icon-style"});
    String alternateCloseIconClass = "af|panelWindow::close-icon";
    String tooltipString = arc.getTranslatedString("af_panelWindow.TIP_CLOSE");
    renderClickableIcon(context,
                     arc,
                     component,
                     false,
                     null,
                     closeIconStyleClass,
                     subId,
                     tooltipString,
                     alternateCloseIconClass);

    // Close out TD
    writer.endElement("td");

    // Close out TR
    writer.endElement("tr");

    // Close out TBODY
    writer.endElement("tbody");

    // Close out Table
    writer.endElement("table");

    // Close out TD
    writer.endElement("td");

    // Close out TR
    writer.endElement("tr");
  }

  /**
   * Writes the scroll-up row, whose arrow starts hidden and whose cell also carries p_AFDisabled.
   * It then opens a row, a cell, the scroll-box div and the scroll-content table, and leaves the
   * last four open for the children and for _renderEndScrollDOM.
   */
  private void _renderStartScrollDOM(FacesContext context, 
                                     RenderingContext arc, 
                                     UIComponent component)
  throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    String clientId = getClientId(context, component);
    writer.startElement("tr", null);
    
    writer.startElement("td", null);
    renderStyleClasses(context, arc, Arrays.asList(new String[]{
          "af|menu::scroll-up-cell", 
          "p_AFDisabled"}));
    writer.writeAttribute("id", 
      createSubId(clientId, _SUB_ID_SCROLL_UP_BACKGROUND), 
      null);
    
    writer.startElement("div", null);
    writer.writeAttribute("id", 
      createSubId(clientId, _SUB_ID_SCROLL_UP_ICON), 
      null);
    renderStyleClasses(context, arc, Arrays.asList(new String[]{
          "af|menu::scroll-up-icon-style",
          "p_AFDisabled"}));    
    // Starts hidden; nothing in this renderer reveals it, so showing the arrow is left to other
    // code.
    writer.writeAttribute("style",
                          "display:none",
                          null);
    
    // data-action setting for iPhone; the default behavior is not needed.
    if (isIPhone(arc))
    {
      context.getResponseWriter().writeAttribute("data-action", "void(0)", null);
    }
    
   
    // Render scroll up span
    writer.startElement("span", null);
    renderStyleClass(context, arc,
      "af|menu::submenu-icon-style");
    writer.endElement("span");
    
    // When the skin has no scroll-up icon, the div holds only the empty styled span.
    String iconName = "af|menu::scroll-up-icon";
    Icon   icon     = arc.getIcon(iconName );
    if (icon != null)
    {
      String scrollUpTip = 
        arc.getTranslatedString("af_menu.TIP_SCROLL_UP");
      
      OutputUtils.renderIcon(context,
                     arc,
                     icon,
                     scrollUpTip,
                     null);
    }
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");
    
    writer.startElement("tr", null);
    writer.startElement("td", null);
    
    // set the scroll content
    // we start with a div
    writer.startElement("div", null);
    writer.writeAttribute("id", 
        createSubId(clientId, _SUB_ID_SCROLL_BOX), 
        null);
    renderStyleClass(context, arc, 
        "af|menu::scroll-box");
    
    // start a new table for the content
    writer.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", "100%");
    writer.writeAttribute("id", 
        createSubId(clientId, _SUB_ID_SCROLL_CONTENT), 
        null);
    renderStyleClass(context, arc, 
        "af|menu::scroll-content");
    
    // we leave open the div and table
    // since they are closed in _renderEndScrollDOM
  }
  
  /**
   * Closes the table, div, cell and row opened by _renderStartScrollDOM, in reverse order, then
   * writes the scroll-down row. That row mirrors the up row but without p_AFDisabled on its cell
   * or icon div.
   */
  private void _renderEndScrollDOM(FacesContext context, 
                                   RenderingContext arc, 
                                   UIComponent component)
  throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    String clientId = getClientId(context, component);
    writer.endElement("table");
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");
    
    writer.startElement("tr", null);
    writer.startElement("td", null);
    
    // scroll footer
    renderStyleClass(context, arc,
        "af|menu::scroll-down-cell");
    writer.writeAttribute("id",
      createSubId(clientId, _SUB_ID_SCROLL_DOWN_BACKGROUND),
      null);
    
    writer.startElement("div", null);
    writer.writeAttribute("id",
        createSubId(clientId, _SUB_ID_SCROLL_DOWN_ICON),
        null);

    renderStyleClass(context, arc,
      "af|menu::scroll-down-icon-style");
    writer.writeAttribute("style",
                          "display:none",
                          null);
    
    // data-action setting for iPhone; the default behavior is not needed.
    if (isIPhone(arc))
    {
      context.getResponseWriter().writeAttribute("data-action", "void(0)", null);
    }
    
    // Render scroll down span
    writer.startElement("span", null);
    renderStyleClass(context, arc,
      "af|menu::submenu-icon-style");
    writer.endElement("span");
    
    String iconName = "af|menu::scroll-down-icon";
    Icon   icon     = arc.getIcon(iconName );
    if (icon != null)
    {
      String scrollDownTip = 
        arc.getTranslatedString("af_menu.TIP_SCROLL_DOWN");
      
      OutputUtils.renderIcon(context,
                     arc,
                     icon,
                     scrollDownTip,
                     null);
    }
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");
  }
  
  private boolean _isDetachable(FacesBean bean)
  {
    return getDetachable(bean);
  }

  /**
   * Reads the skin's visible-item count, falling back to 14. Example: "8" gives 8, while "eight"
   * or "8.5" fail to parse, log a warning and give 14.
   */
  private int _getVisibleItems(RenderingContext arc)
  {
    int retValue = _DEFAULT_VISIBLE_MENU_ITEMS;
    Object keyValue =  
      arc.getSkin().getProperty("af|menu-tr-visible-items");
    if (keyValue != null)
    {
      try
      {
        retValue  = Integer.valueOf(keyValue.toString());
      }
      catch(NumberFormatException e)   
      {
        _LOG.warning("CANNOT_PARSE_SKINING_PROPERTY_KEY",
          "af|menu-tr-visible-items");
      }
    }
    return retValue;
  }

  /**
   * Writes an empty styled div used to fill the icon and accelerator columns so rows line up.
   */
  private void _renderEmptyCell(FacesContext context,
                                RenderingContext arc)
  throws IOException
  {
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", null);
      RichRenderer.renderStyleClass(context, arc, 
        "af|menu::item-empty-cell");
      writer.endElement("div");
  }
  
  /**
   * Returns true if the menu children should be rendered immediately. This is
   * the case for an immediate content delivery, for a menu that is the root of
   * a popup, for a fetch request on this menu, or for any content delivery
   * other than lazy.
   * 
   * @param context
   * @param arc
   * @param component
   * @return True if menu items should be rendered immediately, False if they should be ignored
   */
  private boolean _isEncodeChildrenRequired(
    FacesContext     context, 
    RenderingContext arc,
    UIComponent      component)
  {
    String contentDelivery = getContentDelivery(arc, component);
    if ("immediate".equals(contentDelivery))
    {
      return true;
    }
    else if (RichMenu.isPopupMenu(context) && 
        (component.getParent() instanceof RichPopup))
    {
      // We render all the children when the menu is the root of a popup
      return true;
    }
    else
    {
      String clientId = getClientId(context, component);
      if (ContentFetchUtils.isFetchRequest(context, clientId))
      {
        return true;
      }
    }
    return !"lazy".equals(contentDelivery);
  }
  
  /**
   * Recursively look for a sub-menu with a fetch event to the server.
   * 
   * @param context
   * @param menu
   * @return the fetched sub-menu, or null if there is none
   * @throws IOException
   */
  private static UIComponent _getFetchedSubMenu(
    FacesContext context,
    UIComponent  menu)
    throws IOException
  {
    List<UIComponent> children = menu.getChildren();

    Iterator<UIComponent> childIterator = children.iterator();

    while (childIterator.hasNext())
    {
      UIComponent item = childIterator.next();
      if (item instanceof RichMenu)
      {
        if (ContentFetchUtils.isFetchRequest(context, item.getClientId(context)))
        {
          return item;
        }
        UIComponent sub = _getFetchedSubMenu(context, item);
        if (sub != null)
        {
          return sub;
        }
      }
    }
    return null;
  }  
  
  /**
   * Extract from the fetch event the depth of the menu; defaults to 1.
   * @param context
   * @param clientId
   * @return the menu depth
   */
  private static int _getFetchEventMenuDepth(
    FacesContext context,
    String       clientId)
  {
    // With no event the depth is 1, the depth of a top-level menu.
    ClientEvent event = ContentFetchUtils.getFetchEvent(context, clientId);
    
    if (event != null)
    {
      // The parameter is read as a Double, the type numeric event parameters have here, and
      // intValue truncates it, for example 2.0 becomes 2.
      Double menuDepth = (Double)event.getParameters().get("menuDepth");
      return menuDepth.intValue();
    }
    return 1;
  }
  
  /**
   * Returns the number of rendered, visible child items, counting the items
   * inside groups recursively.
   * @param component
   * @return the item count
   */
  static private int _getMenuItemCount(UIComponent component)
  {
    List<UIComponent> children = component.getChildren();

    Iterator<UIComponent> childIterator = children.iterator();

    int count = 0;
    while (childIterator.hasNext())
    {
      UIComponent item = childIterator.next();
      if (item.isRendered())
      {
        if (isChildVisible(item))
        {
          if (item instanceof UIXGroup)
          {
            count += _getMenuItemCount(item);
          }
          else
          {
            count++;
          }
        }
      }
    }
    return count;
  }
  




  /**
   * Cached property keys of the menu type.
   */
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      accessKeyKey        = type.findKey("accessKey");
      contentDeliveryKey  = type.findKey("contentDelivery");
      detachableKey       = type.findKey("detachable");
      disabledKey         = type.findKey("disabled");
      iconKey             = type.findKey("icon");
      iconDeliveryKey     = type.findKey("iconDelivery");
      inlineStyleKey      = type.findKey("inlineStyle");
      textKey             = type.findKey("text");
    }

    public final PropertyKey accessKeyKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey detachableKey;
    public final PropertyKey disabledKey;
    public final PropertyKey iconKey;
    public final PropertyKey iconDeliveryKey;
    public final PropertyKey inlineStyleKey;
    public final PropertyKey textKey;
  }

  /**
   * Writes role menuitem and aria-haspopup="menu" for every menu item, and adds aria-disabled only
   * when the item is shown disabled.
   */
  private void _renderCommonAriaAttributes(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component,
                                           FacesBean bean)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.writeAttribute("role",
                          "menuitem",
                          null);

    // this menu item opens a sub menu
    writer.writeAttribute("aria-haspopup", "menu", null);

    boolean disabled = isMenuItemDisplayedDisabled(context, rc, component, bean);
    if(disabled)
    {
      writer.writeAttribute("aria-disabled", "true", null);
    }


  }

  /**
   * A key built outside the bean type and shared by all menus; decodeInternal sets it and
   * getRenderedFacetsAndChildren reads it by name.
   */
  private static final PropertyKey _MENU_FETCHED_KEY = PropertyKey.createPropertyKey("_fetched");
  
  
  
  /**
   * Null until findTypeConstants runs; every getter dereferences it.
   */
  private volatile PropertyKeys _propertyKeys;
  
  /**
   * Request-map entry set to true while _renderMenuWithChrome renders, and restored to its
   * previous value afterwards.
   */
  private static final String _MENU_POPUP_KEY = "oracle.adfinternal.MenuPopup";
  
  /**
   * Sub-id suffixes that createSubId joins to the client id to name the scroll box, the content
   * table, the two arrows and their cells.
   */
  private static final String _SUB_ID_SCROLL_BOX = "ScrollBox";
  private static final String _SUB_ID_SCROLL_CONTENT = "ScrollContent";
  private static final String _SUB_ID_SCROLL_UP_ICON = "ScrollUp";
  private static final String _SUB_ID_SCROLL_DOWN_ICON = "ScrollDown";
  private static final String _SUB_ID_SCROLL_UP_BACKGROUND = "sUpBg";
  private static final String _SUB_ID_SCROLL_DOWN_BACKGROUND = "sDwnBg";
  private static final String _LAZY_PLACEHOLDER = "lazy-placeholder";
  private static final String _LAZY_FETCH_MESSAGE = "lazy-fetch-message";
  
  /**
   * Used whenever the skin gives no af|menu-tr-visible-items value, or one that does not parse.
   */
  private static final int _DEFAULT_VISIBLE_MENU_ITEMS  = 14;
  private static final ADFLogger _LOG = ADFLogger.createADFLogger(MenuRenderer.class);

  /**
   * Single-class lists used for enabled menus; they are shared constants.
   */
  private static final List<String> 
    _STYLE_POPUP          = Collections.singletonList("af|menu::popup");
  private static final List<String> 
    _STYLE_BAR            = Collections.singletonList("af|menu::bar-item");
  private static final List<String> 
    _STYLE_SUBMENU        = Collections.singletonList("af|menu::submenu");
  
  /**
   * Disabled lists add p_AFDisabled after the type class and are wrapped as unmodifiable.
   */
  private static final List<String> _STYLE_POPUP_DISABLED =
    Collections.unmodifiableList(
      Arrays.asList(new String[]{"af|menu::popup", 
                    "p_AFDisabled"}));
  private static final List<String> _STYLE_BAR_DISABLED =
    Collections.unmodifiableList(
      Arrays.asList(new String[]{"af|menu::bar-item", 
                    "p_AFDisabled"}));
  private static final List<String> _STYLE_SUBMENU_DISABLED =
    Collections.unmodifiableList(
      Arrays.asList(new String[]{"af|menu::submenu", 
                    "p_AFDisabled"}));
  
  
  // Text for the menu when it is being fetched on the server.
  private static final String _FETCHING_DATA_MESSAGE_KEY = "af_menu.LABEL_FETCHING";
}
