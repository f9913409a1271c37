package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.layout.RichPanelAccordion;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.ReorderEvent;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.lifecycle.PreRenderViewVisitRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXShowDetail;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import org.apache.myfaces.trinidad.component.UIXShowOne;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.RequestStateMap;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlRenderer;

public class PanelAccordionRenderer
  extends RichRenderer
  implements PreRenderViewVisitRenderer, LifecycleRenderer
{
  public PanelAccordionRenderer()
  {
    super(RichPanelAccordion.TYPE);
  }

  public PanelAccordionRenderer(FacesBean.Type type)
  {
    super(type);
  }
  
  @Override
  public void decodeInternal(
      FacesContext context, 
      UIComponent accordionComponent, 
      String accordionClientId)
  {
    Object discloseMany = _getDiscloseMany(getFacesBean(accordionComponent));
    // if discloseMany is true, there's nothing to do; decoding
    // of disclosure events will work fine without any intervention
    if (!Boolean.TRUE.equals(discloseMany))
    {
      List<UIComponent> children = accordionComponent.getChildren();
      // In order to keep multiple panels from being disclosed,
      // we queue an undisclosure event on the other disclosed showDetailItem
      try
      {
        PanelDecoderCallbackState panelDecoderCallbackState = new PanelDecoderCallbackState();
        UIXComponent.processFlattenedChildren(context, _panelDecoderCallback, children, panelDecoderCallbackState);
        if (panelDecoderCallbackState.undisclosureQueueNeeded && !panelDecoderCallbackState.queuedUndisclosure)
        {
          UIXComponent.processFlattenedChildren(context, _panelDecoderCallback, children, panelDecoderCallbackState);
        }
        
        DiscloseEncodingData encodingData = _getDiscloseEncodingData(context, true);
        encodingData.setDisclosedClientId(accordionClientId, panelDecoderCallbackState.clientIdBeingDisclosed);
        if (panelDecoderCallbackState.clientIdBeingUnDisclosed != null)
        {
          encodingData.setUnDisclosedClientId(accordionClientId, panelDecoderCallbackState.clientIdBeingUnDisclosed);
        }
        
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
      }
    }
    
    // handle reorder
    ClientEvent clientEvent = getClientEvent(context, accordionClientId, "reorder");
    if(clientEvent != null ) {
      new ReorderEvent(accordionComponent,
                     ((Double) clientEvent.getParameters().get("fromIndex")).intValue(),
                     ((Double) clientEvent.getParameters().get("toIndex")).intValue()).queue();
    }
  }

  @Override
  public void setupChildrenEncodingContext(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component)
  {
    super.setupChildrenEncodingContext(context, rc, component);
    enterHeaderContainer(rc);
  }

  @Override
  public void tearDownChildrenEncodingContext(FacesContext context,
                                              RenderingContext rc,
                                              UIComponent component)
  {
    exitHeaderContainer(rc);
    super.tearDownChildrenEncodingContext(context, rc, component);
  }

  public void preRenderViewVisitNotify(
    VisitContext visitContext,
    UIComponent component
    )
  {
    _initDisclosedState(visitContext.getFacesContext(), component);
  }

  public boolean decodeChildren(
    FacesContext context,
    UIComponent  component
    )
  {
    _setupToolbarVisibility(context, component);
    return false;
  }

  public boolean validateChildren(
    FacesContext context,
    UIComponent  component
    )
  {   _setupToolbarVisibility(context, component);
    return false;
  }

  public boolean updateChildren(
    FacesContext context,
    UIComponent  component
    )
  {
    _setupToolbarVisibility(context, component);
    return false;
  }

  protected String getDefaultStyleClass(FacesContext context,
                                        RenderingContext rc,
                                        FacesBean bean)
  {
    return "af|panelAccordion";
  }

  @Override
  protected List<String> getRootStateStyleClasses(FacesContext context,
                                                  RenderingContext rc,
                                                  FacesBean bean,
                                                  UIComponent component)
  {
    List<String> rootStateStyleClasses = null;
    
    boolean printable = RichRenderUtils.isPrintablePage(rc);
    
    if(_getDimensionsMode(context, bean).isDimensionsFromParent())
    {
      if( printable )
        rootStateStyleClasses = RichSkinSelectors.PRINTABLE_STYLECLASS_LIST;
    }
    else
    {
      if( printable )
        rootStateStyleClasses = RichSkinSelectors.PRINTABLE_AND_FLOW_STYLECLASS_LIST;
      else
        rootStateStyleClasses = RichSkinSelectors.FLOW_STYLECLASS_LIST;
    }
    
    return rootStateStyleClasses;
  }
  
  protected String getPrependedInlineStyle(FacesContext context,
                                        RenderingContext rc,
                                        UIComponent component,
                                        ClientComponent client,
                                        FacesBean bean)
  {
    if(_getDimensionsMode(context, bean).isDimensionsFromChildren())
      return null;
    
    return getVisualRootStretchingStyles(context, rc, component, client, bean);
  }
  
  @Override
  protected String getInlineStyle(FacesBean bean)
  {
    String inlineStyle = super.getInlineStyle(bean);
    DimensionsMode dimensionsMode = _getDimensionsMode(FacesContext.getCurrentInstance(),
                                                        bean);
    if(dimensionsMode.isTransitionToFlowNeeded())
    {
      if(inlineStyle == null)
        return "overflow:auto";
      else
        return inlineStyle + ";overflow:auto";
    }
    else if(dimensionsMode.isDimensionsFromChildren())
    {
      if(inlineStyle == null)
        return null;
      else
        return inlineStyle + ";height:auto";
    }
    else
    {
      return inlineStyle;
    }
  }
  
  protected String getClientConstructor()
  {
    return "AdfRichPanelAccordion";
  }
  
  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    
    metadata.addIfComponentProperty(pk.discloseManyKey);
    metadata.addIfComponentProperty(pk.discloseNoneKey);
    metadata.addIfComponentProperty(pk.reorderKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);
    metadata.addSecureProperty(pk.contentDeliveryKey);
  }


  @Override
  protected ClientComponent.Type getClientComponentType(FacesContext context, UIComponent component, FacesBean bean)
  {
    if (getOptimizedRenderClientId(context, component, bean) != null)
    {
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    return super.getClientComponentType(context, component, bean);
  }
  
  @SuppressWarnings("unchecked")
  protected void encodeAll(FacesContext context,
          RenderingContext rc,
          UIComponent component,
          ClientComponent client,
          FacesBean bean) throws IOException
  {
    String          dimensionsFrom = getDimensionsFrom(bean);
    boolean         discloseMany = _isDiscloseMany(bean);
    String          toolbarVisibility = _getToolbarVisibility(bean);
    String          reorder = _getReorder(bean);
    String          optimizedRenderClientId = getOptimizedRenderClientId(context, component, bean);
    String          headerLevelName = getCurrentHeaderElementName(rc);
    if (optimizedRenderClientId != null)
    {
      String optimizedRenderUnDiscloseClientId = getOptimizedRenderUndisclosedClientId(context, component, bean);
      encodeOptimizedPanelChange(context, rc, component, client, bean, optimizedRenderClientId, optimizedRenderUnDiscloseClientId, reorder, _getDimensionsMode(context, bean).isDimensionsFromParent(), headerLevelName);
    }
    else
    {
      PropertyKeys    pk = _propertyKeys;
      String contentDelivery = _getContentDelivery(rc, component);
      client.addProperty(pk.contentDeliveryKey, contentDelivery);
      client.addProperty(pk.dimensionsFromKey, dimensionsFrom);        
      client.addProperty(pk.discloseManyKey, discloseMany);
      client.addProperty(pk.toolbarVisibility, toolbarVisibility);
  
      boolean discloseNone = _isDiscloseNone(bean);
      boolean toolbarAlwaysVisible = "always".equals(_getToolbarVisibility(bean));
      
      client.addProperty(pk.discloseNoneKey, discloseNone);
      client.addProperty(pk.reorderKey, reorder);
      getClientId(context, component, client);

      boolean isNotBuild = (context.getApplication().getProjectStage() != ProjectStage.UnitTest);      
      if ("immediate".equals(contentDelivery) && 
          !RichRenderUtils.isAttachmentPage(rc) &&
          isNotBuild)
      {
        _LOG.severe("PanelAccordion contentDelivery=immediate is not supported outside of attachment mode.");
      }

      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("div", component);
      rw.writeAttribute("role", "group", null);
  
      DimensionsMode dimensionsMode = _getDimensionsMode(context, bean);
  
      // Root element's id and styleclass.
      renderId(context, component, client);
      renderAllRootAttributes(context, rc, client, bean, false);
      renderRootStyleAttributes(context, rc, component, client, bean);
  
      if(dimensionsMode.isTransitionToFlowNeeded())
      {
        // when switching from stretching to flow, wrap the content in a
        // relatively positioned div
        rw.startElement("div", null);
        renderStyleClass(context, rc, "AFPrivatePositionRelative");
      }
      
      boolean dimensionsFromParent = dimensionsMode.isDimensionsFromParent();
      
      _encodeOverflowLink(context, rc, component, _TOP_OVERFLOW_ICON_STYLE_CLASSES.toArray(new String[0]), 
                          "overflowTop", _BUTTON_TIP_TOP_OVERFLOW,
                          "af|panelAccordion::overflow-top-icon");
  
      // build the list of the showDetailItems to render
      List<UIComponent> children = component.getChildren();
      RenderedItemCallbackState renderedItemCallbackState =
        _getItemStates(context, children, discloseMany, discloseNone);
      List<ItemDetail> itemDetails = renderedItemCallbackState.itemDetails;
      Collections.sort(itemDetails, (Comparator<ItemDetail>)new ItemDetailComparator());
      int visibleItemCount = renderedItemCallbackState.visibleItemCount;
      int disclosedCount = renderedItemCallbackState.disclosedCount;
      
      _correctDisclosedState(context, children, discloseMany, discloseNone, 
                             visibleItemCount, disclosedCount, itemDetails);
    
      PanelEncoderCallbackState panelEncoderCallbackState = 
        new PanelEncoderCallbackState(rc, (UIXComponent)component,
                                      itemDetails,
                                      disclosedCount,
                                      discloseMany,
                                      discloseNone,
                                      toolbarAlwaysVisible,
                                      _getHeaderHeight(rc),
                                      visibleItemCount,
                                      "enable".equals(reorder),
                                      dimensionsFromParent,
                                      headerLevelName);
    
      UIXComponent uiComponent = (UIXComponent)component;
      uiComponent.setupChildrenEncodingContext(context, rc);
      try
      {        
        int size = itemDetails.size();
        while (panelEncoderCallbackState.numEncoded < size)
        {
          UIXComponent.encodeFlattenedChildren(context, _panelEncoderCallback, children, panelEncoderCallbackState);
        }
      }
      finally
      {
        uiComponent.tearDownChildrenEncodingContext(context, rc);       
      }
      
      _encodeOptimizedRenderTarget(context, component);

      _encodeOverflowLink(context, rc, component, _BOTTOM_OVERFLOW_ICON_STYLE_CLASSES.toArray(new String[0]),
                          "overflowBottom", _BUTTON_TIP_BOTTOM_OVERFLOW,
                          "af|panelAccordion::overflow-bottom-icon");
      _encodeOverflowMenu(context, rc, component, itemDetails);
      
      _encodeDropTarget(context, rc, component);
  
      if(dimensionsFromParent)
        makeNonEmpty(context);
  
      // Add client skin properties that the Javascript will need
      RichRenderingContext rrc = getRichRenderingContext(rc);
      rrc.addClientSkinProperty("af|panelAccordion-tr-overflow-height",
                         rc.getSkin().getProperty("af|panelAccordion-tr-overflow-height"));
      rrc.addClientSkinProperty("af|panelAccordion-tr-minimum-resizable-height",
                         rc.getSkin().getProperty("af|panelAccordion-tr-minimum-resizable-height"));
      // expose the header height so that the javascript can correctly determine if item dropped in it
      rrc.addClientSkinProperty("af|panelAccordion-tr-header-height",
                         _getHeaderHeight(rc));
      // add CSS animation durations skin properties
      rrc.addClientSkinProperty("af|panelAccordion-tr-reorder-animation-duration",
                         rc.getSkin().getProperty("af|panelAccordion-tr-reorder-animation-duration"));
      rrc.addClientSkinProperty("af|panelAccordion-tr-disclosure-animation-duration",
                         rc.getSkin().getProperty("af|panelAccordion-tr-disclosure-animation-duration"));
  
      // pre-add the styleclasses that the javascript applies to elements it creates
      RichAdfRenderingContext rarc = (RichAdfRenderingContext)rrc;
      rarc.addClientStyleClass("af|panelAccordion::ghost");
      rarc.addClientStyleClass("af|panelAccordion::header");
      rarc.addClientStyleClass("af|panelAccordion::header-subsequent");
      
      rarc.addClientStyleClass("af|panelAccordion::disclosed-icon-style");
      rarc.addClientStyleClass("af|panelAccordion::undisclosed-icon-style");
      
      if(dimensionsMode.isTransitionToFlowNeeded())
        rw.endElement("div");
      
      rw.endElement("div");
    }

  }

  protected boolean visitChildrenForEncodingImpl(
    UIXComponent component,
    VisitContext visitContext,
    VisitCallback callback)
  {
    FacesContext fc = visitContext.getFacesContext();
    // children are stretched unless the accordion flows
    RenderingContext rc = RenderingContext.getCurrentInstance();
    boolean printableEmailablePageMode = RichRenderUtils.isPrintableOrEmailablePage(rc);
    
    boolean flowing = printableEmailablePageMode || _getDimensionsMode(fc, component.getFacesBean()).isDimensionsFromChildren(); 
        
    int numChildren = component.getChildCount();
    
    if (numChildren > 0)
    {
      try
      {
        for (UIComponent child : component.getChildren())
        {
          ResponseWriter rw = null;
          
          if(!flowing)
            rw = encodeStretchedChildBegin(fc, rc, _ZERO_PX);
          
          try
          {
            boolean visitResult= child.visitTree(visitContext, callback);
            if ( visitResult ) 
              return true;
          }
          finally
          {
            if(!flowing)
              encodeStretchedChildEnd(fc, rw);
          }
        }          
      }  
      catch (IOException e)
      {
        throw new FacesException(e);
      }
    }
    
    return false;
  }

  @Override
  public VisitResult partialEncodeVisit(
    VisitContext visitContext,
    PartialPageContext partialContext,
    UIComponent component,
    VisitCallback callback)
  {
    FacesContext fc = visitContext.getFacesContext();
    
    if(RichRenderUtils.isChildOrFacetAPartialTarget(fc, partialContext, component.getChildren()))
    {
      try
      {
        component.encodeAll(fc);
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
      return VisitResult.REJECT;
    }
    return super.partialEncodeVisit(visitContext, partialContext, component, callback);
  }
  
  // Returns the client id of the item undisclosed during decode of this request,
  // when the request can be subencoded.
  protected String getOptimizedRenderUndisclosedClientId(FacesContext context,
                                                     UIComponent component, 
                                                     FacesBean bean)
  {
    DiscloseEncodingData encodingData = _getDiscloseEncodingData(context, false);
    if (encodingData != null)
    {
      String clientId = encodingData.getUnDisclosedClientId(component.getClientId(context));
      if (( clientId != null ) && 
          ( ContentFetchUtils.isSubencodableRequest(RenderingContext.getCurrentInstance())))
      {
        return clientId;
      }      
    }
    return null;
  }
  
  // If a disclosure has been decoded on this accordion this request,
  // and the request can be subencoded, returns the client id of the newly
  // disclosed panel so that only the disclosure change is rendered.
  protected String getOptimizedRenderClientId(FacesContext context,
                                              UIComponent component, 
                                              FacesBean bean)
  {
    // if the disclosure was cancelled by a disclosure listener, fall back to full rendering
    if (Boolean.FALSE.equals(component.getAttributes().get("_disclosureEventBroadcast")))
    {
      return null;
    }
  
    DiscloseEncodingData encodingData = _getDiscloseEncodingData(context, false);
    if (encodingData != null)
    {
      String clientId = encodingData.getDisclosedClientId(component.getClientId(context));
      if (clientId != null )
      {
        if (ContentFetchUtils.isSubencodableRequest(RenderingContext.getCurrentInstance()))
        {
          return clientId;
        }
        return null;
      }      
    }
    
    Map<String, Object> stateMap = RequestStateMap.getInstance(context.getExternalContext());
    String requestMapKey = _OPTIMIZED_RENDER_TARGET_KEY + component.getClientId(context);
    Object optimizedRenderClientId = stateMap.get(requestMapKey);
    if (optimizedRenderClientId == null)
    {
      // not cached for this request yet; detect it on subencodable requests only
      if (ContentFetchUtils.isSubencodableRequest(RenderingContext.getCurrentInstance()))
      {
        List<UIComponent> children = component.getChildren();
        OptimizedItemDetectorState optimizedItemDetectorState = new OptimizedItemDetectorState();
        try
        {
          UIXComponent.processFlattenedChildren(context, _optimizedItemDetector, children, optimizedItemDetectorState);
        }
        catch (IOException ioe)
        {
          ioe.printStackTrace();
        }
        if (optimizedItemDetectorState.optimizedClientId != null)
        {
          boolean discloseMany = _isDiscloseMany(bean);
          if (!discloseMany && optimizedItemDetectorState.disclosedCount > 1)
          {
            // more than one disclosed without discloseMany, so don't use the optimized rendering
            return null;
          }            
          boolean discloseNone = _isDiscloseNone(bean);
          if (!discloseNone && optimizedItemDetectorState.disclosedCount == 0)
          {
            return null;
          }            
          stateMap.put(requestMapKey, optimizedItemDetectorState.optimizedClientId);
        }
        return optimizedItemDetectorState.optimizedClientId;
      }
    }
    return toString(optimizedRenderClientId);
  }
  
  /**
   * Renders only the detail items affected by a disclosure change.
   *
   * @param context the current FacesContext
   * @param rc the current RenderingContext
   * @param accordionComponent this PanelAccordion component
   * @param accordionClient the ClientComponent
   * @param accordionBean the FacesBean for the component
   */
  protected void encodeOptimizedPanelChange(FacesContext context,
                                            RenderingContext rc,
                                            UIComponent accordionComponent,
                                            ClientComponent accordionClient,
                                            FacesBean accordionBean,
                                            String optimizedRenderClientId, 
                                            String optimizedRenderUnDiscloseClientId,
                                            String reorder,
                                            boolean dimensionsFromParent,
                                            String headerLevelName) throws IOException
  {
    boolean discloseNone = _isDiscloseNone(accordionBean);
    boolean toolbarAlwaysVisible = "always".equals(_getToolbarVisibility(accordionBean));
    List<UIComponent> accordionChildren = accordionComponent.getChildren();  
    
    ResponseWriter rw = context.getResponseWriter();

    // create a block element to hold the new displayed item
    rw.startElement("div", accordionComponent);
    rw.writeAttribute("id", createSubId(getClientId(context, accordionComponent, accordionClient), _OPTIMIZED_CONTENT_SUB_ID), null);
    rw.writeAttribute(_ATTRIBUTE_ROWKEY, optimizedRenderClientId, null);
    rw.writeAttribute("style", "display:none", null);
    
    OptimizedEncoderCallbackState optimizedEncoderCallbackState = 
        new OptimizedEncoderCallbackState(rc, (UIXComponent)accordionComponent,
                                    discloseNone,
                                    _isDiscloseMany(accordionBean), 
                                    toolbarAlwaysVisible, optimizedRenderClientId, optimizedRenderUnDiscloseClientId, "enable".equals(reorder), dimensionsFromParent, headerLevelName);
    // Note that optimizedEncoderCallbackState.disclosable isn't set on this first pass.
    // The _optimizedItemExtractor sets optimizedEncoderCallbackState.otherDisclosedDetailItemClientId, optimizedEncoderCallbackState.optimizedItemIndex, and 
    // optimizedEncoderCallbackState.disclosedCount
    UIXComponent.processFlattenedChildren(context, _optimizedItemExtractor, accordionChildren, optimizedEncoderCallbackState);
    
    String otherDisclosedDetailItemClientId = optimizedEncoderCallbackState.otherDisclosedDetailItemClientId;
    int disclosedCount = optimizedEncoderCallbackState.disclosedCount;
    boolean optimizedDisclosed = optimizedEncoderCallbackState.optimizedDisclosed;
    
    if (otherDisclosedDetailItemClientId != null)
    {
      if ((optimizedDisclosed) && (disclosedCount == 2))
      {
        // the optimized panel and one other panel are disclosed
        rw.writeAttribute(_ATTRIBUTE_DISCLOSABLE_TO_SHOW, otherDisclosedDetailItemClientId, null);
      }
      else if ((! optimizedDisclosed) && (disclosedCount == 1))
      {
        // only the other panel is disclosed
        rw.writeAttribute(_ATTRIBUTE_DISCLOSABLE_TO_HIDE, otherDisclosedDetailItemClientId, null);    
      }
    }
    boolean disclosedFixed = false;
    boolean supportsDisclosure = XhtmlRenderer.supportsNavigation(rc);
    if (!discloseNone && disclosedCount <= 1)
    {
      // At most one item is disclosed and it may not be undisclosed
      disclosedFixed = true;
    }
    
    // Now we get ready to do our second pass, where we actually encode the detail item    
    optimizedEncoderCallbackState.disclosable = supportsDisclosure && 
                        (
                          discloseNone || 
                          !optimizedDisclosed || 
                          !disclosedFixed
                        );
    
    // Note that we have to do the above block of code before running _optimizedEncoderCallback below, which will do the actual encoding
    UIXComponent.encodeFlattenedChildren(context, _optimizedEncoderCallback, accordionChildren, optimizedEncoderCallbackState);
    if (_LOG.isFiner())
    {
      if (!optimizedEncoderCallbackState.optimizedPanelEncoded)
      {
        _LOG.finer("An optimized callback was detected but no optimized panel was encoded.");
      }
      if (!optimizedEncoderCallbackState.optimizedUnDisclosePanelEncoded)
      {
        _LOG.finer("An optimized callback was detected and one panel should have been undisclosed, but no such panel was encoded.");
      }
    }
    rw.endElement("div");
    encodeOtherDisclosedPanelsForOptimizedPanelChange(context, rc, accordionComponent, accordionChildren, disclosedCount, discloseNone, toolbarAlwaysVisible, supportsDisclosure, optimizedRenderClientId, reorder, dimensionsFromParent, headerLevelName);
  }
  
  protected void encodeOtherDisclosedPanelsForOptimizedPanelChange(FacesContext context,
                                                                 RenderingContext rc,
                                                                 UIComponent accordion,
                                                                 List<UIComponent> accordionChildren,
                                                                 int disclosedCount,
                                                                 boolean discloseNone,
                                                                 boolean toolbarAlwaysVisible,
                                                                 boolean supportsDisclosure,
                                                                 String optimizedRenderClientId,
                                                                 String reorder,
                                                                 boolean dimensionsFromParent,
                                                                 String headerLevelName
  ) throws IOException
  {    
    OtherOptimizedEncoderCallbackState otherOptimizedEncoderCallbackState = 
        new OtherOptimizedEncoderCallbackState(rc, (UIXComponent)accordion, 
                                               disclosedCount,
                                               discloseNone,
                                               toolbarAlwaysVisible,
                                               supportsDisclosure,
                                               optimizedRenderClientId,
                                               "enable".equals(reorder),
                                               dimensionsFromParent,
                                               headerLevelName);

    UIXComponent.encodeFlattenedChildren(context, _otherOptimizedEncoderCallback, accordionChildren, otherOptimizedEncoderCallbackState);
  }
  
  private void _encodeOverflowLink(
    FacesContext               context,
    RenderingContext           rc, 
    UIComponent                component,
    String[]                   styleClasses,
    String                     subId,
    String                     toolTipKey,
    String                     iconName
    ) throws IOException
  {   
    String effectiveSubId  = createSubId(component.getClientId(context), subId);

    String toolTip = rc.getTranslatedString(toolTipKey);
    
    renderClickableIcon(context, rc, component, true,
                        null, styleClasses,
                        effectiveSubId, toolTip, iconName);
  }
  
  private void _encodeOptimizedRenderTarget(
    FacesContext               context, 
    UIComponent                component
    ) throws IOException
  {   
    ResponseWriter             rw = context.getResponseWriter();
    rw.startElement("div", null);
    String effectiveSubId  = createSubId(component.getClientId(context), _OPTIMIZED_CONTENT_SUB_ID);
    rw.writeAttribute("id", effectiveSubId, null);
    rw.writeAttribute("style", "display:none", null);
    rw.endElement("div");
  }
  
  private void _encodeOverflowMenu(
    FacesContext               context, 
    RenderingContext           rc, 
    UIComponent                component,
    List<ItemDetail>           itemDetails
    ) throws IOException
  {   
    ResponseWriter             rw = context.getResponseWriter();

    component.getId();
    RichPopup overflowPopup = (RichPopup)component.getFacet(_OVERFLOW_POPUP_FACET);
    if (overflowPopup == null)
    {
      overflowPopup = new RichPopup();
      overflowPopup.setTransient(true);
      component.getFacets().put(_OVERFLOW_POPUP_FACET, overflowPopup);
    }
    overflowPopup.setContentDelivery("immediate");
    
    RichPanelGroupLayout overflowMenu = new RichPanelGroupLayout();
    overflowMenu.setTransient(true);
    overflowMenu.setStyleClass("af|panelAccordion::overflow-container");
    overflowMenu.setLayout("vertical");
    List menuChildren = overflowMenu.getChildren();    
    
    boolean rtl = rc.isRightToLeft();
    // For each item create a Menu Item with the onclick calling client side code
    String accordionClientId = component.getClientId(context);
    for (int i = 0, size = itemDetails.size(); i < size; i++)
    {
      ItemDetail itemDetail = itemDetails.get(i);
      RichCommandLink overflowMenuItem = new RichCommandLink();
      overflowMenuItem.setTransient(true);
      char accessKey = itemDetail.accessKey;
      overflowMenuItem.setAccessKey(accessKey);
      boolean disabled = itemDetail.disabled;
      overflowMenuItem.setDisabled(disabled);
      
      String iconUri = itemDetail.iconUri;
      String titleText = itemDetail.titleText;
      if (iconUri != null && iconUri.length() > 1)
      {
        RichPanelGroupLayout overflowMenuItemLayout = new RichPanelGroupLayout();
        overflowMenuItemLayout.setTransient(true);
        overflowMenuItemLayout.setLayout("horizontal");
        overflowMenuItem.getChildren().add(overflowMenuItemLayout);
        List<UIComponent> overflowMenuItemLayoutChildren = overflowMenuItemLayout.getChildren();
        
        RichImage image = new RichImage();
        image.setTransient(true);
        if (rtl)
        {
          image.setInlineStyle("border-width:0px;padding-right:2px;");
        }
        else
        {
          image.setInlineStyle("border-width:0px;padding-left:2px;");
        }
        image.setSource(iconUri);
        overflowMenuItemLayoutChildren.add(image);
        RichOutputText overflowMenuItemText = new RichOutputText();
        overflowMenuItemText.setTransient(true);
        overflowMenuItemText.setStyleClass("AFOverflowElement");
        overflowMenuItemText.setValue(titleText);
        overflowMenuItemLayoutChildren.add(overflowMenuItemText);
      }
      else
      {
        overflowMenuItem.setStyleClass("AFOverflowElement");
        overflowMenuItem.setText(titleText);
      }
      ClientListenerSet listeners = new ClientListenerSet();
      String listener = "AdfDhtmlPanelAccordionPeer.handleOverflowItemClick('"+itemDetail.clientId+
                                    "','"+
                                    accordionClientId+
                                    "',event)";

      // the listener cancels the event after handling the click
      StringBuilder sb = new StringBuilder();
      sb.append("function anonymous(event)\n{\n");
      sb.append(listener);
      sb.append(";\n event.cancel();");
      sb.append("\n}");
      listeners.addListener("action", sb.toString());
      overflowMenuItem.setClientListeners(listeners);
      menuChildren.add(overflowMenuItem);
    }
    String overflowMenuHolderId = createSubId(accordionClientId, "overflowMenuHolder");    
    rw.startElement("div", null);
    rw.writeAttribute("id", overflowMenuHolderId, null);
    rw.writeAttribute("style", "display:none", null);
    List<UIComponent> popupChildren = overflowPopup.getChildren();
    popupChildren.clear();
    popupChildren.add(overflowMenu);
    overflowPopup.encodeAll(context);
    rw.endElement("div");
  }
  
  /**
   * Renders a individual child detail item element.
   */
  private void _encodeDetailItem(
    FacesContext               context,
    RenderingContext           rc,
    UIXComponent               accordion,
    UIComponent                detailItem,
    UIComponent                toolbar,
    PanelAccordionRenderer.ItemDetail itemDetail,
    boolean                    disclosable,
    boolean                    discloseMany,
    boolean                    toolbarAlwaysVisible,
    int                        headerHeight,
    int                        visibleItemIndex,
    int                        visibleItemCount,
    boolean                    belowTheOneDisclosedItem,
    boolean                    reorderEnabled,
    boolean                    dimensionsFromParent,
    String                     headerElementName
    ) throws IOException
  {
    int borderHeight = 1;
    Object borderHeightProperty = rc.getSkin().getProperty("af|panelAccordion-tr-header-border-height");
    if (borderHeightProperty != null)
    {
      try
      {
        borderHeight = Integer.valueOf(borderHeightProperty.toString());
      }
      catch (NumberFormatException nfe)
      {
        _LOG.warning("CANNOT_PARSE_SKINING_PROPERTY_KEY",
                     "af|panelAccordion-tr-header-border-height");
      }
    }
    
    String sizerHeight = "height:" + (headerHeight - borderHeight) + "px;";
    
    ResponseWriter rw = context.getResponseWriter();    
    
    // the item header element; it carries the header and body of the item
    rw.startElement(headerElementName, detailItem);
    
    String detailItemId = itemDetail.clientId;
    boolean disclosed = itemDetail.disclosed;

    rw.writeAttribute("id", createSubId(detailItemId, _ITEM_HEADER_SUB_ID), null);
    
    if (itemDetail.disabled)
    {
      rw.writeAttribute("aria-disabled", "true", null);      
    }

    // style classes for the header & item content
    _renderItemStyleClasses(context, rc,
                            itemDetail, visibleItemIndex,
                            disclosed,
                            dimensionsFromParent,
                            disclosable);
    

    // WebKit on iPhone does not support :hover; data-action="void(0)"
    // makes WebKit handle :hover for the element.
    if (isIPhone(rc))
    {
      rw.writeAttribute("data-action", "void(0)", null);
    }

    boolean printableEmailablePageMode = RichRenderUtils.isPrintableOrEmailablePage(rc);
    int headerStyleHeight = headerHeight;
    if (visibleItemIndex > 0)
    {
      headerStyleHeight = headerHeight - borderHeight;
    }
    else
    {
      headerStyleHeight = headerHeight - (2 * borderHeight);
    }

    // take care of the position of details
    // with only one disclosed item, headers are positioned
    // above or below the disclosed one
    if(discloseMany)
    {
      StringBuilder sb = new StringBuilder();
      sb.append("min-height: ");
      sb.append(headerStyleHeight);
      sb.append("px;");
      rw.writeAttribute("style", sb.toString(), null);
    }
    else
    {
      StringBuilder sb = new StringBuilder();
      sb.append("min-height: ");
      sb.append(headerStyleHeight);
      sb.append("px; ");
      
      if(!printableEmailablePageMode)
      {
        if(dimensionsFromParent)
        {
          if (belowTheOneDisclosedItem)
          {
            // the body is below the header
            sb.append("bottom: ");
            sb.append(headerHeight * (visibleItemCount - borderHeight - visibleItemIndex));
            sb.append("px;");
          }
          else
          {
            // header is higher than the body
            sb.append("top: ");
            sb.append(headerHeight * visibleItemIndex);
            sb.append("px;");
          }
        }
      }
      rw.writeAttribute("style", sb.toString(), null);
    }  
      
    // table for the full header item
    char accessKey = Character.MAX_VALUE;
    if (supportsAccessKeys(rc))
      accessKey = itemDetail.accessKey;      
    rw.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", "100%");
    rw.writeAttribute("height", "100%", null);
    rw.startElement("tbody", null);
    rw.startElement("tr", null);

    // skins with a "simple" border style don't render the corner cells
    boolean renderDomCorners = true;
    Map<String, String> features = rc.getSkin().getSkinFeatures();
    if(features != null)
    {
      String featureValue = features.get("BORDER_STYLE");
      if(featureValue != null)
      {
        renderDomCorners = !(featureValue.equals("simple"));
      }
    }
    
    if (renderDomCorners)
    {
      rw.startElement("td", null);
      rw.writeAttribute("style", "width: 0px;", null);

      // spacer div for the header start
      rw.startElement("div", null);
      rw.writeAttribute("style",sizerHeight, null);
      renderStyleClass(context, rc, "af|panelAccordion::header-start");
      rw.endElement("div");
      rw.endElement("td");      
    }
    
    rw.startElement("td", null);
    _encodeDisclosureButton(context, rc, detailItemId, disclosable,
                            disclosed, itemDetail, accessKey);
    rw.endElement("td");

    
    rw.startElement("td", null);     
    renderStyleClass(context, rc, "af|panelAccordion::header-title");
    String shortDesc = itemDetail.shortDesc;
    rw.writeAttribute("title", shortDesc, null);
    
    // icon and text content together must be inside a table 
    rw.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", "100%");
    rw.startElement("tbody", null);
    rw.startElement("tr", null);
    
    // render the icon in its own unique td
    rw.startElement("td", null);
    String iconUri = itemDetail.iconUri;
    String iconDelivery = itemDetail.iconDelivery;
    String iconSubId = createSubId(itemDetail.clientId, "icon");
    String titleText = itemDetail.titleText;
    if (iconUri != null)
    {      
      _encodeIcon(context, rc, iconUri, iconDelivery, iconSubId, titleText, shortDesc);
    }
    rw.endElement("td");

    // render the text in its own unique td   
    rw.startElement("td", null);
    
    rw.startElement("table", null);
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", "100%");
    renderStyleClass(context, rc, "af|panelAccordion::header-title-text-table");
    
    rw.startElement("tbody", null);
    rw.startElement("tr", null);
    rw.startElement("td", null);
    rw.writeAttribute("title", titleText, null);
    
    renderStyleClass(context, rc, "af|panelAccordion::header-title-text");
    AccessKeyUtils.renderAccessKeyText(context,titleText,accessKey,
                                       "af|panelAccordion::access-key");
    rw.endElement("td");
    
    rw.endElement("tr");
    rw.endElement("tbody");
    
    rw.endElement("table");
    
    rw.endElement("td");

    rw.endElement("tr");
    rw.endElement("tbody");
    rw.endElement("table");
    rw.endElement("td");

    // render the right end of the table as a td which
    // displays the showDetailItem toolbar
    rw.startElement("td", null);
    rw.writeAttribute("align", rc.isRightToLeft() ? "left" : "right", null);
    rw.writeAttribute(_ATTRIBUTE_TOOLBAR, "true", null);

    renderStyleClass(context, rc, "af|panelAccordion::header-toolbar");
    boolean forceRender = ShowOneUtils.isForceRenderChildContainer(context);
    if (!toolbarAlwaysVisible && !disclosed && !forceRender)
    {
  	makeNonEmpty(context);
    }
    else if(toolbar != null)
    {
      encodeChild(context, toolbar);
    }
    else
    {
      makeNonEmpty(context);
    }
    rw.endElement("td");
    
    if (renderDomCorners)
    {
      rw.startElement("td", null);
      rw.writeAttribute("style", "width: 0px;", null);
    
      // spacer div for the header end
      rw.startElement("div", null);
      rw.writeAttribute("style", sizerHeight, null);
      renderStyleClass(context, rc, "af|panelAccordion::header-end");
      rw.endElement("div");
      rw.endElement("td");      
    }
      
    rw.endElement("tr");
    rw.endElement("tbody");
    rw.endElement("table");
    // close the item header element
    rw.endElement(headerElementName);
    
    // the item body
    rw.startElement("div", null);
    rw.writeAttribute(_ATTRIBUTE_ROWKEY, detailItemId, null);
    rw.writeAttribute("id", createSubId(detailItemId, _ITEM_BODY_SUB_ID), null);
                  
    if(disclosed || forceRender)
    {
      if(dimensionsFromParent)
        renderStyleClass(context, rc, "af|panelAccordion::body-content");
      else
        renderStyleClasses(context, rc, _PANEL_ACCORDION_BODY_CONTENT_FLOW_STYLECLASSES);

      if(disclosed && !discloseMany)
      {        
        int bodyTop = headerHeight * (visibleItemIndex + 1);
        int bodyBottom = headerHeight * (visibleItemCount - 1 - visibleItemIndex);
        
        // position the stretched body between the headers, except when
        // printing or emailing
        if(!printableEmailablePageMode && supportsCSSStretching(rc) && dimensionsFromParent)
        {        
          StringBuilder sb = new StringBuilder();
          sb.append("top: ");
          sb.append(bodyTop);
          sb.append("px; bottom: ");
          sb.append(bodyBottom);
          sb.append("px;");
          rw.writeAttribute("style", sb.toString(), null);
        }
      }
    }
    // if the item is not disclosed & we want to force render
    // the stretch wrapper div, we need it to be hidden
    if(!disclosed)
    {
      rw.writeAttribute("style", "display:none", null);
    }
    
    if(!printableEmailablePageMode && dimensionsFromParent)
    {
      // encode the children with the height and width available 
      encodeStretchedChild(context, rc, detailItem, _ZERO_PX);
    }
    else
    {
      encodeChild(context, detailItem);
    }
    
    if(dimensionsFromParent)
    {
      rw.startElement("div", null);
      String dragDivider = createSubId(detailItemId,
                                          _ITEM_RESIZE_DRAG_SUB_ID);
      rw.writeAttribute("id", dragDivider, null);
      renderStyleClass(context, rc, "af|panelAccordion::resize-divider");
      rw.endElement("div");
    }

    rw.endElement("div");
  }

  private void _renderItemStyleClasses(
    FacesContext               context,
    RenderingContext           rc,
    PanelAccordionRenderer.ItemDetail itemDetail,
    int                        visibleItemIndex,
    boolean                    disclosed,
    boolean                    dimensionsFromParent,
    boolean                    disclosable
  ) throws IOException
  {
    // style classes on the header item
    String styleClass = null;
    List<String> styleClasses = null;
    if(dimensionsFromParent)
    {
      if (itemDetail.disabled)
      {
        if (disclosed)
        {
          // disabled & disclosed
          if (visibleItemIndex > 0)
          {
            // subsequent item - disabled - disclosed
            styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_DISCLOSED_STYLECLASSES;
          }
          else
          {
            // 1st item - disabled - disclosed
            styleClasses = _PANEL_ACCORDION_HEADER_DISABLED_DISCLOSED_STYLECLASSES;
          }
        }
        else
        {
          // disabled & undisclosed
          if (visibleItemIndex > 0)
          {
            // subsequent item - disabled
            styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_UNDISCLOSED_STYLECLASSES;
          }
          else
          {
            // 1st item - disabled
            styleClasses = _PANEL_ACCORDION_HEADER_DISABLED_UNDISCLOSED_STYLECLASSES;
          }
        }
      }
      else
      {
        // item is enabled
        // choose styleclass based on visibleItemIndex and disclosed status
        if (visibleItemIndex > 0)
        {
          // subsequent item - disclosed
          if (disclosed)
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_DISCLOSED_CLASSES;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSED_CLASSES;
            }
          }
          else
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_CLASSES;
            }
            else
            {
              styleClass = "af|panelAccordion::header-subsequent";
              // assertion : subsequent && undisclosed && not-disclosable means
              // there's no need to add any styleclass specific to disclosed state
            }
          }
        }
        else
        {
          // 1st item - disclosed
          if (disclosed)
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSABLE_DISCLOSED_CLASSES;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSED_CLASSES;
            }
          }
          else
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSABLE_CLASSES;
            }
            else
            {
              styleClass = "af|panelAccordion::header";
              // assertion : 1st item && undisclosed && not-disclosable means
              // there's no need to add any styleclass specific to disclosed state
            }
          }
        }
      }
    }
    else
    {
      // flow
      // style classes on the header item
      if (itemDetail.disabled)
      {
        if (disclosed)
        {
          // disabled & disclosed
          if (visibleItemIndex > 0)
          {
            // subsequent item - disabled - disclosed
            styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_DISCLOSED_FLOW_STYLECLASSES;
          }
          else
          {
            // 1st item - disabled - disclosed
            styleClasses = _PANEL_ACCORDION_HEADER_DISABLED_DISCLOSED_FLOW_STYLECLASSES;
          }
        }
        else
        {
          // disabled & undisclosed
          if (visibleItemIndex > 0)
          {
            // subsequent item - disabled
            styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_UNDISCLOSED_FLOW_STYLECLASSES;
          }
          else
          {
            // 1st item - disabled
            styleClasses = _PANEL_ACCORDION_HEADER_DISABLED_UNDISCLOSED_FLOW_STYLECLASSES;
          }
        }
      }
      else
      {
        // item is enabled
        // choose styleclass based on visibleItemIndex and disclosed status
        if (visibleItemIndex > 0)
        {
          // subsequent item - disclosed
          if (disclosed)
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_DISCLOSED_FLOW_CLASSES;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSED_FLOW_CLASSES;
            }
          }
          else
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_FLOW_CLASSES ;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_SUBSEQUENT_FLOW_CLASSES;
              // assertion : subsequent && undisclosed && not-disclosable means
              // there's no need to add any styleclass specific to disclosed state
            }
          }
        }
        else
        {
          // 1st item - disclosed
          if (disclosed)
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSABLE_DISCLOSED_FLOW_CLASSES;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSED_FLOW_CLASSES;
            }
          }
          else
          {
            if(disclosable)
            {
              styleClasses = _PANEL_ACCORDION_HEADER_DISCLOSABLE_FLOW_CLASSES ;
            }
            else
            {
              styleClasses = _PANEL_ACCORDION_HEADER_FLOW_CLASSES;
              // assertion : 1st item && undisclosed && not-disclosable means
              // there's no need to add any styleclass specific to disclosed state
            }
          }
        }
      }
    }
    
    if(styleClass == null)
      renderStyleClasses(context, rc, styleClasses);
    else
      renderStyleClass(context, rc, styleClass);
  }
  
  private void _encodeDisclosureButton(
    FacesContext              context,
    RenderingContext          rc,
    String                    detailItemId,
    boolean                   disclosable,
    boolean                   disclosed,
    PanelAccordionRenderer.ItemDetail itemDetail,
    char                      accessKey
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    String disclosureButtonsubId = _ITEM_DISCLOSURE_BUTTON_SUB_ID;
    rw.writeAttribute("id", createSubId(detailItemId, disclosureButtonsubId), null);

    
    if(!disclosable)
      rw.writeAttribute("style", "display:none", null);
    
    renderStyleClass(context, rc, "af|panelAccordion::header-disclose");

    rw.startElement("a", null);
    // show disclosed state to screenreader
    rw.writeAttribute("role", "button", null);
    _encodeDisclosureAttributes(context, detailItemId, disclosed);
    if (disclosed)
    {
      rw.writeAttribute("aria-expanded", "true", null);
    }
    else
    {
      rw.writeAttribute("aria-expanded", "false", null);
    }

    String anchorSubId = createSubId(detailItemId, "disAcr");
    rw.writeAttribute("id", anchorSubId, null);

    if(accessKey != Character.MAX_VALUE)
    {
      rw.writeAttribute("accesskey", accessKey, "accessKey");
    }
    
    String titleText = itemDetail.titleText;
    String iconStyleClass;
    String iconClass;
    if (disclosed)
    {
      rc.getTranslatedString(_BUTTON_TIP_KEY_UNDISCLOSE);
      iconStyleClass = "af|panelAccordion::disclosed-icon-style";
      iconClass = "af|panelAccordion::disclosed-icon";
    }
    else
    {
      rc.getTranslatedString(_BUTTON_TIP_KEY_DISCLOSE);
      iconStyleClass = "af|panelAccordion::undisclosed-icon-style";
      iconClass = "af|panelAccordion::undisclosed-icon";
    }

    // Lookup the icon object in the SkinningContext...
    Icon icon = rc.getIcon(iconClass);
    boolean isIconFound = (icon != null) && !icon.isNull();
    
    // label the button with the item title
    rw.writeAttribute("aria-label",titleText, null);
    
    rw.writeAttribute("href", _HREF_NO_OP, null);
    renderStyleClass(context, rc, iconStyleClass);
    if (isIconFound)
    {
      OutputUtils.renderIcon(context, rc, icon, "", null);
    }

    rw.endElement("a");
    
  }
  
  private void _encodeIcon(
    FacesContext               context, 
    RenderingContext           rc, 
    String                     iconUri,
    String                     iconDelivery,
    String                     iconSubId,
    String                     text,
    String                     shortDesc
    ) throws IOException
  {
    boolean textSpecified = ((text != null) && (text.length() > 0));
    // Only use the short desc as alt text if the text is empty, otherwise
    // the alt text is empty.
    String altText = (textSpecified) ? "" : shortDesc;

    String resolvedIconUri = toResourceUri(context, iconUri);

    RichOutputUtils.renderImage(context, rc, resolvedIconUri, null, null, iconSubId,
                            altText, null, null,
                            new String[]{"af|panelAccordion::icon-style"},
                            iconDelivery);

  }  
  
  private void _encodeDisclosureAttributes(
    FacesContext               context,
    String                     detailItemId,
    boolean                    disclosed
    ) throws IOException
  { 
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute(_ATTRIBUTE_ROWKEY, detailItemId, null);
                  
    rw.writeAttribute(_ATTRIBUTE_EVENT_TYPE, 
                      _EVENT_TYPE_DISCLOSURE, 
                      null);
      
    rw.writeAttribute(_ATTRIBUTE_DISCLOSED, 
                      toString(Boolean.valueOf(disclosed)), 
                      null);
  }
  
  private int _getHeaderHeight(RenderingContext rc)
  {
    Object headerHeightObject = rc.getSkin().getProperty("af|panelAccordion-tr-header-height");
    int headerHeight;

    if (headerHeightObject == null)
    {
      headerHeight = DEFAULT_HEADER_HEIGHT;
    }
    else
    {
      headerHeight = Integer.valueOf(toString(headerHeightObject));
    }
    return headerHeight;
  }
  
  private DimensionsMode _getDimensionsMode(FacesContext context,
                                            FacesBean bean)
  {
    String dimensionsFrom = getDimensionsFrom(bean);
    if("children".equals(dimensionsFrom))
    {
      if(isNextElementToBeStretched(context))
      {
        return DimensionsMode.TRANSITION_TO_FLOW;
      }
      else
      {
        return DimensionsMode.FLOW;
      }
    }
    else if("auto".equals(dimensionsFrom))
    {
      if(isNextElementToBeStretched(context))
      {
        return DimensionsMode.STRETCH_TO_PARENT;
      }
      else
      {
        return DimensionsMode.FLOW;
      }
    }
    else
    {
      return DimensionsMode.STRETCH_TO_PARENT;
    }
  }

  private String _getContentDelivery(RenderingContext rc, UIComponent component)
  {
    return RichRenderUtils.getContentDeliveryForDisclosure(rc, component, 
                                    _propertyKeys.contentDeliveryKey);
  }

  /**
   * Returns the dimensionsFrom value, resolving the default when unset.
   */
  protected String getDimensionsFrom(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.dimensionsFromKey);

    // deal with default:
    if (null == o)
    {
      if (RichRenderUtils.useAutoDimensionsFrom())
        return "auto";
      
      o = _propertyKeys.dimensionsFromKey.getDefault();
    }
    
    return toString(o);
  }

  private boolean _isDiscloseMany(FacesBean bean)
  {
    return Boolean.TRUE.equals(_getDiscloseMany(bean));
  }

  private boolean _isDiscloseNone(FacesBean bean)
  {
    return Boolean.TRUE.equals(_getDiscloseNone(bean));
  }

  private Object _getDiscloseMany(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.discloseManyKey);
  }

  private Object _getDiscloseNone(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.discloseNoneKey);
  }

  private String _getToolbarVisibility(FacesBean bean)
  {
    return getDefaultableStringProperty(bean, _propertyKeys.toolbarVisibility);
  }
  
  private static String _toStringOptimized(Object object)
  {
    return toString(object);
  }
  
  private String _getReorder(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.reorderKey));
  }
  
  private static int _getDisplayIndex(UIComponent component)
  {
    Object value = component.getAttributes().get("displayIndex");
    return (value == null) ? -1 : toInt(value);
  }

  private void _encodeDropTarget(
    FacesContext               context, 
    RenderingContext           rc, 
    UIComponent                component
    ) throws IOException
  {   
    // Hidden boxes to drop target
    ResponseWriter rw = context.getResponseWriter();
  
    rw.startElement("div", null);
    rw.writeAttribute("id", createSubId(component.getClientId(context), _DROP_TARGET_SUB_ID), null);
    renderStyleClasses(context, rc, _DROP_TARGET_CLASSES);
    rw.writeAttribute("style", "display:none", null);
    rw.endElement("div");
  }

  private DiscloseEncodingData _getDiscloseEncodingData(FacesContext facesContext, boolean create)
  {
    Map<String, Object> reqMap = facesContext.getExternalContext().getRequestMap();
    DiscloseEncodingData data = 
      (DiscloseEncodingData) reqMap.get(_DISCLOSE_ENCODING_DATA_KEY);
    
    if (( data == null ) && create)
    {
      data = new DiscloseEncodingData();
      reqMap.put(_DISCLOSE_ENCODING_DATA_KEY, data);
    }
    return data;
  }

  private void _initDisclosedState(
    FacesContext context,
    UIComponent  component)
  {
    List<UIComponent> children = component.getChildren();
    FacesBean bean = getFacesBean(component);
    boolean discloseMany = _isDiscloseMany(bean);
    boolean discloseNone = _isDiscloseNone(bean);
    RenderedItemCallbackState renderedItemCallbackState = 
      _getItemStates(context, children, discloseMany, discloseNone);
    
    List<ItemDetail> itemDetails = renderedItemCallbackState.itemDetails;
    Collections.sort(itemDetails, (Comparator<ItemDetail>)new ItemDetailComparator());
    int visibleItemCount = renderedItemCallbackState.visibleItemCount;
    int disclosedCount = renderedItemCallbackState.disclosedCount;
    
    _correctDisclosedState(context, children, discloseMany, discloseNone,
                           visibleItemCount, disclosedCount, itemDetails);
  }
  
  private RenderedItemCallbackState _getItemStates(
    FacesContext faceContent,
    List<UIComponent> children,
    boolean discloseMany,
    boolean discloseNone)
  {
    RenderedItemCallbackState renderedItemCallbackState = 
      new RenderedItemCallbackState(children.size(), discloseMany, discloseNone);
    try
    {
      UIXComponent.processFlattenedChildren(faceContent, 
                          _renderedItemExtractor, 
                          children,
                          renderedItemCallbackState);
    }
    catch (IOException e)
    {
      throw new FacesException(e);
    }
    return renderedItemCallbackState;
  }

  private void _correctDisclosedState(
    FacesContext facesContext, 
    List<UIComponent> children,
    boolean discloseMany,
    boolean discloseNone, 
    int visibleItemCount, 
    int disclosedCount,
    List<ItemDetail> itemDetails
   )
  {
    boolean needToRaiseDisclosedTo1 = false;
    int itemsToUndisclose = 0;
    // if none are disclosed, and it's not discloseNone, then we pick 
    // the first enabled item and disclose it
    if (!discloseNone && (disclosedCount == 0) && (visibleItemCount > 0))
    {
      needToRaiseDisclosedTo1 = true;
    }
    // if discloseMany is false and there's more than 1 panel disclosed
    // then keep the first panel, close all others
    if (!discloseMany && (disclosedCount > 1))
    {
      itemsToUndisclose = disclosedCount - 1;
    }
      
    if (needToRaiseDisclosedTo1 || (itemsToUndisclose > 0))
    {
      Set<String> idsToDisclose = null;
      boolean needsCorrections = false;
      if (needToRaiseDisclosedTo1)
      {
        ItemDetail firstDisabledItem = null; 
        for (ItemDetail itemDetail: itemDetails)
        {
          if (itemDetail == null)
          {
            break;
          }
          if (itemDetail.disabled)
          {
            if (firstDisabledItem == null)
            {
              firstDisabledItem = itemDetail;
            }
            continue;
          }
          idsToDisclose = new HashSet<String>(1);
          idsToDisclose.add(itemDetail.clientId);
          itemDetail.disclosed = true;
          needsCorrections = true;
          break;
        }
        if ((idsToDisclose == null) && (firstDisabledItem != null))
        {
          idsToDisclose = new HashSet<String>(1);
          idsToDisclose.add(firstDisabledItem.clientId);
          firstDisabledItem.disclosed = true;
          needsCorrections = true;          
        }
      }
      if (idsToDisclose == null)
        idsToDisclose = Collections.emptySet();
      
      Set<String> idsToUndisclose = null;
      if (itemsToUndisclose > 0)
      {
        idsToUndisclose = new HashSet<String>(itemsToUndisclose);
        // skip first disclosed panel.
        boolean firstItemFound = false;
        for (ItemDetail itemDetail: itemDetails)
        {
          if (itemDetail.disclosed)
          {
            if (firstItemFound)
            {
              itemDetail.disclosed = false;
              idsToUndisclose.add(itemDetail.clientId);
              needsCorrections = true;
              if (--itemsToUndisclose == 0)
                break;
            }
            else
            {
              firstItemFound = true;
            }
          }
        }
      }
      else
      {
        idsToUndisclose = Collections.emptySet();
      }
      
      if (needsCorrections)
      {
        CorrectionCallbackState state = 
          new CorrectionCallbackState(idsToUndisclose, idsToDisclose);

        try
        {
          UIXComponent.processFlattenedChildren(facesContext, 
                              _correctionCallback, 
                              children,
                              state);
        }
        catch (IOException e)
        {
          throw new FacesException(e);
        }
      }
      
    }
  }
 
  private void _setupToolbarVisibility(
    FacesContext context,
    UIComponent  component
    )
  {
    if(!(component instanceof RichPanelAccordion))
    {
      _LOG.warning("INVALID_COMPONENT_FOUND_IN_PANEL_ACCORDION_LIFECYCLE",
                   new Object[]
                   { component.getClientId(), component.getClass() });              
      return;
    }
    
    RichPanelAccordion panelAccordion = (RichPanelAccordion)component;
    
    boolean visibility = "always".equals(panelAccordion.getToolbarVisibility());
    try
    {
      UIXComponent.processFlattenedChildren(context,
                                            new ShowDetailItemProcessor(),
                                            panelAccordion.getChildren(),
                                            new ShowDetailItemProcessorContext(visibility));
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }
  

  private class ShowDetailItemProcessorContext
  {
    public ShowDetailItemProcessorContext(boolean visibility)
    {
      toolbarAlwaysVisible = visibility;
    }
    
    private final boolean toolbarAlwaysVisible;
  }
  
  private class ShowDetailItemProcessor implements ComponentProcessor<ShowDetailItemProcessorContext>
  {
    public void processComponent(
        FacesContext context, 
        ComponentProcessingContext cpContext,
        UIComponent child, 
        ShowDetailItemProcessorContext processorContext) 
      throws IOException
    {
      if (child instanceof RichShowDetailItem)
      {
        child.getAttributes().put("toolbarAlwaysVisible", 
                                  processorContext.toolbarAlwaysVisible);
      }
    }
  }
  
  private class ItemDetail
  {
    public ItemDetail(char accessKey,
                      String clientId,
                      boolean disabled,
                      boolean disclosed,
                      String iconUri,
                      String iconDelivery,
                      String titleText,
                      String shortDesc,
                      int displayIndex)
    {
      if (accessKey == '\u0000')
      {
        accessKey = Character.MAX_VALUE;
      }
      this.accessKey = accessKey;
      this.clientId = clientId;
      this.disabled = disabled;
      this.disclosed = disclosed;
      this.iconUri = iconUri;
      this.iconDelivery = iconDelivery;
      this.titleText = titleText;
      this.shortDesc = shortDesc;
      this.displayIndex = displayIndex;
    }

    final char accessKey;
    final String clientId;
    final boolean disabled;
    final String iconUri;
    final String iconDelivery;
    final String titleText;
    final String shortDesc;
    boolean disclosed;
    final int displayIndex;
  }
  
  private class RenderedItemCallbackState
  {
    private final boolean discloseMany;
    private final boolean discloseNone;
    private final List<ItemDetail> itemDetails;
    private int disclosedCount;
    private int visibleItemCount;
    
    public RenderedItemCallbackState(
      int initialSize,
      boolean discloseMany,
      boolean discloseNone)
    {
      this.discloseMany = discloseMany;
      this.discloseNone = discloseNone;
      itemDetails = new ArrayList<ItemDetail>(initialSize);
    }
  }
  
  private class RenderedItemExtractor implements ComponentProcessor<RenderedItemCallbackState>
  {
    public void processComponent(FacesContext context, 
                                  ComponentProcessingContext cpContext,
                                  UIComponent currChild,
                                  RenderedItemCallbackState renderedItemCallbackState)
      throws IOException
    {
      PanelAccordionRenderer.ItemDetail itemDetail = null;
      try
      {
        RichShowDetailItem showDetailItem = (RichShowDetailItem)currChild;
        if (!showDetailItem.isVisible())
        {
          // an invisible item must not stay disclosed
          if (showDetailItem.isDisclosed())
          {
            showDetailItem.setDisclosed(false);
          }
          return;
        }
        
        itemDetail = new ItemDetail(
          showDetailItem.getAccessKey(),
          showDetailItem.getClientId(context),
          showDetailItem.isDisabled(),
          showDetailItem.isDisclosed(),
          showDetailItem.getIcon(),
          showDetailItem.getIconDelivery(),
          showDetailItem.getText(),
          showDetailItem.getShortDesc(),
          showDetailItem.getDisplayIndex());
      }
      catch (ClassCastException cce)
      {
        // not a RichShowDetailItem; read its state from the attributes
        if (isChildVisible(currChild))
        {
          itemDetail = 
              new ItemDetail(CoreRenderer.toChar(currChild.getAttributes().get("accessKey")),
                currChild.getClientId(context),
                Boolean.TRUE.equals(currChild.getAttributes().get("disabled")),
                Boolean.TRUE.equals(currChild.getAttributes().get("disclosed")),
                _toStringOptimized(currChild.getAttributes().get("icon")),
                _toStringOptimized(currChild.getAttributes().get("iconDelivery")),
                _toStringOptimized(currChild.getAttributes().get("text")),
                _toStringOptimized(currChild.getAttributes().get("shortDesc")),
                _getDisplayIndex(currChild));
        }
        else
        {
          // an invisible item must not stay disclosed
          if (Boolean.TRUE.equals(currChild.getAttributes().get("disclosed")))
          {
            currChild.getAttributes().put("disclosed", false);
          }
        }
        if (_LOG.isFiner())
        {
          _LOG.finer("A non RichShowDetailItem (clientId = "+currChild.getClientId(context)+
                     ") was found as a child of RichPanelAccordion.");
        }
      }
      if (itemDetail != null)
      {
        renderedItemCallbackState.visibleItemCount++;
        renderedItemCallbackState.itemDetails.add(itemDetail);
        if (itemDetail.disclosed)
        {
          renderedItemCallbackState.disclosedCount++;
        }
      }
    }
  }

  private class PanelEncoderCallbackState
  {
    public PanelEncoderCallbackState(
      RenderingContext rc,
      UIXComponent accordion,
      List<ItemDetail> itemDetails,
      int disclosedCount,
      boolean discloseMany,
      boolean discloseNone,
      boolean toolbarAlwaysVisible,
      int     headerHeight,
      int     visibleItemCount, 
      boolean reorderEnabled,
      boolean dimensionsFromParent,
      String  headerLevelName)
    {
      this.rc = rc;
      this.accordion = accordion;
      this.itemDetails = itemDetails;
      this.discloseMany = discloseMany;
      this.discloseNone = discloseNone;
      this.toolbarAlwaysVisible = toolbarAlwaysVisible;
      boolean disclosedFixed = false;
      if (discloseMany && !discloseNone && (disclosedCount <= 1))
      {
        disclosedFixed = true;
      }
      this.disclosedFixed = disclosedFixed;
      this.headerHeight = headerHeight;
      this.supportsDisclosure = XhtmlRenderer.supportsNavigation(rc);
      this.visibleItemCount = visibleItemCount;
      this.reorderEnabled = reorderEnabled;
      this.dimensionsFromParent = dimensionsFromParent;
      this.headerLevelName = headerLevelName;
    }
    
    private final RenderingContext rc;
    private final UIXComponent accordion;
    private final List<ItemDetail> itemDetails;
    private final boolean discloseMany;
    private final boolean discloseNone;
    private final boolean toolbarAlwaysVisible;
    private final boolean disclosedFixed;    
    private final int headerHeight;
    private final int visibleItemCount;
    private final boolean supportsDisclosure;
    private final boolean reorderEnabled;
    private final boolean dimensionsFromParent;
    private boolean belowTheOneDisclosedItem;
    private int numEncoded;
    private int visibleItemIndex;
    private final String headerLevelName;
  }
  
  private class PanelEncoderCallback implements ComponentProcessor<PanelEncoderCallbackState>
  {

    public void processComponent(FacesContext facesContext, 
                                  ComponentProcessingContext processContext, 
                                  UIComponent child, 
                                  PanelEncoderCallbackState panelEncoderCallbackState)
      throws IOException
    {
      if (panelEncoderCallbackState.numEncoded >= panelEncoderCallbackState.itemDetails.size())
      {
        return;
      }
      ItemDetail detailToEncode = panelEncoderCallbackState.itemDetails.get(panelEncoderCallbackState.numEncoded);
      assert detailToEncode != null : String.format("Detail is null. Number encoded: %d, Item details size: %d",
              panelEncoderCallbackState.numEncoded, panelEncoderCallbackState.itemDetails.size());
      String clientId = child.getClientId(facesContext);
      if (!clientId.equals(detailToEncode.clientId))
      {
        // not the next item in display order; it is encoded on a later pass
        return;
      }
      // figure out if this panel is disclosed, if it's disclosable
      panelEncoderCallbackState.numEncoded++;      
      int visibleItemIndex = panelEncoderCallbackState.visibleItemIndex++;
      boolean discloseMany = panelEncoderCallbackState.discloseMany;
      boolean toolbarAlwaysVisible = panelEncoderCallbackState.toolbarAlwaysVisible;
      boolean discloseNone = panelEncoderCallbackState.discloseNone;
      boolean disclosedFixed = panelEncoderCallbackState.disclosedFixed;
      int visibleItemCount = panelEncoderCallbackState.visibleItemCount;
      boolean supportsDisclosure = panelEncoderCallbackState.supportsDisclosure;
      boolean belowTheOneDisclosedItem = panelEncoderCallbackState.belowTheOneDisclosedItem;
    
      boolean disclosed = detailToEncode.disclosed;
      boolean disclosable = supportsDisclosure && 
                        (
                          discloseNone || 
                          !disclosed || 
                          (discloseMany && !disclosedFixed)
                        );

      UIComponent toolbar = null;
      boolean forceRender = false;
      if (!disclosed)
      {
        forceRender = ShowOneUtils.isForceRenderChildContainer(facesContext);
      }

      if (toolbarAlwaysVisible || disclosed || forceRender)
      {
        toolbar = RichRenderUtils.getSingleFacet(child, "toolbar", null, true);
      }
      _encodeDetailItem(facesContext, panelEncoderCallbackState.rc, panelEncoderCallbackState.accordion, child, toolbar, 
                        detailToEncode, disclosable, 
                        discloseMany, 
                        toolbarAlwaysVisible,
                        panelEncoderCallbackState.headerHeight,
                        visibleItemIndex, 
                        visibleItemCount, 
                        belowTheOneDisclosedItem,
                        panelEncoderCallbackState.reorderEnabled,
                        panelEncoderCallbackState.dimensionsFromParent,
                        panelEncoderCallbackState.headerLevelName);       
      if (!discloseMany)
      {
        if (disclosed)
        {
          panelEncoderCallbackState.belowTheOneDisclosedItem = true;
        }
      }
    }
    
  }

  private class CorrectionCallback implements ComponentProcessor<CorrectionCallbackState>
  {
    public void processComponent(FacesContext facesContext,
                                  ComponentProcessingContext cpContext,
                                  UIComponent component,
                                  CorrectionCallbackState state) throws IOException
    {
      if (!(component instanceof RichShowDetailItem))
        return;

      Set<String> idsToDisclose = state.idsToDisclose;
      Set<String> idsToUndisclose = state.idsToUndisclose;
      if (idsToDisclose.isEmpty() && idsToUndisclose.isEmpty())
        return;

      RichShowDetailItem item = (RichShowDetailItem)component;
      String clientId = item.getClientId(facesContext);        
      if (idsToDisclose.contains(clientId))
      {
        item.setDisclosed(true);
        idsToDisclose.remove(clientId);
      }
      else if (idsToUndisclose.contains(clientId))
      {
        item.setDisclosed(false);          
        idsToUndisclose.remove(clientId);
      }
    }
  }
  private class CorrectionCallbackState 
  { 
    public CorrectionCallbackState(
      Set<String> idsToUndisclose, Set<String> idsToDisclose)
    {
      this.idsToUndisclose = idsToUndisclose;
      this.idsToDisclose = idsToDisclose;
    }
    
    private final Set<String> idsToUndisclose;
    private final Set<String> idsToDisclose;
  }

  private class PanelDecoderCallbackState
  {

    // client id of the item being disclosed in this request
    private String clientIdBeingDisclosed;
    // client id of the item being undisclosed in this request
    private String clientIdBeingUnDisclosed;
    private boolean undisclosureQueueNeeded;

    // whether an undisclosure event has already been queued
    private boolean queuedUndisclosure;

  }
  
  private class PanelDecoderCallback implements ComponentProcessor<PanelDecoderCallbackState>
  {
    public void processComponent(FacesContext facesContext, 
                                  ComponentProcessingContext processContext, 
                                  UIComponent child, 
                                  PanelDecoderCallbackState panelDecoderCallbackState)
      throws IOException
    {
      String clientIdBeingDisclosed = panelDecoderCallbackState.clientIdBeingDisclosed;
      if (clientIdBeingDisclosed == null)
      {
        // find out if this child has a disclosure event
        String childClientId = child.getClientId(facesContext);
        ClientEvent event = getClientEvent(facesContext, childClientId, _EVENT_TYPE_DISCLOSURE);
        if (event != null)
        {
          Object toBeDisclosedObject = event.getParameters().get(_DISCLOSURE_KEY);
          boolean toBeDisclosed = Boolean.TRUE.equals(toBeDisclosedObject);
          if (toBeDisclosed)
          {
            panelDecoderCallbackState.clientIdBeingDisclosed = childClientId;
            panelDecoderCallbackState.undisclosureQueueNeeded = true;
          }
        }
      }
      else
      {
        // an item is being disclosed; undisclose the other disclosed item
        if (panelDecoderCallbackState.undisclosureQueueNeeded)
        {
          String childClientId = child.getClientId(facesContext);
          // don't undisclose the item being disclosed
          if (clientIdBeingDisclosed != null && !clientIdBeingDisclosed.equals(childClientId))
          {
            try
            {
              RichShowDetailItem toBeUnDisclosedChild = (RichShowDetailItem)child;
              if (toBeUnDisclosedChild.isVisible() && toBeUnDisclosedChild.isDisclosed())
              {
                DisclosureEvent de = new DisclosureEvent(toBeUnDisclosedChild, false);
                de.queue();
                panelDecoderCallbackState.queuedUndisclosure = true;
                panelDecoderCallbackState.clientIdBeingUnDisclosed = childClientId;
              }
            }
            catch (ClassCastException cce)
            {
              if (isChildVisible(child) && Boolean.TRUE.equals(child.getAttributes().get("disclosed")))
              {
                DisclosureEvent de = new DisclosureEvent(child, false);
                de.queue();
                panelDecoderCallbackState.queuedUndisclosure = true;
              }
            }
          }
        }
      }

    }
  }

  private class OptimizedItemDetectorState
  {
    private String optimizedClientId;
    private int disclosedCount;
  }

  private class OptimizedItemDetector implements ComponentProcessor<OptimizedItemDetectorState>
  {
    public void processComponent(FacesContext facesContext,
                                 ComponentProcessingContext processContext,
                                 UIComponent child,
                                 OptimizedItemDetectorState optimizedItemDetectorState)
      throws IOException
    {
      boolean disclosed;
      String optimizedClientId = optimizedItemDetectorState.optimizedClientId;
      if (child instanceof UIXShowDetail)
      {
        disclosed = ((UIXShowDetail)child).isDisclosed();
        if (disclosed)
        {
          optimizedItemDetectorState.disclosedCount++;
        }
      }    
      if (optimizedClientId == null)
      { 
        // find out if this child has a disclosure event
        String childClientId = child.getClientId(facesContext);
        ClientEvent event = getClientEvent(facesContext, childClientId, _EVENT_TYPE_DISCLOSURE);
        if (event != null)
        {
          optimizedItemDetectorState.optimizedClientId = childClientId;
        }
      }
    }
  }

  private class OptimizedEncoderCallbackState
  {
    public OptimizedEncoderCallbackState(
      RenderingContext rc,
      UIXComponent accordion, 
      boolean discloseNone, 
      boolean discloseMany,
      boolean toolbarAlwaysVisible,
      String optimizedClientId,
      String optimizedUnDisclosedClientId,
      boolean reorderEnabled,
      boolean dimensionsFromParent,
      String  headerLevelName)
    {
      this.rc = rc;
      this.accordion = accordion;
      this.discloseNone = discloseNone;
      this.discloseMany = discloseMany;
      this.toolbarAlwaysVisible = toolbarAlwaysVisible;
      this.optimizedClientId = optimizedClientId;
      optimizedItemIndex = -1;
      this.reorderEnabled = reorderEnabled;
      this.dimensionsFromParent = dimensionsFromParent;
      this.optimizedUnDisclosedClientId = optimizedUnDisclosedClientId;
      this.headerLevelName = headerLevelName;
    }
    private final RenderingContext rc;
    private final UIXComponent accordion;
    private final boolean discloseNone;
    private final boolean discloseMany;
    private final boolean toolbarAlwaysVisible;
    private final String optimizedClientId;
    private final String optimizedUnDisclosedClientId;
    private final boolean reorderEnabled;
    private final boolean dimensionsFromParent;
    private boolean disclosable;
    // client id of another disclosed item, if any
    private String otherDisclosedDetailItemClientId;
    // disclosed count accross all children, optimized or not
    private int disclosedCount;
    private boolean optimizedDisclosed;
    private boolean optimizedPanelEncoded;
    private boolean optimizedUnDisclosePanelEncoded;
    private int optimizedItemIndex;
    private int optimizedUnDisclosedItemIndex;
    // count of all visible items
    private int visibleItemCount;
    private String headerLevelName;
  }

  private class OptimizedItemExtractor implements ComponentProcessor<OptimizedEncoderCallbackState>
  {
    public void processComponent(FacesContext facesContext,
                                  ComponentProcessingContext processContext,
                                  UIComponent child,
                                  OptimizedEncoderCallbackState optimizedEncoderCallbackState)
      throws IOException
    {
      boolean visible = false;
      boolean disclosed = false;
      try
      {
        RichShowDetailItem showDetailItem = (RichShowDetailItem)child;
        if (showDetailItem.isVisible())
        {
          visible = true;
          disclosed = showDetailItem.isDisclosed();
        }
      }
      catch (ClassCastException cce)
      {
        // not a RichShowDetailItem; read its state from the attributes
        if (isChildVisible(child))
        {
          visible = true;
          disclosed = Boolean.TRUE.equals(child.getAttributes().get("disclosed"));
        }
      }
      if (visible)
      {
        int visibleItemIndex = optimizedEncoderCallbackState.visibleItemCount++;
        String clientId = child.getClientId(facesContext);
        if (optimizedEncoderCallbackState.optimizedClientId.equals(clientId))
        {
          optimizedEncoderCallbackState.optimizedItemIndex = visibleItemIndex;
          optimizedEncoderCallbackState.optimizedDisclosed = disclosed;
        }      
        else if (optimizedEncoderCallbackState.optimizedUnDisclosedClientId != null && optimizedEncoderCallbackState.optimizedUnDisclosedClientId.equals(clientId))
        {
          optimizedEncoderCallbackState.optimizedUnDisclosedItemIndex = visibleItemIndex;        
        } 
        else if (!optimizedEncoderCallbackState.discloseNone && disclosed)
        {
          optimizedEncoderCallbackState.otherDisclosedDetailItemClientId = clientId;
        }
        if (disclosed)
        {
          optimizedEncoderCallbackState.disclosedCount++;
        }
      }
    }
  }

  private class OptimizedEncoderCallback implements ComponentProcessor<OptimizedEncoderCallbackState>
  {
    public void processComponent(FacesContext facesContext,
                                  ComponentProcessingContext processContext,
                                  UIComponent child,
                                  OptimizedEncoderCallbackState optimizedEncoderCallbackState)
      throws IOException
    {
      if (optimizedEncoderCallbackState.optimizedPanelEncoded && (optimizedEncoderCallbackState.optimizedUnDisclosePanelEncoded || optimizedEncoderCallbackState.optimizedUnDisclosedClientId == null))
      {
        return;
      }
      String optimizedClientId = optimizedEncoderCallbackState.optimizedClientId;
      String optimizedUnDisclosedClientId = optimizedEncoderCallbackState.optimizedUnDisclosedClientId;
      String childClientId = child.getClientId(facesContext);
      // only the newly disclosed panel and the undisclosed panel are encoded
      boolean isOptimizedDisclosureId = ((optimizedClientId != null) && optimizedClientId.equals(childClientId));
      if (!isOptimizedDisclosureId &&
          ((optimizedUnDisclosedClientId == null) ||
          !optimizedUnDisclosedClientId.equals(childClientId)))
      {
        return;
      }
      ItemDetail itemDetail = null;
      UIComponent toolbar = null;
      try
      {
        RichShowDetailItem showDetailItem = (RichShowDetailItem)child;
        if (showDetailItem.isVisible())
        {
          boolean disclosed = showDetailItem.isDisclosed();
          itemDetail = new ItemDetail(showDetailItem.getAccessKey(),
            childClientId,
            showDetailItem.isDisabled(),
            disclosed,
            showDetailItem.getIcon(),
            showDetailItem.getIconDelivery(),
            showDetailItem.getText(),
            showDetailItem.getShortDesc(),
            showDetailItem.getDisplayIndex());
          if (optimizedEncoderCallbackState.toolbarAlwaysVisible || disclosed)
          {
            toolbar = showDetailItem.getToolbar();
          }
        }
      }
      catch (ClassCastException cce)
      {
        // not a RichShowDetailItem; read its state from the attributes
        if (isChildVisible(child))
        {
          boolean disclosed = Boolean.TRUE.equals(child.getAttributes().get("disclosed"));
          itemDetail = new ItemDetail(CoreRenderer.toChar(child.getAttributes().get("accessKey")),
            childClientId,
            Boolean.TRUE.equals(child.getAttributes().get("disabled")),
            disclosed,
            _toStringOptimized(child.getAttributes().get("icon")),
            _toStringOptimized(child.getAttributes().get("iconDelivery")),
            _toStringOptimized(child.getAttributes().get("text")),
            _toStringOptimized(child.getAttributes().get("shortDesc")),
            _getDisplayIndex(child));
          if (optimizedEncoderCallbackState.toolbarAlwaysVisible || disclosed)
          {
            toolbar = RichRenderUtils.getSingleFacet(child, "toolbar", null, true);
          }
        }
        if (_LOG.isFiner())
        {
          _LOG.finer("A non RichShowDetailItem (clientId = "+childClientId+
                     ") was found as a child of RichPanelAccordion.");
        }
      }

      if (itemDetail != null)
      {
        RenderingContext rc = optimizedEncoderCallbackState.rc;
        _encodeDetailItem(facesContext, rc, optimizedEncoderCallbackState.accordion,
            child, toolbar, itemDetail,
            !isOptimizedDisclosureId || optimizedEncoderCallbackState.disclosable,
            optimizedEncoderCallbackState.discloseMany,
            optimizedEncoderCallbackState.toolbarAlwaysVisible,
            _getHeaderHeight(rc),
            isOptimizedDisclosureId ? optimizedEncoderCallbackState.optimizedItemIndex : optimizedEncoderCallbackState.optimizedUnDisclosedItemIndex,
              -1,
            false,
            optimizedEncoderCallbackState.reorderEnabled,
            optimizedEncoderCallbackState.dimensionsFromParent,
            optimizedEncoderCallbackState.headerLevelName);
        optimizedEncoderCallbackState.optimizedPanelEncoded = true;
      }
    }
  }

  private class OtherOptimizedEncoderCallbackState
  {
    public OtherOptimizedEncoderCallbackState(RenderingContext rc,
                                              UIXComponent accordion,
                                              int disclosedCount, 
                                              boolean discloseNone,
                                              boolean toolbarAlwaysVisible,
                                              boolean supportsDisclosure,
                                              String optimizedClientId,
                                              boolean reorderEnabled,
                                              boolean dimensionsFromParent,
                                              String headerLevelName )
    {
      this.rc = rc;
      this.accordion = accordion;
      this.disclosedCount = disclosedCount;
      this.discloseNone = discloseNone;
      this.toolbarAlwaysVisible = toolbarAlwaysVisible;
      this.supportsDisclosure = supportsDisclosure;
      this.optimizedClientId = optimizedClientId;
      visibleItemIndex = -1;
      this.reorderEnabled = reorderEnabled;
      this.dimensionsFromParent = dimensionsFromParent;
      this.headerLevelName = headerLevelName;
    }
    private final RenderingContext rc;
    private final UIXComponent accordion;
    private final boolean discloseNone;
    private final boolean toolbarAlwaysVisible;
    private final String optimizedClientId;
    private final boolean supportsDisclosure;
    private final boolean reorderEnabled;
    private final boolean dimensionsFromParent;
    private int disclosedCount;
    private int visibleItemIndex;
    private String headerLevelName;
  }

  private class OtherOptimizedEncoderCallback implements ComponentProcessor<OtherOptimizedEncoderCallbackState>
  {
    public void processComponent(FacesContext facesContext,
                                  ComponentProcessingContext processContext,
                                  UIComponent child,
                                  OtherOptimizedEncoderCallbackState callbackState)
      throws IOException
    {
      // encodes every item except the optimized one
      String childClientId = child.getClientId(facesContext);
      String optimizedClientId = callbackState.optimizedClientId;
      if (optimizedClientId != null && optimizedClientId.equals(childClientId))
      {
        callbackState.visibleItemIndex++;
      }
      else 
      {
        ItemDetail itemDetail = null;
        UIComponent toolbar = null;
        try
        {
          RichShowDetailItem showDetailItem = (RichShowDetailItem)child;
          if (showDetailItem.isVisible())
          {
            boolean disclosed = showDetailItem.isDisclosed();
            itemDetail = new ItemDetail(showDetailItem.getAccessKey(),
              childClientId,
              showDetailItem.isDisabled(),
              disclosed,
              showDetailItem.getIcon(),
              showDetailItem.getIconDelivery(),
              showDetailItem.getText(),
              showDetailItem.getShortDesc(),
              showDetailItem.getDisplayIndex());
            if (callbackState.toolbarAlwaysVisible || disclosed)
            {
              toolbar = showDetailItem.getToolbar();
            }
          }
        }
        catch (ClassCastException cce)
        {
          // not a RichShowDetailItem; read its state from the attributes
          if (isChildVisible(child))
          {
            boolean disclosed = Boolean.TRUE.equals(child.getAttributes().get("disclosed"));
            itemDetail = new ItemDetail(CoreRenderer.toChar(child.getAttributes().get("accessKey")),
            childClientId,
            Boolean.TRUE.equals(child.getAttributes().get("disabled")),
            disclosed,
            _toStringOptimized(child.getAttributes().get("icon")),
            _toStringOptimized(child.getAttributes().get("iconDelivery")),
            _toStringOptimized(child.getAttributes().get("text")),
            _toStringOptimized(child.getAttributes().get("shortDesc")),
            _getDisplayIndex(child));
            if (callbackState.toolbarAlwaysVisible || disclosed)
            {
              toolbar = RichRenderUtils.getSingleFacet(child, "toolbar", null, true);
            }
          }
          if (_LOG.isFiner())
          {
            _LOG.finer("A non RichShowDetailItem (clientId = "+childClientId+
                       ") was found as a child of RichPanelAccordion.");
          }
        }
        if (itemDetail != null)
        {
          boolean disclosedFixed = false;
          boolean discloseNone = callbackState.discloseNone;
          if (!discloseNone && callbackState.disclosedCount <= 1)
          {
            disclosedFixed = true;
          }
          boolean disclosable = callbackState.supportsDisclosure && 
                      (
                        discloseNone || 
                        !itemDetail.disclosed ||
                        // disclosedFixed tracks if we support undisclosure or not
                        !disclosedFixed
                      );
          RenderingContext rc = callbackState.rc;
          _encodeDetailItem(facesContext, rc, callbackState.accordion,
                            child, toolbar, itemDetail, disclosable, true,
                            callbackState.toolbarAlwaysVisible,
                            _getHeaderHeight(rc),
                            ++callbackState.visibleItemIndex,
                            -1, false, callbackState.reorderEnabled,
                            callbackState.dimensionsFromParent,
                            callbackState.headerLevelName);
        }
      }
    }
  }
  
  // Per-request record, keyed by accordion client id, of the items
  // disclosed and undisclosed during decode.
  private class DiscloseEncodingData
  {
    private Map<String, String[]> _disclosureData = new HashMap<String, String[]>(1);

    String getDisclosedClientId(String accordionClientId)
    {
      String[] ids = _disclosureData.get(accordionClientId);
      return ids == null ? null : ids[0];
    }
    
    String getUnDisclosedClientId(String accordionClientId)
    {
      String[] ids = _disclosureData.get(accordionClientId);
      return ids == null ? null : ids[1];
    }
    
  
    void setDisclosedClientId(String accordionClientId, String disclosedClientId)
    {
      String[] ids = _disclosureData.get(accordionClientId);
      if (ids == null)
      {
        ids = new String[] {disclosedClientId, null};
        _disclosureData.put(accordionClientId, ids);
      }
      else
      {
        ids[0] = disclosedClientId;
      }
    }
    
    void setUnDisclosedClientId(String accordionClientId, String unDisclosedClientId)
    {
      String[] ids = _disclosureData.get(accordionClientId);
      if (ids == null)
      {
        ids = new String[] {null, unDisclosedClientId};
        _disclosureData.put(accordionClientId, ids);
      }
      else
      {
        ids[1] = unDisclosedClientId;
      }
    }
    
  }
  
  private enum DimensionsMode
  {
    STRETCH_TO_PARENT,
    TRANSITION_TO_FLOW,
    FLOW;
    
    boolean isDimensionsFromParent()
    { 
      return STRETCH_TO_PARENT.equals(this);
    }
    
    boolean isDimensionsFromChildren()
    { 
      return !isDimensionsFromParent();
    }
    
    boolean isTransitionToFlowNeeded()
    {
      return TRANSITION_TO_FLOW.equals(this);
    }
  }

  /**
   * Orders item details by displayIndex; items without a displayIndex go last.
   */
  private class ItemDetailComparator implements Comparator<PanelAccordionRenderer.ItemDetail>
  {
    public int compare(PanelAccordionRenderer.ItemDetail detail1,
                       PanelAccordionRenderer.ItemDetail detail2)
    {
      int firstIndex = detail1.displayIndex;
      int secondIndex = detail2.displayIndex;
      
      if (firstIndex == secondIndex)
        return 0;
      
      // Whichever value has set displayIndex property should be 
      // considered less than the other one so that, it falls at the 
      // top. If none of both has set displayIndex, then it doesn't matter
      if (firstIndex == -1)
        return 1;
      else if (secondIndex == -1)
        return -1;
      else
        return (firstIndex - secondIndex);
    }
  }
  
  
  // ---------------------------
  // Instance fields
  // ---------------------------
  private volatile PropertyKeys _propertyKeys;
  


  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      contentDeliveryKey = type.findKey("contentDelivery"); 
      dimensionsFromKey = type.findKey("dimensionsFrom");
      discloseManyKey = type.findKey("discloseMany");
      discloseNoneKey = type.findKey("discloseNone");
      toolbarVisibility = type.findKey("toolbarVisibility");
      reorderKey = type.findKey("reorder");
    }

    final public PropertyKey contentDeliveryKey;
    final public PropertyKey dimensionsFromKey;
    final public PropertyKey discloseManyKey;
    final public PropertyKey discloseNoneKey;
    final public PropertyKey toolbarVisibility;
    final public PropertyKey reorderKey;
  }

  //~ Static fields/initializers ---------------------------------------------

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(PanelAccordionRenderer.class);

  // precomputed style class lists for the item headers and bodies
  private static final List<String> _PANEL_ACCORDION_HEADER_DISABLED_DISCLOSED_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisabled", 
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISABLED_UNDISCLOSED_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisabled"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_DISCLOSED_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisabled",
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_UNDISCLOSED_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisabled"));

  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_DISCLOSED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosable", 
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSABLE_DISCLOSED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosable", 
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSABLE_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosable"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosable"));

  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosed"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_DISCLOSED_FLOW_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisabled", 
      "p_AFDisclosed", 
      "p_AFFlow"));
    
  private static final List<String> _PANEL_ACCORDION_HEADER_DISABLED_DISCLOSED_FLOW_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisabled",
      "p_AFDisclosed", 
      "p_AFFlow"));
    
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISABLED_UNDISCLOSED_FLOW_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisabled", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISABLED_UNDISCLOSED_FLOW_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisabled", 
      "p_AFFlow"));

  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_DISCLOSED_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosable", 
      "p_AFDisclosed", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSED_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosed", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_DISCLOSABLE_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFDisclosable", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_SUBSEQUENT_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header-subsequent",
      "p_AFFlow"));

  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSABLE_DISCLOSED_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosable", 
      "p_AFDisclosed", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSED_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosed", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_DISCLOSABLE_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFDisclosable", 
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_HEADER_FLOW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::header",
      "p_AFFlow"));
  
  private static final List<String> _PANEL_ACCORDION_BODY_CONTENT_FLOW_STYLECLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::body-content",
      "p_AFFlow"));
  
  private static final List<String> _TOP_OVERFLOW_ICON_STYLE_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::top-overflow-indicator"));
  
  private static final List<String> _BOTTOM_OVERFLOW_ICON_STYLE_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|panelAccordion::bottom-overflow-indicator"));
  
  private static final List<String> _DROP_TARGET_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("p_AFDropTarget",
      "af|panelAccordion::drop-target"));
  
  private static final String _ZERO_PX = "0px";
  private static final String _DISCLOSURE_KEY = "expand";
  // href for anchors whose action is handled in script
  private static final String _HREF_NO_OP = "javascript:;";
  private static final String _ATTRIBUTE_ROWKEY = "_afrPaKey";
  private static final String _ATTRIBUTE_DISCLOSABLE_TO_SHOW = "_afrDiscShw";
  private static final String _ATTRIBUTE_DISCLOSABLE_TO_HIDE = "_afrDiscHd";
  private static final String _ATTRIBUTE_TOOLBAR = "_afrTbr";
  private static final String _ATTRIBUTE_EVENT_TYPE = "_afrEvtTp";
  private static final String _ATTRIBUTE_DISCLOSED = "_afrDscl";
  private static final String _EVENT_TYPE_DISCLOSURE = "disclosure";
  private static final String _ITEM_HEADER_SUB_ID = "head";
  private static final String _ITEM_BODY_SUB_ID = "body";
  private static final String _ITEM_DISCLOSURE_BUTTON_SUB_ID = "btn";
  private static final String _OPTIMIZED_CONTENT_SUB_ID = "optimizedData";
  private static final String _OPTIMIZED_RENDER_TARGET_KEY = "oracle.adfinternal.PanelAccordionOptimizedTarget";
  private static final String _ITEM_RESIZE_DRAG_SUB_ID = "ndrag";
  private static final String _DROP_TARGET_SUB_ID = "dropTarget";
  private static final String _BUTTON_TIP_KEY_DISCLOSE = "af_panelAccordion.TIP_DISCLOSE_BUTTON";
  private static final String _BUTTON_TIP_KEY_UNDISCLOSE = "af_panelAccordion.TIP_UNDISCLOSE_BUTTON";
  private static final String _BUTTON_TIP_TOP_OVERFLOW = "af_panelAccordion.TIP_SHOW_PREVIOUS_BUTTON";
  private static final String _BUTTON_TIP_BOTTOM_OVERFLOW = "af_panelAccordion.TIP_SHOW_NEXT_BUTTON";
  private static final String _DISCLOSE_ENCODING_DATA_KEY = DiscloseEncodingData.class.getName();
  private static final String _OVERFLOW_POPUP_FACET = "_overFlowPopup";

  private static final int DEFAULT_HEADER_HEIGHT = 24;
  
  private final CorrectionCallback _correctionCallback = new CorrectionCallback();
  private final RenderedItemExtractor _renderedItemExtractor = new RenderedItemExtractor();
  private final PanelEncoderCallback _panelEncoderCallback = new PanelEncoderCallback();
  private final PanelDecoderCallback _panelDecoderCallback = new PanelDecoderCallback();
  private final OptimizedItemDetector _optimizedItemDetector = new OptimizedItemDetector();
  private final OptimizedItemExtractor _optimizedItemExtractor = new OptimizedItemExtractor();
  private final OptimizedEncoderCallback _optimizedEncoderCallback = new OptimizedEncoderCallback();
  private final OtherOptimizedEncoderCallback _otherOptimizedEncoderCallback = new OtherOptimizedEncoderCallback();
}
