/*
 * Defines a faces component that keeps its state in a FacesBean type of its own, extending the
 * query base type with style, description, visibility, client, label, layout, search description
 * and conjunction properties, plus an "end" facet. Every key is registered on TYPE as the class
 * initializes, and the static block at the end locks the type and ties it to the family and
 * renderer type only after all keys exist. Getters read through getProperty and normalize the
 * value with ComponentUtils, and setters hand the raw or boxed value to setProperty. The
 * clientComponent and clientAttributes keys have no typed accessors here.
 */
package oracle.adf.view.rich.component.rich;

import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.component.UIXQuery;
import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich quick query component.
 */
public class RichQuickQuery extends UIXQuery
{
  /**
   * Derived from the query base type, so the keys registered there stay in the bean and the keys
   * below are added after them. getBeanType hands this type to the bean machinery.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXQuery.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  /**
   * Uses the long registerKey form, with no default, capability flag 0, and a hint that the value
   * rarely changes once set.
   */
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  /**
   * Registered with capability flag 1 and no default value, unlike the plain two-argument keys
   * around it.
   */
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);
  static public final PropertyKey LABEL_KEY = TYPE.registerKey(
    "label", String.class);
  static public final PropertyKey LAYOUT_KEY = TYPE.registerKey(
    "layout", String.class);
  static public final PropertyKey SEARCH_DESC_KEY = TYPE.registerKey(
    "searchDesc", String.class);
  static public final PropertyKey CONJUNCTION_READ_ONLY_KEY = TYPE.registerKey(
    "conjunctionReadOnly", Boolean.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichQuickQuery";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.QuickQuery";

  /**
   * Uses the quick query renderer type; a subclass that needs a different renderer calls the
   * protected constructor instead.
   */
  public RichQuickQuery()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichQuickQuery(String rendererType)
  {
    super(rendererType);
  }

  /**
   * resolveString turns whatever getProperty yields into its string form, so a non-string value
   * still comes back as text, and a null value gives null.
   */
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
   * Falls back to true when the property resolves to null, which is the same value the key
   * registers as its default.
   */
  public final boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    // Stores the shared Boolean constants rather than boxing a new object, so the stored value is
    // always Boolean.TRUE or Boolean.FALSE.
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

  public final String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  public final void setLabel(String label)
  {
    setProperty(LABEL_KEY, (label));
  }

  public final String getLayout()
  {
    return ComponentUtils.resolveString(getProperty(LAYOUT_KEY));
  }

  public final void setLayout(String layout)
  {
    setProperty(LAYOUT_KEY, (layout));
  }

  public final String getSearchDesc()
  {
    return ComponentUtils.resolveString(getProperty(SEARCH_DESC_KEY));
  }

  public final void setSearchDesc(String searchDesc)
  {
    setProperty(SEARCH_DESC_KEY, (searchDesc));
  }

  public final boolean isConjunctionReadOnly()
  {
    // The fallback false matters here because this key registers no default of its own, so an
    // unset value reads as false rather than null.
    return ComponentUtils.resolveBoolean(getProperty(CONJUNCTION_READ_ONLY_KEY), false);
  }

  public final void setConjunctionReadOnly(boolean conjunctionReadOnly)
  {
    setProperty(CONJUNCTION_READ_ONLY_KEY, conjunctionReadOnly ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Puts the component into the facet map under "end", replacing any facet already stored under
   * that name; getEnd reads the same name back and returns null when none is set.
   */
  public final void setEnd(UIComponent endFacet)
  {
    getFacets().put("end", endFacet);
  }

  public final UIComponent getEnd()
  {
    return getFacet("end");
  }

  /**
   * Must equal the family passed to lockAndRegister, because JSF picks a renderer by the family
   * and renderer type together.
   */
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  /**
   * Supplies TYPE so that the component's bean is built with the keys registered above.
   */
  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Java runs static initializers in textual order, so this block runs after every registerKey
    // call above and all keys exist before the type is locked. A key registered after the lock
    // would be rejected.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
