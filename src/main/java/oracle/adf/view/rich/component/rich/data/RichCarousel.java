/*
 * Defines a carousel component that iterates over rows. Its FacesBean type builds on the iterator
 * type and adds layout keys (orientation, display items, control area, auxiliary pop-out, offset
 * and scale, alignment), plus keys for the current item, fetching, content delivery, disabled and
 * immediate. Spin handling is reachable in two ways: a MethodExpression stored under
 * carouselSpinListener, and CarouselSpinListener objects in the JSF listener list that
 * getCarouselSpinListeners returns. The class declares RowKeyIndex without defining its methods,
 * so their implementations come from the iterator superclass. As in the other components, the
 * static block locks the type only after every key is registered.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Set;

import javax.el.MethodExpression;

import oracle.adf.view.rich.event.CarouselSpinListener;
import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich carousel component.
 */
public class RichCarousel extends UIXIterator implements RowKeyIndex
{
  /**
   * Derived from the iterator type, so the carousel keeps that type's keys and adds the ones
   * below.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXIterator.TYPE);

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
   * Layout keys store strings with defaults such as "horizontal", "circular", "full" and "off"; no
   * typed accessor or value check for them is declared in this class.
   */
  static public final PropertyKey ORIENTATION_KEY = TYPE.registerKey(
    "orientation", String.class, "horizontal");
  static public final PropertyKey DISPLAY_ITEMS_KEY = TYPE.registerKey(
    "displayItems", String.class, "circular");
  static public final PropertyKey CONTROL_AREA_KEY = TYPE.registerKey(
    "controlArea", String.class, "full");
  static public final PropertyKey AUXILIARY_POP_OUT_KEY = TYPE.registerKey(
    "auxiliaryPopOut", String.class, "off");
  /**
   * The float literals 1.0f and 0.8f are autoboxed to Float, which fits the declared Number type,
   * so a later value may be any Number subclass.
   */
  static public final PropertyKey AUXILIARY_OFFSET_KEY = TYPE.registerKey(
    "auxiliaryOffset", Number.class, 1.0f);
  static public final PropertyKey AUXILIARY_SCALE_KEY = TYPE.registerKey(
    "auxiliaryScale", Number.class, 0.8f);
  static public final PropertyKey HALIGN_KEY = TYPE.registerKey(
    "halign", String.class, "center");
  static public final PropertyKey VALIGN_KEY = TYPE.registerKey(
    "valign", String.class, "middle");
  static public final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey(
    "emptyText", String.class);
  static public final PropertyKey SUMMARY_KEY = TYPE.registerKey(
    "summary", String.class);
  /**
   * disabled and immediate default to Boolean.FALSE but have no typed getters or setters in this
   * class.
   */
  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class, Boolean.FALSE);
  static public final PropertyKey IMMEDIATE_KEY = TYPE.registerKey(
    "immediate", Boolean.class, Boolean.FALSE);
  /**
   * Registered with no default and typed as Object; getCurrentItemKey returns the stored value
   * unchanged.
   */
  static public final PropertyKey CURRENT_ITEM_KEY_KEY = TYPE.registerKey(
    "currentItemKey", Object.class);
  static public final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey(
    "fetchSize", Integer.class, Integer.valueOf(25));
  /**
   * Defaults to "lazy", while the table's contentDelivery key defaults to "whenAvailable".
   */
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey(
    "contentDelivery", String.class, "lazy");
  static public final PropertyKey CAROUSEL_SPIN_LISTENER_KEY = TYPE.registerKey(
    "carouselSpinListener", MethodExpression.class);

  public static final String COMPONENT_FAMILY =
    "oracle.adf.Carousel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichCarousel";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Carousel";

  /**
   * Uses the carousel renderer type; the protected constructor lets a subclass choose another one.
   */
  public RichCarousel()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichCarousel(String rendererType)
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

  public final Object getCurrentItemKey()
  {
    return getProperty(CURRENT_ITEM_KEY_KEY);
  }

  public final void setCurrentItemKey(Object currentItemKey)
  {
    setProperty(CURRENT_ITEM_KEY_KEY, (currentItemKey));
  }

  /**
   * Returns the expression stored under the key. Listeners registered as objects are kept
   * separately and read through getCarouselSpinListeners.
   */
  public final MethodExpression getCarouselSpinListener()
  {
    return (MethodExpression)getProperty(CAROUSEL_SPIN_LISTENER_KEY);
  }

  public final void setCarouselSpinListener(MethodExpression carouselSpinListener)
  {
    setProperty(CAROUSEL_SPIN_LISTENER_KEY, (carouselSpinListener));
  }

  /**
   * getFacesListeners returns an array whose component type is the class passed in, which is why
   * the cast to CarouselSpinListener[] succeeds; when no such listener is registered, the array is
   * empty.
   */
  public final CarouselSpinListener[] getCarouselSpinListeners()
  {
    return (CarouselSpinListener[])getFacesListeners(CarouselSpinListener.class);
  }

  /**
   * Must match the family passed to lockAndRegister so that JSF's family and renderer-type lookup
   * finds the carousel renderer.
   */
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
    // Runs after every field initializer above because of textual order, so the type is locked
    // with all carousel keys in place.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
