/*
 * Renders a command menu item either inside a drop-down menu or directly on a menu bar, and turns
 * its client clicks back into server events. encodeAll pushes the bean's properties onto the
 * client component, then hands this renderer to a MenuRendererUtils routine chosen by
 * RichMenu.isInMenu; the renderMenuItem* and renderBarItem* methods write the icon, text,
 * accelerator and ARIA pieces. The item's type value ("check", "radio" or "antonym") selects
 * icons, ARIA roles and a two-span text layout. Every property read goes through the shared
 * _propertyKeys built in findTypeConstants, so that method must run before any encode or decode.
 * decodeInternal queues a dialog return event or an action event, and does nothing while the item
 * is displayed disabled.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.AWTKeyStroke;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.KeyStrokeUtils;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * <p>Renderer for rich menubar command type
 * {@link oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem} component.
 */
public class CommandMenuItemRenderer extends RichRenderer implements MenuItemRenderer
{
  public CommandMenuItemRenderer()
  {
    // Binds the renderer to the RichCommandMenuItem bean type; the other constructor lets a caller
    // supply a different FacesBean.Type.
    this(RichCommandMenuItem.TYPE);
  }

  public CommandMenuItemRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  public void renderMenuItemAccelerator(FacesContext context,
                                        RenderingContext rc,
                                        UIComponent component,
                                        ClientComponent client,
                                        FacesBean bean)
    throws IOException
  {
    AWTKeyStroke accelerator = getAccelerator(bean);
    // The style class is written whether or not an accelerator is set, so the accelerator cell
    // always carries its class.
    renderStyleClass(context, rc, "af|commandMenuItem::menu-item-accelerator");

    if (accelerator != null)
    {
      ResponseWriter rw = context.getResponseWriter();

      // Get the accelerator keyboard stroke in UI form and set it's marshalled
      // form on the client component.
      CharSequence text = KeyStrokeUtils.convertToUIString(accelerator, rc);
      // When the UI string is null, neither the text nor the client property is written, and no
      // empty cell is added either, so the cell holds only its style class.
      if (text != null)
      {
        // The client component gets the marshalled form of the key stroke, while the page shows
        // the human-readable form produced above.
        client.addProperty(_propertyKeys.acceleratorKey,
                           new JsonString(KeyStrokeUtils.convertToMarshalledString(accelerator)));
        rw.writeText(text, null);
      }
    }
    else
    {
      _renderEmptyCell(context, rc);
    }
  }

  @Override
  public void renderMenuItemIcon(FacesContext context,
                                 RenderingContext arc,
                                 UIComponent comp,
                                 ClientComponent client,
                                 FacesBean bean) throws IOException
  {
    renderStyleClass(context, arc, "af|commandMenuItem::menu-item-icon-style");
    String type = getType(bean);

    String className = null;
    String iconName = null;

    // If this is a radio or check typed item, the icons for those should get precedence over the
    // icon property
    if (_isRadioType(type))
    {
      className = "af|commandMenuItem::menu-item-radio-icon-style";
      iconName = "af|commandMenuItem::menu-item-radio-icon";
    }
    else if (_isCheckType(type))
    {
      className = "af|commandMenuItem::menu-item-check-icon-style";
      iconName = "af|commandMenuItem::menu-item-check-icon";
    }

    // className is set only for radio or check items. Otherwise the icon property is used, and
    // failing that an empty placeholder cell. For example, a "radio" item that also has an icon
    // shows the skin's radio icon and ignores its own icon.
    if (className != null)
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("div", comp);
      renderStyleClass(context, arc, className);
  
      // If the skin defines no such icon, the wrapping div is still written, only empty.
      Icon icon = arc.getIcon(iconName);
      if (icon != null)
        OutputUtils.renderIcon(context,arc,icon,"", null);
      rw.endElement("div");
    }
    else
    {
      String icon = getIcon(bean);
      if (icon != null)
      {
        String iconDelivery = getIconDelivery(arc, bean);
        // Alt text is built from the item's text and shortDesc, so a text-less item with only an
        // icon can still have alt text.
        String alt = MenuRendererUtils.getMenuItemIconImgAltText(getText(bean),
                                                                 getShortDesc(bean));
        RichOutputUtils.renderImage(context, arc, icon, null, null,
                                null, alt, comp, null, null,
                                iconDelivery);
      }
      else
      {
        // With no icon at all, a styled placeholder is written instead, keeping the icon column of
        // the menu aligned.
        _renderEmptyCell(context, arc);
      }
    }
  }

  @Override
  public String getBarItemContentClass()
  {
    return "af|commandMenuItem::bar-item-content";
  }

  @Override
  public void renderBarItemIcon(FacesContext context,
                                RenderingContext rc,
                                FacesBean bean) throws IOException
  {
    String type = getType(bean);

    String className = null;
    String iconName = null;

    // If this is a radio or check typed item, the icons for those should get precedence over the
    // icon property
    if (_isRadioType(type))
    {
      className = "af|commandMenuItem::bar-item-radio-icon-style";
      iconName = "af|commandMenuItem::bar-item-radio-icon";
    }
    else if (_isCheckType(type))
    {
      className = "af|commandMenuItem::bar-item-check-icon-style";
      iconName = "af|commandMenuItem::bar-item-check-icon";
    }

    if (className != null)
    {
      ResponseWriter rw = context.getResponseWriter();
      // Unlike the menu variant, this div is not tied to the component.
      rw.startElement("div", null);
      renderStyleClass(context, rc, className);

      Icon icon = rc.getIcon(iconName);
      if (icon != null)
        OutputUtils.renderIcon(context,rc,icon,"", null);
      rw.endElement("div");
    }
    else
    {
      String icon = getIcon(bean);

      // On the bar, an item with no type icon and no icon property writes nothing here, not even a
      // placeholder.
      if (icon != null)
      {
        String alt = MenuRendererUtils.getMenuItemIconImgAltText(getText(bean),
                                                                 getShortDesc(bean));
        String iconStyle = "af|commandMenuItem::bar-item-icon-style";

        // The bar icon style is passed to renderImage as a style-class array rather than written
        // through renderStyleClass.
        RichOutputUtils.renderImage(context, rc, icon, null, null,
                                null, alt, null, null, new String[] {iconStyle},
                                getIconDelivery(rc, bean));
      }
    }
  }

  @Override
  public void renderBarItemText(FacesContext context, RenderingContext rc,
                                UIComponent component, ClientComponent client,
                                FacesBean bean, char accessKey) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("a", component);

    // The anchor gets a fixed data-action value of "return false".
    rw.writeAttribute("data-action", "return false", null);

    renderStyleClass(context, rc, "af|commandMenuItem::bar-item-text");
    // tabindex -1 keeps the anchor out of the tab order.
    rw.writeAttribute("tabindex", "-1", null);

    // A displayed-disabled item gets no href, so its anchor is not a link target.
    if (!isMenuItemDisplayedDisabled(context, rc, component, bean))
      rw.writeAttribute("href", "#", null);

    String type = getType(bean);
    String menuItemText = getText(bean);
    String accessKeyStyle = "af|commandMenuItem::bar-item-access-key";

    // Antonym items write both texts, each in a span with its own style class; the selected span
    // stays empty when selectedText is null. The aria-label branch below is reached only for
    // non-antonym items with null text.
    if (_isAntonym(type))
    {
      // render for antonyms
      rw.startElement("span", null);
        renderStyleClass(context, rc,
                         "af|commandMenuItem::bar-item-antonym-text-default");
        MenuRendererUtils.renderBarItemAccessKeyText(context, menuItemText,
                                                     accessKey, accessKeyStyle);
      rw.endElement("span");
      rw.startElement("span", null);
        renderStyleClass(context, rc,
                         "af|commandMenuItem::bar-item-antonym-text-selected");
        String selectedText = getSelectedText(bean);
        if (selectedText != null)
        {
          MenuRendererUtils.renderBarItemAccessKeyText(context, selectedText,
                                                       accessKey, accessKeyStyle);
        }
      rw.endElement("span");
    }
    else if (menuItemText != null)
    {
      // render the text
      MenuRendererUtils.renderBarItemAccessKeyText(context, menuItemText,
                                                   accessKey, accessKeyStyle);
    }
    else
    {
      // only render an aria-label if no text was present
      rw.writeAttribute("aria-label", getShortDesc(bean), null);
    }

    rw.endElement("a");
  }

  @Override
  public void renderBarItemOpenIndicator(FacesContext context,
                                         RenderingContext rc)
  {
    // bar items render no open indicator
  }

  @Override
  public void renderBarItemAriaAttributes(FacesContext context,
                                          RenderingContext rc,
                                          UIComponent component,
                                          ClientComponent client,
                                          FacesBean bean) throws IOException
  {
    // The flag is true only when the IE/WebKit radio workaround has already written a label.
    boolean wroteAriaLabel = _renderCommonAriaAttributes(context, rc, component,
                                                         client, bean);

    if (!wroteAriaLabel)
    {
      // Render an aria-label unless the radio workaround already wrote one.
      String ariaLabel = getName(bean);
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-label", ariaLabel, null);
    }
  }

  @Override
  public void renderMenuItemAriaAttributes(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component,
                                           ClientComponent client,
                                           FacesBean bean) throws IOException
  {
    // Menu items discard the returned flag; unlike bar items, they get no aria-label fallback
    // here.
    _renderCommonAriaAttributes(context, rc, component, client, bean);
  }

  /**
   * Left empty, so this renderer writes none of the component's children.
   */
  @Override
  public void renderChildren(FacesContext context,
                             RenderingContext rc,
                             UIComponent component,
                             FacesBean bean)
  {
  }

  @Override
  public void renderMenuItemId(FacesContext context,
                               UIComponent component,
                               ClientComponent client) throws IOException
  {
    super.renderId(context, component, client);
  }

  @Override
  public void renderMenuItemRootAttributes(FacesContext context,
                               RenderingContext rc,
                               ClientComponent client,
                               UIComponent component,
                               FacesBean bean) throws IOException
  {
    // All standard root attributes are written first, then a data-action whose value depends on
    // whether the agent is an iPhone.
    super.renderAllRootAttributes(context, rc, client, bean);
    if (isIPhone(rc))
    {
      context.getResponseWriter().writeAttribute("data-action", "void(0)", null);
    }
    else
    {
      context.getResponseWriter().writeAttribute("data-action", "this.focus();return false", null);
    }
  }

  @Override
  public boolean isMenuItemDisplayedDisabled(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component,
                                           FacesBean bean)
  {
    // An item counts as disabled when its own disabled property is true or when it sits on a
    // disabled menu bar, so enabling the item alone does not enable it on such a bar.
    return getDisabled(bean) || MenuRendererUtils.isOnDisabledMenuBar(context);
  }

  @Override
  public boolean isMenuItemFocusable(FacesContext context,
                                     RenderingContext rc,
                                     UIComponent component,
                                     FacesBean bean)
  {
    // For example, an enabled item on an enabled bar with visible=false is not focusable, nor is a
    // visible item on a disabled bar.
    boolean displayedDisabled = isMenuItemDisplayedDisabled(context, rc, component, bean);
    return !displayedDisabled && getVisible(bean);
  }

  @Override
  public void renderMenuItemText(FacesContext context,
                                 RenderingContext rc,
                                 UIComponent component,
                                 ClientComponent client,
                                 FacesBean bean,
                                 char accessKey) throws IOException
  {
    renderStyleClass(context, rc, "af|commandMenuItem::menu-item-text");

    String accessKeyStyle = "af|commandMenuItem::menu-item-access-key";
    String type = getType(bean);
    String menuItemText = getText(bean);

    // The menu variant passes menuItemText on even when it is null, because it has no aria-label
    // branch.
    if (_isAntonym(type))
    {
      // for antonym styling, we want to have a span with the default text
      // and a span with the antonym text
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("span", null);
        renderStyleClass(context, rc,
                         "af|commandMenuItem::menu-item-antonym-text-default");
          MenuRendererUtils.renderMenuItemAccessKeyText(context, menuItemText,
                                                        accessKey, accessKeyStyle);
      rw.endElement("span");

      rw.startElement("span", null);
        renderStyleClass(context, rc,
                         "af|commandMenuItem::menu-item-antonym-text-selected");
          String selectedText = getSelectedText(bean);
          if (selectedText != null)
          {
            MenuRendererUtils.renderMenuItemAccessKeyText(context, selectedText,
                                                          accessKey, accessKeyStyle);
          }
      rw.endElement("span");
    }
    else
    {
      // render the text
      MenuRendererUtils.renderMenuItemAccessKeyText(context, menuItemText,
                                                    accessKey, accessKeyStyle);
    }
  }

  @Override
  public void renderMenuItemOpenIndicator(FacesContext context,
                                          RenderingContext rc,
                                          UIComponent component,
                                          FacesBean bean) throws IOException
  {
    // The open indicator cell for a command item is only a styled placeholder, kept so its row
    // lines up with items that do open sub-menus.
    renderStyleClass(context, rc, "af|commandMenuItem::menu-item-open-indicator");
    _renderEmptyCell(context, rc);
  }

  public String getName(FacesBean bean)
  {
    // Combines text, icon and shortDesc into one accessible name; the bar ARIA code uses it as the
    // aria-label.
    return MenuRendererUtils.getName(getText(bean), getIcon(bean), getShortDesc(bean));
  }

  @Override
  public void decodeInternal(FacesContext context,
                             UIComponent component,
                             String clientId)
  {
    // A null RenderingContext is passed here; this works because isMenuItemDisplayedDisabled never
    // reads it. Clicks on displayed-disabled items are dropped before any event is queued.
    if (isMenuItemDisplayedDisabled(context, null, component, getFacesBean(component)))
      return;

    RequestContext afContext = RequestContext.getCurrentInstance();
    // A return event from the dialog service takes precedence; the action event is checked only
    // when none exists.
    ReturnEvent returnEvent = afContext.getDialogService().getReturnEvent(component);

    if (returnEvent != null)
    {
      // If there is a return event from the command click, queue it.
      returnEvent.queue();
    }
    else
    {
      // If there wasn't a return event, this may be an action event
      ClientEvent event = getClientEvent(context, clientId, "action");
      // Any client "action" event for this client id results in a new ActionEvent on the
      // component; the event's own content is not inspected.
      if (event != null)
      {
        // There was an action event - queue it.
        new ActionEvent(component).queue();
      }
    }
  }

  // Find Type constants for CommandMenuItem
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    // Builds the key table once for the bean type and publishes it in the shared field that every
    // getter reads.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // disabled is registered both as an if-component property and, further down, as a secured
    // property marked BY_DEFAULT.
    metadata.addIfComponentProperty(pk.disabledKey);

    // These required properties line up with the values _addClientProperties sends to the client
    // component.
    metadata.addRequiredProperty(pk.acceleratorKey);
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.partialSubmitKey);
    metadata.addRequiredProperty(pk.selectedKey);
    metadata.addRequiredProperty(pk.selectedTextKey);
    metadata.addRequiredProperty(pk.typeKey);
    metadata.addRequiredProperty(pk.iconKey);
    metadata.addRequiredProperty(pk.iconDeliveryKey);

    // partialSubmit and immediate are secured without an explicit mode, unlike disabled.
    metadata.addSecureProperty(pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);
    metadata.addSecureProperty(pk.partialSubmitKey);
    metadata.addSecureProperty(pk.immediateKey);

    // Only the window size keys are registered as persisted.
    metadata.addPersistedProperty(pk.windowWidthKey);
    metadata.addPersistedProperty(pk.windowHeightKey);
  }

  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext      context,
    RenderingContext  rc,
    FacesBean         bean,
    UIComponent       component)
  {
    // selected is forced false when disabled, so the disabled state wins. For example,
    // disabled=true and selected=true in a menu gives the menu-item class plus p_AFDisabled.
    boolean disabled = this.isMenuItemDisplayedDisabled(context, rc, component, bean);
    boolean selected = !disabled && this.getSelected(bean);

    // Menu items and bar items draw from separate sets of style class lists.
    if(RichMenu.isInMenu(context))
    {
      if(disabled)
      {
        return _STYLE_MENU_ITEM_DISABLED;
      }
      else if(selected)
      {
        return _STYLE_MENU_ITEM_SELECTED;
      }
      else
      {
        return _STYLE_MENU_ITEM;
      }
    }
    else
    {
      if(disabled)
      {
        return _STYLE_BAR_ITEM_DISABLED;
      }
      else if(selected)
      {
        return _STYLE_BAR_ITEM_SELECTED;
      }
      else
      {
        return _STYLE_BAR_ITEM;
      }
    }
  }

  protected String getClientConstructor()
  {
    // The name of the client-side constructor this renderer asks for.
    return "AdfRichCommandMenuItem";
  }

  //
  // Push the target row currency attributes in the request map if they have been
  // found.
  //
  @Override
  protected void decodeUnknownKey(
       FacesContext context,
       UIComponent  component,
       FacesBean    bean,
       String       name,
       Object       value)
  {
    // The target-row-currency and target-component-id keys are stored in the request map under
    // their own names; every other unknown key goes to the superclass.
    if (MenuRendererUtils.getTargetRowCurrencyKey().equals(name) ||
        MenuRendererUtils.getTargetComponentIdKey().equals(name))
    {
      context.getExternalContext().getRequestMap().put(name, value);
    }
    else
    {
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }


  protected void encodeAll(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
    // The access key and the other client properties are added before the markup routine runs, so
    // the client component already holds them while the item is rendered.
    char accessKey = getAccessKey(bean);
    client.addProperty(_propertyKeys.accessKeyKey, accessKey);
    _addClientProperties(rc, client, bean);

    // The same renderer serves both placements; RichMenu.isInMenu decides whether the menu-item or
    // the menu-bar layout routine is used.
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
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean)
  {
    // Base skin selector; the pseudo-element selectors used throughout are built on it.
    return "af|commandMenuItem";
  }

  protected AWTKeyStroke getAccelerator(FacesBean bean)
  {
    // The accelerator property must hold an AWTKeyStroke, or this cast throws a
    // ClassCastException.
    return (AWTKeyStroke) bean.getProperty(_propertyKeys.acceleratorKey);
  }

  protected char getAccessKey(FacesBean bean)
  {
    if (_propertyKeys.accessKeyKey == null)
      return '\uffff';

    Object accessKey = bean.getProperty(_propertyKeys.accessKeyKey);
    return toChar(accessKey);
  }

  protected boolean getDisabled(FacesBean bean)
  {
    // An unset value falls back to the key's default. Boolean.TRUE.equals treats null and any
    // non-Boolean value as false; getImmediate, getPartialSubmit and getSelected follow the same
    // pattern.
    Object o = bean.getProperty(_propertyKeys.disabledKey);
    if (o == null)
      o = _propertyKeys.disabledKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  protected String getIcon(FacesBean bean)
  {
    // The raw icon property is turned into a resource URI using the current FacesContext, so this
    // needs an active faces request.
    return toResourceUri(FacesContext.getCurrentInstance(),
                         bean.getProperty(_propertyKeys.iconKey));
  }

  protected String getIconDelivery(RenderingContext rc, FacesBean bean)
  {
    // Delivery is resolved from the iconDelivery property together with this renderer's
    // icon-delivery style name.
    return IconDeliveryUtils.getIconDelivery(rc, bean, _propertyKeys.iconDeliveryKey,
                                  _ICON_DELIVERY_STYLE);
  }

  protected boolean getImmediate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.immediateKey);
    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  protected boolean getPartialSubmit(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.partialSubmitKey);
    if (o == null)
      o = _propertyKeys.partialSubmitKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  protected boolean getSelected(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.selectedKey);
    if (o == null)
      o = _propertyKeys.selectedKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  protected String getSelectedText(FacesBean bean)
  {
    // selectedText, text and type are converted with toString, so a missing value arrives as
    // whatever toString returns for null.
    return toString(bean.getProperty(_propertyKeys.selectedTextKey));
  }

  protected String getText(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  protected String getType(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.typeKey));
  }

  /**
   * Pairs each placement, a menu-bar item or a sub-menu item, with its set of nine skin selectors
   * for text, access key, radio, check and plain icons and the two antonym spans.
   */
  public enum MenuItemLocation
  {
    BAR_MENU_ITEM(
        "af|commandMenuItem::bar-item-text",
        "af|commandMenuItem::bar-item-access-key",
        "af|commandMenuItem::bar-item-radio-icon-style",
        "af|commandMenuItem::bar-item-radio-icon",
        "af|commandMenuItem::bar-item-check-icon-style",
        "af|commandMenuItem::bar-item-check-icon",
        "af|commandMenuItem::bar-item-icon-style",
        "af|commandMenuItem::bar-item-antonym-text-default",
        "af|commandMenuItem::bar-item-antonym-text-selected"
        ),
    SUB_MENU_ITEM(
        "af|commandMenuItem::menu-item-text",
        "af|commandMenuItem::menu-item-access-key",
        "af|commandMenuItem::menu-item-radio-icon-style",
        "af|commandMenuItem::menu-item-radio-icon",
        "af|commandMenuItem::menu-item-check-icon-style",
        "af|commandMenuItem::menu-item-check-icon",
        "af|commandMenuItem::menu-item-icon-style",
        "af|commandMenuItem::menu-item-antonym-text-default",
        "af|commandMenuItem::menu-item-antonym-text-selected"
    );

    String getTextClass()
    {
      return _textClass;
    }

    String getAccessKeyClass()
    {
      return _accessKeyClass;
    }

    String getRadioIconStyleClass()
    {
      return _radioIconStyleClass;
    }

    String getRadioIconClass()
    {
      return _radioIconClass;
    }

    String getCheckIconStyleClass()
    {
      return _checkIconStyleClass;
    }

    String getCheckIconClass()
    {
      return _checkIconClass;
    }

    String getIconStyleClass()
    {
      return _iconStyleClass;
    }

    String getAntonymTextDefaultClass()
    {
      return _antonymTextDefaultClass;
    }

    String getAntonymTextSelectedClass()
    {
      return _antonymTextSelectedClass;
    }

    /**
     * Arguments must follow the order of the constant lists above; the values are fixed per
     * constant and read through package-private getters.
     */
    private MenuItemLocation(String textClass,
                             String accessKeyClass,
                             String radioIconStyleClass,
                             String radioIconClass,
                             String checkIconStyleClass,
                             String checkIconClass,
                             String iconStyleClass,
                             String antonymTextDefaultClass,
                             String antonymTextSelectedClass)
    {
      _textClass = textClass;
      _accessKeyClass = accessKeyClass;
      _radioIconStyleClass = radioIconStyleClass;
      _radioIconClass = radioIconClass;
      _checkIconStyleClass = checkIconStyleClass;
      _checkIconClass = checkIconClass;
      _iconStyleClass = iconStyleClass;
      _antonymTextDefaultClass = antonymTextDefaultClass;
      _antonymTextSelectedClass = antonymTextSelectedClass;
    }

    private String _textClass;
    private String _accessKeyClass;
    private String _radioIconStyleClass;
    private String _radioIconClass;
    private String _checkIconStyleClass;
    private String _checkIconClass;
    private String _iconStyleClass;
    private String _antonymTextDefaultClass;
    private String _antonymTextSelectedClass;
  }

  protected Boolean getUseWindow(FacesBean bean)
  {
    // Unlike the other boolean getters, there is no fallback to a key default here: only an
    // explicit TRUE counts.
    Object o = bean.getProperty(_propertyKeys.useWindowKey);
    return Boolean.TRUE.equals(o);
  }

  protected String getWindowHeight(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.windowHeightKey);
    return toString(o);
  }

  protected String getWindowWidth(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.windowWidthKey);
    return toString(o);
  }

  // Returns true if type is check
  private boolean _isCheckType(String type)
  {
    // Calling equals on the constant keeps a null type safe and makes the match exact and
    // case-sensitive, so "Check" is not a check item.
    return _TYPE_CHECK_NAME.equals(type);
  }

  // Returns true if type is radio
  private boolean _isRadioType(String type)
  {
    return _TYPE_RADIO_NAME.equals(type);
  }

  // Returns true if type is antonym
  private boolean _isAntonym(String type)
  {
    return _TYPE_ANTONYM_NAME.equals(type);
  }


  // add any properties that need to be set on the client object.
  private void _addClientProperties(
    RenderingContext  rc,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    PropertyKeys pk = _propertyKeys;

    // disabled is sent as a plain boolean, so the client always gets a value for it.
    client.addProperty(pk.disabledKey, getDisabled(bean));

    String icon = getIcon(bean);
    // icon and iconDelivery are sent only when an icon URI exists.
    if (icon != null)
    {
      client.addProperty( pk.iconKey, icon);
      client.addProperty( pk.iconDeliveryKey, getIconDelivery(rc, bean));
    }

    // immediate and useWindow are added only when true, leaving them absent otherwise;
    // partialSubmit, selected, selectedText, type and the window sizes are always added, even when
    // null or false.
    if (getImmediate(bean))
      client.addProperty(pk.immediateKey, Boolean.TRUE);

    client.addProperty(pk.partialSubmitKey, getPartialSubmit(bean));
    client.addProperty(pk.selectedKey, getSelected(bean));
    client.addProperty(pk.selectedTextKey, getSelectedText(bean));
    client.addProperty(pk.typeKey, getType(bean));

    if (getUseWindow(bean))
    {
      client.addProperty(pk.useWindowKey, Boolean.TRUE);
    }

    client.addProperty(pk.windowWidthKey, getWindowWidth(bean));
    client.addProperty(pk.windowHeightKey, getWindowHeight(bean));
  }

  // renders an empty cell to make sure that the menu item will
  // align itself correctly.
  private void _renderEmptyCell (FacesContext context,
                                 RenderingContext arc) throws IOException
  {
    // An empty div carrying the empty-cell style class, used for the accelerator, icon and
    // open-indicator cells.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    renderStyleClass(context, arc, "af|commandMenuItem::menu-item-empty-cell");
    rw.endElement("div");
  }

  private boolean _renderCommonAriaAttributes(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    String type = getType(bean);
    boolean disabled = isMenuItemDisplayedDisabled(context, rc, component, bean);
    // Same rule as the root style classes: a disabled item is never reported as checked.
    boolean selected = !disabled && getSelected(bean);
    boolean wroteAriaLabel = false;

    // The agent name picks the radio workaround branch below.
    String browserName = rc.getAgent().getAgentName();

    // makes sure the component has a client id
    getClientId(context, component, client);

    // no warnings are logged in the unit test project stage
    boolean logWarning = context.getApplication().getProjectStage() !=
                                                     ProjectStage.UnitTest;

    // set the role and aria-checked attributes based on the type of the item
    if (_isCheckType(type))
    {
      // Check menu items in a group bar or in a menu
      WaiAriaRendererUtils.encodeCheckMenuItemAttributes(rw, selected);
    }
    else if (_isRadioType(type) &&
        // IE and Safari get a workaround for radio items
        (Agent.AGENT_IE.equals(browserName) ||
         Agent.AGENT_WEBKIT.equals(browserName)))
    {
      // Radio group bar items need to explicitly set the role on the items
      String text = getText(bean);
      // The workaround's accessible text falls back to shortDesc when text is null or empty. For
      // example, text "" with shortDesc "Bold" uses "Bold".
      String accessibleText = text != null && !text.isEmpty() ? text : getShortDesc(bean);
      String translatableString = "af_commandMenuItem.MSG_SCREEN_READER_RADIO_ITEM";
      // On IE and WebKit, radio items are given the menuitemcheckbox role through the workaround
      // helper, along with a translatable screen-reader message key.
      WaiAriaRendererUtils.encodeGroupBarRadioWorkaroundAttributes(context, rc,
                                                                   "menuitemcheckbox", selected,
                                                                   accessibleText,
                                                                   translatableString, logWarning);
      // Only this branch reports a written label; callers use the flag to avoid writing a second
      // aria-label.
      wroteAriaLabel = true;
    }
    else if (_isRadioType(type))
    {
      // Regular radio menu items need to add role and aria-checked
      rw.writeAttribute("role", "menuitemradio", null);
      rw.writeAttribute("aria-checked",
                        Boolean.toString(selected), null);
    }
    else
    {
      // All other types just need the menu item role added
      rw.writeAttribute("role", "menuitem", null);
    }

    // Don't bother including aria-disabled="false" if the menu item
    // isn't disabled.
    if (disabled)
    {
      // aria-disabled is written only for displayed-disabled items, and only as "true".
      rw.writeAttribute("aria-disabled", Boolean.TRUE.toString(), null);
    }

    return wroteAriaLabel;
  }


  /**
   * Written in findTypeConstants and read by every getter during encode and decode; volatile makes
   * the written reference visible to other threads.
   */
  private volatile PropertyKeys      _propertyKeys;

  /**
   * Type values compared against the bean's type property; any other value renders as a plain menu
   * item.
   */
  private static final String _TYPE_CHECK_NAME = "check";
  private static final String _TYPE_RADIO_NAME = "radio";
  private static final String _TYPE_ANTONYM_NAME = "antonym";

  /**
   * The style name given to IconDeliveryUtils when resolving how icons are delivered.
   */
  private static final String _ICON_DELIVERY_STYLE =
    "af|commandMenuItem-tr-icon-delivery";

  /**
   * Caches one PropertyKey for each property this renderer reads, looked up by name on the bean
   * type so no per-request lookups are needed.
   */
  private static class PropertyKeys
  {
    public final PropertyKey acceleratorKey;
    public final PropertyKey accessKeyKey;
    public final PropertyKey disabledKey;
    public final PropertyKey iconKey;
    public final PropertyKey iconDeliveryKey;
    public final PropertyKey immediateKey;
    public final PropertyKey partialSubmitKey;
    public final PropertyKey selectedKey;
    public final PropertyKey selectedTextKey;
    public final PropertyKey textKey;
    public final PropertyKey typeKey;
    public final PropertyKey useWindowKey;
    public final PropertyKey windowWidthKey;
    public final PropertyKey windowHeightKey;

    PropertyKeys(FacesBean.Type type)
    {
      // Keys are found by their exact property names on the given type.
      acceleratorKey = type.findKey("accelerator");
      accessKeyKey = type.findKey("accessKey");
      disabledKey = type.findKey("disabled");
      iconKey = type.findKey("icon");
      iconDeliveryKey = type.findKey("iconDelivery");
      immediateKey = type.findKey("immediate");
      partialSubmitKey = type.findKey("partialSubmit");
      selectedKey = type.findKey("selected");
      selectedTextKey = type.findKey("selectedText");
      textKey = type.findKey("text");
      typeKey = type.findKey("type");
      useWindowKey = type.findKey("useWindow");
      windowWidthKey = type.findKey("windowWidth");
      windowHeightKey = type.findKey("windowHeight");
    }
  }


  /**
   * Root style class lists are shared, immutable constants, returned as-is from
   * getRootStateStyleClasses, so callers must not try to change them.
   */
  private static final List<String> _STYLE_BAR_ITEM = Collections.singletonList("af|commandMenuItem::bar-item");
  private static final List<String> _STYLE_MENU_ITEM = Collections.singletonList("af|commandMenuItem::menu-item");

  /**
   * State variants add p_AFDisabled or p_AFSelected after the base class for bar and menu items.
   */
  private static final List<String> _STYLE_BAR_ITEM_DISABLED =
    Collections.unmodifiableList(Arrays.asList("af|commandMenuItem::bar-item",
                                                   "p_AFDisabled"));
  private static final List<String> _STYLE_MENU_ITEM_DISABLED =
    Collections.unmodifiableList(Arrays.asList("af|commandMenuItem::menu-item",
                                                   "p_AFDisabled"));

  private static final List<String> _STYLE_BAR_ITEM_SELECTED =
    Collections.unmodifiableList(Arrays.asList("af|commandMenuItem::bar-item",
                                                   "p_AFSelected"));
  private static final List<String> _STYLE_MENU_ITEM_SELECTED =
    Collections.unmodifiableList(Arrays.asList("af|commandMenuItem::menu-item",
                                                   "p_AFSelected"));

}
