/*
 * Defines a date input component whose attributes, including date bounds, disabled days, months
 * and time zones, are held in a property bean. They are reached through typed getters and setters
 * keyed by PropertyKeys registered on this class's type. The type extends the editable-value base
 * type, so inherited keys sit in the same bean. Most registered defaults are repeated as getter
 * fallbacks, while object-typed attributes such as the min and max dates have no default and read
 * as null until set. Static field initializers register every key before the closing static block
 * locks the type and registers it under the input family and default renderer type.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich input date component.
 */
public class RichInputDate extends UIXEditableValue
{
  /**
   * Derived from the editable-value base type; its keys plus the ones below make up the bean's
   * full key set, which is fixed once the static block runs.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXEditableValue.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  /**
   * Registered with a null default, a capability value and the Mutable.RARELY hint, like the
   * partialTriggers and clientListeners keys.
   */
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  /**
   * No typed accessor in this class reads or writes this key; it is reached through the bean by
   * key.
   */
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);

  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class, Boolean.FALSE);
  static public final PropertyKey READ_ONLY_KEY = TYPE.registerKey(
    "readOnly", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SIMPLE_KEY = TYPE.registerKey(
    "simple", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CHANGED_KEY = TYPE.registerKey(
    "changed", Boolean.class, Boolean.FALSE);
  static public final PropertyKey LABEL_KEY = TYPE.registerKey(
    "label", String.class);
  static public final PropertyKey CONTENT_STYLE_KEY = TYPE.registerKey(
    "contentStyle", String.class);
  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class, Boolean.FALSE);
  static public final PropertyKey AUTO_COMPLETE_KEY = TYPE.registerKey(
    "autoComplete", String.class, "on");
  /**
   * The "char" default is repeated as the fallback in getCharacterCountBy.
   */
  static public final PropertyKey CHARACTER_COUNT_BY_KEY = TYPE.registerKey(
    "characterCountBy", String.class, "char");
  static public final PropertyKey COLUMNS_KEY = TYPE.registerKey(
    "columns", Integer.class);
  static public final PropertyKey CHOOSE_ID_KEY = TYPE.registerKey(
    "chooseId", String.class);
  /**
   * Date-valued keys carry no default, so their getters return null when unset.
   */
  static public final PropertyKey DEFAULT_VALUE_KEY = TYPE.registerKey(
    "defaultValue", java.util.Date.class);
  /**
   * Holds a DateListProvider object rather than a fixed list of dates.
   */
  static public final PropertyKey DISABLED_DAYS_KEY = TYPE.registerKey(
    "disabledDays", org.apache.myfaces.trinidad.model.DateListProvider.class);
  /**
   * Registered with the raw Set class, so element types are not checked when a value is stored.
   */
  static public final PropertyKey DISABLED_DAYS_OF_WEEK_KEY = TYPE.registerKey(
    "disabledDaysOfWeek", java.util.Set.class);
  static public final PropertyKey DISABLED_MONTHS_KEY = TYPE.registerKey(
    "disabledMonths", java.util.Set.class);
  static public final PropertyKey EDITABLE_KEY = TYPE.registerKey(
    "editable", String.class, "inherit");
  /**
   * Stored as a String array; getLayout returns the array the bean holds, cast back from Object.
   */
  static public final PropertyKey LAYOUT_KEY = TYPE.registerKey(
    "layout", String[].class);
  /**
   * Upper bound date; like minValue it has no registered default, so both read as null until set.
   */
  static public final PropertyKey MAX_VALUE_KEY = TYPE.registerKey(
    "maxValue", java.util.Date.class);
  static public final PropertyKey MIN_VALUE_KEY = TYPE.registerKey(
    "minValue", java.util.Date.class);
  /**
   * Stored as a nullable Integer; getMonths returns null when unset instead of a number.
   */
  static public final PropertyKey MONTHS_KEY = TYPE.registerKey(
    "months", Integer.class);
  static public final PropertyKey PLACEHOLDER_KEY = TYPE.registerKey(
    "placeholder", String.class);
  /**
   * Raw List of time zones; element types are not checked here.
   */
  static public final PropertyKey TIME_ZONE_LIST_KEY = TYPE.registerKey(
    "timeZoneList", java.util.List.class);
  static public final PropertyKey USAGE_KEY = TYPE.registerKey(
    "usage", String.class, "auto");
  /**
   * No default registered; isAutoSubmit supplies false when unset.
   */
  static public final PropertyKey AUTO_SUBMIT_KEY = TYPE.registerKey(
    "autoSubmit", Boolean.class);

  /**
   * Same family string as the other input components; getFamily returns it.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Input";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichInputDate";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.InputDate";

  /**
   * Chains to the protected constructor with the default renderer type registered in the static
   * block.
   */
  public RichInputDate()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  /**
   * Lets subclasses render with a different renderer type while keeping this bean type.
   */
  protected RichInputDate(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // resolveString yields null when no inline style has been set, since the key has no default.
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
    // Unchecked cast to Set<String>; the raw registration does not enforce the element type.
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    // Example: a new component with nothing set reads true here, matching the key's TRUE default;
    // after setVisible(false) it reads false.
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    // Stores Boolean.TRUE or Boolean.FALSE directly rather than boxing anew.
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
    // Cast only; the array is whatever was stored with setPartialTriggers, or null when nothing
    // was.
    return (String[])getProperty(PARTIAL_TRIGGERS_KEY);
  }

  public final void setPartialTriggers(String[] partialTriggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, (partialTriggers));
  }

  public final boolean isClientComponent()
  {
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isDisabled()
  {
    // Falls back to false, matching the FALSE default on DISABLED_KEY.
    return ComponentUtils.resolveBoolean(getProperty(DISABLED_KEY), false);
  }

  public final void setDisabled(boolean disabled)
  {
    setProperty(DISABLED_KEY, disabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isReadOnly()
  {
    return ComponentUtils.resolveBoolean(getProperty(READ_ONLY_KEY), false);
  }

  public final void setReadOnly(boolean readOnly)
  {
    setProperty(READ_ONLY_KEY, readOnly ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isSimple()
  {
    return ComponentUtils.resolveBoolean(getProperty(SIMPLE_KEY), false);
  }

  public final void setSimple(boolean simple)
  {
    setProperty(SIMPLE_KEY, simple ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isChanged()
  {
    return ComponentUtils.resolveBoolean(getProperty(CHANGED_KEY), false);
  }

  public final void setChanged(boolean changed)
  {
    setProperty(CHANGED_KEY, changed ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  public final void setLabel(String label)
  {
    setProperty(LABEL_KEY, (label));
  }

  public final String getContentStyle()
  {
    return ComponentUtils.resolveString(getProperty(CONTENT_STYLE_KEY));
  }

  public final void setContentStyle(String contentStyle)
  {
    setProperty(CONTENT_STYLE_KEY, (contentStyle));
  }

  public final Character getAccessKey()
  {
    // Returns the boxed Character, so null means no access key was set.
    return (Character)getProperty(ACCESS_KEY_KEY);
  }

  public final void setAccessKey(Character accessKey)
  {
    setProperty(ACCESS_KEY_KEY, (accessKey));
  }

  public final String getHelpTopicId()
  {
    return ComponentUtils.resolveString(getProperty(HELP_TOPIC_ID_KEY));
  }

  public final void setHelpTopicId(String helpTopicId)
  {
    setProperty(HELP_TOPIC_ID_KEY, (helpTopicId));
  }

  public final boolean isShowRequired()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_REQUIRED_KEY), false);
  }

  public final void setShowRequired(boolean showRequired)
  {
    setProperty(SHOW_REQUIRED_KEY, showRequired ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getAutoComplete()
  {
    // Returns "on" when nothing is stored, otherwise the stored value as a string.
    return ComponentUtils.resolveString(getProperty(AUTO_COMPLETE_KEY), "on");
  }

  public final void setAutoComplete(String autoComplete)
  {
    setProperty(AUTO_COMPLETE_KEY, (autoComplete));
  }

  public final String getCharacterCountBy()
  {
    // Returns "char" when unset, otherwise the stored value's string form.
    return ComponentUtils.resolveString(getProperty(CHARACTER_COUNT_BY_KEY), "char");
  }

  public final void setCharacterCountBy(String characterCountBy)
  {
    setProperty(CHARACTER_COUNT_BY_KEY, (characterCountBy));
  }

  public final Integer getColumns()
  {
    // Nullable Integer; callers must handle null since COLUMNS_KEY has no default.
    return (Integer)getProperty(COLUMNS_KEY);
  }

  public final void setColumns(Integer columns)
  {
    setProperty(COLUMNS_KEY, (columns));
  }

  public final String getChooseId()
  {
    return ComponentUtils.resolveString(getProperty(CHOOSE_ID_KEY));
  }

  public final void setChooseId(String chooseId)
  {
    setProperty(CHOOSE_ID_KEY, (chooseId));
  }

  public final java.util.Date getDefaultValue()
  {
    // Returns the Date held by the bean, or null when no default value is set.
    return (java.util.Date)getProperty(DEFAULT_VALUE_KEY);
  }

  public final void setDefaultValue(java.util.Date defaultValue)
  {
    setProperty(DEFAULT_VALUE_KEY, (defaultValue));
  }

  public final org.apache.myfaces.trinidad.model.DateListProvider getDisabledDays()
  {
    // Returns the provider object itself; the disabled dates come from that provider, not from
    // this class.
    return (org.apache.myfaces.trinidad.model.DateListProvider)getProperty(DISABLED_DAYS_KEY);
  }

  public final void setDisabledDays(org.apache.myfaces.trinidad.model.DateListProvider disabledDays)
  {
    setProperty(DISABLED_DAYS_KEY, (disabledDays));
  }

  public final java.util.Set getDisabledDaysOfWeek()
  {
    // Raw Set returned without checking element types.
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

  public final String getEditable()
  {
    // Falls back to "inherit", the key's registered default.
    return ComponentUtils.resolveString(getProperty(EDITABLE_KEY), "inherit");
  }

  public final void setEditable(String editable)
  {
    setProperty(EDITABLE_KEY, (editable));
  }

  public final String[] getLayout()
  {
    return (String[])getProperty(LAYOUT_KEY);
  }

  public final void setLayout(String[] layout)
  {
    setProperty(LAYOUT_KEY, (layout));
  }

  public final java.util.Date getMaxValue()
  {
    // Returns null when unset; this class applies no bound itself.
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
    // Returns null when months was never set rather than a numeric fallback.
    return (Integer)getProperty(MONTHS_KEY);
  }

  public final void setMonths(Integer months)
  {
    setProperty(MONTHS_KEY, (months));
  }

  public final String getPlaceholder()
  {
    return ComponentUtils.resolveString(getProperty(PLACEHOLDER_KEY));
  }

  public final void setPlaceholder(String placeholder)
  {
    setProperty(PLACEHOLDER_KEY, (placeholder));
  }

  public final java.util.List getTimeZoneList()
  {
    // Raw List cast; the contents are whatever was passed to setTimeZoneList.
    return (java.util.List)getProperty(TIME_ZONE_LIST_KEY);
  }

  public final void setTimeZoneList(java.util.List timeZoneList)
  {
    setProperty(TIME_ZONE_LIST_KEY, (timeZoneList));
  }

  public final String getUsage()
  {
    // Returns "auto" when unset, matching the registered default.
    return ComponentUtils.resolveString(getProperty(USAGE_KEY), "auto");
  }

  public final void setUsage(String usage)
  {
    setProperty(USAGE_KEY, (usage));
  }

  public final boolean isAutoSubmit()
  {
    // resolveBoolean maps a missing value to false.
    return ComponentUtils.resolveBoolean(getProperty(AUTO_SUBMIT_KEY), false);
  }

  public final void setAutoSubmit(boolean autoSubmit)
  {
    setProperty(AUTO_SUBMIT_KEY, autoSubmit ? Boolean.TRUE : Boolean.FALSE);
  }

  @Override
  public String getFamily()
  {
    // Shared input family, paired with the renderer type for renderer lookup.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Gives the base class this type so the bean knows every date-specific key plus the inherited
    // ones.
    return TYPE;
  }

  static
  {
    // Static initializers run in textual order, so every key field above is registered before the
    // type is locked here.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
