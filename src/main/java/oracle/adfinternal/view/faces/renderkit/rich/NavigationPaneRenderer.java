/*
 * Renders a navigation pane in one of five layouts chosen by its hint: tabs, bar, buttons, list or
 * a choice dropdown. encodeAll reads the bean, builds a NavigationPane model from the component's
 * children or by stamping the nodeStamp facet over its menu model rows, and _renderContent then
 * dispatches on the hint. Each item is drawn by a per-hint delegate renderer. The pane passes that
 * item's NavItemData or TabItemData to the delegate through the request map, and puts the previous
 * value back afterwards. Hint-specific skin key maps are installed around item rendering, and a
 * stamped pane's row key is saved and restored around content rendering.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichNavigationPane;
import oracle.adf.view.rich.component.rich.output.RichSeparator;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXNavigationLevel;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlRenderer;

/**
 * One instance holds a single PropertyKeys object, built by findTypeConstants, which supplies both
 * the bean property keys and the five delegate item renderers used during encoding.
 */
public class NavigationPaneRenderer extends RichRenderer
{
  /**
   * Binds the renderer to the navigation pane bean type, so findTypeConstants resolves keys such
   * as hint, itemRemoval and value against that type.
   */
  public NavigationPaneRenderer()
  {
    this(RichNavigationPane.TYPE);
  }

  public NavigationPaneRenderer(FacesBean.Type type)
  {
    super(type);
  }
  
  /**
   * When any child or facet of the pane is a partial target, the whole pane is encoded immediately
   * and the visit returns REJECT so the visit does not descend and encode those children a second
   * time. Items are rendered from data the pane builds for them, so they are redrawn through the
   * pane. Otherwise the inherited partial visit handling applies unchanged.
   */
  @Override
  public VisitResult partialEncodeVisit(VisitContext visitContext,
                                        PartialPageContext partialContext,
                                        UIComponent component, 
                                        VisitCallback callback) 
  {
    FacesContext fc = visitContext.getFacesContext(); 

    if (RichRenderUtils.isChildOrFacetAPartialTarget(fc, partialContext, component.getChildren()))
    {
      // We have a PPR request for this component's body: encode immediately
      // and reject so we don't double encode any children
      try
      {
        component.encodeAll(fc);
      }
      catch (IOException e)
      {
        // The visit callback signature cannot throw checked exceptions, so a write failure is
        // rethrown unchecked and aborts the partial encode.
        throw new RuntimeException(e);
      }       
      return VisitResult.REJECT;        
    }
      
    return super.partialEncodeVisit(visitContext, partialContext, 
                                    component, callback);    
  }
  
  /**
   * Name of the client-side constructor used when a client component is created for this pane.
   */
  protected String getClientConstructor()
  {
    return "AdfRichNavigationPane";
  }

  /**
   * By default no client component is created unless a required attribute is set;
   * getClientComponentType raises this for some hints.
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS;
  }

  /**
   * Decides whether a client component is created. Without navigation support it is never created.
   * Otherwise the inherited decision is upgraded from SKIP_UNLESS_REQUIRED_ATTRS to
   * CREATE_WITH_REQUIRED_ATTRS for the choice, tabs and bar hints, which need client behaviour.
   * For example, hint "bar" with an inherited SKIP_UNLESS_REQUIRED_ATTRS yields
   * CREATE_WITH_REQUIRED_ATTRS, while hint "list" keeps SKIP_UNLESS_REQUIRED_ATTRS. Any other
   * inherited type is returned as is.
   */
  protected ClientComponent.Type getClientComponentType(
    FacesContext       context,
    UIComponent        component,
    FacesBean          bean)
  {
    if(!XhtmlRenderer.supportsNavigation(RenderingContext.getCurrentInstance()))
    {
        return ClientComponent.Type.SKIP_ALWAYS;
    }
    else
    {
        ClientComponent.Type parentType = super.getClientComponentType(context,
                                                                       component,
                                                                       bean);
        // getHint has already normalized the value, so an unset or unknown hint arrives here as
        // "tabs" and also gets a client component.
        String renderingHint = getHint(bean);
        HintType hintType = HintType.getHintType(renderingHint);
        if (parentType == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS &&
            (hintType.isChoice() ||
            hintType.isTabs() ||
            hintType.isBar()))
        {
          return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
        }
        else
        {
          return parentType;
        }
    }
  }

  /**
   * Builds the PropertyKeys holder, which also creates the delegate item renderers, and stores it
   * in _propertyKeys. Every getter and encode method reads that field, so this must run before any
   * encoding. The metadata calls expose the listed attributes to the client. itemRemoval is always
   * sent because it is required. disabled and level are registered as secured properties.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata     metadata)
  {
    super.findTypeConstants(type, metadata);
    
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    
    metadata.addIfComponentProperty(pk.disabledKey);
    metadata.addIfComponentProperty(pk.hintKey);
    metadata.addIfComponentProperty(pk.minTabSize);
    metadata.addIfComponentProperty(pk.maxTabSize);
    metadata.addIfComponentProperty(pk.truncationStyle);
    // Required, so itemRemoval reaches the client even when it equals its default; encodeAll adds
    // it for the tabs hint only.
    metadata.addRequiredProperty(pk.itemRemovalKey);
    metadata.addSecureProperty(pk.disabledKey,
                               ClientMetadata.Secured.BY_DEFAULT);
    metadata.addSecureProperty(pk.levelKey);
  }
  
 
  /**
   * Base skin selector for the pane root; getRootStateStyleClasses adds the hint-specific root
   * class on top of it.
   */
  protected String getDefaultStyleClass(
    FacesContext       context,
    RenderingContext   arc,
    FacesBean          bean)
  {
    return "af|navigationPane";
  }
  
  /**
   * Adds one hint-specific root style class, such as af|navigationPane-tabs for the tabs hint, by
   * switching on the normalized hint. The default branch logs a warning and falls back to the
   * inherited state classes.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext      context,
    RenderingContext  rc,
    FacesBean         bean,
    UIComponent       component)
  {
    String renderingHint = getHint(bean);
    HintType hintType = HintType.getHintType(renderingHint);
    switch(hintType)
    {
      case BAR:
        return _ROOT_BAR_CLASSES;
      case BUTTONS:
        return _ROOT_BUTTONS_CLASSES;
      case CHOICE:       
        return _ROOT_CHOICE_CLASSES;
      case LIST:
        return _ROOT_LIST_CLASSES;
      case TABS:
        return _ROOT_TABS_CLASSES;
      default:
        _LOG.warning("Warning: Unexpected navigationPane hint:", hintType);
        return super.getRootStateStyleClasses(context, rc, bean, component);
        
     }
  }

  /**
   * After the inherited setup, reads the skin's feature map. Only the exact value "simple" for
   * BORDER_STYLE sets the request attribute BORDER_STYLE_SIMPLE to TRUE. A missing feature map, a
   * missing feature or any other value leaves the request map untouched. The attribute is not
   * removed here, so it remains visible to later rendering in the same request.
   */
  @Override
  public void setupEncodingContext(
    FacesContext  context,
    RenderingContext  rc,
    UIXComponent  component)
  {
    super.setupEncodingContext(context, rc, component);

    Map<String,String> features = rc.getSkin().getSkinFeatures();

    if (features != null)
    {
        String featureValue = features.get("BORDER_STYLE");
        if (featureValue != null)
        {
            if (featureValue.equals("simple"))
            {
                Map requestMap = context.getExternalContext().getRequestMap();
                requestMap.put("BORDER_STYLE_SIMPLE", Boolean.TRUE);
            }
        }
    }
  }
  
  /**
   * Encodes the pane root. It returns without output when navigation is unsupported or when no
   * partial target lies in this subtree. Next it publishes the skin layout type as a client skin
   * property and builds the NavigationPane model from bean values. It then adds the client
   * properties each hint needs and writes the wrapper element with its id and root attributes.
   * _renderContent fills the wrapper, and the wrapper is closed afterwards. The element name comes
   * from _getWrapperElement.
   */
  protected void encodeAll(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    ClientComponent client,
    FacesBean          bean) throws IOException
  {
    // Only render if navigation widgets are supported
    if(!XhtmlRenderer.supportsNavigation(rc))
      return;

    // Don't render if we're not a target of PPR
    String clientId = getClientId(context, component, client);
    if(!RichRenderUtils.containsPprTargets(rc, component, clientId))
      return;

    // place client skin property for use on server side in initializing client metadata
    RichAdfRenderingContext rarc = (RichAdfRenderingContext) rc;
    Object layoutTypeProperty = rc.getSkin().getProperty("af|navigationPane-tr-layout-type");
    rarc.addClientSkinProperty("af|navigationPane-tr-layout-type", layoutTypeProperty);

    // The compressed layout type is derived from the same skin property. In the bar hint, a value
    // of NOT_SUPPORTED drops the overflow wrappers.
    TabRendererUtils.CompressedLayout compressedLayout =
      TabRendererUtils.getCompressedLayoutType(rc, layoutTypeProperty);
    String renderingHint = getHint(bean);
    HintType hintType = HintType.getHintType(renderingHint);
    
    boolean disabled = getDisabled(bean);
    String title = getTitle(bean);
    String level = getLevel(bean);
    String shortDesc = getShortDesc(bean);
    String itemRemoval = getItemRemoval(bean);
    
    RichNavigationPane navPaneComp = (RichNavigationPane)component;

    // Looks up the single nodeStamp facet that serves as the template for each row of the menu
    // model.
    UIComponent childStamp = RichRenderUtils.getSingleFacet(component,
                                                            "nodeStamp",
                                                            null,
                                                            false);

    
    // Stamping needs both a nodeStamp facet and a non-null value. With a facet but a null value,
    // the component's direct children are rendered instead.
    boolean stamping = childStamp != null && (getValue(bean) != null);
    NavigationPane navPane = new NavigationPane(hintType,
                                                title,
                                                level,
                                                disabled,
                                                stamping,
                                                shortDesc,
                                                itemRemoval);

    // The volatile field is read once into a local so every key below comes from the same
    // PropertyKeys instance.
    PropertyKeys pk = _propertyKeys;
    client.addProperty(pk.hintKey, renderingHint);
    client.addProperty(pk.disabledKey, disabled);
    
    // title is sent only for choice. itemRemoval and the tab sizing and truncation values are sent
    // only for tabs. level is sent only when items come from the stamped model.
    if (hintType.isChoice())
    {
      client.addProperty(pk.titleKey, title);
    }
    if (hintType.isTabs())
    {
      client.addProperty(pk.itemRemovalKey, itemRemoval);
      String minTabSize = getMinTabSize(bean);
      client.addProperty(pk.minTabSize, minTabSize);
      String maxTabSize = getMaxTabSize(bean);
      client.addProperty(pk.maxTabSize, maxTabSize);
      String truncationStyle = getTruncationStyle(bean);
      client.addProperty(pk.truncationStyle, truncationStyle);
    }
    if (stamping)
    {
      client.addProperty(pk.levelKey, level);
    }
    
    // Bar and buttons use a span and the other hints use a div. The element stays open while
    // _renderContent runs, so attributes written there before any child element still land on this
    // wrapper.
    String wrapperElement = _getWrapperElement(hintType);
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement(wrapperElement, component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    
    // Only the list hint marks its wrapper with role="list"; its items are marked as list items by
    // ListItemRenderer.
    if (hintType.isList())
    {
        writer.writeAttribute("role", "list", null);
    }
    
    _renderContent(context, 
                   rc, 
                   navPaneComp, 
                   client, 
                   navPane, 
                   writer, 
                   childStamp, 
                   compressedLayout);
    writer.endElement(wrapperElement);
  }
  
  /**
   * Returns the bean's minTabSize, or the key's declared default when the bean holds none,
   * converted with the inherited toString helper.
   */
  protected String getMinTabSize (FacesBean bean)
  {
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.minTabSize);
    if (null == o)
    {
      o = pk.minTabSize.getDefault();
    }
   return toString(o);
  }
  
  /**
   * Same fallback as getMinTabSize, applied to maxTabSize.
   */
  protected String getMaxTabSize (FacesBean bean)
  {
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.maxTabSize);
    if (null == o)
    {
      o = pk.maxTabSize.getDefault();
    }
   return toString(o);
  } 
 
  /**
   * Same fallback as getMinTabSize, applied to truncationStyle; sent to the client for the tabs
   * hint only.
   */
  protected String getTruncationStyle (FacesBean bean)
  {
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.truncationStyle);
    if (null == o)
    {
      o = pk.truncationStyle.getDefault();
    }
   return toString(o);
  }
 
  
  /**
   * Raw bean value, used only to decide whether stamping applies; no default is applied.
   */
  protected Object getValue (FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.valueKey);
  }
  
  /**
   * Falls back to the key's default when unset. Only a Boolean TRUE counts as disabled, so a
   * String such as "true" stored in the bean yields false.
   */
  protected boolean getDisabled(FacesBean bean)
  {
    PropertyKeys pk = _propertyKeys;
    Object obj = bean.getProperty(pk.disabledKey);
    if (obj == null)
    {
      obj = pk.disabledKey.getDefault();
    }
    return Boolean.TRUE.equals(obj);
  }
  
  /**
   * Normalizes the stored hint through HintType, so callers only ever see one of the five known
   * strings. For example, null or "menu" becomes "tabs", and "bar" stays "bar".
   */
  protected String getHint (FacesBean bean)
  {
    String renderingHint = toString(bean.getProperty(_propertyKeys.hintKey));
    HintType hintType = HintType.getHintType(renderingHint);
    return hintType.getHintString();
  }
  
  /**
   * No default is applied; a null title makes _renderChoiceLabel skip the label cell.
   */
  protected String getTitle (FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.titleKey));
  }
  
  /**
   * Falls back to the key's default when unset. For the tabs hint the result goes to _getRemoval,
   * which accepts only "all", "allExceptLast" or "none" and throws AssertionError for anything
   * else.
   */
  protected String getItemRemoval (FacesBean bean)
  {
   PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.itemRemovalKey);
    if (null == o)
    {
      o = pk.itemRemovalKey.getDefault();
    }
   return toString(o);
  }
  
  /**
   * Raw level value, sent to the client only when stamping.
   */
  protected String getLevel (FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.levelKey));
  }
  
  /**
   * Fills the NavigationPane model and renders it according to its hint. Stamping moves the
   * component's row key, so the key in effect on entry is captured first and restored in the
   * finally block, even when rendering fails or returns early. Without that restore, later
   * rendering of this component would run against whatever row was positioned last.
   */
  private void _renderContent(
    FacesContext         context,
    RenderingContext    rc,
    RichNavigationPane   component,
    ClientComponent client,
    NavigationPane       navPane,
    ResponseWriter            rw,
    UIComponent               childStamp,    
    TabRendererUtils.CompressedLayout compressedLayout) throws IOException
  {
    // Save the component's RowKey.    
    Object currentRowKey = component.getRowKey();
    boolean stamping = navPane.isStamping();
    
    try
    {
      // Process the command navigation items either from their iterated
      // data ("nodeStamp"), or directly as component children.
      if (stamping)
      {
        // A nodeStamp facet that is not a command navigation item produces a severe log and no
        // content. The wrapper element written by encodeAll stays empty but valid.
        if (!(childStamp instanceof RichCommandNavigationItem))
        {
            // Log an error and render nothing instead of throwing.
            _LOG.severe("ILLEGAL_COMPONENT_HIERARCHY");            
            return;
        }

        // Positions the model at the collection for this pane's level; false means this level has
        // no rows to show, so nothing is rendered.
        boolean hasItemsToRender = _establishMenuModelLevel(component);
        
        if (hasItemsToRender == false)
          return;
        
        _createStampChildren(component, navPane, (RichCommandNavigationItem)childStamp);
      }
      else
      {
        // Direct children become items in document order. Separators are kept only for the choice
        // hint. Any other non-item child is logged and skipped, and items whose rendered flag is
        // false are left out of the model entirely.
        for (UIComponent child : component.getChildren())
        {
          if (child instanceof RichSeparator
              && navPane.isHintChoice())
          {
            RichSeparator separator = (RichSeparator)child;
            navPane.addNonStampedSeparator(separator);
            continue;
            
          }
          if (!(child instanceof RichCommandNavigationItem))
          {
            _LOG.warning("NavigationPaneRenderer",
                         "_renderContent",
                         "ILLEGAL_COMPONENT_HIERARCHY : A child component that is not a commandNavigationItem " +
                         "(or a separator when hint=choice) was found.");
            continue;
          }
          RichCommandNavigationItem childCommand = (RichCommandNavigationItem)child;
          if (childCommand.isRendered())
            navPane.addNonStampedNavigationItem(childCommand);
        }
      }

      // Early exit if there are no items to render
      if (navPane.isEmpty())
      {
        // At design time an empty pane gets a fixed height so it stays visible in the editor. The
        // style lands on the wrapper because no child element has been started yet.
        if (rc.isDesignTime())
        {
          // Give the empty pane a visible height at design time.
          rw.writeAttribute("style", _EMPTY_NAVPANE_DT_STYLE, null);
        }
        // The warning identifies the component class and client id; an empty pane renders only its
        // wrapper element.
        _LOG.warning("Warning: There are no items to render for this level on <{0} component, client ID {1}>",
                     new Object[]{component.getClass().getName(),
                                  component.getClientId(context)});
        return;
      }
      
      // Only BAR, BUTTONS, LIST and CHOICE have explicit cases, so the default case handles the
      // tabs hint.
      HintType hintType = navPane.getHintType();
      switch (hintType)
      {
        case BAR: 
        {
          String clientId = getClientId(context, component, client);
          
          // Force DT CSS
          if (rc.isDesignTime())
          {
            // At design time the bar wrapper is tagged so editor CSS can target it; the attribute
            // lands on the still-open wrapper span.
            rw.writeAttribute("_dtId", "navBar", null);
          }
                    
          // Overflow wrappers are rendered around the bar items unless the skin's layout type
          // resolves to NOT_SUPPORTED.
          boolean compressedlayoutSupported = !
                                              TabRendererUtils.CompressedLayout.NOT_SUPPORTED.equals(compressedLayout);
          if (compressedlayoutSupported)
          {
            // Opens the overflow markup styled by _BAR_OVERFLOW_CLASSES; the matching
            // renderOverflowEnd below must be called with the same arguments so the markup is
            // closed symmetrically.
            RichRenderUtils.renderOverflowStart(context,
                                                rc,
                                                component,
                                                this,
                                                clientId,
                                                _BAR_OVERFLOW_CLASSES,
                                                RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                                                null,
                                                true);
          }

          // Bar items go through BarItemRenderer with the bar skin key map installed, so generic
          // item selectors resolve to bar selectors.
          _renderNavigationItems (context, 
                                  rc, 
                                  component, 
                                  navPane, 
                                  _getDelegateRenderer(hintType), 
                                  _getResourceKeyMap(hintType));

          if (compressedlayoutSupported)
          {
            RichRenderUtils.renderOverflowEnd(context,
                                              rc,
                                              component,
                                              this,
                                              clientId,
                                              _BAR_OVERFLOW_CLASSES,
                                              RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                                              null,
                                              true);
          }
          
          break;
        }
      
        // Buttons and list differ only in the delegate renderer and skin key map selected for the
        // hint.
        case BUTTONS: // Fall through
        case LIST:
        {
          _renderNavigationItems (context, 
                                  rc, 
                                  component, 
                                  navPane, 
                                  _getDelegateRenderer(hintType),
                                  _getResourceKeyMap(hintType));
          
          break;
        }
        
        case CHOICE:
        {
          // The saved row key is passed so the choice setup can reposition the model after walking
          // the stamped items.
          _setupChoicePane(context, rc, rw, component, navPane, currentRowKey);
          
          break;
        }
        
        default:
        {
          _renderForTabsHint( context, 
                              rc,
                              component,
                              client,
                              navPane,
                              stamping,
                              compressedLayout);
        
          break;
        }        
      }
    }
    finally
    {
      // Restore RowKey
      if (stamping)
      {
        // Puts back the row key captured on entry. This undoes the positioning done by
        // _establishMenuModelLevel, _createStampChildren and the per-item moves during rendering.
        component.setRowKey(currentRowKey);
      }        
    }
  }

  //
  // renders a table layout:
  // <tr>
  //  <td>  dropdown label </td>
  //  <td>  dropdown icon   </td>
  //
  //  renders icon as a span with style class applied
  private void _renderForHintChoice(
    FacesContext         context,
    RenderingContext    rc,
    ResponseWriter            rw,
    RichNavigationPane   component,
    NavigationPane navPane
    ) throws IOException
  {
    // The client id is obtained without a client component and is used for the button's sub-id and
    // the hidden popup container ids. The visible table holds the optional label cell and the
    // button cell; the popup markup follows after the table.
    String clientId = getClientId(context, component);
 
    rw.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", "0");
    
    rw.startElement("tbody", null);        
    rw.writeAttribute("style", "display: inline;", null);
          
    rw.startElement("tr", null);
      
     /// RENDER LABEL ///
     _renderChoiceLabel(context, 
                        rc,
                        navPane,
                        rw);

      /// RENDER BUTTON ///
      _renderChoiceButton(
        context, 
        rc,
        component,
        rw,
        clientId,
        navPane);

    rw.endElement("tr");
    rw.endElement("tbody");
    
    rw.endElement("table");

    // render popup content in hidden div
    _renderChoicePopupContent(context,
                             rc,
                             component,
                             navPane,
                             rw,
                             clientId);
  }
  
  /*
   *  render popup data container div
   *  <div id=[parent_id] style="display:none">
   *     <div class=popup_content>
   *        .
   *        . popup items
   *        <ul> popup content
   *       
   *        </ul>"
   *     </div>
   *  </div>
   */
   private void _renderChoicePopupContent(
    FacesContext        context,
    RenderingContext    arc,
    RichNavigationPane  component,
    NavigationPane      navPane,
    ResponseWriter      rw,
    String              clientId) throws IOException
   {
     // popup data container div: parentId_afrChoiceDataContainer
     String popupId = 
       createSubId(clientId, _CHOICE_DATA_CONTAINER_ID);
     
     // The outer div is hidden and carries the data container sub-id. An inner div carries the
     // popupContent sub-id and the panel style class. A ul inside it holds the items, which
     // ChoiceItemRenderer wraps in li elements.
     rw.startElement("div", component);
     rw.writeAttribute("id", popupId, null);
     rw.writeAttribute("style", "display: none", null);

     // Add popup div
     rw.startElement("div", component);  
     
     // Get skin property for max threshold of menu items to determine whether
     // style class needs to have overflow
     int scrollThreshhold = 
       _getSkinPropertyIntValue(arc, 
                                "af|navigationPane-choice::dropdown-panel-scroll-tr-item-number-threshold",
                                _DEFAULT_SCROLL_THRESHOLD);
     
     // Size counts separators as well as items. With the default threshold of 15, a pane of 16
     // entries gets the scrolling panel class and one of exactly 15 does not.
     int itemCount = (int)navPane.size();       
     if (itemCount > scrollThreshhold)
     {
       // use overflow scroll
       renderStyleClass(context, 
                        arc, 
                        "af|navigationPane-choice::dropdown-panel-scroll");
     }
     else
     {
       // no overflow scroll
       renderStyleClass(context, 
                        arc, 
                        "af|navigationPane-choice::dropdown-panel");
     }
     // The inner panel's id is the client id plus the popupContent suffix.
     String subPopupId = 
       createSubId(clientId, _POPUP_ID);
     rw.writeAttribute("id", subPopupId, null);
     
     // Add popup UL
     rw.startElement(_UL_ELEMENT, component);
     // Items here always use the choice delegate and choice key map, whatever hint the pane has;
     // this path is reached only for the choice hint.
     renderStyleClass(context, 
                      arc, 
                      "af|navigationPane-choice::dropdown-panel-content");
     
     // Render choiceNavigationItem elements
     _renderNavigationItems (context, 
                             arc, 
                             component, 
                             navPane, 
                             _propertyKeys.choiceDelegateRenderer,
                             _CHOICE_OVERRIDE_MAP);
     
     // end popup UL
     rw.endElement(_UL_ELEMENT); 
     
     // end popup div
     rw.endElement("div"); 
     
     // end popup data container div
     rw.endElement("div"); 
   }

  /**
   * Writes the title as a label cell only when it is non-null and non-empty. Otherwise the row
   * holds only the dropdown button cell.
   */
  private void _renderChoiceLabel(
      FacesContext        context,
      RenderingContext    rc,
      NavigationPane      navPane,
      ResponseWriter      rw) throws IOException
  {
    String hintChoiceLabel = navPane.getTitle();
    
    // render label if it exists
    if (hintChoiceLabel != null &&
        hintChoiceLabel.length() != 0)
    {  
      rw.startElement("td", null);
      
      rw.startElement("span", null);
      renderStyleClass(context, rc, "af|navigationPane-choice::label");
      rw.writeText(hintChoiceLabel, null);
      rw.endElement("span");
      
      rw.endElement("td");   
    }
 }

  /**
   * Renders the dropdown button cell. ARIA role, popup and label hints are placed in the rendering
   * context's shared properties just for the icon helper call, then removed. Leaving them would
   * apply them to whatever is rendered next. The title serves as both the tooltip and the
   * accessible label.
   */
  private void _renderChoiceButton(
      FacesContext        context,
      RenderingContext    rc,
      RichNavigationPane  component,  
      ResponseWriter            rw,
      String                    clientId,
      NavigationPane            navPane
      ) throws IOException
  {
      rw.startElement("td", null);
  
      String choiceButtonId = 
        createSubId(clientId, _CHOICE_BUTTON_ID);
      String iconName = "af|navigationPane-choice::dropdown-icon";

      Map<Object, Object> rcProps = rc.getProperties();
      rcProps.put("ariarole", "button");
      // dropdown hidden menu
      rcProps.put("ariahaspopups", "true");
      // accessible label for dropdown
      rcProps.put("arialabel", navPane.getTitle());
      RichRenderUtils.renderClickableIconWithGradient(context,
                                                      rc,
                                                      component,
                                                      true,
                                                      _CHOICE_DROPDOWN_ARROW_ICON_CLASS,
                                                      "span",
                                                      _CHOICE_DROPDOWN_GRADIENT_CLASSES,
                                                      choiceButtonId,
                                                      navPane.getTitle(),
                                                      iconName);
      // All three ARIA entries are removed so later elements rendered with the same context do not
      // inherit them.
      rcProps.remove("ariarole");
      rcProps.remove("ariahaspopups");
      rcProps.remove("arialabel");  
  
      rw.endElement("td");
      
  } 
  
  /*
   *  get skin property integer values to determine if a scroll panel will be required
   *  or not. 
   *  navigationPane-choice::dropdown-panel-scroll-tr-item-number-threshold
   */
  private int _getSkinPropertyIntValue(RenderingContext arc,
                                       String key, 
                                       int defaultValue)
  {
    // Parses the skin property with Integer.valueOf on its string form. For example, "20" gives
    // 20. A missing property gives the default, and an unparsable value such as "twenty" or " 20"
    // logs a warning and also gives the default.
    int retValue = defaultValue;
    Object keyValue = arc.getSkin().getProperty(key);
    if (keyValue != null)
    {
      try
      {
        retValue = Integer.valueOf(keyValue.toString());
      }
      catch (NumberFormatException e)
      {
        _LOG.warning("CANNOT_PARSE_SKINNG_PROPERTY_KEY", key);
      }
    }
    return retValue;
  }
    
  /**
   * Positions the component for its level, using the container row keys returned for the focus
   * row. A level below that list's size selects the key at that index. A level equal to the size
   * selects the focus row. One level deeper enters the focus row as a container. For example, with
   * two keys [k0, k1] and focus f: level 0 picks k0, level 2 picks f, level 3 enters f, and level
   * 4 returns false. A null key list leaves the position unchanged and returns true.
   */
  private boolean _establishMenuModelLevel(
    UIXNavigationLevel component
    )
  {
    int level = component.getLevel();

    // Coerce the navigation level component to the focus row key; typically,
    // this is the location of the root node.
    Object focusRowKey = component.getFocusRowKey();

    List focusRowKeys = component.getAllAncestorContainerRowKeys(focusRowKey);
    if (focusRowKeys != null)
    {
      int focusRowKeysSize = focusRowKeys.size();
      // If we are at a containter above the level of the focus node then 
      // position the container at the ancestor container leading to the focus node.
      if (level < focusRowKeysSize)
      {
        Object levelRowKey = focusRowKeys.get(level);
        component.setRowKey(levelRowKey);
      }
      // If we are at the level of the focus node then position the container at the focus node.
      else if (level == focusRowKeysSize)
      {
        component.setRowKey(focusRowKey);
      }
      // If one level below the focus node, position at focus node and enter
      // the container.  This is the facility that will render one level of
      // content below the focus node.
      else if (level == (1 + focusRowKeysSize))
      {
        // Entering one level below the focus needs a focus row, and that row must be a container;
        // otherwise there is nothing to show at this level.
        if (focusRowKey == null)
          return false;
        component.setRowKey(focusRowKey);

        if (component.isContainer())
        {
          component.enterContainer();
        }
        else
        {
          return false;
        }
      }
      // Otherwise, we are two or more levels below the focus node so just return.
      else
        return false;
    }
    
    return true;
  }

  /**
   * Adds one stamped item for each row in the current collection. The selected flag goes to the
   * first row that is the focus row or one of its ancestors, and no row after it is selected.
   * Without a focus row no row is selected. The row index is left on the last row; _renderContent
   * restores the row key afterwards.
   */
  private void _createStampChildren(
    RichNavigationPane component,
    NavigationPane           navPane,
    UIXCommand  childStamp)
  {
    // The root node of the navigation pane represents the focus of the
    // iterated (nodeStamp) data model collection.
    Object focusRowKey = component.getFocusRowKey();
    
    // The ancestors of this iterated data model starting with the root.
    List focusRowKeys =
                component.getAllAncestorContainerRowKeys(focusRowKey);
    
    // Pass over the iterated data model so that only the first matching
    // row is marked as selected.
    int childCount = component.getRowCount();
    // Latches after the first match, so a row list [r0, r1, r2] whose r1 is an ancestor of the
    // focus marks only r1, even if r2 also matched.
    boolean selectedFound = false;

    for (int i = 0; i < childCount; i++)
    {
      // Moving the row index changes what the stamp component evaluates, so its rendered flag and
      // the snapshot taken in NavigationItem reflect this row.
      component.setRowIndex(i);

      // Interrogate the component for it's current rowKey.
      Object currentRowKey = component.getRowKey();

      boolean selected = false;
      if (!selectedFound)
      {
        if (focusRowKey == null)
        {
          // Without a focus node no row is selected.
          selected = false;
          // With a null focus key the search ends on the first row, and no row is marked selected.
          selectedFound = true;
        }
        else
        {
          // If this is the focus node or any one of its parents, then
          // this node is selected.
          if (focusRowKey.equals(currentRowKey) ||
             (focusRowKeys != null && focusRowKeys.contains(currentRowKey)))
          {
            selected = true;
            selectedFound = true;
          }
        }
      }

      // Render the row content.
      if (childStamp.isRendered())
      {
        // Clear the cached client ids so they are recalculated for the current rowKey
        UIXComponent.clearCachedClientIds(childStamp);
        // The same stamp component is shared by every stamped item. NavigationItem copies its
        // attributes now, while this row is current, and the row key is stored so renderers can
        // reposition later.
        navPane.addStampedNavigationItem(childStamp, selected, currentRowKey);
      }
    }
  }
  
  /**
   * Walks every item, moving to each stamped item's row, and calls setLinkDisabled(false) on the
   * core rendering context for each disabled item. A disabled item with a rendering context that
   * is not a CoreRenderingContext throws IllegalStateException. The row key is then reset and the
   * dropdown is rendered.
   */
  private void _setupChoicePane(
    FacesContext       context,
    RenderingContext   rc,
    ResponseWriter     rw,
    RichNavigationPane component,
    NavigationPane       navPane,
    Object             currentRowKey
    ) throws IOException
  {    
    boolean stamping = navPane.isStamping();
    // Evaluate the menu items
    for (int i = 0; i < navPane.size(); i++)
    {
      NavigationItem navItem = navPane.getNavigationItem(i);
      if (stamping)
      {
        component.setRowKey(navItem.getModelRowKey());
      }

      boolean currentChildDisabled = navItem.isDisabled();

      if (currentChildDisabled)
      {
        if (!(rc instanceof CoreRenderingContext))
          throw new IllegalStateException("Provided RenderingContext " + rc + " is not an instance of CoreRenderingContext.");  
         ((CoreRenderingContext)rc).setLinkDisabled(false);
      }
    }
    // The component's current rowkey still needs to be reset.
    if (stamping)
    {
      // Undoes the per-item row moves from the loop above before rendering the dropdown, which
      // repositions per item itself.
      component.setRowKey(currentRowKey);
    }  
   
    _renderForHintChoice(context, rc, rw, component, navPane);    
  }
  
  /**
   * Renders items through the given delegate with the given skin key map installed. The original
   * map is restored in finally. A first pass finds the single active item's index, positioning the
   * row for stamped items. A second pass renders separators inside their wrapper element and
   * renders each item through the delegate, with that item's NavItemData published in the request
   * map.
   */
  private void _renderNavigationItems(
    FacesContext       context,
    RenderingContext   rc,
    UIXNavigationLevel component,
    NavigationPane     navPane,
    RichRenderer       navItemDelegateRenderer,
    Map<String,String> navOverrideMap
    ) throws IOException
  {
    boolean stamping = navPane.isStamping();
    Map<String,String> originalResourceKeyMap = rc.getSkinResourceKeyMap();
    rc.setSkinResourceKeyMap(navOverrideMap);
    try
    {
      String selectedId = null;
      int selectedIndex = -1;
      // At most one item is active, namely the first selected one added to the model, so
      // selectedIndex ends as that index or stays -1.
      for (int i = 0; i < navPane.size(); i++)
      {
        NavigationItem navItem = navPane.getNavigationItem(i);
        if (!navItem.isSeparator())
        {
          if (stamping)
          {
            component.setRowKey(navItem.getModelRowKey());
          }
          UIComponent navItemComponent = navItem.getComponent();
          String itemClientId = navItemComponent.getClientId(context);
          if (selectedId == null &&
              navItem.isActive())
          {
            selectedId = itemClientId;
            selectedIndex = i;
          }
        }
      }
      // Children encoding context is set up once around the whole rendering pass and torn down
      // after it.
      component.setupChildrenEncodingContext(context, rc);
      for (int i = 0; i < navPane.size(); i++)
      {
        NavigationItem navItem = navPane.getNavigationItem(i);
        if (navItem.isSeparator())
        {
          UIComponent separator = navItem.getSeparator();
          if (separator != null)
          {
            ResponseWriter rw = context.getResponseWriter();
            // Separators enter the model only for the choice hint, so they are wrapped in li to
            // match the surrounding ul.
            String wrapperElement = navItem.getWrapperElement(navPane.getHintType());
            rw.startElement(wrapperElement, null);
            encodeChild(context, separator);
            rw.endElement(wrapperElement);
          }
        }
          
        else
        {
          if (stamping)
          {
            component.setRowKey(navItem.getModelRowKey());
          }
  
          UIComponent navItemComponent = navItem.getComponent();
          boolean isSelected = (i == selectedIndex);
        
          // First and last are judged against the whole model, separators included, so a trailing
          // separator means no item is marked last.
          NavItemData navItemData = new NavItemData(navItemComponent,
                                                    navItem.isDisabled(),
                                                    isSelected,
                                                    navPane.isFirst(navItem),
                                                    navPane.isLast(navItem));
          navItemData.setActive(navItem.isActive());
        
          // Publish the item data to the delegate renderer via the request map
          Map requestMap = context.getExternalContext().getRequestMap();
          // The previous value is saved and restored in finally so a nested pane rendering inside
          // a delegate cannot leave the wrong data behind.
          Object oldBarData = requestMap.get(_MAP_KEY_NAV_DATA);
          requestMap.put(_MAP_KEY_NAV_DATA, navItemData);

          try
          {
            delegateRenderer(context,
                             rc,
                             navItemComponent,
                             navItemDelegateRenderer);
          }
          finally
          {
            requestMap.put(_MAP_KEY_NAV_DATA, oldBarData);
          } 
        }
      }

      component.tearDownChildrenEncodingContext(context, rc);
    }
    finally
    {
      rc.setSkinResourceKeyMap(originalResourceKeyMap);
    }
  }
  
  /**
   * Renders the tabs hint with the panelTabbed-to-navigationPane-tabs key map installed and
   * restored in finally. It prepares the bar id, tab height and conveyor belt labels. A first pass
   * counts visible tabs and finds the active one. It opens the tab bar, renders each tab through
   * the tab delegate with a TabItemData published under the tab key, and then closes the bar.
   */
  private void _renderForTabsHint(
      FacesContext        context,
      RenderingContext    rc,
      RichNavigationPane  component,
      ClientComponent client,
      NavigationPane      navPane,
      boolean             stamping,
      TabRendererUtils.CompressedLayout compressedLayout) throws IOException
  {
    //
    // Substitute "panelTabbed" skin selectors with the "navigationPane-tabs" skin selectors.
    //
    Map<String,String> originalResourceKeyMap = rc.getSkinResourceKeyMap();
    rc.setSkinResourceKeyMap(_TAB_OVERRIDE_MAP);
    
    try
    {
      // Derive the client ID.
      String clientId = getClientId(context, component, client);
      String barId = createSubId(clientId, _SUB_ID_TAB_HEADER);
      String barStyleClass = "af|navigationPane-tabs::header";
  
      // Height comes from a skin property, or "2em" when unset, giving for example "height:2em";
      // the value is not validated.
      String tabHeightStyle = "height:" + _getTabBarHeight(rc);
      
      RichRenderUtils.ConveyorBeltLabels labels = new RichRenderUtils.ConveyorBeltLabels
                                      (rc.getTranslatedString 
                                           (_LABEL_SCROLL_LEFT),
                                       rc.getTranslatedString 
                                           (_LABEL_SCROLL_RIGHT),
                                       rc.getTranslatedString
                                           (_TIP_LIST_ALL_TABS));
     
     
      //
      //  Start BY RENDERING THE TAB BAR
      //
      // Scan for the "selected" tab.  Selected===Active for purpose of Tabbing rendering conditionals.
      
      String selectedId = null;
      int selectedIndex = -1;
      
      // Pseudo selected condition will have to be the first item that isn't disabled or hidden.
      int pseudoSelectedIndex = -1;
      
      // This special tabbing case is true when only one tab is visible.
      boolean isOnlyOneTabVisible = false;
      // Counting stops at two. Visible flags [false, true, false] give true, [true, true] gives
      // false, and no visible tab gives false.
      int numberOfVisibleItems = 0;
      for (int i = 0; i < navPane.size(); i++)
      {
        NavigationItem navItem = navPane.getNavigationItem(i);
        
        // Counting up to two visible items is enough to know whether only one tab is visible.
        if (numberOfVisibleItems < 2 && navItem.isVisible())
          isOnlyOneTabVisible = ++numberOfVisibleItems == 1;

        // Stamped items share one component, so the row must be current before its client id is
        // read; the id then differs per row.
        if (stamping)
          component.setRowKey(navItem.getModelRowKey());

        UIComponent navItemComponent = navItem.getComponent();
        String itemClientId = navItemComponent.getClientId(context);
        
        if (selectedId == null && navItem.isActive())
        {
          selectedId = itemClientId;
          selectedIndex = i;
        }
      }
      
      // The active tab's client id, or null when none is active, is handed to the bar start.
      TabRendererUtils.renderTabBarStart(context,
                        rc,
                        component, 
                        this,
                        barId,
                        barStyleClass,
                        tabHeightStyle,
                        selectedId,
                        compressedLayout,
                        labels);
      
      //
      // THEN RENDER THE TABS
      //
      
      TabRendererUtils.RemovalState removalState = _getRemoval(navPane.getItemRemoval());

      // removalState comes from the pane's itemRemoval and applies to every tab; each tab also
      // gets its own state from its remove attribute.
      for (int i = 0; i < navPane.size(); i++)
      {
        NavigationItem navItem = navPane.getNavigationItem(i);
        if (stamping)
          component.setRowKey(navItem.getModelRowKey());

        UIComponent navItemComponent = navItem.getComponent();
        String itemClientId = navItemComponent.getClientId(context);
        boolean isSelected = (i == selectedIndex);
        boolean isDisabled = navItem.isDisabled();
        boolean pseudoSelected = false;

        // Only when no tab is active, the first tab that is both enabled and visible becomes
        // pseudo-selected. For example, with no active tab and tabs [disabled, hidden, ok, ok],
        // index 2 is pseudo-selected.
        if (selectedIndex == -1 &&
            pseudoSelectedIndex == -1 &&
            !isDisabled &&
            navItem.isVisible())
        {
          pseudoSelected = true;
          pseudoSelectedIndex = i;
        }

        // Accepts "inherit", "disabled" or "no"; any other value throws AssertionError.
        TabRendererUtils.ItemRemovalState itemRemovalState = 
                                _getItemRemoval(navItem.getRemove());
        
        String itemText = navItem.getText();
        
                                                            
        // Remove listeners are reported as present for every tab. Whether a remove icon shows also
        // depends on selection, disabled state and whether this is the only visible tab.
        TabRendererUtils.RemoveIconData removeIconData = 
                                TabRendererUtils.getRemoveIconData(
                                removalState,
                                itemRemovalState,
                                true, // has remove listeners
                                isSelected,
                                isDisabled,
                                isOnlyOneTabVisible);
        
        TabRendererUtils.TabItemData tabItemData = 
                      new TabRendererUtils.TabItemData(navItemComponent,                                                            
                                      itemText,
                                      navItem.getShortDesc(),
                                      navItem.getAccessKey(),
                                      navItem.getIcon(),
                                      navItem.getIconDelivery(),
                                      removeIconData,
                                      tabHeightStyle,
                                      navItem.getInlineStyle(),
                                      navItem.getStyleClass(),
                                      itemClientId,
                                      isDisabled,
                                      navItem.isVisible(),
                                      isSelected,
                                      navItem.getDestination());
        
        tabItemData.setTargetFrame(navItem.getTargetFrame());
        tabItemData.setPseudoSelected(pseudoSelected);
        // Publish the tab data to the delegate renderer via the request map
        Map requestMap = context.getExternalContext().getRequestMap();
        Object oldTabData = requestMap.get(_MAP_KEY_TAB_DATA);
        // Published for TabRenderer, which reads it in encodeAll, encodeLink,
        // encodeRootDelegateAttributes and getRootStateStyleClasses; the earlier value is put back
        // in finally.
        requestMap.put(_MAP_KEY_TAB_DATA, tabItemData);
  
        try
        {
            delegateRenderer(context, 
                             rc, 
                             navItemComponent, 
                             _propertyKeys.tabDelegateRenderer);
        }
        finally
        {
            requestMap.put(_MAP_KEY_TAB_DATA, oldTabData);
        } 
      }  
      
      // This is for the tab bar only.  The tab content will encode its 
      // own children.
      TabRendererUtils.renderTabBarEnd(context, 
                                       rc, 
                                       component, 
                                       this, 
                                       barId,
                                       compressedLayout,
                                       labels);
    }
    finally
    {
      rc.setSkinResourceKeyMap(originalResourceKeyMap);
    }
  }
  
  /**
   * Tabs have no entry here and get null; _renderForTabsHint uses the tab delegate directly.
   */
  private RichRenderer _getDelegateRenderer(HintType hintType)
  {
    switch(hintType)
    {
      case BAR:
        return _propertyKeys.barDelegateRenderer;
      case BUTTONS:
        return _propertyKeys.buttonsDelegateRenderer;
      case CHOICE:       
        return _propertyKeys.choiceDelegateRenderer;
      case LIST:
        return _propertyKeys.listDelegateRenderer;
      default:
        return null;
    }
  }
  
  /**
   * Returns the skin key map matching the delegate from _getDelegateRenderer. Tabs get null
   * because _renderForTabsHint installs its own map.
   */
  private Map<String, String> _getResourceKeyMap(HintType hintType)
  {
      switch(hintType)
      {
        case BAR:
          return _BAR_OVERRIDE_MAP;
        case BUTTONS:
          return _BUTTON_OVERRIDE_MAP;
        case CHOICE:       
          return _CHOICE_OVERRIDE_MAP;
        case LIST:
          return _LIST_OVERRIDE_MAP;
        default:
          return null;
      }
  }

  private String _getWrapperElement(
    HintType hintType)
  {
    // The bar and buttons hints use an inline "span"; the other hints
    // use a block "div".
    if (hintType.isBar() || hintType.isButtons())
      return "span";

    return "div";
  }

  /**
   * Returns the skin's tab bar height verbatim, or "2em" when the property is unset.
   */
  private String _getTabBarHeight(
    RenderingContext rc)
  {
    Object tabBarHeightObject = rc.getSkin().getProperty("af|navigationPane-tabs-tr-tab-bar-height");
    if (tabBarHeightObject == null)
      return "2em";

    return toString(tabBarHeightObject);
  }

  /**
   * Maps the pane's itemRemoval string to a removal state. Any other value, including a
   * differently cased "All", throws AssertionError, which is thrown whether or not assertions are
   * enabled.
   */
  private TabRendererUtils.RemovalState _getRemoval(String itemRemoval)
  {
    if (itemRemoval.equals("all"))
      return TabRendererUtils.RemovalState.ALL;
    else if (itemRemoval.equals("allExceptLast"))
      return TabRendererUtils.RemovalState.ALL_EXCEPT_LAST;
    else if (itemRemoval.equals("none"))
      return TabRendererUtils.RemovalState.NONE;

    throw new AssertionError("Unexpected navigationPane itemRemoval value: " + itemRemoval);
  }
  
  /**
   * Maps an item's remove string the same way; unexpected values throw AssertionError.
   */
  private TabRendererUtils.ItemRemovalState _getItemRemoval(String removal)
  {
    if (removal.equals("inherit"))
      return TabRendererUtils.ItemRemovalState.INHERIT;
    else if (removal.equals("disabled"))
      return TabRendererUtils.ItemRemovalState.DISABLED;
    else if (removal.equals("no"))
      return TabRendererUtils.ItemRemovalState.NO;

    throw new AssertionError("Unexpected commandNavigationItem removal value: " + removal);
  }

  /**
   * Per-render model of the pane: the ordered list of items and separators plus pane-level
   * settings copied from the bean. It is created fresh in each encodeAll, and the active index
   * records the first selected item added.
   */
  private static class NavigationPane
  {
    NavigationPane(
      HintType hintType, 
      String title, 
      String level,
      boolean disabled,
      boolean stamping,
      String shortDesc,
      String itemRemoval)
    {
      super();
      _navItemList = new ArrayList<NavigationItem>();
      _hintType = hintType;
      _title = title;
      _level = level;
      _disabled = disabled;
      _stamping = stamping;
      _shortDesc = shortDesc;
      _itemRemoval = itemRemoval;
    }
    
    private void addNonStampedNavigationItem(
      RichCommandNavigationItem child)
    {
      // Non-stamped items take their selection from the child's own selected attribute.
      NavigationItem navItem = new NavigationItem(child, this, child.isSelected());
      addNavigationItem(navItem, navItem.isSelected());

    }

    private void addNonStampedSeparator(RichSeparator separator)
    {
      NavigationItemSeparator navItemSeparator = new NavigationItemSeparator(separator);
      // Separators are always added as unselected, so they never become the active item.
      addNavigationItem(navItemSeparator, false);
    }

    public void addStampedNavigationItem(UIXCommand childStamp, boolean selected, Object currentRowKey)
    {
      RichCommandNavigationItem child = (RichCommandNavigationItem)childStamp;
      // Selection comes from _createStampChildren, and the row key is kept so renderers can
      // reposition the shared stamp component.
      NavigationItem navItem = new NavigationItem(child, this, selected);
      navItem.setModelRowKey(currentRowKey);
      addNavigationItem(navItem, selected);
    }
    
    /**
     * Compares against the first entry; equals is not overridden, so this is an identity check.
     * Callers must not call it on an empty list, which _renderContent rules out first.
     */
    public boolean isFirst(NavigationItem navItem)
    {
      return navItem.equals(_navItemList.get(0));
    }
    
    public boolean isLast(NavigationItem navItem)
    {
      return navItem.equals(_navItemList.get(_navItemList.size() - 1));
    }
    
    /**
     * Returns false for the first entry or one not in the list. Otherwise it reports whether the
     * entry just before it is active; for example, with [a, b*, c] and b active,
     * isPreviousActive(c) is true.
     */
    public boolean isPreviousActive(NavigationItem navItem)
    {
      int index =  _navItemList.indexOf(navItem);
      if (index <= 0)
      {
        // If there is no navItem in the list, then it doesn't have a previous item that is active.
        // If this is a first item, then it doesn't have a previous item.
        return false;
      }
      return _navItemList.get(index-1).isActive();
    }
    
    /**
     * Returns false for the last entry or one not in the list; otherwise reports whether the next
     * entry is active.
     */
    public boolean isNextActive(NavigationItem navItem)
    {
      int index =  _navItemList.indexOf(navItem);
      if (index < 0 || index == (size()-1))
      {
        // If there is no navItem in the list, then it doesn't have a next item that is active.
        // If this is a last item, then it doesn't have a next item.
        return false;
      }
      return _navItemList.get(index+1).isActive();
    }

    public NavigationItem getNavigationItem(int index)
    {
      return _navItemList.get(index);
    }
    
    public int size()
    {
      return _navItemList.size();
    }
    
    public boolean isEmpty()
    {
      return _navItemList.isEmpty();
    }


    /**
     * Returns null when no selected item was ever added.
     */
    public NavigationItem getActiveItem()
    {
      int index = getActiveItemIndex();
      if (index < 0)
        return null;

      return getNavigationItem(index);
    }

    private HintType getHintType()
    {
      return _hintType;
    }

    public boolean isHintChoice()
    {
      return _hintType.isChoice();
    }
    
    public boolean isHintButtons()
    {
      return _hintType.isButtons();
    }
    
    public void setLevel(String level)
    {
      _level = level;
    }
    
    public String getLevel()
    {
      return _level;
    }
    
    public void setTitle(String title)
    {
      _title = title;
    }
    
    public String getTitle()
    {
      return _title;
    }

    public void setDisabled(boolean disabled)
    {
      _disabled = disabled;
    }
    
    public boolean isDisabled()
    {
      return _disabled;
    }

    public void setStamping(boolean stamping)
    {
      _stamping = stamping;
    }
    
    public boolean isStamping()
    {
      return _stamping;
    }

    public void setShortDesc(String shortDesc)
    {
      _shortDesc = shortDesc;
    }
    
    public String getShortDesc()
    {
      return _shortDesc;
    }
    
    public void setItemRemoval(String itemRemoval)
    {
      _itemRemoval = itemRemoval;
    }
    
    public String getItemRemoval()
    {
      return _itemRemoval;
    }

    /**
     * The index is taken before the add, so it equals the new entry's position. Only the first
     * selected entry sets it; selected flags [false, true, true] give an active index of 1.
     */
    private void addNavigationItem(
      NavigationItem navItem, boolean selected)
    {
      int itemDataIndex = size();
      if (selected && !hasActiveItemIndex())
        setActiveItemIndex(itemDataIndex);

      _navItemList.add(navItem);
    }

    private boolean hasActiveItemIndex()
    {
      return _activeItemIndex > -1;
    }

    private int getActiveItemIndex()
    {
      return _activeItemIndex;
    }

    private void setActiveItemIndex(int activeItemIndex)
    {
      _activeItemIndex = activeItemIndex;
    }
    
    /**
     * -1 means no active item yet; NavigationItem's constructor checks this before
     * addNavigationItem updates it.
     */
    private int _activeItemIndex = -1;
    private List<NavigationItem> _navItemList;
    private HintType _hintType;
    private String _level;
    private String _title;
    private boolean _disabled;
    private boolean _stamping;
    private String _shortDesc;
    private String _itemRemoval;
  }


  /**
   * Per-item state handed to NavigationPaneItemRenderer subclasses through the request map. The
   * first and last flags let the list renderer open and close its table and let the bar and
   * buttons renderers skip the trailing separator.
   */
  private static class NavItemData
  {
    public NavItemData(UIComponent   detailItem,
                       boolean disabled,
                       boolean selected,
                       boolean firstChild,
                       boolean lastChild)
    {
      super();
      _detailItem = detailItem;
      _disabled = disabled;
      _selected = selected;
      _firstChild = firstChild;
      _lastChild = lastChild;
    }

    public UIComponent getNavComponent()
    {
      return _detailItem;
    }

    public boolean isActive()
    {
      return _active;
    }

    /**
     * Set after construction from the model's active flag.
     */
    private void setActive(boolean active)
    {
      _active = active;
    }
    
    public boolean isDisabled()
    {
      return _disabled;
    }

    public boolean isSelected()
    {
      return _selected;
    }
    
    public boolean isFirstChild()
    {
      return _firstChild;
    }
    
    public boolean isLastChild()
    {
      return _lastChild;
    }
    
    public void setSelected(boolean selected)
    {
      _selected = selected;
    }

    public void setFirstChild(boolean firstChild)
    {
      _firstChild = firstChild;
    }

    public void setLastChild(boolean lastChild)
    {
      _lastChild = lastChild;
    }

    private UIComponent _detailItem;
    private boolean   _disabled;
    private boolean   _active;
    private boolean   _selected;
    private boolean   _firstChild;
    private boolean   _lastChild;
  }
  
  /* NavigationItem of a general type */
  private static class NavigationItem
  {
    /**
     * Used by NavigationItemSeparator; all fields keep their defaults, so every getter returns
     * null, false or the zero char.
     */
    public NavigationItem()
    {
    }

    /**
     * Snapshots the child's attributes while its row is current. disabled is true if either the
     * pane or the child is disabled. _selected mirrors the child's own selected attribute, while
     * the selected argument decides only _active. _active is set only if no active item exists
     * yet, which relies on this constructor running before addNavigationItem records the index.
     */
    public NavigationItem(
      RichCommandNavigationItem child,
      NavigationPane navPane,
      boolean selected)
    {
      _component = child;
      _accessKey = child.getAccessKey();
      _destination = child.getDestination();
      _disabled = navPane.isDisabled()
        ? true
        : child.isDisabled();
      _icon = child.getIcon();
      _iconDelivery = child.getIconDelivery();
      _inlineStyle = child.getInlineStyle();
      _remove = child.getRemove();
      _selected = child.isSelected();

      _shortDesc = child.getShortDesc();
      _styleClass = child.getStyleClass();
      _targetFrame = child.getTargetFrame();
      _text = child.getText();
      _visible = child.isVisible();
      if (selected && !navPane.hasActiveItemIndex())
        _active = selected;
      else
        _active = false;
    }

    public boolean isActive()
    {
      return _active;
    }

    private UIXCommand getComponent()
    {
      return _component;
    }

    private char getAccessKey()
    {
      return _accessKey;
    }

    /**
     * The stored destination is resolved as a resource URI at call time, using the current
     * FacesContext.
     */
    private String getDestination()
    {
      return CoreRenderer.toResourceUri(FacesContext.getCurrentInstance(),
                                        _destination);
    }

    private boolean isDisabled()
    {
      return _disabled;
    }

    private String getIcon()
    {
      return _icon;
    }
    
    private String getIconDelivery()
    {
      return _iconDelivery;
    }

    private String getInlineStyle()
    {
      return _inlineStyle;
    }

    private Object getModelRowKey()
    {
      return _modelRowKey;
    }

    private void setModelRowKey(Object modelRowKey)
    {
      _modelRowKey = modelRowKey;
    }
    
    private boolean isSelected()
    {
      return _selected;
    }

    private String getRemove()
    {
      return _remove;
    }

    private String getShortDesc()
    {
      return _shortDesc;
    }

    private String getStyleClass()
    {
      return _styleClass;
    }

    private String getTargetFrame()
    {
      return _targetFrame;
    }

    private String getText()
    {
      return _text;
    }

    private boolean isVisible()
    {
      return _visible;
    }

    public boolean isSeparator()
    {
      return false;
    }

    public RichSeparator getSeparator()
    {
      return null;
    }

    /**
     * Chooses the element that wraps a separator. Tabs get null; separators are only added for the
     * choice hint, which gets li.
     */
    public String getWrapperElement(HintType hintType)
    {
      switch (hintType)
      {
        case CHOICE:
          return _LI_ELEMENT;
        
        case BAR:   // fall through
        case BUTTONS:
          return "span";
          
        case LIST:
          return "td";
          
        default:
          return null;
      }
    }
    
   private boolean        _active;
   private char           _accessKey;
   private Object         _modelRowKey;
   private String         _remove;
   private RichCommandNavigationItem _component;
   private String         _destination;
   private boolean        _disabled;
   private String         _icon;
   private String         _iconDelivery;
   private String         _inlineStyle;
   private boolean        _selected;
   private String         _shortDesc;
   private String         _styleClass;
   private String         _targetFrame;
   private String         _text;
   private boolean        _visible;
  }
  
  /**
   * A separator entry in the model. Only getSeparator and isSeparator differ from the base item,
   * so callers check isSeparator before reading item data.
   */
  private static class NavigationItemSeparator extends NavigationItem
  {
    public NavigationItemSeparator(RichSeparator separator)
    {
      super();
      _separator = separator;
    }

    public RichSeparator getSeparator()
    {
      return _separator;
    }

    public boolean isSeparator()
    {
      return true;
    }

    RichSeparator _separator;
  }


  /**
   * Known hint values, each with the string used in the bean and in client properties.
   */
  private static enum HintType
  {
    BAR("bar"),
    BUTTONS("buttons"),
    CHOICE("choice"),
    LIST("list"),
    TABS("tabs");

    private final  String _hintString;
    
    HintType(final String hintString)
    {
      _hintString = hintString;
    }

    public String getHintString()
    {
      return _hintString;
    }

    public boolean isBar()
    {
      return this.equals(BAR);
    }
    
    public boolean isButtons()
    {
      return this.equals(BUTTONS);
    }
    public boolean isChoice()
    {
      return this.equals(CHOICE);
    }
    public boolean isList()
    {
      return this.equals(LIST);
    }
    public boolean isTabs()
    {
      return this.equals(TABS);
    }

    public String toString()
    {
      return _hintString;
    }
    
    /**
     * Matches case-sensitively on the exact hint string. Anything else, including null or "Tabs",
     * falls back to TABS.
     */
    public static HintType getHintType(final String renderingHintType)
    {
      if (BAR.getHintString().equals(renderingHintType))
        return BAR;
      if (BUTTONS.getHintString().equals(renderingHintType))
        return  BUTTONS;
      if (CHOICE.getHintString().equals(renderingHintType))
        return  CHOICE;
      if (LIST.getHintString().equals(renderingHintType))
        return  LIST;
      if (TABS.getHintString().equals(renderingHintType))
        return  TABS;
      
      // Unknown hint values default to tabs
      return  TABS;
    }
  }
  
  /*
   * Abstract class for render items that are delegated.
   */
  private static abstract class NavigationPaneItemRenderer 
                        extends CommandNavigationItemRenderer
  {
    /**
     * Base for the bar, buttons, list and choice item renderers. Each one reads the NavItemData
     * published by _renderNavigationItems, so it only works while that method is rendering its
     * item.
     */
    public NavigationPaneItemRenderer()
    {
      this(RichCommandNavigationItem.TYPE);
    }

    public NavigationPaneItemRenderer(FacesBean.Type type)
    {
      super(type);
    }

    /**
     * Resolves the selected key against the item type in addition to the inherited constants.
     */
    @Override
    protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata)
    {
      super.findTypeConstants(type, metadata);
      _propertyKeys = new NavigationPaneItemRenderer.PropertyKeys(type);
    }
  
    /**
     * Needs the NavItemData published for the current item; without it the cast yields null and
     * the call fails. Disabled plus selected gives both state classes, and neither gives null.
     */
    @Override
    protected List<String> getRootStateStyleClasses(
      FacesContext      context,
      RenderingContext  rc,
      FacesBean         bean,
      UIComponent       component)
    {
      Map requestMap = context.getExternalContext().getRequestMap();
      NavItemData barItemData = (NavItemData)requestMap.get(_MAP_KEY_NAV_DATA);
      boolean disabled = barItemData.isDisabled();
      boolean selected = barItemData.isSelected();
      
      if (disabled && selected)
      {
        return _DISABLED_SELECTED_STYLECLASS_LIST;
      }
      else if (disabled)
      {
        return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
      }
      else if (selected)
      {
        return RichSkinSelectors.SELECTED_STYLECLASS_LIST;
      }
      return null;
    }
    
    /**
     * Sends the item's selected value to the client. For disabled items it switches the core
     * rendering context to disabled links around renderItem and resets it afterwards. A rendering
     * context that is not a CoreRenderingContext throws IllegalStateException only for disabled
     * items.
     */
    protected void encodeAll(
      FacesContext         context,
      RenderingContext     rc,
      UIComponent          component,
      ClientComponent client,
      FacesBean            bean) throws IOException
    {
      client.addProperty(_propertyKeys.selectedKey, getSelected(bean));
      // Retrieve the item data published by the navigation pane.
      Map requestMap = context.getExternalContext().getRequestMap();
      NavItemData navItemData = (NavItemData)
                        requestMap.get(_MAP_KEY_NAV_DATA);

      boolean currentChildDisabled = navItemData.isDisabled();

      if (currentChildDisabled)
      {
        if (!(rc instanceof CoreRenderingContext))
          throw new IllegalStateException("Provided RenderingContext " + rc + " is not an instance of CoreRenderingContext.");              
        ((CoreRenderingContext)rc).setLinkDisabled(true);          
      }
      // Allow the subclass to render the controlling renderer widget
      renderItem(context, rc, component, client, bean, navItemData);

      // Reset link render state
      if (currentChildDisabled && rc instanceof CoreRenderingContext)
      {
        ((CoreRenderingContext)rc).setLinkDisabled(false);
      }
    }

    /**
     * Plain item rendering; subclasses wrap it with their own elements and ARIA properties.
     */
    protected void renderItem(FacesContext context, 
                                  RenderingContext rc, 
                                  UIComponent component, 
                                  ClientComponent client, 
                                  FacesBean bean, 
                                  NavItemData navItemData) throws IOException
    {
      super.encodeAll(context, rc, component, client, bean);
    }

    /*
     * Render a separator between navigation items.
     */
    protected void renderNavItemsSeparator(FacesContext context, RenderingContext rc, ResponseWriter rw, 
                                           String wrapperElement, String wrapperStyle, String iconStyle) throws IOException
    {
      // The wrapper gets the given style class, and the icon is written only when the skin defines
      // one under the given key.
      rw.startElement(wrapperElement, null);
      renderStyleClass(context, rc, wrapperStyle);
      Icon icon = rc.getIcon(iconStyle);
      if (icon != null)
        OutputUtils.renderIcon(context, rc, icon, "", null);
      
      rw.endElement(wrapperElement);
    }

    /**
     * Holds the selected key resolved for the item type.
     */
    private static class PropertyKeys
    {
      PropertyKeys(final FacesBean.Type type)
      {
        selectedKey = type.findKey("selected");
      }

      public final PropertyKey selectedKey;
    }

    /**
     * Written by findTypeConstants and read by encodeAll for the selected key.
     */
    private volatile NavigationPaneItemRenderer.PropertyKeys _propertyKeys;
  }
  
  /*
   * Renderer for rendering Bar items.
   */
  private static class BarItemRenderer extends NavigationPaneItemRenderer
  {
    /**
     * Wraps the item in a span, tagged at design time, with ARIA role, selection, disabled and
     * label values set in the rendering context properties only for the inherited call. A
     * separator span follows every item except the last, so three items get two separators.
     */
    protected void renderItem(FacesContext context, 
                                  RenderingContext rc, 
                                  UIComponent component, 
                                  ClientComponent client, 
                                  FacesBean bean, 
                                  NavItemData barItemData) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();      
      rw.startElement("span", null);
      if (rc.isDesignTime())
      {
        rw.writeAttribute("_dtId", _EXPANDO_DT_NAV_ITEM_ID, null);
      }

      // Always render role=button; selected and disabled are rendered as needed
      Map<Object, Object> rcProps = rc.getProperties();
      rcProps.put("ariarole", "button");
      rcProps.put("ariaselected", Boolean.valueOf(barItemData.isSelected()));
      rcProps.put("ariadisabled", Boolean.valueOf(barItemData.isDisabled()));
      rcProps.put("arialabel", super.getText(bean));
      super.renderItem(context, rc, component, client, bean, barItemData);
      rcProps.remove("ariarole");
      rcProps.remove("ariaselected");
      rcProps.remove("ariadisabled");
      rcProps.remove("arialabel");
      rw.endElement("span");
      
      // render separator unless its the last child in the nav pane
      if (!barItemData.isLastChild())
      {
          renderNavItemsSeparator(context, rc, rw, "span",
                                "af|navigationPane-bar::separator-icon-style", 
                                "af|navigationPane-bar::separator-icon");
      }
    }
  }
  
  /*
   * Renderer for rendering Choice popup items.
   */  
  private static class ChoiceItemRenderer extends NavigationPaneItemRenderer
  {
    /**
     * Wraps each dropdown entry in an li inside the popup ul. The ARIA values are set for the
     * inherited call and then removed.
     */
    protected void renderItem(FacesContext context, 
        RenderingContext rc, 
        UIComponent component, 
        ClientComponent client, 
        FacesBean bean, 
        NavItemData choiceItemData) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter(); 
      rw.startElement("li", null);
 
      Map<Object, Object> rcProps = rc.getProperties();
      rcProps.put("ariarole", "listItem");
      rcProps.put("ariaselected", Boolean.valueOf(choiceItemData.isSelected()));
      rcProps.put("ariadisabled", Boolean.valueOf(choiceItemData.isDisabled()));
      rcProps.put("arialabel", super.getText(bean));
      super.renderItem(context, rc, component, client, bean, choiceItemData);
      rcProps.remove("ariarole");
      rcProps.remove("ariaselected");
      rcProps.remove("ariadisabled");
      rcProps.remove("arialabel");

      rw.endElement("li");
  
    }
  }
  
/*
 * Renderer for rendering List items.
 */
private static class ListItemRenderer extends NavigationPaneItemRenderer
{
  /**
   * Renders each item as a table row with a bullet cell and a content cell. The first item opens
   * the table and tbody and the last closes them, so items must arrive in model order. A single
   * item both opens and closes the table. The bullet div gets the selected class when the item is
   * selected.
   */
  protected void renderItem(FacesContext context, 
      RenderingContext rc, 
      UIComponent component, 
      ClientComponent client, 
      FacesBean bean, 
      NavItemData listItemData
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();      
    
    // if it is the first child, wrap all menuitems in a table
    if(listItemData.isFirstChild())
    {
      rw.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);
      rw.startElement("tbody", null);
    }
    
    // ensure valid tr/td model
    rw.startElement("tr", null);
    rw.startElement("td", null);
    rw.startElement("div", null);
    // Unselected items get only the bullet class, and selected items also get p_AFSelected.
    List<String> _bulletStyleClasses = _NAVIGATION_PANE_HINT_NOT_SELECTED_CLASSES;
    if(listItemData.isSelected())
        _bulletStyleClasses = _NAVIGATION_PANE_HINT_SELECTED_CLASSES;

    renderStyleClasses(context,
                       rc,
                       _bulletStyleClasses);
    
    Icon icon = rc.getIcon("af|navigationPane-list::bullet-icon");
    if (icon != null)
    {
      OutputUtils.renderIcon(context, rc, icon, "", null);
    }
    // Ensures the bullet div has content even when the skin defines no bullet icon.
    makeNonEmpty(context);
    rw.endElement("div");
    rw.endElement("td");
    rw.startElement("td", null);
    // The content cell carries the listitem role, pairing with role="list" on the pane wrapper.
    rw.writeAttribute("role", "listitem", null);

    Map<Object, Object> rcProps = rc.getProperties();
    rcProps.put("ariaselected", Boolean.valueOf(listItemData.isSelected()));
    rcProps.put("ariadisabled", Boolean.valueOf(listItemData.isDisabled()));
    super.renderItem(context, rc, component, client, bean, listItemData);
    rcProps.remove("ariaselected");
    rcProps.remove("ariadisabled");

    rw.endElement("td");

    rw.endElement("tr");
    // close table and tbody if this is the last child
    if(listItemData.isLastChild())
    {
      rw.endElement("tbody");
      rw.endElement("table");
    }
  }
}

/*
 * Renderer for rendering Button items.
 */
private static class ButtonItemRenderer extends NavigationPaneItemRenderer
{
  /**
   * Same pattern as the bar renderer, using the buttons separator selectors: a span per item with
   * ARIA values scoped to the inherited call, and a separator after every item except the last.
   */
  protected void renderItem(FacesContext context, 
      RenderingContext rc, 
      UIComponent component, 
      ClientComponent client, 
      FacesBean bean, 
      NavItemData buttonItemData) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", null);
    Map<Object, Object> rcProps = rc.getProperties();
    rcProps.put("ariarole", "button");
    rcProps.put("ariaselected", Boolean.valueOf(buttonItemData.isSelected()));
    rcProps.put("ariadisabled", Boolean.valueOf(buttonItemData.isDisabled()));
    rcProps.put("arialabel", super.getText(bean));

    super.renderItem(context, rc, component, client, bean, buttonItemData);
    rcProps.remove("ariarole");
    rcProps.remove("ariaselected");
    rcProps.remove("ariadisabled");
    rcProps.remove("arialabel");

    rw.endElement("span");
    
    // render separator unless its the last child in the nav pane
    if (!buttonItemData.isLastChild())
    {
      renderNavItemsSeparator(context, rc, rw, "span", 
                              "af|navigationPane-buttons::separator-icon-style", 
                              "af|navigationPane-buttons::separator-icon");
    }
  }
}

/* TabRendererUtils.TabDelegate implementation */
private static class TabRenderer extends CommandNavigationItemRenderer
                                 implements TabRendererUtils.TabDelegate
{
  /**
   * Tab delegate for the tabs hint. It reads the TabItemData published by _renderForTabsHint and
   * lets TabRendererUtils draw the tab, calling back into encodeRootDelegateAttributes for the
   * root attributes.
   */
  public TabRenderer()
  {
    this(RichCommandNavigationItem.TYPE);
  }

  public TabRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata)
  {
    // Resolves the icon key for the item type in addition to the inherited constants.
    super.findTypeConstants(type, metadata);
    _propertyKeys = new TabRenderer.PropertyKeys(type);
  }   
  
  /**
   * Exposes the tab's custom icon URI to the client, then renders the tab markup from the
   * published TabItemData, passing this renderer as the delegate for root attributes.
   */
  @Override
  protected void encodeLink(
    FacesContext          context,
    RenderingContext      arc,
    UIComponent           component,
    ClientComponent   client,
    FacesBean             bean,
    CommandNavigationItemRenderer.NavItem navItem
    ) throws IOException
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    TabRendererUtils.TabItemData tabItemData =
      (TabRendererUtils.TabItemData)requestMap.get(_MAP_KEY_TAB_DATA);
    // Expose the tab icon to the client component
    client.addProperty(_propertyKeys.iconKey, 
                       toResourceUri(context, tabItemData.getCustomIconUri()));
    
       // Render the tab as specified by the TabItemData data object
       TabRendererUtils.renderTabItem(context, 
                     arc, 
                     component, 
                     this, 
                     tabItemData,  
                     "disclosureAnchor",
                     null,
                     null,
                     "cni",
                     client,
                     bean,
                     this);  
  }

  /**
   * Writes the tab's id and root attributes. Enabled tabs also get an href, taken from the
   * destination or, when none is set, from the crawler destination if one exists, plus a target.
   * Disabled tabs get neither.
   */
  @Override
  public void encodeRootDelegateAttributes(FacesContext context,
                                           RenderingContext arc,
                                           UIComponent      component,
                                           ClientComponent  client,
                                           FacesBean        bean
                                           ) throws IOException
  {
    renderId(context, component, client);  
    renderAllRootAttributes(context, arc, client, bean);

    // Render the destination if there is one.
    Map requestMap = context.getExternalContext().getRequestMap();
    TabRendererUtils.TabItemData tabItemData =
      (TabRendererUtils.TabItemData)requestMap.get(_MAP_KEY_TAB_DATA);

    String destination = tabItemData.getDestination();
    String targetFrame = tabItemData.getTargetFrame();

    boolean disabled = tabItemData.isDisabled();

    if ( !disabled)
    {
      if (destination == null)
      {
        destination = RichRenderUtils.getDestinationForCrawler(
                                          context, arc, bean);
      }

      if (destination != null)
      {
        renderEncodedActionURI(context, "href", destination);
      }
    
      // Render the target attribute if there is one.
      encodeTarget(context, arc, targetFrame);
    }

  }
 
  @Override
  protected String getDefaultStyleClass(
    FacesContext       context,
    RenderingContext   arc,
    FacesBean          bean)
  {
    // Base skin selector for each tab root.
    return "af|navigationPane-tabs::tab";
  }
  
  /**
   * Picks state classes from the published TabItemData with the same rules as the other item
   * renderers: disabled plus selected gives both, and neither gives null.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
                                    FacesContext       context,
                                    RenderingContext   rc,
                                    FacesBean          bean,
                                    UIComponent        component)
  {
      // Retrieve tabItem data.
      Map requestMap = context.getExternalContext().getRequestMap();
      TabRendererUtils.TabItemData tabItemData =
        (TabRendererUtils.TabItemData)requestMap.get(_MAP_KEY_TAB_DATA);

      boolean disabled = tabItemData.isDisabled();
      boolean selected = tabItemData.isSelected();
      
      if (disabled && selected)
      {
        return _DISABLED_SELECTED_STYLECLASS_LIST;
      }
      else if (disabled)
      {
        return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
      }
      else if (selected)
      {
        return RichSkinSelectors.SELECTED_STYLECLASS_LIST;
      }
   
      // No selection or disabled - return null.    
      return null;
  }
  
  /**
   * Writes the target attribute unless the agent's capabilities map explicitly holds FALSE for
   * target support; a missing capability counts as supported.
   */
  private void _encodeTarget(
    FacesContext      context,
    RenderingContext  arc,
    String            targetFrame) throws IOException
  {    
    if (!Boolean.FALSE.equals(
      arc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TARGET)))
    {
      context.getResponseWriter().writeAttribute(_TARGET_ATTRIBUTE, 
                                                 targetFrame, null);
    }
  }

  /**
   * Switches the core rendering context to disabled links around the inherited encode when the
   * published tab is disabled, and resets it afterwards. A rendering context that is not a
   * CoreRenderingContext throws IllegalStateException only for disabled tabs.
   */
  protected void encodeAll(
  FacesContext       context,
  RenderingContext   rc,
  UIComponent        component,
  ClientComponent client,
  FacesBean          bean) throws IOException
  {
    Map requestMap = context.getExternalContext().getRequestMap();
    TabRendererUtils.TabItemData tabItemData =
      (TabRendererUtils.TabItemData)requestMap.get(_MAP_KEY_TAB_DATA);
    
    boolean currentChildDisabled = tabItemData.isDisabled();
   
    if (currentChildDisabled)
    {
      if (!(rc instanceof CoreRenderingContext))
        throw new IllegalStateException("Provided RenderingContext " + rc + " is not an instance of CoreRenderingContext.");              
       ((CoreRenderingContext)rc).setLinkDisabled(true);
    }
    super.encodeAll(context, rc, component, client, bean);

    // Reset link render state
    if (currentChildDisabled && rc instanceof CoreRenderingContext)
    {
      ((CoreRenderingContext)rc).setLinkDisabled(false);
    }
  }
   
  /**
   * Holds the icon key resolved for the item type.
   */
  static private class PropertyKeys
  {
    public final PropertyKey iconKey;
    PropertyKeys(final FacesBean.Type type)
    {
      iconKey = type.findKey("icon");
    }
  }
  
  /**
   * Written by findTypeConstants and read by encodeLink.
   */
  private volatile TabRenderer.PropertyKeys _propertyKeys;
  private static final String _TARGET_ATTRIBUTE = "target"; 
}

/**
 * Pane property keys resolved by name from the bean type, together with one instance of each
 * delegate renderer, so every findTypeConstants call builds a fresh set of delegates.
 */
private static class PropertyKeys
{
  public final PropertyKey disabledKey;
  public final PropertyKey hintKey;
  public final PropertyKey titleKey;
  public final PropertyKey levelKey;
  public final PropertyKey itemRemovalKey;
  public final PropertyKey minTabSize;
  public final PropertyKey maxTabSize;
  public final PropertyKey truncationStyle;
  public final PropertyKey valueKey;
  
  public final RichRenderer tabDelegateRenderer;
  public final RichRenderer barDelegateRenderer;
  public final RichRenderer buttonsDelegateRenderer;
  public final RichRenderer listDelegateRenderer;
  public final RichRenderer choiceDelegateRenderer;

  PropertyKeys(final FacesBean.Type type)
  {
    disabledKey = type.findKey("disabled");
    hintKey = type.findKey("hint");
    titleKey = type.findKey("title");
    levelKey = type.findKey("level");
    itemRemovalKey = type.findKey("itemRemoval");
    minTabSize = type.findKey("minTabSize");
    maxTabSize = type.findKey("maxTabSize");
    truncationStyle = type.findKey("truncationStyle");
    valueKey = type.findKey("value");
    
    tabDelegateRenderer = new TabRenderer();
    barDelegateRenderer = new BarItemRenderer();
    buttonsDelegateRenderer = new ButtonItemRenderer();
    listDelegateRenderer = new ListItemRenderer();
    choiceDelegateRenderer = new ChoiceItemRenderer();
  }      
}

/**
 * Assigned in findTypeConstants and read into a local by the methods that use several keys.
 */
private volatile PropertyKeys _propertyKeys;

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(NavigationPaneRenderer.class);

  /**
   * Sub-id suffixes appended to the pane's client id for the dropdown button and the hidden popup
   * data container.
   */
  private static final String _CHOICE_BUTTON_ID = "_afrChoiceButton";
  private static final String _CHOICE_DATA_CONTAINER_ID = "_afrChoiceDataContainer";
  private static final String _SUB_ID_TAB_HEADER = "tabh";
  /**
   * Translation keys for the conveyor belt scroll labels and the list-all-tabs tip in the tabs
   * hint.
   */
  private static final String _TIP_LIST_ALL_TABS = "af_navigationPane.TIP_LIST_ALL_TABS";
  private static final String _LABEL_SCROLL_LEFT = "af_navigationPane.LABEL_SCROLL_LEFT";
  private static final String _LABEL_SCROLL_RIGHT = "af_navigationPane.LABEL_SCROLL_RIGHT";

  /**
   * Choice dropdown entry count above which the scrolling panel class is used when the skin sets
   * no threshold.
   */
  private static final int _DEFAULT_SCROLL_THRESHOLD = 15;
  // dropdown popup panel id
  private static final String _POPUP_ID = "popupContent";
  
  // used for choice menuPanel items
  private static final String _UL_ELEMENT = "ul";
  private static final String _LI_ELEMENT = "li";
  
  // expando attribute
  private static final String _EXPANDO_DT_NAV_ITEM_ID = "cni";
  private static final String _EXPANDO_DT_ID = "_dtId";
  
  // Skin selector overrides for each hint.
  private static final Map<String,String> _BAR_OVERRIDE_MAP =
      Collections.unmodifiableMap( new HashMap<String, String>()
      {
        {
         // Installed while bar items render, so the generic item selector and its access-key and
         // icon-style parts resolve to bar selectors.
         put("af|commandNavigationItem", "af|navigationPane-bar::link");
         put("af|commandNavigationItem::access-key", "af|navigationPane-bar::access-key");
         put("af|commandNavigationItem::icon-style", "af|navigationPane-bar::icon-style");
        };
    });
                   
  private static final Map<String,String> _BUTTON_OVERRIDE_MAP =
      Collections.unmodifiableMap( new HashMap<String, String>()
      {
        {
         // Installed while buttons items render, so the same three generic selectors resolve to
         // the buttons selectors.
         put("af|commandNavigationItem", "af|navigationPane-buttons::link");
         put("af|commandNavigationItem::access-key", "af|navigationPane-buttons::access-key");
         put("af|commandNavigationItem::icon-style", "af|navigationPane-buttons::icon-style");
        };
    });

  private static final Map<String,String> _LIST_OVERRIDE_MAP =
      Collections.unmodifiableMap( new HashMap<String, String>()
      {
        {
         // Installed while list items render, so the same three generic selectors resolve to the
         // list selectors.
         put("af|commandNavigationItem", "af|navigationPane-list::link");
         put("af|commandNavigationItem::access-key", "af|navigationPane-list::access-key");
         put("af|commandNavigationItem::icon-style", "af|navigationPane-list::icon-style");
        };
    });
                            
  private static final Map<String,String> _CHOICE_OVERRIDE_MAP =
      Collections.unmodifiableMap( new HashMap<String, String>()
      {
        {
         // Installed while dropdown entries render, both in _renderChoicePopupContent and through
         // _getResourceKeyMap.
         put("af|commandNavigationItem", "af|navigationPane-choice::link");
         put("af|commandNavigationItem::access-key", "af|navigationPane-choice::access-key");
         put("af|commandNavigationItem::icon-style", "af|navigationPane-choice::icon-style");
        };
    });

  private static final Map<String,String> _TAB_OVERRIDE_MAP =
      Collections.unmodifiableMap( new HashMap<String, String>()
      {
        {
          // Installed only inside _renderForTabsHint, so tab markup written with panelTabbed
          // selectors resolves to navigationPane-tabs selectors instead.
          put("af|panelTabbed::access-key", "af|navigationPane-tabs::access-key");
          put("af|panelTabbed::icon-style", "af|navigationPane-tabs::icon-style");
          put("af|panelTabbed::tab-start", "af|navigationPane-tabs::tab-start");
          put("af|panelTabbed::tab-content", "af|navigationPane-tabs::tab-content");
          put("af|panelTabbed::tab-content-inner", "af|navigationPane-tabs::tab-content-inner");
          put("af|panelTabbed::tab-end", "af|navigationPane-tabs::tab-end");
          put("af|panelTabbed::tab-text-link", "af|navigationPane-tabs::tab-link");
          put("af|panelTabbed::tab-boundary", "af|navigationPane-tabs::body");
          put("af|panelTabbed::viewable-tabs", "af|navigationPane-tabs::content");
          put("af|panelTabbed::start-overflow-indicator", "af|navigationPane-tabs::start-overflow-indicator");
          put("af|panelTabbed::overflow-container", "af|navigationPane-tabs::overflow-container");
          put("af|panelTabbed::end-overflow-indicator", "af|navigationPane-tabs::end-overflow-indicator");
          put("af|panelTabbed::overflow-container", "af|navigationPane-tabs::overflow-container");
          put("af|panelTabbed::overflow-spacer", "af|navigationPane-tabs::overflow-spacer");
          put("af|panelTabbed::start-overflow-icon", "af|navigationPane-tabs::start-overflow-icon");
          put("af|panelTabbed::end-overflow-icon", "af|navigationPane-tabs::end-overflow-icon");
          put("af|panelTabbed::overflow-container", "af|navigationPane-tabs::overflow-container");
          put("af|panelTabbed::conveyor-belt-content", "af|navigationPane-tabs::conveyor-belt-content");
          put("af|panelTabbed::start-conveyor-belt-indicator", "af|navigationPane-tabs::start-conveyor-belt-indicator");
          put("af|panelTabbed::start-conveyor-belt-icon", "af|navigationPane-tabs::start-conveyor-belt-icon");
          put("af|panelTabbed::end-conveyor-belt-indicator", "af|navigationPane-tabs::end-conveyor-belt-indicator");
          put("af|panelTabbed::end-conveyor-belt-icon", "af|navigationPane-tabs::end-conveyor-belt-icon");
          put("af|panelTabbed::droplist-indicator", "af|navigationPane-tabs::droplist-indicator");
          put("af|panelTabbed::droplist-icon", "af|navigationPane-tabs::droplist-icon");
          put("af|panelTabbed::conveyor-belt-container", "af|navigationPane-tabs::conveyor-belt-container");
          put("af|panelTabbed::conveyor-belt-spacer", "af|navigationPane-tabs::conveyor-belt-spacer");
          put("af|panelTabbed::ellipsis-style", "af|navigationPane-tabs::ellipsis-style");
          put("af|panelTabbed::disclosed-remove-icon-style", "af|navigationPane-tabs::disclosed-remove-icon-style");
          put("af|panelTabbed::undisclosed-remove-icon", "af|navigationPane-tabs::undisclosed-remove-icon");
          put("af|panelTabbed::disclosed-remove-disabled-icon-style", "af|navigationPane-tabs::disclosed-remove-disabled-icon-style");
          put("af|panelTabbed::undisclosed-remove-disabled-icon-style", "af|navigationPane-tabs::undisclosed-remove-disabled-icon-style");
          put("af|panelTabbed::disclosed-remove-icon", "af|navigationPane-tabs::disclosed-remove-icon");
          put("af|panelTabbed::undisclosed-remove-icon-style", "af|navigationPane-tabs::undisclosed-remove-icon-style");
          put("af|panelTabbed::remove-disabled-icon", "af|navigationPane-tabs::remove-disabled-icon");
          put("af|panelTabbed::remove-icon-style", "af|navigationPane-tabs::remove-icon-style");
        }
      });

  // declarations for static skin style sets
  private static final List<String> _BAR_OVERFLOW_CLASSES =
      Collections.unmodifiableList(
         Arrays.asList(                           
           "af|navigationPane-bar::body",
           "af|navigationPane-bar::content",
           "af|navigationPane-bar::start-overflow-indicator",
           "af|navigationPane-bar::overflow-container",
           "af|navigationPane-bar::end-overflow-indicator",
           "af|navigationPane-bar::overflow-container",
           "af|navigationPane-bar::overflow-spacer",
           "af|navigationPane-bar::start-overflow-icon",
           "af|navigationPane-bar::end-overflow-icon"));
   
     /**
      * Returned when an item is both disabled and selected, so both state classes apply together.
      */
     private static final List<String> _DISABLED_SELECTED_STYLECLASS_LIST = 
         Collections.unmodifiableList(Arrays.asList("p_AFDisabled", "p_AFSelected")); 
     
     /**
      * Inline style given to an empty pane's wrapper at design time so it keeps a visible height.
      */
     private static final String _EMPTY_NAVPANE_DT_STYLE = "display: block; height: 25px;";
     /**
      * Root classes returned by getRootStateStyleClasses, one per hint.
      */
     private static final List<String> _ROOT_BAR_CLASSES =
         Collections.singletonList("af|navigationPane-bar");
     private static final List<String> _ROOT_BUTTONS_CLASSES =
         Collections.singletonList("af|navigationPane-buttons");
     private static final List<String> _ROOT_CHOICE_CLASSES =
         Collections.singletonList("af|navigationPane-choice");
     private static final List<String> _ROOT_LIST_CLASSES =
         Collections.singletonList("af|navigationPane-list");
     private static final List<String> _ROOT_TABS_CLASSES =
          Collections.singletonList("af|navigationPane-tabs");
   
     // CSS styles
     private static final List<String> _CHOICE_DROPDOWN_ARROW_ICON_CLASS  =
         Collections.singletonList("af|navigationPane-choice::dropdown-icon-style");
     /**
      * Style class for the dropdown button's gradient cell in the choice hint.
      */
     private static final List<String> _CHOICE_DROPDOWN_GRADIENT_CLASSES =
         Collections.singletonList("af|navigationPane-choice::dropdown-cell");
     /**
      * Bullet classes for list items; the selected variant adds p_AFSelected.
      */
     private static final List<String> _NAVIGATION_PANE_HINT_NOT_SELECTED_CLASSES  =
         Collections.singletonList("af|navigationPane-list::bullet");
     private static final List<String> _NAVIGATION_PANE_HINT_SELECTED_CLASSES  =
         Collections.unmodifiableList(
             Arrays.asList(
                "af|navigationPane-list::bullet", 
                "p_AFSelected"));
     // Request map keys
     private static final String _MAP_KEY_TAB_DATA = "oracle.adfinternal.NavigationPaneTabData";
     /**
      * Request map keys under which the pane publishes the current item's data to its delegates:
      * the tab key for TabItemData and the nav key for NavItemData.
      */
     private static final String _MAP_KEY_NAV_DATA = "oracle.adfinternal.NavigationPaneNavData";
}
