package oracle.adfinternal.view.faces.renderkit.rich;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;

/**
 * Rendering a query component.
 */
@SuppressWarnings("deprecation")
public class QueryRenderer extends PanelHeaderRenderer implements NeedsPostConstructionInitialization<RichRenderer>,
  LifecycleRenderer
{
  /**
   * Immutable description of one reorder-dialog button: its id, an optional label, a tooltip
   * resource key, style class lists, and the skin icon selectors for the enabled, disabled, hover
   * and depressed states.
   */
  private static class Button
  {
    /**
     * The argument order differs from the field order: the gradient styles come before the plain
     * enabled styles. Callers must follow the parameter list, as the comment in _REORDER_BUTTONS
     * does.
     */
    public Button(String id, String label, String tooltip,
      List<String> enabledGradientStyles, List<String> enabledStyles,
      String enabledIconName, String disabledIconName, String hoverIconName,
      String depressedIconName)
    {
      this.id = id;
      this.label = label;
      this.tooltip = tooltip;
      this.enabledGradientStyles = enabledGradientStyles;
      this.enabledStyles = enabledStyles;
      this.enabledIconName = enabledIconName;
      this.disabledIconName = disabledIconName;
      this.hoverIconName = hoverIconName;
      this.depressedIconName = depressedIconName;
    }

    public final String id;
    public final String label;
    public final String tooltip;
    public final List<String> enabledStyles;
    public final List<String> enabledGradientStyles;
    public final String enabledIconName;
    public final String disabledIconName;
    public final String hoverIconName;
    public final String depressedIconName;
  }

  /**
   * Keeps references to properties on the UIXQuery component, for which
   * specific RenderingContext are not required.
   */
  private class PropertyKeys
  {
    /**
     * Looks up every key once per FacesBean.Type and creates the child renderers that share that
     * type. The key names must match the component's property names; a name that the type does not
     * define yields whatever findKey returns for an unknown name, and that value is stored as is.
     */
    PropertyKeys(FacesBean.Type type)
    {
      saveQueryModeKey        = type.findKey("saveQueryMode");
      displayModeKey          = type.findKey("displayMode");
      valueKey                = type.findKey("value");
      modelKey                = type.findKey("model");
      headerTextKey           = type.findKey("headerText");
      resultComponentIdKey    = type.findKey("resultComponentId");
      modeButtonPositionKey   = type.findKey("modeButtonPosition");
      modeChangeVisibleKey    = type.findKey("modeChangeVisible");
      disclosedKey            = type.findKey("disclosed");
      searchButtonTextKey     = type.findKey("searchButtonText");
      resetButtonTextKey      = type.findKey("resetButtonText");
      saveButtonTextKey       = type.findKey("saveButtonText");
      addFieldsButtonTextKey  = type.findKey("addFieldsButtonText");
      searchButtonAccessKeyKey  = type.findKey("searchButtonAccessKey");
      resetButtonAccessKeyKey   = type.findKey("resetButtonAccessKey");
      saveButtonAccessKeyKey    = type.findKey("saveButtonAccessKey");
      addFieldsButtonAccessKeyKey   = type.findKey("addFieldsButtonAccessKey");
      labelWidthKey           = type.findKey("labelWidth");
      fieldWidthKey           = type.findKey("fieldWidth");
      conjunctionReadOnlyKey  = type.findKey("conjunctionReadOnly");
      rowsKey                 = type.findKey("rows");
      maxColumnsKey           = type.findKey("maxColumns");
      labelAlignmentKey       = type.findKey("labelAlignment");
      typeKey                 = type.findKey("type");
      criterionFeaturesKey    = type.findKey("criterionFeatures");
      runQueryAutomaticallyKey  = type.findKey("runQueryAutomatically");

      // Each button renderer pairs a _ButtonType with the sub-id string that equals the matching
      // _*_SUBID constant. The two must stay in step with those constants.
      resetCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.RESET, "reset");
      saveCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.SAVE, "save");
      searchCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.SEARCH, "search");
      modeCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.MODE, "mode");
      // The only difference between the two dialog renderers is this flag: true renders the
      // personalize dialog and false renders the create-saved-search dialog.
      personalizeSSDialogRenderer =
          new SavedSearchDialogRenderer(true /* isPersonilizeDailog */);
      savedSearchDialogRenderer =
          new SavedSearchDialogRenderer(false /* isPersonilizeDailog */);
      ssInputTextRenderer = new InputTextRenderer();

      criteriaPanelGroupRenderer = new CriteriaRenderer();
    }

    public final PropertyKey saveQueryModeKey;
    public final PropertyKey displayModeKey;
    public final PropertyKey valueKey;
    public final PropertyKey modelKey;
    public final PropertyKey headerTextKey;
    public final PropertyKey resultComponentIdKey;
    public final PropertyKey modeButtonPositionKey;
    public final PropertyKey modeChangeVisibleKey;
    public final PropertyKey disclosedKey;
    public final PropertyKey searchButtonTextKey;
    public final PropertyKey resetButtonTextKey;
    public final PropertyKey saveButtonTextKey;
    public final PropertyKey addFieldsButtonTextKey;
    public final PropertyKey searchButtonAccessKeyKey;
    public final PropertyKey resetButtonAccessKeyKey;
    public final PropertyKey saveButtonAccessKeyKey;
    public final PropertyKey addFieldsButtonAccessKeyKey;
    public final PropertyKey labelWidthKey;
    public final PropertyKey fieldWidthKey;
    public final PropertyKey conjunctionReadOnlyKey;
    public final PropertyKey rowsKey;
    public final PropertyKey maxColumnsKey;
    public final PropertyKey labelAlignmentKey;
    public final PropertyKey typeKey;
    public final PropertyKey criterionFeaturesKey;
    public final PropertyKey runQueryAutomaticallyKey;

    public final QueryCommandButtonRenderer resetCommandButtonRenderer;
    public final QueryCommandButtonRenderer saveCommandButtonRenderer;
    public final QueryCommandButtonRenderer searchCommandButtonRenderer;
    public final QueryCommandButtonRenderer modeCommandButtonRenderer;
    public final SavedSearchDialogRenderer personalizeSSDialogRenderer;
    public final SavedSearchDialogRenderer savedSearchDialogRenderer;
    public final InputTextRenderer ssInputTextRenderer;
    public final CriteriaRenderer criteriaPanelGroupRenderer;
  }
  
  /**
   * Single-entry list naming the state used while the panel is disclosed.
   */
  private static final List<String> _DISCLOSED_STATE_LIST =
    Collections.singletonList("p_AFDisclosed");
  /**
   * Map of resource keys that need to be overrided from 
   * the query resource bundle as opposed to the generic 
   * showDetail resource bundle.
   */
  private static final Map<String, String> _DISCLOSURE_RESOURCE_KEY_MAP = 
    Collections.unmodifiableMap(new HashMap<String, String>(3)
    {
      {
        put("af_showDetail.DISCLOSED_TIP",
            "af_query.DISCLOSED_TIP");
        put("af_showDetail.UNDISCLOSED_TIP",
            "af_query.UNDISCLOSED_TIP");
        put("af|showDetail::disclosure-link",
            "af|query::disclosure-link");
      }
    });
  
  /**
   * Redirects the access-key selector of command buttons to a query-specific one, so buttons
   * inside the query can be skinned apart from other command buttons.
   */
  private static final Map<String, String> _BUTTON_RESOURCE_KEY_MAP =
    Collections.singletonMap("af|commandButton::access-key",
                              "af|query::button-access-key");
  
  private static final String _PERSONALIZE_SSEARCH_KEY = "pzSSearch_key";
  private static final String _INTERNAL_EVENT_TYPE_CANCEL = "CANCEL";
  private static final String _INTERNAL_EVENT_TYPE_SELECT_SEARCH = "SELECT";
  private static final String _INTERNAL_EVENT_TYPE_SELECT_CONJUNCTION = "SELECT_CONJUNCTION";
  private static final String _INTERNAL_EVENT_TYPE_SHOWPOPUP = "SHOW_POPUP";
  private static final String _INTERNAL_EVENT_TYPE_UPDATE = "UPDATE";
  private static final String _INTERNAL_EVENT_TYPE_REORDER_DIALOG_OPEN = "REORDER_OPEN";
  private static final String _INTERNAL_EVENT_TYPE_REORDER_DIALOG_CANCEL = "REORDER_CANCEL";
  private static final String _INTERNAL_EVENT_REORDER_BUTTON = "REORDER_BUTTON";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON_UP          = "UP";
  private static final String _INTERNAL_EVENT_REORDER_BUTTON_DOWN        = "DOWN";
  private static final String _INTERNAL_EVENT_REORDER_BUTTON_TOP         = "TOP";
  private static final String _INTERNAL_EVENT_REORDER_BUTTON_BOTTOM      = "BOTTOM";

  private static enum _ButtonType { MODE, RESET, SAVE, SEARCH }

  /**
   * The buttons are listed in on-screen order: top, up, down, bottom. Every label is null, so each
   * button shows only its icon and tooltip. The gradient and plain style lists name the same
   * selector for each button.
   */
  private static final List<Button> _REORDER_BUTTONS = 
      Collections.unmodifiableList(
          Arrays.asList(
              //id, label, tooltip, enabledGradient, enabledStyle,
              //enabledIcon, disabledIcon, hoverIcon, depressedIcon
              
              new Button("move-top", 
                         null,
                         "af_query.TIP_REORDER_UP_ALL",
                         Collections.singletonList(
                             "af|query::move-top-icon-style"),
                         Collections.singletonList(
                             "af|query::move-top-icon-style"),
                             "af|query::move-top-icon",
                             "af|query::move-top-icon:disabled",
                             "af|query::move-top-icon:hover",
                             "af|query::move-top-icon:depressed"),
          
              new Button("move-up", 
                         null,
                         "af_query.TIP_REORDER_UP",
                         Collections.singletonList(
                             "af|query::move-up-icon-style"),
                         Collections.singletonList(
                             "af|query::move-up-icon-style"),
                             "af|query::move-up-icon",
                             "af|query::move-up-icon:disabled",
                             "af|query::move-up-icon:hover",
                             "af|query::move-up-icon:depressed"),
          
              new Button("move-down", 
                         null,
                         "af_query.TIP_REORDER_DOWN",
                         Collections.singletonList(
                             "af|query::move-down-icon-style"),
                         Collections.singletonList(
                             "af|query::move-down-icon-style"),
                             "af|query::move-down-icon",
                             "af|query::move-down-icon:disabled",
                             "af|query::move-down-icon:hover",
                             "af|query::move-down-icon:depressed"),
          
              new Button("move-bottom",
                         null,
                         "af_query.TIP_REORDER_DOWN_ALL",
                         Collections.singletonList(
                             "af|query::move-bottom-icon-style"),
                         Collections.singletonList(
                             "af|query::move-bottom-icon-style"),
                             "af|query::move-bottom-icon",
                             "af|query::move-bottom-icon:disabled",
                             "af|query::move-bottom-icon:hover",
                             "af|query::move-bottom-icon:depressed"))
                             );

  /**
   * Sub-ids added to the query's client id to form the ids of child buttons, popups and dialogs.
   * Changing one changes the rendered client ids, and client code that looks components up by
   * those ids then stops finding them.
   */
  private static final String _RESET_SUBID                  = "reset";
  private static final String _SAVE_SUBID                   = "save";
  private static final String _SEARCH_SUBID                 = "search";
  private static final String _MODE_SUBID                   = "mode";
  private static final String _DELETE_SUBID                 = "delete";
  private static final String _DUPLICATE_SUBID              = "duplicate";
  private static final String _APPLY_SUBID                  = "apply";


  private static final String _SAVESEARCH_DROPDOWN_SUBID    = "saveSrch";
  private static final String _PSSPOPUP_SUBID               = "PSSPop";
  private static final String _PSSDLG_SUBID                 = "PSSD";
  private static final String _PSSDLG_SSEARCH_CHOICE_SUBID  = "PSS_Srchs";
  private static final String _PSSDLG_SSEARCH_NAME_SUBID    = "PSS_name";
  private static final String _PSSDLG_UIHINT_AUTOEXECUTE_SUBID  = "PSS_autoEx";
  private static final String _PSSDLG_UIHINT_SHOWINLIST_SUBID   = "PSS_SiL";
  private static final String _PSSDLG_UIHINT_DEFAULT_SUBID  = "PSS_def";

  private static final String _REORDER_POPUP_SUBID          = "REPop";
  private static final String _REORDER_DIALOG_SUBID         = "REDlg";
  private static final String _REORDER_PANEL_GROUP_SUBID    = "REPanGrp";
  private static final String _REORDER_TREE_SUBID           = "RETree";
  private static final String _REORDER_MAIN_DIV_SUBID       = "REMD";
  private static final String _REORDER_BUTTON_DIV_SUBID     = "REBD";
  private static final String _REORDER_TREE_DIV_SUBID       = "RETD";

  private static final String _REORDER_TREE_NDSTAMP_ID      = "ndStOut";

  private static final String _DELETE_WARNING_POPUP_SUBID   = "DWPop";
  private static final String _DELETE_WARNING_DLG_SUBID     = "DWD";
  private static final String _DELETE_WARNING_MSG_SUBID     = "DWDMsg";

  private static final String _OVERRIDE_WARNING_POPUP_SUBID = "OWPop";
  private static final String _OVERRIDE_WARNING_DLG_SUBID   = "OWD";
  private static final String _OVERRIDE_WARNING_MSG_SUBID   = "OWDMsg";

  private static final String _OVERRIDE_ERROR_POPUP_SUBID   = "OEPop";
  private static final String _OVERRIDE_ERROR_DLG_SUBID     = "OED";
  private static final String _OVERRIDE_ERROR_MSG_SUBID     = "OEDMsg";

  private static final String _SSPOPUP_SUBID                = "SSPop";
  private static final String _SSDLG_SUBID                  = "SSD";
  private static final String _SSDLG_SSEARCH_NAME_SUBID     = "SS_name";
  private static final String _SSDLG_UIHINT_AUTOEXECUTE_SUBID  = "SS_autoEx";
  private static final String _SSDLG_UIHINT_DEFAULT_SUBID   = "SS_def";

  private static final String _CONJUNCTION_SUBID            = "conj";

  private static final String _DELETE_CRITERION_SUBID       = "delCrtn";
  private static final String _CRITERION_SUBID              = "crtn";
  private static final String _CRITERIA_SUBID               = "crta";
  private static final String _CRITERION_OPERATOR           = "oper";
  private static final String _CRITERION_VALUE              = "val";
  private static final String _CRITERION_VALUE_PANEL        = "vPan";

  private static final String _DELETE_GROUP_CRITERION_SUBID  = "delGrpCrtn";
  private static final String _GROUP_CRITERION_TEXT_NAME_SUBID = "grpCrtnTextName";
  
  private static final String _ADD_FIELDS_EXPANDO_ID        = "addFldExId";

  private static final String _DELETE_SEARCH_FIELD_TIP
                                                            = "af_query.TIP_DELETE_SEARCH_FIELD";

  private static final String _DELETE_WARNING_KEY           = "af_query.TIP_DELETE_WARNING";
  private static final String _NO_SEARCH_FIELDS_KEY         = "af_query.NO_SEARCH_FIELDS";
  private static final String _NO_SEARCH_FIELDS_KEY_DT      = "af_query.NO_SEARCH_FIELDS_DT";
  private static final String _OVERRIDE_SEARCH_WARNING_KEY
                                                            = "af_query.TIP_SEARCH_OVERRIDE_WARNING";
  private static final String _OVERRIDE_SEARCH_ERROR_KEY    = "af_query.TIP_SEARCH_OVERRIDE_ERROR";
  private static final String _UNCATEGORIZED_SEARCH_FIELDS_CATEGORY
                                                            = "af_query.QUERY_REORDER_DEFAULT_KEY";
  private static final String _INDEXED_INFO_HIDDEN_TEXT     = 
      "af_query.LABEL_INDEXED_INFO_HIDDEN_TEXT";
  private static final String _REQUIRED_INFO_HIDDEN_TEXT    = 
      "af_query.LABEL_REQUIRED_INFO_HIDDEN_TEXT";
  private static final String _REORDER_TREE_SUMMARY         =
                         "af_query.REORDER_TREE_SUMMARY";
                     
  /**
   * Internal facet names under which generated popups, the reorder tree and the saved-search
   * dropdown are stored. They must stay distinct from the facet names an author can use, such as
   * toolbar, footer, help and info.
   */
  private static final String _INTERNAL_FACET_POPUP_PERSONALIZE_SAVEDSEARCHES
                                                            = "P_PSS";
  private static final String _INTERNAL_FACET_POPUP_CREATE_SAVEDSEARCH
                                                            = "P_CSS";
  private static final String _INTERNAL_FACET_POPUP_DELETE_WARNING
                                                            = "P_DW";
  private static final String _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_WARNING
                                                            = "P_OSW";
  private static final String _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_ERROR
                                                            = "P_OSE";
  private static final String _INTERNAL_FACET_POPUP_REORDER = "P_RE";
  private static final String _INTERNAL_FACET_REORDER_TREE  = "T_RE";
  private static final String _INTERNAL_FACET_DROPDOWN_SAVED_SEARCH
                                                            =
    "SSDrpDwn";
  private static final String _INTERNAL_PSS_POPUP_VISIBLE_STATUS =
    "_afrPSSVisibleStatus";

  /**
   * Created directly rather than through a component type, so this key does not depend on any
   * FacesBean.Type.
   */
  private static final PropertyKey _POPUP_SHOWN_KEY = 
    PropertyKey.createPropertyKey("_shown");
    
  private static final String _INTERNAL_UNIFIED_BUTTON_IN_DIALOG   =
    "_afrUnifiedButtonInDialog";

  private static final String _INTERNAL_REORDER_POPUP_VISIBLE_STATUS =
    "_afrREVisibleStatus";

  /**
   * The label and value of a separator entry in a choice list. The value marks that entry, so
   * "SEPARATOR" must not be used as the value of a real item.
   */
  private static final String _separatorLabel = "--------";
  private static final String _separatorValue = "SEPARATOR";

  private static String _REFRESH_QUERY_PANEL =
    "_afrRefreshPanel";

  private static final String _INDEXED_ICON_NAME = "indexed";
  private static final String _INDEXED_FIELD = "_afrIndexed";
  
  /**
   * Positions of the first and second operand of a criterion, for operators that take two values.
   */
  private static final int _CRITERION_OPERAND_INDEX_ZERO = 0;
  private static final int _CRITERION_OPERAND_INDEX_ONE  = 1;
  private static final String _SAVE_RESULTS_LAYOUT_PARAM = "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT";
  
  /**
   * Start of a client script line that looks up a component. The caller appends the client id,
   * then _QUOTE and _CLOSING_BRACKET, which gives var comp = AdfPage.PAGE.findComponent("id");
   */
  private static final String _FIND_COMPONENT_FUNCTION = 
    "var comp = AdfPage.PAGE.findComponent(\"";
  private static final char _QUOTE =
    '"';
  private static final String _CLOSING_BRACKET =
    ");";
  private static final char _COMMA =
    ',';
  private static final String _NO_WRAP_MARKER = 
    "AFNoWrapMarker";
  private static final String _BUNDLE_NAME =
    "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";
  private static final String _PERSONALIZE_DIALOG_DUPLICATED_SAVED_SEARCH =
    "oracle.adfinternal.QueryRenderer_PSSDialog_DuplicateName";
  
  /**
   * When no maxColumns value applies, criteria are laid out in two columns, and each field spans
   * one column.
   */
  private static final int _COLUMNS_DEFAULT = 2;
  private static final int _COLUMN_SPAN = 1;
  /**
   * The saved-search dropdown shows this many entries before it scrolls.
   */
  private static final int _DEFAULT_VISIBLE_MENU_ITEMS = 10;
  
  private static final String _SS_DIALOG_CLIENT_ID="dlgSS";
  private static final String _PSS_DIALOG_CLIENT_ID="dlgPSS";
  private static final String _INDEXED_REQUIRED_LAB = "indReqLab";

  private static final String _INTERNAL_SAVE_QUERY_MODE =
    "oracle.adf.faces.component.query.saveQueryMode";

  private static final Set<String> _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS;
  private static final Set<String> _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS;
  private static final Set<String> _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS;
  private static final Set<String> _DISCLOSED_DESIGN_MODE_RENDERED_FACETS;
  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS;
  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS;
  private static final Set<String> _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS;

  /**
   * Single-element set holding "disabled".
   */
  private static final Set<String> _SET_WITH_DISABLED = 
    Collections.singleton("disabled");
  private final static ADFLogger _LOG = 
    LoggerUtils.createADFLogger(QueryRenderer.class);
  
  static {
    // immutable sets are okay here since they are just state data; we're
    // not allowing an individual instance to modify them
    List<String> alwaysRenderedFacets = 
      Arrays.asList(_INTERNAL_FACET_POPUP_PERSONALIZE_SAVEDSEARCHES,
                    _INTERNAL_FACET_POPUP_CREATE_SAVEDSEARCH,
                    _INTERNAL_FACET_POPUP_DELETE_WARNING,
                    _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_WARNING,
                    _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_ERROR,
                    _INTERNAL_FACET_DROPDOWN_SAVED_SEARCH);
    
    List<String> disclosedSimpleModeRenderedFacets = 
      Arrays.asList("help",
                    "info");
    List<String> disclosedDesignModeRenderedFacets = 
      Arrays.asList("help",
                    "info");
    // the mode button facet name is built from the mode button's sub-id
    List<String> undisclosedDefaultModeRenderedFacets = 
      Arrays.asList("toolbar",
                    "INTERNAL_BUTTON_FACET_" + _MODE_SUBID.toUpperCase());
    List<String> disclosedDefaultModeRenderedFacets = 
      Arrays.asList("toolbar",
                    "help",
                    "info");
    List<String> disclosedDefaultModeAdvancedRenderedFacets = 
      Arrays.asList("toolbar",
                    "footer",
                    "help",
                    "info");
    
    // Undisclosed simple and design modes render only the always-rendered internal popups and
    // saved-search dropdown. Each gets its own unmodifiable copy, so neither set can be changed
    // through the other.
    _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS = 
      Collections.unmodifiableSet(new HashSet<String>(alwaysRenderedFacets));

    // Disclosing simple mode adds only the help and info facets. The toolbar and footer are left
    // out of this set.
    _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS = 
      _appendSets(alwaysRenderedFacets, disclosedSimpleModeRenderedFacets);
     
    _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS = 
      Collections.unmodifiableSet(new HashSet<String>(alwaysRenderedFacets));

    // Disclosed design mode renders the same facets as disclosed simple mode. The lists are kept
    // apart so either can change on its own.
    _DISCLOSED_DESIGN_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDesignModeRenderedFacets);

    // Collapsed default mode still renders the toolbar and the mode button, so the user can switch
    // modes without disclosing the panel.
    _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        undisclosedDefaultModeRenderedFacets); 

    // The advanced variant adds the toolbar, footer, help and info facets to the always-rendered
    // popups and saved-search dropdown, so it is a superset of the disclosed default-mode set;
    // only the footer tells the two apart.
    _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDefaultModeAdvancedRenderedFacets); 
     
    _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDefaultModeRenderedFacets); 
  }

  @SuppressWarnings("unchecked")
  private static Set<String> _appendSets(Collection<String> set1, Collection<String> set2)
  {
    // The HashSet copy is what keeps the caller's lists untouched. Arrays.asList lists are
    // fixed-size, so calling addAll on them directly would throw.
    Set<String> outSet = new HashSet<String>(set1);  
    outSet.addAll(set2);
    
    return Collections.unmodifiableSet(outSet);
  }
}
