/*
 * Decodes client postbacks into a data table component's state and queued events, and supplies the
 * shared encoding and visiting steps that concrete table renderers build on. On decode, named
 * client events (sort, query, showColumns) become SortEvent, QueryEvent,
 * ColumnVisibilityChangeEvent or display-index changes. Posted row-key properties are either
 * decoded at once or, when RESTORE_VIEW has not run, handed to one per-request
 * DelayedTableDecodeTask that revisits the table before APPLY_REQUEST_VALUES. On encode, property
 * values are pushed to the client component, and column headers are laid out in stages through the
 * ColumnHeaderData held by the TableRenderingContext. Partial requests re-encode or visit only
 * rows that hold partial targets. All property access goes through _propertyKeys, which stays null
 * until findTypeConstants has run.
 */
package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ActiveRowKeyChangeEvent;
import oracle.adf.view.rich.event.ColumnSelectionEvent;
import oracle.adf.view.rich.event.ColumnVisibilityChangeEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.model.NumberRange;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.component.visit.VisitCallbackChain;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.renderkit.rich.EmptyCellResponseWriter;
import oracle.adfinternal.view.faces.renderkit.rich.FormElementRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichSkinSelectors;
import oracle.adfinternal.view.faces.renderkit.rich.TableRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.TreeRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.table.ColumnHeaderData.CellInfo;
import oracle.adfinternal.view.faces.renderkit.rich.table.ColumnHeaderData.RootCellInfo;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.TableUtils;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.RowDisclosureListener;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.event.SortEvent;
import org.apache.myfaces.trinidad.model.LocalRowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.SortCriterion;
import org.apache.myfaces.trinidad.model.SortStrength;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * The base class for table renderers.
 */
public abstract class BaseTableRenderer extends RichRenderer
{
  /**
   * Holds the property keys looked up from the component type.
   */
  protected class PropertyKeys
  {
    /**
     * Looks up every property key by name in the component type. A name the type does not define
     * leaves its key null, which is why addClientProperties, findTypeConstants and several getters
     * test a key for null before using it.
     */
    PropertyKeys(FacesBean.Type type)
    {
      emptyTextKey = type.findKey("emptyText");
      horizontalGridVisibleKey = type.findKey("horizontalGridVisible");
      verticalGridVisibleKey = type.findKey("verticalGridVisible");
      rowBandingIntervalKey = type.findKey("rowBandingInterval");
      columnBandingIntervalKey = type.findKey("columnBandingInterval");
      rowSelectionKey = type.findKey("rowSelection");
      columnSelectionKey = type.findKey("columnSelection");
      columnStretchingKey = type.findKey("columnStretching");
      columnResizingKey = type.findKey("columnResizing");
      selectedRowKeysKey = type.findKey("selectedRowKeys");
      disableColumnReorderingKey = type.findKey("disableColumnReordering");
      clearTokenCacheKey = type.findKey("clearTokenCacheOnPPR");
      firstKey = type.findKey("first");
      rowsKey = type.findKey("rows");
      contextMenuIdKey = type.findKey("contextMenuId");
      bodyContextMenuIdKey = type.findKey("bodyContextMenuId");
      valueKey = type.findKey("value");
      widthKey = type.findKey("width");
      disclosedRowKeysKey = type.findKey("disclosedRowKeys");
      autoHeightRowsKey = type.findKey("autoHeightRows");
      summaryKey = type.findKey("summary");
      freezeDirectionKey = type.findKey("freezeDirection");
      contextMenuSelectKey = type.findKey("contextMenuSelect");
      filterVisibleKey = type.findKey("filterVisible");
      fetchSizeKey = type.findKey("fetchSize");
      contentDeliveryKey = type.findKey("contentDelivery");
      displayRowKey = type.findKey("displayRow");
      displayRowKeyKey = type.findKey("displayRowKey");
      immediateKey = type.findKey("immediate");
      editingModeKey = type.findKey("editingMode");
      scrollTopKey = type.findKey("scrollTop");
      scrollLeftKey = type.findKey("scrollLeft");
      scrollTopRowKeyKey = type.findKey("scrollTopRowKey");
      activeRowKeyKey = type.findKey("activeRowKey");
      selectionEventDelayKey = type.findKey("selectionEventDelay");
    }

    // property keys
    public final PropertyKey emptyTextKey;
    public final PropertyKey horizontalGridVisibleKey;
    public final PropertyKey verticalGridVisibleKey;
    public final PropertyKey rowBandingIntervalKey;
    public final PropertyKey columnBandingIntervalKey;
    public final PropertyKey rowSelectionKey;
    public final PropertyKey columnSelectionKey;
    public final PropertyKey columnStretchingKey;
    public final PropertyKey columnResizingKey;
    public final PropertyKey selectedRowKeysKey;
    public final PropertyKey disableColumnReorderingKey;
    public final PropertyKey clearTokenCacheKey;
    public final PropertyKey firstKey;
    public final PropertyKey rowsKey;
    public final PropertyKey contextMenuIdKey;
    public final PropertyKey bodyContextMenuIdKey;
    public final PropertyKey valueKey;
    public final PropertyKey widthKey;
    public final PropertyKey disclosedRowKeysKey;
    public final PropertyKey autoHeightRowsKey;
    public final PropertyKey summaryKey;
    public final PropertyKey freezeDirectionKey;
    public final PropertyKey contextMenuSelectKey;
    public final PropertyKey filterVisibleKey;
    public final PropertyKey fetchSizeKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey displayRowKey;
    public final PropertyKey displayRowKeyKey;
    public final PropertyKey immediateKey;
    public final PropertyKey editingModeKey;
    public final PropertyKey scrollTopKey;
    public final PropertyKey scrollLeftKey;
    public final PropertyKey scrollTopRowKeyKey;
    public final PropertyKey activeRowKeyKey;
    public final PropertyKey selectionEventDelayKey;
  }

  /**
   * A list of style classes for a selected row.
   */
  protected static final List<String> AF_SELECTED_ROW_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|table::data-row", "p_AFSelected"));
  
  /**
   * A list of style classes for a data table with horizontal and vertical grid lines.
   */
  protected static final List<String> AF_TABLE_VH_BANDED_CLASSES =
  Collections.unmodifiableList(Arrays.asList("af|table::data-table", "af|table::data-table-VH-lines"));

  /**
   * A list of style classes for a data table with horizontal grid lines.
   */
  protected static final List<String> AF_TABLE_H_BANDED_CLASSES =
  Collections.unmodifiableList(Arrays.asList("af|table::data-table", "af|table::data-table-H-lines"));

  /**
   * A list of style classes for a data table with vertical grid lines.
   */
  protected static final List<String> AF_TABLE_V_BANDED_CLASSES =
  Collections.unmodifiableList(Arrays.asList("af|table::data-table", "af|table::data-table-V-lines"));

  /**
   * Each navigation bar control has a plain style class list and a disabled list that adds
   * "p_AFDisabled". The lists are unmodifiable and shared by every renderer instance, and the
   * getNavBar*StyleClasses accessors near the end of the class return them.
   */
  private static final List<String> _NAVBAR_FIRST_DISABLED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|table::navbar-first-page-icon-style", "p_AFDisabled"));
  
  private static final List<String> _NAVBAR_FIRST_CLASSES = 
    Collections.singletonList("af|table::navbar-first-page-icon-style");

  private static final List<String> _NAVBAR_PREVIOUS_DISABLED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|table::navbar-previous-page-icon-style", "p_AFDisabled"));
  
  private static final List<String> _NAVBAR_PREVIOUS_CLASSES = 
    Collections.singletonList("af|table::navbar-previous-page-icon-style");

  private static final List<String> _NAVBAR_NEXT_DISABLED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|table::navbar-next-page-icon-style", "p_AFDisabled"));
  
  private static final List<String> _NAVBAR_NEXT_CLASSES = 
    Collections.singletonList("af|table::navbar-next-page-icon-style");

  private static final List<String> _NAVBAR_LAST_DISABLED_CLASSES = 
    Collections.unmodifiableList(
      Arrays.asList("af|table::navbar-last-page-icon-style", "p_AFDisabled"));
  
  private static final List<String> _NAVBAR_LAST_CLASSES = 
    Collections.singletonList("af|table::navbar-last-page-icon-style");

  /**
   * Public marker names shared with other table code. Of these, only DETAIL_ROW_MARKER is written
   * in this class, by renderDetailRow.
   */
  public static final String DETAIL_COLUMN_MARKER = "_afrDetCol";

  /**
   * renderDetailRow writes this as an attribute with the value "true" on each detail row's tr
   * element.
   */
  public static final String DETAIL_ROW_MARKER = "_afrDetRow";

  public static final String HAS_DETAIL_MARKER = "_hasDetail";

  /**
   * Id of the column used when columnStretching is "blank". _removeFirstBlankColumn drops it from
   * a copied child list when it is the first child. showColumnsCheckBlankColumn builds its client
   * id as the table client id followed by ":" and this id.
   */
  public static final String BLANK_COLUMN_ID = "_afrBlankColumn";

  /**
   * Table attribute holding the row key of the row being edited. _isRowEditable compares a row key
   * against it whenever the editing mode is neither "editAll" nor "readOnly".
   */
  public static final String _EDITABLE_ROW_KEY = "editableRowKey";

  /**
   * Serves both as the table attribute name read by getInternalActiveRowKey and as an extra client
   * property name in addClientProperties. When the client posts it back, decodeUnknownKey ignores
   * it.
   */
  public static final String INTERNAL_ACTIVE_ROW_KEY = "_afrActiveRowKey";
  /**
   * Posted name for the number of rows the client can show. decodeUnknownKey uses it to raise
   * fetchSize when row number sync is enabled.
   */
  public static final String VIEWPORT_SIZE_KEY = "viewportSize";
  /**
   * Translation key read by getColumnHeaderTableSummary.
   */
  private static final String _HEADER_SUMMARY_KEY = "af_table.LABEL_HEADER_SUMMARY";
  /**
   * FacesContext attribute that holds the single DelayedTableDecodeTask for the request, so every
   * table that defers a decode adds to the same task. The task removes this entry when it runs.
   */
  private static final String _DELAYED_TABLE_DECODE_TASK_KEY = "oracle.adfinternal.view.rich.table.DELAYED_TABLE_DECODE_TASK";
  /**
   * Built in findTypeConstants and read by nearly every getter and decode method, which fail with
   * NullPointerException if they are called before it is set. Being volatile, a value assigned by
   * one thread is visible to threads that read it later.
   */
  private volatile PropertyKeys _propertyKeys;

  /**
   * Returns the row key manager of an associated master component if there
   * is one, otherwise a new table row key manager.
   **/
  public ClientRowKeyManager createClientRowKeyManager(
    FacesContext context,
    UIComponent table)
  {
    // A table tied to a master through the _afrMasterId attribute returns the master's own manager
    // object, so both components share one mapping of row keys to client keys.
    ClientRowKeyManager retVal = getRowKeyManagerFromAssociatedComponent(table);
    if(retVal != null)
      return retVal;

    FacesBean bean = getFacesBean(table);
    // When TableRendererUtils.getActiveModel finds a value model, the Synchronized manager is
    // returned; with no model, the plain TableRowKeyManager is returned.
    Object valueObject = TableRendererUtils.getActiveModel(bean, _propertyKeys.valueKey);
    if(valueObject!=null)
      return new TableRowKeyManager.Synchronized();
    else
      return new TableRowKeyManager();
  }

  /**
   * Reads a flag stored under a private identity key in the rendering context properties. Only
   * Boolean.TRUE counts, so a missing entry gives false.
   */
  public static boolean isInTable(
    RenderingContext rc
    )
  {
    return Boolean.TRUE.equals(rc.getProperties().get(_IN_TABLE_KEY));
  }

  /**
   * Map.put returns the previous value, and a missing one is reported as FALSE. This supports the
   * save-and-restore pattern used by _visitFilterRow and the PPR methods: old = setInTable(rc,
   * TRUE), work, then setInTable(rc, old). Restoring stores FALSE rather than removing the entry.
   */
  public static Boolean setInTable(
    RenderingContext rc,
    Boolean            inTable)
  {
    Object o = rc.getProperties().put(_IN_TABLE_KEY, inTable);
    return (o == null) ? Boolean.FALSE : (Boolean)o;
  }

 /**
  * Returns false when there is no current RenderingContext.
  */
  public static boolean isReadOnlyInTable(){
     RenderingContext rc = RenderingContext.getCurrentInstance();

     if(rc != null)
       return Boolean.TRUE.equals(rc.getProperties().get(_IN_TABLE_READONY_KEY));
     else
       return false;
  }

 /**
  * Requires a current RenderingContext; use this method only when one is
  * already there.
  */
  public static Boolean setReadOnlyInTable(
    Boolean            isReadOnlyInTable)
  {
    // The rendering context is used without a null check, so a missing context raises
    // NullPointerException. Like setInTable, it returns the previous flag, with FALSE when none
    // was set. encodeTablePPRTargets saves and restores the flag around each row.
    RenderingContext rc = RenderingContext.getCurrentInstance();
    Object o = rc.getProperties().put(_IN_TABLE_READONY_KEY, isReadOnlyInTable);
    return (o == null) ? Boolean.FALSE : (Boolean)o;
  }

  /**
   * The order is fixed: columns decode first, then the filter, sort and showColumns client events
   * are read for this clientId. Each of these queues events or records component changes rather
   * than changing the model directly. The highlighted row is cleared only on full, non-PPR
   * requests, so a partial request keeps the highlight decoded by decodeUnknownKey.
   */
  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent  table,
    String       clientId)
  {
    // clear the public rowKey, so that we can ask for the rowKey and get
    // null
    ((UIXCollection)table).setRowIndex(-1);

    // Decode the columns
    decodeColumns(context, table);

    // Grab filter request, if present
    decodeFilterRequest(context, table, clientId);

    // Grab queued sort request, if present
    decodeSortRequest(context, table, clientId);

    // Grab any show hide requests (if any)
    decodeShowColumns(context, table, clientId);

    // clear previously highlighted row
    if(!RichRenderKit.isPprRequest(context))
      table.getAttributes().put("_highlightedRowKey", null);
  }

  /**
   * Handles posted names that do not match a property key of the table type. Each branch consumes
   * its name; only names that match none of the branches reach the superclass.
   */
  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent  table,
    FacesBean          bean,
    String             name,
    Object             value)
  {
    // The client sends the highlighted row as a currency string. It is converted back to a row key
    // and stored as a plain attribute, which beginEncodeAll and decodeInternal later reset to
    // null.
    if ("_highlightedRowKey".equals(name))
    {
      Object rowKey = TableRendererUtils.currencyStringToRowKey(context, (UIXCollection)table, toString(value));
      table.getAttributes().put(name, rowKey);
    }
    else if (INTERNAL_ACTIVE_ROW_KEY.equals(name))
    {
      // ignored here
      return;
    }
    else if (VIEWPORT_SIZE_KEY.equals(name))
    {
      // Without row number sync, a posted viewportSize is dropped without effect.
      if (TableRendererUtils.isRowNumSyncEnabled(context))
      {
        // if we did not execute RESTORE_VIEW, defer the decoding of the
        // viewport size until before APPLY_REQUEST_VALUES
        if (!LifecycleImpl.isPhaseExecuted(context, PhaseId.RESTORE_VIEW))
        {
          // The first table to defer in a request creates the task, queues it to run before
          // APPLY_REQUEST_VALUES and stores it in the context attributes. Later tables in the same
          // request find it there and only add callbacks.
          Map attrs = context.getAttributes();
          DelayedTableDecodeTask delayedTask = (DelayedTableDecodeTask)attrs.get(_DELAYED_TABLE_DECODE_TASK_KEY);
          if(delayedTask == null){
            delayedTask = new DelayedTableDecodeTask(context);
            AdfFacesContext arContext = AdfFacesContext.getCurrentInstance();
            arContext.queueTaskForBeforePhase(context, PhaseId.APPLY_REQUEST_VALUES, delayedTask);
            attrs.put(_DELAYED_TABLE_DECODE_TASK_KEY, delayedTask);
          }
          // The callback keeps the table client id, name and value. When the task runs, it visits
          // that id and calls decodeUnknownKey again for this table.
          delayedTask.addVisitCallback(table.getClientId(context), new DecodeUnknownKeyCallback(table.getClientId(context), name, value));
          return;
        }
        else
        {
          // A null or unparsable value leaves viewportSize at 0. Since rows is never negative, 0
          // can never raise the fetch size.
          int viewportSize = 0;
          if( value != null )
          {
            try{
              viewportSize = Integer.parseInt(toString(value));
            }catch(NumberFormatException e){
              // ignore
              _LOG.fine("Client provided invalid value for viewportSize. This should not happen.");
            }
          }
  
          // the client requested a different fetch size
          int fetchSize = getFetchSize(bean);
          
          // take the max of the fetch size and the number of rows
          PropertyKey rowKey = bean.getType().findKey("rows");
          // Rows comes straight from the bean, not from getRows, so a type without a rows key or
          // an unset value counts as 0.
          int rows = 0;
          if (rowKey != null)
          {
            Integer rowObject   = (Integer)bean.getProperty(rowKey);
            if (rowObject != null)
            {
              rows = rowObject.intValue();
            }
          }
          
          // Fetch size grows to cover viewport rows beyond the rows setting and never shrinks. For
          // example, with fetchSize 25: rows 0 and viewport 40 gives max(25, 40) = 40; rows 10 and
          // viewport 40 gives max(25, 30) = 30; rows 50 and viewport 40 leaves 25.
          if (rows < viewportSize)
  	        fetchSize = Math.max(fetchSize, viewportSize - rows);
  
          // The value is written even when unchanged. It has already passed through getFetchSize,
          // so it is at least 1 unless the key's default is lower.
          bean.setProperty(_propertyKeys.fetchSizeKey, fetchSize);
        }
      }
    }
    else if (REMAIN_READ_ONLY.equals(name))
    {
      // Stored as a string; isRemainReadOnly later treats only the exact string "true" as set.
      setRemainReadOnly(table, value.toString());
    }
    else
    {
      super.decodeUnknownKey(context, table, bean, name, value);
    }
  }

  /**
   * Returns true when this class has consumed the key. When RESTORE_VIEW has not yet run, decoding
   * of the four row-key properties is postponed to the delayed task.
   */
  @Override
  public boolean decodeIncompatiblePropertyKey(
    FacesContext context,
    UIComponent  table,
    String       clientId,
    FacesBean          bean,
    PropertyKey        key,
    String             value)
  {
    // Read through the overridable getSelectedRowKeysKey rather than the field, so a subclass can
    // map selection to a different key.
    final PropertyKey selectedRowKeysKey = getSelectedRowKeysKey();
    PropertyKeys pk = _propertyKeys;

    // When RESTORE_VIEW has not run in this request, the active row, scroll top row, disclosed
    // rows and selected rows keys are queued for the delayed task instead of being decoded now.
    if (!LifecycleImpl.isPhaseExecuted(context, PhaseId.RESTORE_VIEW)
        && (    (key.equals(pk.activeRowKeyKey))
             || (key.equals(pk.scrollTopRowKeyKey))
             || (key.equals(pk.disclosedRowKeysKey))
             || (key.equals(selectedRowKeysKey)) ))
    {
      // if we did not execute RESTORE_VIEW, defer the decoding of these
      // properties until before APPLY_REQUEST_VALUES
      Map<Object, Object> attrs = context.getAttributes();
      // This is the same sharing as in decodeUnknownKey: one task per request, created and queued
      // by the first caller only.
      DelayedTableDecodeTask delayedTask = (DelayedTableDecodeTask)attrs.get(_DELAYED_TABLE_DECODE_TASK_KEY);
      if(delayedTask == null){
        delayedTask = new DelayedTableDecodeTask(context);
        attrs.put(_DELAYED_TABLE_DECODE_TASK_KEY, delayedTask);
        AdfFacesContext arContext = AdfFacesContext.getCurrentInstance();
        arContext.queueTaskForBeforePhase(context, PhaseId.APPLY_REQUEST_VALUES, delayedTask);
      }
      // The callback looks the key up again by name in the visited table's own bean type and
      // re-enters this method. Returning true keeps the superclass from decoding the raw value
      // now.
      delayedTask.addVisitCallback(clientId, new DecodeIncompatiblePropertyKeyCallback(clientId, key.getName(), value));
      return true;
    }
    else if (key.equals(pk.activeRowKeyKey))
    {
      // The posted active row is not written to the property here; setActiveRowKey queues an
      // ActiveRowKeyChangeEvent for INVOKE_APPLICATION instead.
      setActiveRowKey(context, table, bean, pk.activeRowKeyKey, value);
      return true;
    }
    else if (key.equals(pk.scrollTopRowKeyKey))
    {
      // A null posted value clears scrollTopRowKey. Any other value is converted from a client
      // currency string to a row key first.
      Object rowKey = null;
      if(value != null)
        rowKey = TableRendererUtils.currencyStringToRowKey(context, (UIXCollection)table, value);
      bean.setProperty(key, rowKey);
      return true;
    }
    else if (key.equals(pk.disclosedRowKeysKey))
    {
      // Whether listeners are present is passed to decodeDisclosedRowKeys together with the live
      // disclosed set. That set is null when the table has no detailStamp facet. This branch has
      // no return of its own, so control then reaches the superclass call at the end.
      boolean hasDisclosureListeners = hasDisclosureListeners(table);

      TableRendererUtils.decodeDisclosedRowKeys(context,
                                                table,
                                                clientId,
                                                getDisclosedRowKeys(table),
                                                value,
                                                hasDisclosureListeners);
    }
    else if (key.equals(selectedRowKeysKey))
    {
      // The live selection set is passed as the new state, and a clone taken beforehand keeps the
      // selection as it was before decoding.
      final RowKeySet newSelectionState = getSelectedRowKeys(table);
      final RowKeySet oldSelectionState = newSelectionState.clone();

      TableRendererUtils.decodeSelectedRowKeys(context,
                                               (UIXCollection)table,
                                               clientId,
                                               value,
                                               oldSelectionState,
                                               newSelectionState);
      
      return true;
    }

    // Keys not named above are left to the superclass.
    return super.decodeIncompatiblePropertyKey(context, table, clientId, bean, key, value);
  }

  /**
   * Because && binds tighter than ||, this is true when a listener method expression is set, or
   * when the listener array is non-null and non-empty.
   */
  protected boolean hasDisclosureListeners(UIComponent table)
  {
    UIXTable uixTable = (UIXTable) table;
    MethodExpression mb = uixTable.getRowDisclosureListener();
    RowDisclosureListener[] listeners = uixTable.getRowDisclosureListeners();
    return((mb != null) || (listeners != null) && (listeners.length > 0));
  }
 
  /**
   * Removes the collapsed keys first and then adds the expanded ones, so a key present in both
   * sets ends up disclosed. getDisclosedRowKeys returns null without a detailStamp facet, so
   * callers need one.
   */
  protected void updateDisclosureState(
    UIComponent table,
    RowKeySet   expanded,
    RowKeySet   collapsed
    )
  {
    RowKeySet state = getDisclosedRowKeys(table);
    state.removeAll(collapsed);
    state.addAll(expanded);
  }

  /**
   * _propertyKeys is still null after construction and is only filled when findTypeConstants runs
   * for this type.
   */
  protected BaseTableRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Name of the client-side constructor used for the table.
   */
  protected String getClientConstructor()
  {
    return "AdfRichTable";
  }

  /**
   * Printable pages always get the printable list. Otherwise "AFStretchWidth" is returned when the
   * table stretches its width, or when its height is autosized and a "_afrPCId" entry plus this
   * client id exists among the descendant-effecting properties. All other cases fall back to the
   * superclass.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    FacesBean              bean,
    UIComponent      component)
  {
    if (RichRenderUtils.isPrintablePage(rc))
    {
      // when the page is being printed
      // use the printable style classes
      return RichSkinSelectors.PRINTABLE_AND_AFSTRETCHWIDTH_STYLECLASS_LIST;
    }
    // With no component passed, the component currently being processed is used instead.
    component = (component == null) ? UIComponent.getCurrentComponent(context)
                                    : component;
    if (component != null)
    {
      // The rendering context is used without a null check, so this branch expects to run while a
      // table is being rendered.
      TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
      String clientTable = component.getClientId(context);
      RichAdfRenderingContext arc =
                 RichAdfRenderingContext.getRichAdfRenderingContext(rc);

      Object pcId = arc.getDescendantEffectingProperties()
                              .get("_afrPCId" + clientTable);
      if (((pcId != null) && tContext.isHeightAutosized()) ||
           tContext.isStretchWidth())
      {
        return Collections.singletonList("AFStretchWidth");
      }
    }
    return super.getRootStateStyleClasses(context, rc, bean, component);
  }

  /**
   * The highlighted row is cleared on a full render, or when this table lies inside a partial
   * target. A table outside the partial targets keeps its highlight attribute.
   */
  protected void beginEncodeAll(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
    ) throws IOException
  {
    PartialPageContext ppc = rc.getPartialPageContext();
    if( ppc == null || ppc.isInsidePartialTarget())
    {
      // clear previously highlighted row
      component.getAttributes().put("_highlightedRowKey", null);
    }
  }
   
  /**
   * Empty hook paired with beginEncodeAll for subclasses.
   */
  protected void endEncodeAll(FacesContext     context,
                              RenderingContext arc,
                              UIComponent      component,
                              ClientComponent  client,
                              FacesBean        bean
                              ) throws IOException
  {
  }

  /**
   * Encodes a child in the context of this component.
   * @param context The FacesContext.
   * @param rc The RenderingContext.
   * @param component The UIXComponent which is the parent of the child.
   * @param child The UIComponent that will be rendered.
   * @throws java.io.IOException
   */
  protected void encodeChildInContext(
    FacesContext      context,
    RenderingContext  rc,
    UIXComponent      component,
    UIComponent       child
    ) throws IOException
  {
    // Setup and teardown are paired in try/finally, so the table's child encoding context is
    // undone even when the child throws.
    component.setupChildrenEncodingContext(context, rc);
    try
    {
      encodeChild(context, child);
    }
    finally
    {
      component.tearDownChildrenEncodingContext(context, rc);
    }
  }

  /**
   * Both facets are fetched with getSingleFacet and the RichPopup class. The context menu is
   * encoded before the body context menu, each inside the table's child encoding context.
   */
  protected void encodeContextMenuFacets(
    FacesContext     context,
    UIComponent      component
    ) throws IOException
  {
    UIComponent contextMenu = RichRenderUtils.getSingleFacet(component,
                                                                 "contextMenu",
                                                                 RichPopup.class,
                                                                 true);
    UIComponent bodyContextMenu = RichRenderUtils.getSingleFacet(component,
                                                                 "bodyContextMenu",
                                                                 RichPopup.class,
                                                                 true);
    RenderingContext rc = RenderingContext.getCurrentInstance();
    if (contextMenu != null)
    {
      encodeChildInContext(context, rc, (UIXComponent)component, contextMenu);
    }
    if (bodyContextMenu != null)
    {
      encodeChildInContext(context, rc, (UIXComponent)component, bodyContextMenu);
    }
  }

  /**
   * This is the visiting counterpart of encodeContextMenuFacets: it uses the same facets in the
   * same order, but does not set up the child encoding context.
   */
  protected void visitContextMenuFacets(
    UIXComponent component,
    VisitContext visitContext,
    VisitCallback callback
    ) throws IOException
  {
    UIComponent contextMenu = RichRenderUtils.getSingleFacet(component,
                                                                 "contextMenu",
                                                                 RichPopup.class,
                                                                 true);
    UIComponent bodyContextMenu = RichRenderUtils.getSingleFacet(component,
                                                                 "bodyContextMenu",
                                                                 RichPopup.class,
                                                                 true);
    if (contextMenu != null)
    {
      contextMenu.visitTree(visitContext, callback);
    }
    if (bodyContextMenu != null)
    {
      bodyContextMenu.visitTree(visitContext, callback);
    }
  }

  /**
   * The client "sort" event carries two parallel lists, "properties" and "orders". Entries are
   * matched by index, and one SortEvent carrying every usable criterion is queued for
   * INVOKE_APPLICATION.
   */
  protected void decodeSortRequest(
    FacesContext     context,
    UIComponent      component,
    String           clientId)
  {
    ClientEvent sortEvent = ClientEventUtils.getEvent(context, clientId, "sort");
    if(sortEvent != null)
    {
      // A read-only table marks the AdfFacesContext as needing no further validation before the
      // sort is queued.
      boolean isReadOnly = TableRendererUtils.isReadOnly(context, component);
      if( isReadOnly )
      {
        AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
        afContext.setFurtherValidationNeeded(false);
      }
      Map<String, Object> parameters = sortEvent.getParameters();

      Object sortPropertiesObject = parameters.get("properties");
      Object sortOrdersObject = parameters.get("orders");
      // Only an ArrayList of properties is handled; any other shape queues nothing.
      if( sortPropertiesObject instanceof ArrayList )
      {
        ArrayList sortProperties = (ArrayList) sortPropertiesObject;
        ArrayList sortOrders = (ArrayList) sortOrdersObject;

        ArrayList<SortCriterion> sortCriteria = new ArrayList<SortCriterion>(sortProperties.size());

        // orders is read at the same index as properties, so it must be at least as long.
        for(int i = 0; i < sortProperties.size(); i++)
        {
          Object order = sortOrders.get(i);
          Object property = sortProperties.get(i);
          String sortProperty = toString(property);
          // Null or blank property names are skipped, and their orders are ignored.
          if(sortProperty != null && !"".equals(sortProperty.trim()))
          {
            boolean sortOrder;
            // Only Boolean.TRUE selects ascending, so any other order value, null included, sorts
            // descending. For example, properties ["a", " ", "b"] with orders [true, true, false]
            // give the criteria a ascending and b descending.
            if(Boolean.TRUE.equals(order))
              sortOrder = true;
            else
              sortOrder = false;

            // Check whether we can obtain the SortStrength information directly from
            // the collection model.
            SortStrength sortStrength = TableUtils.findSortStrength((UIXCollection)component, sortProperty);

            // A SortStrength found for the property in the collection model is kept in the
            // criterion; otherwise the two-argument constructor is used.
            SortCriterion sortCriterion = (sortStrength != null) ? new SortCriterion(sortProperty, sortOrder, sortStrength) :
                                                                   new SortCriterion(sortProperty, sortOrder);
            sortCriteria.add(sortCriterion);
          }
        }
        // With every property blank, no event is queued.
        if(sortCriteria.size() > 0)
        {
          SortEvent evt = new SortEvent(component, sortCriteria);
          evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
          evt.queue();
        }
      }
    }
  }

  /**
   * Pushes table state to the client component. Most properties are guarded by a null key check
   * because the component type may not define them; rowSelectionKey and immediateKey are added
   * unguarded, and findTypeConstants also registers both without a check.
   */
  protected void addClientProperties (
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
    ) throws IOException
  {
    // A null client component receives nothing.
    if (client.isNull())
      return;

    PropertyKeys pk = _propertyKeys;

    String rowSelection = getRowSelection(bean);
    client.addProperty(pk.rowSelectionKey, rowSelection);

    if (null != pk.columnSelectionKey)
    {
      String columnSelection = getColumnSelection(bean);
      client.addProperty(pk.columnSelectionKey, columnSelection);
    }

    if (null != pk.columnStretchingKey)
    {
      String columnStretching = getColumnStretching(bean);
      client.addProperty(pk.columnStretchingKey, columnStretching);
    }

    if (null != pk.columnResizingKey)
    {
      String columnResizing = getColumnResizing(bean);
      client.addProperty(pk.columnResizingKey, columnResizing);
    }

    if (null != pk.disableColumnReorderingKey)
    {
      client.addProperty(pk.disableColumnReorderingKey,
                         isColumnReorderingDisabled(bean));
    }

    if (null != pk.firstKey)
    {
      client.addProperty(pk.firstKey, bean.getProperty(pk.firstKey));
    }

    if (null != pk.rowsKey)
    {
      client.addProperty(pk.rowsKey, bean.getProperty(pk.rowsKey));
    }

    if (null != pk.contextMenuIdKey)
    {
      client.addProperty(pk.contextMenuIdKey, getContextMenuId(bean));
    }

    if (null != pk.bodyContextMenuIdKey)
    {
      client.addProperty(pk.bodyContextMenuIdKey, getBodyContextMenuId(bean));
    }

    if (null != pk.filterVisibleKey)
    {
      client.addProperty(pk.filterVisibleKey, isFilterVisible(bean));
    }

    if (null != pk.horizontalGridVisibleKey)
    {
      client.addProperty(pk.horizontalGridVisibleKey,
                         isHorizontalGridVisible(bean));
    }

    if (null != pk.verticalGridVisibleKey)
    {
      client.addProperty(pk.verticalGridVisibleKey,
                         isVerticalGridVisible(bean));
    }

    if (null != pk.rowBandingIntervalKey)
    {
      client.addProperty(pk.rowBandingIntervalKey,
                         getRowBandingInterval(bean));
    }

    if (null != pk.columnBandingIntervalKey)
    {
      client.addProperty(pk.columnBandingIntervalKey,
                         getColumnBandingInterval(bean));
    }

    // The scroll top row key is sent as a client currency string. When no row key is set, null is
    // sent.
    if(null != pk.scrollTopRowKeyKey)
    {
      String clientKey = null;
      Object rowKey = getScrollTopRowKey(bean);
      if(rowKey != null)
        clientKey = TableRendererUtils.rowKeyToCurrencyString(FacesContext.getCurrentInstance(), (UIXCollection)component, rowKey);
      client.addProperty(pk.scrollTopRowKeyKey, clientKey);
    }

    if (pk.fetchSizeKey != null)
        client.addProperty(pk.fetchSizeKey, getFetchSize(bean));

    // The content delivery mode is resolved by RichRenderUtils from the rendering context and
    // component, not read raw from the bean.
    if (pk.contentDeliveryKey != null)
    {
        // Add the content delivery type that will be used to fetch data
        client.addProperty(pk.contentDeliveryKey, getContentDelivery(RenderingContext.getCurrentInstance(), component));
    }
    client.addProperty(pk.immediateKey, getImmediate(bean));

    if (pk.displayRowKey != null)
    {
      client.addProperty(pk.displayRowKey, getDisplayRow(bean));
    }

    if (pk.scrollTopKey != null)
    {
      client.addProperty(pk.scrollTopKey, getScrollTop(bean));
    }

    if (pk.scrollLeftKey != null)
    {
      client.addProperty(pk.scrollLeftKey, getScrollLeft(bean));
    }

    if (pk.contextMenuSelectKey != null)
    {
      client.addProperty(pk.contextMenuSelectKey, isContextMenuSelect(bean));
    }

    // Master and slave ids come from plain attributes and are sent under property keys created
    // from those attribute names; each is omitted when absent.
    String masterId = _getMasterId(component);
    if(masterId != null)
    {
      client.addProperty(PropertyKey.createPropertyKey(_MASTER_ID), masterId);
    }

    String slaveId = _getSlaveId(component);
    if(slaveId != null)
    {
      client.addProperty(PropertyKey.createPropertyKey(_SLAVE_ID), slaveId);
    }

    // Inline data is attached only for types that define contentDelivery.
    if (pk.contentDeliveryKey != null)
    {
        // Add the inline data (if any) to the client
        TableRendererUtils.addInlineDataClientProperty(component, client);
    }

    // Whenever TableRendererUtils reports the table read-only, "none" is sent in place of the
    // configured editing mode.
    if (pk.editingModeKey != null)
    {
      // Render a read-only table as editingMode="none"
      String editingMode = TableRendererUtils.isReadOnly(FacesContext.getCurrentInstance(), component) ? "none" : getEditingMode(bean);
      client.addProperty(pk.editingModeKey, editingMode);
    }

    if (pk.activeRowKeyKey != null)
    {

      // The internal attribute value is what gets sent, both under INTERNAL_ACTIVE_ROW_KEY and
      // under activeRowKey, as the same currency string. Nothing is sent for either name when the
      // attribute is null.
      Object internalActiveRowKey = getInternalActiveRowKey(component);
      Object activeRowKey = getActiveRowKey(bean);
      // With assertions enabled, this checks that the property and the attribute hold the same
      // object, not merely equal ones.
      assert activeRowKey == internalActiveRowKey;

      if(internalActiveRowKey != null)
      {
        String clientRowKey = TableRendererUtils.rowKeyToCurrencyString(FacesContext.getCurrentInstance(), (UIXCollection)component, internalActiveRowKey);

        client.addProperty(PropertyKey.createPropertyKey(INTERNAL_ACTIVE_ROW_KEY), clientRowKey);

        client.addProperty(pk.activeRowKeyKey, clientRowKey);        
      }
    }

    if( pk.freezeDirectionKey != null )
    {
      client.addProperty(pk.freezeDirectionKey, getFreezeDirection(bean));
    }

    if( pk.selectionEventDelayKey != null )
    {
      client.addProperty(pk.selectionEventDelayKey, getSelectionEventDelay(bean));
    }

    // The value sent is computed by getAutoHeightRows, so it follows that method's rules for an
    // unset property.
    if(null != pk.autoHeightRowsKey)
      client.addProperty(pk.autoHeightRowsKey, getAutoHeightRows(bean));

    // add the disclosed row keys to the client component
    addDisclosedRowKeysClientProperty(component, client);
  }

  /**
   * Nothing is sent without a detailStamp facet, since getDisclosedRowKeys returns null then.
   * Otherwise TableRendererUtils turns the key set into a map of client keys to Boolean.
   */
  protected void addDisclosedRowKeysClientProperty(UIComponent component,
                                                   ClientComponent client) throws IOException
  {
    Set disclosedKeys = getDisclosedRowKeys(component);
    if (disclosedKeys != null)
    {
      Map<String, Boolean> disclosedRowKeyMap =
        TableRendererUtils.buildTableDisclosedRowKeyMap(component,
                                                        disclosedKeys);
      client.addProperty(_propertyKeys.disclosedRowKeysKey, disclosedRowKeyMap);
    }
  }

  /**
   * Returns the row key manager of the master component named by the
   * _afrMasterId attribute, if any.
   */
  protected ClientRowKeyManager getRowKeyManagerFromAssociatedComponent(
    UIComponent component
    )
  {
    ClientRowKeyManager rowKeyManager = null;
    String masterId = _getMasterId(component);
    if(masterId != null)
    {
      // The master id is resolved with findComponent on the table's parent, and the result is cast
      // to UIXCollection. If no component is found, the method returns null.
      UIXCollection associatedTable = (UIXCollection)component.getParent().findComponent(masterId);
      if(associatedTable != null)
        rowKeyManager = associatedTable.getClientRowKeyManager();
    }

    return rowKeyManager;
  }

  /**
   * @return the selectedRowKeys key
   */
  protected PropertyKey getSelectedRowKeysKey()
  {
    return _propertyKeys.selectedRowKeysKey;
  }

  /**
   * Writes the client row key of the table's current row, so the caller must set the row currency
   * before calling. The value comes from the table's getClientRowKey.
   */
  protected void renderRowKeyAttribute(
    UIComponent      table,
    ResponseWriter   rw,
    RowKeyIndex collectionObject,
    String              AttrKey
  ) throws IOException
  {

    assert (table instanceof UIXCollection);
    String rowKey = ((UIXCollection)table).getClientRowKey();
    rw.writeAttribute(AttrKey, rowKey, null);
  }
  
  /**
   * Builds _propertyKeys after the superclass has run; every getter in this class depends on this
   * step. Display and row-key properties are registered with addIfComponentProperty. first, rows,
   * freezeDirection, selectionEventDelay, fetchSize, contentDelivery, immediate and rowSelection
   * are registered as required. fetchSize, contentDelivery, immediate and editingMode are also
   * registered as secure.
   */
  @Override
  protected void findTypeConstants(
    FacesBean.Type      type,
    ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    // Make sure to initialize the _propertyKeys
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addIfComponentProperty(pk.columnSelectionKey);
    metadata.addIfComponentProperty(pk.columnStretchingKey);
    metadata.addIfComponentProperty(pk.columnResizingKey);
    metadata.addIfComponentProperty(pk.selectedRowKeysKey);
    metadata.addIfComponentProperty(pk.disableColumnReorderingKey);
    metadata.addIfComponentProperty(pk.contextMenuIdKey);
    metadata.addIfComponentProperty(pk.bodyContextMenuIdKey);
    metadata.addIfComponentProperty(pk.horizontalGridVisibleKey);
    metadata.addIfComponentProperty(pk.verticalGridVisibleKey);
    metadata.addIfComponentProperty(pk.rowBandingIntervalKey);
    metadata.addIfComponentProperty(pk.columnBandingIntervalKey);
    metadata.addIfComponentProperty(pk.displayRowKey);
    metadata.addIfComponentProperty(pk.displayRowKeyKey);
    metadata.addIfComponentProperty(pk.disclosedRowKeysKey);
    metadata.addIfComponentProperty(pk.contextMenuSelectKey);
    metadata.addIfComponentProperty(pk.editingModeKey);
    metadata.addIfComponentProperty(pk.scrollTopKey);
    metadata.addIfComponentProperty(pk.scrollLeftKey);
    metadata.addIfComponentProperty(pk.scrollTopRowKeyKey);
    metadata.addIfComponentProperty(pk.activeRowKeyKey);

    // Only filterVisible, freezeDirection, first, rows and selectionEventDelay are guarded here.
    // The other keys are passed on as found.
    if (null != pk.filterVisibleKey)
    {
      metadata.addIfComponentProperty(pk.filterVisibleKey);
    }

    // If the type doesn't include these properties, skip them
    if (null != pk.freezeDirectionKey)
      metadata.addRequiredProperty(pk.freezeDirectionKey);

    if (null != pk.firstKey)
    {
      metadata.addRequiredProperty(pk.firstKey);
    }

    if (null != pk.rowsKey)
    {
      metadata.addRequiredProperty(pk.rowsKey);
    }

    if (null != pk.selectionEventDelayKey)
      metadata.addRequiredProperty(pk.selectionEventDelayKey);

    metadata.addRequiredProperty(pk.fetchSizeKey);
    metadata.addRequiredProperty(pk.contentDeliveryKey);
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.rowSelectionKey);
    metadata.addSecureProperty(pk.fetchSizeKey);
    metadata.addSecureProperty(pk.contentDeliveryKey);
    metadata.addSecureProperty(pk.immediateKey);
    metadata.addSecureProperty(pk.editingModeKey);
  }

  /**
   * The boolean getters below share one rule: the bean value, or the key default when unset, and
   * only Boolean.TRUE counts as true. A null default therefore reads as false.
   */
  protected boolean isVerticalGridVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.verticalGridVisibleKey);
    if (o == null)
      o = _propertyKeys.verticalGridVisibleKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected boolean isHorizontalGridVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.horizontalGridVisibleKey);
    if (o == null)
      o = _propertyKeys.horizontalGridVisibleKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected boolean isContextMenuSelect(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.contextMenuSelectKey);
    if (o == null)
      o = _propertyKeys.contextMenuSelectKey.getDefault();

    return Boolean.TRUE.equals(o);
  }


  /**
   * The value or default is cast to Number and returned as is, so it can be null when neither is
   * set.
   */
  protected Number getRowBandingInterval(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.rowBandingIntervalKey);
    if (o == null)
      o = _propertyKeys.rowBandingIntervalKey.getDefault();

    return (Number)o;
  }

  protected Number getColumnBandingInterval(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.columnBandingIntervalKey);
    if (o == null)
      o = _propertyKeys.columnBandingIntervalKey.getDefault();

    return (Number)o;
  }

  /**
   * The string getters call toString on the value or default, so they rely on the key having a
   * non-null default when the bean leaves the property unset.
   */
  protected String getRowSelection(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.rowSelectionKey);
    if (o == null)
      o = _propertyKeys.rowSelectionKey.getDefault();

    return o.toString();
  }

  protected String getColumnSelection(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.columnSelectionKey);
    if (o == null)
      o = _propertyKeys.columnSelectionKey.getDefault();

    return o.toString();
  }

  /**
   * Uses the current rendering context to reach the translation in the two-argument overload.
   */
  protected String getEmptyText(FacesBean bean)
  {
    RenderingContext         rc = RenderingContext.getCurrentInstance();
    return getEmptyText(rc, bean);
  }

  /**
   * Returns the emptyText property, or the translated "no data" text when
   * it is not set.
   */
  protected String getEmptyText(RenderingContext rc, FacesBean bean)
  {
    // Both an unset property and an empty string fall back to the translated
    // "af_table.MSG_NO_DATA" text.
    Object o = bean.getProperty(_propertyKeys.emptyTextKey);
    if (o == null)
      o = _propertyKeys.emptyTextKey.getDefault();

    String emptyText = (null == o) ? null : o.toString();
    if ((emptyText == null) || (emptyText.length() == 0))
    {
      emptyText = rc.getTranslatedString("af_table.MSG_NO_DATA");
    }

    return emptyText;
  }

  protected String getColumnStretching(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.columnStretchingKey);
    if (o == null)
      o = _propertyKeys.columnStretchingKey.getDefault();

    return o.toString();
  }

  protected String getColumnResizing(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.columnResizingKey);
    if (o == null)
      o = _propertyKeys.columnResizingKey.getDefault();

    return o.toString();
  }

  protected boolean isColumnReorderingDisabled(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.disableColumnReorderingKey);
    if (o == null)
      o = _propertyKeys.disableColumnReorderingKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected boolean isFilterVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.filterVisibleKey);
    if (o == null)
      o = _propertyKeys.filterVisibleKey.getDefault();
    
    return Boolean.TRUE.equals(o);
  }

  /**
   * A context menu facet id recorded in the current TableRenderingContext takes precedence over
   * the contextMenuId property; the body context menu getter follows the same rule.
   */
  protected String getContextMenuId(FacesBean bean)
  {
    TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
    if (tContext != null && tContext.getContextMenuFacetId() != null)
    {
      return tContext.getContextMenuFacetId();
    }
    return toString(bean.getProperty(_propertyKeys.contextMenuIdKey));
  }

  protected String getBodyContextMenuId(FacesBean bean)
  {
    TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
    if (tContext != null && tContext.getBodyContextMenuFacetId() != null)
    {
      return tContext.getBodyContextMenuFacetId();
    }
    return toString(bean.getProperty(_propertyKeys.bodyContextMenuIdKey));
  }

  /**
   * An unset property (read as -1) and any value below 1 both fall back to the key default. For
   * example: unset gives the default, 0 gives the default, and 30 gives 30.
   */
  protected int getFetchSize(
    FacesBean bean)
  {
    // if < 1 set it to default
    Object o = bean.getProperty(_propertyKeys.fetchSizeKey);
    
    int size = -1;      // indicates no property set
    if (o != null)
    {
      size = ((Integer) o).intValue();
    }
    if (size < 1)
        size = (Integer)_propertyKeys.fetchSizeKey.getDefault();
    return size; 
  }
  

  protected String getContentDelivery(
    RenderingContext   rc,
    UIComponent component)
  {
    return RichRenderUtils.getContentDeliveryForDataFetch(rc, component, _propertyKeys.contentDeliveryKey);
  }

  /**
   * Only Boolean.TRUE counts; an unset property takes the key default.
   */
  protected boolean getImmediate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.immediateKey);
    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();
    return Boolean.TRUE.equals(o);
  }

  /**
   * Returns -1 when the type has no autoHeightRows key. An unset value gives 0 when
   * RichRenderUtils.useAutoDimensionsFrom() is true, and otherwise the key default, read as an
   * int.
   */
  protected int getAutoHeightRows(FacesBean bean)
  {
    if (_propertyKeys.autoHeightRowsKey == null)
    {
      return -1;
    }
    Object o = bean.getProperty(_propertyKeys.autoHeightRowsKey);
    if (o == null)
    {
      if (RichRenderUtils.useAutoDimensionsFrom())
        return 0;
      o = _propertyKeys.autoHeightRowsKey.getDefault();
    }
    return ((Number)o).intValue();
  }
  
  protected String getSummary(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.summaryKey));
  }
  
  /**
   * Types without the property freeze toward "start", which layoutColumnHeader treats as the start
   * direction.
   */
  protected String getFreezeDirection(
    FacesBean      bean)
  {
    if (_propertyKeys.freezeDirectionKey == null)
      return "start";

    Object o = bean.getProperty(_propertyKeys.freezeDirectionKey);
    if (o == null)
      o = _propertyKeys.freezeDirectionKey.getDefault();

    return o.toString();
  }

  /**
   * Types without the property report "disabled".
   */
  protected String getSelectionEventDelay(
    FacesBean      bean)
  {
    if (_propertyKeys.selectionEventDelayKey == null)
      return "disabled";

    Object o = bean.getProperty(_propertyKeys.selectionEventDelayKey);
    if (o == null)
      o = _propertyKeys.selectionEventDelayKey.getDefault();

    return o.toString();
  }
  
  /**
   * Return the summary text to use for the column header.
   */
  protected String getColumnHeaderTableSummary(
    RenderingContext arc
    )
  {
    return arc.getTranslatedString(_HEADER_SUMMARY_KEY);
  }

  /**
   * Returns the displayRow property as a string.
   */
  protected String getDisplayRow(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.displayRowKey));
  }

  /**
   * Returns the displayRowKey associated with this table
   * @param bean
   * @return the displayRowKey property
   */
  protected Object getDisplayRowKey(FacesBean bean)
  {
    return (bean.getProperty(_propertyKeys.displayRowKeyKey));
  }

  /**
   * The "detailStamp" facet. Its presence turns on the detail column, disclosed row keys and
   * detail row rendering throughout this class.
   */
  protected UIComponent getDetailStamp(UIComponent table)
  {
    return table.getFacet("detailStamp");
  }

  /**
   * The three currency helpers wrap the row key of a UIXTable. The header and footer visit methods
   * save the key, clear it and restore it through them.
   */
  protected Object getCurrency(UIComponent table)
  {
    return ((UIXTable)table).getRowKey();
  }

  protected void clearCurrency(UIComponent table)
  {
    ((UIXTable)table).setRowKey(null);
  }

  protected void setCurrency(UIComponent table, Object rowKey)
  {
    ((UIXTable)table).setRowKey(rowKey);
  }

  /**
   * Returns null without a detailStamp facet, even if the table itself holds disclosed keys.
   */
  protected RowKeySet getDisclosedRowKeys(UIComponent table)
  {
    if(getDetailStamp(table) == null)
      return null;
    return ((UIXTable)table).getDisclosedRowKeys();
  }

  protected Object getActiveRowKey(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.activeRowKeyKey);
  }  

  protected Object getScrollTopRowKey(FacesBean bean)
  {
    return bean.getProperty(_propertyKeys.scrollTopRowKeyKey);
  }  

  /**
   * The scroll offsets default to 0 when unset.
   */
  protected int getScrollTop(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.scrollTopKey);

    int   scrollTop = 0; 
    if (o != null)
    {
      scrollTop = ((Integer) o).intValue();
    }
    return scrollTop; 
  }

  protected int getScrollLeft(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.scrollLeftKey);
    int   scrollLeft = 0; 
    if (o != null)
    {
      scrollLeft = ((Integer) o).intValue();
    }
    
    return scrollLeft; 
  }

  /**
   * Like the other string getters, this takes the key default when unset. isClickToEdit and
   * isReadOnly compare its result with fixed mode names.
   */
  protected String getEditingMode(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.editingModeKey);
    if (o == null)
      o = _propertyKeys.editingModeKey.getDefault();

    return o.toString();
  }

  /**
   * Adds the detail stamp column to the header data only when the facet exists, and reports
   * whether it did. layoutColumnHeader skips freezing when it did.
   */
  protected boolean addDetailStampColumn(
    UIComponent          table,
    ColumnHeaderData colData)
  {
    boolean hasDetailStamp = false;
    if (getDetailStamp(table) != null)
    {
      hasDetailStamp = true;
      colData.addDetailStampColumn();
    }
    return hasDetailStamp;
  }

  /**
   * Returns null when the type has no width key.
   */
  protected String getWidth(FacesBean bean)
  {
    return toString(_propertyKeys.widthKey != null
                    ? bean.getProperty(_propertyKeys.widthKey)
                    : null);
  }

  /**
   * Lays out headers in stages. First the root columns are collected in display order. Then the
   * frozen boundary is chosen from the root columns. Finally each source group is laid out by
   * LayoutColumnProcessor, which records the frozen leaf indexes in the TableRenderingContext.
   */
  protected void layoutColumnHeader(
    FacesContext             context,
    RenderingContext         rc,
    UIComponent              table,
    TableRenderingContext tContext
  ) throws IOException
  {
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    // Collect the root columns in display order
    tContext.setStage(TableRenderingContext.RenderStage.COLUMN_DISPLAY_ORDER_STAGE);
    // Children come through the overridable getChildren. _layoutRootColumnOrder fills the source
    // component groups that the layout loop below reads.
    List<UIComponent> children = getChildren(table);
    _layoutRootColumnOrder(context, children, tContext, colData); // Populates the sources array

    // Access the display order column data grouped under the root columns
    boolean hasDetailStamp = addDetailStampColumn(table,colData);
    // Root columns in display order, which may include the detail stamp column added just above.
    List<RootCellInfo> displayedCols = colData.getDisplayedRootColumns();

    //
    // Verify freeze and set frozen state
    //
    int lastTopFrozen = -1;
    // Both bounds stay -1, meaning nothing is frozen, unless the loop below sets them.
    int firstTopFrozen = -1;
    FacesBean bean = ((UIXComponent)table).getFacesBean();

    // Any freezeDirection other than "start" is treated as freezing toward the end.
    boolean freezeToStart = "start".equals(getFreezeDirection(bean));
    
    // Freezing is computed only outside design time, without a detail stamp, and when the
    // rendering context supports scrolling.
    if (!rc.isDesignTime() && 
        !hasDetailStamp && 
        RichRenderUtils.supportsScrolling(rc))
    {
        for (int i = 0; i < displayedCols.size(); i++)
        {
          RootCellInfo info = displayedCols.get(i);
          boolean isFrozen = info.getFrozen();
          // When freezing to the start, a row header column counts as frozen even if its frozen
          // flag is false.
          if (freezeToStart)
            // a row header counts as frozen when freezing to the start
            isFrozen = isFrozen || info.isRowHeader();

          // Non-frozen root columns leave both bounds unchanged.
          if (isFrozen)
          {
            if (freezeToStart)
            {

              // The loop does not stop here, so lastTopFrozen ends at the last frozen root column.
              // For example, with [rowHeader, frozen, plain, frozen] it ends at 3.
              lastTopFrozen = i;
              

            }
            else
            {
              // When freezing toward the end, the first frozen root column fixes the boundary and
              // the loop stops. For example, with [plain, plain, frozen, frozen] firstTopFrozen is
              // 2.
              if ( firstTopFrozen == -1 )
                firstTopFrozen = i;
              // This is where we need to stop
              break;
            }
          }
        }
    }

    // Layout the columns
    tContext.setStage(TableRenderingContext.RenderStage.COLUMN_HEADER_LAYOUT_STAGE);
    // The layer index is raised for the layout pass and lowered again after the loop.
    colData.incrementLayerIndex();
    List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
  
    ComponentProcessor<LayoutColumnState> processor = 
        this.new LayoutColumnProcessor();
    
    // The physical index starts at -1 and is incremented before each use, so the first column or
    // detail cell gets 0.
    colData.setCurrentFlattenedPysicalIndex(-1);
    // One state object is shared by every group, so its root index keeps counting across groups
    // and lines up with the display-order indexes computed above.
    LayoutColumnState state = 
        new LayoutColumnState(tContext, freezeToStart, firstTopFrozen, lastTopFrozen);
    for (int i = 0; i < srcComps.size(); i++)
    {
      List<UIComponent> comps = srcComps.get(i);
      // A group holding a single null entry stands for the detail stamp column. It takes the next
      // physical index and a detail cell with the context's detail column width.
      if( comps.size() == 1 && comps.get(0) == null )
      {
        colData.setCurrentFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex() + 1);
        colData.setCellFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex());
        colData.addDetailStampCell(tContext.getDetailColumnWidth());
      }
      else
      {
        // Other groups go through LayoutColumnProcessor, which encodes each rendered, visible
        // UIXColumn and records the frozen boundaries.
        UIXComponent.encodeFlattenedChildren( context, processor, comps, state );
      }
    }

    colData.decrementLayerIndex();

  
  }

  /**
   * Each rendered, visible child is made the current source root in the header data before it is
   * processed. FlattenedComponent children go through DisplayOrderColumnProcessor, and all other
   * children are encoded directly. The current source root is reset to null at the end.
   */
  private void _layoutRootColumnOrder(FacesContext context,
                      List<UIComponent> children,
                      TableRenderingContext tContext,
                      ColumnHeaderData colData) throws IOException
  {

      // The processor is created only when the first flattened child appears. The state uses no
      // freezing, since this pass only collects display order.
      DisplayOrderColumnProcessor processor = null;
      LayoutColumnState state = 
          new LayoutColumnState(tContext, false, -1, -1);
      
      for (int i = 0; i < children.size(); i++)
      {
        UIComponent child = children.get(i);
        if (child.isRendered() && isChildVisible(child))
        {
          colData.setCurrentSrcRootComponent(child);
          if (child instanceof FlattenedComponent)
          {
            if ( processor == null )
              processor = new DisplayOrderColumnProcessor();
            
            UIXComponent.encodeFlattenedChild(context, processor, child, state);  
          }
          else
          {
            encodeChild(context, child);
          }
        }
      }
      
      colData.setCurrentSrcRootComponent(null);
  }

  /**
   * The row currency is cleared while header columns are visited and restored in finally,
   * including on the early returns for headerless tables or zero leaf columns.
   */
  protected void visitColumnHeaderForEncoding(
      RenderingContext         arc,
      UIXComponent             table,
      TableRenderingContext        tContext,
      VisitContext visitContext,
      VisitCallback callback
  )
  throws IOException
  {
    // Null out the rowKey while visiting the headers
    Object oldKey = getCurrency(table);
    
    try
    {
      clearCurrency(table);
      
      // Now visit the column headers
      
      tContext.setStage(TableRenderingContext.RenderStage.COLUMN_HEADER_STAGE);

      ColumnHeaderData colData = tContext.getColumnHeaderData();
      // Headerless tables visit nothing beyond the stage change.
      if (colData.getHeaderless())
        return;

      int colCount = colData.getLeafColumnCount();
   
      if ( colCount == 0 )
        return;

      // The filter row is visited before the header layers, and only when the header data is
      // filterable and the rendering context supports editing.
      if ( colData.isFilterable() && FormElementRenderer.supportsEditing(arc) )
      {
        _visitFilterRow(arc,
          tContext,
          colData,
          visitContext, callback);
      }

      int rowCount = colData.getLayerCount();
      
      // Layers are visited top to bottom. Each cell is made current in the header data before its
      // column is visited, and cells without a component are skipped.
      for (int r = 0; r < rowCount; r++)
      {
        List<CellInfo> layer = colData.getLayer(r);
        Iterator<CellInfo> cellLayerItr = layer.iterator();
        while (cellLayerItr.hasNext())
        {
          CellInfo info = cellLayerItr.next();
          colData.setCurrentCellInfo(info);
          UIComponent column = info.getComponent();
          if ( column != null )
          {
            column.visitTree(visitContext, callback);
          }
        }
      }
     
    }
    finally
    {
      setCurrency(table, oldKey);
    }
  }

  /**
   * Footers are visited from the leaf cells only, unlike headers, which walk every layer. Currency
   * is saved and restored in the same way.
   */
  protected void visitColumnFooterForEncoding(
      UIXComponent         table,
      TableRenderingContext    tContext,
      VisitContext visitContext,
      VisitCallback callback)
    throws IOException
  {
    // Null out the rowKey while visiting the footers
    Object oldKey = getCurrency(table);
    
    try
    {
      clearCurrency(table);
    
      tContext.setStage(TableRenderingContext.RenderStage.COLUMN_FOOTER_STAGE);

      ColumnHeaderData colData = tContext.getColumnHeaderData();
      if (colData.getFooterless())
        return;

      // Now visit the column footers the same way we did the column headers
      List<CellInfo> columns = colData.getLeafCells();
      int colCount = columns.size();
     
      if ( colCount == 0 )
        return;

      for (int i = 0; i < colCount; i++)
      {
        CellInfo info = columns.get(i);
        colData.setCurrentCellInfo(info);
        UIComponent column = info.getComponent();
  
         if ( column != null )
         {
           info.getComponent().visitTree(visitContext, callback);
         }
      }
    }
    finally
    {
      setCurrency(table, oldKey);
    }
  }

  /**
   * Sets the in-table flag and the COLUMN_FILTER_STAGE stage while visiting each leaf column's
   * filter, then restores the previous values. The restore is not in a finally block.
   */
  private void _visitFilterRow(
    RenderingContext                 rc,
    TableRenderingContext                tContext,
    ColumnHeaderData             colData,
    VisitContext visitContext,
    VisitCallback visitCallback
    ) throws IOException
  {

    Boolean oldInTable = setInTable(rc, Boolean.TRUE);
    TableRenderingContext.RenderStage oldStage = tContext.getStage();
    tContext.setStage(TableRenderingContext.RenderStage.COLUMN_FILTER_STAGE);

    List<CellInfo> columns = colData.getLeafCells();
    for (int i = 0; i < columns.size(); i++)
    {
      CellInfo info = columns.get(i);
      UIComponent column    = info.getComponent();
      if ( column != null )
      {
        colData.setCurrentCellInfo(info);
        column.visitTree(visitContext, visitCallback);
      }
    }
    tContext.setStage(oldStage);
    setInTable(rc, oldInTable);
  }  

  /**
   * Overridable source of the column children used by layout, decoding and reordering.
   */
  protected List<UIComponent> getChildren(UIComponent table)
  {
    return table.getChildren();
  }

  protected int getFirst(UIComponent table)
  {
    return ((UIXTable)table).getFirst();
  }

  protected void setFirst(UIComponent table, int first)
  {
    ((UIXTable)table).setFirst(first);
  }

  /**
   * A rows value below 1 falls back to the key default. For example, a table with rows 0 uses the
   * default, while rows 25 stays 25.
   */
  protected int getRows(UIComponent table)
  {
    int rows = ((UIXTable)table).getRows();
    if (rows < 1)
      rows = (Integer)_propertyKeys.rowsKey.getDefault();

    return rows;
  }

  protected RowKeySet getSelectedRowKeys(UIComponent table)
  {
    return ((UIXTable)table).getSelectedRowKeys();
  }

  protected void setSelectedRowKeys(UIComponent table, RowKeySet keys)
  {
    ((UIXTable)table).setSelectedRowKeys(keys);
  }

  protected MethodExpression getSelectionListener(UIComponent table)
  {
    return ((UIXTable)table).getSelectionListener();
  }

  /**
   * @param table
   * @return Returns an array of selection listeners for the table.
   */
  protected SelectionListener[] getSelectionListeners(UIComponent table)
  {
    return ((UIXTable)table).getSelectionListeners();
  }

  /**
   * @return the range from 0 to the fetch size
   */
  protected Object getStreamingConstraints(FacesBean bean)
  { 
    // The range runs from 0 to the current fetch size.
    return new NumberRange(0, getFetchSize(bean));
  }

  /**
   * Returns the superclass inline style without this class's width handling.
   */
  protected String getParentInlineStyle(FacesBean bean)
  {
    return super.getInlineStyle(bean);
  }

  /**
   * Discards any style containing "width:auto" with a warning, then appends the width property.
   * For example, style "color:red" with width "300" gives "color:red;width:300px". Width "50%"
   * gives "color:red;width:50%". Width "auto" gives "color:red;" plus a warning. On renderers
   * without scrolling, ";height:auto;width:auto" is appended to a non-null style.
   */
  @Override
  protected String getInlineStyle(FacesBean bean)
  {
    String style = super.getInlineStyle(bean);

    // If the user specifies an width:auto style, just
    // throw it out
    if (style != null && style.contains("width:auto"))
    {
      _LOG.warning("TABLE_INLINESTYLE_IGNORED");
      style = null;
    }
    
    // getWidth returns a String, so width is null for an unset property. An empty width adds
    // nothing.
    Object width = getWidth(bean);
    if (width != null)
    {
      String strWidth = width.toString();

      int length = strWidth.length();
      if (length > 0)
      {
        StringBuilder builder = new StringBuilder(50);
        if (style != null)
        {
          builder.append(style).append(';');
        }

        if (!strWidth.equals("auto"))
        {
          builder.append("width:").append(strWidth);

          // Check the last character of the width to see if
          // it's a digit or not.  If it's a digit, we need
          // to add in our own "px" suffix.  If it's already
          // set, skip it
          char last = strWidth.charAt(length - 1);
          // A width ending in a digit is taken as unitless and gets "px"; any other ending
          // character is left as written.
          if (Character.isDigit(last))
          {
            builder.append("px");
          }
        }
        else
        {
          _LOG.warning("TABLE_WIDTH_IGNORED");
        }

        style = builder.toString();
      }
    }

    // If we are rendering in an environment that doesn't support scrolling,
    // let the table take up all the space available
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // A null style stays null here, so nothing is appended to it.
    if (!RichRenderUtils.supportsScrolling(rc))
    {
      if (style != null)
      {
        style = style +";height:auto;width:auto";
      }
    }

    return style;
  }
  
  /**
   * @return the RowKeyIndex collection object we're dealing with
   */
  protected RowKeyIndex getCollectionObject(UIComponent table, TableRenderingContext trc)
  {
    // The table component itself must implement RowKeyIndex; any other table throws
    // IllegalStateException with a logged message.
    if(table instanceof RowKeyIndex)
    {
      return (RowKeyIndex)table;
    }
    else
    {
      _LOG.fine("throw EXC_ROWKEY_INDEXED_COLLECTION_NOT_SUPPORTED exception");
      throw new IllegalStateException(LoggerUtils.getMessage(_LOG, 
                         "EXC_ROWKEY_INDEXED_COLLECTION_NOT_SUPPORTED", 
                         table));
    }
  }

  /**
   * Default for a fetch type that no subclass handles: logs a severe message and returns false.
   */
  protected boolean handleUnknownFetch(
    FacesContext          context,
    RenderingContext      arc,
    UIComponent           component,
    ClientComponent       client,
    FacesBean             bean,
    ClientEvent           event,
    int                   eventSubType,
    TableRenderingContext tContext) throws IOException
  {
    _LOG.severe("UNKNOWN_TABLE_FETCH_TYPE");
    return false;
  }

  /**
   * Supplies the table's own skin selectors to the general overload, which subclasses can call
   * with their own names.
   */
  protected void addClientIconsAndSkinProperties(
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean)
  {
    addClientIconsAndSkinProperties(rc, component, bean,
                                    "af|table::disclosed-icon",
                                    "af|table::disclosed-icon-style",
                                    "af|table::undisclosed-icon",
                                    "af|table::undisclosed-icon-style",
                                    "af|table-tr-hover-highlight-row",
                                    "af|table-tr-detail-animation-duration",
                                    "af|table-tr-column-scroll-animation-duration",
                                    "af|table-tr-column-reorder-animation-duration",
                                    "af|table-tr-single-sort-icon");
  }

  /**
   * Disclosure icons and the listed style classes are always registered. Hover highlight is
   * registered when a selector is given. Disclosure icon styles are added only with a detailStamp
   * facet, and the detail animation duration only if animation is also enabled. Column scroll and
   * reorder durations require animation. The single sort icon property is always added.
   */
  protected void addClientIconsAndSkinProperties(
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean,
    String           disclosedIconName,
    String           disclosedIconStyleSelector,
    String           undisclosedIconName,
    String           undisclosedIconStyleSelector,
    String           highlightRowSelector,
    String           detailAnimationDuration,
    String           columnScrollAnimationDurationKey,
    String           columnReorderAnimationDurationKey,
    String           singleSortIconKey)
  {
    RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;
    rarc.addClientIcon(disclosedIconName, "");
    rarc.addClientIcon(undisclosedIconName, "");
    rarc.addClientStyleClass("p_AFTwinkleOn");
    rarc.addClientStyleClass("p_AFTwinkleOff");
    rarc.addClientStyleClass("af|table::scroll-container");
    rarc.addClientStyleClass("af|table::data-table-H-lines");
    rarc.addClientStyleClass("af|table::data-table-VH-lines");
    rarc.addClientStyleClass("af|table::data-body-wrapper-autohiding-scrollbar");
    rarc.addClientStyleClass("af|table::data-body-H-lines-autohiding-scrollbar");

    if (highlightRowSelector != null)
    {
      rarc.addClientSkinProperty(highlightRowSelector,
                                 rc.getSkin().getProperty(highlightRowSelector));
    }

    if (getDetailStamp(component) != null)
    {
      rarc.addClientStyleClass(disclosedIconStyleSelector);
      rarc.addClientStyleClass(undisclosedIconStyleSelector);
      if (rc.isAnimationEnabled() && detailAnimationDuration != null)
      {
        rarc.addClientSkinProperty(detailAnimationDuration,
                                   rc.getSkin().getProperty(detailAnimationDuration));
      }
    }

    if (rc.isAnimationEnabled())
    {
      if (columnScrollAnimationDurationKey != null)
      {
        rarc.addClientSkinProperty(columnScrollAnimationDurationKey,
                                   rc.getSkin().getProperty(columnScrollAnimationDurationKey));
      }
      if (columnReorderAnimationDurationKey != null)
      {
        rarc.addClientSkinProperty(columnReorderAnimationDurationKey,
                                   rc.getSkin().getProperty(columnReorderAnimationDurationKey));
      }
    }

    rarc.addClientSkinProperty(singleSortIconKey,
                               rc.getSkin().getProperty(singleSortIconKey));
  }

  /**
   * Returns the components of the leaf cells in header order. Entries can be null where a cell has
   * no component, as the visit methods allow.
   */
  protected List<UIComponent> getLeafColumns(TableRenderingContext tContext)
  {
    List<CellInfo> cells = tContext.getColumnHeaderData().getLeafCells();
    ArrayList<UIComponent> columns = new ArrayList<UIComponent>(cells.size());
    for (CellInfo info : cells)
    {
      columns.add(info.getComponent());
    }
    return columns;
  }

  /**
   * Sums all leaf columns, from 0 through the last leaf index.
   */
  protected int getTotalCanvasWidth(TableRenderingContext tContext)
  {
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    return getColumnHeaderTotalWidth(tContext, colData, 0, colData.getLeafColumnCount() - 1);
  }

  /**
   * Sums the widths of the leaf columns from start to end (inclusive),
   * each including padding and borders.
   */
  protected int getColumnHeaderTotalWidth(
    TableRenderingContext tContext,
    ColumnHeaderData      colData,
    int                   start,
    int                   end)
  {
    // Every column adds the same extra padding and border width. For example, with padding 2 and 2
    // and borders 1 and 1, extra is 6, and leaf widths 100 and 50 over columns 0..1 total 162. The
    // loop also stops at the list size, so an end past the last column is safe.
    int extra = getExtraColWidth(tContext);
    int total = 0;
    List<CellInfo> cols = colData.getLeafCells();
    for (int i = start; i < cols.size() && i <= end; i++)
    {
      CellInfo col = cols.get(i);
      int width = col.getWidth();
      total += width + extra;
    }
    return total;
  }

  protected void renderDataTableStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean) throws IOException
  {
    renderDataTableStyleClasses(context, rc, bean,
                                "af|table::data-table",
                                AF_TABLE_VH_BANDED_CLASSES,
                                AF_TABLE_V_BANDED_CLASSES,
                                AF_TABLE_H_BANDED_CLASSES);
  }

  /**
   * Neither grid line gives the plain data table class; both give the VH list; otherwise the V or
   * H list is used.
   */
  protected void renderDataTableStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean,
    String           tableDataClass,
    List<String>     tableVhBandedClasses,
    List<String>     tableVBandedClasses,
    List<String>     tableHBandedClasses) throws IOException
  {
    boolean verticalGridVisible = isVerticalGridVisible(bean);
    boolean horizontalGridVisible = isHorizontalGridVisible(bean);

    if (!horizontalGridVisible && !verticalGridVisible)
      renderStyleClass(context, rc, tableDataClass);
    else if (horizontalGridVisible && verticalGridVisible)
      renderStyleClasses(context, rc, tableVhBandedClasses);
    else if (verticalGridVisible)
      renderStyleClasses(context, rc, tableVBandedClasses);
    else
      renderStyleClasses(context, rc, tableHBandedClasses);
  }

  /**
   * Horizontal padding plus border widths of one cell, taken from the TableRenderingContext.
   */
  protected static int getExtraColWidth(TableRenderingContext tContext)
  {
    return tContext.getPaddingLeftWidth() + tContext.getPaddingRightWidth() +
           tContext.getBorderLeftWidth() + tContext.getBorderRightWidth();
  }

  /**
   * Factory that subclasses can override to supply their own TableRenderingContext.
   */
  protected TableRenderingContext createTableRenderingContext(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component)
  {
    return new TableRenderingContext(arc, component);
  }

  /**
   * The "columnSelection" event's addedColumns and removedColumns lists are read without a null
   * check. An event is queued only when at least one of them is non-empty, and its phase id is
   * left as constructed.
   */
  protected void decodeColumnSelections(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "columnSelection");
    if (event != null)
    {
      Map<String, Object> params = event.getParameters();
      List<String> selected = (List)params.get("addedColumns");
      List<String> unselected = (List)params.get("removedColumns");
      if (selected.size() > 0 || unselected.size() > 0)
      {
        new ColumnSelectionEvent(component, selected, unselected).queue();
      }
    }
  }

  /**
   * Dispatches on showType. "showAll" collects hidden columns. "showColumns" and "reorderColumns"
   * renumber and show or hide from a list. "reorderColumn" moves one column. "show" shows one
   * column, and any other value hides one. The table is always added as a partial target.
   */
  protected void decodeShowColumns(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "showColumns");
    if (event != null)
    {
      Map<String, Object> params = event.getParameters();
      String showType = toString(params.get("showType"));
      List<String> columnClientIdsToShow = null;
      List<String> columnClientIdsToHide = null;
      // A "reorderColumns" request shares the showColumns path but keeps both lists null, so it
      // changes display indexes only and no visibility event is queued.
      boolean isReorderColumns = "reorderColumns".equals(showType);

      // Only columns that are currently hidden are collected, including subcolumns at any depth.
      if ("showAll".equals(showType))
      {
        columnClientIdsToShow = new ArrayList<String>();
        _showAllColumns(context, component, columnClientIdsToShow);
      }
      else if ("showColumns".equals(showType) || isReorderColumns)
      {
        // A missing columnIds list is treated as empty, which hides every non-required,
        // non-row-header column.
        List<String> showColumns = (List)params.get("columnIds");
        if (showColumns == null)
          showColumns = new ArrayList<String>();

        // a pure reorder does not change the visibility of any column
        if (!isReorderColumns)
        {
          columnClientIdsToShow = new ArrayList<String>();
          columnClientIdsToHide = new ArrayList<String>();
        }
        // The lists are filled in place. The blank column check then adds the blank column to the
        // shown list when anything is shown.
        _showMultipleColumns(context, component, showColumns, columnClientIdsToShow,
                             columnClientIdsToHide, isReorderColumns);
        showColumnsCheckBlankColumn(context, component, columnClientIdsToShow, columnClientIdsToHide);
      }
      else if ("reorderColumn".equals(showType))
      {
        // Single-column moves change display indexes only and queue no visibility event.
        _reorderColumn(context, component, params);
      }
      else
      {
        // Here columnIds holds one client id rather than a list.
        String columnId = toString(params.get("columnIds"));
        if ("show".equals(showType))
        {
          columnClientIdsToShow = new ArrayList<String>();
          columnClientIdsToShow.add(columnId);
        }
        else
        {
          columnClientIdsToHide = new ArrayList<String>();
          columnClientIdsToHide.add(columnId);
        }
        showColumnsCheckBlankColumn(context, component, columnClientIdsToShow, columnClientIdsToHide);
      }

      // Queued for INVOKE_APPLICATION only when a show or hide list was created, even if it ended
      // up empty.
      if (columnClientIdsToShow != null || columnClientIdsToHide != null)
      {
        ColumnVisibilityChangeEvent evt =
          new ColumnVisibilityChangeEvent(component, columnClientIdsToShow, columnClientIdsToHide);
        evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
        evt.queue();
      }

      RequestContext.getCurrentInstance().addPartialTarget(component);
    }
  }

  /**
   * Moves one column before or after a target column and renumbers the
   * display indexes of the other visible columns.
   */
  private void _reorderColumn(
    FacesContext        context,
    UIComponent         component,
    Map<String, Object> params)
  {
    // Works on a copy of the children, so removing the blank column does not alter the table's
    // real child list.
    List<UIComponent> children = new ArrayList<UIComponent>(getChildren(component));
    // The first pass only collects visible, non-row-header RichColumns and the highest display
    // index among them.
    _removeFirstBlankColumn(component, children);

    class ColumnReorderState
    {
      private int _startIndex = 0;
      private List<String> _sortedClientIds = new ArrayList<String>();
    }

    ColumnReorderState state = new ColumnReorderState();
    // First pass: the collected client ids follow flattened child order, and _startIndex becomes
    // the largest display index among them, staying at 0 when all are negative.
    try
    {
      // collect the visible, non row header columns and the highest display index
      UIXComponent.processFlattenedChildren(context, new ComponentProcessor<ColumnReorderState>()
      {
        @Override
        public void processComponent(
          FacesContext               context,
          ComponentProcessingContext cpContext,
          UIComponent                child,
          ColumnReorderState         state) throws IOException
        {
          if (child instanceof RichColumn && child.isRendered())
          {
            RichColumn column = (RichColumn)child;
            if (column.isVisible() && !TableRendererUtils.isRowHeader(column, false))
            {
              state._sortedClientIds.add(column.getClientId(context));
              state._startIndex = Math.max(column.getDisplayIndex(), state._startIndex);
            }
          }
        }
      }, children, state);

      // give the collected columns without a display index one after the highest
      UIXComponent.processFlattenedChildren(context, new ComponentProcessor<ColumnReorderState>()
      {
        // Second pass: collected columns with no display index (negative) are numbered after the
        // highest. For example, with a maximum of 3, two unset columns get 4 and 5, since the
        // index is pre-incremented.
        @Override
        public void processComponent(
          FacesContext               context,
          ComponentProcessingContext cpContext,
          UIComponent                child,
          ColumnReorderState         state) throws IOException
        {
          if (state._sortedClientIds.contains(child.getClientId(context)) &&
              ((RichColumn)child).getDisplayIndex() < 0)
          {
            _setColumnDisplayIndex(context, (RichColumn)child, ++state._startIndex);
          }
        }
      }, children, state);
    }
    catch (IOException ioe)
    {
      throw new FacesException(ioe);
    }

    // sortColumnClientIds reorders the collected client ids against the children, and the
    // renumbering loop below follows that order.
    TableRendererUtils.sortColumnClientIds(context, children, state._sortedClientIds);

    String columnId = toString(params.get("columnIds"));
    String targetColumnId = toString(params.get("targetColumnId"));
    boolean afterTarget = Boolean.TRUE.equals(params.get("afterTarget"));

    // Renumbers from 0, leaving a gap for the moved column. For example, [A, B, C, D] moving D
    // before B gives A0, B2, C3, and then D1. Moving A after C gives B0, C1, D3, and then A2. If
    // the moved column is not among the collected ids, it keeps its index.
    int nextIndex = 0;
    int reorderIndex = 0;
    String reorderColumnId = null;
    for (String sortedId : state._sortedClientIds)
    {
      if (sortedId.equals(targetColumnId))
      {
        if (!afterTarget)
          reorderIndex = nextIndex++;
        _setFlattenedColumnDisplayIndex(context, children, sortedId, nextIndex++);
        if (afterTarget)
          reorderIndex = nextIndex++;
        continue;
      }
      if (sortedId.equals(columnId))
      {
        reorderColumnId = sortedId;
        continue;
      }
      _setFlattenedColumnDisplayIndex(context, children, sortedId, nextIndex++);
    }

    if (reorderColumnId != null)
      _setFlattenedColumnDisplayIndex(context, children, reorderColumnId, reorderIndex);

    // The table is added as a partial target here as well as in decodeShowColumns.
    RequestContext.getCurrentInstance().addPartialTarget(component);
  }

  /**
   * The blank column is removed only when columnStretching is "blank" and it is the first child.
   * The list must not be empty when stretching is "blank".
   */
  private void _removeFirstBlankColumn(UIComponent component, List<UIComponent> children)
  {
    if ("blank".equals(getColumnStretching(((UIXComponent)component).getFacesBean())))
    {
      UIComponent firstChild = children.get(0);
      if (BLANK_COLUMN_ID.equals(firstChild.getId()))
        children.remove(0);
    }
  }

  /**
   * Sets the display index of the first flattened child whose client id matches, and ignores any
   * later matches through the done flag. Returns false when processing throws IOException. The
   * matched child is cast to RichColumn.
   */
  private boolean _setFlattenedColumnDisplayIndex(
    FacesContext      context,
    List<UIComponent> children,
    final String      columnId,
    final int         index)
  {
    try
    {
      class DisplayIndexFlattenedState
      {
        private boolean _doneProcessing;
      }

      UIXComponent.processFlattenedChildren(context, new ComponentProcessor<DisplayIndexFlattenedState>()
      {
        @Override
        public void processComponent(
          FacesContext               context,
          ComponentProcessingContext cpContext,
          UIComponent                child,
          DisplayIndexFlattenedState state) throws IOException
        {
          if (state._doneProcessing)
            return;

          if (child.getClientId(context).equals(columnId))
          {
            _setColumnDisplayIndex(context, (RichColumn)child, index);
            state._doneProcessing = true;
          }
        }
      }, children, new DisplayIndexFlattenedState());
      return true;
    }
    catch (IOException ioe)
    {
      return false;
    }
  }

  /**
   * Records the new index as an AttributeComponentChange and also sets it on the live column.
   */
  private void _setColumnDisplayIndex(FacesContext context, RichColumn column, int index)
  {
    column.addComponentChange(new AttributeComponentChange("displayIndex", index));
    column.setDisplayIndex(index);
  }

  /**
   * Walks flattened children and recurses into subcolumns with the same processor, adding each
   * rendered RichColumn that is not visible. IOException is rethrown wrapped in FacesException.
   */
  private void _showAllColumns(
    FacesContext       context,
    UIComponent        component,
    final List<String> columnClientIdsToShow)
  {
    try
    {
      UIXComponent.processFlattenedChildren(context, new ComponentProcessor<Object>()
      {
        public void processComponent(
          FacesContext               context,
          ComponentProcessingContext cpContext,
          UIComponent                child,
          Object                     state) throws IOException
        {
          if (child instanceof RichColumn && child.isRendered())
          {
            RichColumn column = (RichColumn)child;
            if (!column.isVisible())
              columnClientIdsToShow.add(column.getClientId(context));

            if (TableRendererUtils.hasSubColumn(child))
            {
              // loop down
              UIXComponent.processFlattenedChildren(context, this, child.getChildren(), state);
            }
          }
        }
      }, component.getChildren(), null);
    }
    catch (IOException ioe)
    {
      throw new FacesException(ioe);
    }
  }

  /**
   * Works on the table's top-level flattened children without descending into subcolumns. Listed
   * columns get display index equal to their list position plus one. Unlisted, required columns
   * keep their index, or when it is -1 take their position among rendered columns. Unlisted,
   * non-required columns are hidden unless only reordering. Row headers are left alone but still
   * counted.
   */
  private void _showMultipleColumns(
    FacesContext       context,
    UIComponent        component,
    final List<String> showColumns,
    final List<String> columnClientIdsToShow,
    final List<String> columnClientIdsToHide,
    final boolean      reorderOnly)
  {
    try
    {
      class ShowMultipleColumnsState
      {
        private int _columnIndex = 0;
      }

      UIXComponent.processFlattenedChildren(context, new ComponentProcessor<ShowMultipleColumnsState>()
      {
        @Override
        public void processComponent(
          FacesContext               context,
          ComponentProcessingContext cpContext,
          UIComponent                child,
          ShowMultipleColumnsState   state) throws IOException
        {
          if (child instanceof RichColumn && child.isRendered())
          {
            RichColumn column = (RichColumn)child;
            String clientId = column.getClientId(context);
            // For example, with showColumns [c2, c1], c2 gets display index 1 and c1 gets 2.
            int showIndex = showColumns.indexOf(clientId);
            if (!TableRendererUtils.isRowHeader(column, false))
            {
              if (showIndex == -1)
              {
                if (column.isShowRequired())
                {
                  if (column.getDisplayIndex() == -1)
                    _setColumnDisplayIndex(context, column, state._columnIndex);
                }
                else if (!reorderOnly)
                {
                  columnClientIdsToHide.add(column.getClientId(context));
                }
              }
              else
              {
                if (!reorderOnly)
                  columnClientIdsToShow.add(column.getClientId(context));
                _setColumnDisplayIndex(context, column, showIndex + 1);
              }
            }
            // The position counter advances for every rendered RichColumn, row headers included.
            state._columnIndex++;
          }
        }
      }, component.getChildren(), new ShowMultipleColumnsState());
    }
    catch (IOException ioe)
    {
      throw new FacesException(ioe);
    }
  }

  /**
   * When columns are shown and the table stretches a blank column, the blank
   * column is shown as well.
   */
  private void showColumnsCheckBlankColumn(
    FacesContext context,
    UIComponent  component,
    List<String> columnClientIdsToShow,
    List<String> columnClientIdsToHide)
  {
    // The blank column's client id is the table client id, ":" and BLANK_COLUMN_ID. If it was also
    // listed for hiding, it is taken out of that list so it is not both shown and hidden.
    if (columnClientIdsToShow != null && !columnClientIdsToShow.isEmpty() &&
        getColumnStretching(getFacesBean(component)).equals("blank"))
    {
      String id = new StringBuilder(component.getClientId(context)).append(":")
                    .append(BLANK_COLUMN_ID).toString();
      columnClientIdsToShow.add(id);
      if (columnClientIdsToHide != null && columnClientIdsToHide.contains(id))
        columnClientIdsToHide.remove(id);
    }
  }

  /**
   * On a "query" event, the current filterVisible attribute is recorded as a component change
   * before anything else. A QueryEvent for the table's filter model is then queued for
   * INVOKE_APPLICATION.
   */
  protected void decodeFilterRequest(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "query");
    if (event != null)
    {
      FilterableQueryDescriptor descriptor =
        (FilterableQueryDescriptor)((RichTable)component).getFilterModel();
      Object filterVisible = component.getAttributes().get(RichTable.FILTER_VISIBLE_KEY);
      ((RichTable)component).addComponentChange(
        new AttributeComponentChange("filterVisible", Boolean.TRUE.equals(filterVisible)));

      Boolean noQueryOnExpandFilter = TreeRendererUtils.isNoQueryOnExpandFilter(context);
      Boolean clearAll = (Boolean)event.getParameters().get("clearAll");
      // When TreeRendererUtils reports no-query-on-expand-filter and clearAll is explicitly false,
      // no query is queued; the filterVisible change above is still recorded.
      if (noQueryOnExpandFilter && clearAll != null && !clearAll)
        return;

      // clearAll is true on the event only when the parameter is Boolean.TRUE; a missing parameter
      // counts as false.
      QueryEvent queryEvent = new QueryEvent(component, descriptor);
      queryEvent.setClearAll(clearAll != null && clearAll);
      queryEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
      component.queueEvent(queryEvent);
    }
  }

  /**
   * Decodes each rendered UIXColumn in flattened order, subcolumns included, through
   * DecodeColumnProcessor. IOException is rethrown as FacesException.
   */
  protected void decodeColumns(FacesContext context, UIComponent component)
  {
    assert component instanceof UIXCollection;
    try
    {
      UIXComponent.processFlattenedChildren(context, new DecodeColumnProcessor(),
                                            getChildren(component), null);
    }
    catch (IOException ioe)
    {
      throw new FacesException(ioe);
    }
  }
  
  /**
  * Uses the estimated row count when the collection is a LocalRowKeyIndex
  */
  protected int getEstimatedRowCount(RowKeyIndex collectionObject)
  {
    // A LocalRowKeyIndex supplies its estimated count; any other collection supplies getRowCount.
    LocalRowKeyIndex local
      =  (collectionObject instanceof LocalRowKeyIndex) ?
         (LocalRowKeyIndex)collectionObject : null;
    if ( local != null )
      return local.getEstimatedRowCount();
    return collectionObject.getRowCount();
  }
  
  /**
   * True only for a LocalRowKeyIndex whose confidence is ESTIMATE.
   */
  protected boolean isRowCountEstimate(RowKeyIndex collectionObject)
  {
    LocalRowKeyIndex local
      =  (collectionObject instanceof LocalRowKeyIndex) ?
         (LocalRowKeyIndex)collectionObject : null;
       
    return (local != null) && local.getEstimatedRowCountConfidence() == 
                LocalRowKeyIndex.Confidence.ESTIMATE; 
  }  
  
  /**
   * Renders a detail row with a single cell that spans the given number of
   * columns and holds the detail stamp.
   */
  protected void renderDetailRow( 
    FacesContext          context,
    RenderingContext      rc,
    TableRenderingContext tContext,
    UIComponent           detailStamp,
    int                   span) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    
    rw.startElement("tr", null);
    renderStyleClass(context, rc, "af|table::data-row");
    rw.writeAttribute(DETAIL_ROW_MARKER,"true",null);
    rw.startElement("td", null);
    renderStyleClass(context, rc, "af|table::detail-area-cell");
    
    // colSpan is written only for spans above 1.
    if ( span > 1 )
    {
       rw.writeAttribute("colSpan", span, null);
    }
    
    // Encode the detail stamp through an EmptyCellResponseWriter, which
    // also ends the cell
    ResponseWriter ecrw = new EmptyCellResponseWriter(rw);
    context.setResponseWriter(ecrw);
    
    detailStamp.encodeAll(context);
    ecrw.endElement("td");
    // The original writer is restored before the row is closed, so </tr> goes through it directly.
    context.setResponseWriter(rw);
    rw.endElement("tr");
  }

  /**
   * True when either the master or the slave id attribute is present.
   */
  protected boolean hasAssociatedComponent(UIComponent component)
  {
    String masterId = _getMasterId(component);
    if(masterId != null)
      return true;

    String slaveId = _getSlaveId(component);
    if(slaveId != null)
      return true;
      
    return false;
  }

  private String _getMasterId(
    UIComponent  table
  ){
    return toString(table.getAttributes().get(_MASTER_ID));
  }
  
  private String _getSlaveId(
    UIComponent  table
   ){
    return toString(table.getAttributes().get(_SLAVE_ID));
  }


  /**
   * True only when the property is explicitly Boolean.FALSE; an unset property gives false.
   */
  protected boolean isNotClearTokenCacheOnPPR(
   FacesBean bean
   ){
    Object o = bean.getProperty(_propertyKeys.clearTokenCacheKey);
    return Boolean.FALSE.equals(o);
  }

  /**
   * Compares the editingMode property, with its default, against "clickToEdit".
   */
  protected boolean isClickToEdit(UIComponent table)
  {
    FacesBean bean = ((UIXComponent)table).getFacesBean();
    if("clickToEdit".equals(getEditingMode(bean)))
      return true;
    else
      return false;
  }
  
  /**
   * Reads only editingMode "readOnly", unlike TableRendererUtils.isReadOnly, which
   * addClientProperties and decodeSortRequest use.
   */
  protected boolean isReadOnly(UIComponent table)
  {
    FacesBean bean = ((UIXComponent)table).getFacesBean();
    if("readOnly".equals(getEditingMode(bean)))
      return true;
    else
      return false;
  }
  
  /**
  * Returns whether the remain-read-only attribute of the table is "true".
  * @param table
  */
  protected boolean isRemainReadOnly(UIComponent table)
  {
      // Only the string "true" counts, matching what setRemainReadOnly stores from the decoded
      // value.
      Map attrs = table.getAttributes();
      if("true".equals(attrs.get(REMAIN_READ_ONLY)))
        return true;
      else
        return false;
  }

  protected void setRemainReadOnly(UIComponent table, String isRO)
  {
    
      Map attrs = table.getAttributes();
      attrs.put(REMAIN_READ_ONLY, isRO);
  }

  /**
   * Encodes the context menus, then re-encodes only the rows whose keys contain partial targets.
   * Each target row inside the current range gets its flattened cells encoded selectively and,
   * when disclosed, its detail stamp. Row currency and the in-table flag are restored in finally.
   */
  protected void encodeTablePPRTargets(
    FacesContext context, 
    RenderingContext rc, 
    UIComponent table, 
    FacesBean bean, 
    String clientId, 
    TableRenderingContext tContext) throws IOException
  {
    encodeContextMenuFacets(context, table);

    // Prefers the table's own row key manager and falls back to the master component's manager.
    ClientRowKeyManager rowKeyManager = null;
    if(table instanceof UIXCollection)
      rowKeyManager = ((UIXCollection)table).getClientRowKeyManager();
    if(rowKeyManager == null)
      rowKeyManager = getRowKeyManagerFromAssociatedComponent(table);

    // containsPprTarget returns the row keys of rows holding partial targets; null or empty means
    // no rows are encoded.
    Set<Object> pprTargets = 
      TableRendererUtils.containsPprTarget(context, rc, table, clientId, rowKeyManager);

    if( pprTargets != null && !pprTargets.isEmpty() )
    {
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);

      RowKeyIndex collectionObject = getCollectionObject(table, tContext);
      // The current row key and in-table flag are saved here and restored in the finally block,
      // even if a row fails.
      Object oldRowKey = collectionObject.getRowKey();
      Boolean oldInTable = setInTable(rc, Boolean.TRUE);

      // Normalize these so we only have to test once per row

      int first = getFirst(table);
      // getRows never returns below 1 unless the key default is below 1, so rows bounds the range
      // check.
      int rows  = getRows(table);

      try
      {
        // Normalize this so we only look up the set once 
        Set disclosedSet = null;
        UIComponent detailStamp = getDetailStamp(table);
        if ( detailStamp != null )
        {
          disclosedSet = getDisclosedRowKeys(table);
        }

        ColumnHeaderData colData = tContext.getColumnHeaderData();
        for( Object rowKey : pprTargets )
        {
          // 1) Set the current rowkey
          collectionObject.setRowKey(rowKey);

          // 2) Check availability - skip it if rowData unavailable
          if(!collectionObject.isRowAvailable())
            continue;            

          // skip rows outside of the current range
          int rowIndex = collectionObject.getRowIndex();
          // Only rows on the current page are encoded. For example, with first 20 and rows 25,
          // indices 20 through 44 pass.
          if ( rowIndex < first || rowIndex >= first + rows )
              continue;

          boolean oldReadOnlyInTable = false;

          // For a RichTable, the read-only flag is set per row from _isRowEditable and restored
          // after the row. This restore is not inside the finally block.
          if(table instanceof RichTable){
           boolean isEditable = _isRowEditable(rowKey,(RichTable)table);
           oldReadOnlyInTable = setReadOnlyInTable(!isEditable);
          }


          // 3) Encode each cell
          List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
          int startFlattenedIndex = 0;
          for (int i = 0; i < srcComps.size(); i++)
          {
            List<UIComponent> comps = srcComps.get(i);
            // The detail stamp group holds a single null entry. Groups after it start their
            // flattened index just past the detail stamp column.
            if( comps.size() == 1 && comps.get(0) == null )
            {
              startFlattenedIndex = colData.getDetailStampFlatteneddIndex()+1;
            }
            else
            {
              // Within each group, only cells whose client id prefix matches a partial target are
              // encoded.
              optimizedCellEncodeFlattenedColumn(context, tContext, comps, startFlattenedIndex);
            }           
          }

          // 4) if needed, render a detail sub-container
          if (detailStamp != null && disclosedSet != null && disclosedSet.contains(rowKey))
          {
            // Cached client ids are cleared first so the detail stamp's ids are recomputed for the
            // current row.
            UIXComponent.clearCachedClientIds(detailStamp);
            detailStamp.encodeAll(context);
          }

          if(table instanceof RichTable)
            setReadOnlyInTable(oldReadOnlyInTable);


        }
      }
      finally
      {
        collectionObject.setRowKey(oldRowKey);
        setInTable(rc, oldInTable);
      }
    }
  }

  /**
   * This is the visiting counterpart of encodeTablePPRTargets, with the same row selection and
   * save-and-restore steps. It visits the context menus, cells and disclosed detail stamps instead
   * of encoding them, and does not touch the read-only flag.
   */
  protected void visitTablePPRTargetsForEncoding(
    FacesContext context, 
    UIXComponent table, 
    String clientId, 
    TableRenderingContext tContext,
    VisitContext visitContext,
    VisitCallback callback) throws IOException
  {
    visitContextMenuFacets(table, visitContext, callback);
    ClientRowKeyManager rowKeyManager = null;
    if(table instanceof UIXCollection)
      rowKeyManager = ((UIXCollection)table).getClientRowKeyManager();
    if(rowKeyManager == null)
      rowKeyManager = getRowKeyManagerFromAssociatedComponent(table);

    RenderingContext rc = RenderingContext.getCurrentInstance();
    Set<Object> pprTargets = 
      TableRendererUtils.containsPprTarget(context, rc, table, clientId, rowKeyManager);

    if( pprTargets != null && !pprTargets.isEmpty() )
    {
      tContext.setStage(TableRenderingContext.RenderStage.DATA_STAGE);

      RowKeyIndex collectionObject = getCollectionObject(table, tContext);
      Object oldRowKey = collectionObject.getRowKey();
      Boolean oldInTable = setInTable(rc, Boolean.TRUE);

      // Normalize these so we only have to test once per row

      int first = getFirst(table);
      int rows  = getRows(table);

      try
      {
        ColumnHeaderData colData = tContext.getColumnHeaderData();

        // Normalize this so we only look up the set once 
        Set disclosedSet = null;
        UIComponent detailStamp = getDetailStamp(table);
        if ( detailStamp != null )
        {
          disclosedSet = getDisclosedRowKeys(table);
        }

        List<List<UIComponent>> srcComps = colData.getSourceUIComponents();
        for( Object rowKey : pprTargets )
        {
          // 1) Set the current rowkey
          collectionObject.setRowKey(rowKey);

          // 2) Check availability - skip it if rowData unavailable
          if(!collectionObject.isRowAvailable())
            continue;            

          // skip rows outside of the current range
          int rowIndex = collectionObject.getRowIndex();
          // Unlike the encode path, the upper bound is skipped when rows is 0 or less.
          if ( rowIndex < first || ( rows > 0 && (rowIndex >= first + rows )) )
              continue;

          // 3) Visit each cell
          
          //
          // Iterate over the separate groups of children, visiting
          // each one.
          int startFlattenedIndex = 0;
          for (int i = 0; i < srcComps.size(); i++)
          {
            List<UIComponent> comps = srcComps.get(i);
            // A detail stamp cell is held as a single null entry
            if( comps.size() == 1 && comps.get( 0 ) == null )
            {
              startFlattenedIndex = colData.getDetailStampFlatteneddIndex() + 1;
            }
            else
            {
              visitFlattenedColumn(tContext, comps, visitContext, callback, startFlattenedIndex);
            }
          }

          // 4) if needed, visit the detail sub-container
          if (detailStamp != null && disclosedSet != null && disclosedSet.contains(rowKey))
          {
            UIXComponent.clearCachedClientIds(detailStamp);
            detailStamp.visitTree(visitContext, callback);
          }
        }
      }
      finally
      {
        collectionObject.setRowKey(oldRowKey);
        setInTable(rc, oldInTable);
      }
    }
  }
  
  
  
  /**
   * Returns the plain table attribute, not the activeRowKey property.
   */
  public Object getInternalActiveRowKey(
    UIComponent table)
  {
    return table.getAttributes().get(INTERNAL_ACTIVE_ROW_KEY);
  }
  
  /**
   * Kept for callers; returns the same value as getInternalActiveRowKey.
   */
  @Deprecated
  public Object getProcessedActiveRowKey(UIComponent table)
  {
    return getInternalActiveRowKey(table);
  }
  
  /**
   * Deprecated and does nothing.
   */
  @Deprecated
  public static void clearPreviousActiveRowKey(
    UIComponent table)
  {
  }

  /**
   * Does not change the property. It converts the posted currency string to a row key and queues
   * an ActiveRowKeyChangeEvent for INVOKE_APPLICATION, carrying the new key and the previous
   * internal key.
   */
  public void setActiveRowKey(
    FacesContext context,
    UIComponent table,
    FacesBean      bean,
    PropertyKey    key,
    String         value)
  {
    Object previousRowKey = getInternalActiveRowKey(table);
    Object rowKey = TableRendererUtils.currencyStringToRowKey(context, (UIXCollection)table, value);
    // queue the change of the active row key
    ActiveRowKeyChangeEvent evt = new ActiveRowKeyChangeEvent(table, rowKey, previousRowKey);
    evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
    evt.queue();
  }

  /**
   * @deprecated
   */
  @Deprecated
  public static void restorePreviousActiveRowKey(
      UIComponent table,
      FacesBean         bean,
      PropertyKey       key)
  {
  }

  /**
   * The navigation bar getters return fixed skin selectors, and subclasses can override them to
   * supply their own.
   */
  public String getNavBarStyleClass()
  {
    return "af|table::navbar";
  }

  public String getNavBarRangeTextStyleClass()
  {
    return "af|table::navbar-row-range-text";
  }

  public String getNavBarSeparatorStyleClass()
  {
    return "af|table::navbar-separator";
  }

  /**
   * Each icon has a normal list and a disabled list, both shared, unmodifiable constants.
   */
  public List<String> getNavBarPreviousIconStyleClasses()
  {
    return _NAVBAR_PREVIOUS_CLASSES;
  }

  public List<String> getNavBarPreviousIconDisabledStyleClasses()
  {
    return _NAVBAR_PREVIOUS_DISABLED_CLASSES;
  }

  public String getNavBarPreviousIconName()
  {
    return "af|table::navbar-previous-page-icon";
  }

  public List<String> getNavBarFirstIconStyleClasses()
  {
    return _NAVBAR_FIRST_CLASSES;
  }

  public List<String> getNavBarFirstIconDisabledStyleClasses()
  {
    return _NAVBAR_FIRST_DISABLED_CLASSES;
  }

  public String getNavBarFirstIconName()
  {
    return "af|table::navbar-first-page-icon";
  } 

  public List<String> getNavBarNextIconStyleClasses()
  {
    return _NAVBAR_NEXT_CLASSES;
  }

  public List<String> getNavBarNextIconDisabledStyleClasses()
  {
    return _NAVBAR_NEXT_DISABLED_CLASSES;
  }

  public String getNavBarNextIconName()
  {
    return "af|table::navbar-next-page-icon";
  } 

  public List<String> getNavBarLastIconStyleClasses()
  {
    return _NAVBAR_LAST_CLASSES;
  }

  public List<String> getNavBarLastIconDisabledStyleClasses()
  {
    return _NAVBAR_LAST_DISABLED_CLASSES;
  }

  public String getNavBarLastIconName()
  {
    return "af|table::navbar-last-page-icon";
  } 

  public String getNavBarPageContainerStyleClass()
  {
    return "af|table::navbar-page-container";
  } 

  public String getNavBarPageGapStyleClass()
  {
    return "af|table::navbar-page-gap";
  } 

  public String getNavBarCurrentPageStyleClass()
  {
    return "af|table::navbar-current-page";
  } 

  public String getNavBarPageLinkStyleClass()
  {
    return "af|table::navbar-page-link";
  } 

  public String getNavBarPageInputStyleClass()
  {
    return "af|table::navbar-page-input";
  } 

  public String getNavBarPageInputLabelStyleClass()
  {
    return "af|table::navbar-page-input-label";
  } 


  /**
   * Name of the skin property for the maximum number of page links.
   */
  public String getNavBarMaxPageLinksSkinProperty()
  {
    return "af|table-tr-navbar-max-page-links";
  }


  /**
   * Encodes only the cells of the flattened columns whose client IDs
   * prefix a partial target.
   */
  public boolean optimizedCellEncodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex)
      throws IOException
  {
    // Bounds of -1 make the leaf callback accept every leaf cell. The OPTIMIZED_CELL_ENCODING
    // purpose routes each accepted cell to _doOptimizedCellEncoding. Always returns true.
    TableCellRenderCallback cellRenderCallback = new LeafCellRenderCallback(); 
    LeafCellRenderCallbackState crState = 
        new LeafCellRenderCallbackState(tContext, -1, -1);
    FlattenedColumnEncoderState state = 
        new FlattenedColumnEncoderState(tContext, FlattenedColumnEncoderState.Purpose.OPTIMIZED_CELL_ENCODING, cellRenderCallback, crState, startFlattenedIndex);
    
    UIXComponent.encodeFlattenedChildren(context,
                           new FlattenedColumnEncoder(),
                           children,
                           state);
    return true;
  }

  /**
   * Encodes the leaf cells of all flattened columns.
   */
  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex)
      throws IOException
  {
   // Bounds of -1 mean no display index limit.
   return encodeFlattenedColumn(context, tContext, children, startFlattenedIndex, -1, -1);
  }

  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex,
      boolean                  isHeader)
      throws IOException
  {
      // Passes the header flag through, which limits descent to columns that have subcolumns.
      return encodeFlattenedColumn(context, tContext, children, startFlattenedIndex, -1, -1, isHeader);
  }

  /**
   * Encodes the leaf cells whose display index lies between startCol and
   * endCol; a negative bound is not checked.
   */
  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex,
      int startCol,
      int endCol)
      throws IOException
  {
    // For example, startCol 2 and endCol 4 encode leaf cells with display index 2, 3 or 4; a bound
    // of -1 leaves that side open.
    TableCellRenderCallback cellRenderCallback = new LeafCellRenderCallback(); 
    LeafCellRenderCallbackState state = 
        new LeafCellRenderCallbackState(tContext, startCol, endCol);
    
    return encodeFlattenedColumn(
      context, tContext, children, cellRenderCallback, state, startFlattenedIndex);
  }

  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex,
      int                      startCol,
      int                      endCol,
      boolean                  isHeader)
      throws IOException
  {
    TableCellRenderCallback cellRenderCallback = new LeafCellRenderCallback(); 
    LeafCellRenderCallbackState state = 
        new LeafCellRenderCallbackState(tContext, startCol, endCol);
    
    return encodeFlattenedColumn(
      context, tContext, children, cellRenderCallback, state, startFlattenedIndex, isHeader);
    
  }

  /**
   * Accepts any caller-supplied callback and state. The callback's preCellRender decides which
   * cells are encoded.
   */
  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      TableCellRenderCallback cellRenderCallback,
      Object callbackState,
      int                      startFlattenedIndex)
      throws IOException
  {
    FlattenedColumnEncoderState state = 
        new FlattenedColumnEncoderState(tContext, FlattenedColumnEncoderState.Purpose.ENCODING, cellRenderCallback, callbackState, startFlattenedIndex);
    
    UIXComponent.encodeFlattenedChildren(context,
                           new FlattenedColumnEncoder(),
                           children,
                           state);
    return true;
  }

  /**
   * Like the overload above, but with isHeader true the encoder descends only into columns that
   * have subcolumns.
   */
  public boolean encodeFlattenedColumn(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      TableCellRenderCallback cellRenderCallback,
      Object callbackState,
      int                      startFlattenedIndex,
      boolean                  isHeader
      )
      throws IOException
  {
    FlattenedColumnEncoderState state = 
        new FlattenedColumnEncoderState(tContext, FlattenedColumnEncoderState.Purpose.ENCODING, cellRenderCallback, callbackState, startFlattenedIndex, isHeader);
    
    UIXComponent.encodeFlattenedChildren(context,
                           new FlattenedColumnEncoder(),
                           children,
                           state);
    return true;
  }
  
  /**
   * Uses processFlattenedChildren rather than encodeFlattenedChildren, with the VISITING purpose,
   * so each accepted cell is visited instead of encoded. Always returns true.
   */
  public boolean visitFlattenedColumn(
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      VisitContext visitContext,
      VisitCallback visitCallback,
      int                      startFlattenedIndex)
      throws IOException
  {
    LeafCellRenderCallbackState cellRenderState = 
        new LeafCellRenderCallbackState(tContext, -1, -1);
    FlattenedColumnEncoderState state = 
        new FlattenedColumnEncoderState(tContext, FlattenedColumnEncoderState.Purpose.VISITING, new LeafCellRenderCallback(), cellRenderState, startFlattenedIndex, visitContext, visitCallback);
    
    UIXComponent.processFlattenedChildren(visitContext.getFacesContext(),
                           new FlattenedColumnEncoder(),
                           children,
                           state);
    return true;
  }
  
  /**
   * Collect client IDs of the leaf cells of the flattened columns
   */
  public List<String> getFlattenedColumnClientId(
      FacesContext context,
      TableRenderingContext tContext,
      Iterable<UIComponent> children,
      int                      startFlattenedIndex) 
      throws IOException
  {
    // The header flag is set, so descent happens only into columns with subcolumns. The list comes
    // from the state and holds only accepted leaf cells.
    LeafCellRenderCallbackState cellRenderState = 
        new LeafCellRenderCallbackState(tContext, -1, -1);
    FlattenedColumnEncoderState state  = 
        new FlattenedColumnEncoderState(tContext, FlattenedColumnEncoderState.Purpose.CLIENT_ID, new LeafCellRenderCallback(), cellRenderState, startFlattenedIndex, true);
    
    UIXComponent.processFlattenedChildren(context,
                           new FlattenedColumnEncoder(),
                           children,
                           state);
    return state._clientIds;
  }


  /**
   * "editAll" makes every row editable and "readOnly" none. Any other mode allows only the row
   * whose key equals the _EDITABLE_ROW_KEY attribute, and a null key on either side gives false.
   */
  private boolean _isRowEditable(Object rowKey,RichTable component)
  {
   String editingMode = component.getEditingMode();
   if("editAll".equals(editingMode))
          return true;
   else if("readOnly".equals(editingMode))
          return false;
   else{
     // check if the rowKey is the same as the "edited" rowKey
     // if so it is editable
     Object editableRow = component.getAttributes().get(_EDITABLE_ROW_KEY);
     if (rowKey != null && editableRow != null)
       return rowKey.equals(editableRow);
   } 
   return false;
  }

  /**
   * Replays a deferred decodeUnknownKey for one table. It acts only on the component whose client
   * id matches and returns ACCEPT in every case, so the visit is not cut short.
   */
  private class DecodeUnknownKeyCallback implements VisitCallback
  {
    private DecodeUnknownKeyCallback(String clientId, String propertyName, Object value)
    {
      _clientId = clientId;
      _propertyName = propertyName;
      _value = value;
    }

    @Override
    public VisitResult visit(VisitContext visitContext, UIComponent target)
    {
      UIXComponent uiComponent = (UIXComponent)target;
      FacesBean bean = uiComponent.getFacesBean();
      FacesContext facesContext = visitContext.getFacesContext();
      String targetClientId = uiComponent.getClientId(facesContext);
      if(_clientId.equals(targetClientId))
      {
        decodeUnknownKey(facesContext, uiComponent, bean, _propertyName, _value);
      }
      return VisitResult.ACCEPT;
    }

    private final String _clientId;
    private final String _propertyName;
    private final Object _value;
  }

  /**
   * Replays a deferred decodeIncompatiblePropertyKey. The key is looked up by name in the visited
   * component's own bean type, because the key object is not kept in the callback.
   */
  private class DecodeIncompatiblePropertyKeyCallback implements VisitCallback
  {
    private DecodeIncompatiblePropertyKeyCallback(String clientId, String propertyName, String value)
    {
      _clientId = clientId;
      _propertyName = propertyName;
      _value = value;
    }

    @Override
    public VisitResult visit(VisitContext visitContext, UIComponent target)
    {
      UIXComponent uiComponent = (UIXComponent)target;
      FacesBean bean = uiComponent.getFacesBean();
      FacesContext facesContext = visitContext.getFacesContext();
      String targetClientId = target.getClientId(facesContext);
      if(_clientId.equals(targetClientId))
      {
        PropertyKey pKey = bean.getType().findKey(_propertyName);
        decodeIncompatiblePropertyKey(facesContext, uiComponent, _clientId, bean, pKey, _value);
      }
      return VisitResult.ACCEPT;
    }

    private final String _clientId;
    private final String _propertyName;
    private final String _value;
  }



  /**
   * Decodes each rendered UIXColumn and recurses into its subcolumns with the same processor;
   * other children are skipped.
   */
  private class DecodeColumnProcessor implements ComponentProcessor<Object>
  {
    public void processComponent(
        FacesContext             context,
        ComponentProcessingContext cpContext,
        UIComponent              child,
        Object                   state) throws IOException
    {
      if (child instanceof UIXColumn && child.isRendered())
      {
        child.decode(context);
        if(TableRendererUtils.hasSubColumn(child))
        {
          // loop down
          UIXComponent.processFlattenedChildren(context, this, child.getChildren(), state);
        }
      }
    }
  }

  /**
   * Runs during the header layout stage for each flattened child. Only rendered, visible
   * UIXColumns advance the physical and root indexes, get encoded and can mark a frozen boundary.
   */
  private class LayoutColumnProcessor implements ComponentProcessor<LayoutColumnState>
  {
    @Override
    public void processComponent(
        FacesContext             context,
        ComponentProcessingContext cpContext,
        UIComponent              child,
        LayoutColumnState        state) throws IOException
    {
      ColumnHeaderData colData = state._tContext.getColumnHeaderData();

      if (child.isRendered() && isChildVisible(child))
      {
        
        // If we've got another column, check for freezing
        if (child instanceof UIXColumn)
        {
          // Keep track of the current flattened index
          colData.setCurrentFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex()+1);
          
          // The leaf count read before the column is encoded is the index of its first leaf, so
          // when freezing toward the end this marks where the frozen area begins.
          if ( state._rootIndex == state._firstTopFrozen && !state._freezeToStart )
          {
              // Record the left most column that starts the
              // frozen area of the table
              state._tContext.setFirstFrozen(colData.getLeafColumnCount());
          }
          // Directly encode the child
          encodeChild(context, child);
          
          // The leaf count read after encoding, minus one, is the last leaf index of this root
          // column. For example, a count of 3 before and 5 after makes lastFrozen 4.
          if (state._rootIndex == state._lastTopFrozen && state._freezeToStart )
          {
            // Record the (absolute) column index of the last frozen
            // column in the table
            state._tContext.setLastFrozen(colData.getLeafColumnCount()-1);
          }
          // The root index advances once per root column, matching the index used in
          // layoutColumnHeader's freeze loop.
          state._rootIndex++;
          return;
        }  
      }
    }
  }

  /**
   * Carries the rendering context, the chosen freeze bounds and a running root column index
   * through the flattened processing of all source groups.
   */
  private static class LayoutColumnState
  {
    private LayoutColumnState(
                            TableRenderingContext tContext,
                            boolean freezeToStart, 
                            int firstTopFrozen, 
                            int lastTopFrozen)
    {
      _tContext = tContext;
      _freezeToStart = freezeToStart;
      _firstTopFrozen = firstTopFrozen;
      _lastTopFrozen = lastTopFrozen;
    }

    private TableRenderingContext _tContext;
    private int _rootIndex = 0;
    private int _firstTopFrozen; 
    private int _lastTopFrozen;
    private boolean _freezeToStart;
    
  };
  

  /**
   * Encodes each rendered, visible UIXColumn found while collecting root column display order;
   * other children are skipped.
   */
  private class DisplayOrderColumnProcessor implements ComponentProcessor<LayoutColumnState>
  {
    
    @Override
    public void processComponent(
        FacesContext             context,
        ComponentProcessingContext cpContext,
        UIComponent              child,
        LayoutColumnState        state) throws IOException
    {
      
      if (child instanceof UIXColumn && child.isRendered() && isChildVisible(child))
      {
        encodeChild(context, child);
      }
   } 
  }
  
  /**
   * preCellRender decides whether a cell is processed, and postCellRender runs only for cells that
   * preCellRender accepted.
   */
  public interface TableCellRenderCallback
  {
  public void postCellRender(Object cellCallbackState)  throws IOException;
  public boolean preCellRender(Object cellCallbackState)  throws IOException;
  }

  /**
   * Shared state for FlattenedColumnEncoder. _currentFlattenedIndex advances once for each
   * UIXColumn met, accepted or not. _clientIds is filled only for CLIENT_ID. _bHeaderProcessing
   * stays false in the constructors that do not take it.
   */
  private static class FlattenedColumnEncoderState
  {
    private final TableRenderingContext _tContext;
    private final TableCellRenderCallback _cellRenderCallback;
    private final Object _callbackState;
    private       int    _currentFlattenedIndex;
    private VisitContext _visitContext;
    private VisitCallback _visitCallback;
    private boolean _bHeaderProcessing;
    private final Purpose _purpose;

    /**
     * The FlattenedColumnEncoder will encode, visit, collect client IDs or
     * do optimized cell encoding depending on the purpose
     */
    private enum Purpose
    {
        ENCODING,
        VISITING,
        CLIENT_ID,
        OPTIMIZED_CELL_ENCODING
    }

    private FlattenedColumnEncoderState(
      TableRenderingContext tContext,
      Purpose purpose,
      TableCellRenderCallback cellRenderCallback,
      Object callbackState,
      int    startFlattenedIndex)
    {
      _tContext = tContext;
      _purpose = purpose;
      _cellRenderCallback = cellRenderCallback;
      _callbackState = callbackState;
      _currentFlattenedIndex = startFlattenedIndex;
      _visitContext = null;
      _visitCallback = null;
    }

    private FlattenedColumnEncoderState(
        TableRenderingContext tContext,
        Purpose purpose,
        TableCellRenderCallback cellRenderCallback,
        Object callbackState,
        int    startFlattenedIndex,
        boolean bHeaderProcessing)
    {
        _tContext = tContext;
        _purpose = purpose;
        _cellRenderCallback = cellRenderCallback;
        _callbackState = callbackState;
        _currentFlattenedIndex = startFlattenedIndex;
        _visitContext = null;
        _visitCallback = null;
        _bHeaderProcessing = bHeaderProcessing;
    }

    private FlattenedColumnEncoderState(
      TableRenderingContext tContext,
      Purpose purpose,
      TableCellRenderCallback cellRenderCallback,
      Object callbackState,
      int    startFlattenedIndex,
      VisitContext visitContext,
      VisitCallback visitCallback)
    {
      _tContext = tContext;
      _purpose = purpose;
      _cellRenderCallback = cellRenderCallback;
      _callbackState = callbackState;
      _currentFlattenedIndex = startFlattenedIndex;
      _visitContext = visitContext;
      _visitCallback = visitCallback;
    }

    private List<String> _clientIds= new ArrayList<String>();

  }

  private class FlattenedColumnEncoder implements  ComponentProcessor<FlattenedColumnEncoderState>
  {
    @Override
    public void processComponent(
        FacesContext             context,
        ComponentProcessingContext cpContext,
        UIComponent              child,
        FlattenedColumnEncoderState state) throws IOException
    {
      // Unrendered or invisible children are skipped, along with their subcolumns, and consume no
      // flattened index.
      if ( !child.isRendered() || !isChildVisible(child))
        return;
      
      ColumnHeaderData colData = state._tContext.getColumnHeaderData();
      
      if ( child instanceof UIXColumn )
      {
   
        
        // The index is consumed before the callback decides, so skipped cells still keep later
        // columns aligned with their CellInfo.
        CellInfo cell = colData.getCellInfo(state._currentFlattenedIndex++);
        colData.setCurrentCellInfo(cell);

        state._tContext.setColumnDisplayIndex(  cell.getDisplayIndex());

        boolean bContinue = true;
        boolean bFromHeader = state._bHeaderProcessing; 
        
        // Allow the callback to test for render or skip
        if ( state._cellRenderCallback != null )
        {
          // The callback sees the cell just made current in the header data.
          bContinue = state._cellRenderCallback.preCellRender(state._callbackState);
        }

        if ( bContinue )
        {
          if ( FlattenedColumnEncoderState.Purpose.CLIENT_ID.equals(state._purpose))
          {
            state._clientIds.add(child.getClientId(context));
          }
          else if ( FlattenedColumnEncoderState.Purpose.VISITING.equals(state._purpose))
          {
            child.visitTree(state._visitContext, state._visitCallback);
          }
          else if ( FlattenedColumnEncoderState.Purpose.OPTIMIZED_CELL_ENCODING.equals(state._purpose))
          {
            _doOptimizedCellEncoding(context,child);            
          }          
          else
          {
            encodeChild(context, child);
          }
          // Allow the callback to record the column result
          if ( state._cellRenderCallback != null )
            state._cellRenderCallback.postCellRender(state._callbackState);
        }
        
        // A flattened column may have subcolumns. Dig deeper when it is appropriate
        if ( !bFromHeader || TableRendererUtils.hasSubColumn(child))
        {
          // Outside header processing, every column's children are walked. With the header flag
          // set, only columns that have subcolumns are walked.
          UIXComponent.processFlattenedChildren(context, this, child.getChildren(), state);
        }
      }
    }
    
    private void _doOptimizedCellEncoding(
        FacesContext context, 
        UIComponent child) 
        throws IOException
    {
      // Encode the cell only if a partial target starts with the client ID
      // prefix of the cell (the table with its currency)
      String clientId = child.getClientId();
      // Cuts the cell's client id at its last naming separator, leaving the table-and-row prefix.
      // For example, "t1:5:c1" gives "t1:5", which matches the target "t1:5:it1". The cell is
      // encoded at most once, on the first matching target.
      int lastIndex = clientId.lastIndexOf(NamingContainer.SEPARATOR_CHAR);
      String tablePrefixWithCurrency = clientId.substring(0, lastIndex);
      RenderingContext rc = RenderingContext.getCurrentInstance();
      PartialPageContext ppc = rc.getPartialPageContext();
      Iterator<String> targets = ppc.getPartialTargets();

      while(targets.hasNext())
      {
        String target = targets.next();
        if(target != null && target.startsWith(tablePrefixWithCurrency))
        {
          encodeChild(context, child);
          break;
        }
      }

    }
    
  }
  
  /**
   * Holds the display index bounds, where -1 means unbounded, and the context used to find the
   * current cell.
   */
  private static class LeafCellRenderCallbackState
  {
      private LeafCellRenderCallbackState(
        TableRenderingContext tContext,
        int startCol,
        int endCol)
      {
        _tContext = tContext;
        _startCol = startCol;
        _endCol = endCol;
      }
      private final TableRenderingContext _tContext;
      private final int _startCol;
      private final int _endCol;
  }

  /**
   * Accepts only leaf cells whose display index lies within the bounds. For each accepted cell it
   * clears cached client ids on the column and records its display index; postCellRender does
   * nothing.
   */
  private static class LeafCellRenderCallback implements TableCellRenderCallback
  {
    @Override
    public void postCellRender(Object cellCallbackState) 
      throws IOException
    {
    }
    
    @Override
    public boolean preCellRender(Object cellCallbackState) throws IOException
    {
      LeafCellRenderCallbackState leafCellState = (LeafCellRenderCallbackState)cellCallbackState;
      ColumnHeaderData colData = leafCellState._tContext.getColumnHeaderData();
      CellInfo cell = colData.getCurrentCellInfo();
      
      boolean isTargetCell = cell.getLeaf() && 
                             (leafCellState._startCol < 0 || cell.getDisplayIndex() >= leafCellState._startCol ) && 
                             (leafCellState._endCol < 0 || cell.getDisplayIndex() <= leafCellState._endCol);    
      
      if ( isTargetCell )
      {
        UIXComponent.clearCachedClientIds(cell.getComponent());
        leafCellState._tContext.setColumnDisplayIndex(  cell.getDisplayIndex());
      }
      return isTargetCell;
    }

  }

  /**
   * Runs once, before APPLY_REQUEST_VALUES, to replay decodes deferred while RESTORE_VIEW had not
   * run. It visits only the collected client ids with all gathered callbacks.
   */
  private class DelayedTableDecodeTask implements Runnable
  {
    DelayedTableDecodeTask(FacesContext facesContext)
    {
      _facesContext = facesContext;
    }

    @Override
    public void run()
    {
      Map attrs = _facesContext.getAttributes();
      // The context entry is removed first, so a later deferral in the same request starts a new
      // task.
      attrs.remove(_DELAYED_TABLE_DECODE_TASK_KEY);
      VisitCallback visitCallback = null;
      // A task with no callbacks visits nothing. A single callback is used directly, and several
      // are combined in a VisitCallbackChain, each acting only on its own client id.
      if(_callbacks.isEmpty())
        return;
      else
        if(_callbacks.size() == 1)
          visitCallback = (VisitCallback) _callbacks.get(0);
        else
          visitCallback = new VisitCallbackChain((VisitCallback[]) _callbacks.toArray(new VisitCallback[_callbacks.size()]));

      UIViewRoot viewRoot = _facesContext.getViewRoot();
      // The visit is limited to the collected client ids, which may contain duplicates when one
      // table deferred several properties.
      VisitContext visitContext = VisitContext.createVisitContext(_facesContext, _targetClientIds, null);
      UIXComponent.visitTree(visitContext, viewRoot, visitCallback);
    }
    
    /**
     * Called by decodeUnknownKey and decodeIncompatiblePropertyKey; the id and the callback are
     * appended together.
     */
    public void addVisitCallback(String clientId, VisitCallback callback)
    {
      _targetClientIds.add(clientId);
      _callbacks.add(callback);
    }

    private ArrayList<VisitCallback> _callbacks = new ArrayList<VisitCallback>();
    private FacesContext _facesContext = null;
    private Collection<String> _targetClientIds = new ArrayList<String>();
  }

  /**
   * Private identity objects used as rendering context property keys, so no string key can collide
   * with them.
   */
  private static final Object _IN_TABLE_KEY = new Object();
  private static final Object _IN_TABLE_READONY_KEY = new Object();

  /**
   * Attribute names for the associated master and slave components, read by _getMasterId and
   * _getSlaveId.
   */
  private static final String _MASTER_ID = "_afrMasterId";
  private static final String _SLAVE_ID = "_afrSlaveId";
  /**
   * Attribute name decoded by decodeUnknownKey and read by isRemainReadOnly.
   */
  protected static final String REMAIN_READ_ONLY = "_afrRemainReadOnly";

  /**
   * Class logger used for the warnings and the severe message in this renderer.
   */
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(BaseTableRenderer.class);

}
