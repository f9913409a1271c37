/*
 * Defines a calendar component built directly on the base component type. Its FacesBean type adds
 * the common style, visibility and client keys, plus calendar keys for the model value, view,
 * available views, list type, active day, time zone, start day, activity styles, date customizer,
 * all-day ordering and a duration-change listener. Only the common keys have typed getters and
 * setters here; the calendar keys have no accessors in this class, and neither do clientComponent
 * and clientAttributes. The static block at the end locks the type once every key is registered
 * and ties it to the calendar family and renderer type.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.el.MethodExpression;

import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.util.DateCustomizer;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich calendar component.
 */
public class RichCalendar extends UIXComponentBase
{
  /**
   * Derived from the base component type, so it carries that type's keys plus those below, and no
   * keys from any iterator or table type.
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
   * The model is stored under the name "value" and typed as CalendarModel; it has no registered
   * default.
   */
  static public final PropertyKey VALUE_KEY = TYPE.registerKey(
    "value", CalendarModel.class);
  /**
   * view and listType carry string defaults ("month" and "tabular"), while availableViews,
   * activeDay, timeZone and startDayOfWeek register none.
   */
  static public final PropertyKey VIEW_KEY = TYPE.registerKey(
    "view", String.class, "month");
  static public final PropertyKey AVAILABLE_VIEWS_KEY = TYPE.registerKey(
    "availableViews", String[].class);
  static public final PropertyKey LIST_TYPE_KEY = TYPE.registerKey(
    "listType", String.class, "tabular");
  static public final PropertyKey ACTIVE_DAY_KEY = TYPE.registerKey(
    "activeDay", Date.class);
  static public final PropertyKey TIME_ZONE_KEY = TYPE.registerKey(
    "timeZone", TimeZone.class);
  static public final PropertyKey START_DAY_OF_WEEK_KEY = TYPE.registerKey(
    "startDayOfWeek", String.class);
  /**
   * Declared with the raw Map type, so the key records no key or value types for the activity
   * styles.
   */
  static public final PropertyKey ACTIVITY_STYLES_KEY = TYPE.registerKey(
    "activityStyles", Map.class);
  static public final PropertyKey DATE_CUSTOMIZER_KEY = TYPE.registerKey(
    "dateCustomizer", DateCustomizer.class);
  static public final PropertyKey ALL_DAY_ACTIVITY_ORDER_KEY = TYPE.registerKey(
    "allDayActivityOrder", String[].class);
  /**
   * The listener is held as a MethodExpression, the same pattern the carousel uses for its spin
   * listener.
   */
  static public final PropertyKey ACTIVITY_DURATION_CHANGE_LISTENER_KEY = TYPE.registerKey(
    "activityDurationChangeListener", MethodExpression.class);

  /** The facet shown while the pointer rests on an activity. */
  public static final String ACTIVITY_HOVER_FACET = "activityHover";

  public static final String COMPONENT_FAMILY =
    "oracle.adf.Calendar";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichCalendar";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Calendar";

  /**
   * Uses the calendar renderer type; subclasses pick another renderer through the protected
   * constructor.
   */
  public RichCalendar()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichCalendar(String rendererType)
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

  /**
   * A null value gives null, since this call to resolveString has no fallback.
   */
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
   * The fallback true matches the key's registered default of Boolean.TRUE.
   */
  public final boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  /**
   * Stores one of the two shared Boolean constants instead of a freshly boxed value.
   */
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

  /**
   * Must match the family given to lockAndRegister, because JSF looks up the renderer by family
   * and renderer type together.
   */
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  /**
   * Hands TYPE to the bean machinery so the calendar keys above are part of this component's bean.
   */
  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Static initializers run in textual order, so every registerKey call above has finished
    // before the type is locked; a key added after this point would be rejected.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
