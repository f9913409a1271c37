/*
 * Defines a detail item component built on UIXShowDetail that keeps its attributes, such as text,
 * icon, disabled state and display index, in a FacesBean. Getters read each PropertyKey through
 * getProperty and ComponentUtils, and setters store under the same key. getToolbar reads the facet
 * named by TOOLBAR_FACET. The static block locks the bean type and registers it under the
 * show-detail family with this item's renderer type.
 */
package oracle.adf.view.rich.component.rich.layout;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXShowDetail;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich show detail item component.
 */
public class RichShowDetailItem extends UIXShowDetail
{
  /**
   * Derives from the UIXShowDetail bean type, so this item keeps the parent's registered keys in
   * addition to those added below.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXShowDetail.TYPE);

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

  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class, Boolean.FALSE);
  static public final PropertyKey ICON_KEY = TYPE.registerKey(
    "icon", String.class);
  static public final PropertyKey ICON_DELIVERY_KEY = TYPE.registerKey(
    "iconDelivery", String.class);
  static public final PropertyKey TEXT_KEY = TYPE.registerKey(
    "text", String.class);
  /**
   * Registers -1 as the default index, which getDisplayIndex also uses as its fallback.
   */
  static public final PropertyKey DISPLAY_INDEX_KEY = TYPE.registerKey(
    "displayIndex", Integer.class, Integer.valueOf(-1));

  /**
   * This family differs from the panel components beside it, so renderers for this item are
   * matched under the show-detail family.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.ShowDetail";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichShowDetailItem";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.ShowDetailItem";

  public RichShowDetailItem()
  {
    // Uses the default show-detail-item renderer type; subclasses can pass another through the
    // protected constructor.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichShowDetailItem(String rendererType)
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

  public final char getAccessKey()
  {
    // Casts the stored value to Character before resolving; an unset key leaves the choice of
    // character to resolveCharacter's own fallback.
    return ComponentUtils.resolveCharacter((Character)getProperty(ACCESS_KEY_KEY));
  }

  public final void setAccessKey(char accessKey)
  {
    setProperty(ACCESS_KEY_KEY, Character.valueOf(accessKey));
  }

  public final boolean isDisabled()
  {
    // Falls back to false, matching the FALSE default registered on DISABLED_KEY.
    return ComponentUtils.resolveBoolean(getProperty(DISABLED_KEY), false);
  }

  public final void setDisabled(boolean disabled)
  {
    setProperty(DISABLED_KEY, disabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getIcon()
  {
    return ComponentUtils.resolveString(getProperty(ICON_KEY));
  }

  public final void setIcon(String icon)
  {
    setProperty(ICON_KEY, (icon));
  }

  public final String getIconDelivery()
  {
    return ComponentUtils.resolveString(getProperty(ICON_DELIVERY_KEY));
  }

  public final void setIconDelivery(String iconDelivery)
  {
    setProperty(ICON_DELIVERY_KEY, (iconDelivery));
  }

  public final String getText()
  {
    return ComponentUtils.resolveString(getProperty(TEXT_KEY));
  }

  public final void setText(String text)
  {
    setProperty(TEXT_KEY, (text));
  }

  public final int getDisplayIndex()
  {
    // For example, an item with no displayIndex set returns -1; after setDisplayIndex(2) it
    // returns 2.
    return ComponentUtils.resolveInteger(getProperty(DISPLAY_INDEX_KEY), -1);
  }

  public final void setDisplayIndex(int displayIndex)
  {
    // Boxes with Integer.valueOf so the key holds an Integer, the type it was registered with.
    setProperty(DISPLAY_INDEX_KEY, Integer.valueOf(displayIndex));
  }

  /**
   * The component of the item's toolbar facet, or null.
   */
  public final javax.faces.component.UIComponent getToolbar()
  {
    // Looks the facet up by TOOLBAR_FACET, so changing that constant changes which facet this
    // reads; it returns null when no such facet exists.
    return getFacet(TOOLBAR_FACET);
  }

  /**
   * A compile-time String constant, so it has its value before any instance can call getToolbar,
   * even though it is declared after that method.
   */
  public static final String TOOLBAR_FACET = "toolbar";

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
    // Locks the type after all keys above are registered, because static initializers run in
    // textual order.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
