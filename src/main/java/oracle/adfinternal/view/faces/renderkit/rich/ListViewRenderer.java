/*
 * Renders the list view as a root div holding a body of stamped list items (or empty text), a
 * hidden status indicator and a hidden data placeholder, and answers client fetch requests for
 * more items with a single data block. Flat collections stamp the children once per row; a tree
 * model with a group header facet stamps the facet for each top-level row and, for expanded
 * groups, the children of that group. encodeAll picks one of three paths: a fetch reply,
 * re-encoding only partial targets inside stamped rows, or a full render. The decode, validate and
 * update child methods walk the same grouped structure during lifecycle phases. Each walk saves
 * the current row key and restores it in a finally block, and per-item state travels through a
 * ListViewRenderingContext that encodeAll creates and releases.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.data.RichListItem;
import oracle.adf.view.rich.component.rich.data.RichListView;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.dnd.CollectionModelDragSourceImpl;
import oracle.adfinternal.view.faces.renderkit.rich.listView.ListViewRenderingContext;
import oracle.adfinternal.view.faces.taglib.dnd.DragDropUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXListView;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.RowDisclosureEvent;
import org.apache.myfaces.trinidad.event.RowDisclosureListener;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.IntegerUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Renders a listView component.
 */
public class ListViewRenderer extends RichRenderer
  implements LifecycleRenderer
{
  /**
   * Registers a client component that carries all attributes, with metadata built fresh from the
   * bean's type and the same client constructor name as getClientConstructor, so callers can get
   * one without a renderer instance.
   */
  public static ClientComponent createClientComponent(
    RenderingContext rc,
    FacesBean    bean,
    String       id)
    throws IOException
  {
    RichRenderingContext rrc = getRichRenderingContext(rc);
    ClientMetadata _metadata = new ClientMetadata(bean.getType());

    return rrc.addClientComponent(ClientComponent.Type.CREATE_WITH_ALL_ATTRS,
                                 _metadata, "AdfRichListView", id);
  }

  /**
   * Creates a new ListViewRenderer.
   */
  public ListViewRenderer()
  {
    super(RichListView.TYPE);
  }

  /**
   * Must stay the same as the constructor name passed in createClientComponent, or the two paths
   * would create different client objects.
   */
  protected String getClientConstructor()
  {
    return "AdfRichListView";
  }


  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    // _propertyKeys is assigned only here, so every getter below depends on this having run before
    // any bean is read.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // The two row-key sets registered here go to the client as token maps built by
    // _getRowKeySetMap, which is why decodeIncompatiblePropertyKey has to decode them itself.
    metadata.addIfComponentProperty(pk.emptyTextKey);
    metadata.addIfComponentProperty(pk.selectedRowKeysKey);
    metadata.addIfComponentProperty(pk.groupDisclosedRowKeysKey);
    metadata.addIfComponentProperty(pk.groupDisclosurePolicyKey);
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.fetchSizeKey);
    metadata.addRequiredProperty(pk.rowsKey);
    metadata.addRequiredProperty(pk.selectionKey);
    metadata.addRequiredProperty(pk.immediateKey);

    metadata.addSecureProperty(pk.immediateKey);
    metadata.addSecureProperty(pk.fetchSizeKey);
    metadata.addSecureProperty(pk.immediateKey);
  }

  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext context,
    UIComponent  component, 
    FacesBean    bean)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    String id = getClientId(context, component);
    // For a sub-encodable fetch aimed at this list view, encodeAll writes only a data block, so no
    // client component is created for that response.
    if ( ContentFetchUtils.isSubencodableFetchRequest(context, rc, id))
      return ClientComponent.Type.SKIP_ALWAYS;

    return super.getClientComponentType(context, component, bean);
  }

  /**
   * The row key is cleared first so that decoding works on the list view itself rather than on a
   * stamped row left current by earlier processing; a fetch request also makes the list view a
   * partial target so it is re-rendered in the response.
   */
  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    ((UIXCollection)component).setRowKey(null);

    if ( ContentFetchUtils.isFetchRequest(context, clientId))
      RequestContext.getCurrentInstance().addPartialTarget(component);

    super.decodeInternal(context, component, clientId);
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent  component,
    FacesBean    bean,
    String       name,
    Object value)
  {
    // _actionModeRowKey is not a property of the component type, so it arrives here as an unknown
    // key; storing it on the bean lets _addClientProperties send it back on the next render.
    if (_ACTION_MODE_ROW_KEY.getName().equals(name))
    {
      bean.setProperty(_ACTION_MODE_ROW_KEY, value);
      return;
    }

    super.decodeUnknownKey(context, component, bean, name, value);
  }

  @Override
  public boolean decodeIncompatiblePropertyKey(
    FacesContext context,
    UIComponent  component,
    String       clientId,
    FacesBean    bean,
    PropertyKey  pKey,
    String       value)
  {
    // The bean's own selection set is passed as the new state and a clone taken before decoding as
    // the old state, so the helper can compare both sides; returning true tells the caller the
    // value was consumed.
    if (pKey.equals(_propertyKeys.selectedRowKeysKey))
    {
      RowKeySet newSelectionState = getSelectedRowKeys(bean);
      RowKeySet oldSelectionState = newSelectionState.clone();
      TableRendererUtils.decodeSelectedRowKeys(context,
          (UIXCollection)component, clientId, value,
          oldSelectionState, newSelectionState);
      return true;
    }

    if (pKey.equals(_propertyKeys.groupDisclosedRowKeysKey))
    {
      // Whether any disclosure listener exists is passed on so the helper can act on it while
      // applying the decoded disclosed keys to the bean's set.
      boolean hasDisclosureListeners = _hasGroupDisclosureListeners(component);
      TableRendererUtils.decodeDisclosedRowKeys(context, component, clientId,
         getGroupDisclosedRowKeys(bean), value, hasDisclosureListeners);
      return true;
    }

    // Every other key that cannot be decoded as a plain value falls back to the superclass.
    return super.decodeIncompatiblePropertyKey(context, component, clientId, bean,
      pKey, value);
  }

  @Override
  protected void encodeChild(FacesContext context, UIComponent child)
    throws IOException
  {
    // The same child is encoded once per stamped row and its client id depends on the current row,
    // so a cached id from the previous row must be dropped before each encode.
    UIXComponent.clearCachedClientIds(child);
    super.encodeChild(context, child);
  }

  /**
   * For a fetch request on a read-only list view this returns true, reporting the children as
   * handled and skipping the per-row walk; otherwise it returns whatever the grouped walk returns,
   * which is false for ungrouped lists so child processing is left to the caller.
   */
  public boolean decodeChildren(FacesContext context, UIComponent component)
  {
    String clientId = getClientId(context, component);
    if (ContentFetchUtils.isFetchRequest(context, clientId))
    {
      if (TableRendererUtils.isReadOnly(context, component))
      {
        return true;
      }
    }
    return _checkAndProcessGroupedChildren(context, component, PhaseId.APPLY_REQUEST_VALUES);
  }

  /**
   * Same pattern as decodeChildren, run for the validation phase.
   */
  public boolean validateChildren(FacesContext context, UIComponent component)
  {
    String clientId = getClientId(context, component);
    if (ContentFetchUtils.isFetchRequest(context, clientId))
    {
      if (TableRendererUtils.isReadOnly(context, component))
      {
        return true;
      }
    }
    return _checkAndProcessGroupedChildren(
      context, component, PhaseId.PROCESS_VALIDATIONS);
  }

  /**
   * Same pattern as decodeChildren, run for the model update phase.
   */
  public boolean updateChildren(FacesContext context, UIComponent component)
  {
    String clientId = getClientId(context, component);
    if (ContentFetchUtils.isFetchRequest(context, clientId))
    {
      if (TableRendererUtils.isReadOnly(context, component))
      {
        return true;
      }
    }
    return _checkAndProcessGroupedChildren(context, component,
      PhaseId.UPDATE_MODEL_VALUES);
  }

  /**
   * Walks top-level groups while the item counter i is below rows; each group header and each
   * child row counts as one item, and containerIndex counts groups separately. Example with rows 5
   * and two expanded groups of 3 children: group 0 header, children capped at min(4,3)=3, i
   * reaches 4; group 1 header, budget 5-5=0 so no children, i reaches 5 and the walk stops.
   */
  private boolean _checkAndProcessGroupedChildren(
    FacesContext context,
    UIComponent component,
    PhaseId     phaseId
    )
  {
    RichListView listView             = ((RichListView)component);
    boolean      isTreeModel          = listView.getValue() instanceof TreeModel;
    UIComponent  groupHeader          = component.getFacet(ListViewRenderer._GROUP_HEADER_FACET);
    boolean      hasGroups            = isTreeModel && groupHeader != null;

    // Without a tree model and a group header facet there is no grouped structure, so false leaves
    // the children to default processing.
    if (!hasGroups)
      return false;

    RowKeyIndex  collectionObject     = (RowKeyIndex)component;
    RowKeySet    groupDisclosedRowKey = listView.getGroupDisclosedRowKeys();
    boolean      hasNoDisclosure      = false;
    // The current row key is saved here and restored in the outer finally, so callers see the list
    // view positioned as before the walk.
    Object       oldRowKey            = collectionObject.getRowKey();

    if (hasGroups)
    {
      String groupDisclosurePolicy = listView.getGroupDisclosurePolicy();
      hasNoDisclosure = "noDisclosure".equals(groupDisclosurePolicy);
    }

    try
    {
      int rows = listView.getRows();
      int i = 0;
      int containerIndex = 0;
      while (i < rows)
      {

        collectionObject.setRowIndex(containerIndex);
        // if rows is unavailable, then subsequent rows should be unavailable as well.
        if (!collectionObject.isRowAvailable())
        {
          // Rows are treated as contiguous: the first missing top-level row ends the walk, still
          // reporting the children as handled.
          return true;
        }

        boolean isContainer = listView.isContainer();
        boolean isExpanded = false;
        if (isContainer)
        {
          // Under the noDisclosure policy every container counts as expanded; otherwise a group is
          // expanded only when the current row's key is in the disclosed set.
          if (hasNoDisclosure)
          {
            isExpanded = true;
          }
          else
          {
            isExpanded = groupDisclosedRowKey.isContained();
          }
        }
           // process header of group
        TableRendererUtils.processComponent(context, groupHeader, phaseId, true);
        // Now process the children.
        if (isExpanded)
        {


          try
          {
            // Entering the container makes the group's children the current level, so row indices
            // restart at 0 inside it; the finally exits again even if processing throws.
            listView.enterContainer();
            // The remaining item budget after counting this group's header.
            int childItemsToProcess = rows - (i + 1);
            int childCount = collectionObject.getRowCount();
            // A row count of -1 means the count is unknown, so only the budget and row
            // availability bound the child loop.
            if (childCount != -1)
            {
              childItemsToProcess = Math.min(childItemsToProcess, childCount);
            }

            // j indexes rows inside the group while i advances the overall item counter in step
            // with it.
            for (int j=0, size = childItemsToProcess;
                 j < size && ( childCount < 0 || j < childCount) ;
                 j++, i++)
            {

              collectionObject.setRowIndex(j);
              if (!collectionObject.isRowAvailable())
              {
                break;
              }
              TableRendererUtils.processChildren(context, listView, phaseId, true);

            }

          }
          finally
          {
            listView.exitContainer();
          }
        }
        // This increment counts the group header itself.
        i++;
        containerIndex++;
      }
    }
    finally
    {
      collectionObject.setRowKey(oldRowKey);
    }
    return true;
  }

  protected void encodeAll(
    FacesContext context,
    RenderingContext rc,
    UIComponent  component,
    ClientComponent client,
    FacesBean    bean) throws IOException
  {
    // Initial expansion runs before anything is written so the disclosed set is complete when rows
    // are stamped.
    _checkAndExpandAllInitially(context, component, bean);
    // Helpers reach this context through getCurrentInstance, so they only work between this point
    // and its release in the finally.
    ListViewRenderingContext lvContext = new ListViewRenderingContext(component);
    try
    {
      UIXComponent uixComponent = (UIXComponent)component;

      String clientId     = getClientId(context, uixComponent, client);
      ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context, clientId);

      // A fetch that can be answered on its own writes only a data block; if _handleDataFetch
      // declines, an empty block with the same fetch id and _NEEDS_REFRESH_ATTRIBUTE set is
      // written instead.
      if (fetchEvent != null && ContentFetchUtils.isSubencodableRequest(rc))
      {
        if (!_handleDataFetch(context, rc, uixComponent, client, bean,
          fetchEvent))
        {
          Map<String, Object> params = fetchEvent.getParameters();
          // The fetch event must carry a numeric id parameter; it is echoed back so the client can
          // match the block to its request.
          int fetchId = ((Number)params.get(_FETCH_ID_PARAM))
              .intValue();
          _beginRenderDataBlock(context, uixComponent, clientId, fetchId);
          context.getResponseWriter()
            .writeAttribute(_NEEDS_REFRESH_ATTRIBUTE, "true", null);
          _endRenderDataBlock(context);
        }
      }
      else if (!client.isActive() && rc.getPartialPageContext() != null && fetchEvent == null)
      {
        _encodeListViewPPRTargets(context, rc, uixComponent, clientId, null, null);
      }
      else
      {
        boolean isFetchAborted = false;

        // A fetch that arrives with a request that cannot be sub-encoded is treated as aborted, so
        // the full render also re-renders the items the client had already fetched.
        if (fetchEvent != null && !ContentFetchUtils.isSubencodableRequest(rc))
          isFetchAborted = true;
        _encodeAllListViewContent(context, rc, uixComponent, client, bean,
                         clientId, isFetchAborted);
      }
    }
    finally
    {
      lvContext.release();
    }

  }

  /**
   * Visiting for encoding reuses the partial-target walk in visiting mode, so only rows named by
   * partial targets are visited; the checked IOException is wrapped because this method cannot
   * throw it.
   */
  protected boolean visitChildrenForEncodingImpl(
    UIXComponent  component,
    VisitContext  visitContext,
    VisitCallback callback
    )
  {
    FacesContext fc        = FacesContext.getCurrentInstance();
    RenderingContext rc    = RenderingContext.getCurrentInstance();
    String           clientId = component.getClientId();
    try
    {
      _encodeListViewPPRTargets(fc, rc, component, clientId, visitContext, callback);
    }
    catch (IOException ie)
    {
      throw new FacesException(ie);
    }
    return false;

  }

  /**
   * With the initiallyExpanded policy, the first encode of a component adds every top-level row
   * key to a clone of the disclosed set and broadcasts a RowDisclosureEvent from old to new;
   * listeners apply the change, since this method does not write the set itself. The attribute
   * flag then stops it from running again, so a group the user later collapses stays collapsed.
   */
  private void _checkAndExpandAllInitially(
    FacesContext fc,
    UIComponent  component,
    FacesBean    bean)
  {
    if ("initiallyExpanded".equals(getGroupDisclosurePolicy(bean)))
    {
      if (!Boolean.TRUE.equals(
        component.getAttributes().get(_EXPAND_ONCE_KEY)))
      {
        RichListView listView = (RichListView)component;
        Object oldRowKey = listView.getRowKey();
        try
        {
          int rowCount = listView.getRowCount();
          // An unknown row count is capped at _MAX_GROUP_COUNT; with 40 groups and an unknown
          // count the loop still stops after 40, when the 41st row is unavailable.
          if (rowCount == -1)
          {
            rowCount = ListViewRenderer._MAX_GROUP_COUNT;
          }
          if (rowCount > 0)
          {
            RowKeySet old = listView.getGroupDisclosedRowKeys();
            RowKeySet newset = old.clone();
            for (int i = 0; i < rowCount; i++)
            {
              listView.setRowIndex(i);
              if (!listView.isRowAvailable())
              {
                break;
              }
              newset.add(listView.getRowKey());
            }
            UIXComponent.broadcastInContext(fc,
                                            new RowDisclosureEvent(old, newset, listView));
          }
        }
        finally
        {
          // Restores the row that was current before the keys were gathered.
          listView.setRowKey(oldRowKey);
        }

        // The flag is set even when there were no rows, so an empty list is not expanded again on
        // later renders.
        listView.getAttributes().put(_EXPAND_ONCE_KEY, Boolean.TRUE);
      }
    }
  }

  /**
   * True when either a method expression or at least one registered listener exists.
   */
  private boolean _hasGroupDisclosureListeners(UIComponent component)
  {
    RichListView listView = (RichListView)component;
    MethodExpression mb = listView.getGroupDisclosureListener();
    RowDisclosureListener[] listeners = listView.getRowDisclosureListeners();

    return (mb != null || (listeners != null && listeners.length > 0));
  }

  /**
   * Writes the root div with tabindex -1, its id and style attributes, then the data body or empty
   * text, then the status and placeholder divs that are present in every full render.
   */
  private void _encodeAllListViewContent(
    FacesContext context,
    RenderingContext rc,
    UIXComponent  component,
    ClientComponent client,
    FacesBean bean,
    String clientId,
    boolean isFetchAborted) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("tabindex", "-1", null);
    renderId(context, component, client);

    renderAllRootAttributes(context, rc, client, bean, false);
    renderRootStyleAttributes(context, rc, component, client, bean);

    // Writing the normalized fetch size back to the bean means the client property and later
    // fetches all see a value of at least 1.
    int fetchSize = getFetchSize(bean);
    bean.setProperty(_propertyKeys.fetchSizeKey, fetchSize);

    // Must run after fetchSize is written back, since it reads the bean again.
    _addClientProperties(context, component, client, bean);

    // Design time or an agent without scrolling support renders a fixed number of items with no
    // fetch machinery.
    boolean nonInteractive = rc.isDesignTime() || !RichRenderUtils.supportsScrolling(rc);

    // With no facets and no children there is nothing to stamp, so only the empty text body is
    // written.
    Iterator itr = component.getFacetsAndChildren();
    if(itr.hasNext())
    {
      _addClientComponentListenerAttributes(component, bean,client);
      _addClientIconsAndSkinProperties(rc, component);

      if (nonInteractive)
      {
        _renderDataBodyForDT(context, rc, component, clientId, bean);
      }
      else
      {
        // During a partial render outside any partial target the data body is not written at all.
        PartialPageContext ppc = rc.getPartialPageContext();
        if (ppc == null || ppc.isInsidePartialTarget())
        {

          //Render data body with role and aria label.
          rw.startElement("div", component);
          rw.writeAttribute("id", createSubId(clientId, _DATA_BODY_DIV), null);
          rw.writeAttribute("tabindex", "0", null);
          rw.writeAttribute("role", "grid", null);
          String label = getShortDesc(bean);
          if (label != null)
          {
            rw.writeAttribute("aria-label", label, null);
          }
          if ("multiple".equals(getSelection(bean)))
          {
            rw.writeAttribute("aria-multiselectable", "true", null);
          }

          // prefix any client-controlled styles
          renderStyleClass(context, rc, "af|listView::data-container");

          int rows = getRows(bean);

          // If we are encoding the results of a data fetch that was aborted due to a UI change
          // (e.g. change in sort order or filter), then we want to retrieve all of the previously
          // fetched items.
          if (isFetchAborted)
          {
            // Example: rows 25 and fetchSize 25 make an aborted fetch render 50 items.
            rows += getFetchSize(bean);
          }

          int itemCount = _renderDataBlockItems(context, component, bean, 0, rows);

          // If we are encoding the results of a data fetch that was aborted, then we need to
          // update the value of the rows attribute to reflect the actual rows that were written.
          if (isFetchAborted)
          {
            // After an aborted fetch, rows becomes the number actually written, so later fetches
            // start from the right place.
            bean.setProperty(_propertyKeys.rowsKey, itemCount);
          }

          if (itemCount == 0)
          {
	          _renderEmptyTextContent(context, rc, bean, rw);
          }

          rw.endElement("div");

          // The item count before the last fetch, clamped at zero; with rows 25 and fetchSize 25
          // it is 0, and it is one input to the load-more decision.
          int oldItemCount = rows - getFetchSize(bean);
          if (oldItemCount < 0)
          {
            oldItemCount = 0;
          }

          // Render the element for fetching more items
          if (itemCount > 0)
          {
            _renderFetchMoreItemsElement(context, rc, component, bean, clientId, itemCount, oldItemCount);
          }
        }
      }
    }
    else
    {
      // Same body markup as the interactive path, but only the empty text goes inside.
      rw.startElement("div", null);
      rw.writeAttribute("id", createSubId(clientId, _DATA_BODY_DIV), null);
      rw.writeAttribute("tabindex", "0", null);
      rw.writeAttribute("role", "grid", null);
      String label = getShortDesc(bean);
      if (label != null)
      {
        rw.writeAttribute("aria-label", label, null);
      }
      if ("multiple".equals(getSelection(bean)))
      {
        rw.writeAttribute("aria-multiselectable", "true", null);
      }

     // prefix any client-controlled styles
      renderStyleClass(context, rc, "af|listView::data-container");

      _renderEmptyTextContent(context, rc,  bean,  rw);

      rw.endElement("div");
    }
    // The status and placeholder divs are written on both branches.
    _renderStatus(context, rc, component, clientId);

    _renderDataPlaceholder(context, component, clientId);

    rw.endElement("div");
  }

  private void _renderEmptyTextContent(FacesContext context,RenderingContext rc,
    FacesBean bean,
    ResponseWriter rw) throws IOException
  {
    // The data-emptyText attribute marks the empty text element; its text may be formatted
    // content.
    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|listView::empty-text");
    rw.writeAttribute("data-emptyText", "true", null);
    renderPossiblyFormattedText(context, getEmptyText(rc, bean));
    rw.endElement("div");
  }

  private void _addClientProperties(
    FacesContext context,
    UIComponent  component,
    ClientComponent client,
    FacesBean    bean
    ) throws IOException
  {
    // Do not add any client properties if we are not sure
    // creation of a client component, else we would have to
    // clear what we have created if we actually create a skip
    // all or skip self later (if the DHTML does not support the
    // browser, etc.)
    if (client.isNull())
    {
      return;
    }
    PropertyKeys pk = _propertyKeys;
    // rows is sent as stored on the bean, while fetchSize goes through getFetchSize and is always
    // at least 1.
    client.addProperty(pk.rowsKey, bean.getProperty(_propertyKeys.rowsKey));
    client.addProperty(pk.fetchSizeKey, getFetchSize(bean));
    client.addProperty(pk.immediateKey, getImmediate(bean));
    client.addProperty(pk.selectionKey, getSelection(bean));
    // Both row-key sets are sent as maps of client tokens rather than raw keys.
    client.addProperty(pk.selectedRowKeysKey,
                   _getRowKeySetMap(context, component, getSelectedRowKeys(bean)));
    client.addProperty(pk.groupDisclosedRowKeysKey,
                    _getRowKeySetMap(context, component, getGroupDisclosedRowKeys(bean)));


    // Sends back the value captured by decodeUnknownKey.
    client.addProperty(_ACTION_MODE_ROW_KEY,
                       bean.getProperty(_ACTION_MODE_ROW_KEY));
    //Add Client property to designate Scrollbar behaviour
    client.addProperty(PropertyKey.createPropertyKey(_SCROLLBAR_BEHAVIOR), _getScrollbarBehavior());

  }

  private String _getScrollbarBehavior()
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Returns whatever the skin defines for this property, or null when it defines nothing.
    String ver = (String)rc.getSkin().getProperty("af|listView-tr-overflow-style");
    return ver;
  }

  /**
   * Builds a map from client row token to TRUE; a null or empty set gives an empty map, and keys
   * the manager cannot turn into a token are dropped. Example: keys k1 and k2 with tokens t1 and
   * t2 give {t1=true, t2=true}.
   */
  private Map<Object, Boolean> _getRowKeySetMap(
    FacesContext context,
    UIComponent  component,
    RowKeySet    rowKeySet)
  {
    Map<Object, Boolean> rowKeyClientObject = new HashMap<Object, Boolean>();
    if ( rowKeySet != null)
    {
      UIXCollection collection = (UIXCollection)component;
      int size = rowKeySet.getSize();
      // we dont need the decorator if we have empty selection
      if ( size != 0)
      {

        ClientRowKeyManager tokenManager = collection.getClientRowKeyManager();
        Iterator <Object> rowKeyItr = rowKeySet.iterator();

        while ( rowKeyItr.hasNext())
        {
          Object key = rowKeyItr.next();
          String token = tokenManager.getClientRowKey(context, component, key);
          if ( token != null)
          {
            rowKeyClientObject.put(token, Boolean.TRUE);
          }
        }
      }
    }
    return rowKeyClientObject;
  }

  private Map<String, Integer> _getitemsByGroupAttribute(
    UIComponent component)
  {
    // The map is created on first use and stored in the component's attributes, so later calls on
    // the same component share it.
    Map<String, Integer> rowsByGroup = (Map)component.getAttributes().get(
      _ROWS_PER_GROUP_KEY);
    if (rowsByGroup == null)
    {
      rowsByGroup = new HashMap<String, Integer>();
      component.getAttributes().put(_ROWS_PER_GROUP_KEY, rowsByGroup);
    }
    return rowsByGroup;
  }

  private Integer _getItemsInAGroup(
    UIComponent component,
    String      clientRowKey)
  {
    // Returns null when the client row key has no entry.
    Map<String, Integer> rowsByGroup = _getitemsByGroupAttribute(component);
    return rowsByGroup.get(clientRowKey);
  }

  private void _addClientComponentListenerAttributes(
    UIComponent component,
    FacesBean bean,
    ClientComponent client) throws IOException
  {
    // Do not add SelectionListeners if Selection is none.
    if (!"none".equals(getSelection(bean)))
    {
      MethodExpression mb = _getSelectionListener(component);
      SelectionListener[] listeners = _getSelectionListeners(component);
      TableRendererUtils.addSelectionListenersToClientComponent(client, mb, listeners);

    }
  }

  private MethodExpression _getSelectionListener(UIComponent component)
  {
    return ((RichListView)component).getSelectionListener();
  }

  private SelectionListener[] _getSelectionListeners(
    UIComponent component)
  {
    return ((RichListView)component).getSelectionListeners();
  }

  /**
   * Used for non-interactive rendering: with no scrolling support it renders rows items, otherwise
   * it renders fetchSize items; no load-more element is written either way.
   */
  private void _renderDataBodyForDT(
    FacesContext context,
    RenderingContext rc,
    UIXComponent  component,
    String clientId,
    FacesBean bean
    ) throws IOException
  {
    boolean printableMode = !RichRenderUtils.supportsScrolling(rc);

    ResponseWriter rw = context.getResponseWriter();

    //Render data body with role and aria label.
    int rows = printableMode ? getRows(bean) : getFetchSize(bean);

    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, _DATA_BODY_DIV), null);
    rw.writeAttribute("tabindex", "0", null);
    rw.writeAttribute("role", "grid", null);
    String label = getShortDesc(bean);
    if (label != null)
    {
      rw.writeAttribute("aria-label", label, null);
    }
    if ("multiple".equals(getSelection(bean)))
    {
      rw.writeAttribute("aria-multiselectable", "true", null);
    }
    renderStyleClass(context, rc, "af|listView::data-container");
    _renderDataBlockItems(context, component, bean, 0, rows);
    rw.endElement("div");
  }

  /**
   * Infers an early stop in the lifecycle: a non-immediate component whose last phase was not
   * INVOKE_APPLICATION is treated as having a validation error.
   */
  private boolean _hasValidationError(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    String immediateAttrName = RichListView.IMMEDIATE_KEY.getName();
    Boolean immediateAttr = (Boolean)component.getAttributes().get(immediateAttrName);
    boolean isImmediate = immediateAttr != null && immediateAttr;
    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);
    return !isImmediate && phaseId != PhaseId.INVOKE_APPLICATION;
  }

  /**
   * Returns true when it wrote a response block itself; false tells encodeAll to write a block
   * asking the client to refresh.
   */
  private boolean _handleDataFetch(
    FacesContext context,
    RenderingContext rc,
    UIXComponent  component,
    ClientComponent client,
    FacesBean bean,
    ClientEvent event
    ) throws IOException
  {

    String clientId = getClientId(context, component, client);
    Map<String, Object> params = event.getParameters();
    int subtype = ((Number)params.get(_FETCH_SUBTYPE_PARAM)).intValue();
    int fetchId = ((Number)params.get(_FETCH_ID_PARAM)).intValue();

    // if a validation error occurred render the targets first before
    // the data block
    if (_hasValidationError(context, component, clientId))
    {
      // On a validation error the partial targets are written first, then a block marked with
      // _UNDO_FETCH_ATTRIBUTE instead of new items.
      _encodeListViewPPRTargets(context, rc, component, clientId, null, null);
      _beginRenderDataBlock(context, component, clientId, fetchId);
      context.getResponseWriter().writeAttribute(_UNDO_FETCH_ATTRIBUTE, "true", null);
      _endRenderDataBlock(context);
      return true;
    }

    RowKeyIndex collectionObject = (RowKeyIndex)component;

    // The item count the client held before this fetch, used later for the load-more decision.
    int oldItemCount      = getRows(bean);
    int rows              = getFetchSize(bean);
    int startIndex        = 0;
    String clientKey      = (String)params.get(_FETCH_CLIENT_KEY_PARAM);
    int index             =  ((Number)params.get(_FETCH_INDEX_PARAM)).intValue();
    Object oldKey         = collectionObject.getRowKey();

    int [] data = TableRendererUtils.getDataFetchStartAndSize
                        (component, params, collectionObject, rows);

    // A null result from the helper means no valid range can be served.
    if ( data == null )
      return false;

    // The second element of the helper's result is the number of items to render.
    int rowCount = data[1];
    // reject a negative index
    if (index < 0)
        return false;

    // ensure rows are available
    TableRendererUtils.ensureRowsAvailable(
      context, rc, component, bean, false, rows);

    try
    {
      // check that the clientKey and the index match,
      // else do not update the ListView.
      int foundIndex = _validateRowKey(component, bean, clientKey, index, collectionObject);
      if (foundIndex == -1)
      {
          return false;
      }
      startIndex = foundIndex + 1;
      _renderSingleDataBlock(context, rc, component, bean, clientId, startIndex,
                              rowCount, fetchId, subtype, oldItemCount);
    }
    finally
    {
      // Restores the previously current row even when validation or rendering fails.
      collectionObject.setRowKey(oldKey);
    }
    return true;
  }


  /**
   * Writes one data block and grows the rows property by the count written, so the next render and
   * fetch know how many items the client holds. Example: rows 25 plus 25 written makes 50, then
   * the load-more check runs with 50 written and oldItemCount 25.
   */
  private void _renderSingleDataBlock(
    FacesContext context,
    RenderingContext rc,
    UIXComponent  component,
    FacesBean    bean,
    String       clientId,
    int startIndex,
    int numItems,
    int fetchId,
    int subType,
    int oldItemCount
    ) throws IOException
  {
    _beginRenderDataBlock(context, component, clientId, fetchId);
    int itemCount =_renderDataBlockItems(context, component,  bean, startIndex, numItems);
    bean.setProperty(_propertyKeys.rowsKey, getRows(bean) + itemCount);
    if (itemCount > 0)
    {
      _renderFetchMoreItemsElement(context, rc, component, bean, clientId, getRows(bean), oldItemCount);
    }
    _endRenderDataBlock(context);
  }


  /**
   * Opens a div with the same sub id as the placeholder written by _renderDataPlaceholder; it must
   * be closed by _endRenderDataBlock, and a fetch id of -1 omits the fetch id attribute.
   */
  private void _beginRenderDataBlock(
    FacesContext context,
    UIXComponent  component,
    String clientId,
    int fetchId
    )throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, _HIDDEN_DATA_DIV), null);
    if (fetchId != -1)
    {
      rw.writeAttribute("data-fetchId", String.valueOf(fetchId), null);
    }
    rw.writeAttribute("data-block", "true", null);
  }

  private void _endRenderDataBlock(FacesContext context) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");
  }

  /**
   * Stamps up to numItems items starting at row startIndex and returns the item count. If a row is
   * current on entry and it is an expanded container, the walk enters that group and restarts at
   * index 0 so items come from its children.
   */
  private int _renderDataBlockItems(
    FacesContext context,
    UIXComponent  component,
    FacesBean     bean,
    int           startIndex,
    int           numItems
    ) throws IOException
  {
    ListViewRenderingContext listViewContext =
      ListViewRenderingContext.getCurrentInstance();
    // collection is always available
    RowKeyIndex collectionObject = (RowKeyIndex)component;
    Object value          = getValue(bean);
    boolean isTreeModel   = value instanceof TreeModel;
    boolean hasNoDisclosure = false;
    boolean supportsSelection = !"none".equals(
      getSelection(bean));
    listViewContext.setSupportsSelection(supportsSelection);
    int containerIndex    = startIndex;
    int index             = 0;
    RowKeySet selectionState = getSelectedRowKeys(bean);
    RowKeySet groupDisclosedRowKey = getGroupDisclosedRowKeys(bean);

    Object oldRowKey = collectionObject.getRowKey();
    UIComponent groupHeader = component.getFacet(ListViewRenderer._GROUP_HEADER_FACET);
    boolean hasGroups = isTreeModel && groupHeader != null;
    TreeModel treeModel = null;
    RichListView listView = (RichListView)component;

    if (hasGroups)
    {
      String groupDisclosurePolicy = getGroupDisclosurePolicy(bean);
      hasNoDisclosure = "noDisclosure".equals(groupDisclosurePolicy);
      treeModel = (TreeModel)value;

      if (collectionObject.isRowAvailable())
      {
        boolean isContainer = listView.isContainer();

        boolean isExpanded = false ;
        if (isContainer)
        {
          if (hasNoDisclosure)
          {
            isExpanded = true;
          }
          else
          {
            isExpanded = groupDisclosedRowKey.isContained();
          }

          if (isExpanded)
          {
            listView.enterContainer();
            // So that the next set of children are encoded from the start of the group
            containerIndex = startIndex = 0;
          }
        }

      }

    }

    try
    {
      int rows = numItems;
      index = 0;
      // containerIndex is the row index in the current level and index counts items; they advance
      // together on most paths but diverge when a group's children are written.
      while (index < rows)
      {
        collectionObject.setRowIndex(containerIndex);
        // if rows is unavailable, then subsequent rows should be unavailable as well.
        if (!collectionObject.isRowAvailable())
        {

          // Running past the end of a group while inside it exits to the parent, moves to the row
          // after the group and continues; this step also advances index.
          if (hasGroups && treeModel.getDepth() > 0)
          {
            Object containerKey = treeModel.getContainerRowKey();
            ((UIXListView)component).exitContainer();
            collectionObject.setRowKey(containerKey);
            containerIndex = collectionObject.getRowIndex();
            index++;
            containerIndex++;
            continue;
          }
          // At the top level the first missing row ends the walk with the items counted so far.
          return index;
        }

        // So that for each of the children the collection is set to proper keys
        _setCurrentRowKeyAttribute(component, listViewContext);

        // Inside a group (entered at the start of the walk) the rest of its children are written,
        // with startIndex plus numItems passed as the end index; index then grows by the child
        // count and the walk moves to the next group.
        if (hasGroups && treeModel.getDepth() > 0)
        {
           Object containerKey = treeModel.getContainerRowKey();
           int childCount = _renderStampedDataBlockItems(context,
                                                    component,
                                                    startIndex,
                                                    startIndex + numItems,
                                                    supportsSelection,
                                                    selectionState);
           index += (childCount - 1);
           ((UIXListView)component).exitContainer();
           collectionObject.setRowKey(containerKey);
           containerIndex = collectionObject.getRowIndex();
           index++;
           containerIndex++;
           continue;
        }
        else if ( hasGroups && (treeModel.getDepth() == 0))
        {
          // A top-level row of a grouped model: the header facet is stamped with context flags for
          // its container and expanded state, and the flag is reset afterwards so children are not
          // taken for headers.
          boolean isContainer = listView.isContainer();
          boolean isExpanded = false;
          if (isContainer)
          {
            if (hasNoDisclosure)
            {
              isExpanded = true;
            }
            else
            {
              isExpanded = groupDisclosedRowKey.isContained();
            }

          }

          listViewContext.setGroupHeaderItem(true);
          listViewContext.setHasNoDisclosure(hasNoDisclosure);
          listViewContext.setCurrentItemContainer(isContainer);
          listViewContext.setCurrentItemExpanded(isExpanded);
          // Group headers are never marked selected.
          listViewContext.setCurrentItemSelected(false);

          // stamp out the facet
          UIXComponent.encodeFlattenedChild(
            context,
            new ListItemEncoder(),
            groupHeader,
            new ListItemEncoderState(ListItemEncoderState.Purpose.ENCODING, null, null));

          listViewContext.setGroupHeaderItem(false);

          // enter the container if needed

          if (isContainer && isExpanded)
          {
            try
            {
              // The child budget is what remains of rows after this header, capped by the child
              // count when known; rows 25 at index 0 with 10 children writes all 10, and index
              // ends at 11 after the header increment.
              int childItemsToEncode = rows - (index + 1);
              int childCount;

              listView.enterContainer();

              childCount = collectionObject.getRowCount();

              if (childCount != -1)
              {
                childItemsToEncode = Math.min(childItemsToEncode, childCount);
              }

              childCount = _renderStampedDataBlockItems(context,
                                 component, 0,
                                 childItemsToEncode,
                                 supportsSelection,
                                 selectionState);
              index += childCount;
            }
            finally
            {
              listView.exitContainer();
            }

          }
        }
        else
        {
          // For a flat row the selection flag is set per row from the selection set before the
          // children are stamped.
          if (supportsSelection)
          {
            listViewContext.setCurrentItemSelected(
              selectionState.contains(collectionObject.getRowKey()));
          }
          // render the stamped children
          UIXComponent.encodeFlattenedChildren(
            context,
            new ListItemEncoder(),
            component.getChildren(),
            new ListItemEncoderState(ListItemEncoderState.Purpose.ENCODING, null, null));
        }
        index++;
        containerIndex++;
      }

    }

    finally
    {
      // Restores the row that was current before rendering began.
      collectionObject.setRowKey(oldRowKey);
    }

    return index;
  }

  /**
   * Iterates from startRow while the index is below numRows, which is an end index and not a
   * count, and below the row count when known; returns how many rows were written. Example:
   * startRow 3, numRows 28 and 10 rows write rows 3 to 9, returning 7.
   */
  private int _renderStampedDataBlockItems(
    FacesContext context,
    UIXComponent  component,
    int startRow,
    int numRows,
    boolean supportsSelection,
    RowKeySet selectionState) throws IOException
    {
      int writtenItems = 0;
      RowKeyIndex collectionObject = (RowKeyIndex)component;
      int rowCount = collectionObject.getRowCount();
      ListViewRenderingContext listViewContext = ListViewRenderingContext.getCurrentInstance();

      for (int index = startRow; index < numRows && ((rowCount < 0 ) || (index < rowCount)); index++)
      {

        collectionObject.setRowIndex(index);
        // if rows is unavailable, then subsequent rows should be unavailable as well.
        if (!collectionObject.isRowAvailable())
        {
          break;
        }

        writtenItems++;
        _setCurrentRowKeyAttribute(component, listViewContext);

        if (supportsSelection)
        {
          listViewContext.setCurrentItemSelected(
            selectionState.contains(collectionObject.getRowKey()));
        }
        UIXComponent.encodeFlattenedChildren(
            context,
            new ListItemEncoder(),
            component.getChildren(),
            new ListItemEncoderState(ListItemEncoderState.Purpose.ENCODING, null, null));
      }



      return writtenItems;
    }

  /**
   * Maps the client key to a row key and makes it current; an available row returns its index only
   * if it equals the sent index, and -1 on a mismatch.
   */
  private int _validateRowKey(
    UIComponent component,
    FacesBean bean,
    String clientKey,
    int    index,
    RowKeyIndex collectionObject)
  {
    int foundIndex = -1;
    ClientRowKeyManager manager = ((UIXCollection)component).getClientRowKeyManager();
    Object rowKey = manager.getRowKey(FacesContext.getCurrentInstance(), component, clientKey);
    collectionObject.setRowKey(rowKey);

    if (collectionObject.isRowAvailable())
    {
      foundIndex = collectionObject.getRowIndex();
      if (foundIndex != index)
      {
        foundIndex = -1;
        return foundIndex;
      }
    }

    // When the key's row is unavailable: without groups or at the top level the sent index alone
    // is trusted if a row exists there; for a grouped list key the group named by its first
    // element is entered and the index is checked inside it.
    if (foundIndex == -1)
    {
      Object value          = getValue(bean);
      boolean isTreeModel   = value instanceof TreeModel;
      UIComponent groupHeader = component.getFacet(ListViewRenderer._GROUP_HEADER_FACET);
      boolean hasGroups = isTreeModel && groupHeader != null;
      if (!hasGroups || (((TreeModel)value).getDepth() == 0))
      {
        collectionObject.setRowIndex(index);
        if (collectionObject.isRowAvailable())
        {
          foundIndex = index;
        }
      }
      else
      {
        if (hasGroups && rowKey instanceof List)
        {
          // Returns with that group still entered, which is what lets _renderDataBlockItems
          // continue from inside the group.
          collectionObject.setRowKey(Collections.singletonList(((List)rowKey).get(0)));
          ((UIXListView)component).enterContainer();
          collectionObject.setRowIndex(index);
          if (collectionObject.isRowAvailable())
          {
            foundIndex = index;
          }
          return foundIndex;

        }
      }
    }
    return foundIndex;
  }



  /**
   * Copies the row index, row key and client row key into the context;
   * _renderFetchMoreItemsElement later reads them to find the last item written.
   */
  private void _setCurrentRowKeyAttribute(
    UIComponent listView,
    ListViewRenderingContext listViewContext)
  {
    UIXCollection collectionComponent = (UIXCollection)listView;
    listViewContext.setCurrentRowIndex(collectionComponent.getRowIndex());
    listViewContext.setCurrentRowKey(collectionComponent.getRowKey());
    listViewContext.setCurrentClientRowKey(
      collectionComponent.getClientRowKey());
  }

  protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext rc,
    FacesBean    bean)
  {
    return "af|listView";
  }

  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean,
    UIComponent component)
  {
    // An agent without scrolling support gets the printable style classes instead of the usual
    // state classes.
    boolean nonInteractive = !RichRenderUtils.supportsScrolling(rc);
    if (nonInteractive)
    {
      return RichSkinSelectors.PRINTABLE_STYLECLASS_LIST;
    }

    return super.getRootStateStyleClasses(context, rc, bean, component);
  }


  //Be used to add inline style to ListView:: root ie DIV
  protected String getPrependedInlineStyle(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean)
  {
    String style = getVisualRootStretchingStyles(context,
                                      rc,
                                      component,
                                      client,
                                      bean);
    //Checking if we need to add Style for hiding scrollbars.
    String scrollbarBehavior = _getScrollbarBehavior();
    // An auto-hiding scrollbar from the skin hides root overflow on every platform except mac; the
    // hiding rules are appended to any stretching style.
    if(scrollbarBehavior != null && scrollbarBehavior.equals(_SCROLLBAR_BEHAVIOR_AUTO_HIDE)
        && !"mac".equals(rc.getAgent().getPlatformName()))
    {
        if(style == null)
        {
          style = "overflow-x:hidden;overflow-y:hidden";
        }
        else
        {
          style = style + "overflow-x:hidden;overflow-y:hidden";
        }

    }

    return style;
  }


  /**
   * For each row named by a partial target, makes the row current and encodes or visits only that
   * row: the header facet for a top-level row of a grouped model, the stamped children otherwise.
   * Rows no longer available are skipped, and the walk uses its own context released in the
   * finally.
   */
  private void _encodeListViewPPRTargets(
    FacesContext   fc,
    RenderingContext rc,
    UIXComponent  component,
    String        clientId,
    VisitContext  visitContext,
    VisitCallback callback) throws IOException
  {
    ClientRowKeyManager rowKeyManager = null;
    FacesBean bean = component.getFacesBean();
    Object       value        = getValue(bean);
    boolean      isTreeModel  = value instanceof TreeModel;
    UIComponent  groupHeader  = component.getFacet(ListViewRenderer._GROUP_HEADER_FACET);
    boolean      hasGroups    = isTreeModel && groupHeader != null;
    RowKeySet selectionState = getSelectedRowKeys(bean);
    boolean supportsSelection= !"none".equals(
      getSelection(bean));

    if (component instanceof UIXCollection)
       rowKeyManager = (((UIXCollection)component).getClientRowKeyManager());

    // Without a row key manager no target can be mapped to a row, so the set comes back empty.
    Set<Object> pprTargets = _containsPprTarget(fc, rc, component, clientId, rowKeyManager);

    if (pprTargets != null && !pprTargets.isEmpty())
    {
      ListViewRenderingContext lvContext = new ListViewRenderingContext(component);
      RowKeyIndex collectionObject = (RowKeyIndex)component;
      // set the context and write out all the appropriate targets
      Object oldRowKey = collectionObject.getRowKey();
      try
      {
        for (Object rowKey : pprTargets)
        {
          collectionObject.setRowKey(rowKey);
          // skip targets whose row is unavailable
          if (!collectionObject.isRowAvailable())
          {
            continue;
          }
          _setCurrentRowKeyAttribute(component, lvContext);
          // Depth 0 in a grouped model means a group row, so only its header facet is stamped.
          if (hasGroups && ((RichListView)component).getDepth() == 0)
          {
            /* If this is a group row, then we'll stamp only the facet.
             * TODO: we could also differentiate between collapsed/expanded.
             */
            UIComponent headerStamp = component.getFacet(_GROUP_HEADER_FACET);
            // The header's cached client ids are cleared because they depend on the row just made
            // current.
            UIXComponent.clearCachedClientIds(headerStamp);

            UIXComponent.encodeFlattenedChild(
                fc,
                new ListItemEncoder(),
                headerStamp,
                new ListItemEncoderState((visitContext != null)? ListItemEncoderState.Purpose.VISITING:
                                          ListItemEncoderState.Purpose.ENCODING, visitContext, callback));
          }

          else
          {
            if (supportsSelection)
            {
              lvContext.setCurrentItemSelected(
                selectionState.contains(collectionObject.getRowKey()));
            }
            // render the stamped children
            UIXComponent.encodeFlattenedChildren(
              fc,
              new ListItemEncoder(),
              component.getChildren(),
              new ListItemEncoderState((visitContext != null)? ListItemEncoderState.Purpose.VISITING:
                                        ListItemEncoderState.Purpose.ENCODING, visitContext, callback));
          }
        }
      }
      finally
      {
        collectionObject.setRowKey(oldRowKey);
        lvContext.release();
      }
    }
  }

  private void _addClientIconsAndSkinProperties(
    RenderingContext rc,
    UIComponent component)
  {
    // The list item style class is always sent; the expand and collapse icons and their styles are
    // sent only when a group header facet exists.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;

    rarc.addClientStyleClass("af|listItem");

    // We only need icons if we have group headers
    if (component.getFacet(ListViewRenderer._GROUP_HEADER_FACET) != null)
    {

      rarc.addClientIcon("af|listItem::expanded-icon", "");
      rarc.addClientIcon("af|listItem::collapsed-icon", "");
      rarc.addClientStyleClass("af|listItem::expanded-icon-style");
      rarc.addClientStyleClass("af|listItem::collapsed-icon-style");
    }
  }

  /**
   * Collects row keys from partial target ids of the form clientId, separator, row token,
   * separator, rest. With clientId lv, a target lv:t1:x yields the key for t1, while lv:t1 with no
   * further separator is skipped. Unknown tokens are skipped, a missing manager stops the scan,
   * and the result is empty, never null.
   */
  private static Set<Object> _containsPprTarget(
    FacesContext fc,
    RenderingContext rc,
    UIComponent component,
    String clientId,
    ClientRowKeyManager rowKeyManager
    )
  {
    Set<Object> rowKeys = null;
    String carouselPrefix = clientId +':';
    PartialPageContext ppc = rc.getPartialPageContext();
    Iterator<String> targets = ppc.getPartialTargets();
    while(targets.hasNext())
    {
      String target = targets.next();
      if ( target != null && target.startsWith(carouselPrefix) )
      {

        if ( rowKeyManager == null)
        {
          break;
        }
        String clientRowKey = target.substring(carouselPrefix.length());
        int ncIndex = clientRowKey.indexOf(NamingContainer.SEPARATOR_CHAR);
        if ( ncIndex < 0 )
          continue;
        clientRowKey = clientRowKey.substring(0, ncIndex);
        Object rowKey  = rowKeyManager.getRowKey(fc, component,
          clientRowKey);
        if ( rowKey == null )
          continue;

        if ( rowKeys == null )
          rowKeys = new HashSet<Object>();

        rowKeys.add(rowKey);
      }
    }
    if (rowKeys == null )
    {
      rowKeys = Collections.emptySet();
    }
    return rowKeys;
  }

  /**
   * Makes the last written row current from the context, key first then index; if that row is
   * missing inside a group, steps out to the row after the group. The navbar's id ends with the
   * client key of the last written item, so each load-more element has its own id.
   */
  private void _renderFetchMoreItemsElement(
    FacesContext fc,
    RenderingContext rc,
    UIComponent component,
    FacesBean    bean,
    String clientId,
    int writtenItemCount,
    int oldItemCount) throws IOException
  {
    UIXCollection collectionObject = (UIXCollection)component;
    Object currentRowKey = collectionObject.getRowKey();
    try
    {
      ListViewRenderingContext lvContext = ListViewRenderingContext.getCurrentInstance();
      //We may have exited the group. Need to get the key from lvc;
      int currentRowIndex = lvContext.getCurrentRowIndex();
      Object lastKeyWritten = lvContext.getCurrentRowKey();
      collectionObject.setRowKey(lastKeyWritten);
      collectionObject.setRowIndex(currentRowIndex );

      Object           value        = getValue(bean);
      boolean          isTreeModel  = value instanceof TreeModel;
      UIComponent      groupHeader  = component.getFacet(ListViewRenderer._GROUP_HEADER_FACET);
      boolean          hasGroups    = isTreeModel && groupHeader != null;

      if (!collectionObject.isRowAvailable())
      {
        if (hasGroups && ((UIXListView)component).getDepth() > 0)
        {
          UIXListView listView = ((UIXListView)component);
          Object containerKey = listView.getContainerRowKey();
          listView.exitContainer();
          listView.setRowKey(containerKey);
          listView.setRowIndex(listView.getRowIndex() + 1);
        }

      }


      // The load-more decision compares written items against fetchSize plus the previous count.
      int fetchSize = getFetchSize(bean);


      if (_isLoadMoreItemsRequired(writtenItemCount, oldItemCount, fetchSize))
      {
        ResponseWriter rw = fc.getResponseWriter();
        String lastWrittenClientKey = collectionObject.getClientRowKeyManager().
                             getClientRowKey(fc, collectionObject, lastKeyWritten );

        rw.startElement("div", component);
        RichRenderer.renderStyleClass(fc, rc, "af|listView::navbar");
        rw.writeAttribute("id", RichRenderer.createClientSubId(clientId, _FETCH_MORE_DIV)+lastWrittenClientKey,  null);
        _renderNavBarMoreItemsLink(fc, rc, component, clientId, lastWrittenClientKey, currentRowIndex, rw);
        _renderRowRangeText(fc, rc, component, writtenItemCount, hasGroups, collectionObject, rw);
        rw.endElement("div");
      }
    }
    finally
    {
      collectionObject.setRowKey(currentRowKey);
    }
  }

  /**
   * The link carries the last written row index under the same name as _FETCH_INDEX_ATTRIBUTE;
   * WebKit agents focus the link before the action returns false.
   */
  private void _renderNavBarMoreItemsLink(
    FacesContext fc,
    RenderingContext rc,
    UIComponent component,
    String clientId,
    String lastWrittenClientKey,
    int currentIndex,
    ResponseWriter rw) throws IOException
  {
    rw.startElement("span", component);
    rw.startElement("a", null);
    RichRenderer.renderStyleClass(fc, rc, "af|listView::navbar-load-more-link");
    rw.writeAttribute("data-afrfchIndx", currentIndex, null);
    rw.writeURIAttribute("href", "#", null);
    rw.writeAttribute("data-action", RichRenderer.isWebKit(rc) ? "this.focus();return false" : "return false", null);
    String renderId = RichRenderer.createClientSubId(clientId, _FETCH_MORE_LINK)+lastWrittenClientKey;
    rw.writeAttribute("id",renderId,  null);
    rw.writeText(rc.getTranslatedString(_LABEL_LOAD_MORE_ITEMS_KEY),
      null);
    rw.endElement("a");
    rw.endElement("span");

  }

  /**
   * With a known total the text gets three parameters, for example 1, 50 and 120; with groups or
   * an unknown count only the first two are given.
   */
  private void _renderRowRangeText(
    FacesContext fc,
    RenderingContext rc,
    UIComponent component,
    int writtenCount,
    boolean hasGroups,
    UIXCollection collectionObject,
    ResponseWriter rw) throws IOException
  {
    int rowCount = collectionObject.getRowCount();
    rw.startElement("span", component);
    RichRenderer.renderStyleClass(fc, rc, "af|listView::navbar-item-range-text");
    if (hasGroups || rowCount == -1)
    {
      rw.writeText(XhtmlUtils.getFormattedString(rc.getTranslatedString(_LABEL_ITEM_RANGE_UNKNOWN_COUNT_KEY),
        new String[] {"1", IntegerUtils.getString(writtenCount)}
        ), null);
    }
    else
    {
      String totalParam =  IntegerUtils.getString(rowCount);

      rw.writeText(XhtmlUtils.getFormattedString(rc.getTranslatedString(_LABEL_ITEM_RANGE_KNOWN_COUNT_KEY),
        new String[]{"1", IntegerUtils.getString(writtenCount), totalParam}
        ), null);
    }
    rw.endElement("span");
  }

  /**
   * True only when at least fetchSize items beyond the previous count were written and more were
   * written than before. Example with fetchSize 25: 25 written after 0 gives true; 18 written
   * after 0 gives false; 50 written after 25 gives true.
   */
  private boolean _isLoadMoreItemsRequired(int writtenItemCount, int oldItemCount, int fetchSize)
  {
    boolean isLoadMoreRequired = true;

    if (writtenItemCount < (fetchSize+oldItemCount))
    {
      isLoadMoreRequired = false;
    }
    else
    {
      if (oldItemCount >= writtenItemCount)
        isLoadMoreRequired = false;
    }

    return isLoadMoreRequired;
  }

  private void _renderStatus(
    FacesContext  context,
    RenderingContext rc,
    UIComponent     component,
    String        clientId) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // The status element starts hidden and absolutely positioned, showing the status icon with the
    // fetching label.
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, _STATUS_DIV), null);
    rw.writeAttribute("style", "position:absolute;display:none", null);
    RichRenderer.renderStyleClass(context, rc, "af|listView::status-icon-style");

    OutputUtils.renderIcon(context, rc, rc.getIcon("af|listView::status-icon"), rc.getTranslatedString("af_listView.LABEL_FETCHING"), null);

    rw.endElement("div");

  }

  private void _renderDataPlaceholder(
    FacesContext context,
    UIComponent  component,
    String        clientId
    )throws IOException
  {
    // A hidden empty div whose sub id matches the blocks opened by _beginRenderDataBlock.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, _HIDDEN_DATA_DIV), null);
    rw.writeAttribute("style", "display:none", null);
    rw.endElement("div");
  }

  public DragSource createDefaultDragSource(
    UIComponent component,
    Set<DnDAction> allowedActions,
    DnDAction defaultAction,
    String discriminant,
    MethodExpression dragDropEndListener,
    Map<String, ?> properties)
  {
    // Drag operations are built over the collection itself, with the given allowed actions and end
    // listener.
    CollectionModelDragSourceImpl dragSource =
      new CollectionModelDragSourceImpl(allowedActions,
                                        (UIXCollection) component,
                                        dragDropEndListener);
    return dragSource;
  }

  public String createDefaultDragSourceBehavior(UIComponent  component,
                                                DragSource   dragSource,
                                                Set<DnDAction> allowedActions, DnDAction defaultAction,
                                                String discriminant, MethodExpression dragDropEndListener,
                                                Map<String, ?> properties)
  {
    // Builds a client expression with the allowed actions, the default action or null and the
    // quoted discriminant or null; with neither given it ends in ,null,null).
    StringBuilder builder = new StringBuilder(100);
    builder.append("new AdfTableDragSource(");
    builder.append(DragDropUtils.clientValueOfDnDActionSet(dragSource.getAllowedActions()));
    builder.append(',');
    if (defaultAction != null)
    {
      builder.append(DragDropUtils.clientValueOfDnDAction(defaultAction.toString()));
    }
    else
    {
      builder.append("null");
    }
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

  // Helper Methods:
  protected String getSelection(FacesBean    bean)
  {
    // Falls back to the key's default when the bean has no selection value.
    Object o = bean.getProperty(_propertyKeys.selectionKey);
    if (o == null)
      o = _propertyKeys.selectionKey.getDefault();
    return o.toString();
  }

  protected String getEmptyText(RenderingContext rc, FacesBean    bean)
  {

    // A null or empty value, after the default, is replaced by the translated no-data message.
    Object o = bean.getProperty(_propertyKeys.emptyTextKey);
    if (o == null)
      o = _propertyKeys.emptyTextKey.getDefault();

    String emptyText = toString(o);

    if(emptyText == null || emptyText.length() == 0)
    {
     return rc.getTranslatedString("af_listView.MSG_NO_DATA");
    }
    else
    return emptyText;
  }

  protected int getRows(FacesBean    bean)
  {
    // A missing value or one below 1 falls back to the key's default; rows 0 yields the default.
    Object o = bean.getProperty(_propertyKeys.rowsKey);
    int rows = -1;
    if (o != null)
    {
      rows = ((Integer)o).intValue();
    }
    if ( rows < 1)
    {
      rows = ((Integer)_propertyKeys.rowsKey.getDefault()).intValue();

    }
    return rows;
  }

  protected int getFetchSize(FacesBean    bean)
  {
    // Same fallback as getRows, so callers always get at least the default size.
    Object o = bean.getProperty(_propertyKeys.fetchSizeKey);
    int size = -1;
    if (o != null)
    {
      size = ((Integer)o).intValue();
    }

    if ( size < 1)
    {
      size = ((Integer)_propertyKeys.fetchSizeKey.getDefault()).intValue();
    }
    return size;
  }

  protected boolean getImmediate(FacesBean    bean)
  {
    // Only Boolean.TRUE counts as immediate; any other value, including a non-Boolean one, is
    // false.
    Object o = bean.getProperty(_propertyKeys.immediateKey);
    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected RowKeySet getSelectedRowKeys(FacesBean    bean)
  {
    // Returns the stored set as is, null when the bean holds none.
    Object rowKeySet = bean.getProperty(_propertyKeys.selectedRowKeysKey);
    return ((RowKeySet)rowKeySet);
  }

  protected Object getValue(FacesBean    bean)
  {
    Object value = bean.getProperty(_propertyKeys.valueKey);
    return value;
	}

  protected String getGroupDisclosurePolicy(FacesBean bean)
  {
    // Null when no policy is set.
    return toString(bean.getProperty(_propertyKeys.groupDisclosurePolicyKey));
  }

  protected RowKeySet getGroupDisclosedRowKeys(FacesBean bean)
  {
    return (RowKeySet)
      bean.getProperty(_propertyKeys.groupDisclosedRowKeysKey);
  }


  /**
   * Tells ListItemEncoder whether to encode or to visit; the visit context and callback are null
   * when encoding.
   */
  private static class ListItemEncoderState
  {

    private ListItemEncoderState(
       Purpose     purpose,
       VisitContext visitContext,
       VisitCallback visitCallback)
    {
      _purpose = purpose;
      _visitContext = visitContext;
      _visitCallback = visitCallback;
    }

    private enum Purpose
    {
      ENCODING,
      VISITING
    }

    private final Purpose _purpose;
    private final VisitContext _visitContext;
    private final VisitCallback _visitCallback;
    }

    /**
     * Only RichListItem children are processed; rendered ones are encoded through encodeChild,
     * which clears cached client ids, or visited with the state's callback, and any other child
     * type is skipped with a warning.
     */
    private class ListItemEncoder implements ComponentProcessor<ListItemEncoderState>
    {
        /**
         * Process the specified child.
         * @param child child component to be processed
         * @throws IOException
         */
        public void processComponent(
          FacesContext context,
          ComponentProcessingContext cpContext,
          UIComponent child,
          ListViewRenderer.ListItemEncoderState state) throws IOException
        {
          if ( child instanceof RichListItem )
          {
            if(child.isRendered())
            {
              if (state._purpose == ListItemEncoderState.Purpose.ENCODING)
              {
                encodeChild(context, child);
              }
              else
              {
                child.visitTree(state._visitContext, state._visitCallback);
              }
            }
          }
           else  if (_LOG.isWarning())
          {
            _LOG.warning("LISTVIEW_INVALID_CHILD", child.getClass().getName());
          }

        }
    }

  /**
   * Property keys looked up by name from the component type once, in findTypeConstants.
   */
  private static class PropertyKeys
  {
    public final PropertyKey immediateKey;
    public final PropertyKey fetchSizeKey;
    public final PropertyKey rowsKey;
    public final PropertyKey emptyTextKey;
    public final PropertyKey selectionKey;
    public final PropertyKey selectedRowKeysKey;
    public final PropertyKey groupDisclosedRowKeysKey;

    public final PropertyKey valueKey;
    public final PropertyKey groupDisclosurePolicyKey;

    PropertyKeys(FacesBean.Type type)
    {
      immediateKey            = type.findKey("immediate");
      fetchSizeKey            = type.findKey("fetchSize");
      rowsKey                 = type.findKey("rows");
      emptyTextKey            = type.findKey("emptyText");
      selectionKey            = type.findKey("selection");
      selectedRowKeysKey      = type.findKey("selectedRowKeys");
      groupDisclosedRowKeysKey = type.findKey("groupDisclosedRowKeys");

      valueKey                = type.findKey("value");
      groupDisclosurePolicyKey = type.findKey("groupDisclosurePolicy");

    }
  }

  /**
   * Written in findTypeConstants and read by every getter; volatile makes the reference assigned
   * there visible to threads that read it later.
   */
  private volatile PropertyKeys _propertyKeys;

  private static final String _DATA_BODY_DIV = "db";
  private static final String _STATUS_DIV    = "sm";

  private static final String _HIDDEN_DATA_DIV  = "dataW";
  private static final String _FETCH_MORE_DIV   ="fchmr";
  private static final String _FETCH_MORE_LINK   ="fchmrlnk";

  private static final String _NEEDS_REFRESH_ATTRIBUTE = "data-afrNdsRfr";
  public static final String _UNDO_FETCH_ATTRIBUTE = "data-afrUndFch";
  public static final String _FETCH_INDEX_ATTRIBUTE = "data-afrfchIndx";

  private static final String _FETCH_ID_PARAM = "id";
  private static final String _FETCH_SUBTYPE_PARAM = "subtype";
  private static final String _FETCH_CLIENT_KEY_PARAM = "clientKey";
  private static final String _FETCH_INDEX_PARAM = "index";

  private static final String _LABEL_ITEM_RANGE_UNKNOWN_COUNT_KEY = "af_listView.LABEL_ITEM_RANGE_UNKNOWN_COUNT";
  private static final String _LABEL_ITEM_RANGE_KNOWN_COUNT_KEY = "af_listView.LABEL_ITEM_RANGE_KNOWN_COUNT";
  private static final String _LABEL_LOAD_MORE_ITEMS_KEY = "af_listView.LABEL_LOAD_MORE_ITEMS";


  private static final String _GROUP_HEADER_FACET = "groupHeaderStamp";

  /**
   * A key created outside the component type, so its value reaches the bean only through
   * decodeUnknownKey.
   */
  private static final PropertyKey _ACTION_MODE_ROW_KEY =
    PropertyKey.createPropertyKey("_actionModeRowKey");

  /**
   * Component attribute marking that initial expansion has run.
   */
  private static final String _EXPAND_ONCE_KEY = "_afrInitialExpandCompleted";
  private static final String _ROWS_PER_GROUP_KEY = "_afrRowsByGroup";
  private static final String _SCROLLBAR_BEHAVIOR = "_afrScrollBarBehavior";
  private static final String _SCROLLBAR_BEHAVIOR_AUTO_HIDE = "autohiding-scrollbar" ;
  /**
   * Upper bound on groups expanded initially when the row count is unknown.
   */
  private static final int _MAX_GROUP_COUNT = 1000;

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(ListViewRenderer.class);
}
