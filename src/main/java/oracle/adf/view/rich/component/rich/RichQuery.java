/*
 * Declares the query component as a FacesBean-backed subclass of UIXQuery. Its bean type extends
 * the UIXQuery type and adds keys for layout, modes, header, button labels and access keys. The
 * getters and setters read and write those keys, and an unset key yields the default given at
 * registration. Three named facets, footer, info and toolbar, are set and read through the facet
 * map. Primitive getters convert stored objects with ComponentUtils fallbacks that only matter
 * when a property resolves to null. The static block at the end locks the type and registers it
 * with the panel family and the query renderer type.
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
 * The rich query component.
 */
public class RichQuery extends UIXQuery
{
  /**
   * Derived from UIXQuery.TYPE, so keys registered by the superclass stay available alongside the
   * ones below. All registration must happen before the static block at the end locks the type.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXQuery.TYPE);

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
  static public final PropertyKey DISPLAY_MODE_KEY = TYPE.registerKey(
    "displayMode", String.class, "default");
  static public final PropertyKey FIELD_WIDTH_KEY = TYPE.registerKey(
    "fieldWidth", String.class);
  static public final PropertyKey LABEL_WIDTH_KEY = TYPE.registerKey(
    "labelWidth", String.class);
  static public final PropertyKey LABEL_ALIGNMENT_KEY = TYPE.registerKey(
    "labelAlignment", String.class, "start");
  /**
   * maxColumns and rows default to 3 when unset. See getMaxColumns for how 0 can still be
   * returned.
   */
  static public final PropertyKey MAX_COLUMNS_KEY = TYPE.registerKey(
    "maxColumns", Integer.class, Integer.valueOf(3));
  static public final PropertyKey ROWS_KEY = TYPE.registerKey(
    "rows", Integer.class, Integer.valueOf(3));
  static public final PropertyKey RESULT_COMPONENT_ID_KEY = TYPE.registerKey(
    "resultComponentId", String.class);
  static public final PropertyKey MODE_CHANGE_VISIBLE_KEY = TYPE.registerKey(
    "modeChangeVisible", Boolean.class, Boolean.TRUE);
  /**
   * conjunctionReadOnly and disclosed have no registered default. An unset value comes back null,
   * and the boolean getters turn that into false.
   */
  static public final PropertyKey CONJUNCTION_READ_ONLY_KEY = TYPE.registerKey(
    "conjunctionReadOnly", Boolean.class);
  static public final PropertyKey DISCLOSED_KEY = TYPE.registerKey(
    "disclosed", Boolean.class);
  static public final PropertyKey HEADER_TEXT_KEY = TYPE.registerKey(
    "headerText", String.class);
  static public final PropertyKey SAVE_QUERY_MODE_KEY = TYPE.registerKey(
    "saveQueryMode", String.class, "default");
  static public final PropertyKey MODE_BUTTON_POSITION_KEY = TYPE.registerKey(
    "modeButtonPosition", String.class);
  static public final PropertyKey RUN_QUERY_AUTOMATICALLY_KEY = TYPE.registerKey(
    "runQueryAutomatically", String.class);
  static public final PropertyKey ADD_FIELDS_BUTTON_TEXT_KEY = TYPE.registerKey(
    "addFieldsButtonText", String.class);
  static public final PropertyKey ADD_FIELDS_BUTTON_ACCESS_KEY_KEY = TYPE.registerKey(
    "addFieldsButtonAccessKey", Character.class);
  static public final PropertyKey SEARCH_BUTTON_TEXT_KEY = TYPE.registerKey(
    "searchButtonText", String.class);
  static public final PropertyKey RESET_BUTTON_TEXT_KEY = TYPE.registerKey(
    "resetButtonText", String.class);
  static public final PropertyKey SAVE_BUTTON_TEXT_KEY = TYPE.registerKey(
    "saveButtonText", String.class);
  static public final PropertyKey SEARCH_BUTTON_ACCESS_KEY_KEY = TYPE.registerKey(
    "searchButtonAccessKey", Character.class);
  static public final PropertyKey RESET_BUTTON_ACCESS_KEY_KEY = TYPE.registerKey(
    "resetButtonAccessKey", Character.class);
  static public final PropertyKey SAVE_BUTTON_ACCESS_KEY_KEY = TYPE.registerKey(
    "saveButtonAccessKey", Character.class);
  /**
   * The key named type is separate from the TYPE bean-type constant above; only the _KEY suffix
   * tells the two apart.
   */
  static public final PropertyKey TYPE_KEY = TYPE.registerKey(
    "type", String.class, "default");
  static public final PropertyKey SIZE_KEY = TYPE.registerKey(
    "size", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey HEADER_LEVEL_KEY = TYPE.registerKey(
    "headerLevel", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey MESSAGE_TYPE_KEY = TYPE.registerKey(
    "messageType", String.class, "none");
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  static public final PropertyKey CONTENT_STYLE_KEY = TYPE.registerKey(
    "contentStyle", String.class);
  /**
   * Registered with the raw Set type; getCriterionFeatures returns it unchecked.
   */
  static public final PropertyKey CRITERION_FEATURES_KEY = TYPE.registerKey(
    "criterionFeatures", java.util.Set.class);
  static public final PropertyKey SAVE_RESULTS_LAYOUT_KEY = TYPE.registerKey(
    "saveResultsLayout", String.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichQuery";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Query";

  /**
   * Uses the query renderer type; subclasses can pass a different renderer through the protected
   * constructor.
   */
  public RichQuery()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichQuery(String rendererType)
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

  public final String getDisplayMode()
  {
    // An unset property yields the key default "default". Null is returned only when the property
    // is explicitly null or an expression resolves to null.
    return ComponentUtils.resolveString(getProperty(DISPLAY_MODE_KEY));
  }

  public final void setDisplayMode(String displayMode)
  {
    setProperty(DISPLAY_MODE_KEY, (displayMode));
  }

  public final String getFieldWidth()
  {
    return ComponentUtils.resolveString(getProperty(FIELD_WIDTH_KEY));
  }

  public final void setFieldWidth(String fieldWidth)
  {
    setProperty(FIELD_WIDTH_KEY, (fieldWidth));
  }

  public final String getLabelWidth()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_WIDTH_KEY));
  }

  public final void setLabelWidth(String labelWidth)
  {
    setProperty(LABEL_WIDTH_KEY, (labelWidth));
  }

  public final String getLabelAlignment()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_ALIGNMENT_KEY));
  }

  public final void setLabelAlignment(String labelAlignment)
  {
    setProperty(LABEL_ALIGNMENT_KEY, (labelAlignment));
  }

  public final int getMaxColumns()
  {
    // An unset property reads as 3 from the key default. The 0 fallback is used only when the
    // property resolves to null.
    return ComponentUtils.resolveInteger(getProperty(MAX_COLUMNS_KEY), 0);
  }

  public final void setMaxColumns(int maxColumns)
  {
    // The value is stored boxed, so setting 0 is different from leaving it unset: the getter then
    // returns 0 rather than the default 3.
    setProperty(MAX_COLUMNS_KEY, Integer.valueOf(maxColumns));
  }

  public final int getRows()
  {
    return ComponentUtils.resolveInteger(getProperty(ROWS_KEY), 0);
  }

  public final void setRows(int rows)
  {
    setProperty(ROWS_KEY, Integer.valueOf(rows));
  }

  public final String getResultComponentId()
  {
    return ComponentUtils.resolveString(getProperty(RESULT_COMPONENT_ID_KEY));
  }

  public final void setResultComponentId(String resultComponentId)
  {
    setProperty(RESULT_COMPONENT_ID_KEY, (resultComponentId));
  }

  public final boolean isModeChangeVisible()
  {
    // The key default is TRUE, so an unset property reads as true. The fallback true only covers a
    // property that resolves to null.
    return ComponentUtils.resolveBoolean(getProperty(MODE_CHANGE_VISIBLE_KEY), true);
  }

  public final void setModeChangeVisible(boolean modeChangeVisible)
  {
    setProperty(MODE_CHANGE_VISIBLE_KEY, modeChangeVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isConjunctionReadOnly()
  {
    // There is no key default, so an unset property reaches resolveBoolean as null and gives
    // false.
    return ComponentUtils.resolveBoolean(getProperty(CONJUNCTION_READ_ONLY_KEY), false);
  }

  public final void setConjunctionReadOnly(boolean conjunctionReadOnly)
  {
    setProperty(CONJUNCTION_READ_ONLY_KEY, conjunctionReadOnly ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isDisclosed()
  {
    // Like conjunctionReadOnly, this has no key default, so unset and explicitly null both read as
    // false.
    return ComponentUtils.resolveBoolean(getProperty(DISCLOSED_KEY), false);
  }

  public final void setDisclosed(boolean disclosed)
  {
    setProperty(DISCLOSED_KEY, disclosed ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getHeaderText()
  {
    return ComponentUtils.resolveString(getProperty(HEADER_TEXT_KEY));
  }

  public final void setHeaderText(String headerText)
  {
    setProperty(HEADER_TEXT_KEY, (headerText));
  }

  public final String getSaveQueryMode()
  {
    return ComponentUtils.resolveString(getProperty(SAVE_QUERY_MODE_KEY));
  }

  public final void setSaveQueryMode(String saveQueryMode)
  {
    setProperty(SAVE_QUERY_MODE_KEY, (saveQueryMode));
  }

  public final String getModeButtonPosition()
  {
    return ComponentUtils.resolveString(getProperty(MODE_BUTTON_POSITION_KEY));
  }

  public final void setModeButtonPosition(String modeButtonPosition)
  {
    setProperty(MODE_BUTTON_POSITION_KEY, (modeButtonPosition));
  }

  public final String getRunQueryAutomatically()
  {
    return ComponentUtils.resolveString(getProperty(RUN_QUERY_AUTOMATICALLY_KEY));
  }

  public final void setRunQueryAutomatically(String runQueryAutomatically)
  {
    setProperty(RUN_QUERY_AUTOMATICALLY_KEY, (runQueryAutomatically));
  }

  public final String getAddFieldsButtonText()
  {
    return ComponentUtils.resolveString(getProperty(ADD_FIELDS_BUTTON_TEXT_KEY));
  }

  public final void setAddFieldsButtonText(String addFieldsButtonText)
  {
    setProperty(ADD_FIELDS_BUTTON_TEXT_KEY, (addFieldsButtonText));
  }

  public final char getAddFieldsButtonAccessKey()
  {
    // The key has no default, so an unset access key passes null to resolveCharacter. The cast
    // expects the Character that the setter stores.
    return ComponentUtils.resolveCharacter((Character)getProperty(ADD_FIELDS_BUTTON_ACCESS_KEY_KEY));
  }

  public final void setAddFieldsButtonAccessKey(char addFieldsButtonAccessKey)
  {
    // Boxing with Character.valueOf keeps a Character in the bean, which is what the getter's cast
    // needs.
    setProperty(ADD_FIELDS_BUTTON_ACCESS_KEY_KEY, Character.valueOf(addFieldsButtonAccessKey));
  }

  public final String getSearchButtonText()
  {
    return ComponentUtils.resolveString(getProperty(SEARCH_BUTTON_TEXT_KEY));
  }

  public final void setSearchButtonText(String searchButtonText)
  {
    setProperty(SEARCH_BUTTON_TEXT_KEY, (searchButtonText));
  }

  public final String getResetButtonText()
  {
    return ComponentUtils.resolveString(getProperty(RESET_BUTTON_TEXT_KEY));
  }

  public final void setResetButtonText(String resetButtonText)
  {
    setProperty(RESET_BUTTON_TEXT_KEY, (resetButtonText));
  }

  public final String getSaveButtonText()
  {
    return ComponentUtils.resolveString(getProperty(SAVE_BUTTON_TEXT_KEY));
  }

  public final void setSaveButtonText(String saveButtonText)
  {
    setProperty(SAVE_BUTTON_TEXT_KEY, (saveButtonText));
  }

  public final char getSearchButtonAccessKey()
  {
    return ComponentUtils.resolveCharacter((Character)getProperty(SEARCH_BUTTON_ACCESS_KEY_KEY));
  }

  public final void setSearchButtonAccessKey(char searchButtonAccessKey)
  {
    setProperty(SEARCH_BUTTON_ACCESS_KEY_KEY, Character.valueOf(searchButtonAccessKey));
  }

  public final char getResetButtonAccessKey()
  {
    return ComponentUtils.resolveCharacter((Character)getProperty(RESET_BUTTON_ACCESS_KEY_KEY));
  }

  public final void setResetButtonAccessKey(char resetButtonAccessKey)
  {
    setProperty(RESET_BUTTON_ACCESS_KEY_KEY, Character.valueOf(resetButtonAccessKey));
  }

  public final char getSaveButtonAccessKey()
  {
    return ComponentUtils.resolveCharacter((Character)getProperty(SAVE_BUTTON_ACCESS_KEY_KEY));
  }

  public final void setSaveButtonAccessKey(char saveButtonAccessKey)
  {
    setProperty(SAVE_BUTTON_ACCESS_KEY_KEY, Character.valueOf(saveButtonAccessKey));
  }

  public final String getType()
  {
    // An unset property reads as "default" from the key.
    return ComponentUtils.resolveString(getProperty(TYPE_KEY));
  }

  public final void setType(String type)
  {
    setProperty(TYPE_KEY, (type));
  }

  public final java.util.Set getCriterionFeatures()
  {
    // Unchecked raw Set; its elements are whatever the setter or a bound expression supplied.
    return (java.util.Set)getProperty(CRITERION_FEATURES_KEY);
  }

  public final void setCriterionFeatures(java.util.Set criterionFeatures)
  {
    setProperty(CRITERION_FEATURES_KEY, (criterionFeatures));
  }

  public final void setFooter(UIComponent footerFacet)
  {
    // Puts the component into the facet map under footer and replaces any earlier footer facet.
    // getFooter reads the same name, so both must use the same literal.
    getFacets().put("footer", footerFacet);
  }

  public final UIComponent getFooter()
  {
    return getFacet("footer");
  }

  public final void setInfo(UIComponent infoFacet)
  {
    // Stores the facet under info, replacing any previous one; getInfo reads back the same name.
    getFacets().put("info", infoFacet);
  }

  public final UIComponent getInfo()
  {
    return getFacet("info");
  }

  public final void setToolbar(UIComponent toolbarFacet)
  {
    // Stores the facet under toolbar, replacing any previous one; getToolbar reads back the same
    // name.
    getFacets().put("toolbar", toolbarFacet);
  }

  public final UIComponent getToolbar()
  {
    return getFacet("toolbar");
  }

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
    // Runs after every key above is registered. It freezes the query bean type and pairs it with
    // the panel family and the query renderer type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
