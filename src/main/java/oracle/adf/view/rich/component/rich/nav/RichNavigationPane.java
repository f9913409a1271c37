/*
 * Defines a navigation-level component on UIXNavigationLevel, with its state in a FacesBean whose
 * type adds pane-specific keys to UIXNavigationLevel.TYPE. Getters read through getProperty and
 * setters write through setProperty. The hint, itemRemoval and truncationStyle getters pass the
 * same literal to resolveString that the key registers as its default, so those properties read as
 * "bar", "none" and "ellipsis" when unset. The closing static block locks the type and registers
 * it under the NavigationLevel family and the NavigationPane renderer type.
 */
package oracle.adf.view.rich.component.rich.nav;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXNavigationLevel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich navigation pane component.
 */
public class RichNavigationPane extends UIXNavigationLevel
{
  /**
   * Chained to UIXNavigationLevel.TYPE so inherited navigation keys stay valid on this component's
   * bean.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXNavigationLevel.TYPE);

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
   * clientComponent and clientAttributes have no typed accessors here; use getProperty/setProperty
   * or the attribute map.
   */
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);

  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class, Boolean.FALSE);
  /**
   * Defaults to "bar"; getHint repeats this literal as its fallback, so a change to one must be
   * matched in the other.
   */
  static public final PropertyKey HINT_KEY = TYPE.registerKey(
    "hint", String.class, "bar");
  static public final PropertyKey ICON_KEY = TYPE.registerKey(
    "icon", String.class);
  /**
   * Defaults to "none", a value that getItemRemoval also uses as its fallback.
   */
  static public final PropertyKey ITEM_REMOVAL_KEY = TYPE.registerKey(
    "itemRemoval", String.class, "none");
  /**
   * Tab sizes are stored as Strings, not numbers, and have no default, so an unset minimum or
   * maximum reads as null.
   */
  static public final PropertyKey MAX_TAB_SIZE_KEY = TYPE.registerKey(
    "maxTabSize", String.class);
  static public final PropertyKey MIN_TAB_SIZE_KEY = TYPE.registerKey(
    "minTabSize", String.class);
  static public final PropertyKey TITLE_KEY = TYPE.registerKey(
    "title", String.class);
  /**
   * Defaults to "ellipsis", also repeated as the fallback in getTruncationStyle.
   */
  static public final PropertyKey TRUNCATION_STYLE_KEY = TYPE.registerKey(
    "truncationStyle", String.class, "ellipsis");

  /**
   * Family shared with other UIXNavigationLevel-based components; the renderer type picks the pane
   * renderer.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.NavigationLevel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichNavigationPane";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.NavigationPane";

  public RichNavigationPane()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  /**
   * Lets a subclass keep this key set while supplying a different renderer type.
   */
  protected RichNavigationPane(String rendererType)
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
    // The key is registered with raw Set.class, so this cast assumes String elements rather than
    // checking them.
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    // Fallback true matches the TRUE default, so an unset value reads as visible.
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

  public final boolean isDisabled()
  {
    // resolveBoolean returns false for a null stored value, the same as the key's FALSE default.
    return ComponentUtils.resolveBoolean(getProperty(DISABLED_KEY), false);
  }

  public final void setDisabled(boolean disabled)
  {
    setProperty(DISABLED_KEY, disabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getHint()
  {
    // With nothing stored, getProperty yields the registered "bar"; if a null value still reaches
    // resolveString, the second argument returns "bar" as well, so the result is never null.
    return ComponentUtils.resolveString(getProperty(HINT_KEY), "bar");
  }

  public final void setHint(String hint)
  {
    setProperty(HINT_KEY, (hint));
  }

  public final String getIcon()
  {
    return ComponentUtils.resolveString(getProperty(ICON_KEY));
  }

  public final void setIcon(String icon)
  {
    setProperty(ICON_KEY, (icon));
  }

  public final String getItemRemoval()
  {
    // Same two-level fallback as getHint: an unset or null value reads as "none".
    return ComponentUtils.resolveString(getProperty(ITEM_REMOVAL_KEY), "none");
  }

  public final void setItemRemoval(String itemRemoval)
  {
    setProperty(ITEM_REMOVAL_KEY, (itemRemoval));
  }

  public final String getMaxTabSize()
  {
    // Returns the stored size string unparsed, or null when unset.
    return ComponentUtils.resolveString(getProperty(MAX_TAB_SIZE_KEY));
  }

  public final void setMaxTabSize(String maxTabSize)
  {
    setProperty(MAX_TAB_SIZE_KEY, (maxTabSize));
  }

  public final String getMinTabSize()
  {
    return ComponentUtils.resolveString(getProperty(MIN_TAB_SIZE_KEY));
  }

  public final void setMinTabSize(String minTabSize)
  {
    setProperty(MIN_TAB_SIZE_KEY, (minTabSize));
  }

  public final String getTitle()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_KEY));
  }

  public final void setTitle(String title)
  {
    setProperty(TITLE_KEY, (title));
  }

  public final String getTruncationStyle()
  {
    // An unset or null value resolves to "ellipsis" through both the registered default and this
    // fallback.
    return ComponentUtils.resolveString(getProperty(TRUNCATION_STYLE_KEY), "ellipsis");
  }

  public final void setTruncationStyle(String truncationStyle)
  {
    setProperty(TRUNCATION_STYLE_KEY, (truncationStyle));
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Makes each instance's bean use this key set, so the pane keys above are recognised alongside
    // the inherited ones.
    return TYPE;
  }

  /**
   * Must remain after all key fields: static initializers run in source order, so every
   * registerKey above completes before the type is locked and registered with the family and
   * default renderer type.
   */
  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
