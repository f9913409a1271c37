package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Serializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.event.ActiveDataEntry;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.RangeChangeEvent;
import org.apache.myfaces.trinidad.event.RowDisclosureEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeyChangeEvent;
import org.apache.myfaces.trinidad.model.RowKeyChangeListener;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * Helpers the table and tree renderers share: row key tokens (currency strings), the decoding
 * of the selection, disclosure and range the client sends, the row to show first, the common
 * markup around the rows, active row keys and the changes of active models.
 *
 * Row key sets travel as text: comma separated client row keys (tokens), each optionally
 * followed by "=1" (in the set) or "=0" (out of the set); a bare token is in the set.
 */
public final class TableRendererUtils
{
  private TableRendererUtils()
  {
  }

  //
  // Row keys and their tokens
  //

  public static String rowKeyToCurrencyString(FacesContext context, UIXCollection collection,
                                              Object rowKey)
  {
    if (rowKey == null)
      return null;
    return collection.getClientRowKeyManager().getClientRowKey(context, collection, rowKey);
  }

  public static Object currencyStringToRowKey(FacesContext context, UIXCollection collection,
                                              String token)
  {
    if (token == null)
      return null;
    return collection.getClientRowKeyManager().getRowKey(context, collection, token);
  }

  public static TableRowKeyManager getTableRowKeyManager(UIComponent component)
  {
    // The component must be a UIXCollection, or the cast throws ClassCastException.
    ClientRowKeyManager manager = ((UIXCollection) component).getClientRowKeyManager();
    return (manager instanceof TableRowKeyManager) ? (TableRowKeyManager) manager : null;
  }

  /**
   * True when the component's row key manager holds more tokens than a client keeps.
   */
  public static boolean isRowKeyManagerOverMaxCacheLimit(UIComponent component)
  {
    TableRowKeyManager manager = getTableRowKeyManager(component);
    // More than 10000 tokens, strictly. A manager that is not a TableRowKeyManager never counts as
    // over.
    return (manager != null) && (manager.size() > _MAX_CACHED_TOKENS);
  }

  /**
   * Tells the client to prune its token cache when the server holds too many tokens.
   */
  public static void renderTokenCachePrune(ResponseWriter rw, UIComponent component)
    throws IOException
  {
    if (isRowKeyManagerOverMaxCacheLimit(component))
      rw.writeAttribute("_afrTkPrune", "true", null);
  }

  /**
   * Drops the tokens the client pruned (the "prunedKeys" parameter of a fetch), but keeps those
   * of selected and disclosed rows.
   */
  public static void pruneClientTokenCache(Map<String, Object> params, UIComponent component,
                                           RowKeySet selected, RowKeySet disclosed)
  {
    Object pruned = params.get("prunedKeys");
    TableRowKeyManager manager = getTableRowKeyManager(component);
    // Nothing is pruned unless the parameter is a Collection and the manager is a
    // TableRowKeyManager.
    if (!(pruned instanceof Collection) || (manager == null))
      return;
    FacesContext context = FacesContext.getCurrentInstance();
    for (Object token : (Collection<?>) pruned)
    {
      Object rowKey = manager.getRowKey(context, component, String.valueOf(token));
      // Tokens of selected or disclosed rows are kept, and a null set counts as empty. Tokens that
      // map to no row are skipped.
      if ((rowKey != null) && !_contains(selected, rowKey) && !_contains(disclosed, rowKey))
        manager.removeToken(rowKey);
    }
  }

  /**
   * Keeps the tokens of a collection in step with its model's row keys (once per model).
   */
  public static void registerRowKeyChangeListener(final UIXCollection collection, Object value)
  {
    Map<String, Object> attrs = collection.getAttributes();
    // The model is told apart by its identity hash, kept in the component's attributes. The same
    // model instance gets one listener however often this runs, and a new instance gets its own.
    Integer model = System.identityHashCode(value);
    if (!(value instanceof CollectionModel) || model.equals(attrs.get(_RKCL_REGISTERED)))
      return;
    ((CollectionModel) value).addRowKeyChangeListener(new TokenUpdater(collection));
    attrs.put(_RKCL_REGISTERED, model);
  }

  //
  // Row key sets from the client
  //

  public static void StringToRowKeySet(FacesContext context, UIComponent component, String value,
                                       RowKeySet keys)
  {
    // Changes keys in place. A token that the manager maps to no row key is skipped, so stale
    // tokens from the client are ignored.
    for (Map.Entry<String, Boolean> entry : _parseTokens(value).entrySet())
    {
      Object rowKey = currencyStringToRowKey(context, (UIXCollection) component, entry.getKey());
      if (rowKey == null)
        continue;
      if (entry.getValue())
        keys.add(rowKey);
      else
        keys.remove(rowKey);
    }
  }

  /**
   * Applies the client's selection changes to the selection and queues a selection event when
   * it changed.
   */
  public static void decodeSelectedRowKeys(FacesContext context, UIXCollection collection,
                                           String clientId, String value, RowKeySet oldState,
                                           RowKeySet newState)
  {
    // newState must be a separate set from oldState, since only newState takes the client's
    // changes. The sets are compared as sets, so their order does not matter.
    StringToRowKeySet(context, collection, value, newState);
    if (!_sameKeys(oldState, newState))
      queueSelectionEvent(collection, newState, oldState);
  }

  /**
   * Applies the client's disclosure changes; the newly expanded and collapsed keys are kept in
   * request scope for the rendering, and a disclosure event is queued for listeners.
   */
  public static void decodeDisclosedRowKeys(FacesContext context, UIComponent component,
                                            String clientId, RowKeySet disclosed, String value,
                                            boolean hasListeners)
  {
    if (disclosed == null)
      return;
    // The clone is taken before the client's changes are applied, because disclosed is changed in
    // place and the diff needs the prior state.
    RowKeySet old = disclosed.clone();
    StringToRowKeySet(context, component, value, disclosed);

    // Example: old {a, b} and new {b, c} give expanded {c} and collapsed {a}.
    RowKeySet expanded = disclosed.clone();
    expanded.removeAll(old);
    RowKeySet collapsed = old.clone();
    collapsed.removeAll(disclosed);
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // Both sets are stored even when they are empty and there are no listeners, so the rendering
    // can always read them through getRequestScopeValue under the client id plus the name.
    requestMap.put(_requestScopeKey(context, component, "_afrExpandedKeys"), expanded);
    requestMap.put(_requestScopeKey(context, component, "_afrCollapsedKeys"), collapsed);

    if (hasListeners && !(expanded.isEmpty() && collapsed.isEmpty()))
      queueRowDisclosureEvent(component, disclosed, old);
  }

  public static Object getRequestScopeValue(FacesContext context, UIComponent component,
                                            String name)
  {
    return context.getExternalContext().getRequestMap()
      .get(_requestScopeKey(context, component, name));
  }

  /**
   * The disclosed rows as the client knows them: token to true.
   */
  public static Map<String, Boolean> buildTableDisclosedRowKeyMap(UIComponent component,
                                                                  Set disclosedKeys)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
    for (Object rowKey : (Set<?>) disclosedKeys)
    {
      String token = rowKeyToCurrencyString(context, (UIXCollection) component, rowKey);
      if (token != null)
        map.put(token, Boolean.TRUE);
    }
    return map;
  }

  public static void queueSelectionEvent(UIComponent component, RowKeySet newKeys,
                                         RowKeySet oldKeys)
  {
    // The argument sets are cloned, so they stay as they were. removed is old minus new, and added
    // is new minus old.
    RowKeySet removed = oldKeys.clone();
    removed.removeAll(newKeys);
    RowKeySet added = newKeys.clone();
    added.removeAll(oldKeys);
    new SelectionEvent(component, removed, added).queue();
  }

  public static void queueRowDisclosureEvent(UIComponent component, RowKeySet newKeys,
                                             RowKeySet oldKeys)
  {
    RowKeySet removed = oldKeys.clone();
    removed.removeAll(newKeys);
    RowKeySet added = newKeys.clone();
    added.removeAll(oldKeys);
    new RowDisclosureEvent(component, removed, added).queue();
  }

  /**
   * Queues a range change when the client scrolled or paged to another first row (the "first"
   * parameter of a rangeChange event).
   */
  public static void decodeRangeChange(FacesContext context, UIComponent component,
                                       RowKeyIndex collection, String clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "rangeChange");
    if ((event == null) || !(component instanceof UIXTable))
      return;
    Object first = event.getParameters().get("first");
    if (!(first instanceof Number))
      return;
    UIXTable table = (UIXTable) component;
    int oldStart = table.getFirst();
    int rows = table.getRows();
    // Both ranges have the table's rows as their size. Example: first 0, rows 25, client first 50
    // gives an event from 0-25 to 50-75. A missing or non-numeric first, or a non-table, queues
    // nothing.
    int newStart = ((Number) first).intValue();
    new RangeChangeEvent(component, oldStart, oldStart + rows, newStart, newStart + rows).queue();
  }

  //
  // Fetches
  //

  /**
   * Whether a fetch only renders (the fetch event's "renderOnly" parameter), without decoding.
   */
  public static boolean getRenderOnly(FacesContext context, String clientId)
  {
    return _fetchParameter(context, clientId, "renderOnly");
  }

  /**
   * Whether the client fetches the rows read-only (the fetch event's "readOnly" parameter).
   */
  public static boolean isReadOnly(FacesContext context, UIComponent component)
  {
    return _fetchParameter(context, component.getClientId(context), "readOnly");
  }

  /**
   * Lets the model bring in the rows a fetch renders.
   */
  public static void ensureRowsAvailable(FacesContext context, RenderingContext rc,
                                         UIComponent component, FacesBean bean, boolean isInitial,
                                         int numRows)
  {
    Object value = bean.getProperty(bean.getType().findKey("value"));
    // Asks the model only for a positive number of rows.
    if ((value instanceof RowKeyIndex) && (numRows > 0))
      ((RowKeyIndex) value).areRowsAvailable(numRows);
  }

  /**
   * The first row and the number of rows a fetch asks for: its "startRowKey" (a token) or
   * "start" parameter and its "size"; null when the start row cannot be found.
   */
  public static int[] getDataFetchStartAndSize(UIComponent component, Map<String, Object> params,
                                               RowKeyIndex collection, int numRows)
  {
    // startRowKey wins over start, and with neither the fetch starts at 0. A token with no row, or
    // a negative start, gives -1 and so null. A missing or non-numeric size falls back to numRows.
    int start = -1;
    Object startToken = params.get("startRowKey");
    if (startToken != null)
    {
      Object rowKey = currencyStringToRowKey(FacesContext.getCurrentInstance(),
                                             (UIXCollection) component, startToken.toString());
      start = _indexOf(collection, rowKey);
    }
    else if (params.get("start") instanceof Number)
    {
      start = ((Number) params.get("start")).intValue();
    }
    else
    {
      start = 0;
    }
    if (start < 0)
      return null;
    Object size = params.get("size");
    return new int[] { start, (size instanceof Number) ? ((Number) size).intValue() : numRows };
  }

  public static void setInlineDataAvailable(UIComponent component, boolean available)
  {
    component.getAttributes().put(_INLINE_DATA, available);
  }

  /**
   * Tells the client whether the rows came with the page.
   */
  public static void addInlineDataClientProperty(UIComponent component, ClientComponent client)
  {
    Object inline = component.getAttributes().get(_INLINE_DATA);
    // Only true is sent; any other value leaves the client property unset.
    if (Boolean.TRUE.equals(inline))
      client.addProperty(_INLINE_DATA_KEY, Boolean.TRUE);
  }

  /**
   * Tells the client to fire selection events to the server when there are server listeners.
   */
  public static void addSelectionListenersToClientComponent(ClientComponent client,
                                                            MethodExpression listener,
                                                            SelectionListener[] listeners)
  {
    if ((listener != null) || ((listeners != null) && (listeners.length > 0)))
      client.addProperty(_SELECTION_LISTENERS_KEY, Boolean.TRUE);
  }

  public static void storeStretched(UIComponent component, boolean stretched)
  {
    component.getAttributes().put(_STRETCHED, stretched);
  }

  public static boolean isStretched(UIComponent component)
  {
    return Boolean.TRUE.equals(component.getAttributes().get(_STRETCHED));
  }

  /**
   * Keeps the number of rows a height-autosized table shows (the fetched rows, at most the row
   * count) for the client; a stretched table does not autosize.
   */
  public static void storeHeightAutoSized(UIComponent component, RowKeyIndex collection,
                                          int fetchSize, int autoHeightRows,
                                          TableRenderingContext tContext, boolean isStretched)
  {
    Integer rows = null;
    if (!isStretched && tContext.isHeightAutosized())
    {
      // Example: autoHeightRows 0 and fetchSize 25 give 25. A rowCount of 10 caps that at 10. A
      // rowCount of -1 (unknown) leaves 25.
      int count = (autoHeightRows > 0) ? autoHeightRows : fetchSize;
      int rowCount = collection.getRowCount();
      rows = (rowCount >= 0) ? Math.min(count, rowCount) : count;
    }
    // null is stored when not autosized, which clears a value from an earlier render.
    component.getAttributes().put(_AUTO_HEIGHT_ROWS, rows);
  }

  public static boolean isRowNumSyncEnabled(FacesContext context)
  {
    return "true".equalsIgnoreCase(
      context.getExternalContext().getInitParameter(_SYNC_ROWS_PARAM));
  }

  //
  // Rows
  //

  public static boolean isRowAvailable(RowKeyIndex collection, Object rowKey)
  {
    return (rowKey != null) && collection.isRowAvailable(rowKey);
  }

  /**
   * True when the row is among the rows from first to first + rows - 1.
   */
  public static boolean isRowVisible(RowKeyIndex collection, Object rowKey, int first, int rows)
  {
    int index = _indexOf(collection, rowKey);
    // A rows value of 0 or less means no upper bound. A key that is not found gives -1, which is
    // outside any first of 0 or more. Example: first 20 and rows 10 cover indexes 20 to 29.
    return (index >= first) && ((rows <= 0) || (index < first + rows));
  }

  /**
   * The key of the row to show first: the display row key, the first selected row when
   * displayRow is "selected", the row at the top of the scroll, or the active row.
   */
  public static Object getRowKeyForInitialDisplay(RowKeySet selection, String displayRow,
                                                  Object displayRowKey, Object scrollTopRowKey,
                                                  Object activeRowKey)
  {
    if (displayRowKey != null)
      return displayRowKey;
    // Only the first selected key in the set's iteration order is used.
    if ("selected".equals(displayRow) && (selection != null))
    {
      Iterator<Object> selected = selection.iterator();
      if (selected.hasNext())
        return selected.next();
    }
    if (scrollTopRowKey != null)
      return scrollTopRowKey;
    return activeRowKey;
  }

  /**
   * The index of the row to show first: the first or last page for displayRow "first" and
   * "last", else the row of getRowKeyForInitialDisplay, else first.
   */
  public static int getStartRowForInitialDisplay(UIComponent component, RowKeyIndex collection,
                                                 RowKeySet selection, String displayRow,
                                                 Object displayRowKey, Object scrollTopRowKey,
                                                 Object activeRowKey, int rowCount, int rows,
                                                 int first)
  {
    if ("first".equals(displayRow))
      return 0;
    // Example: rowCount 45 and rows 10 give 35. A rows value of 0 counts as 1 and gives 44. An
    // unknown rowCount (-1) falls through to the key lookup.
    if ("last".equals(displayRow) && (rowCount >= 0))
      return Math.max(0, rowCount - Math.max(rows, 1));
    Object rowKey = getRowKeyForInitialDisplay(selection, displayRow, displayRowKey,
                                               scrollTopRowKey, activeRowKey);
    int index = _indexOf(collection, rowKey);
    // A key that is not found, or no key at all, keeps the current first.
    return (index >= 0) ? index : first;
  }

  /**
   * True when the active row is among the rows the table shows first.
   */
  public static boolean isActiveRowKeyVisible(UIComponent component, RowKeyIndex collection,
                                              RowKeySet selection, String displayRow,
                                              Object displayRowKey, Object scrollTopRowKey,
                                              Object activeRowKey, int rowCount, int numRows,
                                              int startRow)
  {
    // The active row key is passed as null so that it cannot choose the start itself; otherwise a
    // found active row would always be visible.
    int start = getStartRowForInitialDisplay(component, collection, selection, displayRow,
                                             displayRowKey, scrollTopRowKey, null, rowCount,
                                             numRows, startRow);
    return isRowVisible(collection, activeRowKey, start, numRows);
  }

  /**
   * The column's header text, or null.
   */
  public static String getColumnHeaderText(RichColumn column)
  {
    Object text = column.getAttributes().get("headerText");
    return (text == null) ? null : text.toString();
  }

  /**
   * The skin's property, or the default when the skin has none.
   */
  public static String getSkinPropertyValue(RenderingContext rc, String name, String defaultValue)
  {
    Object value = rc.getSkin().getProperty(name);
    return (value == null) ? defaultValue : value.toString();
  }

  /**
   * True when the component sizes its height to a number of rows (autoHeightRows of 0 or more).
   */
  public static boolean isHeightAutosized(RenderingContext rc, UIComponent component)
  {
    Object rows = component.getAttributes().get("autoHeightRows");
    // A missing or negative autoHeightRows means the height is not autosized.
    return (rows instanceof Number) && (((Number) rows).intValue() >= 0);
  }

  public static boolean isRowHeader(RichColumn column, boolean includeUnstyled)
  {
    Object rowHeader = column.getAttributes().get("rowHeader");
    String value = (rowHeader == null) ? null : rowHeader.toString();
    return "true".equals(value) || (includeUnstyled && "unstyled".equals(value));
  }

  /**
   * True when the column holds columns of its own.
   */
  public static boolean hasSubColumn(UIComponent column)
  {
    for (UIComponent child : column.getChildren())
    {
      if (child instanceof UIXColumn)
        return true;
    }
    return false;
  }

  //
  // Active row keys
  //

  /**
   * Notes a change of the active row key made on the server ("activeRowKey" set apart from the
   * key the client last knew), or the first active row of a click-to-edit table.
   */
  public static void syncUpActiveRowKeys(RenderingContext rc, UIComponent component,
                                         boolean isClickToEdit)
  {
    Map<String, Object> attrs = component.getAttributes();
    Object activeRowKey = attrs.get("activeRowKey");
    // Comparing with the last recorded key means re-rendering the same active row flags no change.
    Object known = attrs.get(_ACTIVE_ROW_KEY);
    if ((activeRowKey != null) && !activeRowKey.equals(known))
    {
      attrs.put(_ACTIVE_ROW_KEY, activeRowKey);
      attrs.put(_ARK_CHANGE, Boolean.TRUE);
    }
    else if ((activeRowKey == null) && (known == null) && isClickToEdit)
    {
      attrs.put(_ARK_INITIALIZE, Boolean.TRUE);
    }
  }

  public static boolean hasExternalActiveRowKeyChange(UIComponent component)
  {
    return Boolean.TRUE.equals(component.getAttributes().get(_ARK_CHANGE));
  }

  public static boolean hasPendingActiveRowKeyChange(UIComponent component)
  {
    return hasExternalActiveRowKeyChange(component);
  }

  public static boolean checkAndClearActiveRowKeyChange(UIComponent component)
  {
    boolean change = hasExternalActiveRowKeyChange(component);
    // Reading clears the flag, so each change is reported once.
    component.getAttributes().put(_ARK_CHANGE, null);
    return change;
  }

  public static boolean checkAndClearActiveRowKeyInitialize(UIComponent component)
  {
    Map<String, Object> attrs = component.getAttributes();
    boolean initialize = Boolean.TRUE.equals(attrs.get(_ARK_INITIALIZE));
    attrs.put(_ARK_INITIALIZE, null);
    return initialize;
  }

  /**
   * Sends the client the active row (its token), or no active row for a null key.
   */
  public static void renderClientActiveRowKeyUpdate(FacesContext context, UIComponent component,
                                                    Object activeRowKey,
                                                    TableRowKeyManager manager)
    throws IOException
  {
    // Only a token the client already has is used; a row without one is sent as "" (no active
    // row).
    String token = (activeRowKey == null) ? null : manager.getExistingClientRowKey(activeRowKey);
    // The key is recorded as known and the pending change cleared, so syncUpActiveRowKeys does not
    // flag it again.
    component.getAttributes().put(_ACTIVE_ROW_KEY, activeRowKey);
    component.getAttributes().put(_ARK_CHANGE, null);
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("_afrARK", (token == null) ? "" : token, null);
    rw.endElement("div");
  }

  /**
   * The selection for a table over a plain model: the tokens of the selected rows.
   */
  public static void writePojoSelectionState(FacesContext context, RenderingContext rc,
                                             UIComponent component, RowKeySet selected)
    throws IOException
  {
    if (selected == null)
      return;
    StringBuilder tokens = new StringBuilder();
    // Example: rows with tokens t1 and t2 give "t1,t2", the bare-token form that _parseTokens
    // reads back. Keys without a token are skipped, and an empty selection writes an empty value.
    for (Object rowKey : selected)
    {
      String token = rowKeyToCurrencyString(context, (UIXCollection) component, rowKey);
      if (token == null)
        continue;
      if (tokens.length() > 0)
        tokens.append(',');
      tokens.append(token);
    }
    context.getResponseWriter().writeAttribute("_selState", tokens.toString(), null);
  }

  /**
   * Tells the client to select the rows again after a fetch that lost them.
   */
  public static void restoreRowSelectionOnClient(UIComponent component, FacesContext context,
                                                 RenderingContext rc, RowKeySet selected)
    throws IOException
  {
    writePojoSelectionState(context, rc, component, selected);
  }

  //
  // Active models
  //

  /**
   * The component's value when it is (or its collection model wraps) an active data model.
   */
  public static ActiveDataModel getActiveModel(FacesBean bean, PropertyKey valueKey)
  {
    Object value = bean.getProperty(valueKey);
    if (value instanceof ActiveDataModel)
      return (ActiveDataModel) value;
    if (value instanceof CollectionModel)
    {
      Object data = ((CollectionModel) value).getWrappedData();
      if (data instanceof ActiveDataModel)
        return (ActiveDataModel) data;
    }
    return null;
  }

  /**
   * True when an active model has changes kept for the component.
   */
  public static boolean hasPendingModelChangeEvents(Object value, String clientId,
                                                    boolean isEncodeAll)
  {
    if (!(value instanceof ActiveDataModel) &&
        !((value instanceof CollectionModel) &&
          (((CollectionModel) value).getWrappedData() instanceof ActiveDataModel)))
      return false;
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
    DataUpdateManager manager = (adfContext == null) ? null : adfContext.getDataUpdateManager();
    return (manager != null) && manager.getEventCache(clientId).hasNext();
  }

  /**
   * Marks the rows of a table over an active model.
   */
  public static void renderActiveDataCounter(ResponseWriter rw, FacesBean bean,
                                             PropertyKey valueKey)
    throws IOException
  {
    if (getActiveModel(bean, valueKey) != null)
      rw.writeAttribute("_afrActive", "true", null);
  }

  /**
   * The entry of a changed row, available when the client shows it.
   */
  public static TableRenderer.AutoPPREntry processAutoPPRUpdate(UIComponent component,
                                                                ActiveDataEntry entry,
                                                                RowKeyIndex collection,
                                                                TableRenderingContext tContext)
  {
    Object rowKey = _firstKey(entry.getKeyPath());
    boolean valid = isRowAvailable(collection, rowKey);
    TableRowKeyManager manager = getTableRowKeyManager(component);
    // The entry is valid when the model has the row. It is available only when the client already
    // holds a token for it.
    boolean available = valid && (manager != null) &&
                        (manager.getExistingClientRowKey(rowKey) != null);
    return new TableRenderer.AutoPPREntry(rowKey, null, entry.getChangeType(), available, valid);
  }

  /**
   * A refresh re-renders the whole collection.
   */
  public static TableRenderer.AutoPPREntry processAutoPPRRefresh(UIComponent component,
                                                                 ActiveDataEntry entry,
                                                                 TableRenderingContext tContext)
  {
    return new TableRenderer.AutoPPREntry(null, null, entry.getChangeType(), true, true);
  }

  /**
   * The entry of a removed row, available when the client shows it.
   */
  public static TableRenderer.AutoPPREntry processAutoPPRRemove(UIComponent component,
                                                                ActiveDataEntry entry)
  {
    Object rowKey = _firstKey(entry.getKeyPath());
    TableRowKeyManager manager = getTableRowKeyManager(component);
    // A null key leaves the entry neither valid nor available.
    boolean available = (rowKey != null) && (manager != null) &&
                        (manager.getExistingClientRowKey(rowKey) != null);
    return new TableRenderer.AutoPPREntry(rowKey, null, entry.getChangeType(), available,
                                          rowKey != null);
  }

  /**
   * The key of the row an inserted row is placed against: the given one when the model has it,
   * else the row before the inserted one; null (and the entry invalid) when there is none.
   */
  public static Object processAutoPPRInsertKey(UIComponent component,
                                               TableRenderingContext tContext,
                                               RowKeyIndex collection, Object rowKey,
                                               Object insertKey,
                                               TableRenderer.AutoPPREntry entry)
  {
    if ((insertKey != null) && isRowAvailable(collection, insertKey))
      return insertKey;
    // Falls back to the row before rowKey. A row at index 0 or one not found has none, so null is
    // returned and the entry marked invalid.
    int index = _indexOf(collection, rowKey);
    Object before = null;
    if (index > 0)
    {
      // The collection's current row is restored afterwards, even on an exception, so a caller
      // walking the rows keeps its place.
      Object oldKey = collection.getRowKey();
      try
      {
        collection.setRowIndex(index - 1);
        before = collection.getRowKey();
      }
      finally
      {
        collection.setRowKey(oldKey);
      }
    }
    if (before == null)
      entry.isValid = false;
    return before;
  }

  /**
   * An inserted row is rendered when the row it is placed against is on the client.
   */
  public static boolean isAutoPPRInsertAllowed(RowKeyIndex collection, UIComponent component,
                                               Object rowKey, Object insertKey)
  {
    TableRowKeyManager manager = getTableRowKeyManager(component);
    return (manager != null) && (manager.getExistingClientRowKey(insertKey) != null);
  }

  public static void updateComponentRowKeySetsForAutoPPRRemove(UIComponent component,
                                                               RowKeySet selected,
                                                               RowKeySet disclosed,
                                                               Object rowKey)
  {
    // Null sets are skipped, so a removed row stays neither selected nor disclosed.
    if (selected != null)
      selected.remove(rowKey);
    if (disclosed != null)
      disclosed.remove(rowKey);
  }

  /**
   * Tells the client a change could not be applied, so it asks for the collection again.
   */
  public static void renderResponseForInvalidAutoPPREvent(FacesContext context)
    throws IOException
  {
    context.getResponseWriter().writeAttribute("_afrInvalid", "true", null);
  }

  //
  // Partial targets
  //

  /**
   * The keys of the rows that hold partial targets of this request.
   */
  public static Set<Object> containsPprTarget(FacesContext context, RenderingContext rc,
                                              UIComponent component, String clientId,
                                              ClientRowKeyManager manager)
  {
    PartialPageContext ppc = rc.getPartialPageContext();
    if ((ppc == null) || (manager == null))
      return Collections.emptySet();
    Set<Object> rowKeys = new HashSet<Object>();
    String prefix = clientId + ":";
    Iterator<String> targets = ppc.getPartialTargets();
    while (targets.hasNext())
    {
      String target = targets.next();
      // A target must look like clientId:token:more. Example: with clientId "t1", "t1:5:c1" yields
      // token "5". Targets with no second colon or an empty token are skipped.
      if (!target.startsWith(prefix))
        continue;
      String rest = target.substring(prefix.length());
      int end = rest.indexOf(':');
      if (end <= 0)
        continue;
      Object rowKey = manager.getRowKey(context, component, rest.substring(0, end));
      if (rowKey != null)
        rowKeys.add(rowKey);
    }
    return rowKeys;
  }

  /**
   * Renders a popup or toolbox of the component (a context menu, a selector) where the component
   * renders.
   */
  public static void encodeComponentInContext(FacesContext context, RenderingContext rc,
                                              UIXComponent component, UIComponent popup)
    throws IOException
  {
    popup.encodeAll(context);
  }

  /**
   * Visits the component's facets but those to ignore; true when the visit completed.
   */
  public static boolean visitFacets(UIXComponent component, VisitContext visitContext,
                                    VisitCallback callback, List<UIComponent> toIgnore)
  {
    for (UIComponent facet : component.getFacets().values())
    {
      if (toIgnore.contains(facet))
        continue;
      // visitTree returns true when the visit is complete, so the loop stops at once.
      if (facet.visitTree(visitContext, callback))
        return true;
    }
    return false;
  }

  //
  // Lifecycle phases over the stamped components
  //

  public static void processFacets(FacesContext context, UIComponent component, PhaseId phaseId,
                                   List<UIComponent> excluded)
  {
    if (component == null)
      return;
    for (UIComponent facet : component.getFacets().values())
    {
      if ((excluded == null) || !excluded.contains(facet))
        processComponent(context, facet, phaseId, false);
    }
  }

  /**
   * Processes the facets of the component's children of the given type (a column's header).
   */
  public static void processChildFacets(FacesContext context, UIComponent component,
                                        Class<? extends UIComponent> childType, PhaseId phaseId)
  {
    if (component == null)
      return;
    for (UIComponent child : component.getChildren())
    {
      if (childType.isInstance(child) && child.isRendered())
      {
        processFacets(context, child, phaseId, null);
        // Recurses only into rendered children of the given type, so the headers of nested columns
        // are reached. Children of other types and everything below them are skipped.
        processChildFacets(context, child, childType, phaseId);
      }
    }
  }

  public static void processChildren(FacesContext context, UIComponent component,
                                     PhaseId phaseId, boolean stamped)
  {
    for (UIComponent child : component.getChildren())
      processComponent(context, child, phaseId, stamped);
  }

  /**
   * Runs the phase (decode, validation or model update) on the component.
   */
  public static void processComponent(FacesContext context, UIComponent component,
                                      PhaseId phaseId, boolean stamped)
  {
    if ((component == null) || !component.isRendered())
      return;
    // Components that are not rendered, and phases other than these three, are skipped.
    if (PhaseId.APPLY_REQUEST_VALUES.equals(phaseId))
      component.processDecodes(context);
    else if (PhaseId.PROCESS_VALIDATIONS.equals(phaseId))
      component.processValidators(context);
    else if (PhaseId.UPDATE_MODEL_VALUES.equals(phaseId))
      component.processUpdates(context);
  }

  /**
   * Processes a click-to-edit table: its facets, and its columns only in the active row.
   */
  public static void processFacetsAndChildrenForClickToEdit(FacesContext context, UIXTable table,
                                                            PhaseId phaseId, Object activeRowKey)
  {
    processFacets(context, table, phaseId, null);
    processChildFacets(context, table, UIXColumn.class, phaseId);
    if (activeRowKey == null)
      return;
    Object oldKey = table.getRowKey();
    try
    {
      // Only the active row's stamped children take the phase. A null key processes only the
      // facets, and the previous row is restored afterwards.
      table.setRowKey(activeRowKey);
      if (table.isRowAvailable())
        processChildren(context, table, phaseId, true);
    }
    finally
    {
      table.setRowKey(oldKey);
    }
  }

  /**
   * Puts the client ids of the columns in the order of the components.
   */
  public static void sortColumnClientIds(FacesContext context, List<UIComponent> columns,
                                         List<String> clientIds)
  {
    // Example: columns a, b, c with clientIds [c, x, a] give [a, c, x]. Ids of known columns come
    // first in column order, then the rest in their given order. Repeated ids end up once.
    List<String> sorted = new ArrayList<String>(clientIds.size());
    for (UIComponent column : columns)
    {
      String clientId = column.getClientId(context);
      if (clientIds.contains(clientId))
        sorted.add(clientId);
    }
    for (String clientId : clientIds)
    {
      if (!sorted.contains(clientId))
        sorted.add(clientId);
    }
    clientIds.clear();
    clientIds.addAll(sorted);
  }

  //
  // Markup around the rows
  //

  /**
   * Starts the scrolling body that holds the rows.
   */
  public static void beginRenderDataBody(FacesContext context, RenderingContext rc,
                                         TableRenderingContext tContext, UIComponent component,
                                         RichRenderer renderer, String clientId, int tabIndex)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("id", RichRenderer.createClientSubId(clientId, "db"), null);
    // A negative tabIndex writes no tabindex. The element stays open until endRenderDataBody.
    if (tabIndex >= 0)
      rw.writeAttribute("tabindex", tabIndex, null);
  }

  public static void endRenderDataBody(FacesContext context)
    throws IOException
  {
    context.getResponseWriter().endElement("div");
  }

  /**
   * The hidden element a stretched table measures its width with.
   */
  public static void renderHiddenWidthDomWhenStretched(FacesContext context,
                                                       UIComponent component, String styleClass,
                                                       RichRenderer renderer)
    throws IOException
  {
    if (!isStretched(component))
      return;
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("id",
                      RichRenderer.createClientSubId(component.getClientId(context), "hw"), null);
    if (styleClass != null)
      rw.writeAttribute("class", styleClass, null);
    // Hidden visibility keeps the element in the layout so its width can be measured, while zero
    // height keeps it from taking space.
    rw.writeAttribute("style", "visibility:hidden;height:0px;overflow:hidden", null);
    rw.endElement("div");
  }

  /**
   * The (hidden) element the client shows its status messages in ("fetching data").
   */
  public static void renderStatus(FacesContext context, RenderingContext rc,
                                  UIComponent component, RichRenderer renderer, String clientId,
                                  String selector)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("id", RichRenderer.createClientSubId(clientId, "sm"), null);
    rw.writeAttribute("class", rc.getStyleClass(selector), null);
    rw.writeAttribute("style", "display:none", null);
    rw.endElement("div");
  }

  /**
   * The (empty) element that fetched rows are put in before the client moves them.
   */
  public static void renderDataPlaceholder(FacesContext context, UIComponent component,
                                           RichRenderer renderer, String clientId)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("id", RichRenderer.createClientSubId(clientId, "ph"), null);
    rw.writeAttribute("style", "display:none", null);
    rw.endElement("div");
  }

  /**
   * The id of the panel collection around the component, for the client.
   */
  public static void renderPanelCollectionId(UIComponent component, FacesContext context)
    throws IOException
  {
    String clientId = component.getClientId(context);
    RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(
      RenderingContext.getCurrentInstance());
    Serializable pcId = arc.getDescendantEffectingProperties().get("_afrPCId" + clientId);
    if (pcId != null)
      context.getResponseWriter().writeAttribute("_afrPCId", pcId, null);
  }

  /**
   * The row of a paged table that tells which rows show ("11-20 of 45").
   */
  public static void renderNavigationBar(FacesContext context, RenderingContext rc,
                                         UIComponent component, String clientId,
                                         RowKeyIndex collection, RichRenderer renderer, int first,
                                         int rows, int rowCount, int rowIndex, int numColumns,
                                         boolean isTop)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("tr", null);
    rw.startElement("td", null);
    rw.writeAttribute("id", RichRenderer.createClientSubId(clientId, isTop ? "nb" : "nbb"), null);
    if (numColumns > 1)
      rw.writeAttribute("colspan", numColumns, null);
    // Example: first 10, rows 10, rowCount 45 give "11-20 / 45", and first 40 gives "41-45 / 45".
    // A rows value of 0 or less runs to rowCount.
    int last = (rows > 0) ? first + rows : rowCount;
    if ((rowCount >= 0) && (last > rowCount))
      last = rowCount;
    StringBuilder text = new StringBuilder();
    text.append(first + 1).append('-').append(last);
    // An unknown rowCount (-1) shows no total.
    if (rowCount >= 0)
      text.append(" / ").append(rowCount);
    rw.writeText(text.toString(), null);
    rw.endElement("td");
    rw.endElement("tr");
  }

  private static String _requestScopeKey(FacesContext context, UIComponent component,
                                         String name)
  {
    return component.getClientId(context) + name;
  }

  private static boolean _fetchParameter(FacesContext context, String clientId, String name)
  {
    ClientEvent fetch = ContentFetchUtils.getFetchEvent(context, clientId);
    if (fetch == null)
      return false;
    Object value = fetch.getParameters().get(name);
    // Accepts Boolean.TRUE or the exact string "true". No fetch event gives false.
    return Boolean.TRUE.equals(value) || "true".equals(value);
  }

  /**
   * Tokens with their in-set flag, in the order given.
   */
  private static Map<String, Boolean> _parseTokens(String value)
  {
    // Example: "a, b=0,c=1,,d=x" gives a true, b false, c true, d true. Any flag but "0" means in
    // the set. Empty parts are skipped, and null gives an empty map. A repeated token keeps its
    // first position and its last flag.
    Map<String, Boolean> tokens = new LinkedHashMap<String, Boolean>();
    if (value == null)
      return tokens;
    for (String part : value.split(","))
    {
      part = part.trim();
      if (part.length() == 0)
        continue;
      int eq = part.indexOf('=');
      if (eq < 0)
        tokens.put(part, Boolean.TRUE);
      else
        tokens.put(part.substring(0, eq), !"0".equals(part.substring(eq + 1).trim()));
    }
    return tokens;
  }

  private static boolean _sameKeys(RowKeySet a, RowKeySet b)
  {
    return a.containsAll(b) && b.containsAll(a);
  }

  private static boolean _contains(RowKeySet keys, Object rowKey)
  {
    return (keys != null) && keys.contains(rowKey);
  }

  private static Object _firstKey(Object keyPath)
  {
    // An empty array or list gives null, and any other value is its own first key.
    if ((keyPath != null) && keyPath.getClass().isArray())
      return (((Object[]) keyPath).length > 0) ? ((Object[]) keyPath)[0] : null;
    if (keyPath instanceof List)
      return ((List<?>) keyPath).isEmpty() ? null : ((List<?>) keyPath).get(0);
    return keyPath;
  }

  private static int _indexOf(RowKeyIndex collection, Object rowKey)
  {
    if (rowKey == null)
      return -1;
    // The current row is restored after the lookup, as in processAutoPPRInsertKey. A null or
    // unavailable key gives -1.
    Object oldKey = collection.getRowKey();
    try
    {
      collection.setRowKey(rowKey);
      return collection.isRowAvailable() ? collection.getRowIndex() : -1;
    }
    finally
    {
      collection.setRowKey(oldKey);
    }
  }

  /**
   * Moves a row's token to its new key when the model changes the key.
   */
  private static final class TokenUpdater implements RowKeyChangeListener, Serializable
  {
    TokenUpdater(UIXCollection collection)
    {
      _collection = collection;
    }

    @Override
    public void onRowKeyChange(RowKeyChangeEvent event)
    {
      _collection.getClientRowKeyManager().replaceRowKey(FacesContext.getCurrentInstance(),
                                                         _collection, event.getOldRowKey(),
                                                         event.getNewRowKey());
    }

    /**
     * The collection is not written when the listener is serialized.
     */
    private final transient UIXCollection _collection;
    private static final long serialVersionUID = 1L;
  }

  private static final int _MAX_CACHED_TOKENS = 10000;
  private static final String _RKCL_REGISTERED = "_afrRkclRegistered";
  private static final String _INLINE_DATA = "_afrInlineData";
  private static final String _STRETCHED = "_afrStretched";
  private static final String _AUTO_HEIGHT_ROWS = "_afrAutoHeightRows";
  private static final String _ACTIVE_ROW_KEY = "_afrActiveRowKey";
  private static final String _ARK_CHANGE = "_afrARKChange";
  private static final String _ARK_INITIALIZE = "_afrARKInit";
  private static final String _SYNC_ROWS_PARAM = "oracle.adf.view.rich.table.SYNC_ROWS";
  private static final PropertyKey _INLINE_DATA_KEY =
    PropertyKey.createPropertyKey("inlineData");
  private static final PropertyKey _SELECTION_LISTENERS_KEY =
    PropertyKey.createPropertyKey("_hasSelectionListeners");
}
