/*
 * Defines a date chooser component on a Trinidad FacesBean type derived from the base component
 * type. Its properties are keys registered on TYPE. Typed accessors read and write them through
 * getProperty and setProperty, and most of the getters cast the stored object straight back with
 * no fallback. Besides the shared styling, visibility and client keys, the keys hold a default
 * date, min and max dates, disabled days, weekdays and months, a month count and a layout. The
 * static block at the end locks the type and registers it under the chooser family with its own
 * renderer type.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich choose date component.
 */
public class RichChooseDate extends UIXComponentBase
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
   * None of the date chooser's own keys below has a registered default, so each matching getter
   * returns null until its value is set.
   */
  static public final PropertyKey DEFAULT_VALUE_KEY = TYPE.registerKey(
    "defaultValue", java.util.Date.class);
  /**
   * Disabled days come from a DateListProvider object rather than from a fixed set.
   */
  static public final PropertyKey DISABLED_DAYS_KEY = TYPE.registerKey(
    "disabledDays", org.apache.myfaces.trinidad.model.DateListProvider.class);
  static public final PropertyKey DISABLED_DAYS_OF_WEEK_KEY = TYPE.registerKey(
    "disabledDaysOfWeek", java.util.Set.class);
  static public final PropertyKey DISABLED_MONTHS_KEY = TYPE.registerKey(
    "disabledMonths", java.util.Set.class);
  /**
   * Min and max are separate keys, and each is set and read on its own.
   */
  static public final PropertyKey MAX_VALUE_KEY = TYPE.registerKey(
    "maxValue", java.util.Date.class);
  static public final PropertyKey MIN_VALUE_KEY = TYPE.registerKey(
    "minValue", java.util.Date.class);
  /**
   * Kept as a nullable Integer, so getMonths can report an unset value as null instead of turning
   * it into a number.
   */
  static public final PropertyKey MONTHS_KEY = TYPE.registerKey(
    "months", Integer.class);
  static public final PropertyKey LAYOUT_KEY = TYPE.registerKey(
    "layout", String[].class);

  /**
   * The color chooser uses the same family, and the different renderer type is what tells the two
   * components apart.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Choose";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichChooseDate";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.ChooseDate";

  public RichChooseDate()
  {
    // Delegates to the protected constructor, so a subclass can pass its own renderer type.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichChooseDate(String rendererType)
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
    // Gives null when no short description is set.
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
    // Falls back to true when unset, matching the registered default.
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

  public final java.util.Date getDefaultValue()
  {
    // Plain cast of the stored Date; it is null when unset.
    return (java.util.Date)getProperty(DEFAULT_VALUE_KEY);
  }

  public final void setDefaultValue(java.util.Date defaultValue)
  {
    setProperty(DEFAULT_VALUE_KEY, (defaultValue));
  }

  public final org.apache.myfaces.trinidad.model.DateListProvider getDisabledDays()
  {
    return (org.apache.myfaces.trinidad.model.DateListProvider)getProperty(DISABLED_DAYS_KEY);
  }

  public final void setDisabledDays(org.apache.myfaces.trinidad.model.DateListProvider disabledDays)
  {
    setProperty(DISABLED_DAYS_KEY, (disabledDays));
  }

  public final java.util.Set getDisabledDaysOfWeek()
  {
    // Returns the raw Set as stored, and its element type is not checked here.
    return (java.util.Set)getProperty(DISABLED_DAYS_OF_WEEK_KEY);
  }

  public final void setDisabledDaysOfWeek(java.util.Set disabledDaysOfWeek)
  {
    setProperty(DISABLED_DAYS_OF_WEEK_KEY, (disabledDaysOfWeek));
  }

  public final java.util.Set getDisabledMonths()
  {
    return (java.util.Set)getProperty(DISABLED_MONTHS_KEY);
  }

  public final void setDisabledMonths(java.util.Set disabledMonths)
  {
    setProperty(DISABLED_MONTHS_KEY, (disabledMonths));
  }

  public final java.util.Date getMaxValue()
  {
    return (java.util.Date)getProperty(MAX_VALUE_KEY);
  }

  public final void setMaxValue(java.util.Date maxValue)
  {
    setProperty(MAX_VALUE_KEY, (maxValue));
  }

  public final java.util.Date getMinValue()
  {
    return (java.util.Date)getProperty(MIN_VALUE_KEY);
  }

  public final void setMinValue(java.util.Date minValue)
  {
    setProperty(MIN_VALUE_KEY, (minValue));
  }

  public final Integer getMonths()
  {
    // Returns null when unset, so unboxing the result straight into an int would throw
    // NullPointerException.
    return (Integer)getProperty(MONTHS_KEY);
  }

  public final void setMonths(Integer months)
  {
    setProperty(MONTHS_KEY, (months));
  }

  public final String[] getLayout()
  {
    // Null until a layout array is set.
    return (String[])getProperty(LAYOUT_KEY);
  }

  public final void setLayout(String[] layout)
  {
    setProperty(LAYOUT_KEY, (layout));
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
    // Static initialisers run in text order, so every key above is registered before this lock.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
