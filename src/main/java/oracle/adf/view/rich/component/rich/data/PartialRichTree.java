package oracle.adf.view.rich.component.rich.data;

import java.util.Set;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Base class for the rich tree component.
 */
public abstract class PartialRichTree extends UIXTree implements NamingContainer, ClientBehaviorHolder
{
  public static final String SELECTION_EVENT_DELAY_DISABLED = "disabled";
  public static final String SELECTION_EVENT_DELAY_ENABLED = "enabled";
  public static final String ROW_SELECTION_NONE = "none";
  public static final String ROW_SELECTION_SINGLE = "single";
  public static final String ROW_SELECTION_MULTIPLE = "multiple";
  public static final String CONTENT_DELIVERY_IMMEDIATE = "immediate";
  public static final String CONTENT_DELIVERY_LAZY = "lazy";
  public static final String CONTENT_DELIVERY_WHEN_AVAILABLE = "whenAvailable";
  public static final String DISPLAY_ROW_FIRST = "first";
  public static final String DISPLAY_ROW_LAST = "last";
  public static final String DISPLAY_ROW_SELECTED = "selected";
  public static final String EDITING_MODE_CLICK_TO_EDIT = "clickToEdit";
  public static final String EDITING_MODE_EDIT_ALL = "editAll";
  public static final String BLOCK_ROW_NAVIGATION_ON_ERROR_ALWAYS = "always";
  public static final String BLOCK_ROW_NAVIGATION_ON_ERROR_NEVER = "never";
  public static final String BLOCK_ROW_NAVIGATION_ON_ERROR_AUTO = "auto";

  /**
   * Built on UIXTree.TYPE, so the inherited tree keys belong to this type as well.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXTree.TYPE);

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
  /**
   * Still registered, so the deprecated getter and setter keep storing and reading a value.
   */
  @Deprecated
  static public final PropertyKey CUSTOMIZATION_ID_KEY =
    TYPE.registerKey("customizationId", String.class);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);

  static public final PropertyKey SELECTION_EVENT_DELAY_KEY = TYPE.registerKey(
    "selectionEventDelay", String.class, SELECTION_EVENT_DELAY_DISABLED);
  static public final PropertyKey NON_SCROLLABLE_ROWS_KEY = TYPE.registerKey(
    "nonScrollableRows", Integer.class, Integer.valueOf(50));
  @Deprecated
  static public final PropertyKey CONTEXT_MENU_ID_KEY =
    TYPE.registerKey("contextMenuId", String.class);
  static public final PropertyKey ROW_SELECTION_KEY = TYPE.registerKey(
    "rowSelection", String.class, ROW_SELECTION_NONE);
  static public final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey(
    "fetchSize", Integer.class, Integer.valueOf(25));
  // Capability 32 is unknown to the served Trinidad (it rejects the key), so the keys that had it
  // register with no capabilities.
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey(
    "contentDelivery", String.class, CONTENT_DELIVERY_WHEN_AVAILABLE,
    0);
  static public final PropertyKey DISPLAY_ROW_KEY = TYPE.registerKey(
    "displayRow", String.class);
  static public final PropertyKey DISPLAY_ROW_KEY_KEY = TYPE.registerKey(
    "displayRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  static public final PropertyKey ACTIVE_ROW_KEY_KEY = TYPE.registerKey(
    "activeRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  static public final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey(
    "emptyText", String.class);
  static public final PropertyKey SUMMARY_KEY = TYPE.registerKey(
    "summary", String.class);
  static public final PropertyKey CONTEXT_MENU_SELECT_KEY = TYPE.registerKey(
    "contextMenuSelect", Boolean.class, Boolean.TRUE);
  static public final PropertyKey EDITING_MODE_KEY = TYPE.registerKey(
    "editingMode", String.class, EDITING_MODE_EDIT_ALL);
  static public final PropertyKey EXPAND_ALL_ENABLED_KEY = TYPE.registerKey(
    "expandAllEnabled", Boolean.class, Boolean.TRUE);
  static public final PropertyKey SCROLL_TOP_KEY = TYPE.registerKey(
    "scrollTop", Integer.class, Integer.valueOf(0));
  static public final PropertyKey SCROLL_LEFT_KEY = TYPE.registerKey(
    "scrollLeft", Integer.class, Integer.valueOf(0));
  static public final PropertyKey SCROLL_TOP_ROW_KEY_KEY = TYPE.registerKey(
    "scrollTopRowKey", java.lang.Object.class, null, 0,
    PropertyKey.Mutable.SOMETIMES);
  static public final PropertyKey CLEAR_TOKEN_CACHE_ON_PPR_KEY = TYPE.registerKey(
    "clearTokenCacheOnPPR", Boolean.class, Boolean.TRUE);
  static public final PropertyKey AUTO_HEIGHT_ROWS_KEY = TYPE.registerKey(
    "autoHeightRows", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey BLOCK_ROW_NAVIGATION_ON_ERROR_KEY = TYPE.registerKey(
    "blockRowNavigationOnError", String.class, BLOCK_ROW_NAVIGATION_ON_ERROR_AUTO);
  static public final PropertyKey MAX_CLIENT_ROWS_KEY = TYPE.registerKey(
    "maxClientRows", Integer.class, Integer.valueOf(500));

  public static final String PATH_STAMP_FACET = "pathStamp";
  public static final String CONTEXT_MENU_FACET = "contextMenu";

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Tree";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichTree";


  /**
   * Static initializers run in textual order, so every registerKey call above has already run when
   * the type is locked here. A key declared below this block would be registered on a locked type.
   * The renderer type registered here is the one the package-private constructor passes to the
   * superclass.
   */
  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, "oracle.adf.rich.Tree");
  }

  /**
   * Package-private, so only classes in this package can subclass through it. It fixes the
   * renderer type to the one registered on TYPE.
   */
  PartialRichTree()
  {
    super("oracle.adf.rich.Tree");
  }

  /**
   * @jsfFacet name="pathStamp"
   */
  public final UIComponent getPathStamp()
  {
    return (UIComponent)getFacet(PATH_STAMP_FACET);
  }

  public final void setPathStamp(UIComponent pathStamp)
  {
    // Replaces any facet already stored under pathStamp.
    getFacets().put(PATH_STAMP_FACET, pathStamp);
  }

  /**
   * @jsfFacet name="contextMenu"
   */
  public final UIComponent getContextMenu()
  {
    // Returns null when no contextMenu facet has been set.
    return (UIComponent)getFacet(CONTEXT_MENU_FACET);
  }

  public final void setContextMenu(UIComponent contextMenu)
  {
    // Replaces any facet already stored under contextMenu. This is the facet that takes over from
    // the deprecated contextMenuId property.
    getFacets().put(CONTEXT_MENU_FACET, contextMenu);
  }

  /**
   * The value of the inlineStyle property will be rendered as the "style"
   * attribute on the primary markup produced for this component.
   */
  public final String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public final void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, inlineStyle);
  }

  /**
   * The value of the styleClass property will be rendered as the "class"
   * attribute on the primary markup produced for this component.
   */
  public final String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public final void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, styleClass);
  }

  /**
   * Alternate text description of the component, for accessability and
   * user agents that do not support visual displays.
   */
  public final String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }

  public final void setShortDesc(String shortDesc)
  {
    setProperty(SHORT_DESC_KEY, shortDesc);
  }

  public final Set<String> getUnsecure()
  {
    // Unchecked cast: the element type is not verified, so a set holding non-String elements fails
    // only where its elements are used.
    return ((Set<String>)getProperty(UNSECURE_KEY));
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, unsecure);
  }

  /**
   * When set to false, the component will not be rendered.
   */
  public final boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    setProperty(VISIBLE_KEY, visible?Boolean.TRUE:Boolean.FALSE);
  }

  /**
   * @deprecated
   */
  @Deprecated
  public final String getCustomizationId()
  {
    return ComponentUtils.resolveString(getProperty(CUSTOMIZATION_ID_KEY));
  }

  /**
   * @deprecated
   */
  @Deprecated
  public final void setCustomizationId(String customizationId)
  {
    setProperty(CUSTOMIZATION_ID_KEY, customizationId);
  }

  /**
   * Indicates whether this is a client component or not.
   */
  public final boolean isClientComponent()
  {
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent?Boolean.TRUE:Boolean.FALSE);
  }

  /**
   * This is an internal attribute holding the client attributes that need to
   * be written out to the client component instance on client side.
   */
  public final Set getClientAttributes()
  {
    return ((Set)getProperty(CLIENT_ATTRIBUTES_KEY));
  }

  public final void setClientAttributes(Set clientAttributes)
  {
    setProperty(CLIENT_ATTRIBUTES_KEY, clientAttributes);
  }

  /**
   * The component's partialTriggers property.  A partialTriggers value
   * should be one or more IDs, separated by whitespace (or commas).  ID
   * values should be relative to this component; so IDs of components within
   * a UINamingContainer should not use separators.
   */
  public final String[] getPartialTriggers()
  {
    return (String[])getProperty(PARTIAL_TRIGGERS_KEY);
  }

  public final void setPartialTriggers(String[] partialTriggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, partialTriggers);
  }

  /**
   * Holds the ClientListeners for this component
   */
  public final ClientListenerSet getClientListeners()
  {
    return ((ClientListenerSet)getProperty(CLIENT_LISTENERS_KEY));
  }

  public final void setClientListeners(ClientListenerSet clientListeners)
  {
    setProperty(CLIENT_LISTENERS_KEY, clientListeners);
  }

  /**
   * Whether or not the Selection Event Delay is enabled
   */
  public final String getSelectionEventDelay()
  {
    // The fallback is the same constant registered as the default on the key, so both must change
    // together. The value is never checked against the SELECTION_EVENT_DELAY constants; any string
    // stored is returned as is.
    return ComponentUtils.resolveString(getProperty(SELECTION_EVENT_DELAY_KEY), SELECTION_EVENT_DELAY_DISABLED);
  }

  public final void setSelectionEventDelay(String selectionEventDelay)
  {
    // Any string is stored without checking. Null reads back as the disabled default through the
    // getter's fallback.
    setProperty(SELECTION_EVENT_DELAY_KEY, selectionEventDelay);
  }

  /**
   * Number of initial rows that don't scroll.
   */
  public final int getNonScrollableRows()
  {
    // The fallback 50 is used only when the property resolves to null, and it repeats the default
    // registered on NON_SCROLLABLE_ROWS_KEY. If one changes, change the other, or an unset value
    // and a null value would read differently.
    return ComponentUtils.resolveInteger(getProperty(NON_SCROLLABLE_ROWS_KEY), 50);
  }

  public final void setNonScrollableRows(int nonScrollableRows)
  {
    setProperty(NON_SCROLLABLE_ROWS_KEY, Integer.valueOf(nonScrollableRows));
  }

  /**
   * A pointer to the context menu associated with this component. This
   * property is deprecated in favor of the "contextMenu" facet.
   * @deprecated
   */
  @Deprecated
  public final String getContextMenuId()
  {
    return ComponentUtils.resolveString(getProperty(CONTEXT_MENU_ID_KEY));
  }

  @Deprecated
  public final void setContextMenuId(String contextMenuId)
  {
    setProperty(CONTEXT_MENU_ID_KEY, contextMenuId);
  }

  /**
   * The "rowSelection" property indicates whether or not the component should
   * allow for rows to be selected.
   */
  public final String getRowSelection()
  {
    // Falls back to none, the registered default, so an unset or null value allows no selection.
    return ComponentUtils.resolveString(getProperty(ROW_SELECTION_KEY), ROW_SELECTION_NONE);
  }

  public final void setRowSelection(String rowSelection)
  {
    setProperty(ROW_SELECTION_KEY, rowSelection);
  }

  /**
   * Number of items to be requested from the server in one block on scroll
   * events.  By default, this value is 25.
   */
  public final int getFetchSize()
  {
    // Same pairing as above: 25 must match the default registered on FETCH_SIZE_KEY.
    return ComponentUtils.resolveInteger(getProperty(FETCH_SIZE_KEY), 25);
  }

  public final void setFetchSize(int fetchSize)
  {
    setProperty(FETCH_SIZE_KEY, Integer.valueOf(fetchSize));
  }

  /**
   * Specifies when nested nodes are fetched. With <b>lazy</b>, child nodes
   * are fetched when the parent node is expanded; with <b>immediate</b>,
   * nested nodes are included in the markup initially sent to the client.
   * The default, <b>whenAvailable</b>, fetches nested nodes in the background.
   */
  public final String getContentDelivery()
  {
    // Falls back to whenAvailable, the same constant registered as the key's default.
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY), CONTENT_DELIVERY_WHEN_AVAILABLE);
  }

  public final void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, contentDelivery);
  }

  /**
   * Which row to bring into view: "first", "last" or "selected".
   */
  public final String getDisplayRow()
  {
    // No default is registered or passed here, so an unset displayRow reads as null rather than
    // one of the DISPLAY_ROW constants.
    return ComponentUtils.resolveString(getProperty(DISPLAY_ROW_KEY));
  }

  public final void setDisplayRow(String displayRow)
  {
    setProperty(DISPLAY_ROW_KEY, displayRow);
  }

  /**
   * The rowKey needed to bring the selected row into view.
   */
  public final Object getDisplayRowKey()
  {
    // Row keys are returned as stored, with no conversion or fallback; null means none was set.
    return (getProperty(DISPLAY_ROW_KEY_KEY));
  }

  public final void setDisplayRowKey(Object displayRowKey)
  {
    setProperty(DISPLAY_ROW_KEY_KEY, displayRowKey);
  }

  /**
   * The rowKey that represents the currently active row.
   */
  public final Object getActiveRowKey()
  {
    return (getProperty(ACTIVE_ROW_KEY_KEY));
  }

  public final void setActiveRowKey(Object activeRowKey)
  {
    setProperty(ACTIVE_ROW_KEY_KEY, activeRowKey);
  }

  /**
   * Allows the application to specify a phrase to be displayed if the
   * component does not contain any data
   */
  public final String getEmptyText()
  {
    return ComponentUtils.resolveString(getProperty(EMPTY_TEXT_KEY));
  }

  public final void setEmptyText(String emptyText)
  {
    setProperty(EMPTY_TEXT_KEY, emptyText);
  }

  /**
   * Summary of the purpose of the component.
   */
  public final String getSummary()
  {
    return ComponentUtils.resolveString(getProperty(SUMMARY_KEY));
  }

  public final void setSummary(String summary)
  {
    setProperty(SUMMARY_KEY, summary);
  }

  /**
   * Whether or not the component expects the EL referenced by
   * contextMenuId to be queried and its MenuModel to potentially
   * contain menu models for individual row selections when a context menu
   * is requested.
   */
  public final boolean isContextMenuSelect()
  {
    return ComponentUtils.resolveBoolean(getProperty(CONTEXT_MENU_SELECT_KEY), true);
  }

  public final void setContextMenuSelect(boolean contextMenuSelect)
  {
    setProperty(CONTEXT_MENU_SELECT_KEY, contextMenuSelect?Boolean.TRUE:Boolean.FALSE);
  }

  /**
   * Indicates whether multiple row editing is active. Setting editingMode to
   * <b>clickToEdit</b> will cause the single row that was selected to change
   * from output to input fields mode. Setting editingMode to <b>editAll</b>
   * will allow for multiple rows to be edited simultaneously.
   */
  public final String getEditingMode()
  {
    return ComponentUtils.resolveString(getProperty(EDITING_MODE_KEY), EDITING_MODE_EDIT_ALL);
  }

  public final void setEditingMode(String editingMode)
  {
    setProperty(EDITING_MODE_KEY, editingMode);
  }

  /**
   * Controls visibility of the Expand All control.
   */
  public final boolean isExpandAllEnabled()
  {
    return ComponentUtils.resolveBoolean(getProperty(EXPAND_ALL_ENABLED_KEY), true);
  }

  public final void setExpandAllEnabled(boolean expandAllEnabled)
  {
    setProperty(EXPAND_ALL_ENABLED_KEY, expandAllEnabled?Boolean.TRUE:Boolean.FALSE);
  }

  /**
   * The vertical scroll distance, in pixels.
   */
  public final int getScrollTop()
  {
    return ComponentUtils.resolveInteger(getProperty(SCROLL_TOP_KEY), 0);
  }

  public final void setScrollTop(int scrollTop)
  {
    setProperty(SCROLL_TOP_KEY, Integer.valueOf(scrollTop));
  }

  /**
   * The horizontal scroll distance, in pixels.
   */
  public final int getScrollLeft()
  {
    return ComponentUtils.resolveInteger(getProperty(SCROLL_LEFT_KEY), 0);
  }

  public final void setScrollLeft(int scrollLeft)
  {
    setProperty(SCROLL_LEFT_KEY, Integer.valueOf(scrollLeft));
  }

  /**
   * The keyValue that identifies the first row scrolled into view.
   */
  public final Object getScrollTopRowKey()
  {
    return (getProperty(SCROLL_TOP_ROW_KEY_KEY));
  }

  public final void setScrollTopRowKey(Object scrollTopRowKey)
  {
    setProperty(SCROLL_TOP_ROW_KEY_KEY, scrollTopRowKey);
  }

  /**
   * Indicates whether the PPR request coming from the server
   * should clear the token cache for this component.
   */
  public final boolean isClearTokenCacheOnPPR()
  {
    return ComponentUtils.resolveBoolean(getProperty(CLEAR_TOKEN_CACHE_ON_PPR_KEY), true);
  }

  public final void setClearTokenCacheOnPPR(boolean clearTokenCacheOnPPR)
  {
    setProperty(CLEAR_TOKEN_CACHE_ON_PPR_KEY, clearTokenCacheOnPPR?Boolean.TRUE:Boolean.FALSE);
  }

  /**
   * The total number of rows to initially display before the size of the
   * content is known.
   */
  public final int getAutoHeightRows()
  {
    // -1 is both the registered default and the null fallback, so a caller cannot tell an unset
    // value from an explicit -1.
    return ComponentUtils.resolveInteger(getProperty(AUTO_HEIGHT_ROWS_KEY), -1);
  }

  public final void setAutoHeightRows(int autoHeightRows)
  {
    setProperty(AUTO_HEIGHT_ROWS_KEY, Integer.valueOf(autoHeightRows));
  }

  /**
   * Specify whether the user is allowed to navigate out of a row when
   * editable fields in the row are displaying error messages: "never" allows
   * navigation, "always" prevents it, and "auto" is the default.
   */
  public final String getBlockRowNavigationOnError()
  {
    return ComponentUtils.resolveString(getProperty(BLOCK_ROW_NAVIGATION_ON_ERROR_KEY), BLOCK_ROW_NAVIGATION_ON_ERROR_AUTO);
  }

  public final void setBlockRowNavigationOnError(String blockRowNavigationOnError)
  {
    setProperty(BLOCK_ROW_NAVIGATION_ON_ERROR_KEY, blockRowNavigationOnError);
  }

  /**
   * Maximum number of rows on the client.
   */
  public final int getMaxClientRows()
  {
    // 500 must match the default registered on MAX_CLIENT_ROWS_KEY.
    return ComponentUtils.resolveInteger(getProperty(MAX_CLIENT_ROWS_KEY), 500);
  }

  public final void setMaxClientRows(int maxClientRows)
  {
    setProperty(MAX_CLIENT_ROWS_KEY, Integer.valueOf(maxClientRows));
  }


  @Override
  public String getDefaultEventName()
  {
    // Must stay one of the names in _EVENT_NAMES, where selection is listed.
    return "selection";
  }

  private static final java.util.Collection<String> _EVENT_NAMES;
  static
  {
    // The trailing comma after the last entry is legal in an array initializer and adds no
    // element.
    String[] temp = {"click",
    "contextMenu",
    "dblClick",
    "mouseDown",
    "mouseUp",
    "mouseMove",
    "mouseOver",
    "mouseOut",
    "keyDown",
    "keyUp",
    "keyPress",
    "focus",
    "blur",
    "propertyChange",
    "selection",
    "rowDisclosure",
  };
    // Arrays.asList gives a fixed-size list over temp, and unmodifiableCollection blocks changes
    // through the returned view. Callers of getEventNames therefore cannot alter the event list.
    java.util.List<String> tempList = java.util.Arrays.asList(temp);
    _EVENT_NAMES = java.util.Collections.unmodifiableCollection(tempList);
  }

  @Override
  public java.util.Collection<String> getEventNames()
  {
    return _EVENT_NAMES;
  }

  @Override
  public java.util.Map<String, java.util.List<javax.faces.component.behavior.ClientBehavior>>
    getClientBehaviors()
  {
    // Only delegates to the superclass and adds no checks; the same holds for addClientBehavior
    // below.
    return super.getClientBehaviors();
  }

  @Override
  public void addClientBehavior(
    String string,
    javax.faces.component.behavior.ClientBehavior clientBehavior)
  {
    super.addClientBehavior(string,
                            clientBehavior);
  }


  @Override
  public String getFamily()
  {
    // The family is the shared Trinidad tree family, while the renderer type passed in the
    // constructors is the rich one.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /**
   * Lets subclasses pass another renderer type; the bean type stays TYPE through getBeanType.
   */
  protected PartialRichTree(String rendererType)
  {
    super(rendererType);
  }


}
