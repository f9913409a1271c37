/*
 * Renders a tree as a root div with client component properties and hidden data blocks, and
 * decodes the tree state the client posts back. encodeAll picks one of four paths: a popup fetch,
 * a client data fetch that _handleDataFetch routes by subtype, a pass over pending active-data
 * changes in renderModelChanges, or a full render that writes the data body or only the PPR
 * targets. Most getters read the shared _propertyKeys field, which findTypeConstants fills, so
 * that call must come first. Helpers that move the collection's current row save it first and
 * restore it afterwards, mostly in finally blocks.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.output.RichActiveOutputText;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ActiveDataEntry;
import oracle.adf.view.rich.event.ActiveDataEvent;
import oracle.adf.view.rich.event.ActiveDataUpdateEvent;
import oracle.adf.view.rich.event.ActiveRowKeyChangeEvent;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.dnd.CollectionModelDragSourceImpl;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.model.FlattenedTreeCollectionModel;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableActiveDataEncoder;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;
import oracle.adfinternal.view.faces.renderkit.rich.table.TreeTableRenderingContext;
import oracle.adfinternal.view.faces.taglib.dnd.DragDropUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.RowDisclosureListener;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * As a ClientRowKeyManagerFactory it supplies the row key manager for the tree. As a
 * LifecycleRenderer it handles decoding, validating and updating the node stamp and facets,
 * through decodeChildren, validateChildren and updateChildren.
 */
public class TreeRenderer extends RichRenderer 
          implements ClientRowKeyManagerFactory, LifecycleRenderer
{
  /**
   * Binds the renderer to the RichTree bean type. findTypeConstants later looks up every property
   * key by name in this type.
   */
  public TreeRenderer()
  {
    this(RichTree.TYPE);
  }
  
  /**
   * Subclasses pass their own bean type. Any key that type lacks becomes null in PropertyKeys, and
   * several getters check for that null.
   */
  protected TreeRenderer(FacesBean.Type type)
  {
    super(type);
  }
  

  /**
  * Creates the client row key manager based on the type of component
  */
  public ClientRowKeyManager createClientRowKeyManager(
    FacesContext context, 
    UIComponent component)
  {
    UIComponent uiComponent = component;
    FacesBean fBean = getFacesBean(uiComponent);
    // The value property key comes from _propertyKeys. This call would fail if findTypeConstants
    // had not run yet for this renderer.
    return TreeRendererUtils.createClientRowKeyManager(context, fBean, _propertyKeys.valueKey);
  }
  
  public DragSource createDefaultDragSource(
    UIComponent component,
    Set<DnDAction> allowedActions,
    DnDAction     defaultAction,
    String        discriminant,
    MethodExpression dragDropEndListener,
    Map<String, ?> properties)
  {
    // Only the allowed actions, the collection and the end listener reach the drag source. The
    // cast requires the component to be a UIXCollection, and a ClassCastException is thrown
    // otherwise.
    return new CollectionModelDragSourceImpl(allowedActions,
                                             (UIXCollection)component, 
                                             dragDropEndListener);
  }

  public String createDefaultDragSourceBehavior(UIComponent component,
      DragSource dragSource,
      Set<DnDAction> allowedActions,
      DnDAction defaultAction,
      String discriminant,
      MethodExpression dragDropEndListener,
      Map<String, ?> properties)
  {
    // ALLOWED_SD,DEFAULT_SD_ACTION,DISCRIMINANT
    final StringBuilder json = new StringBuilder(100);
    
    // Builds a client constructor call with three arguments: allowed actions, default action and
    // discriminant. For example, a null default action and discriminant "rows" produce new
    // AdfTableDragSource(<actions>,null,"rows"), where <actions> is the client form of the action
    // set.
    json.append("new AdfTableDragSource(");
       
    // The allowed actions are read from the drag source, not from the allowedActions parameter, so
    // the client sees whatever set the drag source holds.
    json.append(DragDropUtils.clientValueOfDnDActionSet(dragSource.getAllowedActions()));
    json.append(',');
    
    // A missing default action or discriminant is written as the bare client literal null. This
    // keeps the argument positions fixed.
    if (defaultAction != null)
    {
      json.append(DragDropUtils.clientValueOfDnDAction(defaultAction.toString()));
    }
    else
    {
      json.append("null");
    }
    
    json.append(',');
    
    if (discriminant != null)
    {
      json.append('"');
      json.append(discriminant);
      json.append('"');
    }
    else
    {
      json.append("null");
    }
    
    json.append(')');
    
    return json.toString();
  }

  @Override
  public void setupEncodingContext(FacesContext context,
                    RenderingContext arc,
                    UIComponent component)
  {
    super.setupEncodingContext(context, arc, component);
    
    // The theme pushed here is popped in tearDownEncodingContext before super runs. That mirrored
    // order keeps the theme stack balanced around the superclass context.
    pushTheme(arc, "");
  }
  
  @Override
  public void tearDownEncodingContext(FacesContext context,
                    RenderingContext arc,
                    UIComponent component)
  { 
    // Popped before the superclass teardown, in reverse order of setupEncodingContext, so the pop
    // removes this renderer's own theme entry.
    popTheme(arc);
    super.tearDownEncodingContext(context, arc, component);
  }
  
  /**
   * Override visitChildrenForEncoding to handle PPR targets
   * correctly.
   */
  @Override
  protected boolean visitChildrenForEncodingImpl(
    UIXComponent     component,
    VisitContext     visitContext, 
    VisitCallback    callback)
  {
    // The visit runs in a fixed order: facets other than the node stamp, then the PPR target rows,
    // then the selector popup, then the context menu. A true result from the facet pass or the PPR
    // pass ends the visit at once. Any exception, checked or not, leaves wrapped in a
    // FacesException.
    try
    {
      RenderingContext arc = RenderingContext.getCurrentInstance();
      FacesContext context = FacesContext.getCurrentInstance();
      
      // now look for the component stamp and visit it:
      String clientId = component.getClientId(context);
      UIComponent componentStamp = ((UIXTree)component).getNodeStamp();

      TableRenderingContext tContext = TreeRendererUtils.
                     createTableRenderingContext(arc, component);

      // The node stamp is left out of the facet pass. It is visited per row in
      // _visitPPRTargetsForEncoding, with the collection positioned on each target row.
      List<UIComponent> toIgnore = (componentStamp == null) ?
        Collections.<UIComponent> emptyList() : 
        Collections.singletonList(componentStamp);
      if (TableRendererUtils.visitFacets(component, visitContext,callback, toIgnore))
        return true;        
      
      // When there are row PPR targets, visit just those rows
      // plus the nodeStamp.
      if (_visitPPRTargetsForEncoding(context, component, clientId,
                                      tContext, visitContext, callback))
        return true;        
      
      
      // visit the selector popup
      RichPopup selectorPopup = TreeRendererUtils.getSelectorPopup();
      try
      {
        // The popup is attached under a temporary facet name so that it has this tree as its
        // parent while visitTree runs. It is detached again right after the visit.
        component.getFacets().put(_SELECTOR_POPUP_FACET, selectorPopup);
        selectorPopup.visitTree(visitContext, callback);
        component.getFacets().remove(_SELECTOR_POPUP_FACET, selectorPopup);
      }
      finally
      {
        // The popup's children are cleared in finally, so nothing added during the visit stays
        // attached, even when the visit throws.
        selectorPopup.getChildren().clear();
      }
      
      // visit the context menu or create and visit the default one.
      UIComponent userContextMenu = TreeRendererUtils.getUserContextMenu(context, component);
      RichMenu     contextMenu = null;
      RichPopup    contextMenuPopup = null;
      // With no user context menu, a default popup is built and added as a child for the visit
      // only. Its first child is the menu that receives the generated items.
      if (null == userContextMenu)
      {
        // create the default context menu
        contextMenuPopup  = TreeRendererUtils.getDefaultContextMenuPopup(context, component);
        component.getChildren().add(contextMenuPopup);

        // the menu is the popup's first child
        contextMenu = (RichMenu)contextMenuPopup.getChildren().get(0);

        // add the context menu items
        TreeRendererUtils.addContextMenuItems(context, component, contextMenu);
        contextMenuPopup.visitTree(visitContext,callback);
        component.getChildren().remove(contextMenuPopup);
      }
      else
      {
        // The user's menu is added as a child for the visit and then removed, which mirrors the
        // default-menu branch.
        component.getChildren().add(userContextMenu);
        userContextMenu.visitTree(visitContext,callback);
        component.getChildren().remove(userContextMenu);

      }
      // False tells the caller the visit is not complete, so the framework goes on with the
      // remaining components.
      return false;
    }
    catch (Exception e)
    {
      throw new FacesException(e);
    }
  }


  @Override
  protected void encodeAll(
    FacesContext     context, 
    RenderingContext arc, 
    UIComponent      component,
    ClientComponent  fComp,
    FacesBean        bean
    )throws IOException
  {
    TableRenderingContext tContext = null;
    // A registered encoder means active data is already in play. Suppression of nested active
    // components starts here and is stopped in the outer finally, so every exit path, including
    // the early popup return, stops it.
    ActiveDataEncoder activeEncoder = ActiveCollections.getRegisteredActiveDataEncoder(context, component);
    boolean hasActiveData = activeEncoder != null;
    ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
    activeContext.startSupressingActiveComponents(hasActiveData);

    try
    {
      // Email-able pages render all nodes disclosed.
      PartialPageContext ppc = arc.getPartialPageContext();
      // For emailable pages every node is disclosed. The new row key set is bound to the tree's
      // own model before it replaces the disclosed set, so all rows of the flattened model get
      // rendered.
      if (RichRenderUtils.isEmailablePage(arc))
      {
        UIXTree tree = (UIXTree)component;
        TreeModel model = ModelUtils.toTreeModel(tree.getValue());
        RowKeySet emailableRowKeySet = new RowKeySetTreeImpl(true);
        emailableRowKeySet.setCollectionModel(model);
        tree.setDisclosedRowKeys(emailableRowKeySet);
      }
      // On full-page requests or inside a partial target, clear the
      // transient _highlightedRowKey
      else if (ppc == null || ppc.isInsidePartialTarget())
        component.getAttributes().put("_highlightedRowKey", null);

      // The table rendering context is created before any path can return. The finally block
      // releases it, including after the popup fetch return.
      tContext = TreeRendererUtils.createTableRenderingContext(arc, component);

      // Handle popup fetch request
      if (TreeRendererUtils.isPopupFetchRequest(context, component) &&
          ContentFetchUtils.isSubencodableRequest(arc))
      {
        // A popup fetch writes only the selector popup content. The root div and the data body are
        // skipped entirely.
        TreeRendererUtils.encodeSelectorPopupContent(
          context, arc, (UIXTree)component, this);
        return;
      }

      // On a full-page encode, update disclosure and focus information.
      if (ppc == null)
      {
        // Ensure the keys needed to display the current displayRow
        // are expanded.
        TreeRendererUtils.expandDisplayRowKey(component, 
                                              bean,
                                              getDisplayRow(bean),
                                              getDisplayRowKey(bean),
                                              _getSelectedRowKeys(component));

        // Apply the focusRowKey, if any.
        TreeRendererUtils.expandFocusRowKey(component);
      }

      // The fetch event is looked up by the tree's client id. A fetch that is not subencodable
      // goes down the same path as an ordinary render.
      String clientId = getClientId(context, component, fComp);

      ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context, clientId);
      if ((fetchEvent != null) && ContentFetchUtils.isSubencodableRequest(arc))
      {
        // store the autosize state of the tree in the TableRenderingContext
        // for use by the fetch handler
        _storeHeightAutosized(component, bean, tContext);

        // When _handleDataFetch cannot serve the request, for example when a range fetch gives no
        // start or a negative start, a block carrying _afrNdsRfr is written under the same fetch
        // id. The event must hold a numeric id parameter, or the cast or unboxing fails.
        if (!_handleDataFetch(context,
                                  arc,
                                  component,
                                  fComp,
                                  bean,
                                  fetchEvent,
                                  tContext))
        {
          // The fetch could not be served; ask the client to refresh.
          Number n = (Number)fetchEvent.getParameters().get("id");
          int id = n.intValue();
          _beginRenderDataBlock(context, component, clientId, id);
          context.getResponseWriter().writeAttribute("_afrNdsRfr", 
                                                     "true", 
                                                     null);
          _endRenderDataBlock(context);
        }
      }
      // Handle pending model changes
      else if (TableRendererUtils.hasPendingModelChangeEvents(bean.getProperty(_propertyKeys.valueKey),
                                                             clientId, true) && 
               (fetchEvent == null))
      {
        // PPR targets are encoded before the model-change blocks. Both are written into the same
        // response without a root div.
        _encodePPRTargets(context, arc, component, clientId, tContext);
        renderModelChanges(context, arc, component, fComp, bean, tContext);
      }
      else
      {
        // store the ids of the contextMenu facets
        TreeRendererUtils.storeContextMenuFacetIds(context, component, tContext);

        // Add all the icons and skin properties.
        _addClientIconsAndSkinProperties(arc);

        UIXTree tree = (UIXTree)component; 
        ResponseWriter rw = context.getResponseWriter();

        // root element is always a div
        rw.startElement("div", component);
        rw.writeAttribute("role", _ARIA_ROLE_TREE, null);

        // For accessibility, output a summary if one is available
        String summary = getSummary(bean);
        if (summary != null)
          rw.writeAttribute("aria-label", summary, null);

        // The stretch flag is true when the next element is to be stretched or when a parent
        // stored the _afrPCStretch entry for this client id. A missing entry counts as false, so a
        // null Boolean never reaches storeStretched.
        RichAdfRenderingContext richArc =
            RichAdfRenderingContext.getRichAdfRenderingContext(arc);
        Boolean parentPCStretched = (Boolean)richArc.
                                             getDescendantEffectingProperties().
                                             get("_afrPCStretch" + clientId);
        parentPCStretched = (parentPCStretched != null) ?
                    parentPCStretched : Boolean.FALSE;
        TableRendererUtils.storeStretched(component,
                       isNextElementToBeStretched(context) || 
                       parentPCStretched);
        // The autosize state is stored before any data block is written, because
        // _renderDataBlockRows reads autoHeightRows from the same tContext.
        _storeHeightAutosized(component, bean, tContext);

        boolean hasInlineData = false;
        // Immediate delivery makes the first block render inline. Otherwise the rows come from a
        // later streamed fetch.
        boolean isImmediate = "immediate".equals(getContentDelivery(arc, component));

        // On a full-page request, or inside a partial target, prepare
        // the data body state.
        if (ppc == null || ppc.isInsidePartialTarget())
        {
          // clear the token cache when running under test automation,
          // clearTokenCacheOnPPR is not false and the cache limit was reached
          if (TestAutomation.get(context).clearTokenCache() &&
              !isNotClearTokenCacheOnPPR(bean) &&
              TableRendererUtils.isRowKeyManagerOverMaxCacheLimit(component))
          {
            // The row key manager is cleared only when all three conditions hold: test automation
            // asks for it, clearTokenCacheOnPPR is not explicitly false, and the cache is over its
            // limit.
            TableRendererUtils.getTableRowKeyManager(component).clear();
          }

          boolean isClickToEdit = "clickToEdit".equals(getEditingMode(bean));
          TableRendererUtils.syncUpActiveRowKeys(arc, component, isClickToEdit);

          String contentDelivery = getContentDelivery(arc, component);
          // Inline data needs contentDelivery "whenAvailable" and a positive
          // _isInlineDataAvailable. Outside a partial target hasInlineData stays false, and the
          // stored flag is not touched.
          hasInlineData = ((contentDelivery != null) && "whenAvailable".equals(contentDelivery)) &&
                          _isInlineDataAvailable(bean, component);
          TableRendererUtils.setInlineDataAvailable(component, hasInlineData);
        }
        // make the tree focusable
        rw.writeAttribute("tabindex", "0", null);
        renderId(context, component, fComp);
        TableRendererUtils.renderPanelCollectionId(component, context);
        renderAllRootAttributes(context, arc, fComp, bean, false);

        renderRootStyleAttributes(context, arc, component, fComp, bean);

        // Add client properties
        addClientProperties(component, fComp, bean);

        // _afrAutoHR carries the number of rows to autosize to, and is written only when tContext
        // reports height autosizing.
        if (tContext.isHeightAutosized())
        {
          rw.writeAttribute("_afrAutoHR", 
                            tContext.getAutoHeightRows(), 
                            null);
        }

        // add automatable component listener attributes to the client for Lifecycle
        _addClientComponentListenerAttributes(tree, fComp, bean);

        // Three render modes apply. At design time, or where scrolling is unsupported, the whole
        // body is written directly. Outside a partial target only the PPR rows are encoded.
        // Otherwise the streaming data body is written.
        if (_renderBodyImmediately(arc))
        {
          _renderDataBodyForDT(context, arc, component, clientId, bean, tContext);
        }
        else if (ppc != null && !ppc.isInsidePartialTarget())
        {
          // Outside the partial target only the PPR targets are encoded.
          _encodePPRTargets(context, arc, component, clientId, tContext);
        }
        else
        {
          // The encoder is registered again here, so suppression restarts with the new answer. The
          // inner finally stops suppression after the body, and the outer finally stops it a
          // second time.
          activeEncoder=_registerActiveDataEncoder(context, component);
          hasActiveData = activeEncoder != null;
          activeContext.startSupressingActiveComponents(hasActiveData);

          try
          {
            TableRendererUtils.beginRenderDataBody(context,
                                                   arc,
                                                   null,
                                                   component,
                                                   this,
                                                   clientId,
                                                   1);
            // Inline rows start at row 0, and at most fetch-size rows are written.
            // _renderDataBlockRows may still move that start for display-row, selection or
            // autosize handling.
            if (isImmediate || hasInlineData)
            {
              _renderDataBlockRows(context,
                                   arc,
                                   component,
                                   bean,
                                   clientId,
                                   true,
                                   0,
                                   getFetchSize(bean),
                                   null,
                                   tContext,
                                   true);
            }
            TableRendererUtils.endRenderDataBody(context);
            TableRendererUtils.renderStatus(context,
                          arc,
                          component,
                          this,
                          clientId,
                          "af|tree::status-message");
            //Render placeholder and template here
            TableRendererUtils.renderDataPlaceholder(context,
                                                   component,
                                                   this,
                                                   clientId);
            TableRendererUtils.
              registerRowKeyChangeListener((UIXCollection)component,
                                          bean.getProperty(_propertyKeys.valueKey));
            TreeRendererUtils.renderSelectorPopup(context, this, component); 
            TreeRendererUtils.renderDefaultContextMenu(context, component); 
                         
            if(!isImmediate && !hasInlineData)
            {
              // Without inline rows a streaming fetch is queued with subtype 0 and id -1.
              // _handleDataFetch treats subtype 0 as the initial fetch, and _beginRenderDataBlock
              // writes no _fetchId for id -1.
              Map<String, Object> params = new HashMap<String, Object>();
              params.put("subtype",0);
              params.put("id", -1);
      
              ClientEvent initialFetch = ContentFetchUtils.createFetchEvent(params);
              RichRenderingContext richRenderingContext = getRichRenderingContext(arc);
              richRenderingContext.addStreamingComponent(component, null,
                                                         initialFetch);
            }
          }
          finally {
            // Stops the suppression begun for the data body, before the context menu facet is
            // encoded outside it.
            activeContext.stopSupressingActiveComponents();
          }
        }

        // render the contextMenu facet inline
        UIComponent contextMenu = RichRenderUtils.getSingleFacet(component, 
                        "contextMenu", null, true);
        if (contextMenu != null)
          encodeChildInContext(context, arc, component, contextMenu);

        rw.endElement("div");
      }
    }
    finally 
    {
      // Runs on every exit, including the early popup return. The context is released only when it
      // was created, since its creation can itself throw.
      activeContext.stopSupressingActiveComponents();
      if (tContext != null)
        tContext.release();
    }
  }
  
  // For opaque properties we depend on the framework to handle
  // them generically.
  @Override
  protected void decodeUnknownKey(
    FacesContext    context, 
    UIComponent     component, 
    FacesBean       bean,
    String          key,
    Object          value)
  {
    // Handle the key type semantically
    if (_FIRST_VISIBLE_KEY.getName().equals(key))
    {
      // remember the "firstItem" on the client:
      component.getAttributes().put(_FIRST_VISIBLE_KEY.getName(),
                                    Integer.valueOf((String)value));
    }
    else if (_VISIBLE_ROWS_KEY.getName().equals(key))
    {
      // remember the "rows" on the client:
      component.getAttributes().put(_VISIBLE_ROWS_KEY.getName(),
                                    Integer.valueOf((String)value));
    }
    else if ("_highlightedRowKey".equals(key))
    {
      // Earlier branches parse _afrFstVbl and _afrVblRws with Integer.valueOf, so a non-numeric
      // value throws NumberFormatException. The highlighted row arrives as a client row key string
      // and is stored as a model row key. encodeAll and decodeInternal reset it to null on full
      // requests.
      UIXCollection collection = (UIXCollection) component;

      Object rowKey = TableRendererUtils.currencyStringToRowKey(context, collection, toString(value));

      component.getAttributes().put(key, rowKey);

    }
    else if (TreeRendererUtils.LOCAL_DISCLOSURE_STATE_KEY.getName().equals(key))
    {
      // maintain the set of row keys disclosed locally on the client
      RowKeySet keys = new RowKeySetTreeImpl();
      // The local disclosure set is bound to the tree model from the value property before
      // parsing. _handleRowInsert and _handleRowDelete later read it back from the attribute as a
      // Set.
      TreeModel model = ModelUtils.toTreeModel(bean.getProperty(_propertyKeys.valueKey));
      keys.setCollectionModel(model);
      TableRendererUtils.StringToRowKeySet(context, 
                                           component, 
                                           (String)value, 
                                           keys);  
      component.getAttributes().put(
        TreeRendererUtils.LOCAL_DISCLOSURE_STATE_KEY.getName(), keys);
    }
    else if ("_afrActiveRowKey".equals(key))
    {
      // internal-only property; ignored
    }
    // viewportSize is a client-only property; ignored
    else if ("viewportSize".equals(key))
    {
      // do nothing
    }
    else
    {
      // Keys not recognised here go to the superclass, so only the listed names are handled in
      // this method.
      super.decodeUnknownKey(context, component, bean, key, value);
    }
  }


  @Override
  public boolean decodeIncompatiblePropertyKey(
    FacesContext  context, 
    UIComponent   component, 
    String        clientId, 
    FacesBean     bean, 
    PropertyKey   pKey,
    String        value
    )
  {
    // Returning true marks a key as fully decoded here. The superclass then does not also store
    // the raw client string.
    UIXTree tree = (UIXTree)component;
    // activeRowKey is sent as a clientRowKey and has to be decoded
    // into a real rowKey.
 
    if (pKey.equals(_propertyKeys.activeRowKeyKey))
    {
      // The active row key is not written to the bean directly. setActiveRowKey queues an event
      // that carries both the new and the previous key.
      setActiveRowKey(context, component, bean, _propertyKeys.activeRowKeyKey, value.toString());
      return true;
    }
    // on the client we send this property as a clientKey, we will have to do 
    // handle decoding the clientRowKey into a real rowKey; 
    if (pKey.equals(_propertyKeys.scrollTopRowKeyKey))
    {
      // A null client value stores a null scrollTopRowKey. Otherwise the client key is converted
      // to a model row key first.
      Object rowKey = null;
      if(value != null)
      {
        rowKey = TableRendererUtils.currencyStringToRowKey(context, 
                                                           (UIXCollection)component, 
                                                           value);
      }
      bean.setProperty(pKey, rowKey);

      return true;  
    }
    
    if (pKey.equals(_propertyKeys.disclosedRowKeysKey))
    {
      // Whether disclosure listeners exist is passed along with the component's live disclosed
      // set, which is decoded in place.
      boolean hasListeners = 
        TreeRendererUtils.hasDisclosureListeners(component);
      // disclosedRowKeys is attached to component, decode it
      TableRendererUtils.
        decodeDisclosedRowKeys(context, component, clientId, 
                               _getDisclosedRowKeys(component), 
                               value, 
                               hasListeners);
      return true;  
    }
    if (pKey.equals(_propertyKeys.selectedRowKeysKey))
    {
      RowKeySet newSelectionState = tree.getSelectedRowKeys();
      // The clone is taken before decoding so the pre-request selection stays available. The
      // component's own set is passed as the new state.
      RowKeySet oldSelectionState = newSelectionState.clone();

      TableRendererUtils.
        decodeSelectedRowKeys(context, 
                              (UIXCollection)component, 
                              clientId, 
                              value,
                              oldSelectionState,
                              newSelectionState);
      return true;
    }
    
    // let the superclass handle any other key
    return super.decodeIncompatiblePropertyKey(context, component, clientId, bean, pKey,
                                               value);
  }
  
  /**
   * Queues an ActiveRowKeyChangeEvent each time the client side
   * active row key is changed.
   */
  public void setActiveRowKey(FacesContext context, UIComponent component, 
                              FacesBean bean, 
                              PropertyKey pKey,
                              String clientRowKey)
  {
      // send rowKey instead of clientRowKey
      Object previousRowKey = getInternalActiveRowKey(component);
      // The previous key is read from the internal attribute before conversion. The event
      // therefore carries the key the server last held, not the bean property.
      Object rowKey =
        TableRendererUtils.currencyStringToRowKey(context,
                                                (UIXCollection)component,
                                                clientRowKey);
      ActiveRowKeyChangeEvent evt =
        new ActiveRowKeyChangeEvent(component, rowKey, previousRowKey);
      // Delivered in INVOKE_APPLICATION, so listeners see the change only after validation and
      // model update.
      evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
      evt.queue();
  }
  
  @Override
  public void decodeInternal(FacesContext context, UIComponent tree, String clientId)
  {   
    boolean shortcircuit = false;
    // Focus and disclose-all events are decoded on every request, before the fetch check.
    TreeRendererUtils.decodeFocusEvent(context,tree, clientId);
    TreeRendererUtils.decodeDiscloseAllEvent(context,tree, clientId);
    if(ContentFetchUtils.isFetchRequest(context,clientId))
    {
      // A fetch request always makes the tree a partial target. A renderOnly fetch also
      // short-circuits the lifecycle for this client id.
      shortcircuit = TableRendererUtils.getRenderOnly(context,clientId);
      RequestContext.getCurrentInstance().addPartialTarget(tree);
     }

    //we encountered something from renderOnly table
    if(shortcircuit)
    {
      LifecycleImpl.shortcircuitLifecycle(context, clientId);
    }

    // On a full request the highlight stored by decodeUnknownKey is cleared, so only PPR requests
    // keep it.
    if (!RichRenderKit.isPprRequest(context))
      tree.getAttributes().put("_highlightedRowKey", null);
  }

  @Override
  protected String getDefaultStyleClass(
    FacesContext     context,
    RenderingContext arc,
    FacesBean        bean)
  {
    return "af|tree";
  }
  
  @Override
  protected String getPrependedInlineStyle(
      FacesContext context,
      RenderingContext   rc,
      UIComponent        component,
      ClientComponent    client,
      FacesBean          bean)
  {
    // Returns the visual root stretching styles, or null when there are none, so no inline style
    // is prepended in that case.
    String visualRootStyles = 
      getVisualRootStretchingStyles(
        context, rc, component, client, bean);
    if (visualRootStyles == null)
      return null;
    
    return visualRootStyles;
  }
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext context,
    RenderingContext arc, 
    FacesBean bean,
    UIComponent component)
  {
    // if we're in print mode return the printable style classes.
    if(RichRenderUtils.isPrintablePage(arc))
      return RichSkinSelectors.PRINTABLE_STYLECLASS_LIST;

    // When no component is passed, the one currently being processed is used. With neither, the
    // superclass decides.
    component = (component == null)?UIComponent.getCurrentComponent(context):component;  
    if(component != null)
    {
      // The current TableRenderingContext must exist here, because its height and width flags are
      // read without a null check.
      TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
      String clientId = component.getClientId(context);
      RichAdfRenderingContext richArc = 
        RichAdfRenderingContext.getRichAdfRenderingContext(arc);
      Object pcId = richArc.getDescendantEffectingProperties().get(
       "_afrPCId" + clientId);
      
      // AFStretchWidth replaces the superclass classes either when a panel collection id was
      // recorded for this tree and the height is autosized, or when stretch width is set.
      if ((pcId != null && tContext.isHeightAutosized()) || tContext.isStretchWidth())
        return Collections.singletonList("AFStretchWidth");
    }
    return super.getRootStateStyleClasses(context, arc, bean, component);
  }

 
  /**
   *  Override to return "AdfRichTree", the client-side constructor
   */
  @Override
  protected String getClientConstructor()
  {
    // The client constructor name tells the client which component class to create for this tree.
    return "AdfRichTree";
  }
  
   /**
   * Skips rendering of the client component for model change
   * and subencoded fetch requests.
   */
  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context, UIComponent component,
    FacesBean bean)
  {  
    // check if this is a fetch requests
    String clientId = getClientId(context, component);
    
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Model-change responses and subencodable fetches write only data blocks. SKIP_ALWAYS keeps
    // the client component from being written again for them.
    boolean hasModelChanges =  
      TableRendererUtils.hasPendingModelChangeEvents(bean.getProperty(_propertyKeys.valueKey),
                                                     clientId, false);
    if(hasModelChanges || 
      ((ContentFetchUtils.isFetchRequest(context, clientId) ||
       TreeRendererUtils.isPopupFetchRequest(context, component)) &&
       ContentFetchUtils.isSubencodableRequest(rc)))
    {
      return ClientComponent.Type.SKIP_ALWAYS;  
    }
    else
    {
      return super.getClientComponentType(context,
                                          component,
                                          bean);
    }
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata cMetadata)
  {
    super.findTypeConstants(type, cMetadata);
    // Assigns the shared volatile field read by nearly every getter, and keeps a local alias for
    // the registrations below.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // These keys reach the client only when the component sets them.
    cMetadata.addIfComponentProperty(pk.disclosedRowKeysKey);
    cMetadata.addIfComponentProperty(pk.selectedRowKeysKey);
    cMetadata.addIfComponentProperty(pk.contextMenuIdKey);
    cMetadata.addIfComponentProperty(pk.focusRowKeyKey);
    cMetadata.addIfComponentProperty(pk.displayRowKey);
    cMetadata.addIfComponentProperty(pk.displayRowKeyKey);
    cMetadata.addIfComponentProperty(pk.contextMenuSelectKey);
    cMetadata.addIfComponentProperty(pk.editingModeKey);
    cMetadata.addIfComponentProperty(pk.scrollTopKey);
    cMetadata.addIfComponentProperty(pk.scrollLeftKey);
    cMetadata.addIfComponentProperty(pk.scrollTopRowKeyKey);

    cMetadata.addIfComponentProperty(pk.activeRowKeyKey);
    // These keys are always sent to the client, even when unset.
    cMetadata.addRequiredProperty(pk.rowSelectionKey);
    cMetadata.addRequiredProperty(pk.fetchSizeKey);
    cMetadata.addRequiredProperty(pk.contentDeliveryKey);
    cMetadata.addRequiredProperty(pk.immediateKey);
    // The selection event delay key exists only in some bean types, so it is registered only when
    // findKey found it.
    if (null != pk.selectionEventDelayKey)
      cMetadata.addRequiredProperty(pk.selectionEventDelayKey);
    
    // These keys are marked secure with the client metadata.
    cMetadata.addSecureProperty(pk.fetchSizeKey);
    cMetadata.addSecureProperty(pk.contentDeliveryKey);
    cMetadata.addSecureProperty(pk.immediateKey);
    cMetadata.addSecureProperty(pk.editingModeKey);
  }
  
  /**
   * Add client side event key handling attributes
   */
  protected void addClientProperties(
    UIComponent     component,
     ClientComponent ccnt,
    FacesBean        bean
    )throws IOException
  {
    // A null client component gets no properties at all, which is the case for skipped components.
    if(ccnt.isNull())
      return;    
        
    PropertyKeys pk = _propertyKeys;
    
    FacesContext context = FacesContext.getCurrentInstance();
    
    Map<String, Boolean> componentExpansionState = 
      TreeRendererUtils.buildDisclosedRowKeyMap(component); 
    // The disclosed row keys go to the client as a map built from the component's disclosure
    // state.
    ccnt.addProperty(pk.disclosedRowKeysKey, componentExpansionState);

    String rowsSelectable = getRowSelection(bean);
    ccnt.addProperty(pk.rowSelectionKey, rowsSelectable);
    
    String menuId = getContextMenuId(bean);
    ccnt.addProperty(pk.contextMenuIdKey, menuId);
        
    ccnt.addProperty(pk.fetchSizeKey, getFetchSize(bean));
    ccnt.addProperty(pk.contentDeliveryKey, 
                           getContentDelivery(RenderingContext.getCurrentInstance(), component));

    TreeRendererUtils.addClientPropertyFlags(((UIXTree)component),
              ccnt);

    ccnt.addProperty(pk.immediateKey, getImmediate(bean));
    ccnt.addProperty(pk.displayRowKey, getDisplayRow(bean));
    ccnt.addProperty(pk.contextMenuSelectKey, isContextMenuSelect(bean));
    // A read-only tree sends editing mode "none" whatever the bean says, so the client sees it as
    // not editable.
    String editingMode = TableRendererUtils.isReadOnly(context,
                                                      component)  ? "none" :  
                                                      getEditingMode(bean);  
    ccnt.addProperty(pk.editingModeKey, editingMode);
    
    // _afrActiveRowKey is the internal component state property and 
    // activeRowKey the bean property; both must be in sync.
    Object internalActiveRowKey = getInternalActiveRowKey(component);    
    Object activeRowKey = getActiveRowKey(bean);
    // The assert compares by identity and runs only with assertions enabled. In normal runs a
    // mismatch is not detected here.
    assert activeRowKey == internalActiveRowKey;   
    // When an internal active row key exists, the same client row key string goes out under both
    // _afrActiveRowKey and activeRowKey.
    if(internalActiveRowKey != null)
    {
        String clientRowKey =
          TableRendererUtils.rowKeyToCurrencyString(context, 
                                                    (UIXCollection)component,
                                                    internalActiveRowKey);
        ccnt.addProperty(PropertyKey.createPropertyKey("_afrActiveRowKey"), clientRowKey);                                      
        ccnt.addProperty(pk.activeRowKeyKey, clientRowKey);
        
    }
    
    // Start the client with an empty local disclosure state.
    ccnt.addProperty(TreeRendererUtils.LOCAL_DISCLOSURE_STATE_KEY, 
                           new HashMap<String, String>()); 


    // The key is sent only if the bean type defines scrollTopRowKey. A null row key is sent as a
    // null client key.
    if(null != pk.scrollTopRowKeyKey)
    {
      String clientKey = null;
      Object rowKey = getScrollTopRowKey(bean);
      if(rowKey != null)
      {
        clientKey =
          TableRendererUtils.rowKeyToCurrencyString(context, 
                                                    (UIXCollection)component,
                                                    rowKey);
      }
      ccnt.addProperty(pk.scrollTopRowKeyKey,
                       clientKey);
    }
    
    Boolean isReadOnly = TableRendererUtils.isReadOnly(context, component);
    // The read-only flag is sent as its own client property, in addition to the "none" editing
    // mode written above.
    ccnt.addProperty(TreeRendererUtils.READ_ONLY_KEY, isReadOnly);

    ccnt.addProperty(pk.scrollTopKey, getScrollTop(bean));
    ccnt.addProperty(pk.scrollLeftKey, getScrollLeft(bean));

    if(pk.selectionEventDelayKey != null)
    {
      ccnt.addProperty(pk.selectionEventDelayKey, 
                             getSelectionEventDelay(bean));
    }
      
    // update DataFetchMode client property based on component property
    TableRendererUtils.addInlineDataClientProperty(component, ccnt);
    TreeRendererUtils.addFocusRowKeyClientProperty(component, ccnt, context, 
                                                   _propertyKeys.focusRowKeyKey, 
                                                   getFocusRowKey(bean));
  }
  
  @Override
  public boolean decodeChildren(FacesContext context,
                                UIComponent component)
  {
    // Children are skipped in three cases: renderOnly requests, and fetch or expand-all requests
    // on a read-only tree. In clickToEdit mode only the active row is processed, keyed by the
    // internal active row key. Otherwise all rows and facets are processed for this phase. The
    // method returns true in every case.
    String clientId = getClientId(context, component);

    // renderOnly requests skip child processing
    if(TableRendererUtils.getRenderOnly(context, clientId))
      return true;
    boolean isExpandAllOp = TreeRendererUtils.isExpandAllEvent(context, clientId);
    if((ContentFetchUtils.isFetchRequest(context, clientId)||isExpandAllOp) &&
        TableRendererUtils.isReadOnly(context, component))
    {
      return true;
    }
    else
    {
      FacesBean bean = ((UIXComponent)component).getFacesBean();
      boolean isClickToEdit = "clickToEdit".equals(getEditingMode(bean));

      if (isClickToEdit)
      {
        TreeRendererUtils.processTreeFacetsAndChildrenForClickToEdit(context, 
                                           (UIXTree)component, 
                                           PhaseId.APPLY_REQUEST_VALUES, 
                                           getInternalActiveRowKey(component));
        return true;
      }
    }
    
    TreeRendererUtils.processTreeFacetsAndChildren(context, 
                                                   (UIXTree)component, 
                                                   PhaseId.APPLY_REQUEST_VALUES);
    return true;
  }

  /**
   * Override validateChildren to validate facets and children
   */
  @Override
  public boolean validateChildren(FacesContext context,
                                  UIComponent component)
  {
    // Follows the same skip rules as decodeChildren, applied to the PROCESS_VALIDATIONS phase.
    String clientId = getClientId(context, component);                                
    
    // renderOnly requests skip child processing
    if(TableRendererUtils.getRenderOnly(context, clientId))
      return true;
    boolean isExpandAllOp = TreeRendererUtils.isExpandAllEvent(context, clientId);
    if((ContentFetchUtils.isFetchRequest(context, clientId)||isExpandAllOp) &&
        TableRendererUtils.isReadOnly(context, component))
    {
      return true;
    }
    else
    {

      FacesBean bean = ((UIXComponent)component).getFacesBean();
      boolean isClickToEdit = "clickToEdit".equals(getEditingMode(bean));

      if (isClickToEdit)
      {
        TreeRendererUtils.processTreeFacetsAndChildrenForClickToEdit(context, 
                                           (UIXTree)component, 
                                           PhaseId.PROCESS_VALIDATIONS, 
                                           getInternalActiveRowKey(component));
        return true;
      }
    }
      
    TreeRendererUtils.processTreeFacetsAndChildren(context, 
                                                   (UIXTree)component, 
                                                   PhaseId.PROCESS_VALIDATIONS);
        

    
    return true;
  }


  /**
   * Override updateChildren to update model values in facets and children
   */
  @Override
  public boolean updateChildren(FacesContext context,
                                UIComponent component)
  {
    // Follows the same skip rules as decodeChildren, applied to UPDATE_MODEL_VALUES, so model
    // updates in clickToEdit mode touch only the active row.
    String clientId = getClientId(context, component);                                
    // renderOnly requests skip child processing
    if(TableRendererUtils.getRenderOnly(context, clientId))
      return true;
    
    boolean isExpandAllOp = TreeRendererUtils.isExpandAllEvent(context, clientId);
    if((ContentFetchUtils.isFetchRequest(context, clientId)||isExpandAllOp) &&
        TableRendererUtils.isReadOnly(context, component))
    {
      return true;
    }
    else
    {
      FacesBean bean = ((UIXComponent)component).getFacesBean();
      boolean isClickToEdit = "clickToEdit".equals(getEditingMode(bean));      
      if (isClickToEdit)
      {
        TreeRendererUtils.processTreeFacetsAndChildrenForClickToEdit(context, 
                                           (UIXTree)component, 
                                           PhaseId.UPDATE_MODEL_VALUES, 
                                           getInternalActiveRowKey(component));
        return true;
      }
    }
    
    TreeRendererUtils.processTreeFacetsAndChildren(context, 
                                                   (UIXTree)component, 
                                                   PhaseId.UPDATE_MODEL_VALUES);
    return true;
  }


  //========================================================================
  
  protected boolean hasSelection(FacesBean bean)
  {
    // Only "single" and "multiple" count as selectable. Any other value, such as the default when
    // unset, means no selection.
    String rowSelection = getRowSelection(bean);
    return (_SINGLE_TEXT.equals(rowSelection) ||
            _MULTI_TEXT.equals(rowSelection));
  }
  
  protected String getRowSelection(FacesBean bean)
  {
    // A null property falls back to the key's default. The result is the default value's string
    // form.
    Object o = bean.getProperty(_propertyKeys.rowSelectionKey);
    if (o == null)
    {
      o = _propertyKeys.rowSelectionKey.getDefault();
    }
    return o.toString();
  }

  protected Object getFocusRowKey(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.focusRowKeyKey);
  }
  
  protected String getContextMenuId(FacesBean bean)
  {
    // A context menu facet id stored in the current tContext, by storeContextMenuFacetIds in
    // encodeAll, takes precedence over the contextMenuId property.
    TableRenderingContext tContext = TableRenderingContext.getCurrentInstance(); 
    
    // return the contextMenuFacetId if there is a contextMenu Facet.
    if(tContext != null && tContext.getContextMenuFacetId() != null)
    {
      return tContext.getContextMenuFacetId();
    }
    
    // return the contextMenuId.
    return toString(bean.getProperty(_propertyKeys.contextMenuIdKey));
  }

  protected String getSummary(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.summaryKey));
  }

  // Render the whole data body directly, used at design time or when
  // scrolling is not supported.
  private void _renderDataBodyForDT(
    FacesContext            context,
    RenderingContext        arc,
    UIComponent             component, 
    String                  clientId, 
    FacesBean               bean,
    TableRenderingContext   tContext
    ) throws IOException
  {
    // The body is written as a single relative div with the "db" sub id, and rows go straight into
    // it instead of streaming.
    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("div", component);    
    rw.writeAttribute("id", createSubId(clientId, "db"), null);
    rw.writeAttribute("style", "position:relative;width:100%;overflow:hidden", null);    

    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    // getRowCount can be -1 when the count is unknown. The cap below then does not apply, and the
    // rows call gets a negative count.
    int rowCount = collectionObject.getRowCount();

    // If this is a emailable page, a maximum number of rows is set to be rendered
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // For example, 120 rows and 50 non-scrollable rows give 50 rendered rows, and the footer shows
    // 1, 50 and 120. With 30 rows nothing is capped.
    if (RichRenderUtils.isEmailablePage(rc) && rowCount > 0)
    {
      int emailRows = getNonScrollableRows(bean);
      if (rowCount > emailRows)
      {
        rowCount = emailRows;
      }
    }

    // Passed as a first block, so selection state, initial display position and empty text are all
    // handled by _renderDataBlockRows.
    _renderDataBlockRows(context, arc, component, bean, clientId, true, 0, 
                         rowCount, null, tContext, true);

    rw.endElement("div");

    // The footer appears only on emailable pages with a positive row count. It shows the first
    // row, the capped row count and the full count.
    if (RichRenderUtils.isEmailablePage(rc) && rowCount > 0)
    {
      String pattern = null;
      String[] params = null;
      pattern = arc.getTranslatedString("af_table.LABEL_ROW_RANGE_KNOWN_COUNT");
      params = new String[] { Integer.toString(1),
                              Integer.toString(rowCount),
                              Integer.toString(collectionObject.getRowCount()) };

      String text = XhtmlUtils.getFormattedString(pattern, params);

      rw.startElement("div", component);
      renderStyleClass(context, arc, "af|table::record-range-footer");
      rw.writeText(text, null);
      rw.endElement("div");
    }
  }
  
  /**
   * Registers the registered selection listener and Disclosure listeners to
   * the client component for Lifecycle.
   */
  private void _addClientComponentListenerAttributes(
    UIXTree tree,
    ClientComponent ccnt,
    FacesBean bean) throws IOException
  {
    // selection listeners are only registered when rows are selectable
    if(hasSelection(bean))
    {
      // Selection listeners are sent only for selectable trees. The method binding and the
      // listener array are added together.
      MethodExpression mb = tree.getSelectionListener();
      SelectionListener[] listeners = tree.getSelectionListeners();

      TableRendererUtils.addSelectionListenersToClientComponent(ccnt, mb,
                                                                listeners);
    }
    
    // Disclosure listeners are added whatever the row selection mode.
    MethodExpression mb = tree.getRowDisclosureListener();
    RowDisclosureListener[] listeners = tree.getRowDisclosureListeners();
    
    TreeRendererUtils.addDisclosureListenersToClientComponent(ccnt, mb, listeners);
    
  }  

  /**
   * Handle events coming from client data fetch
   */
  private boolean _handleDataFetch(
    FacesContext            context,
    RenderingContext        arc,
    UIComponent             component, 
    ClientComponent         fComp,
    FacesBean               bean,
    ClientEvent             fetchEvent,
    TableRenderingContext   tContext
    ) throws IOException
  {
    String clientId = getClientId(context, component, fComp);
    Map<String, Object> params = fetchEvent.getParameters();
    // The subtype and id parameters must be present and numeric. The subtype then selects the
    // branch: 0 is the initial fetch, 1 to 4 are range fetches, 5 is insert, 6 is delete and 7 is
    // the click to edit active row.
    int subtype = ((Number)params.get("subtype")).intValue();
    int id = ((Number)params.get("id")).intValue();

    boolean isInitial = (0 == subtype); // initial data fetch

    boolean isRenderOnly = TableRendererUtils.getRenderOnly(context,clientId); 
    String immediateAttrName = UIXTree.IMMEDIATE_KEY.getName();
    // The immediate flag is read from component attributes, not from the bean getter. A missing
    // value counts as false.
    Boolean immediateAttr = 
      (Boolean)component.getAttributes().get(immediateAttrName);

    boolean isImmediate = (immediateAttr != null) ?
      immediateAttr.booleanValue() : false;

    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);
    // Data is served only for renderOnly, immediate, or when the last phase was
    // INVOKE_APPLICATION. In any other case the else branch answers with an _afrUndFch block.
    if (isRenderOnly || 
        isImmediate || 
        (phaseId == PhaseId.INVOKE_APPLICATION))
    {
      RowKeyIndex collectionObject = getCollectionObject(component,tContext);
      boolean ret = true;
      int startRow = 0;
      int numRows = getFetchSize(bean);
      if (isInitial)
      {
        // The initial fetch starts at row 0 with fetch-size rows. Its block is a first block, so
        // display position and empty text apply.
        _renderSingleDataBlock(context,
                               arc,
                               component,
                               bean,
                               clientId,
                               isInitial,
                               startRow,
                               numRows,
                               id,
                               tContext,
                               true);
      }
      else
      {
        // The client token cache is pruned before any non-initial fetch, given the current
        // selected and disclosed keys.
        TableRendererUtils.pruneClientTokenCache(params, component, _getSelectedRowKeys(component),
                                                 _getDisclosedRowKeys(component));

        // range fetches
        if ((2 == subtype) ||
            (1 == subtype) ||
            (4 == subtype) ||
            (3 == subtype))
        {
          // For range fetches getDataFetchStartAndSize returns a start and a size, or null. A null
          // result or a negative start makes this method return false, and encodeAll then writes a
          // refresh block. The row key is restored in finally.
          Object oldKey = collectionObject.getRowKey();
          try
          {
            int[] data = TableRendererUtils.
                getDataFetchStartAndSize(component,
                                         params,
                                         collectionObject,
                                         numRows);
            if (data == null)
            {
              ret = false;
            }
            else
            {
              startRow = data[0];
              numRows = data[1];
              if (startRow < 0)
              {
                ret = false;
              }
              else
              {
                _renderSingleDataBlock(context,
                                       arc,
                                       component,
                                       bean,
                                       clientId,
                                       isInitial,
                                       startRow,
                                       numRows,
                                       id,
                                       tContext,
                                       false);
              }
            }
          }
          finally
          {
            collectionObject.setRowKey(oldKey);
          }
        }
        // row insert
        else if (5 == subtype)
        {
         // The insert reply is written first. Its PPR targets follow only on a partial page
         // request, and the method returns without the final return.
         ret = _handleRowInsert(context, arc, component, fComp, bean, id, tContext);
         PartialPageContext ppc = arc.getPartialPageContext();
            
         if (ppc != null)
         {
           _encodePPRTargets(context, arc, component, clientId, tContext);
         }
         return ret;

        }
        // row delete
        else if(6 == subtype)
        {
         // Delete follows the same pattern as insert. The deleted-row block comes before any PPR
         // targets.
         ret = _handleRowDelete(context, arc, component, fComp, bean, params, id, tContext);
          PartialPageContext ppc = arc.getPartialPageContext();
            
          if (ppc != null)
          {
            _encodePPRTargets(context, arc, component, clientId, tContext);
          }
          return ret;
        }
        // click to edit active row
        else if (7 == subtype)
        {
          // The click to edit result is returned directly, because that handler writes its own
          // data block and PPR rows.
          ret = _handleClickToEditActiveRow(context, arc, component, fComp, bean, params, tContext);
          return ret;
        }
        else
        {
          // Unknown subtypes render one block from row 0 with fetch-size rows. It is not a first
          // block, because the subtype is not 0.
          _renderSingleDataBlock(context,
                                 arc,
                                 component,
                                 bean,
                                 clientId,
                                 isInitial,
                                 startRow,
                                 numRows,
                                 id,
                                 tContext,
                                 true);
        }
      }                                  
      return ret;  
    }
    else
    {
      // re-evaluate the selected state on the client
      if(7 == subtype)
      {
        // For a click to edit request that is not served, the server's selection is written back
        // so the client can re-sync its selected rows.
        RowKeySet rowKeys = _getSelectedRowKeys(component);
        TableRendererUtils.
          restoreRowSelectionOnClient(component, context, arc, rowKeys);
      }
        
      // PPR targets are still encoded here. The empty data block then carries _afrUndFch under the
      // request's fetch id.
      _encodePPRTargets(context, arc, component, clientId, tContext);
      _beginRenderDataBlock(context, component, clientId, id);
      context.getResponseWriter().writeAttribute("_afrUndFch", 
                                                 "true", 
                                                   null);
      _endRenderDataBlock(context);
      
      return true;
    }
  }  
  
  private boolean _handleRowInsert(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent fComp,
    FacesBean    bean,
    int id,
    TableRenderingContext tContext
    )
    throws IOException
  {
    String clientId = getClientId(context, component, fComp);
    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    Object oldKey = collectionObject.getRowKey(); 
    // The expanded keys come from request scope under _afrExpandedKeys. Locally disclosed keys are
    // added into that same set object, so later readers see them as well.
    RowKeySet expandedRows = (RowKeySet) TableRendererUtils.
                getRequestScopeValue(context, component, "_afrExpandedKeys");   
    // Also include the rows disclosed locally on the client.
    Set localKeys = (Set)component.getAttributes().get(TreeRendererUtils.LOCAL_DISCLOSURE_STATE_KEY.getName());
    if(localKeys != null && expandedRows != null)
    {
       expandedRows.addAll(localKeys);
    }      
    // The block is opened before the emptiness check, so even an empty reply carries the fetch id.
    _beginRenderDataBlock(context, component, clientId, id);     
    ResponseWriter rw = context.getResponseWriter();
    
    if(expandedRows != null && expandedRows.size() > 0 )
    {
        UIXTree tree = (UIXTree)component;

        // register the expanded keys for active data
        TreeRendererUtils.addExpandedActiveDataKeys(context, tree, expandedRows);



      // Each expanded key yields exactly one element: a child block if the node is still
      // disclosed, or an empty table if not. The client can then pair replies with its request by
      // position.
      Set currentDisclosed = _getDisclosedRowKeys(component);
      Iterator<Object> expandedRowsIter = expandedRows.iterator();
        
      while (expandedRowsIter.hasNext())
      {              
        Object currKey = expandedRowsIter.next();
        // Render the children only if the node is still disclosed
        if (currentDisclosed.contains(currKey)) 
        {
          _renderChildNodesForExpandedNode(context,
                                           arc,
                                           component,
                                           bean,
                                           tContext,
                                           collectionObject,
                                           rw,
                                           currKey,
                                           null);
         } 
         else
        {
          rw.startElement("table", null);
          rw.endElement("table");
        }
       }
       //Reset the current key if we changed it
       collectionObject.setRowKey(oldKey);
             
    }    
    // nothing expanded: write an empty block
    else
    {
      rw.startElement("table", null);
      rw.endElement("table");
    }       
 
    // The block is closed on every path. True is returned even when nothing was expanded.
    _endRenderDataBlock(context);
    return true;
  }

  private void _renderChildNodesForExpandedNode(
    FacesContext           context,
    RenderingContext       arc,
    UIComponent            component,
    FacesBean              bean,
    TableRenderingContext tContext,
    RowKeyIndex            collectionObject,
    ResponseWriter         rw,
    Object                 parentKey,
    TableRenderer.DataBlockRendererCallback chainedCallback)
    throws IOException
  {
    // numRows caps how many child rows this call writes, so large subtrees are sent in parts.
    UIXTree tree                      = (UIXTree)component;
    String  clientId                  = component.getClientId(context);
    int numRows = getFetchSize(bean);

    // tContext must be a TreeTableRenderingContext, because the flattened model wrapper comes from
    // it.
    FlattenedTreeCollectionModel ftcm = 
       ((TreeTableRenderingContext)tContext).getModelWrapper();

    Object oldKey = collectionObject.getRowKey();
    try
    {
        // Currency moves to the parent so that the client row key token and the row index are the
        // parent's.
        collectionObject.setRowKey(parentKey);
        final String token =tree.getClientRowKey();        
        final int startRow = collectionObject.getRowIndex();
        // The count returned when the node is marked collapsed is taken as its child row count.
        // The node is marked expanded again right after.
        final int childRowCount = ftcm.modifyExpanded(false);
        // Re-enable node
        ftcm.modifyExpanded(true);
        // Children start one row past the parent. For example, a parent at index 7 with 30
        // children and a fetch size of 25 writes rows 8 to 32, and totalInserted is 30. A chained
        // callback adds its attributes after _startKey.
        if (childRowCount > 0)
        {
          // Need another callback here to store the childRowCount.
          TableRenderer.DataBlockRendererCallback callback = new TableRenderer.DataBlockRendererCallback()
          {
            public void renderDataBlockAttributes(
              ResponseWriter rw)
              throws IOException
            {
              rw.writeAttribute(_INSERTED_COUNT_ATTR, 
                                childRowCount, 
                                null);
              rw.writeAttribute("_startKey", token, null);
              if (chainedCallback != null)
              {
                chainedCallback.renderDataBlockAttributes(rw);
              }

            }
          };

          _renderDataBlockRows(context, arc, component, bean, clientId, false,
                               startRow + 1,
                               Math.min(numRows, childRowCount),
                               callback,
                               tContext, true);
        }
        else
        {
          // With no children, an empty table still carries the parent token and a zero count, so
          // the client can close the expansion.
          rw.startElement("table", null);
          rw.writeAttribute("_startKey", token, null);
          rw.writeAttribute(_INSERTED_COUNT_ATTR, childRowCount, null);
          rw.endElement("table");
        }
    }
    finally
    {
      // Restores the caller's currency even if rendering throws.
      collectionObject.setRowKey(oldKey);
    }    
  }

  private boolean _handleRowDelete(
    FacesContext   context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent fComp,
    FacesBean bean,
    Map<String,Object> params,
    int id,
    TableRenderingContext tContext)
    throws IOException
  {
    String clientId = getClientId(context,component, fComp);    
    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    // fillRows defaults to -1, which disables filler rows. lastClientKey is optional. lastIndex
    // stays -1 unless that key is given.
    Object oldKey = collectionObject.getRowKey(); 
    // number of rows we want to place data inline for
    int fillRows = params.containsKey("fillRows") ?
               ((Number)params.get("fillRows")).intValue() : -1;

    String lastClientToken = 
      params.containsKey("lastClientKey")?
      params.get("lastClientKey").toString() : null;
    int lastIndex = -1; 

    // Leave out the rows disclosed locally on the client.
    RowKeySet collapsedRows = (RowKeySet) TableRendererUtils.
                     getRequestScopeValue(context, component, 
                     "_afrCollapsedKeys");   
    // Keys collapsed only on the client are removed from the request-scoped collapsed set, so no
    // delete item is written for them.
    Set localKeys = (Set)component.getAttributes().get(TreeRendererUtils.LOCAL_DISCLOSURE_STATE_KEY.getName());
    if(localKeys != null && collapsedRows != null)
      collapsedRows.removeAll(localKeys);                    
    
    ResponseWriter rw = context.getResponseWriter();
           
    // With at least one collapsed key, one deleted-block wrapper is written under the "dataW" sub
    // id and the request's fetch id.
    if(collapsedRows != null && collapsedRows.size() > 0 )
    {
      // keys that are still disclosed are skipped below so we don't
      // delete the client side rows with the same rowKeys
      Set currentDisclosed = _getDisclosedRowKeys(component);

      UIXTree tree = (UIXTree)component;
        // unregister active data for the collapsed keys
        TreeRendererUtils.removeCollapsedActiveDataKeys(context, tree, clientId, collapsedRows);

      TreeRendererUtils.beginRenderDeletedBlock(context, 
                                                component, 
                                                createSubId(clientId, "dataW"), 
                                                id);
      // separate model so we can calculate the flattened counts of deleted rows
      FlattenedTreeCollectionModel ftcm =
        new FlattenedTreeCollectionModel(ModelUtils.toTreeModel(tree.getValue()));
      // Each collapsed key is expanded in this separate model, so its flattened child count can be
      // read below.
      TreeRendererUtils.initModelForNodeCollapse(tree, ftcm, collapsedRows);
        if(lastClientToken != null)
        {
          // The last row the client holds is found from its client key, and its index becomes the
          // anchor for filler rows.
          Object lastRowKey = 
              tree.getClientRowKeyManager().getRowKey(context, component,lastClientToken);
          collectionObject.setRowKey(lastRowKey);
          lastIndex = collectionObject.getRowIndex();
       }
      Iterator<Object> collapsedRowIter = collapsedRows.iterator();
      int childRowCount = 0;
  
       // A key whose parent is also in the collapsed set writes nothing, because its rows go with
       // the parent's item. A still-disclosed key writes an empty table. Every other key writes a
       // delete item with its child count, start row, token and total row count.
       while (collapsedRowIter.hasNext())
       {              
         Object currKey = collapsedRowIter.next();
          // skip keys whose parent is also collapsed
          if (TreeRendererUtils.isParentInSet(tree, currKey, collapsedRows))
          {
            continue;  
          } 
          else if(!currentDisclosed.contains(currKey))
          {
          collectionObject.setRowKey(currKey);
          int startRow = collectionObject.getRowIndex();
          ftcm.setRowKey(currKey);
          // The count is read with the node marked collapsed and the node is then re-expanded, the
          // same way as in _renderChildNodesForExpandedNode.
          childRowCount = ftcm.modifyExpanded(false);
          // Re-enable node
          ftcm.modifyExpanded(true);         
          TreeRendererUtils.
            beginRenderDeletedBlockItem(context,
                                        childRowCount, 
                                        startRow, 
                                        tree.getClientRowKey(), 
                                        collectionObject.getRowCount());
          // if this is the last collapsed node and fillRows is greater
          // than 0 then we need to fill with inline rows.
          if (!collapsedRowIter.hasNext() && fillRows > 0 && lastIndex >= 0)
          {
            // Filler rows go inside the item for the last collapsed key only, and only when
            // fillRows is positive and lastIndex is known.
            _renderFillerDataBlocks(rw,
                                    context,
                                    arc,
                                    component,
                                    tContext,
                                    bean, 
                                    lastIndex, 
                                    fillRows, 
                                    collectionObject, 
                                    lastClientToken);

          }
                                
          TreeRendererUtils.endRenderDeletedBlockItem(context);
        }
        // rendering empty tables just to keep the number of child rows in sync
        // on the client side.
        else
        {
          rw.startElement("table", null);
          rw.endElement("table");
        }
       }                          
      TreeRendererUtils.endRenderDeletedBlock(context);
      // Restores currency after the loop and after any filler blocks, which also covers the row
      // index _renderFillerDataBlocks leaves set.
      collectionObject.setRowKey(oldKey);
    }
    // nothing collapsed: write an empty block
    else
    {
      rw.startElement("table", null);
      rw.endElement("table");
    }       
    // Always true, so encodeAll never writes a refresh block after a delete.
    return true;
  }

  // Render data blocks inline after a collapse operation until fillRows
  // rows are rendered.
  private void _renderFillerDataBlocks(
    ResponseWriter rw,
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component, 
    TableRenderingContext tContext, 
    FacesBean bean, 
    int lastIndex, 
    int fillRows, 
    RowKeyIndex collectionObject,
    String lastClientToken
  ) throws IOException
  {
    int fetchSize = getFetchSize(bean);
    UIXTree tree = (UIXTree)component;
    // Filling starts just after the client's last row. For example, lastIndex 39, fillRows 60 and
    // fetch size 25 give blocks at 40 (25 rows), 65 (25 rows) and 90 (10 rows), while fillRows
    // goes 60, 35, 10, -15.
    int startRow = lastIndex + 1;
  
    // nested tables keep the data blocks apart
    while(fillRows > 0)
    {
      rw.startElement("tr", null);
      rw.startElement("td", null);
      _renderFillerRows(context,
                        arc,
                        component, 
                        tContext,
                        bean, 
                        startRow,
                        fillRows,
                        lastClientToken);
      rw.endElement("td");
      rw.endElement("tr");
      fillRows = fillRows - fetchSize;
      // if there are still rows to be filled, move startRow on by fetchSize
      // and use the row before it as the start key of the next block.
      if (fillRows > 0)
      {
        startRow = startRow + fetchSize; 
        // The start key of the next block is the token of the row just before it. Currency is left
        // on that row, and _handleRowDelete restores it.
        collectionObject.setRowIndex(startRow-1);    
        Object rk = collectionObject.getRowKey();   
        lastClientToken = tree.getClientRowKeyManager().getClientRowKey(context,component,rk);  
      }
    }
    
  }
  
  // Render one filler data block of at most fetchSize rows.
  private void _renderFillerRows(  
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    TableRenderingContext tContext,
    FacesBean   bean,
    int startRow,
    int fillRows,
    String lastClientToken
    ) throws IOException 
  {
    // Each block is capped at the smaller of the fetch size and the rows still to fill, and its
    // table carries the start key token.
    int fetchSize = getFetchSize(bean);  
    String clientId = getClientId(context, component);
    TableRenderer.DataBlockRendererCallback callback =
      new TableRenderer.DataBlockRendererCallback() {
          public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
          {
            rw.writeAttribute("_startKey", lastClientToken, null);
          }
        };
      
      // If less rows exist than the fetchSize, only output what is
      // left over.
      _renderDataBlockRows(context, arc, component, bean, clientId, 
                           false,
                           startRow,
                           Math.min(fetchSize, fillRows),
                           callback, tContext, true);   
  }   

  // Request handler for a click to edit active row change: the new and
  // the previous active rows are re-rendered, along with any PPR targets.
  private boolean _handleClickToEditActiveRow(
      FacesContext            context,
      RenderingContext        arc,
      UIComponent             component, 
      ClientComponent         fComp,
      FacesBean               bean,
      Map<String, Object>     params,
      TableRenderingContext   tContext)
      throws IOException
  {
    // The id, clientKey and oldClientKey parameters come from the fetch event. A missing clientKey
    // becomes a null active row key.
    String clientId = getClientId(context, component, fComp);
    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    int id = ((Number)params.get("id")).intValue();
    Object oldRowKey = collectionObject.getRowKey();

    String clientKey = (String) params.get("clientKey");        
    String oldClientKey = (String)params.get("oldClientKey");
    Object activeRowKey = TableRendererUtils.
      currencyStringToRowKey(context, 
                             (UIXCollection)component, 
                             clientKey); 
    Object oldActiveRowKey = null;  
    try
    {
      // One data block holds the new active row first, then the old active row or a placeholder,
      // so the client can tell them apart by position.
      _beginRenderDataBlock(context,component,clientId,id);
      // The new row is written only if it maps to a key and is inside the visible window. Nothing
      // is written in its place otherwise.
      if (activeRowKey != null && _isRowVisible(component,
                                                collectionObject,
                                                activeRowKey))
      {
        collectionObject.setRowKey(activeRowKey);
        int rowIndex = collectionObject.getRowIndex();
        _renderDataBlockRows(context, arc, component, bean, clientId,
                             false, rowIndex, 1, null, tContext, true);
      }

      if (oldClientKey != null)
      {
        boolean rendered  = false;

        // The old row is re-rendered so the client can swap it back from the editable form. If it
        // is outside the visible window, an empty table keeps the second position filled.
        oldActiveRowKey = TableRendererUtils.
            currencyStringToRowKey(context,
                                   (UIXCollection)component,
                                   oldClientKey);
        if(_isRowVisible(component,collectionObject,oldActiveRowKey))
        {
           collectionObject.setRowKey(oldActiveRowKey);
           int rowIndex = collectionObject.getRowIndex();
           _renderDataBlockRows(context, arc, component, bean, clientId,
                                false, rowIndex, 1, null, tContext, true);
           rendered = true;
        }

        if (!rendered)
        {
          // If the oldActiveRowKey is not visible on the client
          // insert an empty row in place as a placeholder.
          ResponseWriter     rw             = context.getResponseWriter();
       
          rw.startElement("table", null);
          rw.endElement("table");
        }
      }

      _endRenderDataBlock(context);

      ClientRowKeyManager rowKeyManager = null;
      if(component instanceof UIXCollection)
        rowKeyManager = ((UIXCollection)component).getClientRowKeyManager();
    
     
      // After the block, the node stamp is encoded again for each available PPR target row. There
      // is no visible window check here, unlike _encodePPRTargets.
      UIComponent componentStamp = ((UIXTree)component).getNodeStamp();
      if (null != componentStamp)
      {
        Set<Object> rowKeys = TableRendererUtils.
         containsPprTarget(context, arc, component, clientId, rowKeyManager);
        if (rowKeys != null && !rowKeys.isEmpty())
        {
          // The in-table flag and the children encoding context are restored in finally, in
          // reverse order of setup.
          Boolean oldInTable =
              TableRenderer.setInTable(arc, Boolean.TRUE);

          ((UIXComponent) component).
            setupChildrenEncodingContext(context, arc);
          try
          {
            Iterator<Object> iter = rowKeys.iterator();
            while (iter.hasNext())
            {
              Object rowKey = iter.next();
              collectionObject.setRowKey(rowKey);
              if (!collectionObject.isRowAvailable())
                continue;
              encodeChild(context, componentStamp);
            }
          }
          finally
          {
            TableRenderer.setInTable(arc, oldInTable);
            ((UIXComponent) component).
              tearDownChildrenEncodingContext(context, arc);
          }
        }
      }
    }
    finally
    {
      // Restores the currency that all row lookups above moved.
      collectionObject.setRowKey(oldRowKey);
    }
    return true;
  }

  private boolean _isRowVisible(UIComponent     component, 
                                RowKeyIndex collectionObject,
                                Object        rowKey)
  {

    // Visibility is judged against the client-reported first visible row and visible row count.
    int first = getFirst(component);
    int rows = getRows(component);

    return TreeRendererUtils.isRowVisible(component, collectionObject,
                                          rowKey, first, rows);
  }

  // Render a single data block.
  private void _renderSingleDataBlock(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component, 
    FacesBean         bean,
    String            clientId, 
    boolean           isFirstBlock,
    int               startRow,
    int               numRows,
    int               id,
    TableRenderingContext   tContext,
    boolean           saveAndRestoreCurrency
    ) throws IOException
  {
    // One hidden wrapper div holds the rows, keyed by fetch id.
    _beginRenderDataBlock(context, component, clientId, id);
    _renderDataBlockRows(context, arc, component, bean, clientId, isFirstBlock, 
                         startRow, numRows, null, tContext, saveAndRestoreCurrency);
    _endRenderDataBlock(context);
  }


  // Prepare writer for data block rendering
  private void _beginRenderDataBlock(
    FacesContext      context,
    UIComponent       component, 
    String            clientId, 
    int               id
    ) throws IOException
  {
    // Every data block is a hidden div with the "dataW" sub id, so the client reads it as data,
    // not as display. An id of -1 means no _fetchId attribute. renderModelChanges passes -99,
    // which is written.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, "dataW"), null);
    rw.writeAttribute("style", "display:none", null);    
    if(id != -1)
      rw.writeAttribute("_fetchId", String.valueOf(id), null);     
  }


  // End rendering of a data block
  private void _endRenderDataBlock(FacesContext context) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");
  }


  // Render data block rows.  If callback is non-null, it will be called
  // after the table element is started.
  private void _renderDataBlockRows(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component, 
    FacesBean         bean,
    String            clientId, 
    boolean           isFirstBlock,
    int               startRow,
    int               numRows,
    TableRenderer.DataBlockRendererCallback callback,
    TableRenderingContext   tContext,
    boolean           saveAndRestoreCurrency
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    RowKeyIndex collectionObject = getCollectionObject(component,tContext); 
    int rowsWritten = 0; 
    // getRowCount may be -1 when the count is unknown. Clamping and autosize adjustment then do
    // not apply.
    int rowCount = _getEstimatedRowCount(collectionObject);
    int autoHeightRows  = tContext.getAutoHeightRows();
    // When auto sizing the first block, move startRow back so that the
    // last autoHeightRows rows are rendered.
    if (rowCount != -1 && isFirstBlock && autoHeightRows > 0 && startRow + autoHeightRows > rowCount) 
    { 
       // Autosizing pulls the start back so that a full autoHeightRows window fits. For example,
       // rowCount 30, autoHeightRows 10 and start 25 give start 20. With rowCount 5 the start
       // would be -5 and is clamped to 0.
       startRow = rowCount - autoHeightRows; 
       if(startRow < 0) 
         startRow =0; 
     } 

     // The children encoding context is set up for all rows and torn down in the outer finally,
     // even when no table is written.
     try
    {
      ((UIXComponent)component).setupChildrenEncodingContext(context, rc);
               
      // A non-positive row count writes no table, so a first block then falls through to the empty
      // text.
      if (numRows > 0)
      {
        rw.startElement("table", null);
        rw.writeAttribute(
          "role", "presentation", null);
        rw.writeAttribute("summary", "", null);
        rw.writeAttribute("cellspacing", "0", null);    

        // The callback runs after the table element starts, so its attributes land on the table
        // element itself.
        if (callback != null)
          callback.renderDataBlockAttributes(rw);
        
        if(isFirstBlock)
        {   
          rw.writeAttribute("_frWidth", "0", null);
        
        
          RowKeySet selectionState = null;
          // The selection state stays null for non-selectable trees, and the visibility and start
          // row helpers receive that null.
          if (hasSelection(bean))
          {
            selectionState = _getSelectedRowKeys(component);
            TableRendererUtils.writePojoSelectionState(context, rc, component, selectionState);
          }
      
          // when there is an initial active row key, add it to the block
          // so we can set the value to the component attribute
          Object displayRowKey = getDisplayRowKey(bean);
          Object scrollTopRowKey = getScrollTopRowKey(bean);
          String displayRow = getDisplayRow(bean);
          Object activeRowKey = getActiveRowKey(bean);

          // Both flags are read and cleared in one call, so only the first first-block render
          // after a change sees them.
          boolean hasARKChange = 
             TableRendererUtils.checkAndClearActiveRowKeyChange(component);
          boolean initARK = 
             TableRendererUtils.checkAndClearActiveRowKeyInitialize(component);
          
          // On an active row key change the key is kept only if its row exists and is not already
          // visible. Keeping it cancels scrollTopRowKey, so the active row decides the start row.
          if(hasARKChange)
          {
             activeRowKey = (TableRendererUtils.isRowAvailable(collectionObject, activeRowKey) 
                             && !TableRendererUtils.isActiveRowKeyVisible(component,
                                                            collectionObject,
                                                            selectionState,
                                                            displayRow,
                                                            displayRowKey,
                                                            scrollTopRowKey,
                                                            activeRowKey,
                                                            rowCount,
                                                            numRows,
                                                            startRow)) ? activeRowKey : null;
             // the active row key takes precedence over scrollTopRowKey
             if(activeRowKey != null)
             {
               scrollTopRowKey = null;
             }
          }
          
          // The start row is recomputed from display row, display row key, scroll key, active key
          // and selection. This may undo the autosize move made earlier.
          startRow = 
              TableRendererUtils.
                getStartRowForInitialDisplay(component,
                                             collectionObject,
                                             selectionState,
                                             displayRow,
                                             displayRowKey,
                                             scrollTopRowKey,
                                             activeRowKey,
                                             rowCount,
                                             numRows,
                                             startRow);
          
          if (initARK)
          {
            Object oldKey = collectionObject.getRowKey();
            try
            {
              // On initialization the row at the start row becomes active. Its client key goes out
              // as _initARK, and both key attributes are set to its model key.
              collectionObject.setRowIndex(startRow);
              Object startRowKey = collectionObject.getRowKey();
              String clientRowKey =
                 TableRendererUtils.rowKeyToCurrencyString(context,
                                                       (UIXCollection)component,
                                                       startRowKey);
              
              rw.writeAttribute("_initARK",
                                clientRowKey,
                                null);
              component.getAttributes().put("_afrActiveRowKey", startRowKey);
              component.getAttributes().put("activeRowKey", startRowKey);
            }
            finally
            {
              collectionObject.setRowKey(oldKey);
            }
          }
        }
             
        // When auto sizing the first block, move startRow back so that the
        // last autoHeightRows rows are rendered.
        if (rowCount != -1 && isFirstBlock && autoHeightRows > 0 && startRow + autoHeightRows > rowCount)
        {
          // The autosize clamp is applied again, because getStartRowForInitialDisplay may have
          // moved the start past the last full window.
          startRow = rowCount - autoHeightRows;
          if(startRow < 0)
            startRow =0;
        }

        // _startRow is the final start. _rowCount may be -1 when unknown.
        rw.writeAttribute("_startRow", String.valueOf(startRow), null);
        rw.writeAttribute("_rowCount", String.valueOf(rowCount), null);
        
        //Write token cache pruning metadata header into the response
        TableRendererUtils.renderTokenCachePrune(rw, component);
        
        TableRendererUtils.renderActiveDataCounter(rw, getFacesBean(component), _propertyKeys.valueKey);
        Object oldRowKey = null;
        if (saveAndRestoreCurrency)
          oldRowKey = collectionObject.getRowKey();

        // The selection is re-read whatever the row selection mode, to mark rows that are
        // contained in it.
        RowKeySet selectionState = _getSelectedRowKeys(component);
        boolean isClickToEdit = "clickToEdit".equals(getEditingMode(bean));

        Boolean oldReadOnlyInTable = null;
        try    
        {
          if (isClickToEdit)
          {
            // In clickToEdit mode rows start read-only. The previous flag is kept and restored in
            // finally.
            oldReadOnlyInTable = 
                TableRenderer.setReadOnlyInTable(Boolean.TRUE);
          }
          // don't go past a known row count
          int lastRow = startRow + numRows;
          // For example, start 20, 25 rows and rowCount 30 give lastRow 30, so rows 20 to 29 are
          // written. With an unknown count nothing is clamped, and unavailable rows are skipped.
          if (rowCount >= 0 && lastRow > rowCount)
            lastRow = rowCount;
          
          for (int r = startRow; r <= lastRow-1; r++)
          {
            collectionObject.setRowIndex(r);
            // Only available rows count towards rowsWritten, so a range past the data still ends
            // in the empty text for a first block.
            if (collectionObject.isRowAvailable())
            {
              // count the rows actually written
              rowsWritten++;
              // Only the active row is editable in click to edit mode.
              if(isClickToEdit)
              {
                // Only the row whose key equals the bean's active row key is editable. Every other
                // row is rendered read-only.
                if(collectionObject.getRowKey().equals(getActiveRowKey(bean)))
                {
                  TableRenderer.setReadOnlyInTable(Boolean.FALSE);
                }
                else
                {
                  TableRenderer.setReadOnlyInTable(Boolean.TRUE);
                }
              }
              
              rw.startElement("tr", null);
              rw.writeAttribute(
                 "role", "treeitem", null);
              
              // do the rowKey attribute if the key is non-null.
              renderRowKeyAttribute(component, rw, collectionObject,"_afrRK");

              // if there is a selectionState then we need to encode
              // selected rows.
              if(selectionState != null && selectionState.isContained())
              {
                // isContained checks the collection's current row, which setRowIndex has just
                // moved to row r.
                renderStyleClasses(context, rc, _AF_SELECTED_ROW_CLASSES);
              }
              else
              {
                // encode styleClass
                renderStyleClass(context, rc, "af|tree::data-row");
              }
              //The padding is required at times when one tries
              //to put a margin in the nodeStamp
              rw.writeAttribute("style", "padding:0px", null);
              _renderDataCell(context, rc, component);
              rw.endElement("tr");
            }
          }
        }
        finally
        {
          // Currency is restored only when the caller asked for it. The read-only flag is reset to
          // its earlier value, which is null outside clickToEdit.
          if (saveAndRestoreCurrency)
            collectionObject.setRowKey(oldRowKey);
          TableRenderer.setReadOnlyInTable(oldReadOnlyInTable);
        }

        rw.endElement("table");
      }
      
      // On first render write out the empty text if no rows were written
      if (isFirstBlock && (rowsWritten == 0))
      {
        // The empty text appears only in a first block, so later fetches that return no rows stay
        // silent.
        renderPossiblyFormattedText(context, getEmptyText(rc, bean));
      }
    }
    finally
    {
      ((UIXComponent)component).tearDownChildrenEncodingContext(context, rc);
    }
  }
  

  // Render a table data cell.
  private void _renderDataCell(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component
    ) throws IOException
  {
    // The stamp is encoded once per row, and each time it is cleared of cached client ids so that
    // its ids follow the current row.
    UIXTree tree = (UIXTree)component;
    UIComponent componentStamp = tree.getNodeStamp();
    
    if (componentStamp != null)
    {
      // The node stamp is iterated on, so clear the client ids it
      // has cached.
       UIXComponent.clearCachedClientIds(componentStamp);
    }
    
    // The in-table flag is restored at the end of the method, and the original writer is put back
    // before that.
    Boolean oldInTable = TableRenderer.setInTable(rc, Boolean.TRUE);
    
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("td", component);
    renderStyleClass(context, rc, "af|tree::data-cell");
    // Prevent nodeStamp data from wrapping
    rw.writeAttribute("nowrap", Boolean.TRUE, "noWrap");
    String nodeStampId = getClientId(context, componentStamp);

    // The cell id is derived from the stamp's client id, so it follows the row currency as well.
    rw.writeAttribute("id", createSubId(nodeStampId, "td"), null);
    TreeRendererUtils.beginRenderIcons(context, rc, tree, this);

    ResponseWriter ecrw = null;
    // render the node stamp, wrapped in a span if it has unescaped content
    if (null != componentStamp && componentStamp.isRendered())
    {
      // When the stamp holds unescaped output text, it is wrapped in a span carrying the
      // node-stamp-text class and _afrNdTxt. Otherwise a different empty-cell writer is used,
      // without the span.
      boolean renderWrapper = _shouldRenderNodeStampWrapper(componentStamp);
      if (renderWrapper)
      {
        ecrw = new EmptyCellResponseWriter(rw);
        context.setResponseWriter(ecrw);

        ecrw.startElement("span", null);
        String styleClass = rc.getStyleClass("af|tree::node-stamp-text");
        ecrw.writeAttribute("class", styleClass, null);
        ecrw.writeAttribute("_afrNdTxt", 1, null);
      }
      else
      {
        ecrw = new TreeNodeEmptyCellResponseWriter(rw);
        context.setResponseWriter(ecrw);
      }
      encodeChild(context, componentStamp);
      if (renderWrapper)
      {
        ecrw.endElement("span");
      }
    }
    TreeRendererUtils.endRenderIcons(context);
    rw.endElement("td");
    // The original writer is put back before the in-table flag is reset, so later output goes to
    // the real response.
    context.setResponseWriter(rw);
    TableRenderer.setInTable(rc, oldInTable);
  }

  /**
   * Caches the results of traversing the node stamp's sub-tree for any unescaped OutputText or 
   * ActiveOutputText.
   */
  private boolean _shouldRenderNodeStampWrapper(UIComponent nodeStamp)
  {
    // The answer is cached in the rendering context. The first row's result is used for every
    // later row that context renders.
    TreeTableRenderingContext tContext = TreeTableRenderingContext.getInstance();
    
    if (tContext.getRenderNodeStampWrapper() == null)
    {
      tContext.setRenderNodeStampWrapper(_hasUnescapedNodeStampContent(nodeStamp));
    }    
    return tContext.getRenderNodeStampWrapper();
  } 

  /**
   * Test whether there exists an unescaped OutputText (or ActiveOutputText),
   * recursively traversing the UI sub-tree.
   */
  private boolean _hasUnescapedNodeStampContent(UIComponent parent){
    // The search is depth-first over facets and children, and unrendered subtrees are skipped, so
    // their content never triggers the wrapper.
    if (_isUnescapedOutputText(parent))
      return true;

    // test all descendants
    Iterator<UIComponent> children = parent.getFacetsAndChildren();
    while (children.hasNext()){
      UIComponent child = children.next();
      
      if (!child.isRendered())
        continue;
      
      if (_isUnescapedOutputText(child))
        return true;
      
      if (_hasUnescapedNodeStampContent(child))
        return true;
    }
    return false;
  }
  
  private boolean _isUnescapedOutputText(UIComponent component)
  {
    // Only RichOutputText and RichActiveOutputText with escaping turned off count. Other
    // components never trigger the wrapper.
    return (component instanceof RichOutputText && (!((RichOutputText) component).isEscape())
      || component instanceof RichActiveOutputText && (!((RichActiveOutputText)component).isEscape()));
    
  }
  
  private RowKeySet _getSelectedRowKeys(UIComponent component)
  {
    // Returns the component's live set, not a copy, and callers use it directly.
    return ((UIXTree)component).getSelectedRowKeys();
  }
  
  
  private static RowKeySet _getDisclosedRowKeys(UIComponent component)
  {
    // Returns the component's live disclosed set, which decoding changes in place.
    return ((UIXTree)component).getDisclosedRowKeys();
  }

  protected int getFetchSize(FacesBean bean)
  {
    // Emailable pages use nonScrollableRows. Otherwise a missing value or one below 1 falls back
    // to the key default. For example, a fetch size of 0 gives the default.
    Object o = bean.getProperty(_propertyKeys.fetchSizeKey);
    int size = -1;
    RenderingContext rc = RenderingContext.getCurrentInstance();
    if (RichRenderUtils.isEmailablePage(rc))
    {
      size = getNonScrollableRows(bean);
    }
    else {
      if (o != null)
      {
        size = ((Integer)o).intValue();
      }
      if (size < 1)
      {
        size = ((Integer)_propertyKeys.fetchSizeKey.getDefault()).intValue();
      }
    }
    return size;
  }
  
  protected int getAutoHeightRows(FacesBean bean)
  {
    // Returns -1 when the bean type has no autoHeightRows key. An unset value gives 0 when auto
    // dimensions apply, and the key's default otherwise.
    if (_propertyKeys.autoHeightRowsKey == null)
      return -1;
    
    Object o = bean.getProperty(_propertyKeys.autoHeightRowsKey);
    if (o == null)
    {
      if (RichRenderUtils.useAutoDimensionsFrom())
        return 0; // defer to default/inline minimum height

      o = _propertyKeys.autoHeightRowsKey.getDefault();
    }
    return ((Number) o).intValue();
  }

  protected String getContentDelivery(RenderingContext rc, UIComponent component)
  {
    // Content delivery is resolved by RichRenderUtils, with this type's contentDelivery key.
    return RichRenderUtils.getContentDeliveryForDataFetch(rc, component, _propertyKeys.contentDeliveryKey);
  }

  protected boolean getImmediate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.immediateKey);
    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();

    // Only Boolean TRUE counts as immediate, so any other value counts as false.
    return Boolean.TRUE.equals(o);
  }
  
  protected int getNonScrollableRows(FacesBean bean)
  {
    Integer rows = (Integer)bean.getProperty(
                      _propertyKeys.nonScrollableRowsKey);
    // An unset value uses the key default. The caller relies on that default not being null.
    if (rows == null)
      rows = (Integer)_propertyKeys.nonScrollableRowsKey.getDefault();

    return rows.intValue();
  }

  protected String getDisplayRow(FacesBean bean)
  {
    // The display row is passed on as a string and compared with named values by the table
    // helpers.
    return toString(bean.getProperty(_propertyKeys.displayRowKey));  
  }
    
  protected Object getDisplayRowKey(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.displayRowKeyKey);  
  }  

  protected boolean isContextMenuSelect(FacesBean bean)
  {            
    // Only Boolean TRUE enables contextMenuSelect.
    Object o = bean.getProperty(_propertyKeys.contextMenuSelectKey);
    if (o == null)
      o = _propertyKeys.contextMenuSelectKey.getDefault();

    return Boolean.TRUE.equals(o);
  }
  
  protected String getEditingMode(FacesBean bean)
  {
    // Falls back to the key default, and the result is compared with "clickToEdit" by callers.
    Object o = bean.getProperty(_propertyKeys.editingModeKey);
    if (o == null)
      o = _propertyKeys.editingModeKey.getDefault();

    return o.toString();
  }

  protected String getEmptyText(FacesBean bean)
  {
      // Uses the current RenderingContext, so it must be called during a request.
      RenderingContext rc = RenderingContext.getCurrentInstance();
      return getEmptyText(rc, bean);
  }
  
  protected String getEmptyText(RenderingContext rc, FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.emptyTextKey); 
    if(o == null)
      o = _propertyKeys.emptyTextKey.getDefault();    
    String emptyText = null == o? null : o.toString();       
    // Both null and empty text fall back to the translated no-data message.
    if ((emptyText == null) ||(emptyText.length() == 0))
    {
      emptyText = rc.getTranslatedString("af_tree.MSG_NO_DATA");
    }    
    return emptyText;
  }    

  protected Object getActiveRowKey(FacesBean bean)
  {
    // Reads the bean property. The internal _afrActiveRowKey attribute is read separately by
    // getInternalActiveRowKey.
    return (bean.getProperty(_propertyKeys.activeRowKeyKey));    
  }

  protected Object getScrollTopRowKey(FacesBean bean)
  {
    return (bean.getProperty(_propertyKeys.scrollTopRowKeyKey));    
  }

  protected int getScrollTop(FacesBean bean)
  {
    // A missing value gives 0, so the client scrolls to the top.
    int scrollTop = 0;

    Object o = bean.getProperty(_propertyKeys.scrollTopKey);

    if(o != null)
      scrollTop = ((Integer)o).intValue();
      
    return scrollTop;
  }

  protected boolean isNotClearTokenCacheOnPPR(FacesBean bean)
  {
      // Only an explicit false stops the token cache clearing in encodeAll. Null counts as
      // allowing it.
      Object o = bean.getProperty(_propertyKeys.clearTokenCacheKey);
      return Boolean.FALSE.equals(o);
  }


  protected int getScrollLeft(FacesBean bean)
  {
    // A missing value gives 0, so the client starts at the left edge.
    int scrollLeft = 0;
    
    Object o = bean.getProperty(_propertyKeys.scrollLeftKey);

    if(o != null)
      scrollLeft = ((Integer)o).intValue();
    
    return scrollLeft;
  }

  protected RowKeyIndex getCollectionObject(UIComponent component, TableRenderingContext trc)
  {
      // The collection object comes from TreeRendererUtils and is tied to the given rendering
      // context.
      return TreeRendererUtils.getCollectionObject(component, trc);
  }    

  protected int getFirst(UIComponent component)
  {

    // The first visible row comes from TreeRendererUtils, which the visibility checks in this
    // class use as the window start.
    return TreeRendererUtils.getFirstVisible(component);
  }

  protected int getRows(UIComponent component)
  {
    // The visible row count from TreeRendererUtils sets the window size.
    return TreeRendererUtils.getVisibleRows(component);
  }


  
  protected String getSelectionEventDelay(FacesBean bean)
  {
    // Returns "disabled" when the bean type has no selectionEventDelay key, so the client gets no
    // delay.
    if(_propertyKeys.selectionEventDelayKey == null)
      return "disabled";
           
    Object o = bean.getProperty(_propertyKeys.selectionEventDelayKey);
    if (o == null)
      o = _propertyKeys.selectionEventDelayKey.getDefault();

    return o.toString();  
  }

  
  // Renders the value in the given key attribute in a common way.
  protected void renderRowKeyAttribute(    
    UIComponent component,       
    ResponseWriter rw,
    RowKeyIndex collectionObject, 
    String attrKey
    ) throws IOException
  {
    // The key written is the component's current client row key, not one read from
    // collectionObject, so the caller must set currency first.
    assert (component instanceof UIXCollection);

    FacesContext context = FacesContext.getCurrentInstance();
    String rowKey = ((UIXCollection)component).getClientRowKey();
    rw.writeAttribute(attrKey,rowKey, null);
    TreeRendererUtils.writeClientKeyPath(context, (UIXTree)component);
    // Row indexes are written only when test automation asks for them.
    if(TestAutomation.get(context).renderRowIndex())
    {
      TreeRendererUtils.writeChildCollectionIndex(context, (UIXTree)component);
    }
  }

  // Return true if rendering should be happen immediately on the server 
  private boolean _renderBodyImmediately(RenderingContext rc)
  {
    // Design time, or missing scrolling support, makes _renderDataBodyForDT write all rows at
    // once.
    return (rc.isDesignTime() || !RichRenderUtils.supportsScrolling(rc));  
  }


  // Register component for model change PPR
  private ActiveDataEncoder _registerActiveDataEncoder(
    FacesContext context, 
    UIComponent component
    )
  {
    // STATIC policy registers nothing and returns null. PPR policy registers for cached PPR events
    // and also returns null. Only ACTIVE can return an encoder.
    ActiveDataEncoder encoder = null;
    UIXTree tree = (UIXTree)component;
    ActiveDataModel activeModel =
        ActiveCollections.getActiveDataModel(component); 
    if (activeModel != null)
    {
      ActiveDataModel.ActiveDataPolicy activeDataPolicy =
          activeModel.getActiveDataPolicy();
      AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
      if ( activeDataPolicy != ActiveDataModel.ActiveDataPolicy.STATIC )
      {
        if ( activeDataPolicy == ActiveDataModel.ActiveDataPolicy.ACTIVE )
        {
          // The encoder exists only when the node stamp is rendered. The component is still
          // registered when it is null, and so are the truly disclosed subtrees.
          UIComponent nodeStamp = tree.getNodeStamp();
          if (null != nodeStamp && nodeStamp.isRendered())
          {
            String treeId = tree.getClientId(context);
            encoder =
                new TableActiveDataEncoder(context, nodeStamp,
                                         tree.getClientRowKeyManager(), treeId);
          }

          DataUpdateManager dataUpdateManager =
              facesContext.getDataUpdateManager();
          dataUpdateManager.registerComponent(context, component,
                                              activeModel, encoder);

          // register displayed subtrees;  they're about to be
          // rendered, too
          dataUpdateManager.registerSubtrees(context, component, 
            TreeRendererUtils.getTrulyDisclosedRowKeys((UIXTree)component));
        }
        else  if (activeDataPolicy == ActiveDataModel.ActiveDataPolicy.PPR)
        {
          facesContext.getDataUpdateManager().
            registerComponentForPPRAndCacheEvents(context, component, activeModel);
        }
      }
    }
    return encoder;
  }

  // Encode the PPR targets of the rows within the visible range.
  private void _encodePPRTargets(
    FacesContext            context,
    RenderingContext        rc,
    UIComponent             component,
    String                  clientId,
    TableRenderingContext   tContext
    ) throws IOException
  {
    // Only PPR target rows that are available and inside the window from first to first plus rows
    // are encoded. For example, first 40 and rows 25 cover indexes 40 to 64. When rows is 0, no
    // row qualifies.
    ClientRowKeyManager rowKeyManager = null;
    if(component instanceof UIXCollection)
      rowKeyManager = ((UIXCollection)component).getClientRowKeyManager();
    
    Set<Object> pprTargets = 
      TableRendererUtils.
        containsPprTarget(context, rc, component, clientId, rowKeyManager);

    if (pprTargets != null && !pprTargets.isEmpty())
    {
      // The stage is set to DATA_STAGE before any stamp is encoded for a target row.
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);

      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      Object oldRowKey = collectionObject.getRowKey();
        
      Boolean oldInTable = TableRenderer.setInTable(rc, Boolean.TRUE);
      
      int first = getFirst(component);
      int rows = getRows(component);
      
      UIComponent componentStamp = ((UIXTree)component).getNodeStamp();

      if (componentStamp != null && componentStamp.isRendered())
      {
        try
        {
          ((UIXComponent)component).setupChildrenEncodingContext(context, rc);

          Iterator<Object> iter = pprTargets.iterator();
          while (iter.hasNext())
          {
            Object rowKey = iter.next();
            collectionObject.setRowKey(rowKey);
            if (!collectionObject.isRowAvailable())
              continue;
              
            int rowIndex = collectionObject.getRowIndex();
            if (rowIndex >= first && rowIndex < first + rows)
            {
              encodeChild(context, componentStamp);        
            }
          }
        }
        finally
        {
          // Currency, the in-table flag and the children context are all restored even if encoding
          // throws.
          collectionObject.setRowKey(oldRowKey);
          TableRenderer.setInTable(rc, oldInTable);
          ((UIXComponent)component).
            tearDownChildrenEncodingContext(context, rc);
        }
      }
    }    
  }


  protected void renderModelChanges(
    FacesContext              context,
    RenderingContext          arc,
    UIComponent               component, 
    ClientComponent           fComp,
    FacesBean                 bean,
    TableRenderingContext     tContext
    ) throws IOException 
  {
    // The events come from the cache for this client id, and each event is removed as soon as it
    // is read.
    String clientId = getClientId(context, component, fComp);

    AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
    DataUpdateManager updateMgr  = facesContext.getDataUpdateManager();
    Iterator<ActiveDataEvent> events  = updateMgr.getEventCache (clientId);

    TableRenderer.AutoPPREntry autoPPREntry = null;

    // All model-change output shares one data block with id -99.
    _beginRenderDataBlock(context,component,clientId,-99);
    while (events.hasNext())
    {
      ActiveDataEvent event = events.next();
      events.remove();

      ActiveDataUpdateEvent updateEvent = (event instanceof ActiveDataUpdateEvent)?
                                            (ActiveDataUpdateEvent)event : null;
      if (updateEvent != null)
      {
        // Each entry goes to the handler for its change type, and only when the matching process
        // step returns an entry. Change types not listed are ignored.
        for (ActiveDataEntry entry : updateEvent.getChangeList())
        {
          switch(entry.getChangeType())
          {
            case INSERT:
            case INSERT_INSIDE:
            case INSERT_BEFORE:
            case INSERT_AFTER:
              if (null != (autoPPREntry =_processAutoPPRInsert(component, entry, tContext)))
                _handleAutoPPRInsert(context, arc, component, bean, clientId, autoPPREntry, tContext);
              break;
            case REMOVE:
              if (null != (autoPPREntry = TableRendererUtils.processAutoPPRRemove(component, entry)))
                _handleAutoPPRRemove(context, arc, component, bean, autoPPREntry, tContext);
              break;
            case UPDATE:
              if (null != (autoPPREntry = 
                      TableRendererUtils.processAutoPPRUpdate(component, entry, getCollectionObject(component, tContext), tContext)))
                _handleAutoPPRUpdate(context, arc, component, bean,
                                     autoPPREntry, tContext);
              break;
            case REFRESH:
              if (null != (autoPPREntry = TableRendererUtils.processAutoPPRRefresh(component, entry, tContext)))
                _handleAutoPPRRefresh(context, arc, component, 
                                      autoPPREntry, tContext);
              break;
          }          
        }     
      }
    }
    _endRenderDataBlock(context);    
  }

  private Object _processAutoPPRInsertKey(UIComponent component,
                                          TableRenderingContext tContext,
                                          Object rowKey, 
                                          Object insertKey,
                                          TableRenderer.AutoPPREntry entry)
  {
    // Passes the collection object so that insert-key processing can check row positions.
    return TreeRendererUtils.processAutoPPRInsertKey(component, tContext, getCollectionObject(component, tContext),
                                                     rowKey, insertKey, entry);
  }
  
  // process the auto partial page rendering insert event
  private TableRenderer.AutoPPREntry _processAutoPPRInsert(UIComponent component,
                                                    ActiveDataEntry entry,
                                                    TableRenderingContext tContext)
  {
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);
 
    // The row key is the first element of the key path array. A non-array or null path leaves the
    // key null, which marks the entry invalid.
    Object keyEntry = entry.getKeyPath();
    Object rowKey = (keyEntry == null || !keyEntry.getClass().isArray()) ? null : ((Object[])keyEntry)[0];
    boolean validEntry = ( ((rowKey != null) && TableRendererUtils.isRowAvailable(collectionObject, rowKey))); 
    Object insertKey = null;
    // The entry starts with a null insert path. The insert-key step may mark it invalid, and
    // validity ends up requiring both a row and an insert key.
    TableRenderer.AutoPPREntry ent = new TableRenderer.AutoPPREntry(rowKey, 
                                                                    insertKey, 
                                                                    entry.getChangeType(),
                                                                    false,
                                                                    validEntry);
    boolean insertAllowed = false;
    if (validEntry)
    {
      Object insertEntry = entry.getInsertKeyPath();
      insertKey = (insertEntry == null || !insertEntry.getClass().isArray()) ? null : ((Object[])insertEntry)[0];
      insertKey = _processAutoPPRInsertKey(component, tContext, 
                                           rowKey,
                                           insertKey,
                                           ent);
      validEntry = ent.isValid && (insertKey != null);
      if (validEntry)
      {
         insertAllowed = _isInsertAllowed(collectionObject, component, rowKey, insertKey);
      }
    }
    
    // The fields are overwritten at the end. isAvailable means the insert was allowed at the
    // insert key.
    ent.insertPath = insertKey;
    ent.isAvailable = insertAllowed;
    ent.isValid = validEntry;
    
    return ent;
  }  

  // wrap Auto-PPR row delete in data blocks
  private void _handleAutoPPRRemove(FacesContext context,
                                    RenderingContext arc,
                                    UIComponent component, 
                                    FacesBean          bean,
                                    TableRenderer.AutoPPREntry entry,
                                    TableRenderingContext    tContext)
     throws IOException
  {
     // Selection and disclosure sets drop the removed key first, for any non-null key, even when
     // the entry is invalid.
     ResponseWriter rw         = context.getResponseWriter();
     ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
     String             rowToken = null;
     Object rowKey = entry.keyPath;

     // remove the removed key from the component's row key sets
     if(rowKey != null)
     {
       TableRendererUtils.
         updateComponentRowKeySetsForAutoPPRRemove(component, 
                                                   _getSelectedRowKeys(component),
                                                   _getDisclosedRowKeys(component),
                                                   rowKey);
     }
     if (!entry.isValid)
     {  
       TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
     }
     else if (entry.isAvailable)
     {
        // The existing token is read before removeToken runs, so the delete item can still name
        // the row. Its count is 1 and its start is -1.
        rowToken = ((TableRowKeyManager)manager).getExistingClientRowKey(rowKey);  
        RowKeyIndex collectionObject = getCollectionObject(component,tContext);        
        TreeRendererUtils.
          beginRenderDeletedBlockItem(context, 1,
                                      -1, 
                                      rowToken, 
                                      collectionObject.getRowCount());
        // Add necessary auto PPR block attributes
        rw.writeAttribute("_autopprBlock", 
                          Integer.toString(3), 
                          null);

        // _autopprBlock 3 marks a removal. Shared attributes, such as the selection state, follow.
        _addAutoPPRBlockAttributes(context, arc, component, rowKey, tContext);
        TreeRendererUtils.endRenderDeletedBlockItem(context);

        // remove the tokens on AutoPPR
        ((TableRowKeyManager)manager).removeToken(rowKey);

        // check if active row key has to be set
        _handleAutoPPRActiveRowKey(context,
                                   arc,
                                   component,
                                   bean,
                                   entry,
                                   tContext,
                                   rowKey);
     }
     else
     {
       // emit a empty table element to keep client-table
       // in sync with server
       rw.startElement("table",null);
       // A removal of an unavailable row still writes a table, so the client keeps one element per
       // entry.
       _addAutoPPRBlockAttributes(context, arc, component, rowKey, tContext);
       rw.endElement("table");
       // check if active row key has to be set
       _handleAutoPPRActiveRowKey(context,
                                  arc,
                                  component,
                                  bean,
                                  entry,
                                  tContext,
                                  rowKey);
     }     
  }

  private void _handleAutoPPRUpdate(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean          bean,
    TableRenderer.AutoPPREntry entry,
    TableRenderingContext    tContext)
    throws IOException
  {
    // A valid, available update re-renders exactly one row, marked _autopprBlock 0, and restores
    // currency afterwards.
    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    String              clientId = component.getClientId(context);
     int             startRow = -1;        
    Object rowKey = entry.keyPath;
    Object oldKey = collectionObject.getRowKey();

    if (!entry.isValid)
    {  
      TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
    }
    else if (entry.isAvailable)
    {
      try      
      {      
        collectionObject.setRowKey(rowKey);
        startRow = collectionObject.getRowIndex();
        
        TableRenderer.DataBlockRendererCallback callback = 
          new TableRenderer.DataBlockRendererCallback() 
          {
            public void renderDataBlockAttributes(ResponseWriter rw) throws IOException 
            { 
               // Add necessary auto PPR block attributes 
               rw.writeAttribute("_autopprBlock", 
                                 Integer.toString(0), 
                                 null);
             }
        };
        
        _renderDataBlockRows(context, arc, component, bean, clientId, false,
          startRow, 
          1,
          callback,
          tContext, true);
        _handleAutoPPRActiveRowKey(context,
                                   arc,
                                   component,
                                   bean,
                                   entry,
                                   tContext,
                                   rowKey);
      }
      finally
      {
        collectionObject.setRowKey(oldKey);
      }
    }
    else
    {
      // emit a empty table element to keep client-table
      // in sync with server
      ResponseWriter rw = context.getResponseWriter();
      // An update of an unavailable row gets an empty table, which keeps replies aligned with the
      // entries.
      rw.startElement("table", null);
      rw.endElement("table");
      _handleAutoPPRActiveRowKey(context,
                                 arc,
                                 component,
                                 bean,
                                 entry,
                                 tContext,
                                 rowKey);
    }
  }

  // render the block for an Auto-PPR refresh event
  private void _handleAutoPPRRefresh(FacesContext context,
                                     RenderingContext arc,
                                     UIComponent component,
                                     TableRenderer.AutoPPREntry entry,
                                     TableRenderingContext tContext)
                                    throws IOException
  {
    // A refresh writes no rows. The table carries only the shared block attributes for the key.
    ResponseWriter       rw         = context.getResponseWriter();
    if (!entry.isValid)
    {  
      TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
    }
    else if (entry.isAvailable)
    {
      rw.startElement("table", null);
      _addAutoPPRBlockAttributes(context, arc, component, entry.keyPath, tContext);
      rw.endElement("table"); 
    }
    else
    {
      rw.startElement("table", null);
      rw.endElement("table");
    }
   // no need to reset active row key for refresh event since the node is not inserted
   // or removed. 
  }

  // wrap Auto-PPR insert in data blocks
  private void _handleAutoPPRInsert(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean          bean,
    String              clientId,
    TableRenderer.AutoPPREntry entry,
    TableRenderingContext tContext
    ) throws IOException
  {
    // INSERT and INSERT_BEFORE give block type 1. INSERT_INSIDE and INSERT_AFTER give 2, which the
    // callback writes as _autopprBlock.
    int type = (entry.type.equals(ActiveDataEntry.ChangeType.INSERT) ||
                entry.type.equals(ActiveDataEntry.ChangeType.INSERT_BEFORE)) ? 
               1 : 
               2;
    int startRow = -1;

    RowKeyIndex collectionObject = getCollectionObject(component,tContext);
    Object rowKey = entry.keyPath;

    Object oldKey = collectionObject.getRowKey();
    try      
    {
      // Currency moves to the inserted row before the validity check, and finally restores it on
      // every path.
      collectionObject.setRowKey(rowKey);
      startRow = collectionObject.getRowIndex();

      if (!entry.isValid)
      {  
        TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
      }
      else if (entry.isAvailable)
      {      
        final int blockType = type;

        TableRenderer.DataBlockRendererCallback callback = 
          new TableRenderer.DataBlockRendererCallback() 
          {
            public void renderDataBlockAttributes(ResponseWriter rw) throws IOException 
            {
              //write out the path hints if any for scrollToKey.
              if(entry.insertPath != null)
              {
                ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
                // When an insert path exists, its existing token is written as insertPath for the
                // client.
                String insertRowToken = ((TableRowKeyManager)manager).getExistingClientRowKey(entry.insertPath);
                rw.writeAttribute("insertPath",insertRowToken,null);
              }


              // Add necessary auto PPR block attributes 
              rw.writeAttribute("_autopprBlock", 
                                Integer.toString(blockType), null);
              // Add the total number of inserted rows 
              rw.writeAttribute(_INSERTED_COUNT_ATTR, 1, null);
              _addAutoPPRBlockAttributes(context, arc, component, rowKey, tContext);
            }
          };

       // pass the callback 
       _renderDataBlockRows(context, arc, component, bean, clientId, false,
                         startRow, 
                         1,
                         callback,
                         tContext,
                         true);
        // If the inserted row is already disclosed, its children follow in a second block.
        _handleAutoPPRParentRowInsert(context, arc, component, bean, tContext, rowKey);
        _handleAutoPPRActiveRowKey(context,
                                   arc,
                                   component,
                                   bean,
                                   entry,                                   
                                   tContext,
                                   rowKey);
      }
      else
      {
        // emit a empty table element to keep client-table
        // in sync with server
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("table", null);
        _addAutoPPRBlockAttributes(context, arc,component, rowKey, tContext);
        rw.endElement("table");
        _handleAutoPPRActiveRowKey(context,
                                 arc,
                                 component,
                                 bean,
                                 entry,
                                 tContext,
                                 rowKey);
      }
    }
    finally
    {
      collectionObject.setRowKey(oldKey);    
    }
  }

  // whether the row may be inserted at insertKey
  private boolean _isInsertAllowed(RowKeyIndex collectionObject,UIComponent tree,Object rowKey,Object insertKey)
  {
    // The insert check is done by TreeRendererUtils, from the collection object, the row key and
    // the insert key.
    return TreeRendererUtils.isInsertAllowed(collectionObject, tree, rowKey, insertKey);
  }

  // render the child rows of an inserted row if the row is already disclosed
  private void _handleAutoPPRParentRowInsert(
    FacesContext           context,
    RenderingContext       arc,
    UIComponent            component,
    FacesBean              bean,
    TableRenderingContext tContext,
    Object                 rowKey)
    throws IOException
  {
    // Children are written only for a row that is disclosed. The callback adds insertPath and
    // _autopprBlock 2 after totalInserted and _startKey.
    RowKeySet expandedSet = _getDisclosedRowKeys(component);
    if (expandedSet.contains(rowKey))
    {
      RowKeyIndex collectionObject = getCollectionObject(component,tContext);
      ResponseWriter         rw             = context.getResponseWriter();
      TableRenderer.DataBlockRendererCallback callback = 
        new TableRenderer.DataBlockRendererCallback() 
        {
           public void renderDataBlockAttributes( ResponseWriter rw) throws IOException 
           { 
             ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
             String insertRowToken = ((TableRowKeyManager)manager).getExistingClientRowKey(rowKey);
             rw.writeAttribute("insertPath",insertRowToken,null);
             // Add necessary auto PPR block attributes 
             rw.writeAttribute("_autopprBlock", 
                               Integer.toString(2), 
                               null);
           }
        };


      _renderChildNodesForExpandedNode(context,
                                       arc,
                                       component,
                                       bean,
                                       tContext,
                                       collectionObject,
                                       rw,
                                       rowKey,
                                       callback);
      
    }
  }


  // Write out configuration for data-stage renderer.
  private void _storeHeightAutosized(
    UIComponent          component, 
    FacesBean            bean,
    TableRenderingContext tContext)
  {
    // The stretch state stored earlier is passed along with the fetch size and autoHeightRows to
    // compute the autosize state.
    boolean isStretched = TableRendererUtils.isStretched(component);
    TableRendererUtils.storeHeightAutoSized(component,
                                            getCollectionObject(component, tContext),
                                            getFetchSize(bean),
                                            getAutoHeightRows(bean),
                                            tContext,
                                            isStretched);    
  }


  // Re-render the old and new active rows and update the client's
  // active row key.
  private void _handleAutoPPRActiveRowKey(
          FacesContext  context,
          RenderingContext arc,
          UIComponent component,
          FacesBean   bean,
          TableRenderer.AutoPPREntry  entry,
          TableRenderingContext  tContext,
          Object activeKey) throws IOException
  {
    // On an external active row change, the old and new active rows are each re-rendered as
    // _autopprBlock 0 unless they equal the event's own key, which the handler already wrote.
    // Without an external change, a REMOVE of the active row clears the client's active key.
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);

    Object   oldActiveRowKey  =  component.getAttributes().get("_afrActiveRowKey");
    Object activeRowKey = getActiveRowKey(bean);

    TableRowKeyManager manager = (TableRowKeyManager)((UIXCollection)component).getClientRowKeyManager();
    String             clientId= getClientId(context, component);

    // check if the active row key was changed externally
    if(TableRendererUtils.hasExternalActiveRowKeyChange(component))
    { 

      Object oldKey = collectionObject.getRowKey();
      try
      {
        boolean updateClientActiveRowKey = true;

        // The old active row is re-rendered only if the client holds a token for it and its row is
        // still available.
        if ( ( oldActiveRowKey != null ) && ( !oldActiveRowKey.equals( activeKey ) ) )
        {
          String rowToken = manager.getExistingClientRowKey( oldActiveRowKey );
          if ( rowToken != null )
          {
            collectionObject.setRowKey( oldActiveRowKey );
            if ( collectionObject.isRowAvailable() )
            {
              int startRow = collectionObject.getRowIndex();
              TableRenderer.DataBlockRendererCallback callback = new TableRenderer.DataBlockRendererCallback()
                                                   {
                                                     public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
                                                     {
                                                         rw.
                                                           writeAttribute("_autopprBlock",
                                                                        Integer.toString(0), null);
                                                     }
                                                   };
              _renderDataBlockRows(context, arc, component, bean, clientId, false, startRow, 1, callback,
                                   tContext, true);
            }
          }
        }
        if ( activeRowKey != null )
        {
          String rowToken = manager.getExistingClientRowKey( activeRowKey );
          boolean isVisible = TableRendererUtils.isRowVisible(collectionObject, 
                                                              activeRowKey, 
                                                              getFirst(component), 
                                                              getRows(component));
          // A new active row that has no token or lies outside the window gets an invalid-event
          // response, and the client active key is left unchanged.
          if ( ( rowToken != null ) && isVisible)
          {
            if ( !activeRowKey.equals( activeKey ) )
            {
              collectionObject.setRowKey( activeRowKey );
              if ( collectionObject.isRowAvailable() )
              {
                int startRow = collectionObject.getRowIndex();
                TableRenderer.DataBlockRendererCallback callback = new TableRenderer.DataBlockRendererCallback()
                                                     {
                                                       public void renderDataBlockAttributes(ResponseWriter rw) throws
                                                           IOException
                                                       {
                                                           rw.
                                                             writeAttribute("_autopprBlock",
                                                                          Integer.toString(0), null);
                                                       }
                                                     };
                _renderDataBlockRows(context, arc, component, bean, clientId, false, startRow, 1, callback,
                                     tContext, true);
              }
            }
          }
          else
          {
            TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
            updateClientActiveRowKey = false;
          }
        }
        // The client's active key is updated only when the new active row was usable, or when
        // there is none.
        if ( updateClientActiveRowKey )
        {
          TableRendererUtils.
            renderClientActiveRowKeyUpdate(context, component,
                                           activeRowKey, manager);
        }
      }
      finally
      {
        // Restores the row key the caller had before the re-renders.
        collectionObject.setRowKey( oldKey );
      }
    }
    else if(activeRowKey != null && activeRowKey.equals(activeKey))
    {
      // check for autoPPR remove condition
      if(entry.type.equals(ActiveDataEntry.ChangeType.REMOVE))
        TableRendererUtils.renderClientActiveRowKeyUpdate(context, component,
                                              null, manager);
    }
  }


  private int _getEstimatedRowCount(RowKeyIndex collectionObject)
  {
      // getRowCount may be -1, meaning unknown. Callers treat -1 as no limit.
      return collectionObject.getRowCount();
  }

  /**
   * gets the rowkey where the activeRowKey has been stored internally after 
   * it is decoded
   */
  public Object getInternalActiveRowKey(UIComponent component)
  {
    // _renderDataBlockRows sets this attribute when it initializes the active row, and
    // addClientProperties compares it with the bean property.
    return component.getAttributes().get("_afrActiveRowKey");
  }

  /**
   * Adds attributes shared by all autoPPRBlocks
   */
  private void _addAutoPPRBlockAttributes(FacesContext context,
                                          RenderingContext arc,
                                          UIComponent component,
                                          Object rowKey,
                                          TableRenderingContext tContext)
    throws IOException
  {
    // Every auto-PPR block carries the current selection state, so the client selection stays in
    // step after each change.
    TableRendererUtils.writePojoSelectionState(context, arc, component, _getSelectedRowKeys(component));
    TreeRendererUtils.addAutoPPRBlockAttributes(context, arc, component, rowKey,
                                                tContext);    
  }

  /**
   * Used to determine if we can pre-fetch data upon request of the initial
   * tree page.
   */
  private boolean _isInlineDataAvailable(FacesBean bean, UIComponent component) throws IOException
  {
    // Inline data is refused when the value is not a tree model or an active row key change is
    // pending. Otherwise the answer comes from TreeRendererUtils with fetch-size rows.
    TreeModel model = ModelUtils.toTreeModel(bean.getProperty(_propertyKeys.valueKey));
    
    if (model == null){
      return false;
    }

    if (TableRendererUtils.hasPendingActiveRowKeyChange(component)){
       return false;
    }
    
    RowKeySet selectedRows = _getSelectedRowKeys(component);
    RowKeySet disclosedRows = _getDisclosedRowKeys(component);
    
    Object displayRowKey = getDisplayRowKey(bean);
    Object scrollTopRowKey = getScrollTopRowKey(bean);
    String displayRow = getDisplayRow(bean);

    int rowsToFetch = getFetchSize(bean);
    
    return TreeRendererUtils.isInlineDataAvailable(component, displayRowKey,
                                                   scrollTopRowKey, displayRow,
                                                   null, rowsToFetch, selectedRows,
                                                   disclosedRows, model); 
  }

  // Adds the client icons, style classes and skin properties used by
  // the client tree code
  private void _addClientIconsAndSkinProperties(RenderingContext rc)
  {
  
    RichRenderingContext rrc = getRichRenderingContext(rc);
    // Icons and style classes are registered on every full render, so the client tree code can
    // look them up.
    rrc.addClientIcon("af|tree::collapsed-icon", "");
    rrc.addClientIcon("af|tree::expanded-icon", "");
    rrc.addClientIcon("af|tree::leaf-icon", "");
    rrc.addClientIcon("af|tree::node-anim-icon", "");
    rrc.addClientIcon("af|tree::selector-icon", "");
  
    // The cast requires a RichAdfRenderingContext. Any other RenderingContext throws a
    // ClassCastException here.
    RichAdfRenderingContext richArc = (RichAdfRenderingContext)rc;
    richArc.addClientStyleClass("af|tree::collapsed-icon-style");
    richArc.addClientStyleClass("af|tree::expanded-icon-style");
    richArc.addClientStyleClass("af|tree::leaf-icon-style");
    richArc.addClientStyleClass("af|tree::selector-icon-style");
    richArc.addClientStyleClass("af|tree::node-anim-icon-style");
    
    // used in the animation code
    richArc.addClientStyleClass("p_AFTwinkleOn");
    richArc.addClientStyleClass("p_AFTwinkleOff");
    
    // The disclosure animation duration is sent only when animation is enabled.
    if (rc.isAnimationEnabled())
    {
      String prop = "af|tree-tr-node-disclosure-animation-duration";
      richArc.addClientSkinProperty(
              prop, rc.getSkin().getProperty(prop));
    }
  }

  /**
  * visit the visible PPR target nodes.
  */
  private boolean _visitPPRTargetsForEncoding(
      FacesContext     context, 
      UIXComponent     component,
      String           clientId, 
      TableRenderingContext   tContext,
      VisitContext     visitContext,
      VisitCallback    callback
  )
  {
    // Unlike _encodePPRTargets, a rows value of 0 or less leaves the window unbounded. The visit
    // stops as soon as a stamp visit completes.
    ClientRowKeyManager rowKeyManager = null;
    RenderingContext rc = RenderingContext.getCurrentInstance();
    if(component instanceof UIXCollection)
      rowKeyManager = ((UIXCollection)component).getClientRowKeyManager();
    Set<Object> pprTargets = 
      TableRendererUtils.containsPprTarget(context, rc, component, 
                                           clientId, rowKeyManager);
    if (pprTargets != null && !pprTargets.isEmpty())
    {
      // DATA_STAGE is set before visiting, as in _encodePPRTargets, but no children encoding
      // context is set up here.
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);

      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      Object oldRowKey = collectionObject.getRowKey();
      Boolean oldInTable = TableRenderer.setInTable(rc, Boolean.TRUE);
      int first = getFirst(component);
      int rows = getRows(component);
      
      UIComponent nodeStamp = ((UIXTree)component).getNodeStamp();
      if (nodeStamp != null && nodeStamp.isRendered())
      {
        try
        {
          Iterator<Object> iter = pprTargets.iterator();
          while (iter.hasNext())
          {
            Object rowKey = iter.next();
            collectionObject.setRowKey(rowKey);
            if (!collectionObject.isRowAvailable())
              continue;
            int rowIndex = collectionObject.getRowIndex();
            
            if (rowIndex >= first && (rows <= 0 || rowIndex < first + rows))
            {
              if (nodeStamp.visitTree(visitContext, callback))
                return true;
            }
          }
        }
        finally
        {
          // Currency and the in-table flag are restored even when the visit returns early.
          collectionObject.setRowKey(oldRowKey);
          TableRenderer.setInTable(rc, oldInTable);
        }
      }
    }
    return false;
  }

  //
  // Data holder for constant PropertyKeys. Subclasses may use different
  // PropertyKey types.
  //
  static protected class PropertyKeys
  {
    /**
     * Each key is looked up by name. Names the bean type lacks give null, which the
     * autoHeightRows, selectionEventDelay and scrollTopRowKey getters check for.
     */
    PropertyKeys(FacesBean.Type type)
    {
      valueKey = type.findKey("value");
      summaryKey = type.findKey("summary");
      disclosedRowKeysKey = type.findKey("disclosedRowKeys");
      selectedRowKeysKey = type.findKey("selectedRowKeys");
      rowSelectionKey = type.findKey("rowSelection");
      contextMenuIdKey = type.findKey("contextMenuId");
      focusRowKeyKey = type.findKey("focusRowKey");
      activeRowKeyKey = type.findKey("activeRowKey");
      fetchSizeKey = type.findKey("fetchSize");
      contentDeliveryKey = type.findKey("contentDelivery");
      immediateKey = type.findKey("immediate");
      displayRowKeyKey = type.findKey("displayRowKey");
      displayRowKey = type.findKey("displayRow");
      contextMenuSelectKey = type.findKey("contextMenuSelect");
      emptyTextKey = type.findKey("emptyText");
      editingModeKey = type.findKey("editingMode");
      scrollTopKey = type.findKey("scrollTop");
      scrollLeftKey = type.findKey("scrollLeft");
      autoHeightRowsKey         = type.findKey("autoHeightRows");
      nonScrollableRowsKey = type.findKey("nonScrollableRows");
      selectionEventDelayKey    =type.findKey("selectionEventDelay");
      scrollTopRowKeyKey = type.findKey("scrollTopRowKey");
      clearTokenCacheKey = type.findKey("clearTokenCacheOnPPR");
    }
    
    public final PropertyKey clearTokenCacheKey;
    public final PropertyKey emptyTextKey;
    public final PropertyKey valueKey;
    public final PropertyKey summaryKey;
    public final PropertyKey disclosedRowKeysKey;
    public final PropertyKey selectedRowKeysKey;
    public final PropertyKey rowSelectionKey;
    public final PropertyKey contextMenuIdKey;
    public final PropertyKey focusRowKeyKey;
    public final PropertyKey fetchSizeKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey immediateKey;
    public final PropertyKey displayRowKey;
    public final PropertyKey displayRowKeyKey;
    public final PropertyKey contextMenuSelectKey;
    public final PropertyKey editingModeKey;
    public final PropertyKey scrollTopKey;
    public final PropertyKey scrollLeftKey;
    public final PropertyKey scrollTopRowKeyKey;
    public final PropertyKey activeRowKeyKey;
    public final PropertyKey autoHeightRowsKey;
    public final PropertyKey nonScrollableRowsKey;
    public final PropertyKey selectionEventDelayKey;
  }
  
  /**
   * Written by findTypeConstants and read by most getters. The volatile keyword makes the written
   * reference visible to other threads.
   */
  private volatile PropertyKeys _propertyKeys;


  /**
   * Selected rows get the normal row class plus p_AFSelected.
   */
  private static final String[] _AF_SELECTED_ROW_CLASSES =
  {"af|tree::data-row", "p_AFSelected"};

  // the role of the tree 
  private static final String _ARIA_ROLE_TREE = "tree";
  
  /**
   * The temporary facet name under which the selector popup is attached during the encoding visit.
   */
  private static final String _SELECTOR_POPUP_FACET = "_afrSelPopFacet";

  static private final String _DEFAULT_CONTEXT_MENU_POPUP_ID = "_afrCxtPop";
  // Attribute holding the number of child rows inserted for a block.
  static final String     _INSERTED_COUNT_ATTR  = "totalInserted";

  /**
   * Decoded as an Integer from the client and stored as a component attribute.
   */
  public static final PropertyKey _FIRST_VISIBLE_KEY = 
        PropertyKey.createPropertyKey("_afrFstVbl");

  /**
   * Decoded as an Integer from the client, the same way as the first-visible key.
   */
  public static final PropertyKey _VISIBLE_ROWS_KEY = 
        PropertyKey.createPropertyKey("_afrVblRws");

    /**
     * The two rowSelection values that hasSelection treats as selectable.
     */
    private static final String _MULTI_TEXT  = "multiple";
    private static final String _SINGLE_TEXT = "single";
 }
