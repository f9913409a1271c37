/*
 * Renders a data table component as HTML and decodes the client events it posts back. On a full
 * render, encodeAll writes the root div, the column header, the data body, the footer and the
 * paging bar, or it registers the table for a later streaming fetch. On partial requests it either
 * answers a content fetch through _handleDataFetch (initial block, range blocks, expand, collapse,
 * click-to-edit rows) or renders pending active data model changes as autoPPR blocks. On the
 * decode side it reads selection, range, sort, filter and column events, and for click-to-edit or
 * read-only tables it limits which rows run their children through each lifecycle phase. Row
 * currency on the collection is shared state, so row-by-row work is wrapped in try/finally blocks
 * that put the previous row key back, and a per-request TableRenderingContext carries layout,
 * frozen-column and stage data between the header, body and footer passes until encodeAll releases
 * it.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ActiveDataEntry;
import oracle.adf.view.rich.event.ActiveDataEvent;
import oracle.adf.view.rich.event.ActiveDataUpdateEvent;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.dnd.CollectionModelDragSourceImpl;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.renderkit.rich.table.BaseTableRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.table.ColumnHeaderData;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableActiveDataEncoder;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;
import oracle.adfinternal.view.faces.taglib.dnd.DragDropUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.component.visit.VisitTreeUtils;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.LocalRowKeyIndex;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * As a LifecycleRenderer the table answers decodeChildren, validateChildren and updateChildren
 * itself: returning true there means this renderer has already handled, or deliberately skipped,
 * the children for that phase.
 */
public class TableRenderer extends BaseTableRenderer
  implements LifecycleRenderer, ClientRowKeyManagerFactory
{
  /**
   * Binds the renderer to the RichTable bean type, so findTypeConstants resolves the scrollPolicy,
   * maxClientRows and value keys of that type.
   */
  public TableRenderer()
  {
    super(RichTable.TYPE);
  }

  /**
   * Lets a subclass render a component of another bean type; the property keys are then looked up
   * on that type, and a key the type lacks stays null.
   */
  protected TableRenderer(
    FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context,
    UIComponent  component,
    FacesBean    bean
    )
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Skip the client component when a subencodable request carries model
    // changes (outside of paging mode) or a content fetch for this table.
    String clientId = getClientId(context, component);
    // The model change check runs only outside paging mode, so a paged table with pending change
    // events keeps its client component unless the request is also a fetch aimed at it.
    boolean hasModelChanges =  (! _isPagingMode(rc, component)) && 
                 TableRendererUtils.hasPendingModelChangeEvents(bean.getProperty(_propertyKeys.valueKey),
                                                              clientId, false);

    // Both cases answer with data blocks rather than a fresh client component, so the client-side
    // object already on the page stays in place.
    if(ContentFetchUtils.isSubencodableRequest(rc) &&
      (hasModelChanges || ContentFetchUtils.isFetchRequest(context, clientId)))
    {
      return ClientComponent.Type.SKIP_ALWAYS;
    }

    return super.getClientComponentType(
      context, component, bean);
  }
   
  /**
   * Decodes the table's own client events in a fixed order: render-only flag, columns, filter,
   * sort, column visibility, range selection, column selection, then range change. A render-only
   * content fetch finally short-circuits the lifecycle for this client id so only rendering
   * follows.
   */
  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    boolean isRenderOnly = false;
    // Only a fetch request aimed at this table can be render-only; the table is made a partial
    // target so the fetch response is part of the PPR output.
    if(ContentFetchUtils.isFetchRequest(context, clientId))
    {
      isRenderOnly = TableRendererUtils.getRenderOnly(context, clientId);
      // Trinidad PPR should know that this component was "updated"
      RequestContext.getCurrentInstance().addPartialTarget(component);
    }


    // Column decoding must run outside any row, so the row key is cleared first; a render-only
    // fetch skips both steps because no input is applied.
    if(!isRenderOnly)
    {
      ((UIXCollection)component).setRowKey(null);

      decodeColumns(context, component);
    }

    // The filter, sort and column-visibility handlers run even for a render-only fetch, since they
    // change what is rendered rather than submitting values.
    decodeFilterRequest(context, component, clientId);
    decodeSortRequest(context, component, clientId);
    decodeShowColumns(context, component, clientId);

    // Range selection runs before the range change so a new selection is in place before the
    // visible window moves.
    decodeSelectRange(context, component, clientId);
    decodeColumnSelections(context, component, clientId);
    
    // The collection object is resolved without a table rendering context (null), since none
    // exists during decode.
    TableRendererUtils.decodeRangeChange(context, component, 
             getCollectionObject(component, null), clientId);

    // Reset the highlighted row key on non-PPR requests
    if (!RichRenderKit.isPprRequest(context))
      component.getAttributes().put("_highlightedRowKey", null);

    // The shortcut is taken after every decode step above, so sort, filter and range changes still
    // apply to the rows rendered next.
    if(isRenderOnly)
    {
      // skip everything and only perform renders
      LifecycleImpl.shortcircuitLifecycle(context, clientId);
    }
  } 

  /**
   * Returns half of the fetch size as prefetch margin for the scrollPrefetch
   * scroll policy, otherwise 0.
   */
  protected int getPrefetchMargin(FacesBean bean)
  {
    if("scrollPrefetch".equals(getScrollPolicy(bean)))
    {
      // Integer division, e.g. a fetch size of 25 gives a margin of 12 rows and a fetch size of 1
      // gives 0.
      return getFetchSize(bean) / 2;
    }
    return 0;
  }

  /**
   * Returns true when the children must not be decoded by the default
   * processing.
   */
  @SuppressWarnings("unchecked")
  public boolean decodeChildren(
    FacesContext context,
    UIComponent  component)
  {
    // The client id is computed once and reused by the render-only, fetch and row-event checks
    // below.
    String clientId = getClientId(context, component);

    // render only
    if(TableRendererUtils.getRenderOnly( context, clientId))
      return true;
    // read-only table during a content fetch
    if(ContentFetchUtils.isFetchRequest(context, clientId) &&
      TableRendererUtils.isReadOnly(context, component))
      return true;
    // A read-only table still lets buttons and links in its rows fire action events through the
    // helper, then returns true so no child takes part in the regular decode.
    if (isReadOnly(component))
    {
      _decodeActionsEventsInNonActiveRowForClickToEdit(context, clientId, component);

      return true;
    }
    else if (isClickToEdit(component))
    {
      _decodeActionsEventsInNonActiveRowForClickToEdit(context, clientId, component);

      // Apply children for the active row
      return processFacetsAndChildrenForClickToEdit(
        context,
        component,
        PhaseId.APPLY_REQUEST_VALUES);
    }

    // False leaves decoding of every row's children to the default collection processing.
    return false;
  }

  /**
   * Decodes action events raised inside rows whose children are not decoded by the regular pass,
   * that is, rows of a read-only table and rows other than the active one in a click-to-edit
   * table, one component at a time.
   */
  @SuppressWarnings("unchecked")
  private void _decodeActionsEventsInNonActiveRowForClickToEdit(FacesContext context,
                                                                String       clientId,
                                                                UIComponent  component)
  {
    // Search the client ids with pending events for ids of components stamped
    // inside rows of this table, i.e. <table>:<clientRowKey>:<rest>, and
    // decode those carrying an action event in rows other than the active one.
    final String tablePrefix = clientId + ':';

    // The set covers every component that received a client event in this request, not only
    // components of this table, hence the prefix test below.
    Set<String> clientIds = ClientEventUtils.getClientIdsWithEvents(context);
    ClientRowKeyManager rowKeyManager = null;
    for(String eventClientId : clientIds)
    {
      // if it matches the table prefix
      if(eventClientId.startsWith(tablePrefix))
      {
        // e.g. event id 't1:3:cb1' with prefix 't1:' leaves '3:cb1'.
        String clientRowKey = eventClientId.substring(tablePrefix.length());

        // look for the ':' that signals the end of the clientRowKey.
        int ncIndex = clientRowKey.indexOf(':');
        // A ':' after the row key is required, so an event on an id with nothing after the row key
        // is ignored; the event must also be an 'action' event.
        if((ncIndex >= 0) &&
           ClientEventUtils.getEvent(
             context, eventClientId, "action") != null)
        {
          // The row key manager is looked up lazily, once, when the first candidate event appears:
          // first from the collection, then from an associated component.
          if(rowKeyManager == null)
          {
            if(component instanceof UIXCollection)
              rowKeyManager = ((UIXCollection)component).getClientRowKeyManager();

            if(rowKeyManager == null)
            {
              rowKeyManager = getRowKeyManagerFromAssociatedComponent(component);
            }

            // without a row key manager no client row keys can be resolved
            if(rowKeyManager == null)
              return ;
          }

          // Cuts '3:cb1' down to the client row key '3'.
          clientRowKey = clientRowKey.substring(0, ncIndex);
          // A client row key the manager does not know resolves to null and the event is skipped
          // below.
          Object rowKey = rowKeyManager.getRowKey(context, component, clientRowKey);

          // The active row is left out because processFacetsAndChildrenForClickToEdit decodes it
          // with all of its children; decoding it here too would apply its events twice.
          Object processedRowKey = getInternalActiveRowKey(component);
          if ((rowKey != null) && !rowKey.equals(processedRowKey))
          {
            RowKeyIndex collectionObject = (RowKeyIndex)component;
            Object oldRowKey = collectionObject.getRowKey();
            try
            {
              // The event's row becomes current so the stamped component resolves its per-row
              // client id and values before decoding.
              collectionObject.setRowKey(rowKey);

              // Only the single component carrying the event is visited and decoded; the rest of
              // that row is untouched.
              VisitTreeUtils.visitSingleComponent(
                context,
                eventClientId,
                new VisitCallback()
                {
                  @Override
                  public VisitResult visit(VisitContext visitContext, UIComponent stamp)
                  {
                    FacesContext currContext = FacesContext.getCurrentInstance();
                    // The visit callback reads the current FacesContext itself rather than
                    // capturing the outer one.
                    stamp.processDecodes(currContext);
                    return VisitResult.COMPLETE;
                  }
                });
            }
            finally
            {
              // Restoring the previous row key leaves the table's currency as it was for the rest
              // of the decode.
              collectionObject.setRowKey(oldRowKey);
            }
          }
        }
      }
    }
  }

  public boolean validateChildren(
    FacesContext context,
    UIComponent  component)
  {
    // The same two early exits as decodeChildren: a render-only fetch, or a read-only table during
    // a content fetch, skips validation of every child.
    String clientId = getClientId(context, component);
    // render only
    if(TableRendererUtils.getRenderOnly( context, clientId))
      return true;
    // read-only table during a content fetch
    if(ContentFetchUtils.isFetchRequest(context, clientId) &&
      TableRendererUtils.isReadOnly(context, component))
      return true;

    // A column reorder skips the validation of the children
    ClientEvent event = ClientEventUtils.getEvent(
                                  context, clientId, "showColumns");
    // A showColumns event whose showType is 'reorderColumn' is a column reorder; returning true
    // skips validating every row for that request.
    if (event != null)
    {
      Map<String, Object> params = event.getParameters();
      String showType = toString(params.get("showType"));
      boolean isReorderColumn =
        "reorderColumn".equals(showType);
      if (isReorderColumn)
      {
        return true;
      }
    }

    // Click-to-edit validates only the facets and the active row's children; the other rows are
    // not editable, so they have nothing to validate.
    if (isClickToEdit(component))
    {
      return processFacetsAndChildrenForClickToEdit(
        context,
        component,
        PhaseId.PROCESS_VALIDATIONS);
    }

    // False leaves validation of every row's children to the default processing.
    return false;
  }

  public boolean updateChildren(
    FacesContext context,
    UIComponent  component)
  {
    // Mirrors validateChildren without the column reorder exit, so a reorder request still updates
    // model values.
    String clientId = getClientId(context, component);
    // render only
    if(TableRendererUtils.getRenderOnly( context, clientId))
      return true;
    // read-only table during a content fetch
    if(ContentFetchUtils.isFetchRequest(context, clientId) &&
      TableRendererUtils.isReadOnly(context, component))
      return true;

    // Click-to-edit pushes values into the model only from the active row, as in validation.
    if (isClickToEdit(component))
    {
      return processFacetsAndChildrenForClickToEdit(
        context,
        component,
        PhaseId.UPDATE_MODEL_VALUES);
    }

    return false;
  }

  /**
   * Runs the given phase on the facets and on the row of the internal active row key only, and
   * returns true so the default per-row pass for that phase is skipped.
   */
  protected boolean processFacetsAndChildrenForClickToEdit(
    FacesContext context,
    UIComponent  component,
    PhaseId      phaseId)
  {
    TableRendererUtils.processFacetsAndChildrenForClickToEdit(
      context, (UIXTable)component, phaseId, getInternalActiveRowKey(component));
    return true;
  }

  /**
   * Turns a range selection event with start and end row keys into a new selected set holding both
   * ends and every row between them in model order, stores it, queues a selection event and forces
   * a partial render so the client learns the full set.
   */
  protected void decodeSelectRange(FacesContext  context,
                                     UIComponent component,
                                     String      clientId)
  {

    ClientEvent event = ClientEventUtils.getEvent(context, clientId,
                                                                "selection");

    if (event != null)
    {
      Map<String, Object> params = event.getParameters();

      // Without a start row key this method does nothing for the event.
      String startClientRowKey = (String)params.get("startRowKey");
      if (startClientRowKey != null)
      {
        String endClientRowKey = (String)params.get("endRowKey");

        RowKeyIndex collectionObj = getCollectionObject(component, null);
        UIXCollection table = (UIXCollection) component;
        // Client row keys from the event are mapped back to model row keys through the table's
        // client row key manager.
        ClientRowKeyManager rowMgr =table.getClientRowKeyManager();

        Object startRowKey = rowMgr.getRowKey(context, component, startClientRowKey);
        Object endRowKey = rowMgr.getRowKey(context, component, endClientRowKey);

        // Start building a new selection set and store the starting and ending row
        // keys.  All these keys will be included in the final set, even if they
        // are currently unavailable in the model.
        RowKeySet keys = getSelectedRowKeys(table).clone();
        // The clone is emptied, so the new set replaces the old selection instead of extending it.
        keys.clear();
        keys.add(startRowKey);
        keys.add(endRowKey);

        // Iterate through the data model to find the starting and ending row
        // indices.
        Object origRowKey = collectionObj.getRowKey();
        // The following steps move the collection's currency, which the finally block restores.
        try
        {
          collectionObj.setRowKey(startRowKey);
          int startIndex = collectionObj.getRowIndex();
          collectionObj.setRowKey(endRowKey);
          int endIndex = collectionObj.getRowIndex();

          // Swaps so the loop always runs upward, e.g. start index 5 and end index 2 become 2 and
          // 5.
          if (startIndex > endIndex)
          {
            int tmp = startIndex;
            startIndex = endIndex;
            endIndex = tmp;
          }

          // Only rows strictly between the two ends are added since both end keys are already in
          // the set; for 2 and 5 the loop adds indexes 3 and 4.
          int i = startIndex + 1;
          while (i < endIndex)
          {
            collectionObj.setRowIndex(i);
            keys.add(collectionObj.getRowKey());            
            i++;
          }
        }
        finally
        {
          // Currency is restored even if moving through the model throws.
          collectionObj.setRowKey(origRowKey);
        }

        // The previous set is read before the new one is stored, so the queued event can carry
        // both the old and the new selection.
        RowKeySet currSel = getSelectedRowKeys(table);
        setSelectedRowKeys(table, keys);

        // Queue a selectionEvent so the listeners will be notified.
        TableRendererUtils.queueSelectionEvent(component, keys, currSel);

        // Force a PPR response on a temporary child so the client gets
        // notified to update the selected rows.
        UIComponent pprComp =
          context.getApplication().createComponent("org.apache.myfaces.trinidad.Output");
        // The placeholder is parented to the table only long enough for addPartialTarget to
        // compute its client id under the table, then detached; _encodeRowSelectionRangeUpdate
        // later looks for that id to send the selection script.
        pprComp.setId(_ROW_SELETION_RANGE_ID);
        pprComp.setParent(component);
        RequestContext.getCurrentInstance().addPartialTarget(pprComp);
        pprComp.setParent(null);
      }
    }
  }

  @Override
  protected void addClientProperties(
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    // The base properties come first; the entries below add table-specific values to the same
    // client component.
    super.addClientProperties(component, client, bean);

    TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
    
    // A paged content navigation forces the client scroll policy to 'page' even when the bean says
    // 'auto'; 'scrollPrefetch' is passed through, and any other policy adds nothing here.
    if(TableRenderingContext.ContentNavigation.PAGED.equals(tContext.getContentNavigation()))
    {
      client.addProperty(_propertyKeys.scrollPolicyKey, "page");
    }
    else if("scrollPrefetch".equals(getScrollPolicy(bean)))
    {
      client.addProperty(_propertyKeys.scrollPolicyKey, "scrollPrefetch");
    }

    // The touch row cache size comes from a context parameter and may be null when it is not
    // configured.
    client.addProperty(PropertyKey.createPropertyKey(_MAX_CACHED_ROWS_FOR_TOUCH),
                       getTouchCachedRows(FacesContext.getCurrentInstance()));

    client.addProperty(PropertyKey.createPropertyKey(_SCROLLBAR_BEHAVIOR),
                       getScrollbarBehavior(FacesContext.getCurrentInstance()));

    // Tells the client whether implicit load-more applies, which needs a scroll policy of scroll
    // or scrollPrefetch on a touch agent.
    client.addProperty(PropertyKey.createPropertyKey(_IMPLICIT_LOAD_MORE),
                       _isImplicitLoadMore(RenderingContext.getCurrentInstance(),component));

    client.addProperty(PropertyKey.createPropertyKey(_SYNC_ROWS),
        TableRendererUtils.isRowNumSyncEnabled(FacesContext.getCurrentInstance()));

    // Written only when true; the PPR check is not skipped, so a click-to-edit table configured to
    // start read-only carries the flag on full requests.
    if(_isInitialRenderReadOnly(component,FacesContext.getCurrentInstance(),false)){
    client.addProperty(PropertyKey.createPropertyKey("_afrRemainReadOnly"),Boolean.TRUE);
    }

    // maxClientRows is sent as the raw bean value, possibly null when unset.
    client.addProperty(_propertyKeys.maxClientRowsKey, getMaxClientRows(bean));

    client.addProperty(PropertyKey.createPropertyKey("_noQueryOnExpandFilter"),
                       TreeRendererUtils.isNoQueryOnExpandFilter(FacesContext.getCurrentInstance()));
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type      type,
    ClientMetadata      metadata)
  {
    // Runs once per bean type; the key holder built here is what the rest of this renderer reads
    // through _propertyKeys.
    super.findTypeConstants(type,metadata);
    _propertyKeys = new PropertyKeys(type);
    // Required properties are sent to the client even when they equal their default.
    metadata.addRequiredProperty(_propertyKeys.scrollPolicyKey);
    metadata.addRequiredProperty(_propertyKeys.maxClientRowsKey);
  }

  protected String getDefaultStyleClass(
     FacesContext      context,
     RenderingContext  arc,
     FacesBean         bean
    )
  {
    // Skin selector used as the root style class of the table.
    return "af|table";
  }

  @Override
  protected String getContentDelivery(RenderingContext rc, UIComponent component)
  {
    // In paging and load more modes, content delivery is always immediate
    if(_isPagingMode(rc, component) || _isLoadMore(rc, component))
    {
      return "immediate";
    }
    
    // Otherwise the bean's contentDelivery decides, e.g. 'whenAvailable' lets encodeAll render
    // rows inline only if the model has them cached locally.
    return super.getContentDelivery(rc, component);
  }

  protected String getPrependedInlineStyle(FacesContext context, RenderingContext rc, UIComponent component,
                                           ClientComponent clientComponent, FacesBean bean)
  {
    // Inline styles that stretch the visual root inside a stretching parent, prepended to the root
    // style; null when there are none.
    String visualRootStyles = getVisualRootStretchingStyles(context, rc, component, clientComponent, bean);

    if(visualRootStyles == null)
      return null;

    return visualRootStyles;
  }

  @Override
  public void setupEncodingContext(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component) {

    // The base setup runs first, then the theme is pushed; tearDownEncodingContext pops it before
    // the base teardown so the two nest correctly.
    super.setupEncodingContext(context, arc, component);
    // The table always pushes a theme
    pushTheme(arc, "");
  }

  @Override
  public void tearDownEncodingContext(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component) {

    // Popped before the base teardown, mirroring the push that follows the base setup.
    popTheme(arc);
    super.tearDownEncodingContext(context, arc, component);  
  }

  protected boolean visitChildrenForEncodingImpl(UIXComponent component,
                                            VisitContext visitContext,
                                            VisitCallback callback)
  {
    // Prepares the same state as encodeAll (range selection script, blank column, table rendering
    // context) so a tree visit sees the columns as they will be rendered.
    try
    {
      FacesContext context= FacesContext.getCurrentInstance();
      FacesBean bean = component.getFacesBean();
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String clientId = component.getClientId(context);
      _encodeRowSelectionRangeUpdate(context, rc, component);
      _checkForBlankColumnStretching(component, bean);
      TableRenderingContext tContext = createTableRenderingContext(context, rc, component);

      _visitTablePPRTargetsForEncoding(context, rc, component, clientId, tContext, visitContext, callback);      
    }
    catch(IOException ex)
    {
     // The visit signature cannot throw IOException, so it is wrapped in a FacesException.
     throw new FacesException(ex);
    }
    // The children have been visited by this renderer.
    return false;
  }

  private void _handleSimpleDataFetch (FacesContext context, RenderingContext rc, UIComponent component,
                                       ClientComponent client, FacesBean bean, TableRenderingContext tContext, 
                                       String clientId, ClientEvent fetchEvent)
    throws IOException
  {
    // Render the fetched data while suppressing active components if the
    // table has active data
    ActiveDataEncoder activeEncoder = ActiveCollections.getRegisteredActiveDataEncoder(context, component);
    // Active components are suppressed only when an active data encoder is registered for this
    // table.
    boolean hasActiveData = (activeEncoder != null);
    ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
    activeContext.startSupressingActiveComponents(hasActiveData);
    try
    {
      _encodeDataFetch(context, rc, component, client, bean, tContext, clientId, fetchEvent);
    }
    finally
    {
      // Ending the suppression in finally keeps it from leaking to components rendered after the
      // table.
      activeContext.stopSupressingActiveComponents();      
    } 
  }

  /**
   * Used by encodeAll for subencodable requests that are not fetches: with hasModelChanges true
   * once pending change events were found, with false for an inactive client component inside a
   * partial page render.
   */
  @SuppressWarnings("unchecked")
  private void _handleSimplePPR(FacesContext context, RenderingContext rc, UIComponent component,
                                       ClientComponent client, FacesBean bean, TableRenderingContext tContext,
                                       String clientId, boolean hasModelChanges)
          throws IOException
  {
    // Render the PPR targets (and model changes) while suppressing active
    // components if the table has active data
    ActiveDataEncoder activeEncoder = ActiveCollections.getRegisteredActiveDataEncoder(context, component);
    boolean hasActiveData = (activeEncoder != null);
    ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
    activeContext.startSupressingActiveComponents(hasActiveData);
    try
    {
      // Header and footer are laid out and rendered with the PPR targets before any model change
      // blocks.
      _encodeTablePPRTargets(context, rc, component, bean, clientId, tContext, true);
      if (hasModelChanges)
        renderModelChanges(context, rc, component, client, bean, tContext);
    }
    finally
    {
      activeContext.stopSupressingActiveComponents();
    }
  }

  protected String getAriaRole()
  {
    // Overridable root ARIA role; the table uses 'grid'.
    return (_ARIA_ROLE_GRID);
  }

  /**
   * Top-level render entry. It prepares shared state (render flag, pending range selection script,
   * table rendering context, blank column, stretch flag, content navigation mode) and then takes
   * one of four paths: a data fetch, a PPR with model changes, a plain PPR for an inactive client
   * component, or the full render of the active table.
   */
  protected void encodeAll(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean) throws IOException 
  {
    // The flag attribute lives only during this render; the finally block removes it along with
    // the per-column _IS_RENDERED attributes.
    component.getAttributes().put(_RENDER_FLAG_CACHE, Boolean.TRUE);
    // Runs before the partial page checks below, so the selection script is queued for a range
    // selection request even when the table itself is not a partial target.
    _encodeRowSelectionRangeUpdate(context, rc, component);
    TableRenderingContext tContext = createTableRenderingContext(context, rc, component);
    // Adds or removes the trailing blank column before the header and body are laid out, so it
    // takes part in this render's column layout.
    _checkForBlankColumnStretching(component, bean);
    String clientId = getClientId(context, component, client);
    //figure out stretching
    RichAdfRenderingContext arc =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc);
    // A parent panel collection can publish '_afrPCStretch' plus the table's client id; a missing
    // value counts as not stretched.
    Boolean parentPCStretched = (Boolean)arc.getDescendantEffectingProperties().get(
      "_afrPCStretch" + clientId);

    parentPCStretched = (parentPCStretched != null)? parentPCStretched : Boolean.FALSE;      
    // Records whether the table is stretched by its parent layout or by a panel collection;
    // storeHeightAutosized reads it back through TableRendererUtils.isStretched.
    TableRendererUtils.storeStretched(component, ((isNextElementToBeStretched(context) || parentPCStretched)));

     boolean isPagingMode = _isPagingMode(rc, component);
     boolean isLoadMore = _isLoadMore(rc, component);
     boolean isImplicitLoadMore = _isImplicitLoadMore(rc, component);

     // At most one content navigation is set, paging first, then load-more, then implicit
     // load-more; with none, the context keeps its default.
     if (isPagingMode)
       tContext.setContentNavigation(TableRenderingContext.ContentNavigation.PAGED);
     else if (isLoadMore)
       tContext.setContentNavigation(TableRenderingContext.ContentNavigation.LOAD_MORE);
     else if (isImplicitLoadMore)
       tContext.setContentNavigation(TableRenderingContext.ContentNavigation.LOAD_MORE_IMPLICIT);

     try
    {
    // The fetch event is looked up once and shared by the branch conditions below.
    ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context, clientId);
    boolean isSubencodableRequest = ContentFetchUtils.isSubencodableRequest(rc);
    // A fetch for this table on a subencodable request is answered with data blocks only; no root
    // div is written.
    if(fetchEvent != null && isSubencodableRequest)
    {
      _handleSimpleDataFetch(context, rc, component, client, bean, tContext, clientId, fetchEvent);
    }
      else if(!isPagingMode && 
              TableRendererUtils.hasPendingModelChangeEvents(bean.getProperty(_propertyKeys.valueKey), clientId ,true) &&
              fetchEvent == null && 
              isSubencodableRequest)
    {   
        // Reached only outside paging mode, with pending model change events and no fetch; the
        // changes are rendered after the PPR targets.
        _handleSimplePPR(context, rc, component, client, bean, tContext, clientId, true);
    }
    else if(!client.isActive() &&
       rc.getPartialPageContext() != null &&
       fetchEvent == null && isSubencodableRequest)
    {        
      // An inactive client component inside a PPR is refreshed through its PPR targets alone, with
      // no model changes.
      _handleSimplePPR(context, rc, component, client, bean, tContext, clientId, false);
    }
    else // active table
    {
      // Full render path: the whole root element and everything inside it is written.
      PartialPageContext ppc = rc.getPartialPageContext();

      //lay out column header width
      layoutColumnHeader(context, rc, component, tContext);

      TreeRendererUtils.storeContextMenuFacetIds(context, component, tContext);

      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("div", component);
      rw.writeAttribute(
        "role", getAriaRole(), null);
      // The summary, when set, is exposed as the root's aria-label.
      String summary = getSummary(bean);
      if (summary != null)
        rw.writeAttribute(
          "aria-label", summary, null);

      // Must run before the row window is worked out, since isHeightAutosized and
      // getAutoHeightRows are read below and in _addPrefetchMargin.
      storeHeightAutosized(component, bean, tContext);

      //
      // figure out how many rows we should show
      //
      boolean hasInlineData = false;

      // isImmediate and hasInlineData together decide whether rows go into this response or wait
      // for the initial streaming fetch.
      boolean isImmediate =  "immediate".equals(getContentDelivery(rc, component));
      // The token cache, active row sync and inline data checks run only when the table itself is
      // being written: a full request or a render inside a partial target.
      if(ppc == null ||
         ppc.isInsidePartialTarget())
      {   
        // Clear the row key token cache when it grew over its limit
        if(TestAutomation.get(context).clearTokenCache() && !isNotClearTokenCacheOnPPR(bean) && TableRendererUtils.isRowKeyManagerOverMaxCacheLimit(component))
          TableRendererUtils.getTableRowKeyManager(component).clear();
          
        // Brings the active row keys in line with the bean before rows render, taking
        // click-to-edit into account.
        TableRendererUtils.syncUpActiveRowKeys(rc, component, isClickToEdit(component));

      // With "whenAvailable" content delivery the rows are rendered inline
      // only if the model has them locally available
      String contentDelivery = getContentDelivery(rc, component);
      // Any delivery other than 'whenAvailable' gives false, and so does a model without locally
      // cached rows for the first window.
      hasInlineData= contentDelivery != null && 
          "whenAvailable".equals(contentDelivery) &&
          isInlineDataAvailable(bean, component, tContext);
      // Stored on the component for the helpers that render the body.
      TableRendererUtils.setInlineDataAvailable(component, hasInlineData);
      }
      // The first block starts at row 0 with the fetch size, unless paging takes first and rows
      // from the component.
      int startRow = 0;
      int numRows = getFetchSize(bean);
      // in paging mode first and rows are used
      if(isPagingMode)
      {
        startRow = getFirst(component);
        // _fixRowsForPaging also rewrites the rows attribute when it differs from the page size.
        numRows = _fixRowsForPaging(component, bean, tContext);
      }
      else
      {
        // use the larger of fetchSize and autoHeightRows
        numRows = _addPrefetchMargin(numRows, tContext);
      }
      //
      // write tabindex attribute to allow the whole table to get focus
      //
      rw.writeAttribute("tabindex", "0", null);

      // The id, panel collection id and root attributes are written while the div start tag is
      // still open.
      renderId(context, component, client);
      TableRendererUtils.renderPanelCollectionId(component, context);
      renderAllRootAttributes(context, rc, client, bean, false);
      renderRootStyleAttributes(context, rc, component, client, bean);

      // Client properties are written as attributes on the same root element, after the style
      // attributes.
      addClientProperties(component, client, bean);
      // The auto height row count is written as an attribute for the client layout.
      if (tContext.isHeightAutosized())
        rw.writeAttribute(AUTO_HEIGHT_ROWS,
                          tContext.getAutoHeightRows(),
                          null);

      // Determine whether we have any columns
      Iterator itr = component.getFacetsAndChildren();
      // Facets count as well as columns here, so any facet makes the table count as having
      // columns.
      boolean hasColumns = itr.hasNext();
      // hasModel is false when the value property is unset or null.
      boolean hasModel = null != bean.getProperty(_propertyKeys.valueKey);

       // _afrEmpty marks a table with no children or no value, e.g. a table bound to a null value.
       if (!hasColumns || !hasModel)
      {
        rw.writeAttribute("_afrEmpty", "true",
                          null);
      }

      // Without columns only the empty text is written and a warning with the client id is logged;
      // header, body and footer are skipped.
      if (!hasColumns)
      {
        _renderEmptyText(rc, rw, context, component, getEmptyText(rc, bean));
        if (_LOG.isWarning())
        {
          _LOG.warning(
            "NO_VISIBLE_COLUMN",
            clientId);
        }
      }
      else
      {
        // Selection listener attributes are added only for tables with selection.
        addClientComponentListenerAttributes(component, client, tContext);

        // Marks the root as filterable so the client handles the filter row.
        if (tContext.getColumnHeaderData().isFilterable())
        {
          rw.writeAttribute(_FILTERABLE, "true", null);
        }

        // The header is written for both the design time and the scrolling body paths.
        _renderColumnHeader(context,rc,component,clientId, tContext);

        // render the body right away in design time or without scrolling support
        if(_renderBodyImmediately(rc))
        {
          // The design time or non-scrolling body is written with its footer directly, without
          // active data registration or a streaming fetch.
          _renderDataBodyForDT(context,rc,component,clientId, bean, tContext);
          _renderColumnFooter(context,rc,component,clientId, tContext);
        }
        else if(ppc == null ||
                 ppc.isInsidePartialTarget())
        {
          // The active data encoder is registered before any row is written, so the suppression
          // below starts with the right setting.
          ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
          ActiveDataEncoder activeEncoder = _registerActiveDataEncoder(context, component, bean, tContext);
          boolean hasActiveData = (activeEncoder != null);
          activeContext.startSupressingActiveComponents(hasActiveData);
          try
          {
          // beginEncodeAll and endEncodeAll bracket the body, paired inside the same try block.
          beginEncodeAll(context, rc, component, client, bean);

          if (isLoadMore)
          {
            _renderLoadMoreItemsElement(context, rc, component, bean,  clientId, true);
          }
          // The data body is opened with fetch id -1; the rows and empty text are written inside
          // it.
          TableRendererUtils.beginRenderDataBody(context, rc, tContext,
                                        component, this, clientId, -1);
          // Render the rows now if they are available, otherwise they are
          // fetched later
          if (isImmediate || hasInlineData)
          {
            // With isFirstRender true the block also writes selection, initial active row, row
            // count and start row attributes and may move the start row for display settings.
            renderDataBlockRows(context, rc, component, bean, true,
                                startRow, numRows, tContext, null, true);
          }
          // Add the empty text if there is no model.
          if (!isImmediate && !hasInlineData && !hasModel)
            _renderEmptyText(rc, rw, context, component, getEmptyText(rc, bean));

          // The data body is closed before the width DOM, footer and status, which sit outside it.
          TableRendererUtils.endRenderDataBody(context);

          TableRendererUtils.renderHiddenWidthDomWhenStretched(context, component,
                getStyleClass(bean), this);

          // Footer and status follow the body so they are laid out below the rows.
          _renderColumnFooter(context, rc, component, clientId, tContext);
          TableRendererUtils.renderStatus(context, rc, component, this, clientId, 
                                "af|table::status-message");

          // In paging mode add the data navigation bar
          if (_isDataNavigationBarNeeded(rc, component))
            _renderDataNavigationBar(context, rc, tContext, component, clientId, bean);

          if (isLoadMore)
            _renderLoadMoreItemsElement(context, rc, component, bean, clientId, false);

          // add the indicator div shown while a column is resized
          if ("enabled".equals(getColumnResizing(bean)))
            _renderColumnResizeIndicator(context, rc, component, clientId);

          // The data placeholder and the row key change listener are set up once the body is
          // complete.
          TableRendererUtils.renderDataPlaceholder(context, component, this, clientId);
          TableRendererUtils.registerRowKeyChangeListener((UIXCollection)component,
                                                 bean.getProperty(_propertyKeys.valueKey));

          // rows not rendered inline: register for an initial streaming fetch
          if (!isImmediate && !hasInlineData && hasModel)
          {
            // The initial fetch uses subtype 0 and id -1: _handleDataFetch treats subtype 0 as the
            // initial block with the prefetch margin, and beginRenderDataBlock writes no _fetchId
            // for -1.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("subtype", 0);
            params.put("id", -1);
            ClientEvent initialFetch = ContentFetchUtils.createFetchEvent(params);
            // The table is added as a streaming component, so its rows are rendered later in the
            // response under the initial fetch event.
            getRichRenderingContext(rc).addStreamingComponent(component, getStreamingConstraints(bean), initialFetch);

          }

          // Closes the bracket opened by beginEncodeAll before the suppression ends.
          endEncodeAll(context, rc, component, client, bean);
          }
          finally
          {
            // The suppression ends even if rendering the body throws.
            activeContext.stopSupressingActiveComponents(); 
          }
      }
      }
      // Render any context menu facets clientIds.
      encodeContextMenuFacets(context, component);
      // Client icons and skin properties are added before the root div closes.
      addClientIconsAndSkinProperties(rc, component, bean);
      rw.endElement("div");
    }
  }
    finally
    {
      // Runs on every path, so the next render starts with a fresh context and no leftover render
      // flag or column render cache.
      tContext.release();
      component.getAttributes().remove(_RENDER_FLAG_CACHE);
      _clearRenderCache(component);
    } 
  }

  /**
   * Removes _IS_RENDERED from every column below the given component, recursing into nested column
   * groups; non-column children are not descended into.
   */
  private void _clearRenderCache(UIComponent component){
    Iterable<UIComponent> children = null; 
    if (component instanceof UIXColumn){
     children = ((UIXColumn)component).getChildren();
         
    }else{
      children = getChildren(component); 
    }
    for (UIComponent currChild : children)
    {
      if(currChild instanceof UIXColumn)
      {
        ((UIXColumn)currChild).getAttributes().remove(_IS_RENDERED);
        _clearRenderCache(currChild);         
      }
    }
  }

  // handle a data fetch request for this table
  private void _encodeDataFetch (FacesContext context, RenderingContext rc, UIComponent component,
                                 ClientComponent client, FacesBean bean, TableRenderingContext tContext, 
                                 String clientId, ClientEvent fetchEvent)
    throws IOException
  {
      // Fills the auto-height data in tContext that _addPrefetchMargin and renderDataBlockRows
      // read during the fetch.
      storeHeightAutosized(component, bean, tContext);
      // A false result writes a block with the same fetch id carrying _afrNdsRfr instead of rows,
      // telling the client to refresh the collection.
      if(!_handleDataFetch(context, rc, component, client, bean, fetchEvent, tContext))
      {
        // send a response that tells the client to refresh the collection
        Map<String, Object> params = fetchEvent.getParameters();
        // The fetch id comes back from the client as a number in the event parameters.
        int fetchId = ((Number)params.get("id")).intValue();
        beginRenderDataBlock(context, component, clientId, fetchId);
        context.getResponseWriter().writeAttribute("_afrNdsRfr", "true", null);
        endRenderDataBlock(context);
      }
      // In paging mode the navigation bar is re-rendered after each fetched block.
      if(_isPagingMode(rc, component) && _isDataNavigationBarNeeded(rc, component))
      {
         _renderDataNavigationBar(context, rc, tContext, component, clientId, bean);
      }
  }

  protected void addClientComponentListenerAttributes(
    UIComponent     component,
    ClientComponent client,
    TableRenderingContext tContext) throws IOException
  {
    // Tables without selection carry no selection listeners to the client.
    if (tContext.hasSelection())
    {
      MethodExpression mb = getSelectionListener(component);
      SelectionListener[] listeners = getSelectionListeners(component);
      // Both the method expression listener and the registered listener objects are passed to the
      // client component.
      TableRendererUtils.addSelectionListenersToClientComponent(client, mb, listeners);
    }
  }

  @SuppressWarnings("unchecked")
  private void _checkForBlankColumnStretching(
    UIComponent component,
    FacesBean   bean)
  {
    // If column stretching is set to "blank", add a transient blank column
    // at the end that is 1 pixel wide, otherwise remove it.
    List<UIComponent> tableChildren = component.getChildren();
    // The child count is taken once, before any child is moved or removed.
    int childCount = tableChildren.size();

    if ("blank".equals(getColumnStretching(bean)))
    {
      boolean needToAddBlankColumn = true;

      // A blank column found first is moved to the end, e.g. children [blank, A, B] become [A, B,
      // blank].
      if(childCount > 0)
      {
        UIComponent lastChild = tableChildren.get(childCount - 1);
        if("_afrBlankColumn".equals(lastChild.getId()))
          needToAddBlankColumn = false;
        else
        {
          UIComponent firstChild = tableChildren.get(0);
          if("_afrBlankColumn".equals(firstChild.getId()))
          {
            // Need to keep the blank column last.
            tableChildren.remove(0);
            tableChildren.add(firstChild);
            needToAddBlankColumn = false;
          }
        }
      }
          
      // Only a missing blank column is created, so repeated renders do not add duplicates at the
      // end.
      if (needToAddBlankColumn)
      { 
        RichColumn blankColumn = new RichColumn();
        blankColumn.setId("_afrBlankColumn");
        blankColumn.setWidth("1");
        blankColumn.setMinimumWidth("1");
        // Transient so the column is not saved in view state; this method adds it again on the
        // next render as needed.
        blankColumn.setTransient(true);
        tableChildren.add(blankColumn);
      }
    }
    else
    {
      // Removal looks only at the last child, which is where this method keeps the blank column.
      if(childCount > 0)
      {
        UIComponent lastChild = tableChildren.get(childCount - 1);
        if("_afrBlankColumn".equals(lastChild.getId()))
          tableChildren.remove(childCount - 1);
      }
    }
  }

  /**
   * When only the row selection range placeholder is a partial target of a
   * range selection request, sends a script that sets the selected row keys
   * on the client.
   */
  private void _encodeRowSelectionRangeUpdate(
    FacesContext    context,
    RenderingContext rc, 
    UIComponent    component)
    throws IOException
  {
    // The partial page context is null on a full request.
    PartialPageContext ppc = rc.getPartialPageContext();
    String clientId = component.getClientId(context);

    // Nothing to do on a full request or while already inside a partial target, where the
    // selection is rendered with the rows.
    if ((ppc == null) || ppc.isInsidePartialTarget())
      return;

    // A table that is itself a partial target is re-rendered whole, so no script is needed.
    if (ppc.isPartialTarget(clientId))
      return;

    // e.g. client id 't1' gives capacity 2 + 1 + 17 = 20 for 't1:RowSelectionRange'.
    int clientRangeIdLength = clientId.length() + 1 + _ROW_SELETION_RANGE_ID.length();
    String clientRangeId = new StringBuilder(clientRangeIdLength)
      .append(clientId)
      .append(':')
      .append(_ROW_SELETION_RANGE_ID)
      .toString();
      
    // Only the placeholder added by decodeSelectRange triggers the script.
    if (!ppc.isPartialTarget(clientRangeId))
      return;

    ClientEvent event = ClientEventUtils.getEvent(context,
                                                  clientId,
                                                  "selection");

    // Without a selection event for this table there is nothing to send.
    if (event == null)
      return;

    Map<String, Object> params = event.getParameters();

    // Only range selections, which carry startRowKey, are answered with a script.
    if (params.get("startRowKey") != null)
    {
      ClientRowKeyManager rowKeyMgr = ((UIXCollection)component).getClientRowKeyManager();
      RowKeySet rowKeys = getSelectedRowKeys(component);
      // Maps each client row key to its 1-based order in the selection set; keys without a client
      // row key are skipped and do not use up an index.
      Map<Object, Object> selectionModel = new HashMap<Object, Object>(rowKeys.size());
      int index = 1;      
      for (Object key : rowKeys)
      {
        String clientRowKey = rowKeyMgr.getClientRowKey(context, component, key);
        
        if (clientRowKey != null)
        { 
          // store the keys with a value that specifies their order
          selectionModel.put(clientRowKey,index++);          
        }
      }

      // Builds a statement that finds the table on the page and calls setSelectedRowKeys with the
      // encoded map.
      StringBuilder builder = new StringBuilder();
      builder.append("AdfPage.PAGE.findComponent('"); 
      builder.append(clientId);
      builder.append("').setSelectedRowKeys(");
      ClientEncoder encoder =
        RichRenderer.getRichRenderingContext(rc).getClientEncoder();
      // The client encoder writes the map as a client-side object literal into the builder.
      encoder.appendObject(builder, selectionModel);
      builder.append(");");

      ExtendedRenderKitService erks =
        (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                              ExtendedRenderKitService.class);
      // The script is queued through the render kit service rather than written into the markup.
      erks.addScript(context, builder.toString());
    } 
  }

  private ActiveDataEncoder _createActiveDataEncoder(FacesContext context,
                                                     TableRenderingContext tContext,
                                                     UIComponent component)
  {

    // The encoder gets the leaf columns of this render, the table's client row key manager and its
    // client id, so active updates are encoded per column and row token.
    ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
    String tableId = component.getClientId();
    return (new TableActiveDataEncoder(context, getLeafColumns(tContext), manager, tableId));
  }

  private boolean _isInitialRenderReadOnly(UIComponent component, FacesContext context, boolean skipPprCheck){
    
    // Read-only tables start read-only on every render. A click-to-edit table with the context
    // parameter set to 'true' starts read-only on a full request, or whenever skipPprCheck is set;
    // on a partial request, and when the parameter is absent or not 'true', it follows the
    // remain-read-only flag. Other tables return false.
    if(isReadOnly(component)){
      return true;
    } else if (isClickToEdit(component))
    {
      String clickToEditInitialReadOnly =context.
          getExternalContext().
          getInitParameter("oracle.adf.view.rich.table.clickToEdit.initialRender.readOnly");
      // The parameter is compared case-insensitively, so 'TRUE' also counts.
      if(clickToEditInitialReadOnly != null &&
          clickToEditInitialReadOnly.equalsIgnoreCase("true")){
          if(!skipPprCheck){
            if(!AdfFacesContext.getCurrentInstance().isPartialRequest(context))
              return true;
            else{
              return isRemainReadOnly(component);
            }
          }
          return true;
      }else{
        return isRemainReadOnly(component);
      }
        
    }
   return false;
  }

  protected void registerActiveComponent(
    FacesContext      context,
    UIComponent       component,
    ActiveDataModel   activeModel,
    ActiveDataEncoder encoder)
  {
    AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
    DataUpdateManager updateManager = facesContext.getDataUpdateManager();
    // Without an encoder the component is registered so updates become PPR and cached events, the
    // cache renderModelChanges reads by client id; with one, updates go through that encoder.
    if (encoder == null)
    {
      updateManager.registerComponentForPPRAndCacheEvents(context,
                                                          component,
                                                          activeModel);
    }
    else
    {
      updateManager.registerComponent(context,
                                      component,
                                      activeModel,
                                      encoder);
    }        
  }

  /**
   * Renders the cached model change events of this table as autoPPR blocks.
   */
  protected void renderModelChanges(FacesContext context,
                                    RenderingContext rc,
                                    UIComponent component,
                                    ClientComponent client,
                                    FacesBean bean,
                                    TableRenderingContext tContext)
      throws IOException
  {
    String clientId = getClientId(context, component, client);
    AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
    DataUpdateManager updateMgr = facesContext.getDataUpdateManager();
    // Events come from the update manager's cache for this client id.
    Iterator<ActiveDataEvent> events = updateMgr.getEventCache(clientId);

    AutoPPREntry autoPPREntry = null;

    // All the autoPPR blocks are wrapped into a single data block
    beginRenderDataBlock(context, component, clientId, -99);
    while (events.hasNext())
    {

      ActiveDataEvent event = events.next();
      // Each event is removed from the cache as it is read, so it is rendered only once.
      events.remove();
      // Events other than update events are dropped without any output.
      ActiveDataUpdateEvent updateEvent = (event instanceof ActiveDataUpdateEvent) ?
                                          ((ActiveDataUpdateEvent)event) : null;

      if (updateEvent != null)
      {
          // One update event can carry several changes; each is rendered as its own autoPPR block
          // inside the shared data block.
          for (ActiveDataEntry entry : updateEvent.getChangeList())
          {
            switch (entry.getChangeType())
            {
              case INSERT:
              case INSERT_INSIDE:
              case INSERT_BEFORE:
              case INSERT_AFTER:
                // The four insert variants share one path through _processAutoPPRInsert and
                // handleAutoPPRInsert.
                if((autoPPREntry = _processAutoPPRInsert(component, entry, tContext)) != null)
                  handleAutoPPRInsert(context, rc, component, bean, clientId, autoPPREntry, tContext);
                break;
              case UPDATE:
                // Updates are resolved against the collection object of this rendering context.
                if((autoPPREntry = TableRendererUtils.processAutoPPRUpdate(component, entry, getCollectionObject(component, tContext),
                                                           tContext)) != null)
                  handleAutoPPRUpdate(context, rc, component, bean, autoPPREntry, tContext);
                break;

              case REFRESH:
                // Refresh entries are answered with a table element, with or without the block
                // attributes.
                if((autoPPREntry = TableRendererUtils.processAutoPPRRefresh(component, entry, tContext)) != null)
                  handleAutoPPRRefresh(context, rc, component, autoPPREntry, tContext);
                break;
              case REMOVE:
                // Remove entries clean up selection, disclosure and the row token before their
                // block is written.
                if((autoPPREntry = TableRendererUtils.processAutoPPRRemove(component, entry)) != null)
                  handleAutoPPRRemove(context, rc, component, bean, autoPPREntry, tContext);
                break;
              default:
                // other change types are ignored
            }
          }
      }
    }

    // Closes the single data block opened before the loop.
    endRenderDataBlock(context);
  }

  private AutoPPREntry _processAutoPPRInsert(UIComponent component,
                                            ActiveDataEntry entry,
                                            TableRenderingContext tContext)
  {     
    // Resolves the insert entry: the row key is the first element of the key path array and the
    // entry is valid only if that row is available. For a valid row the insert key goes through
    // processAutoPPRInsertKey, which receives the entry and may mark it invalid; isAvailable ends
    // true only when the final entry is valid and the insert is allowed.
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);

    // only the first element of the key path is used
    Object keyEntry = entry.getKeyPath();
    // A null or non-array key path gives a null row key and so an invalid entry.
    Object rowKey = ((keyEntry != null) && keyEntry.getClass().isArray()) ? ((Object[])keyEntry)[0] : null;
    boolean validEntry = (rowKey != null) && TableRendererUtils.isRowAvailable(collectionObject, rowKey);
    Object insertKey = null;
    // The entry is created before the insert key is known so processAutoPPRInsertKey can update
    // it.
    AutoPPREntry ent = new AutoPPREntry(rowKey, insertKey,
                                        entry.getChangeType(), false,
                                        validEntry);
    boolean insertAllowed = false;
    if(validEntry)
    {
      Object insertEntry = entry.getInsertKeyPath();
      insertKey = (insertEntry != null && insertEntry.getClass().isArray()) ? ((Object[])insertEntry)[0] : null;
      insertKey = processAutoPPRInsertKey(component, tContext, rowKey, insertKey, ent);
      // The hook's verdict on the entry is combined with the presence of an insert key.
      validEntry = ent.isValid && insertKey != null;
      if(validEntry)
        insertAllowed = isAutoPPRInsertAllowed(collectionObject, component, rowKey, insertKey);
    }
    // The three fields are overwritten with the final results whether or not the row was valid.
    ent.insertPath = insertKey;
    ent.isAvailable = insertAllowed;
    ent.isValid = validEntry;
      
    return ent;
  }

  @SuppressWarnings("unchecked")
  protected void handleAutoPPRRemove(FacesContext context, RenderingContext rc, UIComponent component,
                                     FacesBean bean,
                                     AutoPPREntry entry, TableRenderingContext tContext)
                throws IOException
  {
    // Handles a removed row: the selected and disclosed row key sets are updated first, for valid
    // and invalid entries alike. An available row is written as a deleted block with its existing
    // client token and the row count, marked _autopprBlock 3; an unavailable row gets an empty
    // table element with the block attributes.
    ResponseWriter rw = context.getResponseWriter();
    ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
    String rowToken = null;
    Object rowKey = entry.keyPath;


    if(rowKey != null)
      TableRendererUtils.updateComponentRowKeySetsForAutoPPRRemove(component, getSelectedRowKeys(component), getDisclosedRowKeys(component), rowKey);

    if (!entry.isValid)
    {
      TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);      
    }
    else if (entry.isAvailable)
    {
      // The token is read here, before removeToken below discards it.
      rowToken = ((TableRowKeyManager)manager).getExistingClientRowKey(rowKey);        
      
      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      // The deleted block carries the collection's current row count, already without the removed
      // row.
      TreeRendererUtils.beginRenderDeletedBlockItem(context, 1, 
                                                    -1, rowToken, 
                                                    collectionObject.getRowCount());
      rw.writeAttribute("_autopprBlock", 
                          Integer.toString(3), null);
      addAutoPPRBlockAttributes(context, rc, component, rowKey, tContext);
      TreeRendererUtils.endRenderDeletedBlockItem(context);
      
      ((TableRowKeyManager)manager).removeToken(rowKey);
      // Reconciles the active row after the deleted block, e.g. clearing the client active row
      // when the removed row was active.
      handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);
    }
    else
    {
      rw.startElement("table", null);
      addAutoPPRBlockAttributes(context, rc, component, rowKey, tContext);
      rw.endElement("table");
        
      handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);
    }
  }

  protected void handleAutoPPRUpdate(FacesContext context, RenderingContext rc, UIComponent component,
                                           FacesBean bean,
                                           AutoPPREntry entry, TableRenderingContext tContext)
                throws IOException
  {
    // Re-renders an updated row: an available row becomes a single-row block marked _autopprBlock
    // 0 at its current index, an unavailable one an empty table element, and in both cases the
    // active row key is then reconciled.
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);


    int startRow = -1;
    
    Object rowKey = entry.keyPath;

    // Currency is saved before the checks and restored only in the available branch, the only one
    // that moves it.
    Object oldKey = collectionObject.getRowKey();

    if (!entry.isValid)
    {
      TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
    }
    else if (entry.isAvailable)
    {      
      try
      {        
        // Making the row current gives its index for the single-row render below.
        collectionObject.setRowKey(rowKey);
        startRow = collectionObject.getRowIndex();

        DataBlockRendererCallback callback = 
            new DataBlockRendererCallback()
            {
             @Override
             public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
             {
               rw.writeAttribute("_autopprBlock", 
                                       Integer.toString(0), null);
             }
            };
        // isFirstRender is false, so the block omits the row count, selection and start row
        // attributes of a first render.
        renderDataBlockRows(context, rc, component, bean, false,
                                   startRow, 1,tContext, callback, true);
        handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);


      }
      finally
      {
        collectionObject.setRowKey(oldKey);
      }
    }
    else
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("table", null);
      rw.endElement("table");
      handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);
    }
  }

  /**
   * Response is a table element, carrying the autoPPR block attributes if
   * the entry is available.
   */
  protected void handleAutoPPRRefresh(FacesContext context, RenderingContext rc, UIComponent component,
                                      AutoPPREntry entry, TableRenderingContext tContext)
                throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // Invalid entries get the shared invalid-event response instead of a table element.
    if (!entry.isValid)
    {
      TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);      
    }
    else if (entry.isAvailable)
    {      
      rw.startElement("table", null);
      addAutoPPRBlockAttributes(context, rc, component, entry.keyPath, tContext);
      rw.endElement("table");
    }
    else
    {
      rw.startElement("table", null);
      rw.endElement("table");
    }
  }

  /**
   * Renders an inserted row as an autoPPR block.
   */
  @SuppressWarnings("unchecked")
  protected void handleAutoPPRInsert(FacesContext context, RenderingContext rc, UIComponent component,
                                     FacesBean bean,
                                     String clientId,
                                     AutoPPREntry entry, TableRenderingContext tContext)
                throws IOException
  {
    // Block type 1 for INSERT and INSERT_BEFORE, 2 for the other insert types; it is written as
    // _autopprBlock.
    int type = (!entry.type.equals(ActiveDataEntry.ChangeType.INSERT) &&
                !entry.type.equals(ActiveDataEntry.ChangeType.INSERT_BEFORE))
               ? 2
               : 1;


    int startRow = -1;
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);

    Object rowKey = entry.keyPath;
    Object oldKey = collectionObject.getRowKey();
    try
    {
      // The row is made current before the validity check, so even an invalid entry moves
      // currency; the finally block puts it back.
      collectionObject.setRowKey(rowKey);
      startRow = collectionObject.getRowIndex();

      if (!entry.isValid)
      {
        TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
      }
      else if (entry.isAvailable)
      {

        // Copied to a final local for use in the anonymous callback.
        final int blockType = type;
        DataBlockRendererCallback callback =
          new DataBlockRendererCallback()
            {
            @Override
            public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
            {
              // insertPath carries the existing client token of the insert key, written only when
              // an insert key was resolved.
              if(entry.insertPath != null)
              {
                ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
                String insertRowToken = ((TableRowKeyManager)manager)
                                                        .getExistingClientRowKey(entry.insertPath);
                rw.writeAttribute("insertPath", 
                                            insertRowToken, null);
              }
              rw.writeAttribute("_autopprBlock",
                                Integer.toString(blockType), null);
              // Each insert block holds exactly one row.
              rw.writeAttribute("totalInserted",
                                1, null);
              addAutoPPRBlockAttributes(context, rc, component, rowKey, tContext);
            }
          };
        renderDataBlockRows(context, rc, component, bean, false,
                                   startRow, 1,tContext, callback, true);
        // The parent row hook runs before the active row is reconciled.
        handleAutoPPRParentRowInsert(context, rc, component, bean, clientId, entry, tContext, rowKey);
        handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);


      }
      else
      {
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("table", null);
        addAutoPPRBlockAttributes(context, rc, component, rowKey, tContext);
        rw.endElement("table");
        
        handleAutoPPRActiveRowKey(context, rc, component, bean, entry, tContext, rowKey);
      }
    }
    finally
    {
      collectionObject.setRowKey(oldKey);      
    }
  }

  protected boolean isAutoPPRInsertAllowed(RowKeyIndex collectionObject, UIComponent component, Object rowKey, Object insertKey)
  {
    // Overridable check whether an insert at insertKey can be rendered; the table delegates to the
    // shared helper.
    return TableRendererUtils.isAutoPPRInsertAllowed(collectionObject, component, rowKey, insertKey);
  }

  protected Object processAutoPPRInsertKey(UIComponent component, TableRenderingContext tContext, Object rowKey, Object insertKey, AutoPPREntry entry)
  {
    // Overridable resolution of the insert key; the helper may also mark the given entry invalid.
    return TableRendererUtils.processAutoPPRInsertKey(component, tContext, getCollectionObject(component, tContext), rowKey, insertKey, entry);
  }

  /**
   * Hook for handling the parent row of an inserted row.
   * The table does nothing here.
   */
  protected void handleAutoPPRParentRowInsert(FacesContext context, RenderingContext rc,
                                              UIComponent component, FacesBean bean, String clientId,
                                              AutoPPREntry entry, TableRenderingContext tContext, Object rowKey)
      throws IOException
  {    
  }

  /**
   * Keeps the client active row in step after an autoPPR change. When the active row key changed
   * on the server, the old and new active rows are re-rendered as single-row blocks unless either
   * is the row just rendered, and the client active row key is updated; a new active row with no
   * token or outside the visible range gets the invalid-event response instead and no update.
   * Otherwise removing the active row clears it on the client.
   */
  protected void handleAutoPPRActiveRowKey(FacesContext context,
                                           RenderingContext rc, UIComponent component,
                                           FacesBean bean, AutoPPREntry entry,
                                           TableRenderingContext tContext, Object rowKey)
      throws IOException
  {
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);

    // '_afrActiveRowKey' holds the key last recorded on the component, e.g. by the initial active
    // row handling in renderDataBlockRows.
    Object oldActiveRowKey = component.getAttributes().get("_afrActiveRowKey");
    Object activeRowKey = getActiveRowKey(bean);
    TableRowKeyManager manager = (TableRowKeyManager)((UIXCollection)component).getClientRowKeyManager() ;
    if (TableRendererUtils.hasExternalActiveRowKeyChange(component))
    {
      Object oldKey = collectionObject.getRowKey();
      try
      {
        boolean updateClientActiveRowKey = true;

        // Skipping an old key equal to rowKey avoids rendering the same row twice in one response.
        if ((oldActiveRowKey != null) && !oldActiveRowKey.equals(rowKey))
        {
          String rowToken = manager.getExistingClientRowKey(oldActiveRowKey);
          // Only rows the client already holds a token for are re-rendered; the client has no
          // markup for the others.
          if(rowToken != null)
          {
            collectionObject.setRowKey(oldActiveRowKey);
  
            // re-render the old active row if it is still available
            if (collectionObject.isRowAvailable())
            {
              int startRow = collectionObject.getRowIndex();
  
              DataBlockRendererCallback callback =
                new DataBlockRendererCallback()
                {
                @Override
                public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
                {
                  rw.writeAttribute("_autopprBlock", 
                                       Integer.toString(0), 
                                       null);
                }
                };
              renderDataBlockRows(context, rc, component, bean, false,
                                         startRow, 1,tContext, callback, true);
              
              
            }
          }
        }
        if (activeRowKey != null)
        {
          String rowToken = manager.getExistingClientRowKey(activeRowKey);
          // Visible means inside the window from first to first + rows - 1.
          boolean isVisible = TableRendererUtils.isRowVisible(collectionObject, activeRowKey, getFirst(component), getRows(component));

          if((rowToken != null) && isVisible)
          {
            // The row just rendered by the caller is not rendered again.
            if (!activeRowKey.equals(rowKey))
            {
              collectionObject.setRowKey(activeRowKey);
  
              // re-render the new active row if it is available
              if (collectionObject.isRowAvailable())
              {
                int startRow = collectionObject.getRowIndex();
  
                DataBlockRendererCallback callback =
                  new DataBlockRendererCallback()
                  {
                  @Override
                  public void renderDataBlockAttributes(ResponseWriter rw) throws IOException
                  {
                    rw.writeAttribute("_autopprBlock", 
                                               Integer.toString(0), 
                                               null);
                  }
                  };
                renderDataBlockRows(context, rc, component, bean, false,
                                           startRow, 1,tContext, callback, true);
              }
            }
          } else
          {
            TableRendererUtils.renderResponseForInvalidAutoPPREvent(context);
            updateClientActiveRowKey = false;
          }
        }

        // Skipped when the new active row could not be shown, so the client keeps its current
        // active row.
        if(updateClientActiveRowKey)
          TableRendererUtils.renderClientActiveRowKeyUpdate(context, component, activeRowKey, manager);
      }
      finally
      {
        collectionObject.setRowKey(oldKey);
      }
    }
    else if ((activeRowKey != null) && activeRowKey.equals(rowKey) &&
             entry.type.equals(ActiveDataEntry.ChangeType.REMOVE))
    {
      // The removed active row is cleared on the client by sending a null active row key.
      TableRendererUtils.renderClientActiveRowKeyUpdate(context, component, 
                                                        null, manager);    
    }
  }

  
  protected void addAutoPPRBlockAttributes(FacesContext context, RenderingContext rc,
                                          UIComponent component, Object rowKey, TableRenderingContext tContext)
    throws IOException
  {
    // Writes the current selection onto the block element so the client can resync selection after
    // the change; the row key and context are passed for overriding renderers.
    TableRendererUtils.writePojoSelectionState(context, rc, component, getSelectedRowKeys(component));
  }
  
    
  @SuppressWarnings("unchecked")
  private ActiveDataEncoder _registerActiveDataEncoder(
    FacesContext         context,
    UIComponent component,
    FacesBean bean,
    TableRenderingContext tContext)
  {
    // Returns null and registers nothing for a STATIC model or a value that is not an active data
    // model.
    ActiveDataEncoder encoder = null;

    ActiveDataModel activeModel = ActiveCollections.getActiveDataModel(component);
    if(activeModel != null)
    {
      ActiveDataModel.ActiveDataPolicy activeDataPolicy = activeModel.getActiveDataPolicy();
      // Any non-static policy registers the component; only ACTIVE also gets an encoder, other
      // policies register without one.
      if(activeDataPolicy != ActiveDataModel.ActiveDataPolicy.STATIC)
      {
        // An encoder is only created for the active policy
        if(activeDataPolicy == ActiveDataModel.ActiveDataPolicy.ACTIVE)
          encoder = _createActiveDataEncoder(context, tContext, component);

        // The returned encoder decides whether active components are suppressed while the rows
        // render.
        registerActiveComponent(context, component, activeModel, encoder);
      }
    }
    return encoder;
  }

  private void _renderDataBodyForDT(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    String clientId,
    FacesBean bean,
    TableRenderingContext tContext) throws IOException
  {
    // Renders the body directly in the root for design time or agents without scrolling support,
    // inside a div with sub id 'db'.
    boolean noScrollingMode = !RichRenderUtils.supportsScrolling(arc);
    ResponseWriter rw = context.getResponseWriter();

    // Without scrolling the page window comes from first and rows; with scrolling one fetch-size
    // block is written from row 0.
    int first = noScrollingMode?getFirst(component):0;
    int rows = noScrollingMode?getRows(component):getFetchSize(bean);
    // fall back to the fetch size when rows is 0
    if (noScrollingMode && (rows==0))
      rows=getFetchSize(bean);

    rw.startElement("div", component);

    // Add id
    String id = createSubId(clientId, "db");
    rw.writeAttribute("id", id, null);
    
    // Add styling
    if (RichRenderUtils.isEmailablePage(arc)){
      // Emailable pages drop overflow:hidden so all content shows in a static copy.
      rw.writeAttribute("style",
        "position:relative;width:100%;", null);
    }
    else
    {
      rw.writeAttribute("style",
        "position:relative;width:100%;overflow:hidden", null);
    }

    // isFirstRender is false here, so no block-level first-render attributes are written.
    renderDataBlockRows(context, arc, component, bean, false, first, rows, tContext, null, true);

    rw.endElement("div");

    // Without scrolling support, render the row range footer
    if(noScrollingMode)
    {
      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      // No footer without a collection or when the navigation bar would be hidden, e.g. when a
      // known row count fits in one page.
      if ((collectionObject == null) || 
          _hideNavigationBar(_fixRowsForPaging(component, bean, tContext),
                             _getDataNavigationBarRowCount(tContext, component),
                             component, tContext))
      {
        return;
      }

      int rowCount = collectionObject.getRowCount();

      int first_add1 = first + 1;
      int last_add1 = first + rows;

      String pattern = null;
      String[] params = null;

      // Known count that fits: e.g. first 0, rows 25, row count 10 gives the parameters '1', '10',
      // '10'.
      if ((rowCount >= 0) && (rowCount <= rows))
      {
        last_add1 = first + rowCount;
        pattern = arc.getTranslatedString("af_table.LABEL_ROW_RANGE_KNOWN_COUNT");
        params = new String[] { Integer.toString(first_add1),
                                Integer.toString(last_add1),
                                Integer.toString(rowCount)};
      }
      else
      {
        // e.g. first 20, rows 25, row count 30 clips last from 45 to 30; a count of -1 keeps 45
        // and picks the unknown-count pattern with '-1' as its third parameter.
        if ((rowCount > 0) && (last_add1 > rowCount))
        {
          last_add1 = rowCount;
        }

        pattern = arc.getTranslatedString(
          (rowCount >= 0) ?
          "af_table.LABEL_ROW_RANGE_KNOWN_COUNT" :
          "af_table.LABEL_ROW_RANGE_UNKNOWN_COUNT");
        params = new String[] { Integer.toString(first_add1),
                                Integer.toString(last_add1),
                                Integer.toString(rowCount)};
      }

      // The localized pattern is filled with the three parameters before output.
      String text = XhtmlUtils.getFormattedString(pattern,params);
      rw.startElement("div", component);
      // Only emailable pages give the footer a fixed pixel width.
      String totalWidth = String.valueOf(getTotalCanvasWidth(tContext)) + "px;";
      if (RichRenderUtils.isEmailablePage(arc)){
        rw.writeAttribute("style",
          "position:relative;width:" + totalWidth,null);
      }
      renderStyleClass(context, arc, "af|table::record-range-footer");
      rw.writeText(text, null);
      rw.endElement("div");
    }
  }

  /**
   * Handles a data fetch request.
   * @return false if the client has to refresh the collection
   */
  private boolean _handleDataFetch(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    ClientEvent      event, 
    TableRenderingContext tContext) throws IOException
  {
    String clientId = getClientId(context, component, client);
    Map<String, Object> params = event.getParameters();
    // The subtype selects the fetch: 0 the initial block; 1 to 4 the fetches the code marks as
    // scroll position and active row key; 5 expand; 6 collapse; 7 click-to-edit active row; any
    // other value returns false.
    int subtype = ((Number)params.get("subtype")).intValue();
    int fetchId = ((Number)params.get("id")).intValue();

    boolean isInitial = 0 == subtype;
    
    boolean isRenderOnly = TableRendererUtils.getRenderOnly( context, clientId);
    String immediateAttrName = UIXTable.IMMEDIATE_KEY.getName();
    // The immediate attribute is read from the attributes map; a missing value counts as false.
    Boolean immediateAttr = (Boolean)component.getAttributes().get(immediateAttrName);
    boolean isImmediate = immediateAttr != null && immediateAttr;
    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);

    // Unless the fetch is render-only, immediate, or rendering after INVOKE_APPLICATION, no rows
    // are written: the PPR targets are refreshed with header and footer and an empty block marked
    // _afrUndFch is returned with true, so no refresh marker is added.
    if (!isRenderOnly && !isImmediate && phaseId != PhaseId.INVOKE_APPLICATION)
    {
      // The rows are not rendered in this lifecycle; mark the fetch block
      // for the client instead
      if (7 == subtype)
      {
        RowKeySet rowKeys = getSelectedRowKeys(component);
        TableRendererUtils.restoreRowSelectionOnClient(component, context, arc, rowKeys);
      }
      _encodeTablePPRTargets(context, arc, component, bean, clientId, tContext, true);
      beginRenderDataBlock(context, component, clientId, fetchId);
      context.getResponseWriter().writeAttribute("_afrUndFch", "true", null);
      endRenderDataBlock(context);
      return true;
    }

    // From here on the rows are rendered for the fetch.
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);
    int numRows = getFetchSize(bean);
    int startRow = 0;

    if (!isInitial)
    {
      // Non-initial fetches prune the client token cache from the request parameters, passing the
      // selected and disclosed sets to the helper.
      TableRendererUtils.pruneClientTokenCache(params, component,
                                               getSelectedRowKeys(component),
                                               getDisclosedRowKeys(component));

      // scroll position and active row key fetches
      if (2 == subtype ||
          1 == subtype ||
          4 == subtype ||
          3 == subtype)
      {
        Object oldKey = collectionObject.getRowKey(); 
        try
        {
          // Rows must be loaded before the start and size are computed from the parameters.
          TableRendererUtils.ensureRowsAvailable(context, arc, component,
                                                             bean, isInitial, numRows);              
          // The helper returns {start, size}; null or a negative start returns false, which makes
          // the caller ask the client to refresh the collection.
          int [] data = TableRendererUtils.getDataFetchStartAndSize(component, params, collectionObject, numRows);
          if(data == null)
            return false;
          startRow = data[0];
          numRows = data[1];
          if (startRow < 0)
            return false;
          
          // saveAndRestore is false because the finally block here already restores currency.
          _renderSingleDataBlock(context, arc,component,bean,
                                    clientId, isInitial, startRow, numRows, fetchId, tContext, false);
        }
        finally
        {
          collectionObject.setRowKey(oldKey);
        }
        return true;
      }
      // expand
      else if(5 == subtype)
      {
        boolean retVal =  handleExpand(context, arc, component, client, bean, params, tContext);

        // apply PPR changes to the table
        PartialPageContext ppc = arc.getPartialPageContext();
        // PPR targets follow the detail rows, without header and footer.
        if(ppc != null)
          _encodeTablePPRTargets(context, arc, component, bean, clientId, tContext, false);

        return retVal;
      }
      // collapse
      else if(6 == subtype)
      {
        boolean retVal =  handleCollapse(context, arc, component, client, bean, params, tContext);

        // apply PPR changes to the table
        PartialPageContext ppc = arc.getPartialPageContext();
        if(ppc != null)
          _encodeTablePPRTargets(context, arc, component, bean, clientId, tContext, false);

        return retVal;
      }
      // click to edit active row
      else if(7 == subtype)
      {
        // Renders PPR targets, the new and old active rows, and the footer for a click-to-edit row
        // change.
        return handleClickToEditActiveRow(context, arc, component, client, bean, params, tContext);
      }
      return false;
    }
    else
    {
      // fetch more rows than strictly needed
      numRows = _addPrefetchMargin(numRows, tContext);
      // The initial block starts at row 0 with at least autoHeightRows rows and lets
      // renderDataBlockRows move the start row for display settings.
      _renderSingleDataBlock(context, arc, component, bean,
                                    clientId, isInitial, startRow, numRows, fetchId, tContext, true);
      return true;
    }
  }

  // renders the column header and footer if requested, then the PPR targets
  private void _encodeTablePPRTargets(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    FacesBean       bean,
    String          clientId,
    TableRenderingContext tContext,
    boolean        renderHeaderFooter) throws IOException
  {
    // Header and footer are re-laid out and rendered only when asked; expand and collapse pass
    // false.
    if(renderHeaderFooter)
    {
      layoutColumnHeader(context, arc, component, tContext);
      _renderColumnHeader(context, arc, component, clientId, tContext);
      _renderColumnFooter(context, arc, component, clientId, tContext);
    }
    encodeTablePPRTargets(context, arc, component, bean, clientId, tContext);
  }

  /**
   * Writes the header: frozen-column attributes and the leaf column client ids onto the element
   * still open, then either a hidden div with the columns of a headerless table, or the header div
   * with one table, or two tables split at the frozen boundary. Currency is cleared while header
   * cells render and restored in finally.
   */
  private void _renderColumnHeader(
    FacesContext     context,
    RenderingContext arc, 
    UIComponent      component,
    String           clientId, 
    TableRenderingContext tContext
    ) throws IOException
  {

    Object oldKey = getCurrency(component);

    try
    {
      // Header cells must not resolve against whatever row happens to be current.
      clearCurrency(component);

      // Sets the stage so column renderers write header content rather than cell data.
      tContext.setStage(TableRenderingContext.RenderStage.COLUMN_HEADER_STAGE);
      ColumnHeaderData colData = tContext.getColumnHeaderData();
      int colCount = colData.getLeafColumnCount();
      // No leaf columns means no header at all; the finally block still restores currency.
      if (colCount == 0)
        return;
      ResponseWriter rw = context.getResponseWriter();

      // See if we have frozen columns
      int lastFrozen = tContext.getLastFrozen();
      int firstFrozen = tContext.getFirstFrozen();

      // Handle case where freeze is set up, but there are essentially no frozen
      // columns at the start or end of the table.
      boolean hasFrozen = false;
      // e.g. 5 leaf columns: lastFrozen 1 freezes columns 0 and 1 at the start, while lastFrozen 4
      // covers every column and is treated as no split.
      if ((lastFrozen >= 0) && (lastFrozen < colCount - 1))
      {
        hasFrozen = true;
        rw.writeAttribute("_lastFrozen",
                          String.valueOf(lastFrozen),
                          null);
      }
      else if ((firstFrozen >= 0) && (firstFrozen <= colCount - 1))
      {
        hasFrozen = true;
        rw.writeAttribute("_firstFrozen",
                          String.valueOf(firstFrozen),
                          null);
      }

      // Write out an attribute with the clientIds of the leaf columns
      List<String> leafColClientIds = new ArrayList<String>();
      List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
      int startFlattenedIndex = 0;

      for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
      {
        List<UIComponent> comps = srcComps.get(batchIndex);
        // A batch holding only null stands for the detail stamp column: a null id keeps its place
        // in the list and later flattened indexes restart after the detail stamp's index.
        if(comps.size() == 1 && comps.get(0) == null)
        {
          // Add placeholder value for the detail stamp column
          leafColClientIds.add(null);
          startFlattenedIndex = colData.getDetailStampFlatteneddIndex() + 1;
        }
        else
        {
        leafColClientIds.addAll(
            getFlattenedColumnClientId(context, tContext, comps, startFlattenedIndex));
        }
      }

      StringBuilder leafColClientIdsJson = new StringBuilder();
      ClientEncoder encoder =
        getRichRenderingContext(arc).getClientEncoder();
      // The list is encoded as a client-side array literal into the _leafColClientIds attribute.
      encoder.appendObject(leafColClientIdsJson, leafColClientIds);
      rw.writeAttribute("_leafColClientIds", leafColClientIdsJson.toString(), null);

      // If the header is hidden, encode the columns inside a hidden div
      if (colData.getHeaderless())
      {
        rw.startElement("div", null);
        rw.writeAttribute("style", "display:none", null);
        srcComps = colData.getSourceUIComponents();
        startFlattenedIndex = 0;
        for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
        {
          List<UIComponent> comps = srcComps.get(batchIndex);
          if(comps.size() == 1 && comps.get(0) == null)
          {
            startFlattenedIndex = colData.getDetailStampFlatteneddIndex() + 1;
          }
          else
          {
        encodeFlattenedColumn(
          context, tContext, comps, startFlattenedIndex, true);
          }
        }
        rw.endElement("div");
        // The visible header tables are not written for a headerless table.
        return;
      }

      rw.startElement("div", null);

      // A single header layer is exposed as a row
      if(colData.getLayerCount() == 1){
        // A single header layer is exposed as one ARIA row; with more layers each table is a
        // rowgroup instead.
        rw.writeAttribute("role", 
                                "row", null);  
      }
      
      // The header div gets sub id 'ch' and its first table sub id 't' under it.
      String headerId = createSubId(clientId, "ch");
      rw.writeAttribute("id", headerId, null);

      String totalWidth = String.valueOf(getTotalCanvasWidth(tContext)) + "px;";
      if (RichRenderUtils.isEmailablePage(arc))
      {
        rw.writeAttribute("style",
                            "position:relative;width:" + totalWidth, null);
      }
      else
      {
        // Percentage columns let the header follow the table width instead of a fixed pixel width.
        if (tContext.hasPercentageColumns())
          totalWidth = "100%";
        rw.writeAttribute("style",
                            "overflow:hidden;position:relative;width:" + totalWidth, null);
      }
      // The leaf column count is written for the client layout.
      rw.writeAttribute("_afrColCount", colCount, null);
      renderStyleClasses(context, arc, new String[]{"af|column::column-header"});

      String id = createSubId(headerId, "t");

      // Easy case: no frozen columns, just render a single table
      if (!hasFrozen)
      {
        // Without frozen columns one table holds columns 0 to colCount - 1.
        _renderColumnHeaderTable(context, arc,getFacesBean(component), tContext, 0, colCount - 1, id, null, false, false);
      }
      else
      {
        // In the autosized case, we use a wrapper table around the frozen
        // columns and the rest of the columns
        boolean isAutosized = tContext.isHeightAutosized();
        // In the autosized layout both halves sit in cells of one wrapper table instead of being
        // absolutely positioned.
        if (isAutosized)
        {
          rw.startElement("table", null);
          rw.writeAttribute("cellpadding", "0", null);
          rw.writeAttribute("cellspacing", "0", null);
          rw.startElement("tr", null);
          rw.startElement("td", null);
        }

        String width = null;
        // Frozen at the start: the frozen table comes first and its width places the unfrozen div.
        // Frozen at the end: the unfrozen div starts at '0px' and its returned width shifts the
        // frozen table.
        if (tContext.freezeColumnsToStart())
        {
          // Output an initial table of frozen columns
          width = _renderColumnHeaderTable(context, arc,getFacesBean(component), tContext, 0, lastFrozen, id, width, isAutosized, true);
          // Output the second series of columns in an embedded DIV/TABLE
          _renderUnfrozenColumnHeaderTable(context, arc, tContext, lastFrozen + 1, colCount - 1, headerId, isAutosized, component, rw, width, false);
        }
        else
        {
          width = "0px";
          width =_renderUnfrozenColumnHeaderTable(context, arc, tContext, 0, firstFrozen - 1, headerId, isAutosized, component, rw, width, false);
          // Output a second table of frozen columns
          _renderColumnHeaderTable(context,arc,getFacesBean(component), tContext, firstFrozen, colCount - 1, id, width, isAutosized, true);
        }

        // The wrapper table opened for the autosized layout is closed after both halves.
        if (isAutosized)
        {
          // close wrapper table
          rw.endElement("td");
          rw.endElement("tr");
          rw.endElement("table");
        }

      }

      rw.endElement("div");
    }
    finally
    {
      setCurrency(component,oldKey);
    }
  }

  private String _renderUnfrozenColumnHeaderTable(
    FacesContext   context, 
    RenderingContext arc, 
    TableRenderingContext tContext, 
    int startCol, 
    int endCol, 
    String headerId, 
    boolean isAutosized, 
    UIComponent component, 
    ResponseWriter rw, 
    String width,
    boolean isFrozen) throws IOException
    {
    // Writes the unfrozen columns in a div with sub id 'd2' holding a table with sub id 't2';
    // outside the autosized layout the div is absolutely positioned at the given width from the
    // left, or from the right on right-to-left pages. Returns the pixel width of columns startCol
    // to endCol.
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    String nfWidth = String.valueOf(getColumnHeaderTotalWidth(tContext, colData, startCol, endCol)) + "px";
    // In the autosized wrapper table, freezing at the start closes the frozen cell and opens one
    // for this div.
    if (isAutosized)
    {
      // In autosized layout, close the table cell and start another for the
      // second table when freezing at the start
      if (tContext.freezeColumnsToStart())
      {
        rw.endElement("td");
        rw.startElement("td", null);
      }
    }

    rw.startElement("div", null);
    String divId = createSubId(headerId, "d2");
    rw.writeAttribute("id", divId, null);
    // Position the div (for autosized, the table cell does the layout)
    if (!isAutosized)
    {
      String style;
      if (arc.isRightToLeft())
      {
        style = "overflow:hidden;position:absolute;top:0px;right:" + width;
      }
      else
      {
        style = "overflow:hidden;position:absolute;top:0px;left:" + width;
      }
      rw.writeAttribute("style",
                          style, null);
    }
    String id = createSubId(divId, "t2");
    // The nested table gets no left offset; the div does the positioning.
    _renderColumnHeaderTable(context, arc,getFacesBean(component), tContext, startCol, endCol, id, null, isAutosized, isFrozen);
    rw.endElement("div");

    // Freezing at the end opens the cell for the frozen table that follows.
    if (isAutosized)
    {
      // In autosized layout, close the table cell and start another
      // for the frozen table when freezing at the end
      if (tContext.freezeColumnsToEnd())
      {
        rw.endElement("td");
        rw.startElement("td", null);
      }
    }
    return nfWidth;
    
  }
  
  private String _renderColumnHeaderTable(
    FacesContext     context,
    RenderingContext arc,
    FacesBean bean, 
    TableRenderingContext tContext,
    int              startCol,
    int              endCol,
    String           id,
    String           leftWidth,
    boolean          isAutosized,
    boolean          isFrozen) throws IOException
  {    
    // Writes one header table for columns startCol to endCol: a colgroup, a hidden sizing row, the
    // filter row when filterable and editable, then one row per header layer holding only that
    // layer's cells in range. Returns the width used, '100%' for non-frozen tables with percentage
    // columns.
    ResponseWriter rw = context.getResponseWriter();

    ColumnHeaderData colData = tContext.getColumnHeaderData();
    List<ColumnHeaderData.CellInfo>  columns = colData.getLeafCells();
    int         rowCount = colData.getLayerCount();

    rw.startElement("table", null);
    // Several header layers make the table an ARIA rowgroup; a single layer keeps it
    // presentational.
    if (rowCount > 1){
      rw.writeAttribute("role", 
                              "rowgroup", null);  
    }
    else{
      rw.writeAttribute("role", 
                              "presentation", null);
    }
      
    renderStyleClass(context, arc, "af|column::column-header-table");
    // In design time the columnStretching value is written on the table.
    _renderDTColumnStretch(arc,rw, bean);

    rw.writeAttribute("id", id, null);
    String width = String.valueOf(getColumnHeaderTotalWidth(tContext, colData, startCol, endCol)) + "px";
    if (tContext.hasPercentageColumns() && !isFrozen)
      width = "100%";
    String style;
    // leftWidth is set only for the frozen table that follows the unfrozen div when freezing at
    // the end; it shifts that table by the unfrozen width.
    if (tContext.freezeColumnsToEnd() && (leftWidth != null))
    {
      if (!isAutosized)
      {
        if (arc.isRightToLeft())
        {
          style = "position:relative;right:" + leftWidth + ";" +
                  "table-layout:fixed;" +
                  "width:" + width;
        }
        else
        {
          style = "position:relative;left:" + leftWidth + ";" +
                  "table-layout:fixed;" +
                  "width:" + width;
        }
      }
      else
      {
        if (arc.isRightToLeft())
        {
          style = "position:relative;right:" + leftWidth + ";" +
                  "table-layout:fixed;" +
                  "top:0px;" +
                  "width:" + width;
        }
        else
        {
          style = "position:relative;left:" + leftWidth + ";" +
                  "table-layout:fixed;" +
                  "top:0px;" +
                  "width:" + width;
        }
      }
    }
    else
    {
      style = "position:relative;" +
              "table-layout:fixed;" +
              "width:" + width;
    }
    rw.writeAttribute("style",
                        style, null);
    rw.writeAttribute("cellspacing", "0", null);

    rw.startElement("colgroup", null);
    // e.g. startCol 2 and endCol 4 give a span of 3.
    rw.writeAttribute("span", (endCol - startCol + 1), null);
    for (int c = startCol; c <= endCol; c++)
    {
      ColumnHeaderData.CellInfo info = columns.get(c);

      rw.startElement("col", null);
      // Each col is the column width plus the extra column width of the context.
      style = "width:" + (getExtraColWidth(tContext) + info.getWidth()) + "px;";
      rw.writeAttribute("style", style, null);
      rw.endElement("col");
    }
    rw.endElement("colgroup");

    rw.startElement("tr", null);

    // Hidden sizing row, presentation only
    rw.writeAttribute("role", 
                        "presentation", null);
    // The sizing row fixes column widths without being seen.
    rw.writeAttribute("style",
                        "visibility:hidden;", null);
    
    for (int c = startCol; c <= endCol; c++)
    {
      ColumnHeaderData.CellInfo info = columns.get(c);
      rw.startElement("th", null);
      String leafWidth = String.valueOf(info.getWidth());
      rw.writeAttribute("style",
                        "padding:0px;" + "padding-left:" + String.valueOf(getExtraColWidth(tContext)) + "px;" + 
                        "width:" + leafWidth + "px;", null);
      // Columns other than regular ones are marked so the client does not offer resizing on them.
      if (info.getColumnType() != ColumnHeaderData.ColumnTypes.REGULAR_COLUMN)
        rw.writeAttribute("_noRsz",
                          "true",
                          null);
      if (RichRenderUtils.isEmailablePage(arc)){
        // Render a spacer so this table column won't be collapsed.
        renderSpacer(context, arc, leafWidth, "1");
      }
      rw.endElement("th");
    }
    rw.endElement("tr");

    // The filter row is written only when some column is filterable and the agent supports
    // editing.
    if (colData.isFilterable() && FormElementRenderer.supportsEditing(arc))
      _renderFilterRow(context, arc, tContext, startCol, endCol, colData);    

    
    for (int r = 0; r < rowCount; r++)
    {
      rw.startElement("tr", null);
      // Layer 0 is never hidden; deeper layers are hidden when none of their cells has a display
      // index in range, yet still written, so every split table keeps the same number of rows.
      if (r > 0)
      {
        // Hide the row if none of its cells is rendered in this table
        boolean hasCell = false;
        List<ColumnHeaderData.CellInfo> layer = colData.getLayer(r);
        for (ColumnHeaderData.CellInfo info : layer)
        {
          if (info.getLayerIndex() == r)
          {
            // This cell belongs to this layer -- will it be rendered?
            int c = info.getDisplayIndex();
            if ((c >= startCol) && (c <= endCol))
            {
              hasCell = true;
              break;
            }
          }
        }

        if (!hasCell)
        {
          rw.writeAttribute("style",
                            "visibility:hidden;",
                            null);
        }
      }

      List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
      int startFlattenedIndex = 0;

      // Carries the layer and column range into the cell callback, which receives it back as an
      // opaque state object.
      class ColumnHeaderCellRenderState
      {
        // Propagates the layer and column range to the cell renderer callback
        final ColumnHeaderData _colData; 
        final int _layerIndex; 
        final int _startIndex; 
        final int _endIndex; 
        ColumnHeaderCellRenderState(
          ColumnHeaderData colData, 
          int layerIndex, 
          int startIndex, 
          int endIndex)
        {
          _colData = colData;
          _layerIndex = layerIndex;
          _startIndex = startIndex;
          _endIndex = endIndex;
        }
      }

      ColumnHeaderCellRenderState state = 
        new ColumnHeaderCellRenderState(colData, r, startCol, endCol); 

      for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
      {
        List<UIComponent> batchComps = srcComps.get(batchIndex);
        if(batchComps.size() == 1 && batchComps.get(0) == null)
        {
          // The detail stamp header is written once, in the first layer row, spanning every layer.
          if(r == 0)
          {
          ColumnHeaderData.CellInfo cell = colData.getCellInfo(colData.getDetailStampFlatteneddIndex());
          _renderDetailStampHeaderColumn(context, arc, cell.getDisplayIndex(), rowCount, false);
          }

          // Flattened indexes of later batches continue after the detail stamp column.
          startFlattenedIndex = colData.getDetailStampFlatteneddIndex() + 1;
        }
        else
        {
          // Renders only the cells of the current layer within the column range
          BaseTableRenderer.TableCellRenderCallback cellCallback =
            new BaseTableRenderer.TableCellRenderCallback()
          {
            @Override
            public boolean preCellRender(
              Object callbackState) throws IOException
            {
              ColumnHeaderCellRenderState state = (ColumnHeaderCellRenderState)callbackState;
              ColumnHeaderData.CellInfo cell = state._colData.getCurrentCellInfo();

              // Only cells of the current layer with a display index in range are rendered;
              // returning false skips the others.
              return (((cell.getLayerIndex() == state._layerIndex) &&
                  (cell.getDisplayIndex() >= state._startIndex) &&
                  (cell.getDisplayIndex() <= state._endIndex))); 
            }

            @Override
            public void postCellRender(Object callbackState) throws IOException
            {
              // noop
            }
          };
          
          encodeFlattenedColumn(context, tContext, batchComps, cellCallback, state, startFlattenedIndex, true);
        }
      }

      rw.endElement("tr");
      
    }

    rw.endElement("table");

    return width;

  }

  // render the column footer by building a table parallel
  // to the column header
  private void _renderColumnFooter(
    FacesContext     context,
    RenderingContext arc, 
    UIComponent      component,
    String           clientId, 
    TableRenderingContext tContext) throws IOException
  {
    // Saved before the try so the finally block restores currency even when nothing is rendered.
    Object oldKey = getCurrency(component);

    try
    {
    clearCurrency(component);

    // Sets the footer stage so column renderers write footer content.
    tContext.setStage(TableRenderingContext.RenderStage.COLUMN_FOOTER_STAGE);
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    // A footerless table, or one with no leaf columns, writes nothing.
    if (colData.getFooterless())
      return;
    int colCount = colData.getLeafColumnCount();

    if (colCount == 0)
      return;

    ResponseWriter rw = context.getResponseWriter();

    // See if we have frozen columns
    int lastFrozen = tContext.getLastFrozen();
    int firstFrozen = tContext.getFirstFrozen();

    // Handle case where freeze is set up, but there are essentially no frozen
    // columns at the start or end of the table.
    boolean hasFrozen = (((lastFrozen >= 0) && (lastFrozen < colCount - 1)) ||
                         ((firstFrozen >= 0) && (firstFrozen < colCount)));

    rw.startElement("div", null);

    // The footer div gets sub id 'cf' and its first table sub id 'ft'.
    String footerId = createSubId(clientId, "cf");
    rw.writeAttribute("id", footerId, null);

    String totalWidth = String.valueOf(getTotalCanvasWidth(tContext)) + "px;";
    if (RichRenderUtils.isEmailablePage(arc)){
      rw.writeAttribute("style",
                          "position:relative;width:" + totalWidth,null);
    }
    else
    {
    if (tContext.hasPercentageColumns())
      totalWidth = "100%";
      rw.writeAttribute("style",
                          "overflow:hidden;position:relative;width:" + totalWidth, null);
    }
    rw.writeAttribute("_afrColCount", colCount, null);
    renderStyleClasses(context, arc, new String[]{"af|column::column-footer"});

    String id = createSubId(footerId, "ft");

    // easy case: no frozen columns - just render a single table
    if (!hasFrozen)
    {
      // Without frozen columns one footer table holds every column.
      _renderColumnFooterTable(context, arc, getFacesBean(component), tContext, 0, colCount - 1, id, null, false);
    }
    else
    {
      String width = null;

      // The split mirrors the header: frozen table first when freezing at the start, unfrozen div
      // first at '0px' when freezing at the end.
      if (tContext.freezeColumnsToStart())
      {
        width = _renderColumnFooterTable(context,arc, getFacesBean(component), tContext, 0, lastFrozen, id, width, true);
        // Output the second series of columns in an embedded DIV/TABLE
        _renderUnforzenColumnFooterTable(context, arc, component, rw, tContext, lastFrozen + 1, colCount - 1, footerId, width, false);
      }
      else
      {
        width = "0px";
        width = _renderUnforzenColumnFooterTable(context, arc, component, rw, tContext, 0, firstFrozen - 1, footerId, width, false);
        // Output a second table of frozen columns
        _renderColumnFooterTable(context,arc,getFacesBean(component), tContext, firstFrozen, colCount - 1, id, width, true);
      }
    }

    rw.endElement("div");
    }
    finally
    {
      setCurrency(component, oldKey);
    }
  }

  private String _renderUnforzenColumnFooterTable(
    FacesContext     context, 
    RenderingContext arc, 
    UIComponent      component, 
    ResponseWriter rw,  
    TableRenderingContext tContext,
    int              startCol,
    int              endCol,
    String           footerId, 
    String width,
    boolean          isFrozen) throws IOException
    {
    // Footer counterpart of _renderUnfrozenColumnHeaderTable with sub ids 'fd2' and 'ft2'; it has
    // no autosized variant, so the div is always absolutely positioned.
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    String nfWidth = String.valueOf(getColumnHeaderTotalWidth(tContext, colData, startCol, endCol)) + "px";

    rw.startElement("div", null);
    String divId = createSubId(footerId, "fd2");
    rw.writeAttribute("id", divId, null);
    if (arc.isRightToLeft())
    {

      rw.writeAttribute("style",
                        "overflow:hidden;position:absolute;top:0px;right:" + width, null);
    }
    else
    {
      rw.writeAttribute("style",
                        "overflow:hidden;position:absolute;top:0px;left:" + width, null);
    }
    String id = createSubId(divId, "ft2");
    _renderColumnFooterTable(context, arc, getFacesBean(component), tContext, startCol, endCol, id, null, isFrozen);

    rw.endElement("div");
    return nfWidth;
    
  }
  
  private String _renderColumnFooterTable(
    FacesContext     context,
    RenderingContext arc, 
    FacesBean bean, 
    TableRenderingContext tContext,
    int              startCol,
    int              endCol,
    String           id, 
    String           leftWidth,
    boolean          isFrozen
    ) throws IOException
  {
    // Writes one footer table: a colgroup and a sizing header row like the header table, then one
    // row of footer cells in range, with an empty detail stamp cell in place of the detail stamp
    // batch. Returns the width string.
    ResponseWriter rw = context.getResponseWriter();

    ColumnHeaderData colData = tContext.getColumnHeaderData();
    List<ColumnHeaderData.CellInfo>  columns = colData.getLeafCells();

    rw.startElement("table", null);
    // The footer table carries the same summary text as the column header table.
    rw.writeAttribute("summary",
                       getColumnHeaderTableSummary(arc),
                       null);
    _renderDTColumnStretch(arc,rw, bean);
    rw.writeAttribute("id", id, null);
    String width = String.valueOf(getColumnHeaderTotalWidth(tContext, colData, startCol, endCol)) + "px";
    if (tContext.hasPercentageColumns() && !isFrozen)
      width = "100%";
    String style;
    if (tContext.freezeColumnsToEnd() && (leftWidth != null))
    {
      if (arc.isRightToLeft())
      {
        style = "position:relative;right:" + leftWidth + ";" +
                "table-layout:fixed;" +
                "width:" + width;
      }
      else
      {
        style = "position:relative;left:" + leftWidth + ";" +
                "table-layout:fixed;" +
                "width:" + width;
      }
    }
    else
    {
      style = "position:relative;" +
              "table-layout:fixed;" +
              "width:" + width;
    }
    rw.writeAttribute("style", style, null);
    rw.writeAttribute("cellspacing", "0", null);

    rw.startElement("colgroup", null);
    rw.writeAttribute("span", (endCol - startCol + 1), null);
    for (int c = startCol; c <= endCol; c++)
    {
      ColumnHeaderData.CellInfo info = columns.get(c);

      rw.startElement("col", null);
      style = "width:" + (getExtraColWidth(tContext) + info.getWidth()) + "px;";
      rw.writeAttribute("style", style, null);
      rw.endElement("col");
    }
    rw.endElement("colgroup");

    rw.startElement("tr", null);

   for (int c = startCol; c <= endCol; c++)
    {
      ColumnHeaderData.CellInfo info = columns.get(c);

      rw.startElement("th", null);
      rw.writeAttribute("style",
                        "padding:0px;" +
                        "padding-left:" + String.valueOf(getExtraColWidth(tContext)) + "px;" +
                        "width:" + String.valueOf(info.getWidth()) + "px;",
                        null);
      if (info.getColumnType() != ColumnHeaderData.ColumnTypes.REGULAR_COLUMN)
        rw.writeAttribute("_noRsz",
                          "true",
                          null);

      rw.endElement("th");
    }
    rw.endElement("tr");

    rw.startElement("tr", null);

    List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
    int startFlattenedIndex = 0;
    
    for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
    {
      List<UIComponent> comps = srcComps.get(batchIndex);
      if(comps.size() == 1 && comps.get(0) == null)
      {
        ColumnHeaderData.CellInfo cell = colData.getCellInfo(colData.getDetailStampFlatteneddIndex());
        // A depth of 0 writes no rowspan, since the footer has a single row.
        _renderDetailStampHeaderColumn(context, arc, cell.getDisplayIndex(), 0, false);
        startFlattenedIndex = colData.getDetailStampFlatteneddIndex() + 1;
      }
      else
      {
    // The column range limits which footer cells are written.
    encodeFlattenedColumn(
      context, tContext, comps, startFlattenedIndex, startCol, endCol, true);
      }
    }
    
    rw.endElement("tr");
    rw.endElement("table");

    return width;

  }

  private void _renderDetailStampHeaderColumn(
    FacesContext      context, 
    RenderingContext arc, 
    int displayIndex,
    int depth, 
    boolean isFilterHeader)
  throws IOException
  {
    // Writes the empty header, footer or filter cell of the detail stamp column; depth becomes
    // rowspan only when above 0, and isFilterHeader picks the filter cell style.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("th", null);
    rw.writeAttribute("role", "columnheader", null);
    // Add column title text to aria-label as detail stamp column name
    rw.writeAttribute("aria-label", arc.getTranslatedString(_DETAIL_STAMP_HEADER_TEXT_KEY), null);
    if(depth > 0)
      rw.writeAttribute("rowspan", depth, null);

    // The display index lets the client place the cell among the other columns.
    rw.writeAttribute("_d_index",displayIndex, null);

    if(isFilterHeader)
    {
      renderStyleClass(context, arc, "af|column::column-filter-cell");          
    } 
    else
    {
      renderStyleClass(context, arc, "af|column::detail-column-header-cell");
    }
    
    // Empty content for column header goes here
    rw.writeText(Character.valueOf('\u00a0'), null);
    
    rw.endElement("th");
  }


  /**
   * Renders the detail stamp cell of the current row with the disclosure
   * icon, or a non-breaking space if the detail stamp renders nothing.
   */
  private void _renderDetailStampDataCell(
    FacesContext                  context, 
    UIXTable table, 
    RenderingContext arc, 
    UIComponent detailStamp,
    boolean startFlag, 
    int width) throws IOException
  {                  
    ResponseWriter rw = context.getResponseWriter();
    
    rw.startElement("td", null);
    rw.writeAttribute("role", 
                        "gridcell", null);  
    rw.writeAttribute("_afrDetCol", "true", null);
    if(startFlag)
      rw.writeAttribute("style", "width:" + width + "px;", null);
    
    renderStyleClass(context, arc, "af|column::detail-cell");

    // decide the state of the cell
    RowKeySet disclosedKeys =  table.getDisclosedRowKeys();
    // The current row is expanded when its key is in the disclosed set.
    boolean expanded= disclosedKeys.contains(table.getRowKey());

    // The disclosure icon appears only when the detail stamp would render something for this row.
    if (_isDetailStampRendered(context, detailStamp))
    {
      String iconName = expanded ? "af|table::disclosed-icon" : "af|table::undisclosed-icon";
      String [] iconStyle = expanded ? new String[]{"af|table::disclosed-icon-style"}
                                     : new String[]{"af|table::undisclosed-icon-style"};
      String tooltip = expanded ?
          arc.getTranslatedString("af_table.TIP_EXPANDED_NODE") :
          arc.getTranslatedString("af_table.TIP_COLLAPSED_NODE");
    
      String clientId = table.getContainerClientId(context);
      // The icon id is a sub id of the table's container client id.
      String iconId = createSubId(clientId, _DISCLOSURE_ICON_ID);
    
      //render toggle icon
      renderClickableIcon(context, arc, table, false, null, iconStyle, iconId, tooltip, iconName);
    }
    else
    {
      // A non-breaking space keeps the cell from collapsing when there is no icon.
      rw.writeText("\u00A0", null);
    } 

    rw.endElement("td");
  }


  // returns true if any of the detail stamp's flattened children is rendered
  private boolean _isDetailStampRendered(FacesContext context, UIComponent detailStamp)
    throws IOException
  {
    // The state starts not rendered; any rendered component found flips it to true.
    ChildCallbackDisclosureState discState = new ChildCallbackDisclosureState();
    // For a panel, process its children
    if(detailStamp instanceof UIPanel)
    {
      
      UIXComponent.processFlattenedChildren(context,
                                      new ComponentProcessor<ChildCallbackDisclosureState>()
      {
        @Override
        public void processComponent(
          FacesContext context, 
          ComponentProcessingContext cpContext, 
          UIComponent component, 
          ChildCallbackDisclosureState state) throws IOException
        {
          if(component.isRendered())
          {
            state._rendered = true;
          }
        }
      },
      detailStamp.getChildren(),discState);
      
    }
    else
    {
      
      UIXComponent.processFlattenedChildren(context,
                                      new ComponentProcessor<ChildCallbackDisclosureState>()
      {
        @Override
        public void processComponent(
          FacesContext context, 
          ComponentProcessingContext cpContext, 
          UIComponent component, 
          ChildCallbackDisclosureState state) throws IOException
        {
          if(component.isRendered())
          {
            state._rendered = true;
          }
          
        }
      },
      detailStamp, discState);
    }
    return discState._rendered;
  } 
  
  private void _renderFilterRow(
    FacesContext context, 
    RenderingContext arc, 
    TableRenderingContext tContext,
    int startCol, 
    int endCol, 
    ColumnHeaderData colData) throws IOException
  {
    // Writes the filter row for columns in range with the filter stage set; the previous in-table
    // flag and stage are restored at the end.
    Boolean oldInTable = setInTable(arc, Boolean.TRUE);
    
    ResponseWriter rw = context.getResponseWriter();
    TableRenderingContext.RenderStage oldStage = tContext.getStage();
    tContext.setStage(TableRenderingContext.RenderStage.COLUMN_FILTER_STAGE);
    
    rw.startElement("tr", null);

    List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
    int startFlattenedIndex = 0;

    for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
    {
      List<UIComponent> comps = srcComps.get(batchIndex);
      if(comps.size() == 1 && comps.get(0) == null)
      {
        ColumnHeaderData.CellInfo cell = colData.getCellInfo(colData.getDetailStampFlatteneddIndex());
        // Depth 1 and the filter flag give a single-row filter cell with the filter cell style.
        _renderDetailStampHeaderColumn(context, arc, cell.getDisplayIndex(), 1, true);
        startFlattenedIndex = cell.getFlattenedIndex() + 1;
      }
      else
      {
    // The column range keeps the filter cells aligned with the header table they sit in.
    encodeFlattenedColumn(context, tContext, comps, startFlattenedIndex, startCol, endCol, true);
      }
    }
    
    rw.endElement("tr");
    tContext.setStage(oldStage);
    setInTable(arc, oldInTable);
    
  }
  
  private boolean _isDataNavigationBarNeeded(
    RenderingContext rc,
    UIComponent component)
  {
    // The navigation bar is needed only in paging mode.
    return  (_isPagingMode(rc, component));
  }

  private boolean _hideNavigationBar(
    int              rows, 
    int              rowCount, 
    UIComponent      component,
    TableRenderingContext tContext)
  {

    // Hides the bar when a known row count fits in one page, e.g. rows 25 and count 20; with an
    // unknown count (-1) or more rows it is hidden only if the row at first is unavailable.
    boolean hideNavigationBar= false;

    if ((rowCount != -1) && (rowCount <= rows))
    {
    hideNavigationBar = true;
    }
    else
    {
      int first = getFirst(component);    
      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      hideNavigationBar = !collectionObject.isRowAvailable(first);
    }

    return hideNavigationBar;

  }

  private int _getDataNavigationBarRowCount(
    TableRenderingContext tContext,
    UIComponent component)
  {
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);
    // Any negative estimate is reported as -1, the unknown-count marker.
    int rowCount = getEstimatedRowCount(collectionObject);

  if (rowCount < 0)
  {
    // show: unknown row count
    rowCount = -1;
  }
  return rowCount;
  }

  private void _renderDataNavigationBar(
    FacesContext context, 
    RenderingContext rc, 
    TableRenderingContext tContext,
    UIComponent component, 
    String clientId,
    FacesBean bean
    ) throws IOException
  {
    // Writes the paging bar in a div with sub id 'nbar'; nothing when one page is enough.
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);
    // Rows are normalised to the page size first, which may rewrite the rows attribute.
    int rows = _fixRowsForPaging(component, bean, tContext);
    
    int rowCount = _getDataNavigationBarRowCount(tContext, component);

    // Hide the navigation bar if we only have one page.
    if (_hideNavigationBar(rows, rowCount, component, tContext))
    {
      return;
    }

    // The current row index is read before first is recomputed and is passed to the bar unchanged.
    int rowIndex = collectionObject.getRowIndex();
    int first = getFirst(component);

    Object displayRowKey = getDisplayRowKey(bean); 
    String displayRow =getDisplayRow(bean);

    RowKeySet selectionState = getSelectedRowKeys(component);      
    boolean isRangeChangeEvent = 
      ClientEventUtils.getEvent(context, clientId, "rangeChange") != null;

    // Compute the first row to display from displayRow, displayRowKey and the
    // selection; displayRow is ignored on a range change.
    first = TableRendererUtils.getStartRowForInitialDisplay(component, collectionObject,
                                                      selectionState,
                                                      isRangeChangeEvent ? null : displayRow, 
                                                      displayRowKey, null, null, rowCount, rows, first);

    // The leaf column count is passed to the bar for its layout.
    int numColumns = tContext.getColumnHeaderData().getLeafColumnCount();
    

    // render it
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    String nbarId = createSubId(clientId, _NAVBAR);
    rw.writeAttribute("id", nbarId, null);
    RichRenderer.renderStyleClass(context, rc, getNavBarStyleClass());

    rw.startElement("table", null);
    // The bar table is laid out at full width.
    OutputUtils.renderLayoutTableAttributes(context, rc, "0" ,"100%");

    TableRendererUtils.renderNavigationBar(context, rc, component, clientId,
                                 collectionObject, this, first, rows,
                                 rowCount, rowIndex, numColumns, true);

    rw.endElement("table");

    rw.endElement("div");
  }

  private int _fixRowsForPaging(
    UIComponent component,
    FacesBean   bean,
    TableRenderingContext tContext
    )
  {
    // Makes rows equal the page size: the fetch size when autoHeightRows is below 1, otherwise
    // autoHeightRows; the attribute is rewritten only when it differs, e.g. autoHeightRows 0,
    // fetchSize 25, rows 10 sets rows to 25.
    int autoHeightRows     = getAutoHeightRows(bean);
    int fetchSize           = getFetchSize(bean);
    int rows = getRows(component);
    if (autoHeightRows < 1)
    {
      if (rows != fetchSize)
      {
        rows = fetchSize;
        setRows(component, rows);
        
      }
    }
    else
    {      
      if (rows != autoHeightRows )
      {
        rows = autoHeightRows;
        setRows(component, rows);
      }
    }
    return rows;
  }

  protected void setRows(
    UIComponent component,
    int rows
    )
  {
    // Writes the rows attribute through the component's attributes map so it is visible to getRows
    // afterwards.
    component.getAttributes().put(UIXTable.ROWS_KEY.getName(), rows);   
  }

  private void _renderColumnResizeIndicator(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent component,
    String clientId ) throws IOException
  {
    // Render the indicator
    ResponseWriter rw = context.getResponseWriter();
    // The indicator div has sub id 'ri' and starts hidden and absolutely positioned.
    rw.startElement("div", component);
    rw.writeAttribute("id",
                      createSubId(clientId, _RESIZE_INDICATOR_DIV),
                      null);
    renderStyleClass(context, arc, "af|table::column-resize-indicator");
    rw.writeAttribute("style",
                      "position:absolute;display:none;overflow:hidden",
                      null);
    rw.endElement("div");
  }

  protected boolean canCaptureRowHeaderColumnText(
    UIComponent component, TableRenderingContext tContext,
    UIComponent columnData
    )
  {
    // Only RichColumn columns marked as row headers have their cell text captured as contextual
    // text for the row; overridable.
    return (columnData instanceof RichColumn)
           ? TableRendererUtils.isRowHeader((RichColumn)columnData, true)
           : false;
  }

  private void _visitTablePPRTargetsForEncoding(
    FacesContext     context,
    RenderingContext arc,
    UIXComponent      component,
    String           clientId,

    TableRenderingContext tContext, VisitContext visitContext, VisitCallback callback
    ) throws IOException
  {

    // Visit-time counterpart of _encodeTablePPRTargets: the header is laid out first so the header
    // and footer visits see current column data.
    layoutColumnHeader(context, arc, component, tContext);
    visitColumnHeaderForEncoding(arc, component, tContext, visitContext, callback);
    visitColumnFooterForEncoding(component, tContext, visitContext, callback);
    visitTablePPRTargetsForEncoding(context, component, clientId, tContext, visitContext, callback);
  }

  private void _renderSingleDataBlock(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    FacesBean   bean,
    String      clientId,
    boolean     isFirstBlock,
    int         startRow,
    int         numRows,
    int         fetchId, 
    TableRenderingContext tContext,
    boolean saveAndRestore
    ) throws IOException
  {

    // ensure we have got the needed rows
    TableRendererUtils.ensureRowsAvailable(context, arc, component, bean, isFirstBlock, numRows);
    // Ensures the rows are loaded, then wraps them in a data block with the fetch id; the header
    // layout is refreshed first because row cells read the leaf column data.
    beginRenderDataBlock(context, component, clientId, fetchId);
    layoutColumnHeader(context, arc, component, tContext);     
    renderDataBlockRows(context, arc, component, bean, isFirstBlock,
                               startRow, numRows, tContext, null, saveAndRestore);
    endRenderDataBlock(context);
  }

  protected String getScrollbarBehavior(FacesContext context)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // The skin property is the fallback when the context parameter is absent.
    String scrollbarBehaviorSkinProperty = (String)rc.getSkin().getProperty("af|table-tr-overflow-style");
    if (scrollbarBehaviorSkinProperty != null && scrollbarBehaviorSkinProperty.equals(_SCROLLBAR_BEHAVIOR_SKIN_AUTOHIDE))
    {
      scrollbarBehaviorSkinProperty = _SCROLLBAR_BEHAVIOR_SKIN_AUTOHIDE;
    }
    
    String scrollbarBehaviorConfig = context.getExternalContext().getInitParameter(_SCROLLBAR_BEHAVIOR_CONFIG);
    // A value starting with '#{' is evaluated as an EL expression to a String.
    if (scrollbarBehaviorConfig != null && scrollbarBehaviorConfig.startsWith("#{"))
    {
      scrollbarBehaviorConfig = context.getApplication().evaluateExpressionGet(context, scrollbarBehaviorConfig, String.class);
    }

    // The context parameter wins over the skin; 'overlay' from either source is then mapped to the
    // autohiding value.
    scrollbarBehaviorConfig = (scrollbarBehaviorConfig == null) ? scrollbarBehaviorSkinProperty : scrollbarBehaviorConfig;
    // "overlay" is mapped to the autohiding scrollbar
    if (_SCROLLBAR_BEHAVIOR_OVERLAY.equals(scrollbarBehaviorConfig))
    {      
      scrollbarBehaviorConfig = _SCROLLBAR_BEHAVIOR_SKIN_AUTOHIDE;
    }
    return scrollbarBehaviorConfig;
  }

  protected void beginRenderDataBlock(
    FacesContext context,
    UIComponent component,
    String      clientId, 
    int fetchId) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // Opens a hidden div with sub id 'dataW' that carries one fetched block; it must be paired
    // with endRenderDataBlock.
    rw.startElement("div", component);

    // "dataW" is the data wrapper sub id
    rw.writeAttribute("id",
                      createSubId(clientId, "dataW"),
                      null);

    // this div only carries the data block, so hide it from the visible page
    rw.writeAttribute("style",
                      "display:none",
                      null);
    
    // A fetch id of -1 writes no _fetchId; any other, such as -99 for model changes, is written.
    if (fetchId != -1)
    {
      rw.writeAttribute("_fetchId", String.valueOf(fetchId), null);
    }
  }

  protected  void endRenderDataBlock(FacesContext context) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");
  }

  /**
   * Encode rows without the placement div
   */
  protected void renderDataBlockRows(
    FacesContext  context,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean,
    boolean       isFirstRender,
    int           startRow,
    int           numRows, 
    TableRenderingContext tContext,
    DataBlockRendererCallback callback, 
    boolean saveAndRestore
    ) throws IOException
  {
    // Writes one table of rows startRow to startRow + numRows - 1, clipped to a known row count,
    // inside whatever block the caller opened. A first render also writes selection, frozen width,
    // total width, initial active row, row count and start row attributes and may move startRow.
    // The loop stops at the first unavailable row and reports its index in a hidden div.
    ResponseWriter rw = context.getResponseWriter();

    // The data stage tells column renderers to write cell content.
    tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);
    Boolean oldInTable = setInTable(rc, Boolean.TRUE);
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);

    // Determine if the table is editable but should initialize read only (Only applicable to ClickToEdit editable tables)
    if(isFirstRender && _isInitialRenderReadOnly(component,context, false)){
      // A table that starts read-only is flagged on its first block, so click-to-edit rows stay
      // read-only until the flag is cleared.
      setRemainReadOnly(component, "true");
    }
    
    //figure out the row count for this collection
    int estRowCount = getEstimatedRowCount(collectionObject);
    boolean isRowCountEstimate = isRowCountEstimate(collectionObject);
    // An estimated count is treated as unknown (-1) so clipping and end-of-data moves use exact
    // counts only; the estimate goes out as _estRowCount.
    int rowCount = isRowCountEstimate ? -1 : estRowCount;

    int writtenRows = 0;
    int unavailableRowIndex = -1;

    UIXComponent uixComp= (UIXComponent)component;
    // Paired with tearDownChildrenEncodingContext in the outer finally.
    uixComp.setupChildrenEncodingContext(context, rc);

    boolean isPagingMode = _isPagingMode(rc, component);
    try
    {      
      ColumnHeaderData colData = tContext.getColumnHeaderData();
      List<ColumnHeaderData.CellInfo> columns = colData.getLeafCells();
      int            colCount = columns.size();


      // No leaf columns, no table; only the empty text may follow.
      if (colCount > 0)
      {
        RowKeySet selectionState = getSelectedRowKeys(component);

        int totalWidth = getTotalCanvasWidth(tContext); 
        rw.startElement("table", null);        
        rw.writeAttribute("role", 
                                "presentation", null);
        rw.writeAttribute("summary", "",null);
        _renderDTColumnStretch(rc,rw, bean);
        // Give the caller a chance to write attributes
        if(callback != null)
          callback.renderDataBlockAttributes(rw);
        renderDataTableStyleClasses(context, rc, bean);
        String width = String.valueOf(totalWidth) + "px;";
        // Percentage columns let the data table follow the container width.
        if (tContext.hasPercentageColumns())
          width = "100%";

        rw.writeAttribute("style", "table-layout:" + "fixed;" +
                            "position:" + "relative;" +
                            "width:" + width, null);
        rw.writeAttribute("cellspacing", "0", null);

        int lastFrozen = tContext.getLastFrozen();
        int firstFrozen = tContext.getFirstFrozen();
        // Width of the unfrozen part, e.g. with 5 columns frozen to the start at lastFrozen 1 it
        // covers columns 2 to 4, frozen to the end at firstFrozen 3 it covers columns 0 to 2.
        int nfWidth = totalWidth;

        if (tContext.freezeColumnsToStart())
          nfWidth = getColumnHeaderTotalWidth(tContext, colData, lastFrozen + 1, colCount - 1);
        else if (tContext.freezeColumnsToEnd())
          nfWidth = getColumnHeaderTotalWidth(tContext, colData, 0, firstFrozen - 1);

          if (isFirstRender)
          {
            if (tContext.hasFrozenColumn())
            {
              // _frWidth is the frozen part: the total minus the unfrozen width.
              rw.writeAttribute("_frWidth","" + (totalWidth - nfWidth), null);
            }

            rw.writeAttribute("_totalWidth", "" + totalWidth, null);
            
            if (tContext.hasSelection())
              TableRendererUtils.writePojoSelectionState(context, rc, component, getSelectedRowKeys(component));
              
            Object displayRowKey = getDisplayRowKey(bean); 
            Object scrollTopRowKey = getScrollTopRowKey(bean); 
            String displayRow =getDisplayRow(bean);

            Object activeRowKey = getActiveRowKey(bean);

            // Both flags are read and cleared here, so they affect this first render only.
            boolean hasARKChange = TableRendererUtils.checkAndClearActiveRowKeyChange(component);
            boolean initARK = TableRendererUtils.checkAndClearActiveRowKeyInitialize(component);

            if (hasARKChange)
            {
              // Keep the active row key only if it is available and not
              // already visible, so that the initial display starts there
              activeRowKey = TableRendererUtils.isRowAvailable(collectionObject, activeRowKey) &&
                             !TableRendererUtils.isActiveRowKeyVisible(component,
                                                                          collectionObject,
                                                                          selectionState,
                                                                          displayRow,
                                                                          displayRowKey,   
                                                                          scrollTopRowKey, activeRowKey, rowCount, numRows, startRow) ? activeRowKey : null;

              if (activeRowKey != null)
              {
                // Don't want to start with scrollTopRow if we have an active row
                scrollTopRowKey = null;
              }
            }

            boolean isDataPaged = TableRenderingContext.ContentNavigation.PAGED.equals(tContext.getContentNavigation());
            String clientId = getClientId(context, component);
            boolean isRangeChangeEvent = ClientEventUtils.getEvent(context, clientId, "rangeChange") != null;

            // In paged mode scrollTopRowKey and activeRowKey are ignored, and displayRow too on a
            // range change event.
            startRow = TableRendererUtils.getStartRowForInitialDisplay(component, collectionObject,
                                                                           selectionState, 
                                                                           (isDataPaged & isRangeChangeEvent) ? null : displayRow, 
                                                                           displayRowKey,   
                                                                           isDataPaged ? null : scrollTopRowKey,
                                                                           isDataPaged ? null : activeRowKey, rowCount, numRows, startRow);


            // Handle initial activeRowKey, don't apply for read only initial renders.
            if (initARK && (rowCount > 0) && !_isInitialRenderReadOnly(component,context, false))
            {
              // The start row's key becomes the initial active row: _initARK sends its client key
              // and both attributes record it on the component. This runs only for known positive
              // row counts and not for a read-only first render.
              Object oldKey = collectionObject.getRowKey();

              try
              {
                collectionObject.setRowIndex(startRow);
                Object startRowKey = collectionObject.getRowKey();

                String clientRowKey = TableRendererUtils.rowKeyToCurrencyString(context, (UIXCollection)component, startRowKey);
                rw.writeAttribute("_initARK", clientRowKey, null);
                //update the component with the initialized active row key  
                component.getAttributes().put("_afrActiveRowKey", startRowKey);
                component.getAttributes().put("activeRowKey", startRowKey);
              }
              finally
              {
                collectionObject.setRowKey(oldKey);
              }
            }
          }          

          // The row picked for display is kept so the client can still show it when the block
          // start moves back.
          int oldstartrow = startRow;

          // Make sure a full fetch block is rendered near the end of the rows
          if (!isPagingMode && (rowCount != -1) && (isFirstRender))
          {
            // e.g. row count 100, start 90, fetch size 25: only 10 rows remain, so the block
            // starts at 75 and _visibleRow carries 90.
            int rowsToFetch = getFetchSize(bean);
            int remainingRows = rowCount - startRow;
            if (remainingRows < rowsToFetch)
            {
              startRow = rowCount - rowsToFetch;
            }
            if (startRow < 0)
              startRow = 0;
          }

          if (oldstartrow != startRow)
          {
            rw.writeAttribute("_visibleRow", oldstartrow + "", null);        
          }

          UIComponent detailStamp = getDetailStamp(component);
          int autoHeightRows = tContext.getAutoHeightRows();

          // The window must also fill the auto height, e.g. count 100, autoHeightRows 20, start 85
          // moves to 80.
          if (!isPagingMode && (rowCount != -1) &&
              (isFirstRender) &&
              (autoHeightRows > 0) &&
              ((startRow + autoHeightRows) >  rowCount))
          {
            startRow = rowCount - autoHeightRows;
            if (startRow < 0)
              startRow = 0;             
          }

          // -1 here tells the client the count is unknown or only estimated.
          rw.writeAttribute("_rowCount", "" + rowCount, null);

          if(isRowCountEstimate)
          {
            rw.writeAttribute("_estRowCount", "" + estRowCount, null);
          }

        rw.writeAttribute("_startRow", "" + startRow, null);

        // _hasDetail tells the client that rows may have detail rows.
        if (detailStamp != null)
          rw.writeAttribute("_hasDetail", "true", null);
        TableRendererUtils.renderTokenCachePrune(rw, component);

        TableRendererUtils.renderActiveDataCounter(rw, getFacesBean(component),
                                         _propertyKeys.valueKey);
        
        // note the currency in the collection
        Object oldRowKey = null;
        // Currency is saved only when asked; callers passing false restore it themselves.
        if(saveAndRestore)
          oldRowKey = collectionObject.getRowKey();

        boolean isClickToEdit = isClickToEdit(component);
        Boolean oldReadOnlyInTable = null;
        // Capture the text of the row header cells as contextual text
        ResponseWriter rwOld = rw;
        // A capturing writer replaces the response writer while rows render so row header text can
        // be gathered; the original writer is put back in finally.
        TextCaptureResponseWriter tcrw = new TextCaptureResponseWriter(rw);
        rw = tcrw;
        context.setResponseWriter(rw);

        // The contextual text in place before the rows is restored in finally.
        String oldContextualText = RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();
        boolean isReadOnly = isReadOnly(component);

        try
        {
          // readonly in table is true either with isClickToEdit is true or
          // isReadOnly is true
          if (isClickToEdit || isReadOnly)
          {
            // Read-only or click-to-edit tables start every row read-only; click-to-edit changes
            // it per row below.
            oldReadOnlyInTable = setReadOnlyInTable(Boolean.TRUE);
          }

          // Render the table version of <col> tags here
          rw.startElement("colgroup", null);

          // With frozen columns, the unfrozen columns share a single col
          int grpCount = 0;
          // Frozen at start: e.g. lastFrozen 1 of 5 columns gives 2 frozen cols plus 1 for the
          // inner table, 3 in all; frozen at end with firstFrozen 3 gives 1 inner col plus 2
          // frozen, also 3. Without freezing each column has its own col.
          if (tContext.freezeColumnsToStart())
          {
            grpCount = lastFrozen + 1;
            if (lastFrozen < colCount - 1)
              grpCount++;
          }
          else if (tContext.freezeColumnsToEnd())
          {
            grpCount = colCount - firstFrozen;
            if (firstFrozen > 0)
              grpCount++;
          }
          else
          {
                grpCount = colCount;
            }
          rw.writeAttribute("span", grpCount, null);

          for (int cg = 0; cg < grpCount; cg++)
          {
            rw.startElement("col", null);
            String style;
            // The col that holds the inner table of unfrozen columns gets the whole unfrozen
            // width.
            if ((lastFrozen >= 0) && (cg > lastFrozen))
            {
              style = "width:" + String.valueOf(nfWidth) + "px;";
            }
            else if ((firstFrozen >= 0) && (cg == 0))
            {
              style = "width:" + String.valueOf(nfWidth) + "px;";
            }
            else
            {
              ColumnHeaderData.CellInfo info = null;
              if (firstFrozen > 0)
              {
                // Frozen at end: col 0 is the inner table, so col cg maps to leaf column cg +
                // firstFrozen - 1, e.g. cg 1 with firstFrozen 3 is column 3.
                info = columns.get(cg + firstFrozen - 1);
              }
              else
              {
                info = columns.get(cg);
              }
              style = "width:" + (getExtraColWidth(tContext) + info.getWidth()) + "px;";
            }

            rw.writeAttribute("style",
                              style, null);
            rw.endElement("col");
          }
          rw.endElement("colgroup");
          
          // Render each row
          int lastRow = startRow + numRows;
          // e.g. start 75, 25 rows, count 100: lastRow is 100, then 99 after the decrement; an
          // unknown count (-1) leaves start + numRows.
          if (rowCount >= 0)
          {
            if (lastRow > rowCount)
              lastRow = rowCount;
          }

          lastRow--;

          // Row index caching is on for the loop and switched off in finally.
          tContext.enableRowIndexCaching(true);
          final int layerIndex = colData.getLayerCount() -1;
          List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
          for(int r=startRow;r<=lastRow;r++)
          {
            // The first unavailable row ends the loop; its index is reported after the table.
            collectionObject.setRowIndex(r);

                 if(!collectionObject.isRowAvailable())
                 {
                   unavailableRowIndex = r;
                   break;
                 }

                 writtenRows++;
                 if (isClickToEdit)
                {
                  boolean readOnly = false;
                  // Only the active row can be editable, and only when the table need not remain
                  // read-only; editableRowKey records that row or null.
                  if(collectionObject.getRowKey().equals(getActiveRowKey(bean))){
                    boolean remainreadOnly = isRemainReadOnly(component);
                    if(remainreadOnly){
                      _setEditableableRowKey(component, null);
                      readOnly = true;
                    }else{
                      _setEditableableRowKey(component, collectionObject.getRowKey());
                      readOnly = false;
                    }
                    
                  }else
                  { 
                    // A non-active row clears editableRowKey only when there is no active row at
                    // all.
                    if(getActiveRowKey(bean) == null )
                      _setEditableableRowKey(component,null);
                    readOnly = true;
                  }
                  setReadOnlyInTable(readOnly);
                  
                }

            rw.startElement("tr", null);
            rw.writeAttribute("role", 
                                    "row", null);
            // the row key attribute of the row
            renderRowKeyAttribute(component, rw,collectionObject, "_afrRK") ;

            // Add either the regular or selected style.
            if(tContext.hasSelection() && (selectionState != null) && (selectionState.isContained()))
              renderStyleClasses(context, rc, AF_SELECTED_ROW_CLASSES);
            else
              renderStyleClass(context, rc, "af|table::data-row");          
 
            // reset row state cache
            tContext.clearCachedRowIndex();

            // A fresh state object per row feeds the cell callbacks below.
            Object callbackState =
              new DataCellRenderState(component, tContext, rw, r, startRow, lastRow, nfWidth, lastFrozen, firstFrozen);
            
            BaseTableRenderer.TableCellRenderCallback cellCallback = 
              new BaseTableRenderer.TableCellRenderCallback()
            {
              @Override
              public boolean preCellRender(Object callbackState) throws IOException
              {
                DataCellRenderState dataRenderState = (DataCellRenderState)callbackState;
                TableRenderingContext tContext = dataRenderState._tContext;
                ColumnHeaderData colHeaderData = tContext.getColumnHeaderData();
                ResponseWriter rw = dataRenderState._rw;
                int r = dataRenderState._rowIndex;
                int startRow = dataRenderState._startRow;
                int nfWidth = dataRenderState._nfWidth;
                int lastFrozen = dataRenderState._lastFrozen;
                int firstFrozen = dataRenderState._firstFrozen;
                int colCount = colHeaderData.getLeafColumnCount();
                List<ColumnHeaderData.CellInfo> columns = colHeaderData.getLeafCells();

                // Only leaf cells are rendered in data rows; group header cells return false.
                ColumnHeaderData.CellInfo cell = colHeaderData.getCurrentCellInfo();
                if(!cell.getLeaf())
                  return false;

                int displayIndex = cell.getDisplayIndex();

                // At the first unfrozen column (or at the start when freezing
                // at the end), open the cell holding the inner table of the
                // unfrozen columns
                if ((displayIndex > 0) && (displayIndex == lastFrozen + 1) ||
                    ((displayIndex == 0) && (firstFrozen > 0)))
                {
                  // Opens the wrapper cell, div and inner table once per row, before the first
                  // unfrozen column or, when freezing at the end, before column 0.
                  rw.startElement("td", null);
                rw.writeAttribute("role", 
                                        "presentation", null);
  
                  StringBuilder style = new StringBuilder(50);
                  style.append("padding:0px");
                  // Only the block's first row sets the width, which aligns the rows with the
                  // header.
                  if (r == startRow)
                  {
                    // Set width so that column header/data rows align
                    style.append(";width:");
                    style.append(nfWidth);
                    style.append("px");
                  }


                  rw.writeAttribute("style", style, null);

                  // Write a div so that the contents don't exceed this width
                  rw.startElement("div", null);
                  rw.writeAttribute("style",
                                      "position:relative;overflow:hidden;width:100%", null);

                  // write out table that starts the column
                  rw.startElement("table", null);
                rw.writeAttribute("role", 
                                        "presentation", null);
                  rw.writeAttribute("summary", "", null);
                  rw.writeAttribute("style",
                                    "table-layout:" + "fixed;" +
                                    "width:" + nfWidth + "px", null);
                  rw.writeAttribute("cellspacing", "0", null);
                  rw.writeAttribute(_INNER_TABLE,"1", null);
                  // Render the table version of <col> tags here
                  rw.startElement("colgroup", null);

                  // Inner column count: colCount - displayIndex when freezing at the start, e.g. 5
                  // - 2 = 3; firstFrozen when freezing at the end.
                  int innerTableColCount = colCount - displayIndex;
                  if (firstFrozen > 0)
                  {
                    innerTableColCount = firstFrozen;
                  }
                  rw.writeAttribute("span", innerTableColCount, null);

                  for (int cg = 0; cg < innerTableColCount; cg++)
                  {
                    ColumnHeaderData.CellInfo info = columns.get(cg + displayIndex);
                    rw.startElement("col", null);

                    String gStyle = "width:" + (getExtraColWidth(tContext) + info.getWidth()) + "px;";
                    rw.writeAttribute("style", gStyle, null);
                    rw.endElement("col");
                  }
                  rw.endElement("colgroup");

                  // Start the table row for the internal table
                  rw.startElement("tr", null);
                }

                  // Cells count as first-row cells on the block's first row and in every inner
                  // table, which is opened anew for each row.
                  boolean isFirstRow = (

                    (r == startRow) ||
                    ((lastFrozen >= 0) && (displayIndex > lastFrozen)) ||
                    ((firstFrozen >= 0) && (displayIndex < firstFrozen)));

                if (rw instanceof TextCaptureResponseWriter)
                {
                  // Text capture is switched on only for row header columns.
                  boolean capture = canCaptureRowHeaderColumnText(dataRenderState._table,tContext,cell.getComponent());
                  ((TextCaptureResponseWriter)rw).setCapture(capture);
                }

                // Cached client ids are cleared so stamped ids are computed for this row.
                UIXComponent.clearCachedClientIds(cell.getComponent());


                // The cell renderer reads the display index and first-row flag from the context.
                tContext.setColumnDisplayIndex(displayIndex);
                tContext.setFirstBlockRow(isFirstRow);
                return true;
              }
              
              @Override
              public void postCellRender(Object callbackState) throws IOException
              {
                DataCellRenderState cellRenderState = (DataCellRenderState) callbackState;

                ColumnHeaderData colHeaderData = cellRenderState._tContext.getColumnHeaderData();
                int r = cellRenderState._rowIndex;
                int lastRow = cellRenderState._lastRow;
                ResponseWriter rw = cellRenderState._rw;
                int firstFrozen = cellRenderState._firstFrozen;
                int lastFrozen = cellRenderState._lastFrozen;

                ColumnHeaderData.CellInfo cell = colHeaderData.getCurrentCellInfo();

                int c = cell.getDisplayIndex();
                int colCount = colHeaderData.getLeafColumnCount();

                // After the last row the cached ids are cleared again so no row-specific id
                // outlives the block.
                if (r == lastRow)
                {
                UIXComponent.clearCachedClientIds(cell.getComponent());
          }

                if (rw instanceof TextCaptureResponseWriter)
                {
                  TextCaptureResponseWriter tcrw = (TextCaptureResponseWriter)rw;
                  // Captured row header text becomes the contextual text on the rendering context
                  // for the cells that follow.
                  if (tcrw.isCapture())
                  {
                    String contextualText = tcrw.getTextValues();
                    RichAdfRenderingContext.getRichAdfRenderingContext(rc).setContextualText(contextualText);
                  }
                }

                // close the inner table after its last column
                if (((lastFrozen >= 0) && (c == colCount - 1) && (c > lastFrozen)) ||
                 ((firstFrozen > 0) && (c == firstFrozen - 1)))
                {
                    // Closes the inner table after its last column: colCount - 1 when freezing at
                    // the start, firstFrozen - 1 when freezing at the end.
                    rw.endElement("tr");
                    rw.endElement("table");
                    rw.endElement("div");                  
                    rw.endElement("td");
                  }
                }
              };

            // For each row, iterate over each column, call the cell renderer
            
            int startFlattenedIndex = 0;

            for(int batchIndex = 0; batchIndex < srcComps.size(); batchIndex++)
            {
              List<UIComponent> comps = srcComps.get(batchIndex);
              if(comps.size() == 1 && comps.get(0) == null)
              {
                ColumnHeaderData.CellInfo detailStampCell = colData.getCellInfo(colData.getDetailStampFlatteneddIndex());
                // The detail stamp cell is sized only on the block's first row.
                _renderDetailStampDataCell(context, (UIXTable)component, rc, detailStamp, r == startRow, detailStampCell.getWidth());
                // Flattened indexes of later batches continue after the detail stamp cell.
                startFlattenedIndex = detailStampCell.getFlattenedIndex() + 1;
              }
              else
              {
            encodeFlattenedColumn(
              context, tContext, comps, cellCallback, callbackState, startFlattenedIndex);
              }
            }
             
            rw.endElement("tr");
            // Captured text and contextual text are reset after each row so one row's header text
            // is not carried into the next.
            tcrw.getAndClearTextValues();
            RichAdfRenderingContext.getRichAdfRenderingContext(rc).setContextualText(null);

            // A disclosed row gets a detail row spanning every leaf column.
            if (detailStamp != null)
            {
              Set disclosedSet = getDisclosedRowKeys(component);

              if (disclosedSet.contains(collectionObject.getRowKey()))
              {
                int span = colCount;

                renderDetailRow(context, rc, tContext, detailStamp, span);
              }

            }

          }

          // If "rows" is not set, set it to the number of rows
          // actually rendered.
          FacesBean.Type type = bean.getType();
          // When the bean type has a rows property that is unset, it is set to the number of rows
          // written here.
          PropertyKey rowsKey = type.findKey("rows");
          if (rowsKey != null){
            Integer rowsValue = (Integer)bean.getProperty(rowsKey);
            if (rowsValue == null)
              bean.setProperty(rowsKey, writtenRows);
          }
        }
        finally
        {

          // Currency is restored only when this method saved it.
          if (saveAndRestore)
            collectionObject.setRowKey(oldRowKey);

          setReadOnlyInTable(oldReadOnlyInTable);
          tContext.enableRowIndexCaching(false);

          // restore the contextual text
          RichAdfRenderingContext.getRichAdfRenderingContext(rc).setContextualText(oldContextualText);

          // The original writer is restored before the table end tag is written.
          context.setResponseWriter(rwOld);
        }
        rw.endElement("table");

        // tell the client at which row index unavailable rows were found
        _renderUnavailableRowIndexDiv(rc, rw, context, bean, component,
                                                  unavailableRowIndex);
      }

      // Empty text follows a first render, or any render of an emailable page, that wrote no row.
      if ((isFirstRender ||
              RichRenderUtils.isEmailablePage(rc)) && (writtenRows == 0))
        {
          _renderEmptyText(rc, rw, context, component, getEmptyText(rc, bean));
        }
      
    }
    finally
    {
      // Tears down the child encoding context even when rendering fails.
      uixComp.tearDownChildrenEncodingContext(context, rc);
    }
    setInTable(rc, oldInTable);
  }

  /**
   * Renders the detail rows of the rows expanded in this request.
   */
  protected boolean handleExpand(FacesContext context,
                                 RenderingContext arc,
                                 UIComponent component,
                                 ClientComponent client,
                                 FacesBean bean,
                                 Map<String, Object> params,
                                 TableRenderingContext tContext) throws IOException
  {
    String clientId = getClientId(context, component, client);
    UIXCollection table = (UIXCollection)component;

    // The keys expanded in this request come from a request-scope value under '_afrExpandedKeys'.
    RowKeySet expandedRows = 
        (RowKeySet)TableRendererUtils.getRequestScopeValue(context, component, 
                                            "_afrExpandedKeys");

    UIComponent detailStamp = getDetailStamp(component);
    int fetchId = ((Number)params.get("id")).intValue();

    ResponseWriter rw = context.getResponseWriter();
    beginRenderDataBlock(context, component, clientId, fetchId);

    Boolean oldInTable = setInTable(arc, Boolean.TRUE);

    Set currentDisclosed = getDisclosedRowKeys(table);

    if ((detailStamp != null) && (expandedRows.size() > 0))
    {
      boolean isClickToEdit = isClickToEdit(component);
      boolean isReadOnly = isReadOnly(component);
      Object oldKey = table.getRowKey();
      try
      {
        for(Object key : expandedRows)
        {
          // Each expanded key gets one table element, left empty when the key is not disclosed on
          // the server or its row is unavailable.
          rw.startElement("table", null);
          // render only keys that are actually disclosed on the server
          if (currentDisclosed.contains(key))
          {
            table.setRowKey(key);
            if(table.isRowAvailable())
            {
              // _startKey carries the client row key of the row the detail belongs to.
              rw.writeAttribute("_startKey",table.getClientRowKey(), null);
              // For click to edit only the active row is editable
              if(isClickToEdit)
              {
                // In click-to-edit only the active row's detail can be editable, and only when the
                // table need not remain read-only.
                if(key.equals(getActiveRowKey(bean)))
                {
                  boolean remainReadOnly = isRemainReadOnly(component); 
                  if(remainReadOnly)
                    setReadOnlyInTable(Boolean.TRUE);
                  else
                    setReadOnlyInTable(Boolean.FALSE);
                }else
                  setReadOnlyInTable(Boolean.TRUE);
              }else if(isReadOnly)
                setReadOnlyInTable(Boolean.TRUE);
              // -1 as span is passed for a detail row rendered on its own.
              renderDetailRow(context, arc, tContext, detailStamp,-1);
            }              
          }
          rw.endElement("table");
        }

      }
      finally
      {
        table.setRowKey(oldKey);
        // The read-only flag is cleared only if it may have been set above.
        if(isClickToEdit || isReadOnly)
          setReadOnlyInTable(null);
      }
    }
    else
    {
      // With no detail stamp or no expanded keys the block holds one empty table element.
      rw.startElement("table", null);
      rw.endElement("table");
    }

    setInTable(arc, oldInTable);
    
    endRenderDataBlock(context);

    return true;

  }

  protected boolean handleCollapse(FacesContext context,
                                   RenderingContext arc,
                                   UIComponent component,
                                   ClientComponent client,
                                   FacesBean bean,
                                   Map<String, Object> params,
                                   TableRenderingContext tContext) throws IOException
  {
    // Answers a collapse fetch with one table element per collapsed key; only keys no longer
    // disclosed on the server get a _startKey with their client row key.
    String clientId = getClientId(context, component, client);
    UIXCollection table = (UIXCollection)component;
    
    RowKeySet collapsedRows  = 
        (RowKeySet)TableRendererUtils.getRequestScopeValue(context, component,
                                            "_afrCollapsedKeys");

    ResponseWriter rw = context.getResponseWriter();
   int fetchId = ((Number)params.get("id")).intValue();
   
   beginRenderDataBlock(context, component, clientId, fetchId);   
    
    // With no collapsed keys the block holds one empty table element.
    if (collapsedRows.size() > 0)
    {
      Set currentDisclosed = getDisclosedRowKeys(table);

      for(Object key : collapsedRows)
      {
        rw.startElement("table", null);
        if (!currentDisclosed.contains(key))
        {
          // the key is actually collapsed on the server
          String clientRowKey = TableRendererUtils.rowKeyToCurrencyString(context, table, key);
          rw.writeAttribute("_startKey", clientRowKey, null);
    }


        rw.endElement("table");
      }
    }
    else
    {
      rw.startElement("table", null);
      rw.endElement("table");
    }


    endRenderDataBlock(context);
    
    return true;
    
  }
  
  protected boolean handleClickToEditActiveRow(FacesContext context,
                                               RenderingContext arc,
                                               UIComponent component,
                                               ClientComponent client,
                                               FacesBean bean,
                                               Map<String, Object> params,
                                               TableRenderingContext tContext) throws IOException
  {
    String clientId = getClientId(context, component, client);
    RowKeyIndex collectionObject = getCollectionObject(component, tContext);
    Object oldRowKey = collectionObject.getRowKey();

    String clientKey = (String)params.get("clientKey");
    String oldClientKey = (String)params.get("oldClientKey");
    // The client keys are turned back into row keys; the old active row key is optional.
    Object activeRowKey = TableRendererUtils.currencyStringToRowKey(context, (UIXCollection) component,  clientKey);
    Object oldActiveRowKey = (oldClientKey != null)? TableRendererUtils.currencyStringToRowKey(context, (UIXCollection) component, oldClientKey) : null;
    
    try
    {
      // 1) PPR targets
      // 2) active row
      // 3) old active row
      // 4) column footer
      _renderClickToEditPPRedContent(context, arc, component, activeRowKey, oldActiveRowKey, clientId, collectionObject, tContext);
      _renderClickToEditActiveRow(context, arc, component, bean, params, activeRowKey, oldActiveRowKey, clientId, collectionObject, tContext);
      _renderPPRedColumnFooter(context, arc, component, clientId, tContext);

    }
    finally
    {
      // The steps above move currency; it is restored here whatever happens.
      collectionObject.setRowKey(oldRowKey);
    }

    return true;
  }

  /**
   * Renders the new active row and the old active row of a click to edit
   * table in a data block.
   */
  private void _renderClickToEditActiveRow(FacesContext context,
                                           RenderingContext arc,
                                           UIComponent component,
                                           FacesBean bean,
                                           Map<String, Object>params,
                                           Object activeRowKey,
                                           Object oldActiveRowKey,
                                           String clientId,
                                           RowKeyIndex collectionObject,
                                           TableRenderingContext tContext) throws IOException
  {
    // The new and old active rows share one data block with the fetch id.
    int fetchId = ((Number)params.get("id")).intValue();

    beginRenderDataBlock(context, component, clientId, fetchId);

    // The header layout must be current before rows render.
    layoutColumnHeader(context, arc, component, tContext);

    // render the newly active row
    if(activeRowKey != null && isRowVisible(component, collectionObject, activeRowKey))
    {
      // Only a visible new active row is rendered; isFirstRender false skips the block-level
      // first-render attributes.
      collectionObject.setRowKey(activeRowKey);
      int rowIndex = collectionObject.getRowIndex();
      renderDataBlockRows(context, arc, component, bean, false,
                         rowIndex, 1, tContext, null, true);
    }
    // render the old active row if any
    if (oldActiveRowKey != null && activeRowKey != oldActiveRowKey)
    {

      // A visible old active row is re-rendered so it drops its editable state; otherwise an empty
      // table element is written.
      if(isRowVisible(component, collectionObject, oldActiveRowKey))
      {
        collectionObject.setRowKey(oldActiveRowKey);
        int rowIndex = collectionObject.getRowIndex();
        renderDataBlockRows(context, arc, component, bean, false,
                                   rowIndex, 1, tContext, null, true);
      }
      else{
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("table", null);
        rw.endElement("table");
      }
    }
    endRenderDataBlock(context);
  }

  /**
   * Renders a hidden div carrying the index of the first unavailable row.
   */
  private void _renderUnavailableRowIndexDiv(
    RenderingContext rc,
    ResponseWriter rw,
    FacesContext context,
    FacesBean bean,
    UIComponent component,
    int unavailableRowIndex) throws IOException
  {
    // Nothing is written when every requested row was available.
    if(unavailableRowIndex >= 0)
    {
    String clientId = getClientId(context, component);
      boolean isDataFetch = ContentFetchUtils.isFetchRequest(context, clientId);
    rw.startElement("div", null);

      String id;
      // 'db' is used for an immediate table outside a fetch and 'dataW' for fetched blocks;
      // '::unAvail' is appended, so the capacity is the id length plus 9.
      if ("immediate".equals(getContentDelivery(rc, component)) && !isDataFetch)
      {
        id = createSubId(clientId, "db");
      }
      else
      {
        id = createSubId(clientId, "dataW");
      }

      id = new StringBuilder(id.length() + "unAvail".length() + 2)
          .append(id)
          .append("::")
          .append("unAvail")
            .toString();  
    rw.writeAttribute("id", id, null);

      rw.writeAttribute("style",
                      "display:none", null);

    // The client reads the index of the first unavailable row from this attribute.
    rw.writeAttribute("_unavailableRowIndex",
                      String.valueOf(unavailableRowIndex), null);
    rw.endElement("div");
  }
  }


  /**
   * Encodes the visible rows, other than the active and old active ones,
   * that contain PPR targets.
   */
  private void _renderClickToEditPPRedContent(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    Object activeRowKey,
    Object oldActiveRowKey,
    String clientId,
    RowKeyIndex collectionObject,
    TableRenderingContext tContext
    ) throws IOException
  {
    // The row key manager comes from the collection, or from an associated component when the
    // collection has none.
    ClientRowKeyManager rowKeyManager = null;
    if(component instanceof UIXCollection)
      rowKeyManager = ((UIXCollection)component).getClientRowKeyManager();
    if(rowKeyManager == null)
      rowKeyManager = getRowKeyManagerFromAssociatedComponent(component);
    
    // The helper returns the row keys holding PPR targets among this table's rows, or null.
    Set<Object> pprTargets = TableRendererUtils.containsPprTarget(context, arc, component, clientId, rowKeyManager);

    if(pprTargets != null && ! pprTargets.isEmpty())
    {
      // Rows are encoded in the data stage with the in-table flag on, restored in finally.
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);
      Boolean oldInTable = setInTable(arc, Boolean.TRUE);

      int first = getFirst(component);
      int rows  = getRows(component);
      try
      {
        Set disclosedSet = null;
        UIComponent detailStamp = getDetailStamp(component);
        
        if (detailStamp != null)
        {
          disclosedSet = getDisclosedRowKeys(component);
        }
        
        // The active and old active rows are rendered separately by _renderClickToEditActiveRow.
        for(Object rowKey : pprTargets)
        {
          // the active rows are rendered separately
          if(rowKey.equals(activeRowKey) || rowKey.equals(oldActiveRowKey))
            continue;

          collectionObject.setRowKey(rowKey);
          if(collectionObject.isRowAvailable())
          {
            int rowIndex = collectionObject.getRowIndex();
            // Check if we are within the visible range
            if((rowIndex >= first)&&(rowIndex < (first + rows)))
            {
              // Every column of the row is encoded, not only the targets; e.g. first 20 and rows
              // 10 cover indexes 20 to 29.
              for(UIComponent column : getChildren(component))
              {
                encodeChild(context, column);
              }
              
              if((disclosedSet!=null) && disclosedSet.contains(rowKey))
              {
                // A disclosed row also encodes its detail stamp.
                detailStamp.encodeAll(context);
              }
            }

          }
        }
      }
      finally
      {
        setInTable(arc, oldInTable);
      }
    }
  }

  private void _renderPPRedColumnFooter(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component,
    String        clientId, 
    TableRenderingContext  tContext
    ) throws IOException
  {
    // Renders the footer once when some partial target id under the table has no ':' after the
    // table prefix, meaning it is not inside a row; the loop stops at the first such target. A
    // partial page context must be present.
    final String tablePrefix = clientId + ':';
    PartialPageContext ppc = arc.getPartialPageContext();

    for(Iterator<String> it = ppc.getPartialTargets(); it.hasNext(); )
    {
      String currClid = it.next();
      if ((currClid != null) && currClid.startsWith(tablePrefix))
      {
        String clientRowKey = currClid.substring(tablePrefix.length());
        int ncIndex = clientRowKey.indexOf(':');
        if(ncIndex < 0)
        {
        // a target outside of the rows: render the column footer
        if (tContext.getColumnHeaderData() != null && !tContext.getColumnHeaderData().getFooterless())
          _renderColumnFooter(context, arc, component, clientId, tContext);
          return;
      }
    }
  }
  }

  protected boolean isRowVisible(UIComponent component, RowKeyIndex collectionObject, Object rowKey
                                    )
  {
    // A row outside the model window is not visible without moving currency.
    boolean available = collectionObject.isRowAvailable(rowKey);
    boolean visible = false;
    if(available)
    {
      Object oldKey = collectionObject.getRowKey();
      try
      {
        collectionObject.setRowKey(rowKey);
        int rowIndex = collectionObject.getRowIndex();
        int first = getFirst(component);
        int rows = getRows(component);
        // Visible means rowIndex in [first, first + rows), e.g. first 20 and rows 10 cover indexes
        // 20 to 29.
        visible = (rowIndex >= first)&&(rowIndex < (first + rows));
      }
      finally
      {
        collectionObject.setRowKey(oldKey);
      }
    }
    return available && visible;
  }



  private boolean _renderBodyImmediately(
    RenderingContext rc)
  {
    // Design time and agents without scrolling support get the body inline instead of a streaming
    // fetch.
    return (rc.isDesignTime()) || !RichRenderUtils.supportsScrolling(rc);
  }

  private void _renderDTColumnStretch(RenderingContext rc,
                                      ResponseWriter rw,
                                      FacesBean bean) throws IOException
  {
    // Only add the attribute in design time
    if (!rc.isDesignTime())
      return;

    // Written only in design time, where tooling reads the stretching setting.
    rw.writeAttribute("columnStretching",
                        getColumnStretching(bean),
                        null);
  }

  private void _renderEmptyText(
    RenderingContext  rc,
    ResponseWriter rw,
    FacesContext context,
    UIComponent component,
    String emptyText) throws IOException
  {
    // Null empty text writes nothing.
    if (emptyText != null)
    {
      // The skin decides whether the text is wrapped in a div with sub id 'emptyTxt'.
      if (_needRenderDivForEmptyText(rc))
      {
        String clientId = getClientId(context, component);
        String id = createSubId(clientId, "emptyTxt");
        rw.startElement("div", null);
        rw.writeAttribute("id", id, null);

        // A '<html>' or '<HTML>' prefix selects formatted output instead of styled plain text.
        if (emptyText.startsWith("<html>") || emptyText.startsWith("<HTML>"))
        {
          renderPossiblyFormattedText(context, emptyText);
        }
        else
        {
          renderStyleClass(context, rc, "af|table::empty-text");
           rw.writeText(emptyText, null);
        }

        rw.endElement("div");
      }
      else
      {
      renderPossiblyFormattedText(context, emptyText);
    }
  }
  }

  private boolean _needRenderDivForEmptyText(RenderingContext rc)
  {
    boolean needRenderDiv = false;
    // Only the string 'true', in any case, turns the extra div on; a missing or non-string
    // property leaves it off.
    Object showLastItem = rc.getSkin().getProperty("af|table-tr-render-extra-div-for-empty-text");
    if (showLastItem instanceof String)
    {
      needRenderDiv = "true".equalsIgnoreCase((String)showLastItem);
    }
    return needRenderDiv;
  }

  private boolean _isPagingMode(RenderingContext rc, UIComponent component)
  {
    // 'page' turns paging on; 'auto' does so only on agents reporting a touchScreen capability
    // other than 'none'; a null rendering context counts as non-touch.
    FacesBean bean = getFacesBean(component);
    String scrollPolicy = getScrollPolicy(bean);
    boolean pagingMode = false;
    boolean isTouch = false;

    if(rc != null)
    {
    String touchCapabilities = (String)rc.getAgent().getCapabilities().get(
      "touchScreen");

    if (touchCapabilities != null &&
        !"none".equals(touchCapabilities))
    {
        isTouch = true;
      }
    }

    if ("page".equals(scrollPolicy))
    {
      // The user explicitly asked for a paged table mode
      pagingMode = true;
    }
    else if ("auto".equals(scrollPolicy) && isTouch)
    {
      return true;
    }
    else if("page".equals(scrollPolicy))
    {
       _LOG.warning("falling back to scrolling mode since we need parent component to flow and authHeightRows=0");
    }
    return pagingMode;
  }

  private boolean _isLoadMore(RenderingContext rc, UIComponent component)
  {
    return false;
  }

  
  private boolean _isImplicitLoadMore(RenderingContext rc, UIComponent component)
  {
    // Implicit load-more needs a scroll policy of 'scroll' or 'scrollPrefetch' and a touch agent;
    // every other case returns false.
    FacesBean bean = getFacesBean(component);
    String scrollPolicy = getScrollPolicy(bean);
    boolean isTouch = false;

    if(rc != null)
    {
      String touchCapabilities = (String)rc.getAgent().getCapabilities().get(
        "touchScreen");

      if (touchCapabilities != null &&
          !"none".equals(touchCapabilities))
      {
        isTouch = true;
      }
    }

    if(!"scroll".equals(scrollPolicy) && !"scrollPrefetch".equals(scrollPolicy))
    {
      return false;
      
    }
    else if (isTouch)
    {
        return true;
    }
      
    return false;
  }
  
  private void _renderLoadMoreItemsElement(FacesContext context, RenderingContext rc, UIComponent component, FacesBean bean, String clientId,boolean top) throws IOException
  {
    // Writes a hidden load-more block, at the top or bottom by the flag, holding a link and a
    // range text span; the sub ids differ by position.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    RichRenderer.renderStyleClass(context, rc, "af|table::loadmore");

    String id = top?_LOAD_MORE_TOP_DIV:_LOAD_MORE_BOTTOM_DIV;


    rw.writeAttribute("style",
                                    "visibility:hidden;", 
                                    null);
    rw.writeAttribute("id",
        RichRenderer.createClientSubId(clientId, id), null);

    rw.startElement("div", component);
    rw.writeAttribute("style",
                        "position:relative;text-align:right;", null);
    //render load more items link
    _renderNavBarMoreItemsLink(context,rc,component,clientId,rw,top);

    //render items range text
    _renderRowRangeText(context,rc,component,clientId,rw,top);

    rw.endElement("div");
    rw.endElement("div");
  }

  private void _renderNavBarMoreItemsLink(FacesContext context,RenderingContext rc,UIComponent component, String clientId, ResponseWriter rw,boolean top) throws IOException
  {
     rw.startElement("span",component);
     rw.startElement("a", null); 

     RichRenderer.renderStyleClass(context, rc ,"af|table::loadmore-link");

     // The href is '#' and the data-action returns false, focusing the link first on WebKit
     // agents.
     rw.writeURIAttribute("href", "#", null);
     rw.writeAttribute("data-action",
                              RichRenderer.isWebKit(rc) ? "this.focus();return false" : "return false", null);
     String id = top?_LOAD_MORE_TOP_LINK:_LOAD_MORE_BOTTOM_LINK;
     rw.writeAttribute("id",
         RichRenderer.createClientSubId(clientId, id), null);
    
     rw.writeText(rc.getTranslatedString(_LABEL_LOAD_MORE_ITEMS_KEY), null);
     rw.endElement("a");
     rw.endElement("span");
  }

  private void _renderRowRangeText(FacesContext context,RenderingContext rc,
        UIComponent component, String clientId, ResponseWriter rw,boolean top) throws IOException
  {
     rw.startElement("span",component);

    // Top and bottom range texts get distinct sub ids so both can exist on the page.
    String id = top?_LOAD_MORE_RNG_TOP_TEXT:_LOAD_MORE_RNG_BOTTOM_TEXT;

    rw.writeAttribute("id",
        RichRenderer.createClientSubId(clientId, id), null);
    RichRenderer.renderStyleClass(context, rc, "af|table::loadmore-range-text");
      rw.writeText(rc.getTranslatedString(_LABEL_ITEM_RANGE_KNOWN_COUNT_KEY), null);
    rw.endElement("span");
  }


  protected String getScrollPolicy(FacesBean bean)
  {
    // Null when the bean type has no scrollPolicy key.
    if(_propertyKeys.scrollPolicyKey == null)
      return null;

    Object o = bean.getProperty(_propertyKeys.scrollPolicyKey);
    // An unset value falls back to the key's default.
    if(o == null)
      o = _propertyKeys.scrollPolicyKey.getDefault();

     String scrollPolicy = (String)o;
    // If auto is configured, use the skin's scroll policy if it has one
    if ("auto".equals(scrollPolicy))
    {
      String scrollPolicySkinProperty =
        (String)RenderingContext.getCurrentInstance().getSkin().getProperty(
          "af|table-tr-scroll-policy");

      if (scrollPolicySkinProperty != null)
        scrollPolicy = scrollPolicySkinProperty;
    }

    // Any value other than auto, page, scroll or scrollPrefetch falls back to 'auto' with a
    // warning, e.g. a misspelt skin value.
    if(!"auto".equals(scrollPolicy) &&
      !"page".equals(scrollPolicy) &&
      !"scroll".equals(scrollPolicy) &&
      !"scrollPrefetch".equals(scrollPolicy))
    {
      // we fall back to auto for invalid values
      _LOG.warning("falling back to scrollPolicy=\'auto\' as the given scrollPolicy value: " + scrollPolicy + " is invalid");
      scrollPolicy = "auto";
    }

    return scrollPolicy;
  }

  protected String getTouchCachedRows(FacesContext context)
  {
    // Null when the context parameter is not configured.
    return context.getExternalContext().getInitParameter(_MAX_CACHED_ROWS_FOR_TOUCH_CONFIG);
  }
  
  protected Number getMaxClientRows(FacesBean bean)
  {
    // Null when maxClientRows is unset.
    return (Number)bean.getProperty(_propertyKeys.maxClientRowsKey);  
  }

  protected void storeHeightAutosized(UIComponent component, FacesBean bean, TableRenderingContext tContext)
  {
      boolean isStretched = TableRendererUtils.isStretched(component);
      // The stretch flag stored in encodeAll is read back here and passed with the fetch size and
      // auto height rows.
      TableRendererUtils.storeHeightAutoSized(component, getCollectionObject(component, tContext), getFetchSize(bean), getAutoHeightRows(bean), tContext, isStretched);
  }

  public DragSource createDefaultDragSource(
    UIComponent          component,
    Set<DnDAction>              allowedActions,
    DnDAction                   defaultAction,
    String                      discriminant,
    MethodExpression            dragDropEndListener,
    Map<String, ?>          properties)
  {
    // The drag source works on the table as a collection and calls the drag drop end listener when
    // a drag ends.
    return new CollectionModelDragSourceImpl(allowedActions,(UIXCollection)component,dragDropEndListener);
  }
  
  public String createDefaultDragSourceBehavior(
    UIComponent          component,
    DragSource                  dragSource,
    Set<DnDAction>              allowedActions,
    DnDAction                   defaultAction,
    String                      discriminant,
    MethodExpression            dragDropEndListener,
    Map<String, ?>          properties)
  {
    // create the JS statement for the client drag source
    StringBuilder builder = new StringBuilder(100);
    // Builds the client drag source statement: allowed actions, then the default action or null,
    // then the quoted discriminant or null, e.g. no default action and discriminant 'x' give
    // (<actions>,null,"x").
    builder.append("new AdfTableDragSource(");
    builder.append(DragDropUtils.clientValueOfDnDActionSet(dragSource.getAllowedActions()));
    builder.append(',');
    if (defaultAction != null)
        builder.append(DragDropUtils.clientValueOfDnDAction(defaultAction.toString()));
    else
        builder.append("null");
    builder.append(',');
    
    if (discriminant != null)
    {
        builder.append('"');
        builder.append(discriminant);
        builder.append('"');
    }
    else
    {
        builder.append("null");
    }
    builder.append(')');

    return builder.toString();
  }

  protected boolean isInlineDataAvailable(
    FacesBean       bean,
    UIComponent component, TableRenderingContext tContext
    ) throws IOException
  {   
    // The value is converted to a collection model; null means no inline data.
    CollectionModel model = ModelUtils.toCollectionModel(bean.getProperty(_propertyKeys.valueKey));   

    if (model == null)
      return false;

    LocalRowKeyIndex.LocalCachingStrategy cacheStrategy = model.getCachingStrategy();
    // A model without local caching cannot provide inline rows.
    if (cacheStrategy == null ||
        cacheStrategy.equals(LocalRowKeyIndex.LocalCachingStrategy.NONE))
    {      
      return false;
    }

    // Pending active row key changes prevent inline data
    if(TableRendererUtils.hasPendingActiveRowKeyChange(component))
        return false;

    RowKeySet selectionState = getSelectedRowKeys(component);
    Object displayRowKey = getDisplayRowKey(bean); 
    Object scrollTopRowKey = getScrollTopRowKey(bean); 
    String displayRow =getDisplayRow(bean);

    int rowsToFetch = getFetchSize(bean);

    // The checks run in order: displayRowKey, displayRow 'last' with an exact positive count,
    // displayRow 'first', the initial row key from selection and scroll settings, and finally row
    // 0, each for the fetch size.
    if(displayRowKey != null)
    {
      return model.areRowsLocallyAvailable(displayRowKey, rowsToFetch);
    }

    if((displayRow != null) && "last".equals(displayRow))
    {
      // only with an exact row count
      int rowCount = model.getEstimatedRowCount();
      // e.g. 100 exact rows and fetch size 25 check index 99 with a count of -25; an inexact count
      // falls through to the later checks.
      if (rowCount > 0 &&
          model.getEstimatedRowCountConfidence().equals(LocalRowKeyIndex.Confidence.EXACT))
      {
        return  model.areRowsLocallyAvailable(rowCount - 1, -rowsToFetch);
      }
    }
    if((displayRow != null) && "first".equals(displayRow))
    {
      return  model.areRowsLocallyAvailable(0, rowsToFetch);
    }
    Object initialRowKey = TableRendererUtils.getRowKeyForInitialDisplay(selectionState, displayRow, displayRowKey, scrollTopRowKey, null);

    if ( initialRowKey != null)
    {
      return  model.areRowsLocallyAvailable(initialRowKey, rowsToFetch);
    }

    return model.areRowsLocallyAvailable(0, rowsToFetch);
  }


  /**
   * Stores the row key of the editable row of a RichTable.
   * @param currentRow the editable row key, or null
   */
  private void _setEditableableRowKey(UIComponent component, Object currentRow)
  {
    // Only RichTable components receive the editableRowKey attribute.
    if(component instanceof RichTable)
      component.getAttributes().put("editableRowKey", currentRow);
  }

  /*
  * With autosized height, fetch at least autoHeightRows rows.
  */
  private int _addPrefetchMargin(int numRows, TableRenderingContext tContext)
  {
    // With an auto height the window holds at least autoHeightRows rows, e.g. fetch size 25 and
    // autoHeightRows 40 give 40.
    if(tContext.isHeightAutosized())
      return Math.max(numRows, tContext.getAutoHeightRows());
    return numRows;
  }

  /**
   * Holds the state passed to the data cell render callback
   */
  private class DataCellRenderState
  {
    /**
     * Snapshot of one row's position and frozen-column layout, read by the cell callbacks in place
     * of the enclosing locals.
     */
    final UIComponent _table;
    final TableRenderingContext _tContext;
    final ResponseWriter _rw;
    final int _rowIndex;
    final int _startRow;
    final int _lastRow;
    final int _nfWidth;
    final int _lastFrozen;
    final int _firstFrozen; 
    
    public DataCellRenderState(
      UIComponent table, 
      TableRenderingContext tContext, 
      ResponseWriter rw, 
      int rowIndex, 
      int startRow, 
      int lastRow, 
      int nfWidth, 
      int lastFrozen, 
      int firstFrozen)
    {
    _table = table;
    _tContext = tContext;
    _rw = rw;
    _rowIndex = rowIndex;
    _startRow = startRow;
    _lastRow = lastRow;
    _nfWidth = nfWidth;
    _lastFrozen = lastFrozen;
    _firstFrozen = firstFrozen;
    }
  }

  /**
   * Mutable result of resolving one active data change: the row key, the insert key, the change
   * type, whether the change can be rendered (isAvailable) and whether it is valid at all; the
   * handlers check isValid before isAvailable.
   */
  public static class AutoPPREntry
  {
    public Object keyPath;
    public Object insertPath;
    public boolean isValid;
    public ActiveDataEntry.ChangeType type;
    public boolean isAvailable;
    public AutoPPREntry(Object keyPath, Object insertPath, ActiveDataEntry.ChangeType type, boolean isAvailable, boolean isValid)
    {
      this.keyPath = keyPath;
      this.insertPath = insertPath;
      this.type = type;
      this.isAvailable = isAvailable;
      this.isValid = isValid;
    }
  }
  /**
   * Property keys looked up once per bean type; a key is null when the type lacks that property,
   * which getScrollPolicy checks for scrollPolicy.
   */
  private static class PropertyKeys
  {
    public final PropertyKey scrollPolicyKey;
    public final PropertyKey maxClientRowsKey;
    public final PropertyKey valueKey;
    
    PropertyKeys(FacesBean.Type type)
    {
      scrollPolicyKey = type.findKey("scrollPolicy");
      maxClientRowsKey = type.findKey("maxClientRows");
      valueKey = type.findKey("value");
    }
  }

  /**
   * Written by findTypeConstants and read during rendering and decoding; volatile so a renderer
   * shared across threads sees the fully built holder.
   */
  private volatile PropertyKeys _propertyKeys;

  /**
   * Holder the flattened-children processor writes to, since the anonymous processor cannot assign
   * a local of _isDetailStampRendered.
   */
  private static class ChildCallbackDisclosureState
  {
    public ChildCallbackDisclosureState()
    {
    }
    private boolean _rendered;
  }

  /**
   * Lets callers of renderDataBlockRows add attributes to the block's table element; it runs after
   * the design time attribute and before the style classes and style.
   */
  public interface DataBlockRendererCallback
  {
    public void renderDataBlockAttributes(ResponseWriter rw)throws IOException;      
  } 

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(TableRenderer.class);

  /**
   * Sub ids under the table client id for the resize indicator, the disclosure icon and the
   * navigation bar.
   */
  private static final String _RESIZE_INDICATOR_DIV = "ri";
  private static final String _DISCLOSURE_ICON_ID = "di";
  private static final String _NAVBAR = "nbar";
  /**
   * Attribute that marks the inner table of unfrozen columns inside a data row.
   */
  private static final String _INNER_TABLE = "_afrIT";
  private static final String _FILTERABLE = "_afrFilterable";
  /**
   * Client property names for the scrollbar behavior, row number sync and implicit load-more
   * settings.
   */
  private static final String _SCROLLBAR_BEHAVIOR = "_afrScrollBarBehavior";
  private static final String _SYNC_ROWS = "_afrSyncRows";
  private static final String _IMPLICIT_LOAD_MORE = "_afrImpldm";

  // LoadMore id values
  private static final String _LOAD_MORE_TOP_DIV = "ldmrtp";
  /**
   * Sub ids of the top and bottom load-more blocks, their links and their range texts.
   */
  private static final String _LOAD_MORE_TOP_LINK = "ldmrtplnk";
  private static final String _LOAD_MORE_BOTTOM_DIV = "ldmrbttm";
  private static final String _LOAD_MORE_BOTTOM_LINK = "ldmrbttmlnk";
  private static final String _LOAD_MORE_RNG_TOP_TEXT = "ldmrrngtptxt";   
  private static final String _LOAD_MORE_RNG_BOTTOM_TEXT = "ldmrrngbttmtxt";   


  /**
   * Translation keys of the load-more range text and link label.
   */
  private static final String _LABEL_ITEM_RANGE_KNOWN_COUNT_KEY = "af_table.LABEL_ITEM_RANGE_KNOWN_COUNT";
  private static final String _LABEL_LOAD_MORE_ITEMS_KEY = "af_table.LABEL_LOAD_MORE_ITEMS";

  /**
   * Id of the temporary partial target set by decodeSelectRange and looked for by
   * _encodeRowSelectionRangeUpdate.
   */
  private static final String _ROW_SELETION_RANGE_ID = "RowSelectionRange";

  /**
   * Component attribute present only while encodeAll runs; _IS_RENDERED is the per-column
   * attribute that _clearRenderCache removes.
   */
  public static final String _RENDER_FLAG_CACHE = "_render_flag_cache";
  public static final String _IS_RENDERED = "_is_rendered";

  /**
   * Root attribute carrying the auto height row count to the client.
   */
  public static final String AUTO_HEIGHT_ROWS = "_afrAutoHR";

  /**
   * Client property name and context parameter for the number of rows cached on touch agents.
   */
  private static final String _MAX_CACHED_ROWS_FOR_TOUCH = "_afrMaxTouchRows";
  private static final String _MAX_CACHED_ROWS_FOR_TOUCH_CONFIG = "oracle.adf.view.rich.table.touch.cached.rows";
  /**
   * Context parameter for the scrollbar behavior; a value starting with '#{' is evaluated as an
   * expression.
   */
  private static final String _SCROLLBAR_BEHAVIOR_CONFIG = "oracle.adf.view.rich.table.scrollbarBehavior";

  /**
   * 'overlay' from the parameter or the skin is mapped to the autohiding value.
   */
  private static final String _SCROLLBAR_BEHAVIOR_OVERLAY = "overlay";
  private static final String _SCROLLBAR_BEHAVIOR_SKIN_AUTOHIDE = "autohiding-scrollbar";

  /**
   * Root ARIA role and the translation key of the detail stamp column label.
   */
  private static final String _ARIA_ROLE_GRID = "grid";
  private static final String _DETAIL_STAMP_HEADER_TEXT_KEY = "af_column.LABEL_DETAIL_STAMP";
}
