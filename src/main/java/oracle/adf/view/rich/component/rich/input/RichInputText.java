/*
 * Defines a text-input component whose settings are kept in a FacesBean rather than in fields.
 * Each static PropertyKey is registered on a bean type derived from UIXEditableValue's type. Each
 * getter reads its key through getProperty and turns a missing value into a fixed fallback, and
 * each setter writes through setProperty. The static block at the end locks that type once every
 * key field has been initialized, and getBeanType hands the type to the superclass, so this
 * component's bean is built from these keys plus the inherited ones.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich input text component.
 */
public class RichInputText extends UIXEditableValue
{
  /**
   * Extends the parent type, so the keys the parent already defines stay valid on this component's
   * bean; the keys below are added on top until the static block locks the type.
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
   * Unlike the simpler keys, this one passes an explicit null default, a capability number and
   * Mutable.RARELY; getUnsecure returns the stored Set with no fallback, so callers see null when
   * nothing was set.
   */
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  /**
   * The registered default TRUE matches the fallback in isVisible, so an unset component reads as
   * visible either way.
   */
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  /**
   * The registered default FALSE agrees with the false fallback in isClientComponent.
   */
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);
  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class);
  static public final PropertyKey READ_ONLY_KEY = TYPE.registerKey(
    "readOnly", Boolean.class);
  static public final PropertyKey SIMPLE_KEY = TYPE.registerKey(
    "simple", Boolean.class);
  static public final PropertyKey CHANGED_KEY = TYPE.registerKey(
    "changed", Boolean.class);
  static public final PropertyKey LABEL_KEY = TYPE.registerKey(
    "label", String.class);
  static public final PropertyKey CONTENT_STYLE_KEY = TYPE.registerKey(
    "contentStyle", String.class);
  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class);
  /**
   * For the string keys from here down, the registered default is repeated as the fallback in the
   * getter; when changing one, keep both in step.
   */
  static public final PropertyKey AUTO_COMPLETE_KEY = TYPE.registerKey(
    "autoComplete", String.class, "on");
  static public final PropertyKey AUTO_TAB_KEY = TYPE.registerKey(
    "autoTab", Boolean.class);
  static public final PropertyKey DIMENSIONS_FROM_KEY = TYPE.registerKey(
    "dimensionsFrom", String.class, "auto");
  /**
   * No default is registered, so getMaximumLength reports 0 until a length is set.
   */
  static public final PropertyKey MAXIMUM_LENGTH_KEY = TYPE.registerKey(
    "maximumLength", Integer.class);
  /**
   * Defaults to a single row, and getRows also falls back to 1.
   */
  static public final PropertyKey ROWS_KEY = TYPE.registerKey(
    "rows", Integer.class, Integer.valueOf(1));
  static public final PropertyKey SECRET_KEY = TYPE.registerKey(
    "secret", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SPELL_CHECK_KEY = TYPE.registerKey(
    "spellCheck", String.class, "default");
  static public final PropertyKey USAGE_KEY = TYPE.registerKey(
    "usage", String.class, "auto");
  static public final PropertyKey WRAP_KEY = TYPE.registerKey(
    "wrap", String.class, "soft");
  static public final PropertyKey CHARACTER_COUNT_BY_KEY = TYPE.registerKey(
    "characterCountBy", String.class, "char");
  static public final PropertyKey COLUMNS_KEY = TYPE.registerKey(
    "columns", Integer.class);
  static public final PropertyKey EDITABLE_KEY = TYPE.registerKey(
    "editable", String.class, "inherit");
  static public final PropertyKey PLACEHOLDER_KEY = TYPE.registerKey(
    "placeholder", String.class);
  static public final PropertyKey AUTO_SUBMIT_KEY = TYPE.registerKey(
    "autoSubmit", Boolean.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Input";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichInputText";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.InputText";

  /**
   * Uses the default renderer type; subclasses can pick another renderer through the protected
   * constructor while keeping the same bean type.
   */
  public RichInputText()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichInputText(String rendererType)
  {
    super(rendererType);
  }

  /**
   * resolveString turns the stored value into a String; with no default argument, an unset inline
   * style comes back as null.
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

  /**
   * Unchecked cast: the key was registered with Set.class, so whatever the setter stored comes
   * back as is, with no fallback.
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
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  /**
   * Stores the shared Boolean constants rather than boxing; because the parameter is primitive,
   * this setter can only store true or false and can never return the property to unset.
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
   * No default is registered for this key, so resolveCharacter decides what an unset access key
   * reads as.
   */
  public final char getAccessKey()
  {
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

  /**
   * Worked case: when unset, the bean gives null or the registered "on", and either way this
   * returns "on"; after setAutoComplete("off") it returns "off".
   */
  public final String getAutoComplete()
  {
    return ComponentUtils.resolveString(getProperty(AUTO_COMPLETE_KEY), "on");
  }

  public final void setAutoComplete(String autoComplete)
  {
    setProperty(AUTO_COMPLETE_KEY, (autoComplete));
  }

  public final boolean isAutoTab()
  {
    return ComponentUtils.resolveBoolean(getProperty(AUTO_TAB_KEY), false);
  }

  public final void setAutoTab(boolean autoTab)
  {
    setProperty(AUTO_TAB_KEY, autoTab ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getDimensionsFrom()
  {
    return ComponentUtils.resolveString(getProperty(DIMENSIONS_FROM_KEY), "auto");
  }

  public final void setDimensionsFrom(String dimensionsFrom)
  {
    setProperty(DIMENSIONS_FROM_KEY, (dimensionsFrom));
  }

  /**
   * Worked case: with nothing set the bean holds null and resolveInteger returns the 0 fallback;
   * after setMaximumLength(20) it returns 20.
   */
  public final int getMaximumLength()
  {
    return ComponentUtils.resolveInteger(getProperty(MAXIMUM_LENGTH_KEY), 0);
  }

  /**
   * Boxes with Integer.valueOf; a 0 passed here reads back the same as an unset value.
   */
  public final void setMaximumLength(int maximumLength)
  {
    setProperty(MAXIMUM_LENGTH_KEY, Integer.valueOf(maximumLength));
  }

  public final int getRows()
  {
    return ComponentUtils.resolveInteger(getProperty(ROWS_KEY), 1);
  }

  /**
   * There is no range check: 0 or a negative row count is stored as given.
   */
  public final void setRows(int rows)
  {
    setProperty(ROWS_KEY, Integer.valueOf(rows));
  }

  public final boolean isSecret()
  {
    return ComponentUtils.resolveBoolean(getProperty(SECRET_KEY), false);
  }

  public final void setSecret(boolean secret)
  {
    setProperty(SECRET_KEY, secret ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getSpellCheck()
  {
    return ComponentUtils.resolveString(getProperty(SPELL_CHECK_KEY), "default");
  }

  public final void setSpellCheck(String spellCheck)
  {
    setProperty(SPELL_CHECK_KEY, (spellCheck));
  }

  public final String getUsage()
  {
    return ComponentUtils.resolveString(getProperty(USAGE_KEY), "auto");
  }

  public final void setUsage(String usage)
  {
    setProperty(USAGE_KEY, (usage));
  }

  public final String getWrap()
  {
    return ComponentUtils.resolveString(getProperty(WRAP_KEY), "soft");
  }

  public final void setWrap(String wrap)
  {
    setProperty(WRAP_KEY, (wrap));
  }

  public final String getCharacterCountBy()
  {
    return ComponentUtils.resolveString(getProperty(CHARACTER_COUNT_BY_KEY), "char");
  }

  public final void setCharacterCountBy(String characterCountBy)
  {
    setProperty(CHARACTER_COUNT_BY_KEY, (characterCountBy));
  }

  /**
   * Unset columns read as 0, the same as an explicit setColumns(0), because no default is
   * registered for this key.
   */
  public final int getColumns()
  {
    return ComponentUtils.resolveInteger(getProperty(COLUMNS_KEY), 0);
  }

  public final void setColumns(int columns)
  {
    setProperty(COLUMNS_KEY, Integer.valueOf(columns));
  }

  /**
   * Falls back to "inherit", matching the default registered on EDITABLE_KEY.
   */
  public final String getEditable()
  {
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

  public final boolean isClientComponent()
  {
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isAutoSubmit()
  {
    return ComponentUtils.resolveBoolean(getProperty(AUTO_SUBMIT_KEY), false);
  }

  public final void setAutoSubmit(boolean autoSubmit)
  {
    setProperty(AUTO_SUBMIT_KEY, autoSubmit ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Must stay equal to the family passed to lockAndRegister below, because JSF looks up renderers
   * by family plus renderer type.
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

  /**
   * The static field initializers above run first, in textual order, so every key is registered
   * before this block locks TYPE; a key field declared after this block would be registered on an
   * already locked type.
   */
  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
