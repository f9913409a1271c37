/*
 * Defines a command button built on UIXCommand that holds its display attributes (text and icons),
 * its behaviour attributes (action delivery, partial submit, disabled, selected, type) and its
 * window settings in a FacesBean. Each getter reads its PropertyKey with getProperty and resolves
 * it through ComponentUtils with a fallback, and each setter stores the same key. setPopup and
 * getPopup share the facet named popup. The static block locks the bean type and registers it
 * under the command family with the button renderer type.
 */
package oracle.adf.view.rich.component.rich.nav;

import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich button component.
 */
public class RichButton extends UIXCommand
{
  /**
   * Derives from the UIXCommand bean type, so the command keys the parent registers stay available
   * alongside these.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXCommand.TYPE);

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
  static public final PropertyKey TEXT_KEY = TYPE.registerKey(
    "text", String.class);
  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  /**
   * The String keys with defaults pass the same value to resolveString in their getters: full for
   * actionDelivery, auto for iconDelivery, leading for iconPosition and default for type.
   */
  static public final PropertyKey ACTION_DELIVERY_KEY = TYPE.registerKey(
    "actionDelivery", String.class, "full");
  static public final PropertyKey DEPRESSED_ICON_KEY = TYPE.registerKey(
    "depressedIcon", String.class);
  static public final PropertyKey DESTINATION_KEY = TYPE.registerKey(
    "destination", String.class);
  static public final PropertyKey DISABLED_ICON_KEY = TYPE.registerKey(
    "disabledIcon", String.class);
  /**
   * Several keys, such as disabled, partialSubmit, selected, useWindow and the window sizes,
   * register no default; their getters supply false or 0 instead.
   */
  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class);
  static public final PropertyKey HOVER_ICON_KEY = TYPE.registerKey(
    "hoverIcon", String.class);
  static public final PropertyKey ICON_KEY = TYPE.registerKey(
    "icon", String.class);
  static public final PropertyKey ICON_DELIVERY_KEY = TYPE.registerKey(
    "iconDelivery", String.class, "auto");
  static public final PropertyKey ICON_POSITION_KEY = TYPE.registerKey(
    "iconPosition", String.class, "leading");
  static public final PropertyKey PARTIAL_SUBMIT_KEY = TYPE.registerKey(
    "partialSubmit", Boolean.class);
  static public final PropertyKey SELECTED_KEY = TYPE.registerKey(
    "selected", Boolean.class);
  static public final PropertyKey TARGET_FRAME_KEY = TYPE.registerKey(
    "targetFrame", String.class);
  /**
   * The property named type is separate from the static bean TYPE; getType reads this key, while
   * getBeanType returns the bean type.
   */
  static public final PropertyKey TYPE_KEY = TYPE.registerKey(
    "type", String.class, "default");
  static public final PropertyKey USE_WINDOW_KEY = TYPE.registerKey(
    "useWindow", Boolean.class);
  static public final PropertyKey WINDOW_HEIGHT_KEY = TYPE.registerKey(
    "windowHeight", Integer.class);
  static public final PropertyKey WINDOW_WIDTH_KEY = TYPE.registerKey(
    "windowWidth", Integer.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Command";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichButton";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Button";

  public RichButton()
  {
    // Uses the default button renderer type; subclasses can pass another through the protected
    // constructor.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichButton(String rendererType)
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

  public final String getText()
  {
    return ComponentUtils.resolveString(getProperty(TEXT_KEY));
  }

  public final void setText(String text)
  {
    setProperty(TEXT_KEY, (text));
  }

  public final char getAccessKey()
  {
    // Casts the stored value to Character before resolving; when unset, resolveCharacter decides
    // the returned character.
    return ComponentUtils.resolveCharacter((Character)getProperty(ACCESS_KEY_KEY));
  }

  public final void setAccessKey(char accessKey)
  {
    setProperty(ACCESS_KEY_KEY, Character.valueOf(accessKey));
  }

  public final String getActionDelivery()
  {
    // For example, a button with no actionDelivery set returns full, and after setActionDelivery
    // with another string it returns that string.
    return ComponentUtils.resolveString(getProperty(ACTION_DELIVERY_KEY), "full");
  }

  public final void setActionDelivery(String actionDelivery)
  {
    setProperty(ACTION_DELIVERY_KEY, (actionDelivery));
  }

  public final String getDepressedIcon()
  {
    return ComponentUtils.resolveString(getProperty(DEPRESSED_ICON_KEY));
  }

  public final void setDepressedIcon(String depressedIcon)
  {
    setProperty(DEPRESSED_ICON_KEY, (depressedIcon));
  }

  public final String getDestination()
  {
    return ComponentUtils.resolveString(getProperty(DESTINATION_KEY));
  }

  public final void setDestination(String destination)
  {
    setProperty(DESTINATION_KEY, (destination));
  }

  public final String getDisabledIcon()
  {
    return ComponentUtils.resolveString(getProperty(DISABLED_ICON_KEY));
  }

  public final void setDisabledIcon(String disabledIcon)
  {
    setProperty(DISABLED_ICON_KEY, (disabledIcon));
  }

  public final boolean isDisabled()
  {
    // DISABLED_KEY has no registered default, so this false fallback is what makes an unset button
    // read as not disabled.
    return ComponentUtils.resolveBoolean(getProperty(DISABLED_KEY), false);
  }

  public final void setDisabled(boolean disabled)
  {
    setProperty(DISABLED_KEY, disabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getHoverIcon()
  {
    return ComponentUtils.resolveString(getProperty(HOVER_ICON_KEY));
  }

  public final void setHoverIcon(String hoverIcon)
  {
    setProperty(HOVER_ICON_KEY, (hoverIcon));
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
    // Falls back to auto when unset, the same value ICON_DELIVERY_KEY registers.
    return ComponentUtils.resolveString(getProperty(ICON_DELIVERY_KEY), "auto");
  }

  public final void setIconDelivery(String iconDelivery)
  {
    setProperty(ICON_DELIVERY_KEY, (iconDelivery));
  }

  public final String getIconPosition()
  {
    return ComponentUtils.resolveString(getProperty(ICON_POSITION_KEY), "leading");
  }

  public final void setIconPosition(String iconPosition)
  {
    setProperty(ICON_POSITION_KEY, (iconPosition));
  }

  public final boolean isPartialSubmit()
  {
    // Returns false when unset, because PARTIAL_SUBMIT_KEY registers no default of its own.
    return ComponentUtils.resolveBoolean(getProperty(PARTIAL_SUBMIT_KEY), false);
  }

  public final void setPartialSubmit(boolean partialSubmit)
  {
    setProperty(PARTIAL_SUBMIT_KEY, partialSubmit ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isSelected()
  {
    return ComponentUtils.resolveBoolean(getProperty(SELECTED_KEY), false);
  }

  public final void setSelected(boolean selected)
  {
    setProperty(SELECTED_KEY, selected ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getTargetFrame()
  {
    return ComponentUtils.resolveString(getProperty(TARGET_FRAME_KEY));
  }

  public final void setTargetFrame(String targetFrame)
  {
    setProperty(TARGET_FRAME_KEY, (targetFrame));
  }

  public final String getType()
  {
    // Resolves the type attribute with default as the fallback; the result has no link to the
    // FacesBean type.
    return ComponentUtils.resolveString(getProperty(TYPE_KEY), "default");
  }

  public final void setType(String type)
  {
    setProperty(TYPE_KEY, (type));
  }

  public final boolean isUseWindow()
  {
    return ComponentUtils.resolveBoolean(getProperty(USE_WINDOW_KEY), false);
  }

  public final void setUseWindow(boolean useWindow)
  {
    setProperty(USE_WINDOW_KEY, useWindow ? Boolean.TRUE : Boolean.FALSE);
  }

  public final int getWindowHeight()
  {
    // Returns 0 when no height is stored, since WINDOW_HEIGHT_KEY has no registered default; a
    // button never given setWindowHeight reads 0.
    return ComponentUtils.resolveInteger(getProperty(WINDOW_HEIGHT_KEY), 0);
  }

  public final void setWindowHeight(int windowHeight)
  {
    // Boxes with Integer.valueOf so the key holds an Integer, matching its registration.
    setProperty(WINDOW_HEIGHT_KEY, Integer.valueOf(windowHeight));
  }

  public final int getWindowWidth()
  {
    return ComponentUtils.resolveInteger(getProperty(WINDOW_WIDTH_KEY), 0);
  }

  public final void setWindowWidth(int windowWidth)
  {
    setProperty(WINDOW_WIDTH_KEY, Integer.valueOf(windowWidth));
  }

  public final boolean isClientComponent()
  {
    // Falls back to false, matching the FALSE default registered on CLIENT_COMPONENT_KEY.
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
  }

  public final void setPopup(UIComponent popupFacet)
  {
    // Stores the child under the facet name popup, replacing any earlier popup facet; getPopup
    // reads the same name, and the JSF facet map makes this button the child's parent.
    getFacets().put("popup", popupFacet);
  }

  public final UIComponent getPopup()
  {
    // Returns null when no popup facet has been added.
    return getFacet("popup");
  }

  @Override
  public String getFamily()
  {
    // Returns the command family, so this button is matched to renderers under that family
    // together with its renderer type.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Locks the type only after every key field above has been initialized, since static
    // initializers run in textual order.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
