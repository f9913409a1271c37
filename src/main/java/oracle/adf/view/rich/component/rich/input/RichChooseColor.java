/*
 * Defines a color chooser component on a Trinidad FacesBean type derived from the base component
 * type. Each property is a key registered on TYPE. A typed getter and setter pair reads or writes
 * each key through getProperty and setProperty, and the primitive getters turn an unset value into
 * a fixed fallback. The keys cover the shared styling, visibility and client settings, plus the
 * chooser's own color lists, width, default color and section visibility flags. The static block
 * at the end locks the type and registers it under the chooser family with its default renderer
 * type.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich choose color component.
 */
public class RichChooseColor extends UIXComponentBase
{
  /**
   * Built on the base component type, so inherited keys stay reachable through this bean.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXComponentBase.TYPE);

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
   * These are raw List keys, so the element type is not checked when the lists are stored or read.
   */
  static public final PropertyKey COLOR_DATA_KEY = TYPE.registerKey(
    "colorData", java.util.List.class);
  static public final PropertyKey CUSTOM_COLOR_DATA_KEY = TYPE.registerKey(
    "customColorData", java.util.List.class);
  /**
   * getWidth repeats 15 as its own fallback, so a change to this default should be mirrored there.
   */
  static public final PropertyKey WIDTH_KEY = TYPE.registerKey(
    "width", Integer.class, Integer.valueOf(15));
  static public final PropertyKey DEFAULT_COLOR_KEY = TYPE.registerKey(
    "defaultColor", java.awt.Color.class);
  static public final PropertyKey LAST_USED_VISIBLE_KEY = TYPE.registerKey(
    "lastUsedVisible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey DEFAULT_VISIBLE_KEY = TYPE.registerKey(
    "defaultVisible", Boolean.class, Boolean.TRUE);
  /**
   * Unlike the last-used and default section flags, this one defaults to FALSE, and
   * isCustomVisible falls back to false to match.
   */
  static public final PropertyKey CUSTOM_VISIBLE_KEY = TYPE.registerKey(
    "customVisible", Boolean.class, Boolean.FALSE);

  /**
   * The date chooser uses the same family; JSF picks a renderer by family and renderer type
   * together, so the two distinct renderer types keep the components apart.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Choose";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichChooseColor";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.ChooseColor";

  public RichChooseColor()
  {
    // Delegates to the protected constructor, so a subclass can pass its own renderer type.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichChooseColor(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // Gives null when no inline style is set.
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
    // This is an unchecked cast of the stored set.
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

  public final java.util.List getColorData()
  {
    // Plain cast of the stored object; it is null when no color data is set.
    return (java.util.List)getProperty(COLOR_DATA_KEY);
  }

  public final void setColorData(java.util.List colorData)
  {
    setProperty(COLOR_DATA_KEY, (colorData));
  }

  public final java.util.List getCustomColorData()
  {
    return (java.util.List)getProperty(CUSTOM_COLOR_DATA_KEY);
  }

  public final void setCustomColorData(java.util.List customColorData)
  {
    setProperty(CUSTOM_COLOR_DATA_KEY, (customColorData));
  }

  public final int getWidth()
  {
    // Example: a width that was never set gives 15, while setWidth(0) stores 0 and reads back 0,
    // because only a missing value falls back.
    return ComponentUtils.resolveInteger(getProperty(WIDTH_KEY), 15);
  }

  public final void setWidth(int width)
  {
    // Integer.valueOf boxes the primitive, so after this call the stored value is a non-null
    // Integer and the default no longer applies.
    setProperty(WIDTH_KEY, Integer.valueOf(width));
  }

  public final java.awt.Color getDefaultColor()
  {
    // No default is registered for this key, so the result is null until a color is set.
    return (java.awt.Color)getProperty(DEFAULT_COLOR_KEY);
  }

  public final void setDefaultColor(java.awt.Color defaultColor)
  {
    setProperty(DEFAULT_COLOR_KEY, (defaultColor));
  }

  public final boolean isLastUsedVisible()
  {
    // Reads as true when unset, matching the registered default TRUE.
    return ComponentUtils.resolveBoolean(getProperty(LAST_USED_VISIBLE_KEY), true);
  }

  public final void setLastUsedVisible(boolean lastUsedVisible)
  {
    setProperty(LAST_USED_VISIBLE_KEY, lastUsedVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isDefaultVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(DEFAULT_VISIBLE_KEY), true);
  }

  public final void setDefaultVisible(boolean defaultVisible)
  {
    setProperty(DEFAULT_VISIBLE_KEY, defaultVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isCustomVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(CUSTOM_VISIBLE_KEY), false);
  }

  public final void setCustomVisible(boolean customVisible)
  {
    setProperty(CUSTOM_VISIBLE_KEY, customVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Returning TYPE makes property lookups use the keys registered above.
    return TYPE;
  }

  static
  {
    // Runs after every static key above has been registered, because static initialisers run in
    // text order.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
