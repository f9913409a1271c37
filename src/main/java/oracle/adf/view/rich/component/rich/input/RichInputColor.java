/*
 * Defines a color input component whose settings live in a property bean. Each setting has a
 * PropertyKey registered on a type that extends the editable-value base type, and every accessor
 * reads or writes the bean through getProperty and setProperty under that key. Static field
 * initializers register all keys first, and the static block at the end then locks the type and
 * registers it under the component family and default renderer type, so keys must stay declared
 * above that block. getBeanType hands this type to the base class so the bean knows every key,
 * inherited ones included.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich input color component.
 */
public class RichInputColor extends UIXEditableValue
{
  /**
   * Built from the parent type, so keys already registered by the editable-value base stay
   * available alongside the ones added below; every key in this class must be registered on this
   * object before the static block locks it.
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
   * Registered with an explicit null default, a capability value and the Mutable.RARELY hint
   * instead of the short form used for plain string attributes.
   */
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  /**
   * The default given here is what the bean returns when nothing is set; isVisible repeats the
   * same true fallback, so changing one without the other makes the getter and the bean disagree.
   */
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  /**
   * Has no typed getter or setter in this class, so code reaches it through the bean using this
   * key.
   */
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  /**
   * Same registration shape as the unsecure and partial-trigger keys, but with a different
   * capability value.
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
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class, Boolean.FALSE);
  /**
   * The "on" default is returned by the bean when unset and is repeated as the fallback in
   * getAutoComplete.
   */
  static public final PropertyKey AUTO_COMPLETE_KEY = TYPE.registerKey(
    "autoComplete", String.class, "on");
  static public final PropertyKey COLUMNS_KEY = TYPE.registerKey(
    "columns", Integer.class);
  static public final PropertyKey COLOR_DATA_KEY = TYPE.registerKey(
    "colorData", java.util.List.class);
  static public final PropertyKey CUSTOM_COLOR_DATA_KEY = TYPE.registerKey(
    "customColorData", java.util.List.class);
  /**
   * Width defaults to 4, and getWidth falls back to the same 4 through resolveInteger, so an unset
   * component reports 4 whichever path is taken.
   */
  static public final PropertyKey WIDTH_KEY = TYPE.registerKey(
    "width", Integer.class, Integer.valueOf(4));
  /**
   * Holds a java.awt.Color object rather than a string; no default is registered, so
   * getDefaultColor returns null until a color is set.
   */
  static public final PropertyKey DEFAULT_COLOR_KEY = TYPE.registerKey(
    "defaultColor", java.awt.Color.class);
  static public final PropertyKey CHOOSE_ID_KEY = TYPE.registerKey(
    "chooseId", String.class);
  static public final PropertyKey COMPACT_KEY = TYPE.registerKey(
    "compact", Boolean.class, Boolean.FALSE);
  static public final PropertyKey LAST_USED_VISIBLE_KEY = TYPE.registerKey(
    "lastUsedVisible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey DEFAULT_VISIBLE_KEY = TYPE.registerKey(
    "defaultVisible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CUSTOM_VISIBLE_KEY = TYPE.registerKey(
    "customVisible", Boolean.class, Boolean.FALSE);
  static public final PropertyKey EDITABLE_KEY = TYPE.registerKey(
    "editable", String.class, "inherit");
  static public final PropertyKey PLACEHOLDER_KEY = TYPE.registerKey(
    "placeholder", String.class);
  static public final PropertyKey USAGE_KEY = TYPE.registerKey(
    "usage", String.class, "auto");

  /**
   * Family string shared with the other input components in this package; getFamily returns it and
   * the static block pairs it with the default renderer type.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Input";

  /**
   * Component type identifier for this class; nothing in this class reads it.
   */
  public static final String COMPONENT_TYPE =
    "oracle.adf.RichInputColor";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.InputColor";

  /**
   * Chains to the protected constructor with the default renderer type, so a component created
   * this way uses the renderer type registered in the static block.
   */
  public RichInputColor()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  /**
   * Lets a subclass pick a different renderer type while the bean type stays the one returned by
   * getBeanType.
   */
  protected RichInputColor(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // resolveString turns the stored value into a String and yields null when nothing is set,
    // because this key has no default.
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

  /**
   * Unchecked cast: the key is registered with the raw Set class, so the String element type is
   * not verified when the value is stored or read.
   */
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
    // resolveBoolean supplies true when the stored value is null, matching the key's registered
    // default; a fresh component therefore reports itself visible.
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    // Stores one of the two canonical Boolean instances instead of boxing, so this setter only
    // ever puts Boolean.TRUE or Boolean.FALSE into the bean.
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

  public final boolean isClientComponent()
  {
    // Falls back to false, which matches the FALSE default registered for the key.
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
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

  /**
   * Returns the boxed Character directly, so callers get null when no access key is set rather
   * than a placeholder character.
   */
  public final Character getAccessKey()
  {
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
    // Passes "on" as the fallback, so an unset or null value reads as "on".
    return ComponentUtils.resolveString(getProperty(AUTO_COMPLETE_KEY), "on");
  }

  public final void setAutoComplete(String autoComplete)
  {
    setProperty(AUTO_COMPLETE_KEY, (autoComplete));
  }

  public final Integer getColumns()
  {
    // Returns a nullable Integer; COLUMNS_KEY has no default, so callers must handle null when
    // columns is unset.
    return (Integer)getProperty(COLUMNS_KEY);
  }

  public final void setColumns(Integer columns)
  {
    setProperty(COLUMNS_KEY, (columns));
  }

  public final java.util.List getColorData()
  {
    // Raw List cast: element types of the color data are not checked here.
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
    // Example: with no width set, resolveInteger receives null and returns 4; after setWidth(6) it
    // returns 6.
    return ComponentUtils.resolveInteger(getProperty(WIDTH_KEY), 4);
  }

  public final void setWidth(int width)
  {
    // Boxes the primitive with Integer.valueOf, so this setter never hands the bean a null.
    setProperty(WIDTH_KEY, Integer.valueOf(width));
  }

  public final java.awt.Color getDefaultColor()
  {
    return (java.awt.Color)getProperty(DEFAULT_COLOR_KEY);
  }

  public final void setDefaultColor(java.awt.Color defaultColor)
  {
    setProperty(DEFAULT_COLOR_KEY, (defaultColor));
  }

  public final String getChooseId()
  {
    return ComponentUtils.resolveString(getProperty(CHOOSE_ID_KEY));
  }

  public final void setChooseId(String chooseId)
  {
    setProperty(CHOOSE_ID_KEY, (chooseId));
  }

  public final boolean isCompact()
  {
    return ComponentUtils.resolveBoolean(getProperty(COMPACT_KEY), false);
  }

  public final void setCompact(boolean compact)
  {
    setProperty(COMPACT_KEY, compact ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isLastUsedVisible()
  {
    // lastUsedVisible and defaultVisible fall back to true while customVisible falls back to
    // false, each matching its key's registered default.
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

  public final String getEditable()
  {
    // Falls back to "inherit", the key's registered default.
    return ComponentUtils.resolveString(getProperty(EDITABLE_KEY), "inherit");
  }

  public final void setEditable(String editable)
  {
    setProperty(EDITABLE_KEY, (editable));
  }

  public final String getPlaceholder()
  {
    return ComponentUtils.resolveString(getProperty(PLACEHOLDER_KEY));
  }

  public final void setPlaceholder(String placeholder)
  {
    setProperty(PLACEHOLDER_KEY, (placeholder));
  }

  public final String getUsage()
  {
    // Falls back to "auto" when unset, the same value registered on USAGE_KEY.
    return ComponentUtils.resolveString(getProperty(USAGE_KEY), "auto");
  }

  public final void setUsage(String usage)
  {
    setProperty(USAGE_KEY, (usage));
  }

  @Override
  public String getFamily()
  {
    // Returns the shared input family rather than a class-specific one; renderer lookup combines
    // it with the renderer type.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Gives the base class this type, so the bean it creates recognizes every key registered in
    // this class and its parent.
    return TYPE;
  }

  static
  {
    // Java runs static initializers in textual order, so this block executes after every key field
    // above and all keys are already registered when the type is locked; a key field declared
    // below this block would come after the lock.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
