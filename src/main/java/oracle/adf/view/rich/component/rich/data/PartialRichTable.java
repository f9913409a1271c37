/*
 * Declares the table keys and accessors shared by rich tables: a FacesBean type derived from
 * Trinidad's table type, 41 property keys with their registered defaults, typed getters and
 * setters for a subset of them, and the event names the table accepts for client behaviors. The
 * class is abstract and both of its constructors are protected, so instances come only from
 * subclasses. Getters go through getProperty and ComponentUtils, which map a null value to null or
 * to the fallback given in the call. Client behaviors flow through the superclass:
 * addClientBehavior stores them, getClientBehaviors exposes them, and getEventNames limits which
 * event names are accepted.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Base class for the rich table component. TYPE is left unlocked: RichTable registers its own key
 * and locks it.
 */
public abstract class PartialRichTable extends oracle.adf.view.rich.component.UIXTable implements NamingContainer, ClientBehaviorHolder
{
  /**
   * These are the accepted editingMode values. EDITING_MODE_EDIT_ALL is both the key's registered
   * default and the fallback used by getEditingMode.
   */
  public static final String EDITING_MODE_CLICK_TO_EDIT = "clickToEdit";
  public static final String EDITING_MODE_EDIT_ALL = "editAll";

  /**
   * The parent here is the imported Trinidad UIXTable type, while the superclass is the ADF
   * UIXTable named in full, so the two UIXTable names refer to different classes.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXTable.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  /**
   * Like partialTriggers and clientListeners, this uses the long form with the Mutable.RARELY hint
   * and no default.
   */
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
   * Typed as a plain Object, so getFilterModel returns the stored value with no cast or
   * conversion.
   */
  static public final PropertyKey FILTER_MODEL_KEY = TYPE.registerKey(
    "filterModel", Object.class);
  /**
   * The boolean keys in this class register Boolean constants as defaults; getters such as
   * isFilterVisible repeat the same value as their fallback.
   */
  static public final PropertyKey FILTER_VISIBLE_KEY = TYPE.registerKey(
    "filterVisible", Boolean.class, Boolean.FALSE);
  static public final PropertyKey COLUMN_SELECTION_LISTENER_KEY = TYPE.registerKey(
    "columnSelectionListener", MethodExpression.class);
  /**
   * The default refers to the constant above, so the key and getEditingMode cannot drift apart as
   * long as both use it.
   */
  static public final PropertyKey EDITING_MODE_KEY = TYPE.registerKey(
    "editingMode", String.class, EDITING_MODE_EDIT_ALL);
  /**
   * Row-key properties use the long form with Mutable.SOMETIMES, a looser change hint than RARELY.
   * DISPLAY_ROW_KEY_KEY and SCROLL_TOP_ROW_KEY_KEY follow the same pattern.
   */
  static public final PropertyKey ACTIVE_ROW_KEY_KEY = TYPE.registerKey(
    "activeRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  /**
   * The selection, stretching, resizing, freeze, delivery, delay and scroll-policy keys store
   * strings with string defaults, such as "none" here. Nothing in this class checks a stored value
   * against a fixed set.
   */
  static public final PropertyKey ROW_SELECTION_KEY = TYPE.registerKey(
    "rowSelection", String.class, "none");
  static public final PropertyKey COLUMN_SELECTION_KEY = TYPE.registerKey(
    "columnSelection", String.class, "none");
  static public final PropertyKey COLUMN_STRETCHING_KEY = TYPE.registerKey(
    "columnStretching", String.class, "none");
  static public final PropertyKey COLUMN_RESIZING_KEY = TYPE.registerKey(
    "columnResizing", String.class, "enabled");
  static public final PropertyKey DISABLE_COLUMN_REORDERING_KEY = TYPE.registerKey(
    "disableColumnReordering", Boolean.class, Boolean.FALSE);
  /**
   * The banding intervals, fetch size, scroll offsets and the two row counts register Integer
   * defaults made with Integer.valueOf: 0 for banding and scrolling, 25 for fetchSize, and -1 for
   * autoHeightRows and maxClientRows.
   */
  static public final PropertyKey COLUMN_BANDING_INTERVAL_KEY = TYPE.registerKey(
    "columnBandingInterval", Integer.class, Integer.valueOf(0));
  static public final PropertyKey ROW_BANDING_INTERVAL_KEY = TYPE.registerKey(
    "rowBandingInterval", Integer.class, Integer.valueOf(0));
  static public final PropertyKey HORIZONTAL_GRID_VISIBLE_KEY = TYPE.registerKey(
    "horizontalGridVisible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey VERTICAL_GRID_VISIBLE_KEY = TYPE.registerKey(
    "verticalGridVisible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey FREEZE_DIRECTION_KEY = TYPE.registerKey(
    "freezeDirection", String.class, "start");
  static public final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey(
    "fetchSize", Integer.class, Integer.valueOf(25));
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey(
    "contentDelivery", String.class, "whenAvailable");
  static public final PropertyKey DISPLAY_ROW_KEY = TYPE.registerKey(
    "displayRow", String.class);
  static public final PropertyKey DISPLAY_ROW_KEY_KEY = TYPE.registerKey(
    "displayRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  static public final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey(
    "emptyText", String.class);
  static public final PropertyKey SUMMARY_KEY = TYPE.registerKey(
    "summary", String.class);
  static public final PropertyKey WIDTH_KEY = TYPE.registerKey(
    "width", String.class);
  static public final PropertyKey CONTEXT_MENU_SELECT_KEY = TYPE.registerKey(
    "contextMenuSelect", Boolean.class, Boolean.TRUE);
  static public final PropertyKey BODY_CONTEXT_MENU_ID_KEY = TYPE.registerKey(
    "bodyContextMenuId", String.class);
  static public final PropertyKey SELECTION_EVENT_DELAY_KEY = TYPE.registerKey(
    "selectionEventDelay", String.class, "disabled");
  static public final PropertyKey SCROLL_TOP_KEY = TYPE.registerKey(
    "scrollTop", Integer.class, Integer.valueOf(0));
  static public final PropertyKey SCROLL_LEFT_KEY = TYPE.registerKey(
    "scrollLeft", Integer.class, Integer.valueOf(0));
  static public final PropertyKey SCROLL_TOP_ROW_KEY_KEY = TYPE.registerKey(
    "scrollTopRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  static public final PropertyKey SCROLL_POLICY_KEY = TYPE.registerKey(
    "scrollPolicy", String.class, "auto");
  static public final PropertyKey CLEAR_TOKEN_CACHE_ON_PPR_KEY = TYPE.registerKey(
    "clearTokenCacheOnPPR", Boolean.class, Boolean.TRUE);
  static public final PropertyKey AUTO_HEIGHT_ROWS_KEY = TYPE.registerKey(
    "autoHeightRows", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey MAX_CLIENT_ROWS_KEY = TYPE.registerKey(
    "maxClientRows", Integer.class, Integer.valueOf(-1));

  /**
   * Facet name read by getContextMenu; a table with no facet of this name makes that getter return
   * null.
   */
  public static final String CONTEXT_MENU_FACET = "contextMenu";

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Table";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichTable";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Table";

  /**
   * Delegates to the one-argument constructor with the table renderer type declared below.
   */
  protected PartialRichTable()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected PartialRichTable(String rendererType)
  {
    super(rendererType);
  }

  public final UIComponent getContextMenu()
  {
    return getFacet(CONTEXT_MENU_FACET);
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

  public final Object getFilterModel()
  {
    return getProperty(FILTER_MODEL_KEY);
  }

  public final void setFilterModel(Object filterModel)
  {
    setProperty(FILTER_MODEL_KEY, (filterModel));
  }

  public final boolean isFilterVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(FILTER_VISIBLE_KEY), false);
  }

  public final void setFilterVisible(boolean filterVisible)
  {
    setProperty(FILTER_VISIBLE_KEY, filterVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final MethodExpression getColumnSelectionListener()
  {
    return (MethodExpression)getProperty(COLUMN_SELECTION_LISTENER_KEY);
  }

  public final void setColumnSelectionListener(MethodExpression columnSelectionListener)
  {
    setProperty(COLUMN_SELECTION_LISTENER_KEY, (columnSelectionListener));
  }

  /**
   * The fallback EDITING_MODE_EDIT_ALL turns a null value into "editAll". Any other stored string
   * is returned unchanged and is not compared with the two constants.
   */
  public final String getEditingMode()
  {
    return ComponentUtils.resolveString(getProperty(EDITING_MODE_KEY), EDITING_MODE_EDIT_ALL);
  }

  public final void setEditingMode(String editingMode)
  {
    setProperty(EDITING_MODE_KEY, (editingMode));
  }

  /**
   * Returns the stored row key as is. setActiveRowKey stores whatever object it receives, so the
   * key's type is up to the caller.
   */
  public final Object getActiveRowKey()
  {
    return getProperty(ACTIVE_ROW_KEY_KEY);
  }

  public final void setActiveRowKey(Object activeRowKey)
  {
    setProperty(ACTIVE_ROW_KEY_KEY, (activeRowKey));
  }

  /**
   * This is the event used by a client behavior attached without naming an event. JSF requires it
   * to be one of the names from getEventNames, and "selection" is in _EVENT_NAMES.
   */
  @Override
  public String getDefaultEventName()
  {
    return "selection";
  }

  /**
   * Built once for the class: Arrays.asList fixes the 19 names, and the unmodifiable wrapper makes
   * add or remove throw UnsupportedOperationException, so every instance can share one collection.
   */
  private static final java.util.Collection<String> _EVENT_NAMES =
    java.util.Collections.unmodifiableCollection(java.util.Arrays.asList(
      "click", "contextMenu", "dblClick", "mouseDown", "mouseUp", "mouseMove", "mouseOver",
      "mouseOut", "keyDown", "keyUp", "keyPress", "focus", "blur", "propertyChange", "selection",
      "rowDisclosure", "sort", "rangeChange", "columnSelection"));

  /**
   * The base JSF addClientBehavior stores a behavior only when its event name is in this
   * collection, so a name missing from _EVENT_NAMES cannot carry a behavior.
   */
  @Override
  public java.util.Collection<String> getEventNames()
  {
    return _EVENT_NAMES;
  }

  /**
   * Returns the superclass map, keyed by event name, that addClientBehavior fills.
   */
  @Override
  public java.util.Map<String, java.util.List<javax.faces.component.behavior.ClientBehavior>>
    getClientBehaviors()
  {
    return super.getClientBehaviors();
  }

  /**
   * Passes the event name and behavior to super unchanged; the superclass checks the name against
   * getEventNames before storing it.
   */
  @Override
  public void addClientBehavior(
    String string,
    javax.faces.component.behavior.ClientBehavior clientBehavior)
  {
    super.addClientBehavior(string,
                            clientBehavior);
  }

  /**
   * Unlike getEditingMode, this resolves without a fallback string, so the result is the text form
   * of whatever getProperty yields, or null. Neither accessor is final, so subclasses may override
   * them.
   */
  public String getContentDelivery()
  {
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY));
  }

  public void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, contentDelivery);
  }

  /**
   * Column selection has only a getter in this class, while row selection has both a getter and
   * setRowSelection.
   */
  public String getColumnSelection()
  {
    return ComponentUtils.resolveString(getProperty(COLUMN_SELECTION_KEY));
  }

  public String getRowSelection()
  {
    return ComponentUtils.resolveString(getProperty(ROW_SELECTION_KEY));
  }

  /**
   * Takes a boxed Integer, so a null argument is passed straight to setProperty instead of being
   * turned into a number.
   */
  public void setAutoHeightRows(Integer autoHeightRows)
  {
    setProperty(AUTO_HEIGHT_ROWS_KEY, autoHeightRows);
  }

  public void setRowSelection(String rowSelection)
  {
    setProperty(ROW_SELECTION_KEY, rowSelection);
  }

  /**
   * Reports COMPONENT_FAMILY, which JSF uses together with the renderer type to choose a renderer.
   */
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }
}
