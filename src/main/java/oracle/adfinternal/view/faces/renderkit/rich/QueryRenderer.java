package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.UIXQuery;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for the query component. Handles decoding of query client
 * events, partial-page rendering of the query's popups and saved search
 * list, skin and client property setup, and the rendering of the query's
 * root attributes, header row and tool area.
 */
public class QueryRenderer extends PanelHeaderRenderer
        implements NeedsPostConstructionInitialization<RichRenderer>, 
                   LifecycleRenderer {

  public QueryRenderer()
  {
    super(RichQuery.TYPE);
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext   context, 
    UIComponent    component, 
    FacesBean      bean, 
    String         name, 
    Object         value
    )
  {
    // The saved search popup visibility flag is kept as a component attribute only while the
    // client sends a non-empty value. A null or empty value clears it.
    if ("_afrPSSVisibleStatus".equals(name))
    {
      // Decode ppr status flag of the saved search list popup
      if((value != null) && !"".equals(value))
      {
        component.getAttributes().put(name, value);
      }
      else
      {
        component.getAttributes().remove(name);
      }
    }
    else
    {
      // Every other unknown key is handled by the header renderer.
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void decodeInternal(
    FacesContext context, 
    UIComponent  component, 
    String       clientId)
  {
    // Decode disclosure events
    _disclosureRenderer.decodeInternal(context, component, clientId);

    //Each Canvas defines its own operation supported by Query component.
    _addQueryOperation(component);

    // The three event types are checked in order: queryInternal, then queryOperation, then query.
    // The first two return at once, so a request that carries more than one is decoded only as the
    // first found.
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryInternal");

    // Check for new style queryInternal client events and decode
    // (values fetched from "operation" and "value" parameters)
    if (event != null)
    {
      Object operation = event.getParameters().get("operation");
      Object value     = event.getParameters().get("value");
      
      // An event without an operation is consumed without doing anything, and the later event
      // types are not checked.
      if (operation != null)
      {
        _decodeQueryInternal(context, component, clientId, operation, value);
      }
      return;
    }
    else 
    {
      // Check for new style queryOperation events and decode
      // (values fetched from "operation" and "value" parameters)
      event = ClientEventUtils.getEvent(context, clientId, "queryOperation");
    }
    
    if (event != null)
    {
      Object operation = event.getParameters().get("operation");
      Object value     = event.getParameters().get("value");
      
      if (operation != null)
      {
        _decodeQueryOperation(context, component, operation, value);
      }
      
      return;
    }
    else 
    {
      event = ClientEventUtils.getEvent(context, clientId, "query");
    }
    
    // A plain query event does not return, so the popup fetch checks below still run for the same
    // request.
    if (event != null)
    {
      _decodeQuery(component);
    }
    
    // Check for PPR requests for PopupFetchEvent for "saved search list" and
    // "Personalizable Saved Search List" popup
    if (_isPopupDataFetchEvent(context, clientId, "PSSPop"))
    {
      _pprQueryPopup(component, true);
    }
    else if (_isPopupDataFetchEvent(context, clientId, "SSPop"))
    {
      _pprQueryPopup(component, false);
    }
  }
  

  public boolean decodeChildren(
    FacesContext context, 
    UIComponent  component) 
  {
    // the children are not decoded separately, but the component tree
    // is created here
    _createComponentTreeDuringDecode(context, component);
    
    // Returning false tells the caller that the children were not decoded here.
    return false;
  }
  
  public boolean validateChildren(
    FacesContext context, 
    UIComponent  component)
  {
    // no validation performed on this component
    return false;
  }
  
  public boolean updateChildren(
    FacesContext context, 
    UIComponent  component)
  {
    // no model updates performed for the children
    return false;
  }


  @Override
  public VisitResult partialEncodeVisit(
    VisitContext context,
    PartialPageContext pprContext,
    UIComponent component,
    VisitCallback callback)
  {
    FacesContext facesContext = context.getFacesContext();
    Iterator<String> i = pprContext.getPartialTargets();
    RenderingContext arc = RenderingContext.getCurrentInstance();
    RichQuery query = (RichQuery) component;
    String clientId = getClientId(facesContext, component);

    FacesBean bean = query.getFacesBean();
    String vPan = null;
    String label = null;

    while(i.hasNext()) 
    {
      String targetId = i.next();
      
      try
      {
        // Each saved search list target rebuilds the list script and renders only that popup.
        // Returning REJECT stops the visit, so any later partial targets in this request are not
        // reached.
        if (targetId.equals(createSubId(clientId, "SSPop"))) 
        {
          _renderSavedSearchListScript(facesContext, arc, query);
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getPopup(query, false), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        }
        else if (targetId.equals(createSubId(clientId, "PSSPop"))) 
        {
          // The personalizable popup continues the loop instead of returning, so other targets in
          // the same request can still be served after it.
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getPopup(query, true), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          continue;
        } 
        else if (targetId.equals(createSubId(clientId, "REPop")) ||
                 targetId.equals(clientId + ":" + "RETree"))
        {
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getReorderPopup(query), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        } 
        else if (targetId.equals(clientId + ":" + "dlgPSS") ||
                 targetId.equals(createSubId(clientId, "PSSD"))) 
        {
          // Both ids are served by the first child of the personalizable
          // saved search popup, its dialog.
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, 
                                   _getPopup(query, true).getChildren().get(0), 
                                   callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;          
        } 
        else if (targetId.equals(createSubId(clientId, "saveSrch"))) 
        {
          // service saved search choice specific PPR requests
          UIComponent scListComp = _getSavedSearchChoice(facesContext, component);
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          encodeChild(facesContext, _renderDomForSavedSearchList(facesContext, query, scListComp));
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        } 
        else if (targetId.contains(clientId))
        {
          // Once both a vPan and a label target are found, ppr is delegated
          // to the criteria panel group layout
          if (targetId.contains(clientId + ":" + "vPan"))
          {
            // Stores the target id with the query's client id and the following separator removed.
            // For a client id "q1" and target "q1:vPan3", this yields "vPan3".
            vPan = targetId.substring(clientId.length()+1, targetId.length());
          }
          else if (targetId.contains(clientId + ":label"))
          {
            label = targetId.substring(clientId.length()+1, targetId.length());
          }
          
          // Delegation needs both a vPan and a label target, and they may arrive in either order
          // across iterations. A single one of them falls through to the normal visit.
          if (vPan != null && label != null)
          {
            // The criteria panel group layout is taken to be the first child of the query.
            UIComponent criteriaGrpLayout = (UIComponent) query.getChildren().get(0);
            delegateRenderer(facesContext, arc, criteriaGrpLayout, bean,
                                 _propertyKeys.criteriaPanelGroupRenderer);
            return VisitResult.REJECT;
          }
        }
      }
      catch(IOException e)
      {
        // The visit callback signature cannot throw IOException, so write failures are rethrown
        // unchecked.
        throw new RuntimeException(e);
      }
    }
    
    // No target matched a query-owned region, so the whole query is visited normally.
    return  super.partialEncodeVisit(context, pprContext, component, callback);
  } 
  
  protected void findTypeConstants(
    FacesBean.Type    type,
    ClientMetadata    metadata)
  {
    // gather keys used to query the metadata
    super.findTypeConstants(type, metadata);
    // Creates the property keys and keeps them for later encoding. The field is volatile so the
    // keys set here are visible to other threads that render.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type); 
    
    metadata.addIfComponentProperty(pk.headerTextKey);
    metadata.addIfComponentProperty(pk.modeButtonPositionKey);
    metadata.addIfComponentProperty(pk.modeChangeVisibleKey);
    metadata.addIfComponentProperty(pk.disclosedKey);

    metadata.addIfComponentProperty(pk.searchButtonTextKey);

    metadata.addIfComponentProperty(pk.resetButtonTextKey);
    metadata.addIfComponentProperty(pk.saveButtonTextKey);
    metadata.addIfComponentProperty(pk.addFieldsButtonTextKey);

    metadata.addIfComponentProperty(pk.searchButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.resetButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.saveButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.addFieldsButtonAccessKeyKey);

    metadata.addIfComponentProperty(pk.labelWidthKey);
    metadata.addIfComponentProperty(pk.fieldWidthKey);
    metadata.addIfComponentProperty(pk.rowsKey);
    metadata.addIfComponentProperty(pk.maxColumnsKey);
    metadata.addIfComponentProperty(pk.conjunctionReadOnlyKey);
    metadata.addIfComponentProperty(pk.resultComponentIdKey);
    metadata.addIfComponentProperty(pk.typeKey);
    metadata.addIfComponentProperty(pk.criterionFeaturesKey);
    metadata.addIfComponentProperty(pk.displayModeKey);
    
    // find type constants for Show/Hide Details image etc
    _disclosureRenderer.findTypeConstants(type, metadata);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichQuery";
  }

  @Override
  protected String getDefaultStyleClass(
    FacesContext context, 
    RenderingContext arc,
    FacesBean       bean)
  {
    return "af|query";
  }
  
  @Override
  protected List<String> getRootStateStyleClasses(
      FacesContext context,
      RenderingContext arc,
      FacesBean bean,
      UIComponent component)
  {
    String displayMode = getDisplayMode(bean);

    boolean isSimple   =  "simple".equals(displayMode);
    boolean isCompact  =  "compact".equals(displayMode);
    boolean isDesign   =  "design".equals(displayMode);
    boolean labelAlignmentTop = "top".equalsIgnoreCase(getLabelAlignment(bean));

    List<String> returnVal = new ArrayList<String>();
    
    // Design mode is styled the same as simple mode.
    if (isSimple || isDesign)
    {
      returnVal.add("p_AFSimple");
    }
    else if (isCompact)
    {
      returnVal.add("p_AFCompact");
    }

    if (RichRenderUtils.isBeingStretchedSupported(this, 
                                                  context, 
                                                  arc, 
                                                  getType(bean)))
    {
      returnVal.add("p_AFStretched");
    }
    
    if (labelAlignmentTop)
      returnVal.add("p_AFLabelTop");
    
    // The list is read-only, so callers cannot add state classes to it.
    return Collections.unmodifiableList(returnVal);      
  }
  
  // cache values from skin on the component's attributes
  private void _cacheRCProperties(
    FacesContext    context,
    RenderingContext rc,
    UIComponent component)
  {
    // Skin values are copied onto the component's attributes so that components built from it can
    // read them. A null skin value leaves any earlier attribute in place instead of removing it.
    Object queryButtonType    = rc.getSkin().getProperty("af|query-tr-button-type");
    Object labelAlignment     = rc.getSkin().getProperty("af|query-tr-label-alignment");
    Object criterionRenderStatus = rc.getSkin().getProperty(
                  "af|query-tr-criterion-field-readOnly-type");
    Object iconURI = null;
    
    Icon icon = rc.getSkin().getIcon("af|query::attribute-presence-indicator-icon");
    
    if (icon != null)
    {
      iconURI =  icon.getImageURI(context, rc);
    }
    if (queryButtonType != null)
    {
      component.getAttributes().put("af|query-tr-button-type", 
                                    queryButtonType);
    }
    if (labelAlignment != null)
    {
      component.getAttributes().put("af|query-tr-label-alignment", 
                                    labelAlignment);
    }
    if (criterionRenderStatus != null)
    {
      component.getAttributes().put("af|query-tr-criterion-field-readOnly-type", 
                                    criterionRenderStatus);
    }
    
    if (iconURI != null)
    {
      component.getAttributes().put("af|query::attribute-presence-indicator-icon", iconURI);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void encodeAll(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component, 
    ClientComponent client, 
    FacesBean bean) throws IOException
  {
    // cache property values obtained from skin
    _cacheRCProperties(context, arc, component);
    
    // check to see if the children need to be refreshed, and if so clear them
    // out now before they are referenced
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    Object obj = requestMap.get(UIXQuery.QUERY_REFRESH_LIST_KEY);
    // Refresh list entries are client ids. Once this query has rebuilt its children, its id is
    // removed, and the map entry is dropped when the list becomes empty. The last query to render
    // clears it.
    if (obj != null && obj instanceof List)
    {
      List<String> refreshList = (List<String>) obj;
      String clientId = component.getClientId();
      if (refreshList.contains(clientId))
      {
        // remove the existing components so that new ones will be added in
        // their place
        List<UIComponent> children = component.getChildren();
        // clear the index to key map as well
        children.clear();
        component.getAttributes().put("_afrindextokeymap",
                                      null);
        refreshList.remove(clientId);
      }
      if(refreshList.isEmpty())
      {
        requestMap.remove(UIXQuery.QUERY_REFRESH_LIST_KEY);
      }
    }

    // This must run after any refresh so that it works on the current children.
    _checkAndReestablishChangeFilter(component, bean, context);

    if (!client.isNull())
    {
      RichQuery query = (RichQuery)component;
      PropertyKeys  pk = _propertyKeys;
      client.addProperty(pk.modeChangeVisibleKey, isModeChangeVisible(bean));
      client.addProperty(pk.modeButtonPositionKey, 
                                getModeButtonPosition(bean, query));
      client.addProperty(pk.headerTextKey, getHeaderText(bean));
      client.addProperty(pk.saveQueryModeKey, _getSaveQueryMode(bean, context));
      
      client.addProperty(pk.displayModeKey, getDisplayMode(bean));
      client.addProperty(pk.labelAlignmentKey, getLabelAlignment(bean));
      client.addProperty(pk.labelWidthKey, getLabelWidth(bean));


      client.addProperty(pk.fieldWidthKey, getFieldWidth(bean));
      client.addProperty(pk.rowsKey, getRows(bean));
      client.addProperty(pk.maxColumnsKey, getMaxColumns(bean));

      client.addProperty(pk.conjunctionReadOnlyKey, _isConjunctionReadOnly(bean));

      client.addProperty(pk.resultComponentIdKey, getResultComponentId(bean));

      // Add button text and access keys
      client.addProperty(pk.searchButtonTextKey,bean.getProperty(pk.searchButtonTextKey));
      client.addProperty(pk.resetButtonTextKey,bean.getProperty(pk.resetButtonTextKey));
      client.addProperty(pk.saveButtonTextKey,bean.getProperty(pk.saveButtonTextKey));
      client.addProperty(pk.addFieldsButtonTextKey,
                            bean.getProperty(pk.addFieldsButtonTextKey));
      client.addProperty(pk.searchButtonAccessKeyKey, bean.getProperty(pk.searchButtonAccessKeyKey));
      client.addProperty(pk.resetButtonAccessKeyKey, bean.getProperty(pk.resetButtonAccessKeyKey));
      client.addProperty(pk.saveButtonAccessKeyKey, bean.getProperty(pk.saveButtonAccessKeyKey));
      client.addProperty(pk.addFieldsButtonAccessKeyKey, bean.getProperty(pk.addFieldsButtonAccessKeyKey));
    }

    // Each Canvas defines its own operation supported by Query component.
    _addQueryOperation(component);

    // provide the resource key map for the disclosure renderer
    Map<String, String> originalResourceKeyMap = arc.getSkinResourceKeyMap();
    // The disclosure renderer resolves its resource keys through this map, so the map is swapped
    // in only for the span of rendering. The finally block restores the original map even when
    // rendering throws.
    arc.setSkinResourceKeyMap(_DISCLOSURE_RESOURCE_KEY_MAP);
    
    RichRenderingContext rrc = getRichRenderingContext(arc);

    rrc.addClientSkinProperty("af|query-tr-visible-items", _getVisibleItems(arc));
    Object dialogButtonType    = arc.getSkin().getProperty("af|query-tr-button-type");
    //pass the query button type over client
    rrc.addClientSkinProperty("af|query-tr-button-type", dialogButtonType);
    
    try
    {
      _disclosureRenderer.addClientProperties(context, arc, component, client, bean);
      super.encodeAll(context, arc, component, client, bean);
    }
    finally
    {
      // restore the original skinResourceKeyMap
      arc.setSkinResourceKeyMap(originalResourceKeyMap);
    }
  }

  
  @Override
  protected void renderAllRootAttributes(FacesContext context, 
                RenderingContext arc, 
                ClientComponent client, 
                FacesBean bean) 
                    throws IOException
  {
    if (!client.isNull())
    {
      // ensure query also gets role="search" to identify itself and WAI ARIA
      // attributes
      
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("role", "search", null);
      
      // The label points at the title text and the required indicator label by their sub ids.
      // Renaming either sub id breaks the labelling.
      String titleTextId = createSubId(client.getClientId(), "_afrTtxt");
      String additionalContent = createSubId(client.getClientId(),"indReqLab");
      WaiAriaRendererUtils.encodeWaiAriaLabelledById(context,
                                          new String[]{titleTextId,
                                                                additionalContent});
    }
    super.renderAllRootAttributes(context, arc, client, bean);
  }
  
  @Override
  protected void renderHeaderRow(FacesContext context, 
                     RenderingContext arc, 
                     UIComponent component, 
                     ClientComponent client, 
                     ResponseWriter rw, 
                     FacesBean bean, 
                     int level, 
                     String headerElementName)
    throws IOException
  {

    String displayMode = getDisplayMode(bean);

    _renderAdditionalContent(context, arc, component, bean);

    // Simple and design modes render no header row, but the additional content is still written
    // before the return.
    if ("simple".equals(displayMode) || 
        "design".equals(displayMode))
    {
      return;
    }
    
    if ("compact".equals(displayMode))
    {
      // Compact mode replaces the heading element with a plain div.
      headerElementName = "div";
    }
        
    super.renderHeaderRow(context, 
                          arc, 
                          component, 
                          client, 
                          rw, 
                          bean, 
                          level, 
                          headerElementName);
  }
  
  @Override
  protected  void renderTools(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component, 
    FacesBean          bean) 
    throws IOException
  {
    // Simple mode renders no tool area at all.
    if ("simple".equals(getDisplayMode(bean)))
      return;
  
    RichQuery query = (RichQuery)component;
    QueryModel  model = getModel(bean);
    QueryDescriptor descriptor = getValue(bean);
  
    String  clientId = getClientId(context, component);
    
    // With no model or no descriptor, the tools are skipped. Outside design time a warning is
    // logged.
    if (model == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYMODEL_FOUND");
      }
      return;
    }
        
    if (descriptor == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    
    ResponseWriter rw = context.getResponseWriter();

    boolean bNeedSeparator = false;

    String saveQueryMode = _getSaveQueryMode(bean, context);

    // Render the Save button if default mode is requested.
    if (saveQueryMode.equals("default"))
    {
      // Render Save button (if query component has PersonalizableSavedSearchPopup
      // as its child
      rw.startElement("td", null);
      rw.writeText("\u00a0", null); // &nbsp;
      RichRenderUtils.markComponentNested(context, arc, clientId);
      _encodePopupChildren(context, arc, query);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
      rw.endElement("td");
    }

    QueryDescriptor.QueryMode mode =
        (QueryDescriptor.QueryMode)descriptor.getUIHints().get("mode");

    // The mode comes from the descriptor's UI hints. A missing hint counts as not advanced.
    boolean isAdvMode  = (mode != null) && (mode == QueryDescriptor.QueryMode.ADVANCED);

    if (isAdvMode)
    {
      // Render the reorder popup if the query component has one
      RichPopup reorderPopup = _getReorderPopup(query);
      if (reorderPopup != null)
      {
        rw.startElement("td", null);
        rw.writeText("\u00a0", null); // &nbsp;
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, reorderPopup);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      // Preserve state of PopupFetchEvent so that on ppr requests the
      // corresponding REPop can be rendered.
      ClientEvent eventReorder = 
            _getQueryInternalEvent(context, query, "REORDER_OPEN");
      
      // The reorder popup's visibility is recorded only during a partial request that carries a
      // REORDER_OPEN event. The flag is always set to TRUE, whatever the event's value.
      if ((arc.getPartialPageContext() != null) && (null != eventReorder))
      {        
        Object value = eventReorder.getParameters().get("value");
        boolean isPersonalize = value != null;
        
        component.getAttributes().put("_afrREVisibleStatus", Boolean.TRUE);
      }
    }

    // table holding the mode button, the toolbar facet and the saved
    // search list
    rw.startElement("td", null);
    rw.startElement("table", null);
    
    // Alignment depend on Display Mode and directionality
      boolean isCompact = "compact"
                                    .equals(getDisplayMode(bean));
      boolean isRtl = arc.isRightToLeft();
      // The table goes to the right in LTR for normal modes, and to the left in RTL. Compact mode
      // reverses this, so compact LTR gives left and compact RTL gives right.
      String alignment = (isCompact && isRtl) || (!isCompact && !isRtl)?
                            "right": "left";
      rw.writeAttribute("align", alignment, null);
      
    OutputUtils.renderLayoutTableAttributes(context, arc, 
                                            "0",   //border 
                                            "0",   //cellSpacing
                                            "100%" //width
                                            );

    rw.startElement("tbody", null);
    rw.startElement("tr", null);
    // Render mode button
    if (isModeChangeVisible(bean))
    {
      String modePostion = getModeButtonPosition(bean, query);
      // A null position is treated the same as "toolbar".
      if (modePostion == null
              || (modePostion != null && modePostion.equals("toolbar")))
      {
        if(_usesUnifiedButtonInQuery(arc))
        {
          _addButton(context, arc, query, bean, _ButtonType.MODE, 
                   "mode", false);
        }
        else
        {
          _renderCommandButton(context, arc, component, bean, 
                             _propertyKeys.modeCommandButtonRenderer);
        }
        // Records that something has been rendered, so the next group gets a separator before it.
        bNeedSeparator = true;
      }
    }

    UIComponent toolbar = RichRenderUtils.getSingleFacet(component,
                                                   "toolbar",
                                                   null, true);
    if (toolbar != null)
    {
      // Render separator if the mode button was rendered
      if (bNeedSeparator)
        _renderSeparator(context, arc);
      bNeedSeparator = true;

      // Disable the overflow menu while rendering the toolbar
      boolean oldOverflow = RichRenderUtils.setOverflowEnabled(context, false);
      try
      {
        // state argument container for toolbar rendering
        ToolbarMenuState tbs = new ToolbarMenuState(arc, bean);
        // render the toolbar's flattened children
        if (toolbar != null)
        {
          UIXComponent.processFlattenedChildren(context,
                                                getToolbarComponentProcessor(),
                                                toolbar, 
                                                tbs);
        }
      }
      finally
      {
        RichRenderUtils.setOverflowEnabled(context, oldOverflow);
      }
    }

    // Render Saved Search List
    if (!saveQueryMode.equals("hidden"))
    {
      if (bNeedSeparator) {
        _renderSeparator(context, arc);
      }

      rw.startElement("td", null);
      rw.writeText("\u00a0", null); // &nbsp;
      rw.endElement("td");

      rw.startElement("td", null);
      //align element according to directionality
      rw.writeAttribute("align", alignment, null);

      QueryDescriptor value = getValue(bean);

      String label = arc.getTranslatedString("af_query.LABEL_SAVED_SEARCH");
      // The saved search choice is cleared and filled again on every render so that its options
      // match the current descriptor.
      UIComponent savedSearch = _getSavedSearchChoice(context, component);
      // clear any pre existing children(options)
      savedSearch.getChildren().clear();

      _populateSavedSearchChoice(arc, component,
                                 (RichSelectOneChoice)savedSearch, label,
                                 value, null, false, saveQueryMode);

      // Nested children are wrapped in a mark and remove pair with the query's client id. The
      // remove call must follow every mark call.
      RichRenderUtils.markComponentNested(context, arc, clientId);
      encodeChild(context, savedSearch);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
      rw.endElement("td");
    }

    rw.endElement("tr");
    rw.endElement("tbody");

    rw.endElement("table");
    rw.endElement("td");
  }



  private final ShowDisclosureRenderer _disclosureRenderer =
    new QueryDisclosureRenderer(RichQuery.TYPE);

  /**
   *
   * Disclosure renderer for query
   */
  private static class QueryDisclosureRenderer extends ShowDisclosureRenderer
  {
    protected QueryDisclosureRenderer(FacesBean.Type type)
    {
      super(type,
            null,
            "af|query::disclosed-icon-style",    // attrValue.showDetail style key
            "af|query::undisclosed-icon-style", // attrValue.hideDetail style key
            "af|query::disclosed-icon",    // attrValue.showDetail image key
            "af|query::undisclosed-icon", // attrValue.hideDetail image key
            "af|query::disclosed-icon:rtl",    // attrValue.showDetail image rtl key
            "af|query::disclosed-icon:rtl");   // attrValue.hideDetail image rtl key
    }
  }

  /**
   * Set by findTypeConstants and read during encoding.
   */
  private volatile PropertyKeys _propertyKeys;
  
  private enum _ButtonType 
  {
    MODE, RESET, SAVE, SEARCH
  };

  private static final ADFLogger _LOG;

  /**
   * Feature provided by query component for criterion.
   */
  private static final String    CRITERION_FEATURES_REQUIRED_DISPLAYED =
      "requiredDisplayed";

  /**
   * Feature provided by query component for criterion.
   */
  private static final String    CRITERION_FEATURES_MATCH_CASE_DISPLAYED =
      "matchCaseDisplayed";

}
