/*
 * Renders a menu bar as a div with role menubar around a one-row layout table. The table's cells
 * are either the component's own children or, when a node stamp is set, one stamped navigation
 * item for each row of a navigation hierarchy. Container rows recurse into nested tables, one
 * depth level deeper. setupChildrenEncodingContext and tearDownChildrenEncodingContext must run as
 * a pair: they set and reset the menu root container, the menu depth and a request-scoped disabled
 * flag. findTypeConstants looks up the property keys once; the getters read them afterwards.
 * NavigationItem is a facet copy of the stamp whose client id follows the current row key, and
 * MenuBarNavigationItemRenderer draws each row.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.UIXMenuBar;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.TableUtils;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXNavigationHierarchy;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.ThreadLocalUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Uses td as the child wrapper element and draws group breaks as separator cells; the lifecycle
 * hooks below return false for decode, validate and update of children.
 */
public class MenuBarRenderer extends GroupedBarRenderer implements LifecycleRenderer
{
  /**
   * Renderer for oracle.adf.RichMenuBar.
   */
  public MenuBarRenderer()
  {
    // Uses the menu bar's bean type, so findTypeConstants resolves the disabled, flex, stretchId
    // and value keys from that type.
    this(RichMenuBar.TYPE);
  }

  /**
   * For subclass
   * @param type FacesBean type
   */
  public MenuBarRenderer(
    FacesBean.Type type
    )
  {
    super(type);
  }


  // Creates the navigation item stamp facet if it is missing
  public boolean decodeChildren(FacesContext context, UIComponent component)
  {

      // Any component that is not a RichMenuBar fails here with a ClassCastException.
      RichMenuBar menuBarComp = (RichMenuBar)component;

    // Get the node stamp
    UIComponent childStamp = menuBarComp.getNodeStamp();
    if (childStamp != null)
    {
      // The facet is created only once per component; later calls reuse it. It copies the stamp's
      // bean properties and is found again by encodeAll under the same facet name.
      if (menuBarComp.getFacet(_NAVIGATION_ITEM_STAMP) == null)
      {
        UIXMenuBar.MenuNavigationHierarchy collectionObject = menuBarComp.getCollectionObject();
        NavigationItem navItem = new NavigationItem(childStamp, collectionObject);
        Map<String, UIComponent> facets = menuBarComp.getFacets();
        facets.put(_NAVIGATION_ITEM_STAMP, navItem);
      }
    }
    // Returns false whether or not the facet was just created.
    return false;
  }

  /**
   * Do not validate any kid components before rendering.
   *
   **/
  public boolean validateChildren(FacesContext context, UIComponent component)
  {
    return false;
  }

  /**
   * Do not update any kid components before rendering.
   * @param context
   * @param component
   * @return false
   */
  public boolean updateChildren(FacesContext context, UIComponent component)
  {
    return false;
  }


  

  /**
   * Override {@inheritDoc}
   */
  @Override
  public void setupChildrenEncodingContext(FacesContext context,
    RenderingContext arc,
    UIComponent component)
  {
    // The superclass context is set up first, and tearDownChildrenEncodingContext undoes the steps
    // in reverse order.
    super.setupChildrenEncodingContext(context, arc, component);
    // the menus in the bar are bar menus, their items one level down
    RichMenu.setRootContainer(context, RichMenu.RootContainer.MENU_BAR);
    // Every increase here must be balanced by the decreaseMenuDepth call in
    // tearDownChildrenEncodingContext, or later menus in the request would render at the wrong
    // depth.
    RichMenu.increaseMenuDepth(context);
    // set whether we're disabled
    FacesBean bean = getFacesBean(component);
    if (getDisabled(bean))
    {
      ExternalContext external = context.getExternalContext();
      Map<String, Object> requestMap = external.getRequestMap();
      // The flag is request-scoped, so any renderer running in the same request can see it while
      // the bar's children encode.
      requestMap.put(_MENU_BAR_DISABLED_KEY, Boolean.TRUE);
    }
  }

  /**
   * Override {@inheritDoc}
   */
  @Override
  public void tearDownChildrenEncodingContext(FacesContext context,
    RenderingContext arc,
    UIComponent component)
  {
    FacesBean bean = getFacesBean(component);
    if (getDisabled(bean))
    {
      ExternalContext external = context.getExternalContext();
      Map<String, Object> requestMap = external.getRequestMap();
      // The flag is reset to FALSE rather than removed, and only when this bar is disabled; an
      // enabled bar leaves any existing value unchanged.
      requestMap.put(_MENU_BAR_DISABLED_KEY, Boolean.FALSE);
    }
    // Reverses setup in the opposite order, before the superclass teardown.
    RichMenu.decreaseMenuDepth(context);
    RichMenu.setRootContainer(context, RichMenu.RootContainer.NONE);
    super.tearDownChildrenEncodingContext(context,
                                          arc,
                                          component);
  }
  

  /**
   * Get "AdfRichMenuBar"
   * {@inheritDoc}
   * @return "AdfRichMenuBar"
   */
  @Override
  protected String getClientConstructor()
  {
    return "AdfRichMenuBar";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  protected ClientComponent.Type getClientComponentType(FacesContext context,
                                                   UIComponent component,
                                                   FacesBean bean)
  {
    // Skip the client component when navigation isn't supported
    if (!XhtmlRenderer.supportsNavigation(RenderingContext.getCurrentInstance()))
    {
      // encodeAll also writes nothing in this case, so no client component is created for markup
      // that does not exist.
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    
    return super.getClientComponentType(context, component, bean);
  }

  /**
   * Get "af|menuBar"
   * {@inheritDoc}
   */
  @Override
  protected String getDefaultStyleClass(FacesContext context, org.apache.myfaces.trinidad.context.RenderingContext rc, FacesBean bean)
  {
    return "af|menuBar";
  }

  /**
   * Override {@inheritDoc}
   * <p>
   * Hides the overflow when the overflow is rendered.
   */
  @Override
  protected String getPrependedInlineStyle(FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent clientComponent,
    FacesBean bean)
  {
    // Uses the same check as encodeAll, so the style is prepended exactly when the overflow
    // wrapper is rendered.
    if (RichRenderUtils.shouldRenderOverflow(context))
      return "overflow:hidden;";
    else
      return null;
  }

  /**
   * Override {@inheritDoc} to return "td".
   */
  @Override
  protected String getChildWrapperElement()
  {
    return "td";
  }
  
  /**
   * Find the type constants.
   */
  @Override
  @SuppressWarnings("unchecked")
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata clientComp)
  {
    super.findTypeConstants(type, clientComp);
    // Must run before getStretchId, getFlex or getDisabled, because those dereference
    // _propertyKeys.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type); 
    
    // Flex and stretchId are always added to the client component by encodeAll. Value and disabled
    // are registered as secure properties, with disabled secured by default.
    clientComp.addRequiredProperty(pk.flexKey);
    clientComp.addRequiredProperty(pk.stretchIdKey);
    clientComp.addSecureProperty(pk.valueKey);
    clientComp.addSecureProperty(pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);
  }

  /**
   * If the menu is disabled, return a disabled state style  
   */
  @SuppressWarnings("unchecked")
  protected List<String> getRootStateStyleClasses(FacesContext context,
                                                  RenderingContext arc,
                                                  FacesBean bean,
                                                  UIComponent component)
  {
    // If the menu is disabled mark all classes disabled
    if (getDisabled(bean))
    {
      // The shared constant list is returned as it is, so callers must not modify it.
      return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
    }
    return super.getRootStateStyleClasses(context, arc, bean, component);
  }

  /**
   * @return stretchId.  Returns null if the property is not set.
   */
  protected String getStretchId(FacesBean bean)
  {
    Object stretchId = bean.getProperty(_propertyKeys.stretchIdKey);
    // A null property stays null; any other value is converted with toString.
    return (stretchId == null) ? null : toString(stretchId);
  }

  /**
   * @return the flex, 0 if the property is not set
   */
  protected Integer getFlex(FacesBean bean)
  {
    Object flex = bean.getProperty(_propertyKeys.flexKey);
    // An unset flex becomes 0 and is boxed; any other value goes through toInt.
    return (flex == null) ? 0 : toInt (flex);
  }

  /**
   * @return disabled property.
   */
  protected boolean getDisabled(FacesBean bean)
  {
    // When the property is unset, the key's default is used. Only a Boolean TRUE counts as
    // disabled; for example, the string "true" is not equal to Boolean.TRUE and yields false.
    Object o = bean.getProperty(_propertyKeys.disabledKey);
    if (o == null)
    {
      o = _propertyKeys.disabledKey.getDefault();
    }
    return Boolean.TRUE.equals(o);
  }

  /**
   * Renders the MenuBar.
   * <p>
   * @param context the current FacesContext
   * @param arc the current RenderingContext
   * @param component the bar to render
   * @param clientComponent the representation of the client-side
   *     component
   * @param bean the FacesBean providing access to the component
   *     properties
   *
   **/
  @Override
  protected void encodeAll(
    FacesContext context,
    RenderingContext arc,
    UIComponent  component,
    ClientComponent  clientComponent,
    FacesBean bean
    ) throws IOException
  {

    // Returns before the div is opened, so neither markup nor the stretch id in the rendering
    // context is produced.
    if (!XhtmlRenderer.supportsNavigation(arc))
    {
      // Nothing is rendered without navigation support
      return;
    }

    String stretchId = getStretchId(bean);
    // The stretch id is stored in the rendering context properties under STRETCH_ID_KEY, where
    // code running later in this render can read it.
    arc.getProperties().put(STRETCH_ID_KEY, stretchId);

    PropertyKeys pk = _propertyKeys;
    clientComponent.addProperty(pk.flexKey, getFlex(bean));
    clientComponent.addProperty(pk.stretchIdKey, stretchId);

    // The cast fails for any component that is not a RichMenuBar.
    RichMenuBar menuBarComp =(RichMenuBar)component;

    // Get the node stamp
    UIComponent childStamp = menuBarComp.getNodeStamp();
    // Without a node stamp the children are rendered directly
    boolean stamping = childStamp != null;

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    
    renderId(context, component, clientComponent);
    renderShortDescAttribute(context, arc, clientComponent, bean);
    
    renderRootStyleAttributes(context, arc, component, clientComponent, bean);
    
    // aria-disabled is written only for a disabled bar, using the same getDisabled check as the
    // style classes.
    rw.writeAttribute("role", "menubar", null);
    if (getDisabled(bean))
    {
      rw.writeAttribute("aria-disabled", "true", null);
    }

    //
    // Add overflow if necessary.
    //
     String shortDesc = getShortDesc(bean);
     // An empty shortDesc counts as missing. For example, with shortDesc "Main" the aria-label is
     // "Main" and the TIP_OVERFLOW pattern is formatted with "Main" as its argument. Without it,
     // no aria-label is written and the generic overflow tip is used.
     String overflowTitle  = null;
     if ((shortDesc != null) && !"".equals(shortDesc))
     {
  rw.writeAttribute("aria-label", shortDesc, null);
  overflowTitle = arc.getTranslatedString("af_menuBar.TIP_OVERFLOW");
  overflowTitle = XhtmlUtils.getFormattedString(overflowTitle, new String[]
  { shortDesc });
     }
     else
     {
  overflowTitle = arc.getTranslatedString("af_menuBar.TIP_GENERIC_OVERFLOW");
     }

     RichRenderUtils.OverflowType type = RichRenderUtils.OverflowType.END_OVERFLOW;
     RichRenderUtils.OverflowAriaRoles roles = RichRenderUtils.OverflowAriaRoles.MENU_BAR;
     String clientId = getClientId(context, component);
     // Computed once and reused for both renderOverflowStart and renderOverflowEnd, so the
     // overflow wrapper is opened and closed together.
     boolean supportOverflow = RichRenderUtils.shouldRenderOverflow(context);
     if (supportOverflow)
     RichRenderUtils.renderOverflowStart(context, arc, component,
       this, clientId, _OVERFLOW_CLASSES, type,
       overflowTitle,
       roles, false, false);

    // Generate the HTML for table wrapper

    rw.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
    renderStyleClass(context, arc, "af|menuBar::items");
    rw.startElement("tbody", null);
    rw.startElement("tr", null);

    ((UIXComponent)component).setupChildrenEncodingContext(context, arc);
    // The finally block runs tearDownChildrenEncodingContext even on the early return or an
    // exception, which keeps the menu depth and the disabled flag balanced.
    try
    {
      if (stamping)
      {
        if (!(childStamp instanceof RichCommandNavigationItem))
        {
          // On this path no stamped item is rendered, encodeAll returns at once, and only the
          // finally block below still runs.
          _LOG.severe("ILLEGAL_COMPONENT_HIERARCHY");
          return;
        }

        UIXMenuBar.MenuNavigationHierarchy colObject = menuBarComp.getCollectionObject();
        // The visiting context is set up before any row is visited and torn down in the inner
        // finally block.
        colObject.setupVisitingContext(context);
        try
        {
          UIComponent navItem = menuBarComp.getFacet(_NAVIGATION_ITEM_STAMP);
          // The facet is created here when decodeChildren has not made it in this request, or when
          // another component sits under the facet name.
          if ((navItem == null) || !(navItem instanceof NavigationItem))
          {
            navItem = new NavigationItem(childStamp, colObject);
            Map<String, UIComponent> facets = menuBarComp.getFacets();
            facets.put(_NAVIGATION_ITEM_STAMP, navItem);
          }
          // Setting the row key to null positions the hierarchy at its root level; the caller's
          // row key is put back afterwards.
          Object oldRowKey = colObject.getRowKey();
          colObject.setRowKey(null);
          int dep = 0; // root level
          // Depth 0 marks the top-level items, which MenuBarNavigationItemRenderer draws as bar
          // cells rather than menu rows.
          _renderStampChildren(context, arc, (UIXCommand)navItem, colObject, dep);
          colObject.setRowKey(oldRowKey);
        }
        finally
        {
          colObject.tearDownVisitingContext(context);
        }
      }
      else
      {
        // render non-stamped children
        encodeAllChildren(context, arc, component);
      }
    }
    finally
    {
      ((UIXComponent)component).tearDownChildrenEncodingContext(context, arc);
    }
    rw.endElement("tr");
    rw.endElement("tbody");
    rw.endElement("table");
     if (supportOverflow)
     RichRenderUtils.renderOverflowEnd(context, arc, component,
       this, clientId, _OVERFLOW_CLASSES,  type,
       overflowTitle,
       roles, false, false);
    rw.endElement("div");
  }

  /**
   * Renders the generic item style classes of the bar.
   * <p>
   * @param context the current FacesContext
   * @param arc the current RenderingContext
   * @throws java.io.IOException if an error occurs
   **/
  @Override
  protected void renderItemStyles(FacesContext context,
    RenderingContext arc) throws IOException
  {
    // Each bar item gets the single class af|menuBar::item.
    renderStyleClasses(context, arc, _MENU_BAR_GENERIC_ITEM_CLASSES);
  }
  
  @Override
  protected void encodeGroupBreak(
    FacesContext context,
    RenderingContext arc
    ) throws IOException
  {

    ResponseWriter writer = context.getResponseWriter();

    // The break is rendered as a separator cell
    writer.startElement("td", null);
    renderStyleClass(context, arc, "af|menuBar::separator");
    writer.writeAttribute("role", "separator", null);
    // A non-breaking space gives the separator cell text content.
    writer.writeText("\u00A0", null);
    writer.endElement("td");
    
  }  

  /**
   * Override {@inheritDoc}
   */
  @Override
  protected boolean supportsItemStretching()
  {
    // Returns true unconditionally.
    return true; 
  }

  // Renders the node stamp for each row of the current level
  private void _renderStampChildren(FacesContext context, RenderingContext rc,
                                    UIXCommand childStamp, UIXCollection collObject, int depth) throws IOException
  {
    // Save the current row index
    UIXNavigationHierarchy colObj = (UIXNavigationHierarchy)collObject;
    NavigationItem child = (NavigationItem)childStamp;
    // The level's row index is saved and restored after the loop. This matters because encodeLink
    // calls back into this method while the parent level is positioned on its own row.
    int oldRow = colObj.getRowIndex();

    // get the first and last row index
    int first = colObj.getFirst();
    // The loop runs over rows first through last, inclusive, as computed by TableUtils.getLast
    // from the current first index.
    int last = TableUtils.getLast (colObj, first);

    // Go through all rows
    for (int i = first; i <= last; i++)
    {
      // Each setRowIndex call repositions the hierarchy, so the stamp's isRendered check and
      // NavigationItem.getClientId reflect that row.
      colObj.setRowIndex(i);
      // Render the stamp with MenuBarNavigationItemRenderer
      if (childStamp.isRendered())
      {
        // One NavigationItem is reused for all rows, but each rendered row gets a new renderer
        // that carries the current depth and collection.
        delegateRenderer(context, rc, child, new MenuBarNavigationItemRenderer(collObject, depth));
      }
    }
    colObj.setRowIndex(oldRow);
  }

  /**
   * Extend CommandNavigationItem and render the stamps
   */
  public static class NavigationItem extends RichCommandNavigationItem
  {

    /**
     * Creates a new object.
     */
    public NavigationItem()
    {
      super();
    }

    /**
     * Creates a new object from the node stamp.
     * @param child the node stamp
     * @param collObject the collection object
     */
    public NavigationItem(UIComponent child, UIXCollection collObject)
    {
      super();

      RichCommandNavigationItem cmdNav = (RichCommandNavigationItem)child;
      // The stamp's bean properties are added to this item's bean, so the facet renders with the
      // stamp's attributes.
      getFacesBean().addAll(cmdNav.getFacesBean());
      // The stamp's parent is taken to be the menu bar; any other parent type fails the cast.
      _menuBarComp = (RichMenuBar)child.getParent();
      _collectionObject = collObject;
    }

    @Override
    public String getClientId(FacesContext context)
    {
      // For example, with menu bar client id "mb1", row key "0" and item id "ni1", the result is
      // "mb1:0:ni1", so each row gets a distinct id.
      String cmdNavId = getId();
      String key = getCollectionObject().getClientRowKey();
      String menuBarId = getMenuBarComp().getClientId(context);
      // menuBarId:rowKey:itemId
      StringBuilder bld = _getSharedStringBuilder();
      bld.append(menuBarId).append(SEPARATOR).append(key).append(SEPARATOR).append(cmdNavId);      
      return bld.toString();
    }

    private RichMenuBar getMenuBarComp()
    {
      // When the no-arg constructor was used, the menu bar is resolved lazily from the parent and
      // then cached.
      if (_menuBarComp == null)
        _menuBarComp = (RichMenuBar)getParent();
      return _menuBarComp;
    }

    private UIXCollection getCollectionObject()
    {
      // When unset, the collection is taken from the menu bar and cached for later calls.
      if (_collectionObject == null)
        _collectionObject = getMenuBarComp().getCollectionObject();
        
      return _collectionObject;
    }

    private StringBuilder _getSharedStringBuilder()
    {
      StringBuilder sb = _STRING_BUILDER.get();
      if (sb == null)
      {
        sb = new StringBuilder();
        _STRING_BUILDER.set(sb);
      }
      
      sb.setLength(0);
      return sb;
    }

    private RichMenuBar _menuBarComp;
    private UIXCollection _collectionObject;
    public static final String SEPARATOR = ":";
  }

  /**
   * Renders one row of the stamped hierarchy. At depth 0 it draws a bar cell (td, div, table); at
   * greater depths it draws a tr inside the parent container's child table.
   */
  private class MenuBarNavigationItemRenderer extends CommandNavigationItemRenderer
  {
    public MenuBarNavigationItemRenderer(UIXCollection collObject, int depth)
    {
      super();
      _collObject = collObject;
      _depth = depth;
    }

    /**
     * Renders the id, the root attributes and, when enabled, the link
     * destination and target of an item.
     */
    private void _encodeRootDelegateAttributes(FacesContext context, RenderingContext arc, UIComponent component,
                                               ClientComponent clientComponent, FacesBean bean,
                                               CommandNavigationItemRenderer.NavItem navItem,
                                               boolean disabled) throws IOException
    {
      // The id and root attributes go on whichever element is open when this is called: the div at
      // depth 0, or the tr at deeper levels.
      renderId(context, component, clientComponent);
      renderAllRootAttributes(context, arc, clientComponent, bean);
      String destination = navItem.getDestination();
      String targetFrame = navItem.getTargetFrame();
      // A disabled item gets neither href nor target. If there is no destination, the crawler
      // destination is tried, and href is written only when that result is non-null.
      if (!disabled)
      {
        if (destination == null)
        {
          destination = RichRenderUtils.getDestinationForCrawler(context, arc, bean);
        }
        if (destination != null)
        {
          renderEncodedActionURI(context, "href", destination);
        }
        encodeTarget(context, arc, targetFrame);
      }
    }

    /**
     * @return if disabled
     */
    private boolean _isMenuItemDisplayedDisabled(FacesContext context, CommandNavigationItemRenderer.NavItem navItem)
    {

      // Used only for depth 0; deeper rows check navigability alone.
      return (!navItem.isNavigable()) ||
       // top menu items are also disabled on a disabled menuBar
       (MenuRendererUtils.isOnDisabledMenuBar(context));
    }

    @Override
    protected void encodeLink(
      FacesContext context,
      RenderingContext rc,
      UIComponent component,
      ClientComponent clientComponent,
      FacesBean bean,
      CommandNavigationItemRenderer.NavItem navItem
      ) throws IOException
    {
      // Top-level items are also disabled when they sit on a disabled bar, while deeper rows
      // depend only on their own navigability.
      ResponseWriter rw = context.getResponseWriter();
      UIXNavigationHierarchy colObj = (UIXNavigationHierarchy)_collObject;
      //render different style when disabled 
      
      boolean disabled = 
                        (_depth == 0?
                          _isMenuItemDisplayedDisabled(context, navItem) :
                          (!navItem.isNavigable()));
      // Only depth 0 opens the td, div, table and tbody wrapper; the matching close tags come at
      // the end of this method under the same condition.
      if (_depth == 0)
      {
        //<td><div><table><tr>
        rw.startElement("td", null);
        rw.startElement("div", null);
        if (!disabled)
        {
          // Enabled top-level items get tabindex -1, which lets script focus them while keeping
          // them out of the tab order; data-afr-fcs records the same enabled state as text.
          rw.writeAttribute("tabindex", "-1", null);
        }
        // Write how it is focusable...
        rw.writeAttribute("data-afr-fcs", Boolean.toString(!disabled), null);
        rw.writeAttribute("_afrDth",_depth,null);
        
        if (disabled)
        {
          renderStyleClasses(context, rc, _STYLE_MENU_BAR_MODEL_BAR_NAV_ITEM_DISABLED);
        }
        else
          renderStyleClass(context, rc, "af|menuBar::model-bar-nav-item");
          
        // At depth 0 the id and root attributes are written on the div, after its style class.
        _encodeRootDelegateAttributes(context, rc, component, clientComponent, bean, navItem,
              disabled);
        //start wrap
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);

        rw.startElement("tbody", null);
      }
      // The tr is tied to the component. At deeper levels the id and root attributes are written
      // on it below.
      rw.startElement("tr", component);

      if (_depth > 0)
      {
        if (!disabled)
        {
          // Unlike top-level cells, enabled inner rows use tabindex 0, which places them in the
          // tab order.
          rw.writeAttribute("tabindex", "0", null);
        }
         rw.writeAttribute("_afrDth",_depth,null);
        //For disabled one
        if (disabled)
        {
          renderStyleClasses(context, rc, _STYLE_MENU_BAR_MODEL_INNER_NAV_ITEM_DISABLED);
        }
        else
          renderStyleClass(context, rc, "af|menuBar::model-inner-nav-item");
        // render everything else now
        _encodeRootDelegateAttributes(context, rc, component, clientComponent, bean, navItem, 
                                        disabled);
      }
      

      // Checked for the current row, which decides whether a nested child table is rendered.
      boolean isContainer = colObj.isContainer();        

      String iconUri = getIcon(bean);
      // The icon URI is also sent to the client as a property, even when it is null.
      clientComponent.addProperty(_iconKey, iconUri);

      _renderItemTextAndIcon(context, rc, component, bean, navItem, disabled);
      
      // A container row gets a third cell holding the open icon and a nested table that contains
      // its child rows.
      if (isContainer)
      {
        // cell holding the open indicator and the sub menu
        rw.startElement("td", null);
        rw.writeAttribute("_afrClNm","popupContainer",null);
        if (_depth > 0)
        {
          renderStyleClass(context, rc, "af|menu::submenu-open-indicator");
        }
        
        rw.startElement("div",null);
        //<td><div></div></td>
        Icon icon;
        if (_depth > 0)
        {
          renderStyleClass(context, rc, "af|menu::submenu-open-icon-style");
          icon = rc.getIcon("af|menu::submenu-open-icon");
        }
        else
        {
          renderStyleClass(context, rc, "af|menu::bar-item-open-icon-style");
          String subMenuIconName = "af|menu::bar-item-open-icon";

          icon = rc.getIcon(subMenuIconName);
        }

        if (icon != null)
          OutputUtils.renderIcon(context, rc, icon, "", null);
        rw.endElement("div");


        //<table><tbody>...</tbody></table> holding the sub menu items
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);
        renderStyleClass(context, rc, "af|menu::child-container");
        // The client id includes the row key, so every container's child table gets a distinct id
        // ending in the "menu" sub id.
        String subId = createSubId(component.getClientId(context), "menu");
        rw.writeAttribute("id", subId, null);
        rw.startElement("tbody", null);

        // enterContainer moves into the current row's children. The recursive call renders them at
        // depth plus one, and exitContainer must follow before the caller's loop moves to the next
        // row.
        colObj.enterContainer();
        _renderStampChildren(context, rc, (UIXCommand)component, colObj, _depth+1);
        colObj.exitContainer();

        rw.endElement("tbody");
        rw.endElement("table");
        rw.endElement("td");
      }
      else
      {
        // A leaf row below the top level gets an empty indicator cell, so it has the same three
        // cells (icon, text, indicator) as a container row.
        if (_depth > 0)
        {
          rw.startElement("td", null);
          // empty open indicator cell, same as commandMenuItem
          renderStyleClass(context, rc, "af|commandMenuItem::menu-item-open-indicator");
          rw.startElement("div",null);
          RichRenderer.renderStyleClass(context, rc,"af|commandMenuItem::menu-item-empty-cell");
          rw.endElement("div");
          rw.endElement("td");
        }
      }
      rw.endElement("tr");
      // Closes the depth 0 wrapper in the reverse order of opening.
      if (_depth == 0)
      {
        rw.endElement("tbody");
        rw.endElement("table");
        rw.endElement("div");
        rw.endElement("td");
      }
    }
    
    /**
     * Render item text and Icon.
     */
    private void _renderItemTextAndIcon(FacesContext context, RenderingContext arc, UIComponent component, FacesBean bean,
                                   CommandNavigationItemRenderer.NavItem navItem,
                                   boolean disabled) throws IOException
    {
      String iconUri = getIcon(bean);
      _renderItemIcon(context, arc, bean, iconUri);
      _renderItemText(context, arc, component,navItem, disabled);
    }
    
    private void _renderItemIcon(FacesContext context, RenderingContext arc, FacesBean bean, String iconUri) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("td", null);
      // The td is always written so the icon column stays in place; the img appears only for a
      // non-empty icon URI.
      if ((iconUri != null) && !"".equals(iconUri))
      {
        //render the img as a separate item
        rw.startElement("img", null);
        renderStyleClass(context, arc, "af|menu::bar-item-icon-style");
        
        String shortDesc = getShortDesc(bean);
        String text = getText(bean);
        boolean shortDescSpecified = ((shortDesc != null) &&
                                      (shortDesc.length() > 0));
        
        boolean textSpecified = ((text != null) &&
                                 (text.length() > 0));
        String altText = null;
        // Sets the alt text. For example, shortDesc "Home" gives alt "Home". Text without
        // shortDesc gives an empty alt. With neither, null is passed on.
        if (shortDescSpecified)
        {
          altText = shortDesc;
        }
        else if (textSpecified)
        {
          // When text is specified, alt/title are suppressed
          // unless shortDesc was specified as well
          altText = "";
        }
        
        OutputUtils.renderAltAndTooltipForImage(context, arc, altText);
        renderEncodedResourceURI(context, "src", iconUri);
        
        rw.endElement("img");
      }
        
      rw.endElement("td");
    }
    
    private void _renderItemText(FacesContext context, RenderingContext arc, UIComponent component, 
                                   CommandNavigationItemRenderer.NavItem navItem, boolean disabled) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("td", null);//Wrap the text with 1 td next to image.
      
      rw.startElement("a",component);
      RichRenderer.renderStyleClass(context, arc,"af|menuBar::model-nav-item-text");
      //not in the tab order
      rw.writeAttribute("tabindex", "-1", null);
      if(!disabled)
        rw.writeAttribute("href", "#", null);
      rw.writeAttribute("data-action", "return false;", null);
      if (disabled)
      {
        // A disabled item writes its text plainly, with no access key handling.
        rw.writeText(navItem.getText(), null);
      }
      else
      {
        // Render the access key only if access keys are supported
        char charUndefined = '\uffff';
        char accessKey = charUndefined;
  
        if(RichRenderer.supportsAccessKeys(arc))
        {
          accessKey =navItem.getAccessKey();
          if( accessKey != charUndefined && accessKey != 0 )
          {
            rw.writeAttribute("accesskey", navItem.getAccessKey(),null);
          }
          else
          {
            accessKey = charUndefined;
          }
        }
        else  
          accessKey = charUndefined;
    
        AccessKeyUtils.renderAccessKeyText(context, 
                                         navItem.getText(),
                                         accessKey,   
                                         getAccessKeyStyleClass());
      }      
      rw.endElement("a");
      rw.endElement("td");
    }

    @Override
    protected String getDefaultStyleClass(FacesContext facesContext, RenderingContext renderingContext, FacesBean facesBean)
    {
      // Returns null, so this row renderer supplies no default style class; encodeLink writes the
      // row's classes itself.
      return null;
    }

    private UIXCollection _collObject;
    private int _depth;
    /**
     * The key comes from the navigation item type, not from the menu bar's type.
     */
    private PropertyKey _iconKey = RichCommandNavigationItem.ICON_KEY;
  }
  
  /**
   * Holds the keys found by name on the menu bar's bean type; getStretchId, getFlex and
   * getDisabled read them, and findTypeConstants also registers value.
   */
  private static class PropertyKeys
  {
    /**
     * Looks up the property keys of the type.
     * @param type
     */
    PropertyKeys(FacesBean.Type type)
    {
      this.disabledKey = type.findKey("disabled");
      this.flexKey = type.findKey("flex");
      this.stretchIdKey = type.findKey("stretchId");
      this.valueKey = type.findKey("value");
    }

    public final PropertyKey disabledKey;
    public final PropertyKey flexKey;
    public final PropertyKey stretchIdKey;
    public final PropertyKey valueKey;
  }

  /**
   * A single-element list passed to renderStyleClasses for every bar item.
   */
  @SuppressWarnings("unchecked")
  private static final List<String> _MENU_BAR_GENERIC_ITEM_CLASSES = 
    Collections.singletonList("af|menuBar::item");

  // Overflow classes used for overflowing menuBar.
  @SuppressWarnings("unchecked")
  private static final List<String> _OVERFLOW_CLASSES = 
    Collections.unmodifiableList(new ArrayList<String>(10)
      {{
        add(0, "af|menuBar::body");
        add(1, "af|menuBar::content");
        add(2, null);
        add(3, null);
        add(4, "af|menuBar::overflow-indicator");
        add(5, "af|menuBar::overflow-container");
        add(6, "af|menuBar::overflow-spacer");
        add(7, null);
        add(8, "af|menuBar::overflow-icon");
      }
    });  

  // Name of the menu model cell attribute
  public final static String AFR_MENU_MODEL_CELL_NAME       = "_afrClNm";

  public static final String MENU_CONTAINER_TYPE_KEY = 
    "oracle.adfinternal.MenuContainterType";

  
  /**
   * The facet name shared by decodeChildren and encodeAll to find the NavigationItem.
   */
  private static final String _NAVIGATION_ITEM_STAMP = "navigationItemStamp";
  /**
   * Holds the request-scoped per-thread builder that NavigationItem.getClientId reuses.
   */
  private static final ThreadLocal<StringBuilder> _STRING_BUILDER = 
    ThreadLocalUtils.newRequestThreadLocal();
  /**
   * Disabled top-level cells get their normal class plus p_AFDisabled; the inner-row list below
   * does the same for deeper rows.
   */
  private static final List<String> _STYLE_MENU_BAR_MODEL_BAR_NAV_ITEM_DISABLED = 
    Collections.unmodifiableList(Arrays.asList(new String[]
  { "af|menuBar::model-bar-nav-item", "p_AFDisabled" }));   

  private static final List<String> _STYLE_MENU_BAR_MODEL_INNER_NAV_ITEM_DISABLED = 
    Collections.unmodifiableList(Arrays.asList(new String[]
  { "af|menuBar::model-inner-nav-item", "p_AFDisabled" }));   

  /**
   * Written by findTypeConstants and read by the getters; volatile makes a write on one thread
   * visible to later reads on other threads.
   */
  private volatile PropertyKeys _propertyKeys;
  /**
   * The request map key under which setup and teardown record whether the bar is disabled.
   */
  private static final String _MENU_BAR_DISABLED_KEY =
      "oracle.adfinternal.MenuBarDisabled";
  /**
   * Logs the illegal hierarchy case in encodeAll when the stamp is not a command navigation item.
   */
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(MenuBarRenderer.class);
}
