/*
 * Defines a table column component on Trinidad's column type. It adds the common style, visibility
 * and client keys, plus column keys for filtering, sorting, selection, required marking, width,
 * minimum width, display position, header text and class, row header and frozen state. Apart from
 * clientComponent and clientAttributes, every key has a typed getter and setter. Each boolean and
 * int getter passes ComponentUtils a fallback equal to the key's registered default, and the two
 * width getters pass their string defaults too, so a null value reads the same as an unset one.
 * The static block at the end locks the type and registers it with the column family and renderer
 * type after all keys exist.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich table column component.
 */
public class RichColumn extends UIXColumn
{
  /**
   * Derived from Trinidad's column type, so the keys it defines stay in the bean and the keys
   * below follow them.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXColumn.TYPE);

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
   * The four flags filterable, sortable, selected and showRequired all default to Boolean.FALSE,
   * and their getters fall back to false as well.
   */
  static public final PropertyKey FILTERABLE_KEY = TYPE.registerKey(
    "filterable", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SORTABLE_KEY = TYPE.registerKey(
    "sortable", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SELECTED_KEY = TYPE.registerKey(
    "selected", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class, Boolean.FALSE);
  /**
   * Widths are kept as strings with defaults "100" and "12"; getWidth and getMinimumWidth repeat
   * those values as fallbacks.
   */
  static public final PropertyKey WIDTH_KEY = TYPE.registerKey(
    "width", String.class, "100");
  static public final PropertyKey MINIMUM_WIDTH_KEY = TYPE.registerKey(
    "minimumWidth", String.class, "12");
  /**
   * The default of -1 and the getter's fallback of -1 agree, so an unset index reads as -1.
   */
  static public final PropertyKey DISPLAY_INDEX_KEY = TYPE.registerKey(
    "displayIndex", Integer.class, Integer.valueOf(-1));
  /**
   * The last four keys are registered on single lines. headerText and headerClass have no default,
   * while rowHeader and frozen default to false.
   */
  static public final PropertyKey HEADER_TEXT_KEY = TYPE.registerKey("headerText", String.class);
  static public final PropertyKey ROW_HEADER_KEY = TYPE.registerKey("rowHeader", Boolean.class, Boolean.FALSE);
  static public final PropertyKey FROZEN_KEY = TYPE.registerKey("frozen", Boolean.class, Boolean.FALSE);
  static public final PropertyKey HEADER_CLASS_KEY = TYPE.registerKey("headerClass", String.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Column";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichColumn";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Column";

  /**
   * Uses the column renderer type; subclasses choose another renderer through the protected
   * constructor.
   */
  public RichColumn()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichColumn(String rendererType)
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

  /**
   * Falls back to true, matching the key's registered default.
   */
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


  public final boolean isFilterable()
  {
    return ComponentUtils.resolveBoolean(getProperty(FILTERABLE_KEY), false);
  }

  public final void setFilterable(boolean filterable)
  {
    setProperty(FILTERABLE_KEY, filterable ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isSortable()
  {
    return ComponentUtils.resolveBoolean(getProperty(SORTABLE_KEY), false);
  }

  public final void setSortable(boolean sortable)
  {
    setProperty(SORTABLE_KEY, sortable ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isSelected()
  {
    return ComponentUtils.resolveBoolean(getProperty(SELECTED_KEY), false);
  }

  public final void setSelected(boolean selected)
  {
    setProperty(SELECTED_KEY, selected ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isShowRequired()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_REQUIRED_KEY), false);
  }

  public final void setShowRequired(boolean showRequired)
  {
    setProperty(SHOW_REQUIRED_KEY, showRequired ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * resolveString returns "100" when the property value is null; any other stored value comes back
   * through toString, so an Integer 150 reads as "150".
   */
  public final String getWidth()
  {
    return ComponentUtils.resolveString(getProperty(WIDTH_KEY), "100");
  }

  public final void setWidth(String width)
  {
    setProperty(WIDTH_KEY, (width));
  }

  public final String getMinimumWidth()
  {
    return ComponentUtils.resolveString(getProperty(MINIMUM_WIDTH_KEY), "12");
  }

  public final void setMinimumWidth(String minimumWidth)
  {
    setProperty(MINIMUM_WIDTH_KEY, (minimumWidth));
  }

  /**
   * resolveInteger maps a null value to -1, so an unset column reads as -1, the same as the
   * registered default.
   */
  public final int getDisplayIndex()
  {
    return ComponentUtils.resolveInteger(getProperty(DISPLAY_INDEX_KEY), -1);
  }

  /**
   * Boxes with Integer.valueOf before storing, so the bean always holds an Integer for this key.
   */
  public final void setDisplayIndex(int displayIndex)
  {
    setProperty(DISPLAY_INDEX_KEY, Integer.valueOf(displayIndex));
  }

  /**
   * Unlike the final accessors above, this accessor and the ones after it are not final, so a
   * subclass may override them.
   */
  public String getHeaderText()
  {
    return ComponentUtils.resolveString(getProperty(HEADER_TEXT_KEY));
  }

  public void setHeaderText(String headerText)
  {
    setProperty(HEADER_TEXT_KEY, headerText);
  }

  /**
   * The fallback false matches the key's registered default, so a null value reads as not a row
   * header.
   */
  public boolean isRowHeader()
  {
    return ComponentUtils.resolveBoolean(getProperty(ROW_HEADER_KEY), false);
  }

  public void setRowHeader(boolean rowHeader)
  {
    // Autoboxing goes through Boolean.valueOf, so the stored object is one of the two shared
    // constants, just as with the explicit ternaries in the other setters.
    setProperty(ROW_HEADER_KEY, rowHeader);
  }

  public boolean isFrozen()
  {
    return ComponentUtils.resolveBoolean(getProperty(FROZEN_KEY), false);
  }

  public void setFrozen(boolean frozen)
  {
    setProperty(FROZEN_KEY, frozen);
  }

  /**
   * This has no fallback because the key registers no default, so an unset header class returns
   * null.
   */
  public String getHeaderClass()
  {
    return ComponentUtils.resolveString(getProperty(HEADER_CLASS_KEY));
  }

  public void setHeaderClass(String headerClass)
  {
    setProperty(HEADER_CLASS_KEY, headerClass);
  }


  /**
   * Must equal the family passed to lockAndRegister, because JSF pairs it with the renderer type
   * to find the column renderer.
   */
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  /**
   * Supplies TYPE so the column's bean is created with the keys declared above.
   */
  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Static initializers run in textual order, so this lock happens after every registerKey call
    // above; a key registered afterwards would be rejected.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
