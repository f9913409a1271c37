/*
 * Defines a combobox list-of-values component on top of the input-popup base type, storing each
 * attribute in a property bean under a PropertyKey registered on this class's type. Unlike the
 * color and date components, most keys here are registered without a default, and the getters
 * supply the fallback instead: boolean getters return false and int getters return 0 when nothing
 * is set. Four string getters pass no fallback and so depend on what the bean returns for the key.
 * The static block at the end locks the type and registers it with the family and default renderer
 * type once every key above exists.
 */
package oracle.adf.view.rich.component.rich.input;

import java.util.Set;

import oracle.adf.view.rich.component.UIXInputPopup;
import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich input combobox list of values component.
 */
public class RichInputComboboxListOfValues extends UIXInputPopup
{
  /**
   * Extends the popup base type, so keys registered there are available to this bean in addition
   * to the ones below.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXInputPopup.TYPE);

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
   * No default registered; isAutoSubmit turns an unset value into false.
   */
  static public final PropertyKey AUTO_SUBMIT_KEY = TYPE.registerKey(
    "autoSubmit", Boolean.class);
  /**
   * Stored as an Integer, but the getter exposes a primitive int, so an unset value reads as 0.
   */
  static public final PropertyKey COLUMNS_KEY = TYPE.registerKey(
    "columns", Integer.class);
  static public final PropertyKey MAXIMUM_LENGTH_KEY = TYPE.registerKey(
    "maximumLength", Integer.class);
  static public final PropertyKey SIMPLE_KEY = TYPE.registerKey(
    "simple", Boolean.class);
  static public final PropertyKey LABEL_KEY = TYPE.registerKey(
    "label", String.class);
  static public final PropertyKey PLACEHOLDER_KEY = TYPE.registerKey(
    "placeholder", String.class);
  static public final PropertyKey POPUP_TITLE_KEY = TYPE.registerKey(
    "popupTitle", String.class);
  /**
   * Registered without a default, unlike the color and date components; the false fallback in
   * isReadOnly covers the unset case.
   */
  static public final PropertyKey READ_ONLY_KEY = TYPE.registerKey(
    "readOnly", Boolean.class);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class);
  /**
   * No default registered, and getAutoComplete passes no fallback, so an unset value reads as null
   * in this component.
   */
  static public final PropertyKey AUTO_COMPLETE_KEY = TYPE.registerKey(
    "autoComplete", String.class);
  static public final PropertyKey DISABLED_KEY = TYPE.registerKey(
    "disabled", Boolean.class);
  static public final PropertyKey CHANGED_KEY = TYPE.registerKey(
    "changed", Boolean.class);
  static public final PropertyKey CONTENT_STYLE_KEY = TYPE.registerKey(
    "contentStyle", String.class);
  /**
   * Stored as a Character even though the accessors in this class take and return a primitive
   * char.
   */
  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  static public final PropertyKey AUTO_TAB_KEY = TYPE.registerKey(
    "autoTab", Boolean.class);
  /**
   * The "auto" default here is the only fallback getUsage gets, since it calls resolveString
   * without one.
   */
  static public final PropertyKey USAGE_KEY = TYPE.registerKey(
    "usage", String.class, "auto");
  /**
   * Same pattern: getCharacterCountBy relies on this "char" default.
   */
  static public final PropertyKey CHARACTER_COUNT_BY_KEY = TYPE.registerKey(
    "characterCountBy", String.class, "char");
  /**
   * getEditable relies on this "inherit" default when no value is set.
   */
  static public final PropertyKey EDITABLE_KEY = TYPE.registerKey(
    "editable", String.class, "inherit");
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  /**
   * Edit mode, create popup id, column stretching and search description have no defaults, so
   * their getters return null when unset.
   */
  static public final PropertyKey EDIT_MODE_KEY = TYPE.registerKey(
    "editMode", String.class);
  static public final PropertyKey CREATE_POPUP_ID_KEY = TYPE.registerKey(
    "createPopupId", String.class);
  static public final PropertyKey RESULTS_TABLE_COLUMN_STRETCHING_KEY = TYPE.registerKey(
    "resultsTableColumnStretching", String.class);
  static public final PropertyKey SEARCH_DESC_KEY = TYPE.registerKey(
    "searchDesc", String.class);

  /**
   * Same family string as the other input components; getFamily returns it.
   */
  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Input";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichInputComboboxListOfValues";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.InputComboboxListOfValues";

  /**
   * Uses the default renderer type that the static block registers for this type.
   */
  public RichInputComboboxListOfValues()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  /**
   * For subclasses that render with another renderer type.
   */
  protected RichInputComboboxListOfValues(String rendererType)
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
    // Unchecked cast from the raw Set registered for the key; element types are not checked.
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    // VISIBLE_KEY does carry a TRUE default, and the true fallback here agrees with it.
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

  public final boolean isAutoSubmit()
  {
    // Example: never set, getProperty yields null and resolveBoolean returns false; after
    // setAutoSubmit(true) it returns true.
    return ComponentUtils.resolveBoolean(getProperty(AUTO_SUBMIT_KEY), false);
  }

  public final void setAutoSubmit(boolean autoSubmit)
  {
    setProperty(AUTO_SUBMIT_KEY, autoSubmit ? Boolean.TRUE : Boolean.FALSE);
  }

  public final int getColumns()
  {
    // resolveInteger maps an unset value to 0, so callers cannot tell an explicit 0 from no
    // setting.
    return ComponentUtils.resolveInteger(getProperty(COLUMNS_KEY), 0);
  }

  public final void setColumns(int columns)
  {
    // Boxes with Integer.valueOf, so the value this setter stores is never null.
    setProperty(COLUMNS_KEY, Integer.valueOf(columns));
  }

  public final int getMaximumLength()
  {
    // Same 0 fallback as getColumns; an unset maximum length reads as 0.
    return ComponentUtils.resolveInteger(getProperty(MAXIMUM_LENGTH_KEY), 0);
  }

  public final void setMaximumLength(int maximumLength)
  {
    setProperty(MAXIMUM_LENGTH_KEY, Integer.valueOf(maximumLength));
  }

  public final boolean isSimple()
  {
    return ComponentUtils.resolveBoolean(getProperty(SIMPLE_KEY), false);
  }

  public final void setSimple(boolean simple)
  {
    setProperty(SIMPLE_KEY, simple ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  public final void setLabel(String label)
  {
    setProperty(LABEL_KEY, (label));
  }

  public final String getPlaceholder()
  {
    return ComponentUtils.resolveString(getProperty(PLACEHOLDER_KEY));
  }

  public final void setPlaceholder(String placeholder)
  {
    setProperty(PLACEHOLDER_KEY, (placeholder));
  }

  public final String getPopupTitle()
  {
    return ComponentUtils.resolveString(getProperty(POPUP_TITLE_KEY));
  }

  public final void setPopupTitle(String popupTitle)
  {
    setProperty(POPUP_TITLE_KEY, (popupTitle));
  }

  public final boolean isReadOnly()
  {
    return ComponentUtils.resolveBoolean(getProperty(READ_ONLY_KEY), false);
  }

  public final void setReadOnly(boolean readOnly)
  {
    setProperty(READ_ONLY_KEY, readOnly ? Boolean.TRUE : Boolean.FALSE);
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
    // No fallback is passed and the key has no default, so this returns null until a value is set.
    return ComponentUtils.resolveString(getProperty(AUTO_COMPLETE_KEY));
  }

  public final void setAutoComplete(String autoComplete)
  {
    setProperty(AUTO_COMPLETE_KEY, (autoComplete));
  }

  public final boolean isDisabled()
  {
    return ComponentUtils.resolveBoolean(getProperty(DISABLED_KEY), false);
  }

  public final void setDisabled(boolean disabled)
  {
    setProperty(DISABLED_KEY, disabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isChanged()
  {
    return ComponentUtils.resolveBoolean(getProperty(CHANGED_KEY), false);
  }

  public final void setChanged(boolean changed)
  {
    setProperty(CHANGED_KEY, changed ? Boolean.TRUE : Boolean.FALSE);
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
    // Converts the stored Character to a primitive through resolveCharacter, which supplies its
    // own fallback character when nothing is set instead of returning null.
    return ComponentUtils.resolveCharacter((Character)getProperty(ACCESS_KEY_KEY));
  }

  public final void setAccessKey(char accessKey)
  {
    // Boxes with Character.valueOf, so after a set the bean holds a Character for this key.
    setProperty(ACCESS_KEY_KEY, Character.valueOf(accessKey));
  }

  public final boolean isAutoTab()
  {
    return ComponentUtils.resolveBoolean(getProperty(AUTO_TAB_KEY), false);
  }

  public final void setAutoTab(boolean autoTab)
  {
    setProperty(AUTO_TAB_KEY, autoTab ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getUsage()
  {
    // No fallback is passed here, so an unset value comes back as whatever the bean returns for
    // the key, whose registered default is "auto".
    return ComponentUtils.resolveString(getProperty(USAGE_KEY));
  }

  public final void setUsage(String usage)
  {
    setProperty(USAGE_KEY, (usage));
  }

  public final String getCharacterCountBy()
  {
    // Relies the same way on the key's "char" default.
    return ComponentUtils.resolveString(getProperty(CHARACTER_COUNT_BY_KEY));
  }

  public final void setCharacterCountBy(String characterCountBy)
  {
    setProperty(CHARACTER_COUNT_BY_KEY, (characterCountBy));
  }

  public final String getEditable()
  {
    // Relies on the key's "inherit" default when unset.
    return ComponentUtils.resolveString(getProperty(EDITABLE_KEY));
  }

  public final void setEditable(String editable)
  {
    setProperty(EDITABLE_KEY, (editable));
  }

  public final String getHelpTopicId()
  {
    return ComponentUtils.resolveString(getProperty(HELP_TOPIC_ID_KEY));
  }

  public final void setHelpTopicId(String helpTopicId)
  {
    setProperty(HELP_TOPIC_ID_KEY, (helpTopicId));
  }

  public final String getEditMode()
  {
    // Returns null when no edit mode has been set, since no default is registered.
    return ComponentUtils.resolveString(getProperty(EDIT_MODE_KEY));
  }

  public final void setEditMode(String editMode)
  {
    setProperty(EDIT_MODE_KEY, (editMode));
  }

  public final String getCreatePopupId()
  {
    return ComponentUtils.resolveString(getProperty(CREATE_POPUP_ID_KEY));
  }

  public final void setCreatePopupId(String createPopupId)
  {
    setProperty(CREATE_POPUP_ID_KEY, (createPopupId));
  }

  public final String getResultsTableColumnStretching()
  {
    // The value is kept as a plain string; this class does not check it against any set of allowed
    // values.
    return ComponentUtils.resolveString(getProperty(RESULTS_TABLE_COLUMN_STRETCHING_KEY));
  }

  public final void setResultsTableColumnStretching(String resultsTableColumnStretching)
  {
    setProperty(RESULTS_TABLE_COLUMN_STRETCHING_KEY, (resultsTableColumnStretching));
  }

  public final String getSearchDesc()
  {
    return ComponentUtils.resolveString(getProperty(SEARCH_DESC_KEY));
  }

  public final void setSearchDesc(String searchDesc)
  {
    setProperty(SEARCH_DESC_KEY, (searchDesc));
  }

  @Override
  public String getFamily()
  {
    // Shared input family; renderer selection pairs it with the renderer type.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Hands the base class this type so the bean recognizes every key registered here and in the
    // popup base type.
    return TYPE;
  }

  static
  {
    // Runs after the key fields above, by Java's textual order of static initialization, so the
    // locked type already contains them all.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
