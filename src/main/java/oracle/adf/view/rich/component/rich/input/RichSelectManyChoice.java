/*
 * Defines the server-side multi-select choice component, whose attributes live in a Trinidad
 * FacesBean instead of Java fields. A static FacesBean.Type extends the UIXSelectMany type with
 * one PropertyKey per attribute. Each typed getter or setter passes its key to getProperty or
 * setProperty, and ComponentUtils resolves raw stored values into primitives or Strings with
 * fallbacks that repeat the key defaults. Beyond the common input attributes, it adds select-all
 * visibility, content delivery, editability, lazily supplied selected labels and auto-submit. All
 * key fields have to precede the final static block, which locks the type and registers it for the
 * component family and default renderer type.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXSelectMany;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich select many choice component.
 */
public class RichSelectManyChoice extends UIXSelectMany
{
  /**
   * Derived from the UIXSelectMany type so inherited keys stay available; getBeanType returns this
   * object, and the base class uses it to create the component's bean.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXSelectMany.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  /**
   * No default, capability mask 0 and a rarely-mutated hint. partialTriggers repeats this pattern,
   * and clientListeners uses it with mask 1.
   */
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
  /**
   * Only registers the key, with no default value.
   */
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
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class, Boolean.FALSE);
  static public final PropertyKey VALUE_PASS_THRU_KEY = TYPE.registerKey(
    "valuePassThru", Boolean.class, Boolean.FALSE);
  /**
   * Defaults to FALSE, and isSelectAllVisible applies the same fallback when the key is unset.
   */
  static public final PropertyKey SELECT_ALL_VISIBLE_KEY = TYPE.registerKey(
    "selectAllVisible", Boolean.class, Boolean.FALSE);
  /**
   * Declares "immediate" as the default; getContentDelivery repeats that literal, so the two have
   * to be changed together.
   */
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey(
    "contentDelivery", String.class, "immediate");
  /**
   * Declares "inherit" as the default, which getEditable also uses as its fallback.
   */
  static public final PropertyKey EDITABLE_KEY = TYPE.registerKey(
    "editable", String.class, "inherit");
  /**
   * A String array with no default, so getLazySelectedLabels returns null until an array is
   * stored.
   */
  static public final PropertyKey LAZY_SELECTED_LABELS_KEY = TYPE.registerKey(
    "lazySelectedLabels", String[].class);
  /**
   * Unlike the other boolean keys, this one has no declared default. isAutoSubmit still yields
   * false when it is unset.
   */
  static public final PropertyKey AUTO_SUBMIT_KEY = TYPE.registerKey(
    "autoSubmit", Boolean.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.SelectMany";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichSelectManyChoice";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.SelectManyChoice";

  /**
   * Public no-argument constructor for creation by JSF; it delegates with the default renderer
   * type.
   */
  public RichSelectManyChoice()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  /**
   * Lets a subclass supply its own renderer type and reuse this property schema.
   */
  protected RichSelectManyChoice(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // Returns null while unset, because the key has no default; ComponentUtils converts any stored
    // value to a String.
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
    // Casts the stored Set without checking its element type; the result is null when nothing has
    // been stored.
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    // An unset property resolves to true, the same as the TRUE default declared on VISIBLE_KEY.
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

  public final char getAccessKey()
  {
    // ACCESS_KEY_KEY has no default, so an unset key gives resolveCharacter a null, and it
    // supplies the char returned in that case.
    return ComponentUtils.resolveCharacter((Character)getProperty(ACCESS_KEY_KEY));
  }

  public final void setAccessKey(char accessKey)
  {
    setProperty(ACCESS_KEY_KEY, Character.valueOf(accessKey));
  }

  public final boolean isShowRequired()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_REQUIRED_KEY), false);
  }

  public final void setShowRequired(boolean showRequired)
  {
    setProperty(SHOW_REQUIRED_KEY, showRequired ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isValuePassThru()
  {
    return ComponentUtils.resolveBoolean(getProperty(VALUE_PASS_THRU_KEY), false);
  }

  public final void setValuePassThru(boolean valuePassThru)
  {
    setProperty(VALUE_PASS_THRU_KEY, valuePassThru ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isSelectAllVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(SELECT_ALL_VISIBLE_KEY), false);
  }

  public final void setSelectAllVisible(boolean selectAllVisible)
  {
    setProperty(SELECT_ALL_VISIBLE_KEY, selectAllVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getContentDelivery()
  {
    // For example, a new component reports "immediate" until setContentDelivery stores another
    // value; after setContentDelivery(null) it falls back to "immediate" again.
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY), "immediate");
  }

  public final void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, (contentDelivery));
  }

  public final String getEditable()
  {
    // Resolves to "inherit" when the value is unset or null, matching the literal declared on
    // EDITABLE_KEY.
    return ComponentUtils.resolveString(getProperty(EDITABLE_KEY), "inherit");
  }

  public final void setEditable(String editable)
  {
    setProperty(EDITABLE_KEY, (editable));
  }

  public final String[] getLazySelectedLabels()
  {
    // The stored array is cast without conversion; with no key default, the result is null until
    // set.
    return (String[])getProperty(LAZY_SELECTED_LABELS_KEY);
  }

  public final void setLazySelectedLabels(String[] lazySelectedLabels)
  {
    setProperty(LAZY_SELECTED_LABELS_KEY, (lazySelectedLabels));
  }

  public final boolean isAutoSubmit()
  {
    // For a component whose autoSubmit was never set, getProperty gives null because the key has
    // no default, and the fallback false is returned.
    return ComponentUtils.resolveBoolean(getProperty(AUTO_SUBMIT_KEY), false);
  }

  public final void setAutoSubmit(boolean autoSubmit)
  {
    // After any call, the key holds an explicit Boolean constant instead of being unset.
    setProperty(AUTO_SUBMIT_KEY, autoSubmit ? Boolean.TRUE : Boolean.FALSE);
  }

  @Override
  public String getFamily()
  {
    // The checkbox and listbox classes share this family, and the renderer type tells them apart
    // when JSF looks up the renderer.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Supplies this class's TYPE, so the keys declared above exist on the bean that getProperty
    // and setProperty use.
    return TYPE;
  }

  static
  {
    // Runs after all static key fields, because static initialisers execute in source order. It
    // locks the type and registers it for the family and default renderer type, and registering a
    // key after this point would target a locked type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
