/*
 * Defines a tree table component on UIXTreeTable. Its many display, scrolling, selection and
 * row-tracking settings are kept in a FacesBean under keys registered on TYPE. Getters resolve
 * stored values to strings, ints or booleans with fallbacks matching the key defaults. The active
 * and display row keys are returned as raw objects. Drag-and-drop source creation is handed to the
 * component's renderer, which must be a RichRenderer. Child and facet processing is skipped until
 * a node stamp exists. The static block locks TYPE once every key field is registered.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXTreeTable;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich tree table component.
 */
public class RichTreeTable extends UIXTreeTable
{
  /**
   * TYPE inherits the keys of UIXTreeTable.TYPE and adds every key declared below. None can be
   * added after the static block locks it.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXTreeTable.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);
  /**
   * The active row key is typed as Object and has no default. The getter returns whatever key
   * object was stored, or null.
   */
  static public final PropertyKey ACTIVE_ROW_KEY_KEY = TYPE.registerKey("activeRowKey", Object.class);
  static public final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey("fetchSize", Integer.class, Integer.valueOf(25));
  static public final PropertyKey SCROLL_LEFT_KEY = TYPE.registerKey("scrollLeft", Integer.class, Integer.valueOf(0));
  /**
   * The default of -1 is repeated as the fallback in getAutoHeightRows, so an unset value reads as
   * -1 rather than 0.
   */
  static public final PropertyKey AUTO_HEIGHT_ROWS_KEY = TYPE.registerKey("autoHeightRows", Integer.class, Integer.valueOf(-1));
  /**
   * This key and the selection, stretching and scroll-policy keys default to strings such as
   * "none" or "auto". Their getters pass no fallback, so an unset value comes back as that key
   * default.
   */
  static public final PropertyKey COLUMN_SELECTION_KEY = TYPE.registerKey("columnSelection", String.class, "none");
  static public final PropertyKey COLUMN_STRETCHING_KEY = TYPE.registerKey("columnStretching", String.class, "none");
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey("contentDelivery", String.class);
  static public final PropertyKey CONTEXT_MENU_ID_KEY = TYPE.registerKey("contextMenuId", String.class);
  static public final PropertyKey DISABLE_COLUMN_REORDERING_KEY = TYPE.registerKey("disableColumnReordering", Boolean.class, Boolean.FALSE);
  static public final PropertyKey DISABLE_ROW_MOUSE_DOWN_CELL_FOCUS_KEY = TYPE.registerKey("disableRowMouseDownCellFocus", Boolean.class, Boolean.FALSE);
  static public final PropertyKey DISPLAY_ROW_KEY = TYPE.registerKey("displayRow", String.class);
  /**
   * Unlike displayRow, which is a string, the display row key holds an arbitrary row key object
   * and has no default.
   */
  static public final PropertyKey DISPLAY_ROW_KEY_KEY = TYPE.registerKey("displayRowKey", Object.class);
  static public final PropertyKey EDITING_MODE_KEY = TYPE.registerKey("editingMode", String.class);
  static public final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey("emptyText", String.class);
  /**
   * Both rowBandingInterval and scrollLeft default to 0, and their getters use 0 as the fallback
   * too.
   */
  static public final PropertyKey ROW_BANDING_INTERVAL_KEY = TYPE.registerKey("rowBandingInterval", Integer.class, Integer.valueOf(0));
  static public final PropertyKey ROW_SELECTION_KEY = TYPE.registerKey("rowSelection", String.class, "none");
  static public final PropertyKey SCROLL_POLICY_KEY = TYPE.registerKey("scrollPolicy", String.class, "auto");
  static public final PropertyKey SUMMARY_KEY = TYPE.registerKey("summary", String.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Table";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichTreeTable";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.TreeTable";

  public RichTreeTable()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichTreeTable(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public final void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, (inlineStyle));
  }

  public final String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public final void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, (styleClass));
  }

  public final String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }

  public final void setShortDesc(String shortDesc)
  {
    setProperty(SHORT_DESC_KEY, (shortDesc));
  }

  public final Set<String> getUnsecure()
  {
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    setProperty(VISIBLE_KEY, visible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final ClientListenerSet getClientListeners()
  {
    return ((ClientListenerSet)getProperty(CLIENT_LISTENERS_KEY));
  }

  public final void setClientListeners(ClientListenerSet clientListeners)
  {
    setProperty(CLIENT_LISTENERS_KEY, (clientListeners));
  }

  public final String[] getPartialTriggers()
  {
    return (String[])getProperty(PARTIAL_TRIGGERS_KEY);
  }

  public final void setPartialTriggers(String[] partialTriggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, (partialTriggers));
  }

  public Object getActiveRowKey()
  {
    // No resolution is applied, so the caller receives the stored row key object unchanged, or
    // null.
    return getProperty(ACTIVE_ROW_KEY_KEY);
  }

  public void setActiveRowKey(Object activeRowKey)
  {
    setProperty(ACTIVE_ROW_KEY_KEY, activeRowKey);
  }

  public int getFetchSize()
  {
    // A stored Number becomes an int, and an unset value falls back to 25. For example, after
    // setFetchSize(50) this returns 50.
    return ComponentUtils.resolveInteger(getProperty(FETCH_SIZE_KEY), 25);
  }

  public void setFetchSize(int fetchSize)
  {
    // The int argument is autoboxed to the Integer that FETCH_SIZE_KEY expects. The other int and
    // boolean setters in this class box their arguments the same way.
    setProperty(FETCH_SIZE_KEY, fetchSize);
  }

  public int getScrollLeft()
  {
    return ComponentUtils.resolveInteger(getProperty(SCROLL_LEFT_KEY), 0);
  }

  public void setScrollLeft(int scrollLeft)
  {
    setProperty(SCROLL_LEFT_KEY, scrollLeft);
  }

  public int getAutoHeightRows()
  {
    return ComponentUtils.resolveInteger(getProperty(AUTO_HEIGHT_ROWS_KEY), -1);
  }

  public void setAutoHeightRows(int autoHeightRows)
  {
    setProperty(AUTO_HEIGHT_ROWS_KEY, autoHeightRows);
  }

  public String getColumnSelection()
  {
    // No fallback is given here. An unset column selection still reads as "none" because
    // getProperty returns the registered default.
    return ComponentUtils.resolveString(getProperty(COLUMN_SELECTION_KEY));
  }

  public void setColumnSelection(String columnSelection)
  {
    setProperty(COLUMN_SELECTION_KEY, columnSelection);
  }

  public String getColumnStretching()
  {
    return ComponentUtils.resolveString(getProperty(COLUMN_STRETCHING_KEY));
  }

  public void setColumnStretching(String columnStretching)
  {
    setProperty(COLUMN_STRETCHING_KEY, columnStretching);
  }

  public String getContentDelivery()
  {
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY));
  }

  public void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, contentDelivery);
  }

  public String getContextMenuId()
  {
    return ComponentUtils.resolveString(getProperty(CONTEXT_MENU_ID_KEY));
  }

  public void setContextMenuId(String contextMenuId)
  {
    setProperty(CONTEXT_MENU_ID_KEY, contextMenuId);
  }

  public boolean isDisableColumnReordering()
  {
    // Column reordering is enabled unless true is stored, because both the key default and the
    // fallback are false.
    return ComponentUtils.resolveBoolean(getProperty(DISABLE_COLUMN_REORDERING_KEY), false);
  }

  public void setDisableColumnReordering(boolean disableColumnReordering)
  {
    setProperty(DISABLE_COLUMN_REORDERING_KEY, disableColumnReordering);
  }

  public boolean isDisableRowMouseDownCellFocus()
  {
    return ComponentUtils.resolveBoolean(getProperty(DISABLE_ROW_MOUSE_DOWN_CELL_FOCUS_KEY), false);
  }

  public void setDisableRowMouseDownCellFocus(boolean disableRowMouseDownCellFocus)
  {
    setProperty(DISABLE_ROW_MOUSE_DOWN_CELL_FOCUS_KEY, disableRowMouseDownCellFocus);
  }

  public String getDisplayRow()
  {
    return ComponentUtils.resolveString(getProperty(DISPLAY_ROW_KEY));
  }

  public void setDisplayRow(String displayRow)
  {
    setProperty(DISPLAY_ROW_KEY, displayRow);
  }

  public Object getDisplayRowKey()
  {
    // Like getActiveRowKey, this returns the stored object as is.
    return getProperty(DISPLAY_ROW_KEY_KEY);
  }

  public void setDisplayRowKey(Object displayRowKey)
  {
    setProperty(DISPLAY_ROW_KEY_KEY, displayRowKey);
  }

  public String getEditingMode()
  {
    return ComponentUtils.resolveString(getProperty(EDITING_MODE_KEY));
  }

  public void setEditingMode(String editingMode)
  {
    setProperty(EDITING_MODE_KEY, editingMode);
  }

  public String getEmptyText()
  {
    return ComponentUtils.resolveString(getProperty(EMPTY_TEXT_KEY));
  }

  public void setEmptyText(String emptyText)
  {
    setProperty(EMPTY_TEXT_KEY, emptyText);
  }

  public int getRowBandingInterval()
  {
    return ComponentUtils.resolveInteger(getProperty(ROW_BANDING_INTERVAL_KEY), 0);
  }

  public void setRowBandingInterval(int rowBandingInterval)
  {
    setProperty(ROW_BANDING_INTERVAL_KEY, rowBandingInterval);
  }

  public String getRowSelection()
  {
    return ComponentUtils.resolveString(getProperty(ROW_SELECTION_KEY));
  }

  public void setRowSelection(String rowSelection)
  {
    setProperty(ROW_SELECTION_KEY, rowSelection);
  }

  public String getScrollPolicy()
  {
    return ComponentUtils.resolveString(getProperty(SCROLL_POLICY_KEY));
  }

  public void setScrollPolicy(String scrollPolicy)
  {
    setProperty(SCROLL_POLICY_KEY, scrollPolicy);
  }

  public String getSummary()
  {
    return ComponentUtils.resolveString(getProperty(SUMMARY_KEY));
  }

  public void setSummary(String summary)
  {
    setProperty(SUMMARY_KEY, summary);
  }

  /**
   * The default drag source of this tree table ("default" is the only one), made by its renderer.
   */
  public DragSource createDragSource(
    String componentDefId, Set<DnDAction> dragSourceActions, DnDAction defaultAction,
    String discriminant, MethodExpression dragDropEndListener, Map<String, ?> actionContextObjectMap)
  {
    // The cast requires the renderer for the current request to be a RichRenderer. Any other
    // renderer makes it throw a ClassCastException.
    RichRenderer renderer = (RichRenderer) getRenderer(FacesContext.getCurrentInstance());
    // The renderer builds the source for this component. componentDefId is not passed on.
    return renderer.createDefaultDragSource(
      this, dragSourceActions, defaultAction, discriminant, dragDropEndListener, actionContextObjectMap);
  }

  /**
   * The client behavior of the default drag source of this tree table, made by its renderer.
   */
  public CharSequence createDragSourceBehavior(
    String componentDefId, DragSource dragSource, Set<DnDAction> dragSourceActions,
    DnDAction defaultAction, String discriminant, MethodExpression dragDropEndListener,
    Map<String, ?> actionContextObjectMap)
  {
    // This uses the same renderer lookup and cast as createDragSource, so both methods need a
    // RichRenderer.
    RichRenderer renderer = (RichRenderer) getRenderer(FacesContext.getCurrentInstance());
    // The renderer receives the DragSource passed in along with the other arguments and returns
    // the client behavior text.
    return renderer.createDefaultDragSourceBehavior(
      this, dragSource, dragSourceActions, defaultAction, discriminant, dragDropEndListener,
      actionContextObjectMap);
  }


  /**
   * A node stamp that its owner sets before each render is not kept with the view's state: until
   * it is set again, a postback has no stamp to process.
   */
  @Override
  protected void processFacetsAndChildren(FacesContext context, PhaseId phaseId)
  {
    // When the stamp is null, neither facets nor children are visited in any phase routed through
    // this method. Once a stamp is set, the superclass processes both.
    if (getNodeStamp() != null)
      super.processFacetsAndChildren(context, phaseId);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Static initializers run in text order, so all twenty-nine key fields above are registered
    // before TYPE is locked and tied to the table family and the tree table renderer type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
