package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import java.util.Iterator;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import java.util.Date;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import java.text.SimpleDateFormat;
import java.util.Locale;
import oracle.adf.view.faces.bi.component.gantt.CustomTimeScale;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import java.util.ArrayList;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.faces.convert.Converter;
import oracle.adf.view.faces.bi.component.gantt.UIProjectGantt;
import oracle.adf.view.faces.bi.model.TaskIndex;
import oracle.adf.view.faces.bi.model.TaskKey;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.skin.Icon;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.faces.bi.event.FilterEvent;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import java.util.Collection;
import javax.faces.event.PhaseId;
import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.UndoManager;
import oracle.adf.view.faces.bi.event.GanttActionEvent;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.event.ColumnVisibilityChangeEvent;
import org.apache.myfaces.trinidad.change.AddChildComponentChange;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.ComponentChange;
import javax.el.ValueExpression;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import org.apache.myfaces.trinidad.component.UIXValue;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidadinternal.util.nls.StringUtils;
import oracle.adf.view.faces.bi.component.gantt.Filter;
import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.component.rich.output.RichSeparator;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;
import javax.faces.component.UIPanel;
import javax.faces.component.ValueHolder;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adfinternal.view.faces.bi.util.FileUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.javatools.mt.annotation.CodeSharingSafe;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.convert.DateTimeConverter;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import javax.faces.event.FacesEvent;
import java.util.StringTokenizer;
import oracle.adf.view.faces.bi.component.gantt.TimeAxisDateFormat;
import java.util.TimeZone;
import javax.faces.FacesException;
import javax.faces.event.ActionListener;
import oracle.adf.view.faces.bi.model.NodeWrapper;
import oracle.adf.view.rich.component.rich.data.RichTable;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.output.RichSpacer;

/**
 * Abstract renderer for the Gantt component. Row keys, row index and the built-in drag source are
 * all served by the child tree table with id _DATA_TREETABLE_ID, which is created and attached on
 * first use if it is not yet a child.
 */
abstract class RichGanttRenderer extends RichRenderer implements GanttConstants,
                                       ClientRowKeyManagerFactory,
                                       LifecycleRenderer,
                                       AggregateTreeTableRenderer
 {

 
    //Gantt constants
    private static final String       _TOOLTIP_DIV       = "tt";
    private static final String       _DATETOOLTIP_DIV   =
        "dt";
    private static final String       _ONDEMAND_TOOLTIP_DIV =
        "ot";
    private static final String       _ONDEMAND_TOOLTIP_STATUS_DIV = 
        "ots";
    private static final String       _NAVIGATE_INSTRUCTION_DIV = 
        "ni";
    private static final String       _GANTT_DESC_DIV = 
        "desc";
    protected static final String     _MENUBAR_ID        = "mb";
    protected static final String     _TOOLBAR_ID        = "tb";
    protected static final String     _USER_TOOLBAR_GROUP_ID   = "utbg";
    /**
     * Every findComponent lookup of the data tree table uses this id. Changing it means existing
     * children are no longer found, and a second tree table gets created.
     */
    protected static final String     _DATA_TREETABLE_ID =
        "dtt"; // Data treetable id
    protected static final String     _CHART_TREETABLE_ID =
        "ctt"; // Chart treetable id
    protected static final String     _LEGEND_CONTAINER_ID =
        "lc";
    protected static final String     _ADA_DIALOG_ID =
        "add";
    protected static final String     _ADA_POPUP_ID =
        "adp";
    protected static final String     _TASKBAR_ID        = "tsb";
    protected static final String     _TABLE_POPUP_ID    = "tPopup";
    protected static final String     _CHART_POPUP_ID    = "cPopup";
    protected static final String     _DEP_POPUP_ID = "dPopup";
    protected static final String     _SPLITTER_ID       = "splitter";
    static final String     _TIMEAXIS_DIALOG_ID    = "taDialog";
    static final String     _ADA_PRED_POPUP_ID =
        "app";
    static final String     _ADA_PRED_DIALOG_ID =
        "apd";
    private static final String       _TIMESCALE_DIALOG_ID = "tcd";
    private static final String       _ZOOM_ID           = "zb";
    private static final String       _FILTER_ID           = "fb";
    private static final String       _POPUP_ID          = "gPopup";
    private static final String       _GOTODATE_POPUP_ID = "datePopup";
    private static final String       _GOTODATE_ID = "gotoDate";
    private static final String       _GOTODATE_DIALOG_ID = "gtdd";
    private static final String       _MAJOR_AXIS_POPUP_ID = "matap";
    private static final String       _MINOR_AXIS_POPUP_ID = "mitap";
    private static final String       _TASKBAR_COLUMN_ID = "tsbc";
    private static final String       _VIEW_POPUP_ID = "vp";
    public static final String          _PAGING_CONTROL_ID = "pc";
    private static final String       _TIMEAXES_ID = "axes";
    protected static final String     _DUMMY_TASKBAR_ID = "db"; // Dummy Taskbar
    private static final String _GANTT_MASTER_ID = "_afrMasterId";
    private static final String _GANTT_SLAVE_ID = "_afrSlaveId";
    private static final String _CLEAR_TOKEN_CACHE_FLAG =
        "clearTokenCacheOnPPR";
    private static final String _STARTTIME_CONVERTER = "st_conv";
    private static final String _ENDTIME_CONVERTER = "et_conv";
    private static final String _TOOLTIP_LABEL_CLASS = "st_tt_l";

    protected static final int MIN_WINDOW_SIZE = 1500;
    protected static final int TOOLTIP_PADDING = 12;
    protected static final int DEFAULT_LEGEND_HEIGHT = 80;

    /**
     * One logger shared by every instance and subclass.
     */
    protected static final ADFLogger s_logger =
        ADFLogger.createADFLogger(RichGanttRenderer.class);

    /**
     * Values that mark which side of a dependency the popup refers to.
     */
    protected static final String DEPENDENCY_POPUP_PREDECESSOR = "p";
    protected static final String DEPENDENCY_POPUP_SUCCESSOR = "s";
    
    private static final String SCROLL_LEFT_KEY = "scrollLeft";
    
    private static final String PAGING_CONTROL_FACET = "pagingControl";
    protected static final String _ADA_NAVIGATOR_ID = "_adaNav";
    protected static final String _ADA_SWITCHER_ID = "_adaSwitch";
    
    protected static final String _ADA_OUTER_PANEL_ID = 
        "_adaOuterPanel";
    protected static final String _ADA_PANEL_ID = 
        "_adaPanel";
    protected static final String _ADA_GENERAL_ID = 
        "_adaGen";
    protected static final String _ADA_ATTRIBUTES_ID = 
        "_adaAttrs";
    protected static final String _ADA_ATTRS_TABLE_ID = "_adaAttrsTable";
    protected static final String _ADA_CUSTOM_ID = "_adaCustom";
    static final String _ADA_DEP_TABLE_ID = "_adaDep";
    static final String _ADA_ADD_DEP_BUTTON_ID = "_adaAddDep";
    static final String _ADA_REMOVE_DEP_BUTTON_ID = "_adaRmDep";
    static final String _ADA_PRED_DEPTYPE_COMBO_ID = "_adaPredDepType";
    static final String _ADA_PRED_TASK_COMBO_ID = "_adaPredTask";
    
    // Legal values for "action":
    protected static final String _ACTION_PROPERTIES = "properties";
    protected static final String _ACTION_MOVE = "move";
    protected static final String _ACTION_RESIZE = "resize";
    protected static final String _ACTION_CUT = "cut";
    protected static final String _ACTION_COPY = "copy";
    protected static final String _ACTION_PASTE = "paste";
    protected static final String _ACTION_DELETE = "delete";
    protected static final String _ACTION_INDENT = "indent";
    protected static final String _ACTION_OUTDENT = "outdent";
    protected static final String _ACTION_LINK = "link";
    protected static final String _ACTION_UNLINK = "unlink";
    protected static final String _ACTION_LEGEND = "legend";
    protected static final String _ACTION_SHOWASLIST = "showAsList";
    protected static final String _ACTION_SHOWASHIER = "showAsHier";    
    protected static final String _ACTION_ZOOMIN = "zoomin";
    protected static final String _ACTION_ZOOMOUT = "zoomout";
    protected static final String _ACTION_PRINT = "print";
    protected static final String _ACTION_UNDO = "undo";
    protected static final String _ACTION_REDO = "redo";
    protected static final String _ACTION_GOTODATE = "gotoDate";
    protected static final String _ACTION_VIEWSELECTEDTASK = 
        "viewSelectedTask";
    protected static final String _ACTION_CREATE = "create";
    protected static final String _ACTION_UPDATE = "update";
    protected static final String _ACTION_SHOWALLCOLUMNS = "showAllColumns";
    protected static final String _ACTION_REFRESH = "refresh";
    protected static final String _ACTION_SHOWTIMEAXISDIALOG = "showTimeAxisDialog";
    protected static final String _ACTION_ONDEMANDTOOLTIP = "onDemandTooltip";
    protected static final String _ACTION_ROWDISCLOSE_REFRESH = "rowDiscloseRefresh";
    protected static final String _ACTION_ZOOM = "zoom";
    protected static final String _ACTION_DEPENDENCYLINES_MENU = "depLnMenu";
    protected static final String _ACTION_GOTO_DEPENDENT_TASK = "gotoDepTask";

    /**
     * Zoom level names, private to this class.
     */
    private static final String _ZOOM_CUSTOM = "custom";
    private static final String _ZOOM_ONEWEEK = "oneweek";
    private static final String _ZOOM_TWOWEEKS = "twoweeks";
    private static final String _ZOOM_ONEMONTH = "onemonth";
    private static final String _ZOOM_THREEMONTHS = "threemonths";
    private static final String _ZOOM_SIXMONTHS = "sixmonths";
    private static final String _ZOOM_ONEYEAR = "oneyear";
    private static final String _ZOOM_ENTIRE = "entire";

    // Menu Item IDs
    protected static final String     _COLUMNS_SHOWALL_MENUITEM_ID =
        "_sac";
    protected static final String     _COLUMNS_SHOWCOLUMN_MENUITEM_ID = "_sc";
    protected static final String     _COLUMNS_SHOWMORE_MENUITEM_ID = "_smc";
    protected static final String _SHOW_AS_LIST_MENUITEM_ID = "_sal";
    protected static final String _SHOW_AS_HIER_MENUITEM_ID = "_sah";
    protected static final String     _CREATE_MENUITEM_ID = "_create";
    protected static final String     _UPDATE_MENUITEM_ID = "_update";
    protected static final String     _LINK_MENUITEM_ID =
        "_link";
    protected static final String     _UNLINK_MENUITEM_ID =
        "_unlink";
    protected static final String     _PRINT_MENUITEM_ID =
        "_print";
    protected static final String     _LEGEND_MENUITEM_ID =
        "_legend";
    protected static final String     _CUT_MENUITEM_ID =
        "_cut";
    protected static final String     _COPY_MENUITEM_ID =
        "_copy";
    protected static final String     _PASTE_MENUITEM_ID =
        "_paste";
    protected static final String     _DELETE_MENUITEM_ID =
        "_delete";
    protected static final String     _INDENT_MENUITEM_ID =
        "_indent";
    protected static final String     _OUTDENT_MENUITEM_ID =
        "_outdent";
    protected static final String     _TIMEAXIS_MENUITEM_ID =
        "_ta";
    protected static final String     _GOTODATE_MENUITEM_ID =
        "_gd";
    protected static final String     _UNDO_MENUITEM_ID =
        "_undo";
    protected static final String     _REDO_MENUITEM_ID =
        "_redo";
    protected static final String     _EXPANDCOLLAPSE_MENUITEM_ID =
        "_ec";        
    protected static final String     _EXPANDALL_MENUITEM_ID =
        "_ea";
    protected static final String     _COLLAPSEALL_MENUITEM_ID =
        "_ca";
    protected static final String     _EXPANDALLBELOW_MENUITEM_ID =
        "_ebb";
    protected static final String     _COLLAPSEALLBELOW_MENUITEM_ID =
        "_cbb";
    protected static final String     _PROPERTIES_MENUITEM_ID =
        "_prop";

    // Menu IDs
    protected static final String _EDIT_MENU_ID = "_editMenu";
    protected static final String _VIEW_MENU_ID = "_viewMenu";
    private static final String _LISTPANE_MENU_ID = "_lpMenu";
    private static final String _COLUMNS_MENU_ID = "_colsMenu";

    // Button IDs
    protected static final String _CUT_BUTTON_ID = "_bCut";
    protected static final String _COPY_BUTTON_ID = "_bCopy";
    protected static final String _PASTE_BUTTON_ID = "_bPaste";
    protected static final String _INDENT_BUTTON_ID = "_bIndent";
    protected static final String _OUTDENT_BUTTON_ID = "_bOutdent";
    protected static final String _UNDO_BUTTON_ID = "_bUndo";
    protected static final String _REDO_BUTTON_ID = "_bRedo";
    protected static final String _ZOOMIN_BUTTON_ID = "_bZi";
    protected static final String _ZOOMOUT_BUTTON_ID = "_bZo";
    protected static final String _LINK_BUTTON_ID = "_bLink";
    protected static final String _UNLINK_BUTTON_ID = "_bUnlink";
    protected static final String _LEGEND_BUTTON_ID = "_bLegend";
    protected static final String _PRINT_BUTTON_ID = "_bPrint";
    protected static final String _CREATE_BUTTON_ID = "_bCreate";
    protected static final String _EDIT_BUTTON_ID = "_bEdit";
    protected static final String _DELETE_BUTTON_ID = "_bDelete";
    protected static final String _MAJOR_TIMEAXIS_POPUP_ID = "_pTAMaj";
    protected static final String _MINOR_TIMEAXIS_POPUP_ID = "_pTAMin";

    // chartArea popup IDs
    protected static final String _CUT_CHART_POPUP_ID = "_cpCut";
    protected static final String _COPY_CHART_POPUP_ID = "_cpCopy";
    protected static final String _PASTE_CHART_POPUP_ID = "_cpPaste";
    protected static final String _UPDATE_CHART_POPUP_ID = "_cpUpdate";
    protected static final String _DELETE_CHART_POPUP_ID = "_cpDelete";

    // tablePane popup IDs
    protected static final String _CUT_TABLE_POPUP_ID = "_tpCut";
    protected static final String _COPY_TABLE_POPUP_ID = "_tpCopy";
    protected static final String _PASTE_TABLE_POPUP_ID = "_tpPaste";
    protected static final String _INDENT_TABLE_POPUP_ID = "_tpIndent";
    protected static final String _OUTDENT_TABLE_POPUP_ID = "_tpOutdent";
    protected static final String _UPDATE_TABLE_POPUP_ID = "_tpUpdate";
    protected static final String _DELETE_TABLE_POPUP_ID = "_tpDelete";

    // Dependency Line popup IDs
    protected static final String _LINK_CHART_POPUP_ID = "_cpLink";
    protected static final String _UNLINK_CHART_POPUP_ID = "_cpUnlink";
    protected static final String _PROPERTIES_POPUP_ID = "_cpProp";



    // Basic property keys:
    private PropertyKey _startTimeKey;
    private PropertyKey _endTimeKey;
    private PropertyKey _adjustedStartTimeKey = null;
    private PropertyKey _adjustedEndTimeKey = null;
    private PropertyKey _horizontalFetchSizeKey;
    private PropertyKey _minorUnitKey;
    private PropertyKey _gotoDateKey = null;
    private PropertyKey _origMajorKey;
    private PropertyKey _origMinorKey;
    private PropertyKey _lastDateKey;
    private PropertyKey _renderStartTimeKey;
    private PropertyKey _renderEndTimeKey;
    private PropertyKey _minMinorWidthKey = null;
    private PropertyKey _lastFeaturesOffKey;
    private PropertyKey _lastToolbarLayoutKey;
    private PropertyKey _lastMenubarLayoutKey;
    private PropertyKey _lastTablePopupLayoutKey;
    private PropertyKey _lastChartPopupLayoutKey;
    private PropertyKey _initiallyExpandAllKey;
    private PropertyKey _lastUndoEditKey = null;
    private PropertyKey _lastLocaleKey;
    protected PropertyKey _currentTaskKey;


    /**
   * Default constructor.
   */
    public RichGanttRenderer() {
        // Binds the renderer to the UIGantt bean type.
        super(UIGantt.TYPE);
    }

    /**
     * Lets subclasses render a component with a different bean type.
     */
    protected RichGanttRenderer(FacesBean.Type type) {
        super(type);
    }

    //
    // Protected methods from RichRenderer
    //

    @Override
    protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata) {
        super.findTypeConstants(type, metadata);

        _startTimeKey = type.findKey("startTime");
        _endTimeKey = type.findKey("endTime");
        _adjustedStartTimeKey =
            PropertyKey.createPropertyKey("adjustedStartTime");
        _adjustedEndTimeKey = PropertyKey.createPropertyKey("adjustedEndTime");
        _minorUnitKey = PropertyKey.createPropertyKey("minorUnit");
        _gotoDateKey = PropertyKey.createPropertyKey("gotoDate");
        _origMajorKey = PropertyKey.createPropertyKey("origMajor");
        _origMinorKey = PropertyKey.createPropertyKey("origMinor");
        _lastDateKey = PropertyKey.createPropertyKey("lastDate");
        _currentTaskKey = PropertyKey.createPropertyKey("currentTask");
        _renderStartTimeKey =
                PropertyKey.createPropertyKey("renderStartTime");
        _renderEndTimeKey = PropertyKey.createPropertyKey("renderEndTime");
        _minMinorWidthKey = PropertyKey.createPropertyKey("minMinorWidth");
        _lastFeaturesOffKey =
                PropertyKey.createPropertyKey("lastFeaturesOff");
        _lastToolbarLayoutKey =
                PropertyKey.createPropertyKey("lastToolbarLayoutKey");
        _lastMenubarLayoutKey =
                PropertyKey.createPropertyKey("lastMenubarLayoutKey");
        _lastTablePopupLayoutKey =
                PropertyKey.createPropertyKey("lastTablePopupLayoutKey");
        _lastChartPopupLayoutKey =
                PropertyKey.createPropertyKey("lastChartPopupLayoutKey");
        _initiallyExpandAllKey =
                PropertyKey.createPropertyKey("initiallyExpandAllKey");
        _horizontalFetchSizeKey = type.findKey("horizontalFetchSize");
        _lastUndoEditKey = PropertyKey.createPropertyKey("lastUndoEdit");
        _lastLocaleKey =  PropertyKey.createPropertyKey("lastLocale");

    }

    /**
     * Design-time rendering is decided by the rendering context alone.
     */
    private boolean isDesignTime(RenderingContext context) {
        return (context.isDesignTime());
    }

    /**
     * Creates the built-in DragSource for this component through its
     * data tree table, creating that tree table first if it is missing.
     *
     * @param component the associated component instance
     * @param actions the allowed actions
     * @param defaultAction the action, which is used by default
     * @param discriminant the discriminant
     * @param listener the drag-drop end listener
     * @param parameters the list of parameters
     *
     * @return the DragSource instance
     */
    public DragSource createDefaultDragSource(UIComponent component,
                             Set<DnDAction> actions,
                             DnDAction defaultAction,
                             String discriminant,
                             MethodExpression listener,
                             Map<String, ?> parameters) {
      // Looks up the data tree table, so repeated calls reuse one child instead of adding another
      // each time.
      RichTreeTable _treeTable = 
                (RichTreeTable)component.findComponent(_DATA_TREETABLE_ID);
      if (_treeTable == null)
      {
        FacesContext _context = FacesContext.getCurrentInstance();
        String _clientId = null;
        // The client id is only computed when the component is attached to a parent. A detached
        // Gantt passes null to createDataTreeTable.
        if (component.getParent() != null)  
          _clientId = component.getClientId(_context);
        _treeTable = 
                   createDataTreeTable(_context, component, _clientId);
        // Adding the new tree table as a child lets the next findComponent call find it, so it is
        // created at most once per component tree.
        component.getChildren().add(_treeTable);
      }
      // The drag source is registered on the tree table under the fixed key "default". The
      // behavior in createDefaultDragSourceBehavior uses the same key.
      return _treeTable.createDragSource("default", actions, 
                             defaultAction, discriminant, listener, parameters);
    }
    
    /**
     * Returns JavaScript implementing the built-in DragSource
     * of this component's data tree table, creating that tree table
     * first if it is missing.
     *
     * @param component the associated component instance
     * @param dragSource the DragSource instance
     * @param actions the allowed actions
     * @param defaultAction the default drag action
     * @param discriminant the discriminant
     * @param listener the drag-drop end listener
     * @param parameters the list of parameters
     *
     * @return the JavaScript that registers this built-in dragsource
     */
    public String createDefaultDragSourceBehavior(UIComponent component,
                                                  DragSource dragSource,
                                                  Set<DnDAction> actions,
                                                  DnDAction defaultAction,
                                                  String discriminant,
                                                  MethodExpression listener,
                                                  Map<String, ?> parameters) {
      // Same lazy lookup and creation as in createDefaultDragSource, so either method can be the
      // first to run.
      RichTreeTable _treeTable = 
                (RichTreeTable)component.findComponent(_DATA_TREETABLE_ID);
      if (_treeTable == null)
      {
        FacesContext _context = FacesContext.getCurrentInstance();
        String _clientId = null;
        if (component.getParent() != null)  
          _clientId = component.getClientId(_context);
        _treeTable = 
                   createDataTreeTable(_context, component, _clientId);
        component.getChildren().add(_treeTable);
      }
      // The tree table returns a CharSequence, which is converted here because this method returns
      // a String.
      CharSequence _seq = _treeTable.createDragSourceBehavior("default", dragSource, 
                             actions, defaultAction, discriminant, listener, parameters);
      return _seq.toString();
    }
    
    /**
     * The skin selector returned for every bean, regardless of its properties.
     */
    @Override
    protected String getDefaultStyleClass(FacesContext context,
                                          RenderingContext renderingContext,
                                          FacesBean bean) 
    {
        return "af|dvt-gantt";
    }

    // IE 7 additionally needs an explicit 100% height
    protected String getPrependedInlineStyle(FacesContext context,
                                             RenderingContext rc,
                                             UIComponent component,
                                             ClientComponent client,
                                             FacesBean bean)
    {
        // Only an exact agent name "ie" with version "7.0" gets the extra height. Every other
        // agent, including other IE versions, gets just the stretching styles.
        if ("ie".equals(rc.getAgent().getAgentName()) &&
            "7.0".equals(rc.getAgent().getAgentVersion()))
        {
            return getVisualRootStretchingStyles(context, rc, component,
                                              client, bean)+"height: 100%;";
        }
        else
        {
            return getVisualRootStretchingStyles(context, rc, component,
                                                 client, bean);
        }
    }

    /**
     * Paging applies in two cases. With an "auto" policy it is used only on mobile touch devices,
     * and with "page" only when the next element is not being stretched. A null or any other
     * policy gives false.
     */
    private boolean isPaging(FacesContext context, String scrollPolicy) 
    {
        return (("auto".equals(scrollPolicy) && (GanttUtils.isMobileTouchDevice())) ||
                (("page".equals(scrollPolicy)) && (!isNextElementToBeStretched(context))));
    }
    
    public ClientRowKeyManager createClientRowKeyManager(FacesContext context,
                                                         UIComponent component)
    {
      // Unlike the drag source methods, this always computes the client id, even when the
      // component has no parent.
      RichTreeTable _treeTable = 
            (RichTreeTable)component.findComponent(_DATA_TREETABLE_ID);
      if (_treeTable != null)
        return _treeTable.getClientRowKeyManager();
      else{
        _treeTable = 
                   createDataTreeTable(context, component, component.getClientId(context));
        component.getChildren().add(_treeTable);
        return _treeTable.getClientRowKeyManager();
      }
    }

    /**
     * Encodes the whole component in one pass and returns REJECT so the visit does not descend
     * into children that encodeAll has already written out. The IOException is rethrown unchecked
     * because this method cannot declare it.
     */
    public VisitResult partialEncodeVisit(VisitContext visitContext, 
                                          PartialPageContext partialContext, 
                                          UIComponent component, 
                                          VisitCallback encodeCallback) 
    {
      try {
        component.encodeAll(visitContext.getFacesContext());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      return VisitResult.REJECT;
    }

    /**
     * Pairs with tearDownVisitingContext. Every fixComponentHierarchy must be matched by a
     * restoreComponentHierarchy after the visit, or the altered hierarchy stays in place.
     */
    public void setupVisitingContext(FacesContext facesContext, 
                                     UIComponent component)
    {
        GanttUtils.fixComponentHierarchy(component);
    }

    public void tearDownVisitingContext(FacesContext facesContext, 
                                        UIComponent component)
    {
        GanttUtils.restoreComponentHierarchy(component);
    }
    
    
    /**
     * The Gantt exposes no stamps of its own. The shared empty list is immutable, so callers must
     * not add to it.
     */
    public List<UIComponent> getStamps(UIComponent component)
    {
      return Collections.emptyList();
    }
    
    /**
     * Sets the row key on the data tree table inside its component context. It does nothing if the
     * tree table has not been created yet, and always returns false.
     */
    public boolean setRowKey(Object rowKey, UIComponent component)
    {
      RichTreeTable _treeTable = (RichTreeTable)component.findComponent(_DATA_TREETABLE_ID);
      if (_treeTable != null)
      {
        FacesContext _context = FacesContext.getCurrentInstance();
        try
        {
          // The hierarchy is fixed before the row key is set and restored in the finally block.
          // This leaves the tree unchanged even when setting the key throws.
          GanttUtils.fixComponentHierarchy(component);
          GanttUtils.setRowKeyInComponentContext(_context, _treeTable, rowKey);
        } finally {
          GanttUtils.restoreComponentHierarchy(component);
        }
      }
      return false;
    }
    
    /**
     * Moves the data tree table to the given row index under the same fix/restore bracket as
     * setRowKey. It does nothing if there is no tree table, and always returns false.
     */
    public boolean setRowIndex(int index, UIComponent component)
    {
      RichTreeTable _treeTable = (RichTreeTable)component.findComponent(_DATA_TREETABLE_ID);
      if (_treeTable != null)
      {
        try
        {
          GanttUtils.fixComponentHierarchy(component);
          _treeTable.setRowIndex(index);
        } finally {
          GanttUtils.restoreComponentHierarchy(component);
        }
      }
      return false;
    }


  public Object getTableActiveRowKey(UIComponent component)
  {
    // Returns null when no "dtt" tree table is found under this component.
    RichTreeTable _treeTable = (RichTreeTable)component.findComponent("dtt");
    if( _treeTable != null)
    {
      return _treeTable.getActiveRowKey();
    }
    return null;
  }

  public boolean setTableActiveRowKey(Object activeRowKey, UIComponent component)
  {
    // Returns false, and sets nothing, when no "dtt" tree table is found.
    RichTreeTable _treeTable = (RichTreeTable)component.findComponent("dtt");
    if( _treeTable != null)
    {
      _treeTable.setActiveRowKey(activeRowKey);
      return true;
    }
    return false;
  }

  public String fixClientId(FacesContext context, 
                            UIComponent component, 
                            String clientId)
  {
    String thisClientId = component.getClientId(context);
    StringBuilder _id = new StringBuilder();
    // Inserts the tree table's "dtt" segment after this component's id, so "g1:0:c1" becomes
    // "g1:dtt:0:c1". clientId must start with this component's client id, or the suffix taken is
    // wrong.
    _id.append(thisClientId).
      append(':').
      append("dtt").
      append(clientId.substring(thisClientId.length()));
    return _id.toString();
  }

  /**
   * Reports the children as handled without decoding any of them here.
   */
  public boolean decodeChildren(FacesContext context, UIComponent component)
  {
    return true;
  }

  public boolean validateChildren(FacesContext context, UIComponent component)
  {
    try 
    {
      // Tearing down in finally keeps the visiting context from outliving this call when a child's
      // validator throws.
      setupVisitingContext(context, component);
      for(Iterator<UIComponent> kids = getRenderedFacetsAndChildren(context, component); 
          kids.hasNext();) 
      {
        UIComponent kid = kids.next();
        // Columns are skipped here, so only the other rendered facets and children are validated.
        if (!(kid instanceof RichColumn)) 
        {
          kid.processValidators(context);
        }
      }
    } finally 
    {
      tearDownVisitingContext(context, component);
    }
    
    return true;
  }

  public boolean updateChildren(FacesContext context, UIComponent component)
  {
    try 
    {
      // As in validateChildren, columns are skipped and the visiting context is always torn down,
      // even if an update throws.
      setupVisitingContext(context, component);
      for(Iterator<UIComponent> kids = getRenderedFacetsAndChildren(context, component); 
          kids.hasNext(); )
      {
        UIComponent kid = kids.next();
        if (!(kid instanceof RichColumn))
          kid.processUpdates(context);
      }
    } finally 
    {
      tearDownVisitingContext(context, component);
    }
    
    return true;
  }

  @Override
  protected ClientComponent.Type getClientComponentType(FacesContext context, 
                                                        UIComponent component, 
                                                        FacesBean bean)
  {
    // In attachment mode no client component is ever created, whatever request is being handled.
    if(ImageViewRendererUtils.isAttachmentMode())
      return ClientComponent.Type.SKIP_ALWAYS;
      
    // Tooltip, refresh, data fetch and property change requests need no client component
    String _clientId = component.getClientId(context);
      
    // Tooltip and refresh actions need no client component; other action types fall through to the
    // later checks.
    ClientEvent _actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttAction");
    if ( _actionEvent != null)
    {
      Map<String, Object> _params = _actionEvent.getParameters();     
      if( component.getClientId(context).equals(_clientId))
      {
        String _actionType = toString(_params.get("actionType"));
        if ("onDemandTooltip".equals(_actionType) ||
          "refresh".equals(_actionType)
        )
        {
          return ClientComponent.Type.SKIP_ALWAYS;
        }
      }
    }
    
    ClientEvent _dataFetchEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataFetch");
    if ( _dataFetchEvent!= null )
    {
      if( component.getClientId(context).equals(_clientId))
      {
        return ClientComponent.Type.SKIP_ALWAYS;
      }
    }
    
    ClientEvent _dataChangeEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataChange");
    if ( _dataChangeEvent != null)
    {
      Map<String, Object> _params = _dataChangeEvent.getParameters();     
      if( component.getClientId(context).equals(_clientId))
      {
        String _actionType = toString(_params.get("actionType"));
        if ("properties".equals(_actionType)
        )
        {
          return ClientComponent.Type.SKIP_ALWAYS;
        }
      }
    }
    
    return super.getClientComponentType(context, component, bean);
  }

  private boolean isZoomRequest(FacesContext context, UIComponent component)
  {
    String _clientId = component.getClientId(context);   
    ClientEvent _actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttAction");
    if ( _actionEvent != null)
    {
      Map<String, Object> _params = _actionEvent.getParameters();     
      if( component.getClientId(context).equals(_clientId))
      {
        String _actionType = toString(_params.get("actionType"));
        if ("zoomin".equals(_actionType) ||
            "zoomout".equals(_actionType) ||
            "zoom".equals(_actionType))
        {
          return true;
        }
        else if ("undo".equals(_actionType) )
        {
          FacesBean facesBean = ((UIGantt) component).getFacesBean();
          // Undo checks the edit stored under _lastUndoEditKey, while redo checks the undo
          // manager's current edit. Both expect an edit to be present, since getAction is called
          // on it directly.
          UndoableEdit _edit = (UndoableEdit)facesBean.getProperty(_lastUndoEditKey);
          int _action = _edit.getAction();
          // Undo and redo test the same four action codes; keep both lists in step.
          if(_action == 14 ||
             _action == 12 ||
             _action == 13 ||
             _action == 15
          )
          {
            return true;
          }
        }
        else if ("redo".equals(_actionType) )
        {
          UndoableEdit _edit = ((UIGantt) component).getUndoManager().current();
          int _action = _edit.getAction();
          if(_action == 14 ||
             _action == 12 ||
             _action == 13 ||
             _action == 15
          )
          {
            return true;
          }
        }
      }
    }
    
    UIComponent _taDialog = component.findComponent("taDialog");
    if (_taDialog != null)
    {
      // The dialog event is looked up under the id of the dialog's parent, not the gantt's own id.
      // Only an "ok" outcome counts as a zoom.
      ClientEvent _event = ClientEventUtils.getEvent(context, _taDialog.getParent().getClientId(context), "dialog");
      if (_event != null)
      {   
        Map<String, Object> _params = _event.getParameters();    
        if (component.getClientId(context).equals(_clientId))
        {
          String _outcome = toString(_params.get("outcome"));
          if ("ok".equals(_outcome))
          {
            return true;
          }
        }
      }      
    }
    
    // Any time axis or zoom-to-fit event counts as a zoom, whatever its parameters.
    ClientEvent _timeAxisEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttTimeAxis");
    if ( _timeAxisEvent != null)
    {
      return true;
    }
      
    ClientEvent _zoomToFitEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttZoom");
    if ( _zoomToFitEvent != null)
    {
      return true;
    }
                        
    return false;
  }

	/**
	 * Order matters: attachment mode, design time and printable output come first. Then a full
	 * encode when there is no partial page context or an enclosing target is re-rendered. Then
	 * client events: the chart table refresh, actions, data changes and data fetches. Then the
	 * Gantt as a target, zoom, data fetch, showColumns and sub-component targets. Anything left
	 * falls to a full encode.
	 */
	protected void encodeAll(FacesContext context, RenderingContext rc,
			UIComponent component, ClientComponent clientComponent,
			FacesBean attrBean) throws IOException {

		// This return comes before the try block, so suppression, the visiting context and the
		// undo-edit reset are all skipped here.
		if(ImageViewRendererUtils.isAttachmentMode())
		{
			// in attachment mode only a placeholder is rendered
			ResponseWriter writer = context.getResponseWriter();
			writer.startElement("div", component);
			renderId(context, component); 
			renderRootStyleAttributes(context, rc, component, clientComponent,((UIXComponent) component).getFacesBean());
			writer.writeText(rc.getTranslatedString("DVT_ATTACHMENT_MODE_PLACEHOLDER"), null);
			writer.endElement("div");

			return;
		}

		
		UIGantt _gantt = (UIGantt)component;

        ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();

		// Started outside the try, but every return below goes through the finally block, which
		// stops suppression again.
		activeContext.startSupressingActiveComponents();

		try
		{

			 /*
			  * Set up the visiting context for the Gantt.
			  */
			setupVisitingContext(context, _gantt);

			 /*
			 * check if in design time
			 */
			if (isDesignTime(rc))
			{
				encodeDesignTime(context, rc, component, clientComponent, attrBean);
				return;
			}

			 /*
			  * check if rendering in printable mode
			  */
			if ("printable".equals(rc.getOutputMode()))
			{
				encodeShowPrintablePageBehavior(context, rc, component, clientComponent, attrBean);
				return;
			}

	      	PartialPageContext _ppc = rc.getPartialPageContext();

			// With no partial page context this is a full page request. Inside a partial target an
			// ancestor is being re-rendered, so the whole Gantt has to be written.
			if (_ppc == null || _ppc.isInsidePartialTarget())
			{
				encodeGantt(context, rc, component, clientComponent, attrBean, true);
				return;
			}

			String _clientId = _gantt.getClientId(context);	
			
			RichTreeTable _dataTreeTable;
			_dataTreeTable = (RichTreeTable)_gantt.findComponent("dtt");	

		    // An event queued on the chart tree table's sub id is checked before any event on the
		    // Gantt's own client id.
		    ClientEvent _refreshEvent = ClientEventUtils.getEvent(context, _clientId + ":" + "ctt", "dvtGanttAction");
		    if (_refreshEvent != null)
		    {		    	
			    RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	    	
			    encodeTreeTable(context, rc, _chartTreeTable, _gantt);
				
			    handleTreeTableDataFetch(context, _clientId);
			    return;
			}	    
		    /*
			 * Action requests from the client
			 */
		    ClientEvent _actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttAction");
		    
	    	if(_actionEvent != null)	
	    	{
		       	Map<String, Object> _params = _actionEvent.getParameters();
				
				if(component.getClientId(context).equals(_clientId))
				{				
					String _actionType = toString(_params.get("actionType"));					
					
					if("onDemandTooltip".equals(_actionType))
					{
						String _taskId = toString(_params.get("taskId"));					
						String _rowKey = toString(_params.get("rowKey"));
						String _parentId = toString(_params.get("parentId"));					
						int _x = toInt(_params.get("getX"));
						int _y = toInt(_params.get("getY"));

						/*
						 * Write the tooltip as a hidden div.
						 */
						ResponseWriter _writer = context.getResponseWriter();
						_writer.startElement("div", component);
						String _divId = createSubId(_clientId, "ot");
						_writer.writeAttribute("id", _divId, null);
						_writer.writeAttribute("tid", _taskId, null);
						_writer.writeAttribute("parentId", _parentId, null);
						// The tooltip markup travels as an attribute value of the hidden div.
						_writer.writeAttribute("tooltip", renderTooltip(context, _gantt, _taskId, _rowKey, false), null);
						_writer.writeAttribute("getX", _x, null);
						_writer.writeAttribute("getY", _y, null);
						_writer.writeAttribute("style", "display:none;position:absolute;", null);					
						_writer.endElement("div");
						
						return;					
					}

					if ("refresh".equals(_actionType))
				    {
						/*
						 * A data fetch request re-encodes both tree tables.
						 */
						if (isDataFetchRequest(context, _gantt))
						{
							RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
							encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

							handleTreeTableDataFetch(context, _clientId);
						
							return;
						}
						
						/*
						 * Otherwise only the taskbars of the rows from startRowKey
						 * to endRowKey are re-encoded.
						 */
						RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
					    UIComponent _taskbar = _chartTreeTable.findComponent("tsb");
					    
					    GanttTreeTableRenderingContext _ctx = new GanttTreeTableRenderingContext(_chartTreeTable);
						RowKeyIndex _index = _ctx.getRowKeyIndex();
					    
					    // The current row key is saved here and restored in the finally block, so
					    // the loop's row changes never outlive this request branch.
					    Object _oldRowKey = _chartTreeTable.getRowKey();
						try
					    {
							RequestContext _reqCtx = RequestContext.getCurrentInstance();
						    Object _startRowKey = _chartTreeTable.getClientRowKeyManager().getRowKey(context, _chartTreeTable, (String)_params.get("startRowKey"));
						    Object _endRowKey = _chartTreeTable.getClientRowKeyManager().getRowKey(context, _chartTreeTable, (String)_params.get("endRowKey"));

							/*
							 * Get the row index range from startRowKey to endRowKey
							 */
							_index.setRowKey(_startRowKey);
							// The range is inclusive of both ends. If the end row's index is lower
							// than the start's, the loop writes nothing.
							int _start = _index.getRowIndex();
							_index.setRowKey(_endRowKey);
							int _end = _index.getRowIndex();
							
							/*
							 * Encode the range
							 */
							for (int i = _start; i <= _end; i++)
							{
								_index.setRowIndex(i);								
								GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _index.getRowKey());
								// The taskbar is added as a target once per row, while that row is
								// current.
								_reqCtx.addPartialTarget(_taskbar);
								encodeChildInContext(context, rc, component, _taskbar);
							}
					    }
					    finally
					    {
							_ctx.release();
						    GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _oldRowKey);

					    }
						handleTreeTableDataFetch(context, _clientId);
					    
					    return;
				    }

					/*
				     * Partial rendering request from the client for row disclosure
				     */
				    if ("rowDiscloseRefresh".equals(_actionType))
				    {	  
				    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
				 		
						encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);
						
						ExtendedRenderKitService _service = (ExtendedRenderKitService) Service.getRenderKitService(context, ExtendedRenderKitService.class);
						_service.addScript(context, "AdfDhtmlBaseGanttPeer.refreshChart('" + _clientId + "');");
						
						handleTreeTableDataFetch(context, _clientId);
						
						return;
					}
				     
				    /*
				     * Rebuild the dependency line popup.
				     */
				    if ("depLnMenu".equals(_actionType))
				    {
				    	RichPopup _popup = (RichPopup)_gantt.findComponent("dPopup");
				    	
				    	// The popup's children are cleared first so the menu is rebuilt from this
				    	// request's parameters instead of being appended to the old one.
				    	_popup.getChildren().clear();

				    	encodeDepLinePopup(context, rc, _popup, _gantt, _params);
				    	return;
				    }
				    
				    // A false result falls through to the data change and data fetch checks below.
				    if (encodeAllHandleEvents(_actionEvent, _gantt, context, attrBean))
				    {
					    handleTreeTableDataFetch(context, _clientId);
						return;
				    }
				}
	    	}

	    	/*
	    	 * Data change requests from the client
	    	 */ 
	    	_actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataChange");
	    	
	    	if(_actionEvent != null)	
	    	{
				if (encodeAllHandleEvents(_actionEvent, _gantt, context, attrBean))
				{
					return;
				}
			}

	    	_actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataFetch");
	    	
	    	if(_actionEvent != null)	
	    	{
	         	Map<String, Object> _params = _actionEvent.getParameters();

				if(component.getClientId(context).equals(_clientId))
				{

					String _pos = toString(_params.get("pos"));

					Date _startTime = getStartTime(attrBean); 
					Date _endTime = getEndTime(attrBean);
	
					int _width = _gantt.getWidth();
					
					int _size = getHorizontalFetchSize(attrBean);
					// The scroll position may be fractional and is rounded to a pixel, e.g.
					// "1234.6" becomes 1235. A non-numeric value throws NumberFormatException.
					int _loc = (int) Math.round(Double.valueOf(_pos).doubleValue());

					// The render window is the fetch size on either side of the position. For
					// example, pos 1000 with size 500 maps pixels 500..1500 to dates.
					Date _renderStart = GanttUtils.getPositionDate(_loc - _size, _startTime, _endTime,_width);					
					Date _renderEnd = GanttUtils.getPositionDate(_loc + _size, _startTime, _endTime,_width);
					
					GanttUtils.setRenderStartTime(_gantt, _renderStart);
					GanttUtils.setRenderEndTime(_gantt, _renderEnd);	

					RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	

					int _minorUnit = getMinorUnit(attrBean);
					
					CalendarAxis _calendarAxis = new CalendarAxis(_gantt);

					_calendarAxis.calc(false, false,
							_minorUnit);
					
					attrBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
					attrBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());

					// -1 means the axis computed no width, and the Gantt's current width is kept.
					if (_calendarAxis.getWidth() != -1)
					{
						_gantt.setWidth(_calendarAxis.getWidth());
					}
					
					attrBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));
						
					updateChartTreeTable(context, _chartTreeTable, _gantt);

						
			    	/*
				     * Add the taskbars, and the data rows if present, of the
				     * requested row range as partial targets.
				     */
					
			    	FlattenedTreeModel _model = GanttUtils.wrapModel(_chartTreeTable);
			    	RowKeyIndex _index = GanttUtils.createRowKeyIndexObject(context, _chartTreeTable, _model);
			    	
			    	// The "db" component may be absent. In that case only the chart tree table
			    	// rows are targeted and encoded.
			    	UIComponent _dummy = _dataTreeTable.findComponent("db");	    	
					UIComponent _taskbar= _chartTreeTable.findComponent("tsb");

			    	RequestContext _reqCtx = RequestContext.getCurrentInstance();
			    	
			    	Object _oldRowKey = _chartTreeTable.getRowKey();
					try
			    	{
					    Object _startRowKey = _chartTreeTable.getClientRowKeyManager()
								.getRowKey(context, _chartTreeTable, (String) _params.get("startRowKey"));
						Object _endRowKey = _chartTreeTable.getClientRowKeyManager().
									getRowKey(context, _chartTreeTable, (String)_params.get("endRowKey"));
	
					    _index.setRowKey(_startRowKey);
					    int _start = _index.getRowIndex();
			            _index.setRowKey(_endRowKey);
			            int _end = _index.getRowIndex();
						
						for (int i = _start; i <= _end; i++)
						{
						    _index.setRowIndex(i);								

							GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _index.getRowKey());
							_reqCtx.addPartialTarget(_taskbar);
							if (_dummy != null)
							{
								GanttUtils.setRowKeyInComponentContext(context,	_dataTreeTable, _index.getRowKey());
								_reqCtx.addPartialTarget(_dummy);
							}
						}
			    	}
					finally
			    	{
						// Both tables are reset to the chart table's previous row key.
						GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _oldRowKey);
						GanttUtils.setRowKeyInComponentContext(context, _dataTreeTable, _oldRowKey);
			    	}
				
					if (_dummy != null)
				    {
						encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);
					}
					else
					{
						encodeTreeTable(context, rc, _chartTreeTable, _gantt);
					}
					
					
			        // The time axis is the header facet of the chart table's first column. It is
			        // redrawn so it matches the new render window.
			        RichColumn _column = (RichColumn)_chartTreeTable.getChildren().get(0);
			        UIComponent _axis = _column.getFacet("header");
					_reqCtx.addPartialTarget(_axis);
					
					handleTreeTableDataFetch(context, _clientId);

					return;
				}
	    	}    	
			 
			 /*
			  * The whole component
			  */
			 if (_ppc.isPartialTarget(_clientId))
			 {
			 	encodeGantt(context, rc, component, clientComponent, attrBean, true);
			 	return;
			 }

			 /*
			  * Check if it's a zoom request
			  */
			 if (isZoomRequest(context, _gantt))
			 {
			 	setClientZoomLevel(context, _gantt.getClientId(context),_gantt);

				RichMenuBar _menuBar =  (RichMenuBar)_gantt.findComponent("mb");
				RichToolbar _toolbar = (RichToolbar)_gantt.findComponent("tb");

				ResponseWriter _writer = context.getResponseWriter();

				// The menu bar and toolbar are written inside one wrapper div.
				_writer.startElement("div", _gantt);
				if (_menuBar != null)
				{
					encodeMenuBar(context, rc, _menuBar, _gantt);
				}

				if (_toolbar != null)
				{
					encodeToolbar(context, rc, _toolbar, _gantt);
				}
				
				_writer.endElement("div");

		    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	   
	
				int _minorUnit = getMinorUnit(attrBean);
				
				CalendarAxis _calendarAxis = new CalendarAxis(_gantt);

				_calendarAxis.calc(false, false,
						_minorUnit);
				
				
				attrBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
				attrBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());

				if (_calendarAxis.getWidth() != -1)
				{
					_gantt.setWidth(_calendarAxis.getWidth());
				}
				
				int _scrollPos = getScrollLeft(component);				

				int _horizontalFetchSize = getHorizontalFetchSize(attrBean);
				
				// A negative fetch size turns off horizontal fetching, and the render window is
				// left as it is.
				if (_horizontalFetchSize > -1)
				{
					Date _startTime = getStartTime(attrBean); 
					Date _endTime = getEndTime(attrBean);
		
					int _width = _gantt.getWidth();
					Date _renderStart = GanttUtils.getPositionDate(_scrollPos
									- _horizontalFetchSize, _startTime, _endTime,
							_width);					
					Date _renderEnd = GanttUtils.getPositionDate(_scrollPos+_horizontalFetchSize, _startTime, _endTime, _width);
					GanttUtils.setRenderStartTime(_gantt, _renderStart);
					GanttUtils.setRenderEndTime(_gantt, _renderEnd);	
				}
				
				
				attrBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));

				/*
				 * Update the time axis dialog to the current major/minor scales
				 */
				TimeAxisDialog _timeAxisDialog = (TimeAxisDialog)(Object)_gantt.findComponent("taDialog");				
					
				if (_timeAxisDialog != null)
				{
					TimeAxis _major = getMajorAxis(_gantt);
					TimeAxis _minor = getMinorAxis(_gantt);

					if (_major != null && _minor != null)
					{
						_timeAxisDialog.setMajorScale(_major.getScale());
						_timeAxisDialog.setMinorScale(_minor.getScale());
					}
				}


		        Taskbars _taskbars = (Taskbars)_chartTreeTable.findComponent("tsb");
		        if (_taskbars != null)
		        {
				    _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
				    _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
		        }
				
				updateRowSizerComponent(_gantt);
				updateChartTreeTable(context, _chartTreeTable, _gantt);

				

				Date _gotoDate = getGotoDate(attrBean);
				if (_gotoDate != null)
				{
					// A scroll of 0 adds no script. The goto date is cleared either way.
					int _scroll = GanttUtils.getDatePosition(_gotoDate, getAdjustedStartTime(attrBean), getAdjustedEndTime(attrBean), _gantt.getWidth());
					
					if (_scroll != 0)
					{
				        /*
				         * Scroll to the goto date on the client.
				         */
				    	ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
								.getRenderKitService(context,
								ExtendedRenderKitService.class);
			    		_service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + _chartTreeTable.getClientId(context) + "', " + _scroll +");");
					}
			    	/*
				     * Reset gotoDate once it has been handled
				     */     
					attrBean.setProperty(_gotoDateKey, null);
				}
			 	
			 	encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

				String _increment = getDateIncrement(_gantt);
				String _unit = getDateIncrementUnit(_gantt);

				/*
				 * Pass the date increment and unit to the client.
				 */
 	    		ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
	   				 .getRenderKitService(context,
							ExtendedRenderKitService.class);
				_service.addScript(context, "AdfDhtmlBaseGanttPeer.setDateIncrementAndUnit('" + _clientId + "', '" + _increment + "', '" + _unit + "');");
							    	    		
				handleTreeTableDataFetch(context, _clientId);
			 	return;
			 }
			 
			 /*
			  * Check for a data fetch request.
			  */
			 if (isDataFetchRequest(context, _gantt))
			 {
		    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	    
		        Taskbars _taskbars = (Taskbars)_chartTreeTable.findComponent("tsb");
		        if (_taskbars != null)
		        {
				    _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
				    _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
		        }	
		        
				Date _gotoDate = getGotoDate(attrBean);
				if (_gotoDate != null)
				{
					int _scroll = GanttUtils.getDatePosition(_gotoDate, getAdjustedStartTime(attrBean), getAdjustedEndTime(attrBean), _gantt.getWidth());
					
					if (_scroll != 0)
					{
				        /*
				         * Scroll to the goto date on the client.
				         */
				    	ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
								.getRenderKitService(context,
								ExtendedRenderKitService.class);
			    		_service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + _clientId + "', " + _scroll +");");
					}
			    	/*
				     * Reset gotoDate once it has been handled
				     */     
					attrBean.setProperty(_gotoDateKey, null);
				}


				/*
				 * Re-encode the menu bar when the "_cbb" sub id is a partial target.
				 */
				if (_ppc != null
						&& _ppc.isPartialTarget(_clientId + ":" + "_cbb"))
				{
					encodeChildInContext(context, rc, component,
							_gantt.findComponent("mb"));
				}
			 	
			 	/* 
			 	 * With immediate content delivery the whole Gantt is re-encoded
			 	 * when the request allows it.
			 	 */
		    	if ("immediate".equals(_gantt.getContentDelivery()))
		    	{		    		
			    	if (isSubencodableRequest(context, rc, _gantt))
			    	{
			  	      encodeGantt(context, rc, component, clientComponent, attrBean, false);
						return;
			    	}
		    	}

			 	encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

			    handleTreeTableDataFetch(context, _clientId);

		    	return;
			 }

	    	ClientEvent _columnEvent = ClientEventUtils.getEvent(context, _clientId, "showColumns");
	    	if(_columnEvent != null)	
	    	{
			    handleTreeTableDataFetch(context, _clientId);
	    	}

		     /*
		      * Handle partial page request from the component PPR request:
		      */
		     boolean _isPPR = false;
		     
		     // Without a data tree table the target scan is skipped and the Gantt is fully encoded
		     // below.
		     if (_ppc != null && _dataTreeTable != null)
		     {
		    	 Set<Object> _pprTargets =  GanttUtils.containsPprTarget(context, rc, component, _clientId, _dataTreeTable.getClientRowKeyManager());
		    	 if ( _pprTargets != null && !_pprTargets.isEmpty())
		    	 {
		    		 encodeGanttPPRTargets(context, rc, _gantt, _pprTargets);
		    		 return;
		    	 }
		    	 
		    	 ResponseWriter _writer = context.getResponseWriter();
		    	 
				 _writer.startElement("div", _gantt);
		    	 
				 Iterator _iter = _ppc.getPartialTargets();
														 
				 /*
				  * Tracks whether only sub components, not the component
				  * itself, are partial targets.
				  */
				 boolean _isSubCompPPR = false;
				 boolean _encodedPropertiesDialog = false;
				 boolean _encodedToolbar = false;
				 boolean _encodedMenubar = false;
				 boolean _dataChartTablePPR = false;
				 
				 while (_iter.hasNext())
				 {
					 String _targetId = _iter.next().toString();
					
					 // Targets outside this Gantt are ignored.
					 if(!_targetId.startsWith(_clientId))
						 continue;
					 
					 // The Gantt itself is a target. Clearing the minimum minor width and setting
					 // width to -1 forces both to be recomputed. The break ends the scan, and the
					 // full encode below runs with the partial flag.
					 if(_clientId.equals(_targetId))
					 {
						 _gantt.getFacesBean().setProperty(_minMinorWidthKey, null);					 
						 _gantt.setWidth(-1);
						 _isPPR = true;
						 break;
					 }

					 /*
					  * Data tree table target
					  */
					 if (_targetId.endsWith(":dtt"))
					 {
						 encodeTreeTable(context, rc, _dataTreeTable, _gantt);				
						 _dataChartTablePPR = true;
						 _isSubCompPPR = true;
						 continue;
					 }
					 
					 /*
					  * Chart tree table target
					  */					 
					 if (_targetId.endsWith(":ctt") || _targetId.indexOf("ctt:") > 0)
					 {
				    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	 

					    encodeTreeTable(context, rc, _chartTreeTable, _gantt);				
						 _dataChartTablePPR = true;
						 _isSubCompPPR = true;
						 continue;
					 }
					 
					 /*
					  * Targets inside the data tree table; one of the pattern
					  * "dtt:xx:xxxxx" re-encodes the data tree table.
					  */
					 if (_targetId.indexOf("dtt:") > 0)
					 {
						// The ':' search starts after "dtt:" and one more character. For
						// "g1:dtt:0:c" the index is 3 and the search starts at 8, where ':' is
						// found, so the table is re-encoded. For "g1:dtt:x" nothing is found and
						// no encoding happens, but the target still counts as a sub-component
						// refresh.
						int _index = _targetId.indexOf("dtt:");						
						int _index2 = _targetId.indexOf(':', _index + "dtt".length() + 2);		
						if (_index2 > 0)
						{
							encodeTreeTable(context, rc, _dataTreeTable, _gantt);
							_dataChartTablePPR = true;
						}
						 
						
						_isSubCompPPR = true;
						continue;
					 }
					 
					 if (_targetId.indexOf(_clientId + ":") > -1)
					 {
						 /*
						  * The sub id is the first segment after the Gantt's client id
						  */
						 int _index =  _targetId.indexOf(_clientId + ":"); 
						 // The search skips the ':' after the client id and the sub id's first
						 // character. For client id "g1" and target "g1:tb:b1" it starts at 4 and
						 // finds ':' at 5, so the sub id is "tb". For "g1:mb" there is no later
						 // ':' and the sub id is "mb".
						 int _index2 = _targetId.indexOf(':', _index + _clientId.length() + 2);

						 String _subId = null;
						 if (_index2 > 0)
						 {
						     _subId = _targetId.substring(_index + _clientId.length() + 1, _index2);
						 }
						 /*
						  * The sub id is the rest of the target id
						  */
						 else
						 {
						 	_subId = _targetId.substring(_index + _clientId.length() + 1);
						 }
						 
						 // The sub id is resolved relative to the Gantt. If nothing is found,
						 // nothing is encoded and the target is not counted.
						 UIComponent _pprTarget = _gantt.findComponent(_subId);					 
						 
						 if (_pprTarget != null)
						 {
							 /*
							  * Popups are rebuilt and re-encoded.
							  */
							 if (_pprTarget instanceof RichPopup)
							 {
								 String _popupId = _pprTarget.getId();
								 
								 if ("tPopup".equals(_popupId))
								 {
									// The named popups are cleared and rebuilt. The facet popups
									// are encoded as they are, without clearing.
									_pprTarget.getChildren().clear(); 

									encodeTablePopup(context, rc, (RichPopup)_pprTarget, _gantt);
								 }
								 else if ("cPopup".equals(_popupId))
								 {
									 _pprTarget.getChildren().clear();

									 encodeChartPopup(context, rc, (RichPopup)_pprTarget, _gantt);
								 }
								 else if (_pprTarget == _gantt.getFacet("tablePopupMenu"))
								 {
									 encodeTablePopup(context, rc, (RichPopup)_pprTarget, _gantt);					 
								 }
								 else if (_pprTarget == _gantt.getFacet("chartPopupMenu"))
								 {
	 							 	 encodeChartPopup(context, rc, (RichPopup)_pprTarget, _gantt);					 
								 }
								 /*
								  * The view popup is rebuilt with the legend.
								  */
								 else if ("vp".equals(_popupId))
								 {
									_pprTarget.getChildren().clear(); 									
									
									Legend _legend = findLegend(_gantt);							
									encodeViewPopup(context, rc, (RichPopup)_pprTarget, _gantt, _dataTreeTable, _legend);
								 }
								 else 
								 {
								 	 // A time axis menu with no items is neither added nor
								 	 // encoded.
								 	 boolean _isEmpty = false;
									 if ("datePopup".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 
								     	
								    	String _listener = "AdfDhtmlBaseGanttPeer.handleGotoDateOK('" + _clientId + "', event)";																		   
								    	RichDialog _gotoDateDialog = getDateDialog(context, _gantt, attrBean, rc.getTranslatedString("af_dvt_gantt.GOTODATEDIALOG.TITLE"), "gotoDate", _listener, rc.getTranslatedString("af_dvt_gantt.GOTODATEDIALOG.INPUT"));
								    	_pprTarget.getChildren().add(_gotoDateDialog);
									 }
									 else if ("gPopup".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear();

								    	RichDialog _dialog = getTimeAxisDialog(_gantt);
								    	_pprTarget.getChildren().add(_dialog);
									 }
									 else if ("matap".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 

								    	RichMenu _majorMenu = getTimeAxisPopupMenu(_gantt, "major", "_pTAMaj");	
								    	if (_majorMenu.getChildCount() == 0)
								    	{
								    		_isEmpty = true;
								    	}
								    	else
								    	{
								    		_pprTarget.getChildren().add(_majorMenu);
								    	}
									 }
									 else if ("mitap".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 

								     	RichMenu _minorMenu = getTimeAxisPopupMenu(_gantt, "minor", "_pTAMin");	
								     	if (_minorMenu.getChildCount() == 0)
								    	{
								    		_isEmpty = true;
								    	}
								    	else
								    	{
								    		_pprTarget.getChildren().add(_minorMenu);
								    	}
									 }

									 if (!_isEmpty)
									 {
										 encodeChildInContext(context, rc, component, _pprTarget);
									 }
								 }

								 _isSubCompPPR = true;
								 continue;
							 }

							 if (isPropertiesDialog(_pprTarget))
							 {
								 // Several targets can lie inside the same dialog, menu bar or
								 // toolbar. The flags make sure each one is encoded only once per
								 // request.
								 if (_encodedPropertiesDialog)
								 {
									 continue;
								 }
							
								 // The "add" component is encoded in place of the matched target.
								 encodeChildInContext(context, rc, component, _gantt.findComponent("add"));	
								 _encodedPropertiesDialog = true;
							     _isSubCompPPR = true;
							     continue;
							 }
							 
							 
							 if (isGanttMenuBar(_pprTarget))
							 {
								 if (_encodedMenubar)
								 {
									 continue;
								 }

								 RichMenuBar _menuBar =  (RichMenuBar)_gantt.findComponent("mb");
								 encodeMenuBar(context, rc, _menuBar, _gantt);						 
							     
								 _encodedMenubar = true;
							     _isSubCompPPR = true;

							     continue;
							 }
							 
							 if (isGanttToolbar(_pprTarget))
							 {
								 if (_encodedToolbar)
								 {
									 continue;
								 }

								 RichToolbar _toolbar = (RichToolbar)_gantt.findComponent("tb");
								 encodeToolbar(context, rc, _toolbar, _gantt);						 
							     
								 _encodedToolbar = true;
							     _isSubCompPPR = true;
							     continue;
							 }
							 

							 encodeChildInContext(context, rc, component, _pprTarget);
							 _isSubCompPPR = true;
						 }
					 }
				 }
				 
				 // The wrapper div is closed before any return, so every sub-component encoding
				 // above stays inside it.
				 _writer.endElement("div");

				 if(_dataChartTablePPR)
				 {
					handleTreeTableDataFetch(context, _clientId);					 
				 }
				 
				 // The method returns early only when sub components were encoded and the Gantt
				 // itself was not a target. Otherwise the full Gantt is written after the wrapper
				 // div, even when the div stayed empty.
				 if (!_isPPR && _isSubCompPPR)
				 {
					 return;
				 }
			 }
			    		    
			 /*
			  * Initial rendering or component PPR request.
			  */
			 encodeGantt(context, rc, component, clientComponent, attrBean, _isPPR);
		}
		finally
		{
			// The last undo edit is cleared on every exit, so it applies to this render only.
			attrBean.setProperty(_lastUndoEditKey, null);
			activeContext.stopSupressingActiveComponents();
			tearDownVisitingContext(context, component);
						       
		}
	}

  protected abstract boolean  encodeAllHandleEvents(ClientEvent event,
                                                    UIGantt gantt, 
                                                    FacesContext context,
                                                    FacesBean facesBean) throws IOException;

  /**
   * Utility method for encoding Gantt task rows' tasks and flattened stamp 
   * children associated with the given model row keys
   */
  private void encodeGanttPPRTargets(
    FacesContext      context, 
    RenderingContext arc,
    UIGantt            gantt,
    Set<Object> rowKeys
  ) throws IOException
  {
    RequestContext afr = RequestContext.getCurrentInstance();
    
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt");
    RichTreeTable dtt = (RichTreeTable)gantt.findComponent("dtt");

    // Cache the bars component
    Taskbars taskBars = (Taskbars)ctt.findComponent("tsb");

    Object oldChartTTRowKey = ctt.getRowKey();
    FlattenedTreeModel flattenedModel = GanttUtils.wrapModel(ctt);
    RowKeyIndex rki = GanttUtils.createRowKeyIndexObject(context, ctt, flattenedModel);
    int first = ctt.getFirst();
    int rows = flattenedModel.getRowCount();

    try
    {
      for (Iterator<Object> it = rowKeys.iterator(); it.hasNext();)
      {
        Object rowKey = it.next();

        rki.setRowKey(rowKey);
        // Keys with no matching row are skipped silently.
        if (!rki.isRowAvailable())
          continue;
        
        // PPR row?
        int rowIndex = rki.getRowIndex();
        // Only rows whose index falls in [first, first + rows) are targeted. For example, first =
        // 20 and rows = 25 covers indexes 20 through 44; any other row is skipped.
        if (rowIndex >= first && rowIndex < first + rows)
        {
          // The key is re-read from the flattened index, so both tree tables are stamped with the
          // flattened model's key rather than the caller's key.
          rowKey = rki.getRowKey();
          
          // Stamp the modified task bar
          GanttUtils.setRowKeyInComponentContext(context, ctt, rowKey);
          afr.addPartialTarget(taskBars);

          // Stamp the modified data row
          GanttUtils.setRowKeyInComponentContext(context, dtt, rowKey);

          // Wrap the stamp components
          List<UIComponent> columns = dtt.getChildren();
          for (int i=0; i < columns.size(); i++)
            UIXComponent.processFlattenedChildren(context, 
                                                  new ComponentProcessorPprStamp(), 
                                                  columns.get(i).getChildren(), 
                                                  null);
                                                    
          UIComponent nodeStamp = dtt.getNodeStamp();
          if (nodeStamp instanceof RichColumn)
            UIXComponent.processFlattenedChildren(context, 
                                                  new ComponentProcessorPprStamp(), 
                                                  nodeStamp.getChildren(), 
                                                  null);
        }
      }
    }
    finally
    {
      
      // Restore the modified row key
      GanttUtils.setRowKeyInComponentContext(context, ctt, oldChartTTRowKey);
      GanttUtils.setRowKeyInComponentContext(context, dtt, oldChartTTRowKey);
    }

    // This runs after the finally block, so both tree tables are back on their earlier row key
    // before they render.
    encodeTreeTables(context, arc, ctt, dtt, gantt);
  }

  // Indicates if the specified component is the Gantt's toolbar
  private boolean isGanttToolbar(UIComponent component)
  {
    // The component may be the "tb" component itself
    if ("tb".equals(component.getId()))
      return true;
    
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (true)
    {
      // The walk stops at the gantt, so a "tb" id above the gantt is never matched.
      if ((parent == null) || (parent instanceof UIGantt))
        return false;
        
      // Look for "tb"
      if ("tb".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
  }

  // Indicates if the specified component is the Gantt's menu bar
  private boolean isGanttMenuBar(UIComponent component)
  {
    // The component may be the "mb" component itself
    if ("mb".equals(component.getId()))
      return true;
    
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (true)
    {
      // The walk stops at the gantt, so an "mb" id above the gantt is never matched.
      if ((parent == null) || (parent instanceof UIGantt))
        return false;
        
      // Look for "mb"
      if ("mb".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
  }

  /**
   * Only ancestors are checked, never the component itself, and the walk stops at the gantt.
   */
  private boolean isPropertiesDialog(UIComponent component)
  {
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (parent != null)
    {
      if (parent instanceof UIGantt)
        return false;
        
      // Look for "add"
      if ("add".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
    
    return false;
  }

  // Indicates if any ancestor of the gantt is a partial target
  private static boolean isSubencodableRequest(FacesContext context,
                                               RenderingContext rc,
                                               UIGantt chart)
  {
    UIComponent parent = chart.getParent();
    // The check starts at the parent, so a partial target on the gantt itself does not count. Each
    // level scans every partial target. The static type UIComponent selects the other overload, so
    // this does not recurse.
    boolean isSubencodable = isSubencodableRequest(context, rc, parent);
    while (parent != null && isSubencodable == false)
    {
      parent = parent.getParent();
      isSubencodable = isSubencodableRequest(context, rc, parent);
    }
    return isSubencodable;
  }

  private static boolean isSubencodableRequest(FacesContext context,
                                               RenderingContext rc,
                                               UIComponent parent)
  {
    // Reached once the walk passes the root, which ends the search with false.
    if (parent == null) return false;
    PartialPageContext ppc = rc.getPartialPageContext();
    // Without a partial page context nothing counts as a target.
    if (ppc != null)
    {
      String componentId = parent.getClientId(context);
      for (Iterator partialTargets = ppc.getPartialTargets();
           partialTargets.hasNext();)
      {
        String partialTargetId = partialTargets.next().toString();
        if (componentId.equals(partialTargetId))
          return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  protected boolean isLayoutAttributeUpdated( 
    String[] currentLayout, PropertyKey lastLayout, FacesBean bean)
  {
    // A null current layout is treated as empty, so null against a null or empty stored layout is
    // no change.
    List currentLayoutList = Arrays.asList((Object[]) (currentLayout != null ? currentLayout : new String[]{}));
    boolean isNewValue = false;
    
    String[] lastLayoutObj = (String[])bean.getProperty(lastLayout);
    
    if( ((lastLayoutObj == null) && (currentLayoutList.size() > 0))
          || ((lastLayoutObj != null) && currentLayoutList.size() ==0 )
          ||( ( lastLayoutObj != null )&&
              ( lastLayoutObj.length != currentLayoutList.size() ))
    )
      isNewValue = true;
    else if( (lastLayoutObj != null))
    {
      for (int i = 0; i < lastLayoutObj.length; i++)
      {
        // Lengths are equal here, so get(i) stays in range. For example, stored {"a","b"} against
        // current {"a","c"} is a change.
        if (!lastLayoutObj[i].equals(currentLayoutList.get(i)))
        {
          isNewValue = true;
          break;
        }
      } 
    }
    
    // The stored value is replaced only on a change, so the next call compares against this
    // layout.
    if( isNewValue )
      bean.setProperty(lastLayout,currentLayout);
      
    return isNewValue;
  }

  protected Map<String, String> getClientResources(RenderingContext arc)
  {
    // Maps short keys to translated accessibility strings.
    Map<String, String> res = new HashMap<String, String>();
    String tip = arc.getTranslatedString("af_dvt_gantt.ACC_TOOLTIP_UPDATED");
    res.put("tu", tip);
    String instr1 = arc.getTranslatedString("af_dvt_gantt.ACC_NAVIGATE_TO_DATA_INSTRUCTION");
    res.put("nav_instr_to_data", instr1);
    String instr2 = arc.getTranslatedString("af_dvt_gantt.ACC_NAVIGATE_TO_CHART_INSTRUCTION");
    res.put("nav_instr_to_chart", instr2);
    return res;
  }

  protected String getAriaDescribedBy(RenderingContext arc, UIComponent component)
  {
    // Dates use the short style of the formatting locale.
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, arc.getLocaleContext().getFormattingLocale());
    UIGantt gantt = (UIGantt)component;
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(getAriaLabel(arc));
    sb.append(" ");
    sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_START_END_TIME"), df.format(gantt.getStartTime()), df.format(gantt.getEndTime())));
    sb.append(" ");
    // The current time is described only when a date is set and shown.
    if ((gantt.getCurrentDate() != null) && (gantt.isShowCurrentDate()))
    {
    sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_CURRENT_TIME"), df.format(gantt.getCurrentDate())));
    sb.append(" ");
    }
    // The cast goes through Object, so a facet that is not a TimeAxis fails only at run time with
    // a ClassCastException. A missing facet is skipped.
    TimeAxis majorAxis = (TimeAxis)(Object)gantt.getFacet("major");
    if (majorAxis != null)
    {
      sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_MAJOR_AXIS"), majorAxis.getScale()));
      sb.append(" ");
    }
    TimeAxis minorAxis = (TimeAxis)(Object)gantt.getFacet("minor");
    if (minorAxis != null)
    {
      sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_MINOR_AXIS"), minorAxis.getScale()));
      sb.append(" ");
    }
    // Every part ends with a space, so the result keeps a trailing space.
    return sb.toString();
  }

  abstract protected String getAriaLabel(RenderingContext arc);

  protected void renderAdditionalAttributes(FacesContext fContext, RenderingContext arc, UIComponent component, String componentId)
    throws IOException
  {
    // The mouse handler is not rendered on touch devices.
    if (!GanttUtils.isMobileTouchDevice()) {
      renderMouseHandler(fContext, componentId);
    } 
    ResponseWriter writer = fContext.getResponseWriter();
    writer.writeAttribute("aria-label", getAriaLabel(arc), null);
    // Points at the "desc" sub-id of this component.
    writer.writeAttribute("aria-labelledby", createClientSubId(componentId, "desc"), null);
  }

  /**
   * Component ids used here ("dtt", "ctt", "splitter", "mb", "tb", the popup ids) are looked up
   * again on later renders, so they must stay stable. Components created once are kept as gantt
   * children, while the layout panels are transient and rebuilt every time.
   */
  protected void encodeGantt(FacesContext context,
      RenderingContext renderingContext,
      UIComponent component,
      ClientComponent clientComponent,
      FacesBean facesBean, boolean isPPR)
      throws IOException
  {
    // add the automation test feature when automation is enabled
    if (RichRenderKit.isAutomationEnabled(context))
    {
      RichRenderingContext rrc = getRichRenderingContext(renderingContext);
      rrc.addFeature("AdfDvtAutomationTest");
    }

    UIGantt _gantt = (UIGantt) component;
    String _clientId = _gantt.getClientId(context);
    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);
    // tabIndex 0 makes the root div keyboard focusable in document order.
    _writer.writeAttribute("tabIndex", 0, null);
    _writer.writeAttribute("role", "region", null);

    boolean _isPaging = isPaging(context, _gantt.getScrollPolicy());

    setupClientConverters(context, _writer, _gantt);
    _writer.writeAttribute("st_tt_l", renderingContext.getStyleClass("af|dvt-gantt::tooltip-label"), null);

    renderRootStyleAttributes(context, renderingContext, component, clientComponent, facesBean);

    // DateFormat pattern, including the time for "hour" based increments
    String _df = null;
    if ("hour".equals(getDateIncrementUnit(_gantt))) 
    {
      // For hour increments the client pattern includes the time. The cast expects the locale's
      // short format to be a SimpleDateFormat.
      _df = ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, GanttUtils.getLocale())).toPattern();
    } 
    else 
    {
      _df = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, GanttUtils.getLocale())).toPattern();
    }
    _writer.writeAttribute("df", _df, null);

    renderAdditionalAttributes(context, renderingContext, component, _clientId); 

    // DATA: featuresOff
    List<String> _featuresOff = Arrays.asList((_gantt.getFeaturesOff() != null) ? _gantt.getFeaturesOff() : new String[0]);
    // A null data change listener turns off all four editing features, whatever featuresOff lists.
    if (_featuresOff.contains("linking") || 
        _featuresOff.contains("edit") || 
        _featuresOff.contains("split")  || 
        _featuresOff.contains("percentComplete") ||
        _gantt.getDataChangeListener() == null) 
    {  
      StringBuffer _buf = new StringBuffer(20);
      if (_gantt.getDataChangeListener() == null) 
      {
        _buf.append("linking");
        _buf.append(" ");
        _buf.append("edit");
        _buf.append(" ");
        _buf.append("split");
        _buf.append(" ");
        _buf.append("percentComplete");
      } 
      else 
      {
        // The list is space separated in a fixed order. A trailing space remains when "split" is
        // not listed, e.g. ["edit","linking"] gives "linking edit ".
        if (_featuresOff.contains("linking")) {
          _buf.append("linking");
          _buf.append(" ");
        }
        if (_featuresOff.contains("edit")) {
          _buf.append("edit");
          _buf.append(" ");
        }
        if (_featuresOff.contains("percentComplete")) {
          _buf.append("percentComplete");
          _buf.append(" ");
        }
        if (_featuresOff.contains("split")) {
          _buf.append("split");
        }
      }
      _writer.writeAttribute("featuresOff", _buf.toString(), null);
    }
    _writer.writeAttribute("contextPath", context.getExternalContext().getRequestContextPath(), null);   
   
    // Expand-all is applied only once. The "expanded" marker on the bean and the reset of
    // initiallyExpandAll keep later renders from disclosing every row again and overriding what
    // the user has collapsed since.
    if (_gantt.isInitiallyExpandAll() && facesBean.getProperty(_initiallyExpandAllKey) == null) 
    {
      RowKeySetTreeImpl _keyset = new RowKeySetTreeImpl();
      _keyset.setCollectionModel(ModelUtils.toTreeModel(_gantt.getValue()));
      _keyset.addAll();
      _gantt.setDisclosedRowKeys(_keyset);
      _gantt.setInitiallyExpandAll(false);
      facesBean.setProperty(_initiallyExpandAllKey, "expanded");
    } 
    else if ("expanded".equals(facesBean.getProperty(_initiallyExpandAllKey)) && _gantt.getDisclosedRowKeys() != null) 
    {
      // reset the disclosed rows once the initial expand-all has been applied
      _gantt.setDisclosedRowKeys(null);
    }

    // DATA: fetchSize
    if (getHorizontalFetchSize(facesBean) > 0) 
    {
      _writer.writeAttribute("fetchSize", getHorizontalFetchSize(facesBean), null);
    }

    // DATA: currentLeft  
    _writer.writeAttribute("currentLeft", getScrollLeft(component), null);

    // translated resources
    Map<String,String> _resources = getClientResources(renderingContext);
    // output resources attribute for javascript
    if (_resources != null) 
    {
      // The format is a flat key|value|key|value list with no trailing separator, so {a=x, b=y}
      // gives "a|x|b|y". The pairs follow the map's iteration order.
      StringBuilder _clientRes = new StringBuilder();
      Iterator<String> _keys = _resources.keySet().iterator();
  
      while (_keys.hasNext()) 
      {
        String _key = _keys.next();
        String _val = _resources.get(_key);
        _clientRes.append(_key);                      
        _clientRes.append("|");                      
        _clientRes.append(_val);                      
                                                  
        if (_keys.hasNext()) 
        {                                         
          _clientRes.append("|");    
        }                                         
      }                                           
        
      _writer.writeAttribute("resources", _clientRes.toString(), null);     
    }
   
    // DATA: major
    StringBuffer _buffer = null;
    TimeAxis _axis = getMajorAxis(_gantt);
    Map<String, CustomTimeScale> _custScales = _gantt.getCustomTimeScales();
    if (_axis != null) 
    {
      _buffer = new StringBuffer();
      // Each scale becomes "name,label;" with a trailing semicolon. A custom scale's name takes
      // precedence over the built-in label, e.g. ["weeks","days"] gives
      // "weeks,<label>;days,<label>;".
      String[] order = _axis.getOrder();
  
      for (int i = 0; i < order.length; i++) 
      {
        if (_custScales != null && _custScales.containsKey(order[i])) 
        {
          _buffer.append(order[i] + "," + _custScales.get(order[i]).getScaleName() + ";");
        } 
        else 
        {
          _buffer.append(order[i] + "," + GanttUtils.getScaleLabel(order[i]) + ";");
        }
      }
      _writer.writeAttribute("major", _buffer, null);
    }
   
    // DATA: minor
    _axis = getMinorAxis(_gantt);
    if (_axis != null) 
    {
      _buffer = new StringBuffer();
      String[] order = _axis.getOrder();
  
      for (int i = 0; i < order.length; i++) 
      {   
        if (_custScales != null && _custScales.containsKey(order[i])) 
        {
          _buffer.append(order[i] + "," + _custScales.get(order[i]).getScaleName() + ";");
        } 
        else 
        {
          _buffer.append(order[i] + "," + GanttUtils.getScaleLabel(order[i]) + ";");
        }
      }
  
      _writer.writeAttribute("minor", _buffer, null);
    }
  
    // RCCM data attr
    UIComponent _replaceChartContextMenu = _gantt.getFacet("customChartContextMenu");
    // The custom chart context menu wins over the chartPopupMenu facet when both are present.
    if (_replaceChartContextMenu != null) 
    {
      _writer.writeAttribute("rccm", _replaceChartContextMenu.getId(), null);
    } 
    else if (_gantt.getFacet("chartPopupMenu") != null) 
    {
      _writer.writeAttribute("rccm", _gantt.getFacet("chartPopupMenu").getId(), null);
    }
  
    // startDate
    // endDate
    int _minorUnit = getMinorUnit(facesBean);
    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    _calendarAxis.calc(false, false, _minorUnit);
   
    RichTreeTable chartTreeTable = (RichTreeTable) _gantt.findComponent("ctt");
    Date _adjustedStartDate = (Date) facesBean.getProperty(_adjustedStartTimeKey);
    // A changed adjusted start means the axis was recomputed since the last render. The date under
    // the chart table's current scroll offset is therefore worked out from the previous adjusted
    // start and end, which are still on the bean here, and saved under "scrollPositionDateKey".
    // Moving this block after the two setProperty calls below would measure the old offset against
    // the new range.
    if ((chartTreeTable != null) && 
        (_adjustedStartDate != null) && 
        !(_adjustedStartDate.equals(_calendarAxis.getAdjustedStartTime())))
    {
      Date _scrollerPosDate = 
        GanttUtils.getPositionDate(chartTreeTable.getScrollLeft(), 
                                   getAdjustedStartTime(facesBean),
                                   getAdjustedEndTime(facesBean),
                                   _gantt.getWidth());
      PropertyKey _scrollPositionDateKey = 
        PropertyKey.createPropertyKey("scrollPositionDateKey");
      facesBean.setProperty(_scrollPositionDateKey, _scrollerPosDate);
    }
    // From here on, getAdjustedStartTime/getAdjustedEndTime on the bean return the freshly
    // calculated axis bounds. The startDate/endDate attributes and the taskbar update further down
    // depend on that.
    facesBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());       
    facesBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());           
    // A width of -1 from the calendar axis means it supplied none, so the gantt keeps its own
    // width.
    if (_calendarAxis.getWidth() != -1)
    {
      _gantt.setWidth(_calendarAxis.getWidth());  
    }
  
    _writer.writeAttribute("startDate", getAdjustedStartTime(facesBean).getTime(), null);
    _writer.writeAttribute("endDate",   getAdjustedEndTime(facesBean).getTime(), null);
    _writer.writeAttribute("width", _gantt.getWidth(), null);
    
    // range of dates to render around the current scroll position
    int _horizontalFetchSize = getHorizontalFetchSize(facesBean);
    // This test is ">-1" while the fetchSize attribute above needs ">0". A fetch size of 0 still
    // stores a render window but writes no attribute.
    if (_horizontalFetchSize > -1) 
    {
      Date _startTime = getStartTime(facesBean);
      Date _endTime = getEndTime(facesBean);
      int _width = _gantt.getWidth();
      Date _renderStart = null;
      Date _renderEnd = null;
      int _scrollPos = getScrollLeft(component);
      // With a positive scroll offset the render window spans fetchSize pixels either side of it.
      // For example, an offset of 1000 and a fetch size of 300 give the dates at pixels 700 and
      // 1300 of the stored start/end range.
      if (_scrollPos > 0) 
      {
        // use scrollPos to set renderStart and renderEnd
        _renderStart = GanttUtils.getPositionDate(_scrollPos - _horizontalFetchSize, _startTime, _endTime, _width);
        _renderEnd = GanttUtils.getPositionDate(_scrollPos + _horizontalFetchSize, _startTime, _endTime, _width);
      } 
      else 
      {
        // At offset 0 the window starts one millisecond before the adjusted start, so the window
        // starts strictly before the axis start. It then extends fetchSize pixels into the new
        // axis.
        _renderStart = new Date(_calendarAxis.getAdjustedStartTime().getTime() - 1);
        _renderEnd = GanttUtils.getPositionDate(_horizontalFetchSize, _calendarAxis.getAdjustedStartTime(), _calendarAxis.getAdjustedEndTime(), _calendarAxis.getWidth());
      }
      facesBean.setProperty(_renderStartTimeKey, _renderStart);
      facesBean.setProperty(_renderEndTimeKey, _renderEnd);
    }
  
    facesBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));
  
    // menu
    UIComponent _replaceTableContextMenu = _gantt.getFacet("customTableContextMenu");
  
    // context menu dialogs
    RichPopup _tablePopup = null;
    if (_replaceTableContextMenu == null) 
    {
      _tablePopup = (RichPopup) JsfUtils.getSingleFacet(_gantt, "tablePopupMenu", RichPopup.class, true);
      if (_tablePopup == null) 
      {
        _tablePopup = new RichPopup();
        _tablePopup.setId("tPopup");
        _gantt.getChildren().add(_tablePopup);
  
        if (_gantt.getTooltipKeyLabels() != null && _gantt.getTooltipKeys() != null) 
        {
          // A key/label length mismatch is logged only when the default table popup is created.
          // The "tt" tooltip is then left out, see below.
          if (_gantt.getTooltipKeys().length != _gantt.getTooltipKeyLabels().length) 
          {
            s_logger.warning(renderingContext.getTranslatedString("af_dvt_gantt.23006"));
          }
        }
        else 
        {
          s_logger.warning(renderingContext.getTranslatedString("af_dvt_gantt.23004"));
        }
      }
  
      _tablePopup.setContentDelivery("lazyUncached");
      encodeChildInContext(context, renderingContext, component, _tablePopup);
    } 
    else 
    {
      encodeChildInContext(context, renderingContext, component, _replaceTableContextMenu);
    }
  
    RichPopup _chartPopup = null;
    if (_replaceChartContextMenu == null) 
    {
      _chartPopup = (RichPopup) JsfUtils.getSingleFacet(_gantt, "chartPopupMenu", RichPopup.class, true);
      if (_chartPopup == null) 
      {
        _chartPopup = new RichPopup();
        _chartPopup.setId("cPopup");
        _gantt.getChildren().add(_chartPopup);
      }
  
      _chartPopup.setContentDelivery("lazyUncached");
      encodeChildInContext(context, renderingContext, component, _chartPopup);
    } 
    else 
    {
      encodeChildInContext(context, renderingContext, component, _replaceChartContextMenu);    
    }
  
    // popup to display dependency line data; its children are rebuilt on every render
    RichPopup _depPopup = (RichPopup) _gantt.findComponent("dPopup");
    if (_depPopup != null) 
    {
      // The dependency popup keeps its id and instance, and only its contents are rebuilt.
      _depPopup.getChildren().clear();
    }
  
    if (_depPopup == null) 
    {
      _depPopup = new RichPopup();
      _depPopup.setContentDelivery("lazyUncached");
      _depPopup.setId("dPopup");
      _gantt.getChildren().add(_depPopup);
    }
    encodeDepLinePopup(context, renderingContext, _depPopup, _gantt, null);
  
    RichTreeTable _dataTreeTable = (RichTreeTable) _gantt.findComponent("dtt");
    PartialPageContext _ppc =
      renderingContext.getPartialPageContext();
    // Immediate mode applies when the gantt itself is a partial target. Both tables are then
    // delivered inline with the response instead of being fetched afterwards.
    boolean _immediateMode = 
      ((_ppc != null) && (_ppc.isPartialTarget(_gantt.getClientId())));
    if (_dataTreeTable == null)
    {
      // create tree table to be placed in the splitter's first facet
      _dataTreeTable = createDataTreeTable(context, _gantt, _clientId);
      // _tablePopup is non-null on this branch because it is created above whenever no custom
      // table menu is given.
      if (_replaceTableContextMenu != null) 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _replaceTableContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _tablePopup.getClientId(context), _isPaging);
      }
    } 
    else if (!isDataTreeTableInitialized(_dataTreeTable, _gantt)) 
    {
      // re-initialize the table
      if (_replaceTableContextMenu != null) 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _replaceTableContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _tablePopup.getClientId(context), _isPaging);
      }
    } 
    else 
    {
      updateDataTreeTable(context, _dataTreeTable, _gantt);
    }
   
    if (_immediateMode)
    {
      _dataTreeTable.setContentDelivery("immediate");
      handleTreeTableDataFetch(context, _clientId);
    }
    else
    {
      _dataTreeTable.setContentDelivery(_gantt.getContentDelivery());
    }
  
    // link the data tree table to the chart tree table
    _dataTreeTable.getAttributes().put("_afrSlaveId", "ctt");
  
    RichColumn _nodeStamp = (RichColumn) _dataTreeTable.getFacet("nodeStamp");
   
    RichTreeTable _chartTreeTable = (RichTreeTable) _gantt.findComponent("ctt");
    if (_chartTreeTable == null) 
    {
      _chartTreeTable = createChartTreeTable(context, _gantt, _clientId);
      if (_replaceChartContextMenu != null) 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _replaceChartContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _chartPopup.getClientId(context), _isPaging);
      }
    } 
    else if (!isChartTreeTableInitialized(_chartTreeTable, _gantt)) 
    {
      if (_replaceChartContextMenu != null) 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _replaceChartContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _chartPopup.getClientId(context), _isPaging);
      }
    } 
    else 
    {
      Taskbars _taskbars = (Taskbars) _chartTreeTable.findComponent("tsb");
      if (_taskbars != null) 
      {
        _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
        _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
      }
      updateRowSizerComponent(_gantt);
      updateChartTreeTable(context, _chartTreeTable, _gantt);
    }
  
    if (_immediateMode)
      _chartTreeTable.setContentDelivery("immediate");
    else
      _chartTreeTable.setContentDelivery(_gantt.getContentDelivery());
    // link the chart tree table to the data tree table
    _chartTreeTable.getAttributes().put("_afrMasterId", "dtt");
   
    //Sync Tree Disclosure and Row Selection State
    RowKeySet _disclosedRowKeys = _gantt.getDisclosedRowKeys();
    // After each render the gantt's disclosed and selected sets are replaced by wrappers over both
    // tables (see below). A set that is not a wrapper was therefore assigned since the last
    // render, and only then is it pushed into both tables. Pushing a wrapper back would hand the
    // tables their own state.
    if ((_disclosedRowKeys != null) && 
        !(_disclosedRowKeys instanceof DisclosedRowKeySetWrapper))
    {
      _dataTreeTable.setDisclosedRowKeys(_disclosedRowKeys);
      _chartTreeTable.setDisclosedRowKeys(_disclosedRowKeys);  
    }
    RowKeySet _selectedRowKeys = _gantt.getSelectedRowKeys();
    if ((_selectedRowKeys != null) && 
        !(_selectedRowKeys instanceof SelectedRowKeySetWrapper))
    {
      _dataTreeTable.setSelectedRowKeys(_selectedRowKeys);
      _chartTreeTable.setSelectedRowKeys(_selectedRowKeys);
    }
    
    // From now on the gantt's row key sets read and write both tree tables, which keeps disclosure
    // and selection of the data and chart sides in step.
    _gantt.setDisclosedRowKeys(
      new DisclosedRowKeySetWrapper(_dataTreeTable, _chartTreeTable));
    _gantt.setSelectedRowKeys(
      new SelectedRowKeySetWrapper(_dataTreeTable, _chartTreeTable));
    
    //Sync Display State
    if (_gantt.getDisplayRowKey() != null)
      _chartTreeTable.setDisplayRowKey(_gantt.getDisplayRowKey());
    if (_gantt.getDisplayRow() != null)
      _chartTreeTable.setDisplayRow(_gantt.getDisplayRow());
    
   
    RichPanelSplitter _splitter = (RichPanelSplitter) _gantt.findComponent("splitter");
    if (null == _splitter) 
    {
      _splitter = new GanttPanelSplitter(_clientId);
      _splitter.setId("splitter");
  
      // size the splitter from its children when in paging mode
      if (_isPaging) 
      {
        _splitter.setDimensionsFrom("children");
      }
  
      ClientListenerSet _listeners = new ClientListenerSet();
      _listeners.addListener("propertyChange", getPropertyChangeListener(_clientId));
      _splitter.setClientListeners(_listeners);
    }
  
    // set splitter position from _gantt or vice versa
    int _splitterPosition = _gantt.getSplitterPosition();
    // A negative gantt position means unset. The gantt then adopts the splitter's current position
    // instead of overriding it.
    if (_splitterPosition >= 0) 
    {
      // check if there's a position to set on the splitter
      if (_splitterPosition != _splitter.getSplitterPosition()) 
      {
        // the attribute changed, so update the splitter
        _splitter.setSplitterPosition(_splitterPosition);
      }
    } 
    else 
    {
      // there's no position on the gantt, so just save the current position on the gantt
      _gantt.setSplitterPosition(_splitter.getSplitterPosition());
    }
                               
    RichPanelStretchLayout _chartPanel = new RichPanelStretchLayout();
    _chartPanel.setTransient(true);
    _chartPanel.getFacets().put("center", _chartTreeTable);
  
    _splitter.getFacets().put("first", _dataTreeTable);
    _splitter.getFacets().put("second", _chartPanel);
  
    // create the outer panel layout that allows the legend panel to be placed at
    // the bottom of the panel
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    _panel.setTransient(true);
    _gantt.getChildren().add(_panel);
  
    _panel.setTopHeight("auto");
    _panel.setBottomHeight(getLegendHeight(renderingContext) + "px");
    _panel.setInlineStyle("width:100%;height:100%;");
  
    // set the user specified style class on the layout
    if (_gantt.getStyleClass() != null) 
    {
      _panel.setStyleClass(_gantt.getStyleClass());
    }
  
    GanttPagingControl _pagingControl = null;
  
    if (!_isPaging) 
    {
      _panel.getFacets().put("center", _splitter);
      _panel.setDimensionsFrom("parent");
    } 
    else 
    {
      _panel.setDimensionsFrom("children");
  
      // add the splitter panel to a center layout
      RichPanelStretchLayout _innerPanel = new RichPanelStretchLayout();
      _innerPanel.setTransient(true);
      _innerPanel.setDimensionsFrom("children");
     
      // only show the paging control when there are more rows than can be displayed by the treeTable's fetchSize attribute
      FlattenedTreeModel model = GanttUtils.wrapModel(_chartTreeTable);
      int rowCount = model.getRowCount();
      int fetchSize = _chartTreeTable.getFetchSize();
      // A row count of -1 means the count is unknown, so the paging control keeps its space.
      if (rowCount != -1 && rowCount <= fetchSize) 
      {
        // all rows fit, so the paging control takes no space
        _innerPanel.setBottomHeight("0px");
      }
      else 
      {
        // set the height to auto, which sizes the paging control
        _innerPanel.setBottomHeight("auto");
      }
  
      _innerPanel.getFacets().put("center", _splitter);
  
      _pagingControl = new GanttPagingControl();
      _pagingControl.setId("pc");
      _pagingControl.setPartialTriggers(new String[] {_dataTreeTable.getClientId(context), _chartTreeTable.getClientId(context)});
      _innerPanel.getFacets().put("bottom", _pagingControl);
      // put the inner panel in the center facet of the outer panel
      _panel.getFacets().put("center", _innerPanel);
    }
  
    // toolbox to hold menubar and toolbar
    RichToolbox _topPanel = new RichToolbox();
    _topPanel.setTransient(true);
    UIXGroup _topPanelGroup = new UIXGroup();
    _topPanelGroup.setTransient(true);
    _topPanel.getChildren().add(_topPanelGroup);
    _panel.getFacets().put("top", _topPanel);
  
    Legend _legend = null;
    List _list = _gantt.getChildren();
    for (int i = 0; i < _list.size(); i++) 
    {
      Object _child = _list.get(i);
      if (_child instanceof Legend) 
      {
        _legend = (Legend) _child;
        break;
      }
    }
  
    // check whether featuresOff changed since the last render
    boolean _featuresOffUpdated = false;
    // The stored value is the raw getFeaturesOff array, so it may be null when the attribute is
    // unset.
    String[] _lastFeaturesOff = (String[]) facesBean.getProperty(_lastFeaturesOffKey);
  
    // The comparison depends on order: ["edit","zoom"] against ["zoom","edit"] counts as a change
    // and rebuilds the menu bar and toolbar. A stored null with an empty current list counts as
    // unchanged.
    if ((_lastFeaturesOff == null && _featuresOff.size() > 0) ||
        (_lastFeaturesOff != null && _featuresOff.size() == 0) ||
        (_lastFeaturesOff != null && _lastFeaturesOff.length != _featuresOff.size())) 
    {
      _featuresOffUpdated = true;
    } 
    else if (_lastFeaturesOff != null) 
    {
      // check the contents
      for (int i = 0; i < _lastFeaturesOff.length; i++) 
      {
        if (!_lastFeaturesOff[i].equals(_featuresOff.get(i))) 
        {
          _featuresOffUpdated = true;
          break;
        }
      }
    }
  
    if (_featuresOffUpdated) 
    {
      // update the lastFeaturesOff array only when it changed
      facesBean.setProperty(_lastFeaturesOffKey, _gantt.getFeaturesOff());
    }
  
    boolean _toolbarLayoutUpdated = isLayoutAttributeUpdated(_gantt.getToolBarLayout(), _lastToolbarLayoutKey, facesBean);
    boolean _menubarLayoutUpdated = isLayoutAttributeUpdated(_gantt.getMenuBarLayout(), _lastMenubarLayoutKey, facesBean);
  
    // get the facets for user provided content
    UIComponent _customMenuBar = JsfUtils.getSingleFacet(_gantt, "menuBar", null, true);
    UIComponent _customToolbar = JsfUtils.getSingleFacet(_gantt, "toolbar", null, true);
  
    // check the locale to determine if the menubar and toolbar should be re-rendered
    boolean _localeChanged = false;
    Locale _lastLocale = (Locale) facesBean.getProperty(_lastLocaleKey);
    Locale _ganttUtilsLocale = GanttUtils.getLocale();
    // On the first render the stored locale is null, so this always reports a change and forces
    // the menu bar and toolbar to be built.
    if (!_ganttUtilsLocale.equals(_lastLocale)) 
    {
      _localeChanged = true;
      facesBean.setProperty(_lastLocaleKey, _ganttUtilsLocale);
    }
  
    RichMenuBar _menuBar = (RichMenuBar) _gantt.findComponent("mb");
    // The menu bar is rebuilt only when it is missing or one of its inputs changed. Otherwise the
    // custom facet items are merged into the existing bar, and they are removed again after
    // encoding.
    if (_menuBar == null || _featuresOffUpdated || _menubarLayoutUpdated || _localeChanged) 
    {
  
      if (_menuBar != null) 
      {
        _gantt.getChildren().remove(_menuBar);
      }
      _menuBar = getMenuBar(context, _dataTreeTable, _gantt, _legend, _customMenuBar);
    } 
    else if (_customMenuBar != null) 
    {
      // merge in any custom menu items
      mergeUserMenuBar(_gantt, _menuBar, _customMenuBar);
    }
    _menuBar.setVisible(_gantt.isShowMenuBar());
  
    // create toolbar
    RichToolbar _toolbar = (RichToolbar) _gantt.findComponent("tb");
    // The toolbar follows the same rule as the menu bar. The filter menu is also told about a
    // locale change so its labels can be rebuilt.
    if (_toolbar == null || _featuresOffUpdated || _toolbarLayoutUpdated || _localeChanged) 
    {
      // create the zoom menu
      RichSelectOneChoice _zoom = getZoomDropDown(context, _gantt);
  
      // create the filter menu
      RichSelectOneChoice _filter = getFilterMenu(context, _gantt, _localeChanged);
  
      if (_toolbar != null) 
      {
        _gantt.getChildren().remove(_toolbar);
      }
      _toolbar = getToolbar(context, renderingContext, _gantt, _zoom, _filter, _legend, _customToolbar);
  
    } 
    else if (_customToolbar != null) 
    {
      // merge in any custom toolbar items
      mergeUserToolbar(_toolbar, _customToolbar);
    }
    _toolbar.setVisible(_gantt.isShowToolbar());
  
    // if the zoom menu exists, then update the value
    RichSelectOneChoice _zoom = (RichSelectOneChoice) _gantt.findComponent("zb");
    if (_zoom != null) 
    {
      _zoom.setValue(_gantt.getZoomToFit());
    }
  
    _topPanelGroup.getChildren().add(_menuBar);
    _topPanelGroup.getChildren().add(_toolbar);
  
    if (_legend != null) 
    {
      RichPanelGroupLayout _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setTransient(true);
      _legendContainer.setId("lc");
  
      _panel.getFacets().put("bottom", _legendContainer);
      _legend.setTransient(true);
      _legendContainer.getChildren().add(_legend);
    } 
    else 
    {
      _panel.setBottomHeight("0px");
    }
  
    if (!_gantt.isShowMenuBar() && !_gantt.isShowToolbar()) 
    {
      _panel.setTopHeight("0px");
    }
  
    // An invisible or unrendered legend collapses the bottom area, overriding the legend height
    // set earlier.
    if (_legend != null && (!_legend.isVisible() || !_legend.isRendered())) 
    {
      // reset the height to 0 if the legend is not visible
      _panel.setBottomHeight("0px");
    }
  
    // popup for the time axis dialog
    RichPopup _timeAxisDialogPopup = (RichPopup) _gantt.findComponent("gPopup");
    if (_timeAxisDialogPopup == null) 
    {
      _timeAxisDialogPopup = new RichPopup();
      _timeAxisDialogPopup.setId("gPopup");
      _timeAxisDialogPopup.setContentDelivery("lazyUncached");
      _gantt.getChildren().add(_timeAxisDialogPopup);
    }
    encodeChildInContext(context, renderingContext, component, _timeAxisDialogPopup);
  
    // popup for going to a date
    RichPopup _gotoDatePopup = (RichPopup) _gantt.findComponent("datePopup");
    if (_gotoDatePopup == null) 
    {
      _gotoDatePopup = new RichPopup();
      _gotoDatePopup.setContentDelivery("lazyUncached");
      _gotoDatePopup.setId("datePopup");
      _gantt.getChildren().add(_gotoDatePopup);
    }
    encodeChildInContext(context, renderingContext, component, _gotoDatePopup);
  
    // create popup menu for the views menuitem
    RichPopup _viewMenuPopup = (RichPopup) _gantt.findComponent("vp");
    if (_viewMenuPopup == null) 
    {
      _viewMenuPopup = new RichPopup();
      _viewMenuPopup.setContentDelivery("lazyUncached");
      _viewMenuPopup.setId("vp");
      _gantt.getChildren().add(_viewMenuPopup);
    }
    encodeChildInContext(context, renderingContext, component, _viewMenuPopup);
  
    // With zoom turned off the time axis popups are neither created nor encoded.
    if (!_featuresOff.contains("zoom")) 
    {
      // major time axis popup menu
      RichPopup _majorTimeAxisPopup = (RichPopup) _gantt.findComponent("matap");
      if (_majorTimeAxisPopup == null) 
      {
        _majorTimeAxisPopup = new RichPopup();
        _majorTimeAxisPopup.setContentDelivery("lazyUncached");
        _majorTimeAxisPopup.setId("matap");
        _gantt.getChildren().add(_majorTimeAxisPopup);
      }
      // The time axis menus are rebuilt on every render, so old children are dropped first.
      _majorTimeAxisPopup.getChildren().clear();
      RichMenu _majorMenu = getTimeAxisPopupMenu(_gantt, "major", "_pTAMaj");
      _majorTimeAxisPopup.getChildren().add(_majorMenu);
      encodeChildInContext(context, renderingContext, component, _majorTimeAxisPopup);
  
      // minor time axis popup menu
      RichPopup _minorTimeAxisPopup = (RichPopup) _gantt.findComponent("mitap");
      if (_minorTimeAxisPopup == null) 
      {
        _minorTimeAxisPopup = new RichPopup();
        _minorTimeAxisPopup.setContentDelivery("lazyUncached");
        _minorTimeAxisPopup.setId("mitap");
        _gantt.getChildren().add(_minorTimeAxisPopup);
      }
      _minorTimeAxisPopup.getChildren().clear();
      RichMenu _minorMenu = getTimeAxisPopupMenu(_gantt, "minor", "_pTAMin");      
      _minorTimeAxisPopup.getChildren().add(_minorMenu);
      encodeChildInContext(context, renderingContext, component, _minorTimeAxisPopup);
    }
  
    // Create the ADA popup dialogs and encode them
    RichPopup _adaDialogPopup = (RichPopup) _gantt.findComponent("adp");
    if (_adaDialogPopup == null) 
    {
      _adaDialogPopup = new RichPopup();
      _adaDialogPopup.setContentDelivery("lazyUncached");
      _adaDialogPopup.setId("adp");
      _gantt.getChildren().add(_adaDialogPopup);
    }
    encodeChildInContext(context, renderingContext, component, _adaDialogPopup);
  
    RichPopup _adaPredDialogPopup = (RichPopup) _gantt.findComponent("app");
    if (_adaPredDialogPopup == null) 
    {
      _adaPredDialogPopup = new RichPopup();
      _adaPredDialogPopup.setContentDelivery("lazyUncached");
      _adaPredDialogPopup.setId("app");
      _gantt.getChildren().add(_adaPredDialogPopup);
    }     
    // Setup is always paired with the teardown in the finally block below.
    _gantt.setupChildrenEncodingContext(context, renderingContext);
     
    try
    {
      // Cached client ids are cleared after custom items were merged in, so ids are recomputed
      // under their current parent.
      if (_customMenuBar != null) 
      {
        _menuBar.clearCachedClientIds();
      }
     
      if (_customToolbar != null) 
      {
        _toolbar.clearCachedClientIds();
      }
      encodeChild(context, _adaPredDialogPopup);
      encodeChild(context, _panel);  
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, renderingContext);
      
      // The layout panels are transient and rebuilt on every render. Emptying the splitter facets
      // and detaching the outer panel in the finally block stops them from holding the tree
      // tables, even when encoding throws.
      _splitter.getFacets().clear();
      _panel.getFacets().remove("center");
      _gantt.getChildren().remove(_panel);
    }
    
    // The key tooltip is written only when keys and labels are both present and the same length.
    if (_gantt.getTooltipKeys() != null &&  
        _gantt.getTooltipKeyLabels() != null &&
        _gantt.getTooltipKeys().length == _gantt.getTooltipKeyLabels().length) 
    {
      renderTooltip(context, _clientId, "tt");
    }

    renderTooltip(context, _clientId, "dt");
   
    renderSubcomponents(context, renderingContext, component, _clientId);
    renderOndemandTooltip(context, _clientId, component);
    
    setClientZoomLevel(context, _clientId, _gantt);
           
    _writer.endElement("div");
   
    if (_customMenuBar != null) 
    {
       removeUserMenuBar(_gantt, _customMenuBar);
    }

    if (_customToolbar != null) 
    {
      removeUserToolbar(_toolbar, _customToolbar);
    }
   
    // Immediate delivery was only for the partial render of the gantt itself. The configured
    // delivery is restored so the saved tree does not keep "immediate".
    _dataTreeTable.setContentDelivery(_gantt.getContentDelivery());
    _chartTreeTable.setContentDelivery(_gantt.getContentDelivery());

    // The tables, bars and splitter go back under the gantt as direct children, so they are found
    // by id on the next request. Under JSF, adding a component to a new parent detaches it from
    // the old one, so this must follow the facet clearing above.
    _gantt.getChildren().add(_dataTreeTable);
    _gantt.getChildren().add(_chartTreeTable);
    _gantt.getChildren().add(_toolbar);
    _gantt.getChildren().add(_menuBar);
    _gantt.getChildren().add(_splitter);
    if (_pagingControl != null) 
    {
      _gantt.getFacets().put("pagingControl", _pagingControl);
    }
  
    if (_legend != null) 
    {
      _gantt.getChildren().add(_legend);
      _legend.setTransient(false);
    }

    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                      ExtendedRenderKitService.class);

    String _increment = getDateIncrement(_gantt);
    String _unit = getDateIncrementUnit(_gantt);
    // The client id, increment and unit are embedded inside single-quoted script literals.
    _service.addScript(context,
    "AdfDhtmlBaseGanttPeer.setDateIncrementAndUnit('" + _clientId + "', '" + _increment + "', '" + _unit + "');");

    handleTreeTableDataFetch(context, _clientId);
    
    // Active Data: register the gantt with the data update manager in PPR mode
    if (_gantt.getValue() instanceof ActiveDataModel)
    {
      ActiveDataModel activeModel = (ActiveDataModel)_gantt.getValue();
      // Only models with the PPR active data policy are registered for updates.
      if (activeModel.getActiveDataPolicy() == 
              ActiveDataModel.ActiveDataPolicy.PPR)
      {
          AdfFacesContext.getCurrentInstance().getDataUpdateManager().
          registerComponent(context,  _gantt, activeModel, null);
      }
    }  
  }

  public static int getLegendHeight(RenderingContext renderingContext) {
    // The skin value is expected in pixels, for example "60px" gives 60. A value without "px"
    // gives the default of 80.
    String _height = (String)renderingContext.getSkin().getProperty("af|dvt-gantt::legend-tr-height");
    int _index = _height.indexOf("px");
    if(_index != -1){
      int _h = Integer.parseInt(_height.substring(0,_index));
      return _h;
    }
    return 80;   
  }

  protected void setupClientConverters(FacesContext context, ResponseWriter _writer,
                                       UIGantt _gantt) throws IOException {
    Converter startTimeConverter =
      GanttUtils.getAttributeConverter(_gantt, "startTime"); // NOT TRANSLATED
    // The attribute is written only for a ClientConverter, since only that kind has a client-side
    // conversion to send.
    if (startTimeConverter != null && startTimeConverter instanceof ClientConverter)
      _writer.writeAttribute("st_conv",
                             ((ClientConverter)startTimeConverter).getClientConversion(context,
                                                                                      _gantt),
                             null);

    Converter endTimeConverter =
      GanttUtils.getAttributeConverter(_gantt, "endTime"); // NOT TRANSLATED
    if (endTimeConverter != null && endTimeConverter instanceof ClientConverter)
      _writer.writeAttribute("et_conv",
                             ((ClientConverter)endTimeConverter).getClientConversion(context,
                                                                                     _gantt),
                             null);
  }

  protected abstract void populateTablePopupMenu(UIGantt gantt, RichMenu menu);

  protected abstract void populateChartPopupMenu(UIGantt gantt, RichMenu menu);

  protected abstract void addAllChartPopupMenuItems(UIGantt gantt, RichMenu menu);

  protected abstract void addChartPopupMenuGroup(String groupName,
                                                 List<String> featuresOff,
                                                 RichMenu menu,
                                                 RenderingContext arc,
                                                 UIGantt gantt);

  protected void
addItemChartPopupMenuLayout(String layoutName, List<String> featuresOff,
                                             List<UIComponent> groupChildren,
                                             RenderingContext arc, UIGantt gantt) {
    if ("properties".equals(layoutName)) {
      // Either "properties" or "propertiesRightMenu" in featuresOff hides this item.
      if (!(featuresOff.contains("properties") ||
            featuresOff.contains("propertiesRightMenu")))
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.PROPERTIES"),
                                   null, "_cpProp", null, false, false, 0); // NOT TRANSLATED
    }
  }

  protected abstract UIXGroup
addOtherChartPopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                 RichMenu menu, UIXGroup group);

  protected void populateChartPopupMenuLayout(UIGantt gantt, RichMenu menu) {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    // A null featuresOff or layout array is read as empty, so a null layout gives a menu holding
    // one empty group.
    List<String> _featuresOff = Arrays.asList((gantt.getFeaturesOff() != null? gantt.getFeaturesOff(): new String[]{}));
    List<String> _chartPopupMenuLayout = Arrays.asList((gantt.getChartPopupMenuLayout() != null? gantt.getChartPopupMenuLayout(): new String[]{}));
      
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
      
    // Each named entry adds to the current group. "all", "separator" and "edit" first move a
    // non-empty group into the menu and start a new one, so each becomes its own section. An empty
    // group is never flushed here, so repeated separators add nothing.
    for(String layoutName: _chartPopupMenuLayout){
      if("all".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
        addAllChartPopupMenuItems(gantt, menu);
      }
      else if("separator".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
      }
      else if("edit".equals(layoutName)){  
        // When editing is off or there is no DataChangeListener, nothing is flushed either, and
        // the current group simply continues.
        if(!_featuresOff.contains("edit") && gantt.getDataChangeListener() != null){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addChartPopupMenuGroup("edit", _featuresOff, menu, arc, gantt);
        }
      }
      else
        _group = addOtherChartPopupMenuLayoutItem(layoutName, gantt, menu, _group);
    }
    // The last group is always added, even when it is empty.
    menu.getChildren().add(_group);
  }

  protected abstract void addAllTablePopupMenuItems(UIGantt gantt, RichMenu menu);

  protected abstract void addTablePopupMenuGroup(String groupName,
                                         List<String> featuresOff,
                                         RichMenu menu,
                                         RenderingContext arc,
                                         UIGantt gantt);

  protected void
addItemTablePopupMenuLayout(String layoutName, List<String> featuresOff,
                                             boolean taskSelectionDisabled,
                                             List<UIComponent> groupChildren,
                                             RenderingContext arc, UIGantt gantt) {
    if ("indent".equals(layoutName)) {
      // Indent and outdent are hidden by any of the three indenting flags. They also need a
      // DataChangeListener and task selection to be enabled.
      if (!(featuresOff.contains("indenting") ||
            featuresOff.contains("indentingRightMenu") ||
            featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
          !taskSelectionDisabled) {
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null, "_tpIndent", null, false, false); // NOT TRANSLATED
      }
    } else if ("outdent".equals(layoutName)) {
      if (!(featuresOff.contains("indenting") ||
            featuresOff.contains("indentingRightMenu") ||
            featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
          !taskSelectionDisabled) {
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null, "_tpOutdent", null, false, false); // NOT TRANSLATED
      }
    }
  }

  protected abstract boolean addOtherTablePopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                                             RichMenu menu, List<UIComponent> groupChildren);

  protected void populateTablePopupMenuLayout(UIGantt gantt, RichMenu menu) {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    List<String> _featuresOff = Arrays.asList((gantt.getFeaturesOff() != null? gantt.getFeaturesOff(): new String[]{}));
    List<String> _tablePopupMenuLayout = Arrays.asList((gantt.getTablePopupMenuLayout() != null? gantt.getTablePopupMenuLayout(): new String[]{}));
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);
    boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
    
    for(String layoutName: _tablePopupMenuLayout){
      if("all".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
        addAllTablePopupMenuItems(gantt, menu);
      }
      else if("separator".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
      }
      else if("edit".equals(layoutName)){  
        // Unlike the chart menu, table edit items also need task selection to be enabled.
        if(!_featuresOff.contains("edit") && gantt.getDataChangeListener() != null && !_taskSelectionDisabled){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addTablePopupMenuGroup("edit", _featuresOff, menu,
                          arc, gantt);
        }
      }
      else if("indentGroup".equals(layoutName)){
        if(!(_featuresOff.contains("indenting") ||
             _featuresOff.contains("indentingRightMenu") ||
             _featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
           !_taskSelectionDisabled){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addTablePopupMenuGroup("indentGroup", _featuresOff, menu,
                          arc, gantt);
        }
      }
      else if("indent".equals(layoutName)){  
        addItemTablePopupMenuLayout("indent", _featuresOff, _rowSelectionDisabled, _groupChildren, arc, gantt);
      }
      else if("outdent".equals(layoutName)){
        addItemTablePopupMenuLayout("outdent", _featuresOff, _rowSelectionDisabled, _groupChildren, arc, gantt);
      } else if (!addOtherTablePopupMenuLayoutItem(layoutName, gantt, menu, _groupChildren)){
        UIComponent tablePopupMenuChild = gantt.getFacet(layoutName);
        
        if(tablePopupMenuChild != null)
          _groupChildren.add(tablePopupMenuChild);
      }
    }
    menu.getChildren().add(_group);

  }

  /**
   * Adds menu items to the dependency popup menu for an arrow in the chart.
   * @param gantt Gantt component
   * @param menu the menu to add items to (holds all existing menu children).
   * @param params the parameter data from the client event about the dependency line.
   *               Valid keys are "rowKey" and "dpType".
   */
  protected void
populateDepLinePopupMenu(UIGantt gantt, RichMenu menu,
                                          Map<String, Object> params) {
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt"); // NOT TRANSLATED
    // The client sends a client row key string, which the chart tree table's key manager turns
    // back into the server row key.
    Object rowKey = ctt.getClientRowKeyManager().getRowKey(FacesContext.getCurrentInstance(), ctt,
                                                           (String)params.get("rowKey"));
    String _dpType = (String)params.get("dpType");
    FacesContext context = FacesContext.getCurrentInstance();
    _addDepMenuItems(gantt, menu, rowKey, _dpType);

    // re-attach the popup and its menu to the gantt
    RichPopup _popup = (RichPopup)menu.getParent();
    _popup.getChildren().remove(menu);
    gantt.getChildren().remove(_popup);
    _popup.clearCachedClientIds();
    gantt.getChildren().add(_popup);
    _popup.getChildren().add(menu);
    
    // After the re-attach, the menu's parent is the popup again, so this is the popup's fresh
    // client id.
    String _popupId = menu.getParent().getClientId(context);
    String _clientId = gantt.getClientId(context);
    // The script checks for the gantt on the client first, so it does nothing if that component is
    // no longer on the page.
    String _callback = "if (AdfPage.PAGE.findComponent('" + _clientId + "') != null) AdfPage.PAGE.findComponent('" + _clientId + "').getPeer().showAdaDialog('" + _popupId + "');"; // NOT TRANSLATED
        
    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                            ExtendedRenderKitService.class);
    _service.addScript(context, _callback);
  }

  protected void _addDepMenuItems(UIGantt gantt, RichMenu menu, Object rowKey, String dpType) {
    FacesContext context = FacesContext.getCurrentInstance();
    ELResolver _resolver = context.getApplication().getELResolver();
    // Items from the previous dependency line are dropped so that each popup lists only the
    // current line's tasks.
    menu.getChildren().clear();
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt"); // NOT TRANSLATED
    Object _data = ctt.getRowData(rowKey);
    Object _model = gantt.getValue();
    // For a TaskIndex model the row data is swapped for its task object, so taskId and
    // dependencies are read from the task.
    if (_model instanceof TaskIndex)
      _data = ((TaskIndex)_model).getTask(_data);

    String _id = (String)_resolver.getValue(context.getELContext(), _data, "taskId"); // NOT TRANSLATED

    List _dependencies = (List)_resolver.getValue(context.getELContext(), _data, "dependencies"); // NOT TRANSLATED
    
    if (_dependencies != null) {
      ArrayList<String> _ids = new ArrayList<String>(_dependencies.size());
      HashMap<String, String> _relationMap = new HashMap<String, String>(_dependencies.size()); 
      for (Object _dependency : _dependencies) {
        String _fromId =
          (String)_resolver.getValue(context.getELContext(), _dependency, "fromId"); // NOT TRANSLATED
        String _toId =
          (String)_resolver.getValue(context.getELContext(), _dependency, "toId"); // NOT TRANSLATED
        String _relation = (String)_resolver.getValue(context.getELContext(), _dependency, "type"); // NOT TRANSLATED
        // A dpType of "s" lists the tasks this task points to, where its id is the fromId. Any
        // other value, null included, lists the tasks that point to it, where its id is the toId.
        if ("s".equals(dpType)) {
          if (_id.equals(_fromId)) {
            _ids.add(_toId);
            // Keyed by the other task's id, so if two dependencies link the same pair, the later
            // relation type sets the icon.
            _relationMap.put(_toId, _relation);
          }
        } else {
          if (_id.equals(_toId)) {
            _ids.add(_fromId);
            _relationMap.put(_fromId, _relation);
          }
        }
      }

      HashMap<String, Object> _keys = null;
      // Menu items are made only when the model is a TaskKey. For any other model the menu is left
      // empty after the clear above.
      if (_model instanceof TaskKey) {
        _keys = ((TaskKey)_model).getKeys(_ids);
      }

      if (_keys != null) {
        for (String _taskId : _keys.keySet()) {
          String _prefix = "_dpdLn";
          RichCommandMenuItem _item = null;
          String _text = getPopupMenuItemText(gantt, (TreeModel)_model, _keys.get(_taskId));
          _item = _addMenuItemIntoParentMenu(menu.getChildren(), _text, _prefix, _taskId,
                                             null, false, false);
          _item.setIcon(getDepRelationIcon(_relationMap.get(_taskId)));
        }
      }
    }
  }

  /**
   * The relation codes "fs", "ff", "ss" and "sf" each pick a skin icon. An unknown or null
   * relation, or a missing icon, gives an empty URI.
   */
  private String getDepRelationIcon(String relation) {
    RenderingContext _rc = RenderingContext.getCurrentInstance();
    Icon _icon = null;
    String _iconUrl = "";
    if ("fs".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-finish-start-icon");
    if ("ff".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-finish-finish-icon");
    if ("ss".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-start-start-icon");
    if ("sf".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-start-finish-icon");

    if (_icon != null) {
      _iconUrl = getSkinIconRawUri(FacesContext.getCurrentInstance(), _rc, _icon);
    }

    return _iconUrl;
  }

  private String getSkinIconRawUri(FacesContext context, RenderingContext rc,
                                   Icon icon) {
    if (icon != null) {
      Object imageUri = icon.getImageURI(context, rc);
      String skinIconUri = (imageUri == null) ? null : imageUri.toString();
      if (skinIconUri != null) {
        // prefix a slash when the URI starts with the context path or with a slash
        String contextPath = context.getExternalContext().getRequestContextPath();
        // With a null context path the URI is returned unchanged.
        if (contextPath != null && skinIconUri.startsWith(contextPath)) {
          skinIconUri = '/' + skinIconUri;
        } else if (contextPath != null && !skinIconUri.startsWith(contextPath) && skinIconUri.startsWith("/")) {
          skinIconUri = '/' + skinIconUri;          
        }

        return skinIconUri;
      }
    }
    return null;
  }

  private String getPopupMenuItemText(UIGantt gantt, TreeModel model, Object key) {
    Object _data = null;
    String _text = ""; // NOT TRANSLATED
    if (model != null && key != null) {
        Object _oldKey = model.getRowKey();
        try {
            // The model's current row key is moved only to read this row. The finally puts back
            // the old key so the model's position is unchanged even if the read throws.
            model.setRowKey(key);
            _data = model.getRowData();
        } finally {
            model.setRowKey(_oldKey);
        }
        
    }
    
    // Only a project gantt gets text. For any other gantt, or when no row was found, the text
    // stays empty.
    if (_data != null && (Object)gantt instanceof UIProjectGantt) {
      if (model instanceof TaskIndex)
        _data = ((TaskIndex)model).getTask(_data);
      String[] _taskKeys = ((UIProjectGantt)(Object)gantt).getDependencyPopupKeys();
      FacesContext context = FacesContext.getCurrentInstance();
      ELResolver _resolver = context.getApplication().getELResolver();
      if (_taskKeys != null && _taskKeys.length > 0) {
        StringBuffer _buffer = new StringBuffer();
        for (int i = 0; i < _taskKeys.length; i++) {
          // The first key is shown as it is and each later key is wrapped in parentheses. For
          // example, keys giving "Design" and "Build" produce "Design (Build)".
          if (i != 0)
            _buffer.append(" (");

          Object _value = getELProperty(_resolver, context.getELContext(), _data, _taskKeys[i]);
          Converter attributeConverter =
            GanttUtils.getAttributeConverter(gantt, _taskKeys[i]);
          // A converter registered for the attribute formats the value. Without one, null becomes
          // empty, a Date uses the gantt's date format and a String is escaped.
          if (attributeConverter != null) {
            _value = attributeConverter.getAsString(context, gantt, _value);
          } else {
            if (_value == null)
              _value = ""; // NOT TRANSLATED
            if (_value instanceof Date) {
              _value = gantt.getDateFormat().format((Date)_value);
            } else if (_value instanceof String)
              _value = TaskbarsRenderer.escape((String)_value);
          }
          _buffer.append(_value.toString());
          if (i != 0)
            _buffer.append(")"); // NOT TRANSLATED

        }
        _text = _buffer.toString();

      } else {
      String _value = (String)getELProperty(_resolver,
                                                context.getELContext(), _data, "label"); // NOT TRANSLATED
        // Without dependencyPopupKeys the label is used, falling back to the taskId when the label
        // is null.
        if (_value == null)
        _value =
            (String)_resolver.getValue(context.getELContext(), _data, "taskId"); // NOT TRANSLATED
        _text = TaskbarsRenderer.escape(_value);
      }

    }
    return _text;

  }

  /**
   * A property missing on the task object yields null instead of failing, so an unknown popup key
   * shows as empty.
   */
  private Object getELProperty(ELResolver resolver, ELContext context, Object data, String key) {
    try {
      return resolver.getValue(context, data, key);
    } catch (PropertyNotFoundException pne) {
      return null;
    }
  }

  protected void
encodeTreeTables(FacesContext context,
                               RenderingContext renderingContext,
                               RichTreeTable chartTreeTable,
                               RichTreeTable dataTreeTable, UIGantt gantt) throws IOException {
    // The teardown sits in a finally so the encoding context is undone even when encoding a table
    // throws.
    gantt.setupChildrenEncodingContext(context, renderingContext);
    try {
      // A paging scroll policy encodes the tables normally. Otherwise they are stretched, with
      // "0px" passed as the stretch value.
      if(isPaging(context, gantt.getScrollPolicy())){
        encodeChild(context, chartTreeTable);
        encodeChild(context, dataTreeTable);
      }else{
        encodeStretchedChild(context, renderingContext,
                             chartTreeTable, "0px");
        encodeStretchedChild(context, renderingContext,
                             dataTreeTable, "0px");
      }
    } finally {
      gantt.tearDownChildrenEncodingContext(context, renderingContext);
    }
  }

  protected void
encodeTreeTable(FacesContext context,
                               RenderingContext renderingContext,
                               RichTreeTable treeTable,
                               UIGantt gantt) throws IOException {
    gantt.setupChildrenEncodingContext(context, renderingContext);
    try {
      if(isPaging(context, gantt.getScrollPolicy())){  
        encodeChild(context, treeTable);
      }
      else{
        encodeStretchedChild(context, renderingContext,
                             treeTable, "0px");
      }
    } finally {
      gantt.tearDownChildrenEncodingContext(context, renderingContext);
    }
  }

  protected void
encodeMenuBar(FacesContext context,
                           RenderingContext renderingContext,
                           RichMenuBar _menuBar, UIGantt _gantt) throws IOException {
    // Check if user has a provided his own menuBar facet
    UIComponent _customMenuBar =
      JsfUtils.getSingleFacet(_gantt, "menuBar", null, true); // NOT TRANSLATED
    if (_customMenuBar != null) {
      // User has replaced the default menuBar, must copy the default
      // to user specified menuBar
      mergeUserMenuBar(_gantt, _menuBar, _customMenuBar);
      // The user's menu bar is removed only after encoding, so the merged content is in place
      // while the default bar is written.
      encodeChildInContext(context, renderingContext, _gantt,
                           _menuBar);
      removeUserMenuBar(_gantt, _customMenuBar);
    } else {
      encodeChildInContext(context, renderingContext, _gantt,
                           _menuBar);
    }
  }

  protected void
encodeToolbar(FacesContext context, RenderingContext renderingContext,
                           RichToolbar _toolbar, UIGantt _gantt) throws IOException {
    // Check if user has a provided his own toolbar facet
    UIComponent _customToolbar =
      JsfUtils.getSingleFacet(_gantt, "toolbar", null, true); // NOT TRANSLATED
    if (_customToolbar != null) {
      // User has replaced the default toolbar, must copy the default
      // to user specified toolbar
      mergeUserToolbar(_toolbar, _customToolbar);
      // The user's toolbar is removed only after encoding, so the merged content is in place while
      // the default toolbar is written.
      encodeChildInContext(context, renderingContext, _gantt,
                           _toolbar);
      removeUserToolbar(_toolbar, _customToolbar);
    } else {
      encodeChildInContext(context, renderingContext, _gantt,
                           _toolbar);
    }
  }

  protected void
encodeTablePopup(FacesContext context,
                              RenderingContext renderingContext,
                              RichPopup tablePopup, UIGantt gantt) throws IOException {
    RichMenu _menu = null;
    // A popup with no children gets a new menu. It is transient so it is not saved with the view
    // state and is built again on each render. Otherwise the first child is reused and must be a
    // RichMenu.
    if (tablePopup.getChildCount() == 0) {
      _menu = new RichMenu();
      _menu.setTransient(true);
      tablePopup.getChildren().add(_menu);
    } else {
      _menu = (RichMenu)tablePopup.getChildren().get(0);
    }
    populateTablePopupMenu(gantt, _menu);
    encodeChildInContext(context, renderingContext, gantt,
                         tablePopup);
  }

  protected void
encodeChartPopup(FacesContext context,
                              RenderingContext renderingContext,
                              RichPopup chartPopup, UIGantt gantt) throws IOException {
    RichMenu _menu = null;
    // A popup with no children gets a new transient menu, built again on each render. Otherwise
    // the first child is reused and must be a RichMenu.
    if (chartPopup.getChildCount() == 0) {
      _menu = new RichMenu();
      _menu.setTransient(true);
      chartPopup.getChildren().add(_menu);
    } else {
      _menu = (RichMenu)chartPopup.getChildren().get(0);
    }
    populateChartPopupMenu(gantt, _menu);
    encodeChildInContext(context, renderingContext, gantt,
                         chartPopup);
  }

  protected void encodeViewPopup(
    FacesContext context,
    RenderingContext renderingContext,
    RichPopup viewPopup,
    UIGantt gantt,
    RichTreeTable treeTable,
    Legend legend) throws IOException
  {
    RichMenu _menu = null;
    if(viewPopup.getChildCount() == 0)
    {
      _menu = new RichMenu();
      // The menu is transient so it is rebuilt on each render and not saved with the view state. A
      // menu that is already present as the first child is reused.
      _menu.setTransient(true);
      viewPopup.getChildren().add(_menu);
    }
    else
    {
      _menu = (RichMenu)viewPopup.getChildren().get(0);
    }

    // The "p" marker keeps the ids of popup items apart from the ids of the same items in the menu
    // bar.
    populateViewPopupMenu(gantt, _menu, context, treeTable, legend, true, "p");
    encodeChildInContext(context, renderingContext, gantt, viewPopup);
  }

  protected void populateViewPopupMenu(
    UIGantt gantt,
    RichMenu menu,
    FacesContext context,
    RichTreeTable treeTable,
    Legend legend,
    boolean createChildren)
  {
    // An empty marker leaves the ids without a suffix.
    populateViewPopupMenu(gantt, menu, context, treeTable, legend, createChildren, "");
  }

  protected void populateViewPopupMenu(
    UIGantt gantt,
    RichMenu menu,
    FacesContext context,
    RichTreeTable treeTable,
    Legend legend,
    boolean createChildren,
    String  popupMarker)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff is treated as an empty list, so every feature is on.
    List<String> _featuresOff = 
        Arrays.asList(((gantt.getFeaturesOff() != null) ? gantt.getFeaturesOff() : new String[0]));
    final List<UIComponent> _viewMenuChildren = menu.getChildren();

    RichMenu _listPaneMenu = new RichMenu();
    // This submenu is created even when createChildren is false, but it is only attached to the
    // menu when createChildren is true.
    _listPaneMenu.setId("_lpMenu" + popupMarker);

    if (createChildren)
    {

      // Create List Pane Menu Section
      if (!_featuresOff.contains("view"))
      {
        _listPaneMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.LISTPANE"));
        // The list pane items are built even when "listPaneMenu" is turned off, so they can still
        // be moved into the top-level menu further down.
        _createListPane(_listPaneMenu, _featuresOff, _arc, gantt, context, treeTable, popupMarker);

        if (!_featuresOff.contains("listPaneMenu"))
        {
          _viewMenuChildren.add(_listPaneMenu);
        }
      }

      UIXGroup _group4 = new UIXGroup();
      if (legend != null)
      {
        if (!_featuresOff.contains("legend") && !_featuresOff.contains("legendMenu"))
        {
          List<UIComponent> _group4Children = _group4.getChildren();
          _addMenuItemIntoParentMenu(_group4Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.LEGEND"),  null, "_legend" + popupMarker,
                                     "check", legend.isVisible(), false);

        }
      }

      addToggleMenuItems(gantt, _group4);

      if (_group4.getChildCount() > 0)
      {
        _viewMenuChildren.add(_group4);
      }

      // Zoom group properties
      if (!_featuresOff.contains("zoom"))
      {
        UIXGroup _group5 = new UIXGroup();
        List<UIComponent> _group5Children = _group5.getChildren();

        if (!_featuresOff.contains("goToDateMenu"))
        {
          _addMenuItemIntoParentMenu(_group5Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.GOTODATE"),
                               null, "_gd" + popupMarker, null, true, false);
        }

        if (!_featuresOff.contains("timeAxisMenu"))
        {
          _addMenuItemTimeAxis(_group5Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"), null,
                "_ta" + popupMarker, null, false, false, gantt);
        }

        if ((_group5 != null) && (_group5Children.size() > 0))
        {
          _viewMenuChildren.add(_group5);
        }

      }

      // Print Menu  
      if (!_featuresOff.contains("print") && !_featuresOff.contains("printMenu"))
      {
        // The print item is offered only when the gantt has an action listener.
        if (gantt.getGanttActionListener() != null)
        {
          _addMenuItemIntoParentMenu(_viewMenuChildren, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PRINT"), null,
                "_print" + popupMarker, null, false, false);
        }
      }

      /* Ensure listPane menu item is added into top level context menu */
      if(menu.getChildCount() <= 1)
      {
        _viewMenuChildren.remove(_listPaneMenu);
        _createListPane(menu, _featuresOff, _arc, gantt, context, treeTable, popupMarker);
      }
    }
  }

  protected void encodeDepLinePopup(
    FacesContext context,
    RenderingContext renderingContext,
    RichPopup depPopup,
    UIGantt gantt,
    Map<String, Object> params) throws IOException
  {
    RichMenu _menu = null;
    if(depPopup.getChildCount() == 0)
    {
      _menu = new RichMenu();
      // The menu is transient for the same reason as in encodeViewPopup. With null params, the
      // menu is encoded as it stands.
      _menu.setTransient(true);
      depPopup.getChildren().add(_menu);
    }
    else
    {
      _menu = (RichMenu)depPopup.getChildren().get(0);
    }

    if(params != null)
    {
      populateDepLinePopupMenu(gantt, _menu, params);
    }

    encodeChildInContext(context, renderingContext, gantt, depPopup);
  }

  protected void mergeUserMenuBar(
    UIGantt gantt,
    RichMenuBar menuBar,
    UIComponent _userMenu)
  {
    // The user menu is transient while merged, so it is not saved as part of this gantt's tree.
    _userMenu.setTransient(true);
    if(_userMenu instanceof RichMenu)
    {
      menuBar.getChildren().add(_userMenu);
    }
    else if(_userMenu instanceof RichMenuBar)
    {
      //userProvided menu bar.  We need to insert into existing menu bar.
      ArrayList<RichMenu> _customMenus = new ArrayList<RichMenu>(_userMenu.getChildCount());
      // Adding a child to another parent's child list detaches it from its old parent in JSF, so
      // each pass shrinks the user menu bar and the loop ends once it is empty; without that move
      // the loop would never end.
      while(_userMenu.getChildCount() > 0)
      {
        final RichMenu _menu = (RichMenu)(_userMenu.getChildren().get(0));
        _customMenus.add(_menu); //need a list to restore the custom menu bar since we could possibly use
                                 //the menu bar in other components if we don't restore it.  Also, we can use
                                 //the custom menus property if/when we render the menu bar or dynamic
                                 //change occurs.

        _menu.setTransient(true);
        menuBar.getChildren().add(_menu);
      }

      // The moved menus are saved on the gantt so removeUserMenuBar can return them to the user's
      // menu bar.
      gantt.getAttributes().put("_customMenus", _customMenus);
    }
  }

  protected void removeUserMenuBar(
    UIGantt _gantt,
    UIComponent _customMenuBar)
  {
    // The attribute is removed as it is read, so the saved menus are handed back only once. They
    // are made non-transient again so they are saved with the view as before.
    final List<UIComponent> _customMenus = (List<UIComponent>) _gantt.getAttributes().remove("_customMenus");
    if((_customMenus != null) && (_customMenus.size() > 0))
    {
      for(int j = 0; j < _customMenus.size(); ++j)
      {
        final UIComponent _menuItem = _customMenus.get(j);
        _customMenuBar.getChildren().add(_menuItem);
        _menuItem.setTransient(false);
      }
      _customMenuBar.setTransient(false);
    }
  }

  protected void mergeUserToolbar(
    RichToolbar toolbar,
    UIComponent _userToolbar)
  {
    if(_userToolbar instanceof RichToolbar)
    {
      _userToolbar.setTransient(true);
      List<UIComponent> _toolbarChildren = toolbar.getChildren();

      UIXGroup _group = new UIXGroup();
      // The fixed id lets removeUserToolbar find this group again. Input that is not a RichToolbar
      // is ignored.
      _group.setId("utbg");
      _group.setTransient(true);
      _toolbarChildren.add(_group);
      _toolbarChildren = _group.getChildren();

      while(_userToolbar.getChildCount() > 0)
      {
        final UIComponent _userToolbarItem = _userToolbar.getChildren().get(0);
        _userToolbarItem.setTransient(true);
        _toolbarChildren.add(_userToolbarItem);
      }
    }
  }

  private void removeUserToolbar(
    RichToolbar _toolbar, 
    UIComponent _customToolbar)
  {
    final UIComponent _group = (UIComponent)_toolbar.findComponent("utbg");

    if(_group != null)
    {
      final UIComponent _parent = _group.getParent();
      _parent.getChildren().remove(_group);

      // Each add moves the item out of the group, so the loop drains it. The group is detached
      // from the toolbar first, so no stale group is left behind.
      while(_group.getChildCount() > 0)
      {
        final UIComponent _toolbarItem = (UIComponent)_group.getChildren().get(0);
        _customToolbar.getChildren().add(_toolbarItem);
        _toolbarItem.setTransient(false);
      }

      _customToolbar.setTransient(false);
    }
  }

  protected void refreshGanttChart(
    FacesContext context,
    List<String> clientRowKeys,
    UIGantt gantt)
  {
    final RequestContext _reqCtx = RequestContext.getCurrentInstance();
    final RichTreeTable _chartTreeTable = (RichTreeTable)gantt.findComponent("ctt");
    final Taskbars _taskbar = (Taskbars)_chartTreeTable.findComponent("tsb");

    final Object _old = _chartTreeTable.getRowKey();
    final FlattenedTreeModel model = GanttUtils.wrapModel(_chartTreeTable);
    final RowKeyIndex collectionObject = GanttUtils.createRowKeyIndexObject(context, _chartTreeTable, model);

    final int first = _chartTreeTable.getFirst();
    final int rows = model.getRowCount();
    try
    {
      for(int i = 0; i < clientRowKeys.size(); ++i)
      {
        String _clientRowKey = clientRowKeys.get(i);
        final Object _rowKey = _chartTreeTable.getClientRowKeyManager().
                                 getRowKey(context, _chartTreeTable, _clientRowKey);
        collectionObject.setRowKey(_rowKey);
        // Client row keys that no longer match a row are skipped.
        if(collectionObject.isRowAvailable())
        {
          int rowIndex = collectionObject.getRowIndex();
          // Only rows whose index lies in [first, first + rows) are repainted. For example, with
          // first = 50 and rows = 25, indices 50 to 74 qualify.
          if(rowIndex >= first && rowIndex < first + rows)
          {
            final Object _realRowKey = collectionObject.getRowKey();
            // The row key is set on the chart tree table before the taskbar is added as a partial
            // target, so the target is the taskbar of that row.
            GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _realRowKey);
            _reqCtx.addPartialTarget(_taskbar);
          }
        }
      }
    }
    finally
    {
      // The row key that was current before the loop is restored even if a lookup throws.
      GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _old);
    }
   }

  protected void renderMouseHandler(FacesContext context, String clientId) throws IOException
  {
  }

  protected void renderSubcomponents(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    String clientId) throws IOException
  {
    ResponseWriter _writer = context.getResponseWriter();

    _writer.startElement("div", component);
    _writer.writeAttribute("id", createSubId(clientId, "ni"), null);
    // Both divs are clipped to 1px and taken out of the layout, so they are hidden on screen but
    // can still be read by assistive technology. The "ni" div is a status live region.
    _writer
      .writeAttribute("style",
                      "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                      null);
    _writer.writeAttribute("role", "status", null);
    _writer.endElement("div");

    _writer.startElement("div", component);
    _writer.writeAttribute("id", createSubId(clientId, "desc"), null);
    _writer
      .writeAttribute("style",
                      "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                      null);  
    // This div holds the text for aria-describedby.
    _writer.writeText(getAriaDescribedBy(arc,component), null);
    _writer.endElement("div");
  }

  protected void setChartContextMenuId(
    FacesContext context,
    RichTreeTable chartTreeTable,
    RichPopup popup)
  {
    chartTreeTable.setContextMenuId(popup.getClientId(context));
  }

  /**
   * Override for "scrollLeft" component attribute.
   */
  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent component,
    FacesBean bean,
    String name,
    Object value)
  {
    if("scrollLeft".equals(name))
    {
      // A scrollLeft value that is not an integer throws NumberFormatException here.
      component.getAttributes().put(name, Integer.valueOf(toString(value)));
    }
    else
      super.decodeUnknownKey(context, component, bean, name, value);
  }

  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String clientId)
  {
    try
    {
      // The visiting context is always torn down in the finally block, even when decoding throws.
      setupVisitingContext(context, component);

      Iterator<UIComponent> kids = getRenderedFacetsAndChildren(context, component);

      while(kids.hasNext())
      {
        UIComponent kid = kids.next();
        // Columns are not decoded here.
        if(kid instanceof RichColumn)
        {
          continue;
        }

        kid.processDecodes(context);
      }
      RichPanelSplitter _splitter = (RichPanelSplitter)component.findComponent("splitter");

      if(_splitter != null)
      {
        final UIGantt _gantt = (UIGantt)component;
        final int _loc = _splitter.getSplitterPosition();
        // The splitter position is stored, and recorded as a change, only when it differs from the
        // gantt's value.
        if(_gantt.getSplitterPosition() != _loc)
        {
          _gantt.setSplitterPosition(_loc);
          addSplitterChange(_gantt, _loc);
        }
      }

      final ClientEvent _dataChangeEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttDataChange");
      final RequestContext rc = RequestContext.getCurrentInstance();

      if(_dataChangeEvent != null)
      {
        final Map<String,Object> _params = _dataChangeEvent.getParameters();
        // Every client event below is acted on only when it is addressed to this gantt's own
        // client id.
        if((component.getClientId(context)).equals(clientId))
        {
          final DataChangeEvent _event = getDataChangeEvent(context, (UIGantt)component, _params);
          if(_event != null)
          {
            _event.queue();
          }

          String _type = toString(_params.get("actionType"));
          // A "properties" change repaints the whole gantt.
          if("properties".equals(_type))
          {
            rc.addPartialTarget(component);
          }
        }
      }

      //Code to handle column events
      final ClientEvent _columnEvent = ClientEventUtils.getEvent(context, clientId, "showColumns");
      if(_columnEvent != null)
      {
        final Map<String, Object> _params = _columnEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          String _showType = toString(_params.get("showType"));
          final String _columnIds = toString(_params.get("columnIds"));
          // Only the text after the last ':' is used, so "g1:dtt:c3" gives "c3". A value with no
          // ':' is used whole, since lastIndexOf returns -1.
          final String _columnId = _columnIds.substring(_columnIds.lastIndexOf(':') + 1 );

          UIComponent _treeTable = component.findComponent("dtt");
          if(_treeTable != null)
          {
            RichColumn _column = (RichColumn)_treeTable.findComponent(_columnId);
            if(_column != null)
            {
              List<String> columnsToShow = null;
              List<String> columnsToHide = null;
              // Any showType other than "hide" shows the column.
              if("hide".equals(_showType))
              {
                columnsToHide = new ArrayList<String>(1);
                columnsToHide.add(_columnId);
                _column.setVisible(false);
              }
              else
              {
                columnsToShow = new ArrayList<String>(1);
                columnsToShow.add(_columnId);
                _column.setVisible(true);
              }

              queueColumnVisibilityChangeEvent(columnsToShow, columnsToHide, _treeTable);

              AdfFacesContext.getCurrentInstance().addPartialTarget(_treeTable);
              final UndoableEdit _edit = new UndoableEdit(8, _columnId);
              addUndoableEdit(context, (UIGantt)component, _edit);
            }
          }
        }
      }

      final ClientEvent _filterEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttFilter");
      if(_filterEvent != null)
      {
        final Map<String,Object> _params = _filterEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          final String _type = toString(_params.get("filterType"));
          final FilterEvent _event = new FilterEvent(component, _type);
          _event.queue();

          final UIComponent _dataTreeTable = component.findComponent("dtt");
          if(_dataTreeTable != null)
          {
            rc.addPartialTarget(_dataTreeTable);
          }

          final UIComponent _chartTreeTable = component.findComponent("ctt");
          if(_chartTreeTable != null)
          {
            rc.addPartialTarget(_chartTreeTable);
          }
        }
      }

      ClientEvent _zoomEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttZoom");
      if(_zoomEvent != null)
      {
        final Map<String,Object> _params = _zoomEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          int _width = ComponentUtils.resolveInteger(_params.get("width"));
          int _index = ComponentUtils.resolveInteger(_params.get("zoomTo"));

          String _zoomTo = null;
          if(_index == 0)
          {
            _zoomTo = "custom";
          }
          else if(_index == 1)
          {
            _zoomTo = "oneweek";
          }
          else if(_index == 2)
          {
            _zoomTo = "twoweeks";
          }
          else if(_index == 3)
          {
            _zoomTo = "onemonth";
          }
          else if(_index == 4)
          {
            _zoomTo = "threemonths";
          }
          else if(_index == 5)
          {
            _zoomTo = "sixmonths";
          }
          else if(_index == 6)
          {
            _zoomTo = "oneyear";
          }
          else if(_index == 7)
          {
            _zoomTo = "entire";
          }

          UIGantt _gantt = (UIGantt)component;

          final TimeAxis _major = getMajorAxis(_gantt);
          final TimeAxis _minor = getMinorAxis(_gantt);

          // The undo record is built before handleZoomToFit so it holds the scales and zoom
          // setting from before the change. An index outside 0 to 7 leaves _zoomTo null, and a
          // width of 0 or less is ignored, so either case changes nothing.
          if((_major != null) && (_minor != null) && (_zoomTo != null) && (_width > 0))
          {
            final UndoableEdit _edit = new UndoableEdit(15,
                                                        _major.getScale(),
                                                        _minor.getScale(),
                                                        _gantt.getZoomToFit(),
                                                        _zoomTo);
            handleZoomToFit(context, _gantt, _zoomTo, _width);
            _gantt.setZoomToFit(_zoomTo);
            addUndoableEdit(context, _gantt, _edit);
          }
        }
      }

      final ClientEvent _actionEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttAction");

      if(_actionEvent != null)
      {
        final Map<String,Object> _params = _actionEvent.getParameters();

        if((component.getClientId(context)).equals(clientId))
        {
          final String _actionType = toString(_params.get("actionType"));

          final UIGantt _gantt = (UIGantt)component;
          
          // A tooltip request or a refresh only repaints the gantt. Every other action type goes
          // to handleActionCommand.
          if("onDemandTooltip".equals(_actionType))
          {
            rc.addPartialTarget(_gantt);
          }
          else if("refresh".equals(_actionType))
          {
            rc.addPartialTarget(_gantt);
          }
          else
          {
            handleActionCommand(context, _gantt, _actionType, clientId, _params);
          }
        }
      }

      ClientEvent _timeAxisEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttTimeAxis");
      if(_timeAxisEvent != null)
      {
        final Map<String,Object> _params = _timeAxisEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          String _facet = ComponentUtils.resolveString(_params.get("which"));
          String _scale = ComponentUtils.resolveString(_params.get("scale"));

          final UIGantt _gantt = (UIGantt)component;
          Date _lastDate = null;
          // The client sends -1 when it has no position, and only a positive offset is kept. The
          // date under the left edge is worked out before handleZoomTo, because the new scale
          // changes the mapping from pixels to dates.
          int _scrollLeft = ComponentUtils.resolveInteger(_params.get("scrollLeft"), -1);
          if(_scrollLeft > 0)
          {
            _lastDate = GanttUtils.getPositionDate(_scrollLeft,
                                                   getAdjustedStartTime(_gantt.getFacesBean()),
                                                   getAdjustedEndTime(_gantt.getFacesBean()),
                                                   _gantt.getWidth());
          }

          handleZoomTo(context, _gantt, _facet, _scale);
          if(_lastDate != null)
          {
            // After the zoom, the saved date is turned back into a pixel offset, and the client is
            // told to scroll there so the same date stays at the left edge. An offset of 0 needs
            // no script.
            int _scroll = GanttUtils.getDatePosition(_lastDate,
                                                     getAdjustedStartTime(_gantt.getFacesBean()),
                                                     getAdjustedEndTime(_gantt.getFacesBean()),
                                                     _gantt.getWidth());
            if(_scroll != 0)
            {
              final ExtendedRenderKitService _service =
                    (ExtendedRenderKitService)Service.getRenderKitService(context, ExtendedRenderKitService.class);
              _service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + clientId + "', " + _scroll + ");");
            }
          }
        }
      }

      ClientEvent _dataFetchEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttDataFetch");
      if(_dataFetchEvent != null)
      {
        if((component.getClientId(context)).equals(clientId))
        {
          final UIGantt _gantt = (UIGantt)component;
          rc.addPartialTarget(_gantt);
        }
      }

      ClientEvent _contextEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttContext");
      if(_contextEvent != null)
      {
        if((component.getClientId(context)).equals(clientId))
        {
          final UIGantt _gantt = (UIGantt)component;
          Map<String,Object> _params = _contextEvent.getParameters();
          int _contextPos = ComponentUtils.resolveInteger(_params.get("position"), -1);

          // The client sends -1 when it has no position. Any position of 0 or more is turned into
          // a date and stored on the gantt under CONTEXT_POSITION_KEY.
          if(_contextPos > -1)
          {
            final Date _contextDate = GanttUtils.getPositionDate(_contextPos,
                                                                 getAdjustedStartTime(_gantt.getFacesBean()),
                                                                 getAdjustedEndTime(_gantt.getFacesBean()), 
                                                                 _gantt.getWidth());
            _gantt.getFacesBean().setProperty(UIGantt.CONTEXT_POSITION_KEY, _contextDate);
          }
        }
      }
    }
    finally
    {
      tearDownVisitingContext(context, component);
    }
  }

   /**
    * Queues a column visibility change on the tree table when either collection is non-null. If
    * both are null, nothing is queued.
    */
   private void queueColumnVisibilityChangeEvent(
    Collection<String>      columnsToShow,
    Collection<String>      columnsToHide,
    UIComponent             treeTable)
  {
    if((columnsToShow != null) || (columnsToHide != null))
    {
      ColumnVisibilityChangeEvent 
        evt = new ColumnVisibilityChangeEvent(treeTable,
                                              columnsToShow,
                                              columnsToHide);
      // The event is delivered in the invoke application phase, so listeners run after the model
      // has been updated.
      evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
      evt.queue();
    }
  }

   /**
    * Dispatches on actionType. Any type not named here is treated as a data change request.
    */
   protected void handleActionCommand(FacesContext context,
                                      UIGantt gantt, 
                                      String actionType,
                                      String clientId, 
                                      Map params)
  {
    RequestContext rc = RequestContext.getCurrentInstance();
    // show as list action
    if ("showAsList".equals(actionType))      
    {
      RichCommandMenuItem _showAsList = (RichCommandMenuItem)gantt.findComponent("_sal");
      if (_showAsList != null)
      {
        _showAsList.setSelected(true);
        rc.addPartialTarget(gantt.findComponent("mb"));                             
      }
      // _showAsHier menu item
      RichCommandMenuItem _showAsHier = (RichCommandMenuItem)gantt.findComponent("_sah");
      if (_showAsHier != null)
      {
        _showAsHier.setSelected(false);
        rc.addPartialTarget(gantt.findComponent("mb")); 
      } 
      RichCommandMenuItem _expandCollapse = (RichCommandMenuItem)gantt.findComponent("_ec");
      RichCommandMenuItem _expandAll = (RichCommandMenuItem)gantt.findComponent("_ea");
      RichCommandMenuItem _collapseAll = (RichCommandMenuItem)gantt.findComponent("_ca");
      RichCommandMenuItem _expandAllBelow = (RichCommandMenuItem)gantt.findComponent("_ebb");
      RichCommandMenuItem _collapseAllBelow = (RichCommandMenuItem)gantt.findComponent("_cbb");
      // The expand and collapse items are disabled only when all five exist. If any one is
      // missing, none of them is changed.
      if (_expandCollapse != null && _expandAll != null && _collapseAll != null && _expandAllBelow != null && _collapseAllBelow != null)
      {        
        _expandCollapse.setDisabled(true);
        _expandAll.setDisabled(true);
        _collapseAll.setDisabled(true);
        _expandAllBelow.setDisabled(true);
        _collapseAllBelow.setDisabled(true);
        rc.addPartialTarget(gantt.findComponent("mb"));        
      }
      GanttActionEvent _event = new GanttActionEvent(gantt, 4); 
      _event.queue();

    }
    // show as Hierarchy
    else if ("showAsHier".equals(actionType))
    { 
      // _showAsList menu item
      RichCommandMenuItem _showAsList = (RichCommandMenuItem)gantt.findComponent("_sal");
      if (_showAsList != null)
      {
        _showAsList.setSelected(false);
        rc.addPartialTarget(gantt.findComponent("mb"));                             
      }      
      // _showAsHier menu item
      RichCommandMenuItem _showAsHier = (RichCommandMenuItem)gantt.findComponent("_sah");
      if (_showAsHier != null)
      {
        _showAsHier.setSelected(true);
        rc.addPartialTarget(gantt.findComponent("mb")); 
      } 
      // rest of the menu items
      RichCommandMenuItem _expandCollapse = (RichCommandMenuItem)gantt.findComponent("_ec");
      RichCommandMenuItem _expandAll = (RichCommandMenuItem)gantt.findComponent("_ea");
      RichCommandMenuItem _collapseAll = (RichCommandMenuItem)gantt.findComponent("_ca");
      RichCommandMenuItem _expandAllBelow = (RichCommandMenuItem)gantt.findComponent("_ebb");
      RichCommandMenuItem _collapseAllBelow = (RichCommandMenuItem)gantt.findComponent("_cbb");
      // Same rule as list mode: all five items must exist before any of them is enabled again.
      if (_expandCollapse != null && _expandAll != null && _collapseAll != null && _expandAllBelow != null && _collapseAllBelow != null)
      {
        _expandCollapse.setDisabled(false);
        _expandAll.setDisabled(false);
        _collapseAll.setDisabled(false);
        _expandAllBelow.setDisabled(false);
        _collapseAllBelow.setDisabled(false);        
        rc.addPartialTarget(gantt.findComponent("mb"));     
      }
      GanttActionEvent _event = new GanttActionEvent(gantt, 5);
      _event.queue();         
    }
    else if ("zoomin".equals(actionType))
    { 
      // The client sends the full gantt width. The chart area is what is left after the splitter
      // and the 13 pixel vertical scrollbar. For example, width 1000 with the splitter at 300
      // gives a minimum width of 1000 - 300 - 13 = 687.
      int _width = ComponentUtils.resolveInteger(params.get("width"));
      // subtract the position of the splitter
      RichPanelSplitter _splitter = (RichPanelSplitter)gantt.findComponent("splitter");
      _width -= _splitter.getSplitterPosition();
      // minus the width of the vertical scrollbar
      _width -= 13;
      // A missing scrollLeft counts as 0, so only a real positive scroll stores a goto date. The
      // date is worked out from the current start, end and width, so this must run before
      // setMinWidth and the zoom change it.
      int _scrollLeft = ComponentUtils.resolveInteger(params.get("scrollLeft"), 0);
      if (_scrollLeft > 0)
      {
        gantt.getFacesBean().setProperty(_gotoDateKey,
                                         GanttUtils.getPositionDate(_scrollLeft,
                                                                    getAdjustedStartTime(gantt.getFacesBean()),
                                                                    getAdjustedEndTime(gantt.getFacesBean()),
                                                                    gantt.getWidth()));
      }
      gantt.setMinWidth(_width);
      handleZoomin(context, gantt, false);
    }      
    else if ("zoomout".equals(actionType))
    {
      int _width = ComponentUtils.resolveInteger(params.get("width"));
      // subtract the position of the splitter
      RichPanelSplitter _splitter = (RichPanelSplitter)gantt.findComponent("splitter");
      _width -= _splitter.getSplitterPosition();      
      // minus the width of the vertical scrollbar
      _width -= 13;   
      int _scrollLeft = ComponentUtils.resolveInteger(params.get("scrollLeft"), 0); 
      if (_scrollLeft > 0)
      {
        gantt.getFacesBean().setProperty(_gotoDateKey,
                                         GanttUtils.getPositionDate(_scrollLeft,
                                                                    getAdjustedStartTime(gantt.getFacesBean()),
                                                                    getAdjustedEndTime(gantt.getFacesBean()),
                                                                    gantt.getWidth()));
      }   
      gantt.setMinWidth(_width);
      handleZoomout(context, gantt, false);
    }    
    else if ("zoom".equals(actionType))
    {     
      String _newMajor = ComponentUtils.resolveString(params.get("MajorScale"));
      String _newMinor = ComponentUtils.resolveString(params.get("MinorScale"));      
      updateZoom(gantt, _newMajor, null, _newMinor, null);
    }
    else if ("legend".equals(actionType))
    { 
      showHideLegend(gantt);  
      // add undoable edit
      UndoableEdit _edit = new UndoableEdit(5);
      addUndoableEdit(context, gantt, _edit);
    }
    else if ("undo".equals(actionType))
    {
      UndoManager _manager = gantt.getUndoManager();
      if (_manager.canUndo())             
      {
        int _width = ComponentUtils.resolveInteger(params.get("width"));
        // Here a missing scrollLeft defaults to -1. Either way, only a positive offset records the
        // goto date, and it is read before the undo changes the view.
        int _scrollLeft = ComponentUtils.resolveInteger(params.get("scrollLeft"), -1); 
        if (_scrollLeft > 0)
        {
          gantt.getFacesBean().setProperty(_gotoDateKey,
                                           GanttUtils.getPositionDate(_scrollLeft,
                                                                      getAdjustedStartTime(gantt.getFacesBean()),
                                                                      getAdjustedEndTime(gantt.getFacesBean()),
                                                                      gantt.getWidth()));
        }       
        // undo() can return null. In that case nothing is replayed, but the undo/redo controls are
        // still refreshed below.
        UndoableEdit _edit = _manager.undo();
        
        if (_edit != null)
        {
          // The edit's row key set is bound again to the gantt's current value, as a tree model,
          // before the edit is replayed against it.
          if (_edit.getRowKeys() != null)
            _edit.getRowKeys().setCollectionModel(ModelUtils.toTreeModel(gantt.getValue()));
          // handle the corresponding undo task
          handleUndoRedo(context, _edit, gantt, true, _width);
          // remember the last undone edit
          gantt.getFacesBean().setProperty(_lastUndoEditKey, _edit);
        }
        // update undo/redo buttons and menu items
        updateUndoRedoButtonsAndMenuItems(context, gantt); 
      }
    }
    else if ("redo".equals(actionType))
    {
      UndoManager _manager = gantt.getUndoManager();  
      if (_manager.canRedo())
      { 
        int _width = ComponentUtils.resolveInteger(params.get("width"));  
        int _scrollLeft = ComponentUtils.resolveInteger(params.get("scrollLeft"), -1);
        if (_scrollLeft > 0)
        {
          gantt.getFacesBean().setProperty(_gotoDateKey,
                                           GanttUtils.getPositionDate(_scrollLeft,
                                                                      getAdjustedStartTime(gantt.getFacesBean()),
                                                                      getAdjustedEndTime(gantt.getFacesBean()),
                                                                      gantt.getWidth()));
        }             
        UndoableEdit _edit = _manager.redo();
        if (_edit != null)
        {
          if (_edit.getRowKeys() != null)
            _edit.getRowKeys().setCollectionModel(ModelUtils.toTreeModel(gantt.getValue()));          
          handleUndoRedo(context, _edit, gantt, false, _width); 
        }
        // update undo/redo buttons and menu items
        updateUndoRedoButtonsAndMenuItems(context, gantt);         
      } 
    }
    else if ("gotoDate".equals(actionType))
    {
      
      RichInputDate _input = (RichInputDate)gantt.findComponent("gotoDate");
      if (_input != null)
      {
        Date _date = (Date)_input.getValue();
        
        try                
        {
          GanttCalendar _ganttCalendar = GanttUtils.getGanttCalendar(gantt);
          // The date typed into the goto field is adjusted through the gantt calendar before it is
          // turned into a pixel position.
          Date _adjusted = _ganttCalendar.adjustDate(_date, 11, false);
          int _scroll = GanttUtils.getDatePosition(_adjusted,
                                                   getAdjustedStartTime(gantt.getFacesBean()),
                                                   getAdjustedEndTime(gantt.getFacesBean()),
                                                   gantt.getWidth());
          // A position of 0 sends no script, so the client view is left where it is.
          if (_scroll != 0)
          {          
            ExtendedRenderKitService
              _service = (ExtendedRenderKitService)
                Service.getRenderKitService(context, ExtendedRenderKitService.class);
	        _service.addScript(context, 
			                   "AdfDhtmlBaseGanttPeer.handleGotoDate('" + clientId + "', " + _scroll +");" );
          }
        }
        catch (Exception pse)
        {
          s_logger.warning(pse);
        }     
      }
    }
    else if ("showAllColumns".equals(actionType))
    {     
      RichTreeTable 
        _treeTable = (RichTreeTable)gantt.findComponent("dtt");
      if (_treeTable != null)
      {
        List<UIComponent> _children = _treeTable.getChildren();
        // Ids are collected before showAllColumns runs, so the edit records which columns were
        // visible before the action.
        List<String> _columnIds = new ArrayList<String>(_children.size());
        for (UIComponent _child : _children)
        {
          if (isValidShowHideColumn(_child))
          {
            if (((RichColumn)_child).isVisible()) // only if it's already visible 
                                                  // should we add it to our undoable edit container
              _columnIds.add(_child.getId());
          }
        }
        // add undoable edit
        UndoableEdit _edit = new UndoableEdit(9,
                                              _columnIds,
                                              null);
        // The edit is added before the columns change, so it holds the state from before this
        // request.
        addUndoableEdit(context, gantt, _edit);
        // make the columns visible
        showAllColumns(context, _treeTable, gantt);
        AdfFacesContext.getCurrentInstance().addPartialTarget(_treeTable);
      }      
    }    
    else if ("print".equals(actionType))    
    {
      GanttActionEvent _event = new GanttActionEvent(gantt, 3); 
      _event.queue();
    }
    else if ("showTimeAxisDialog".equals(actionType))
    {
      int _scrollLeft = ComponentUtils.resolveInteger(params.get("scrollLeft"), -1);
      if (_scrollLeft > 0)
      { 
        // This stores the left edge date under the last-date key, not the goto key, and only for a
        // positive scroll offset.
        gantt.getFacesBean().setProperty(_lastDateKey,
                                         GanttUtils.getPositionDate(_scrollLeft,
                                                                    getAdjustedStartTime(gantt.getFacesBean()),
                                                                    getAdjustedEndTime(gantt.getFacesBean()),
                                                                    gantt.getWidth())); 
      }
    }    
    else if("onDemandTooltip".equals(actionType))
    {
      // nothing to handle on the server
    }
    else if ("depLnMenu".equals(actionType))
    {
      // nothing to handle on the server
    }
    else if ("gotoDepTask".equals(actionType))
    {
      String _taskId = (String)params.get("taskId");
      TreeModel model = (TreeModel)gantt.getValue();
      // Jumping to a dependent task works only when the model implements TaskKey. Any other model
      // is ignored.
      if (model instanceof TaskKey)
      {
        RowKeySet selection = gantt.getSelectedRowKeys();
        // At least one row must be selected. With an empty selection next() throws. Only the first
        // selected key is kept for the edit.
        Object _oldRowKey = selection.iterator().next();
        ArrayList<String> _ids = new ArrayList<String>(1);
        _ids.add(_taskId);
        HashMap _keys = ((TaskKey)model).getKeys(_ids);
        RichTreeTable dtt = ( RichTreeTable)gantt.findComponent("dtt");
        RichTreeTable ctt = ( RichTreeTable)gantt.findComponent("ctt");
        // Both tree tables scroll to the same row key, which keeps the data and chart sides lined
        // up.
        dtt.setDisplayRowKey(_keys.get(_taskId));
        ctt.setDisplayRowKey(_keys.get(_taskId));
        // select this row
        selection.removeAll();
        selection.add(_keys.get(_taskId));
        // add undo
        UndoableEdit _edit = new UndoableEdit(18,
                                              _oldRowKey,
                                              _keys.get(_taskId));
        addUndoableEdit(context, gantt, _edit);
        // render the change
        AdfFacesContext.getCurrentInstance().addPartialTarget(gantt);
      }
    }
    else 
    { 
      // treat the rest as data change requests
      boolean _update = true;
      // Cut, copy, create and update do not repaint the tree tables. Refresh does not either.
      // Paste and any other type do. In every case a data change event is still built below.
      if ("cut".equals(actionType) || "copy".equals(actionType) || "create".equals(actionType) || "update".equals(actionType))
      {
        _update = false;
        // enable the paste button and menu item after a cut or copy
        if ("cut".equals(actionType) || "copy".equals(actionType))
        {
          UIComponent 
            _paste = gantt.findComponent("_bPaste");
          if (_paste != null)
          {
            GanttUtils.setDisabled(_paste, false);
          }
          // _paste menu item
          RichCommandMenuItem _pasteItem = (RichCommandMenuItem)gantt.findComponent("_paste");
          if (_pasteItem != null)
          {
            _pasteItem.setDisabled(false);
          }
          // The toolbar and menu bar are repainted even when neither paste control was found.
          rc.addPartialTarget(gantt.findComponent("tb"));
          rc.addPartialTarget(gantt.findComponent("mb")); 
        }
        
      }
      else if ("paste".equals(actionType))
      {
        // disable the toolbar paste button
        UIComponent _paste = gantt.findComponent("_bPaste");
        if (_paste != null)
          GanttUtils.setDisabled(_paste, true);
        // _paste menu item
        RichCommandMenuItem _pasteItem = (RichCommandMenuItem)gantt.findComponent("_paste");
        if (_pasteItem != null)
          _pasteItem.setDisabled(true);      
        rc.addPartialTarget(gantt.findComponent("tb"));
        rc.addPartialTarget(gantt.findComponent("mb"));           
      }
      else if ("refresh".equals(actionType))
      {
        _update = false;
      }      
      if (_update)
      {
        // rerender both the dataTreeTable and the chartTreeTable
        UIComponent _dataTreeTable = gantt.findComponent("dtt");
        if (_dataTreeTable != null)
          rc.addPartialTarget(_dataTreeTable);
        UIComponent _chartTreeTable = gantt.findComponent("ctt"); 
        if (_chartTreeTable != null)
          rc.addPartialTarget(_chartTreeTable);        
      }  
      // queue a data change event      
      DataChangeEvent _event = getDataChangeEvent(context, gantt, params);
      // getDataChangeEvent may return null. Nothing is queued in that case.
      if (_event != null)      
        _event.queue();      
    }
  }

    /**
     * Does nothing when the gantt has no legend. The toolbar button flips its own state. The menu
     * item follows the legend's new visibility.
     */
    private void showHideLegend(UIGantt gantt)
  {
    Legend _legend = findLegend(gantt);
    if (_legend != null)
    {      
      _legend.setVisible(!_legend.isVisible());
      // update _bLegend button
      UIComponent _button = gantt.findComponent("_bLegend");
      if (_button != null)
      { 
        GanttUtils.setSelected(_button, !GanttUtils.isSelected(_button));
      }
      // _legend menu item
      RichCommandMenuItem _menuItem = (RichCommandMenuItem)gantt.findComponent("_legend");
      if (_menuItem != null)
      {        
        _menuItem.setSelected(_legend.isVisible());
      }
      // The new visibility is recorded as an attribute change, so the change manager keeps it
      // beyond this request.
      addLegendChange(_legend);
      RequestContext.getCurrentInstance().addPartialTarget(gantt);
    }
  }

    private void addLegendChange (Legend legend)
  {
    FacesContext _context = FacesContext.getCurrentInstance();
    ChangeManager _changeManager = RequestContext.getCurrentInstance().getChangeManager();     
    ComponentChange _compChange = new AttributeComponentChange(Legend.VISIBLE_KEY.getName(), 
                                                               legend.isVisible());                                                  
    _changeManager.addComponentChange(_context, legend, _compChange) ; 
  }

    /**
     * True when a client "fetch" event targets the chart tree table. For a gantt with client id
     * "g1", the source checked is "g1:ctt".
     */
    static boolean isDataFetchRequest(FacesContext context, UIGantt gantt)
  {
    String clientId = gantt.getClientId(context);
    String sourceId = new StringBuilder(clientId).append(':').append("ctt").toString();  
    ClientEvent event = ClientEventUtils.getEvent(context, sourceId, "fetch");  
    return (event != null);
  }

    private RichTreeTable createDataTreeTable(FacesContext context, UIComponent gantt, String clientId)
  {
    GanttDataTreeTable _dataTreeTable = new GanttDataTreeTable(clientId);
    // register the dataTreeTable as a child through the change manager
    ChangeManager _changeManager = RequestContext.getCurrentInstance().getChangeManager();
    // With no change manager, the table is not registered but is still returned to the caller.
    if (_changeManager != null)
    {
      ComponentChange compChange = new AddChildComponentChange(_dataTreeTable);
      _changeManager.addComponentChange(context, gantt, compChange);          
    }
    return _dataTreeTable;
  }

    private RichTreeTable createChartTreeTable(FacesContext context, UIComponent gantt, String clientId)
  {
    GanttChartTreeTable _chartTreeTable = new GanttChartTreeTable(clientId);
    // register the chartTreeTable as a child through the change manager
    ChangeManager _changeManager = RequestContext.getCurrentInstance().getChangeManager();
    if (_changeManager != null)
    {
      ComponentChange compChange = new AddChildComponentChange(_chartTreeTable);
      _changeManager.addComponentChange(context, gantt, compChange);          
    }
    return _chartTreeTable;
  }

    /**
     * The menu bar "mb" serves as the marker that the data tree table has been set up. A non-null
     * table without it counts as not initialized.
     */
    private boolean isDataTreeTableInitialized(RichTreeTable treeTable, UIGantt gantt)
  { 
    if (treeTable != null)
    {
      // the menu bar exists once the data tree table has been set up
      RichMenuBar _menuBar = (RichMenuBar)gantt.findComponent("mb");
      if (_menuBar != null)
        return true;
    }
    return false;
  }

    /**
     * The chart tree table counts as initialized once it has at least one column.
     */
    private boolean isChartTreeTableInitialized(RichTreeTable treeTable, UIGantt gantt)
  {
    if (treeTable != null)
    {
      // initialized once it has columns
      return (treeTable.getChildCount() > 0);
    }
    return false;
  }

    private void updateDataTreeTable(FacesContext context,
                                     RichTreeTable treeTable,                            
                                     UIGantt gantt)
  {
    setBasicDataTreeTableAttributes(treeTable, gantt, isPaging(context, gantt.getScrollPolicy()));
  }

    protected void updateChartTreeTable(FacesContext context,
                                     RichTreeTable treeTable,                            
                                     UIGantt gantt)
  {
    setBasicChartTreeTableAttributes(treeTable, gantt, isPaging(context, gantt.getScrollPolicy()));
    // update the width of the last (taskbar) column
    RichColumn _taskbarColumn = (RichColumn)treeTable.getChildren().get(treeTable.getChildCount() - 1);    
    if (gantt.getWidth() != -1)
      _taskbarColumn.setWidth(Integer.toString(gantt.getWidth())); 
  }

    private boolean isHideBorder(RenderingContext arc)
  {
    Object _hideTreeTableBorders = 
      arc.getSkin().getProperty("af|dvt-gantt-tr-hide-treetable-borders");
    // Only the exact string "true" hides the borders. A missing skin property keeps them.
    if (_hideTreeTableBorders != null && "true".equals(_hideTreeTableBorders))
      return true;
    return false;
  }

  /**
   * Settings shared by both tables. A fetch size of zero or less leaves the tree table's own fetch
   * size in place. A null row selection means "multiple".
   */
  protected void setBasicDataTreeTableAttributes(RichTreeTable treeTable, UIGantt gantt,
    boolean _isPaging)
  {
    treeTable.setContentDelivery(gantt.getContentDelivery());
    int fetchSize = gantt.getFetchSize();
    if (fetchSize > 0)
      treeTable.setFetchSize(fetchSize);

    treeTable.setRowBandingInterval(gantt.getRowBandingInterval());
    treeTable.setColumnStretching(gantt.getTableColumnStretching());

    String rowSelection = gantt.getRowSelection();

    if (rowSelection != null)
      treeTable.setRowSelection(rowSelection);
    else {
      treeTable.setRowSelection("multiple");
    }
    // Paging switches to page scrolling with auto-height rows turned off.
    if (_isPaging) {
      treeTable.setScrollPolicy("page");
      treeTable.setAutoHeightRows(0);
      treeTable.setStyleClass("AFStretchWidth");
    }
    else {
      treeTable.setScrollPolicy("scroll");
    }

    treeTable.setSummary(gantt.getSummary());
  }

  protected void getDataTreeTable(RichTreeTable treeTable, UIGantt gantt, String popupId, boolean _isPaging) {
    setBasicDataTreeTableAttributes(treeTable, gantt, _isPaging);

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // The default is applied only when the gantt itself has no "clearTokenCacheOnPPR" attribute.
    // If the gantt has one, the tree table's attribute is left untouched.
    if (gantt.getAttributes().get("clearTokenCacheOnPPR") == null)
    {
      treeTable.getAttributes().put("clearTokenCacheOnPPR", Boolean.FALSE);
    }
    if (!isHideBorder(_arc))
      treeTable.setStyleClass(getDataTreeTableStyleClass());
    else {
      treeTable.setStyleClass(getDataTreeTableStyleClass() + " AFHideBorder");
    }
    treeTable.setEditingMode("clickToEdit");

    treeTable.setId("dtt");

    treeTable.setContextMenuId(popupId);

    ValueExpression _expression = gantt.getValueExpression("value");
    // The value expression is copied only when it exists and its expression string is non-empty.
    // Otherwise the tree table keeps whatever value it already has.
    if ((null != _expression) && (!"".equals(_expression.getExpressionString())))
    {
      treeTable.setValueExpression("value", _expression);
    }
    treeTable.setVar(gantt.getVar());

    treeTable.setDisableColumnReordering(false);

    treeTable.setColumnSelection("single");

    treeTable.setEmptyText(_arc.getTranslatedString("af_dvt_gantt.NODATA"));

    // A null stretching value from the gantt falls back to "last", overriding the value set in
    // setBasicDataTreeTableAttributes.
    String tableColumnStretching = gantt.getTableColumnStretching();

    if (tableColumnStretching != null)
      treeTable.setColumnStretching(tableColumnStretching);
    else {
      treeTable.setColumnStretching("last");
    }
    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false);

    _nodeStamp.setStyleClass("af_dvt-gantt-data-cell");
    _nodeStamp.setTransient(true);
    treeTable.getFacets().put("nodeStamp", _nodeStamp);

    List _list = gantt.getChildren();
    ArrayList<RichColumn> _columns = new ArrayList(_list.size());

    // The row sizer goes into a transient wrapper together with only the first child of the node
    // stamp. That child is read before clear(), so it survives in the wrapper; any further
    // node-stamp children are dropped. The "_nodeStampFixed" flag is set on the gantt only when
    // this wrapping happens.
    Taskbars _rowSizer = getRowSizerComponent(gantt);
    if (_rowSizer != null)
    {
      RichPanelGroupLayout _wrapper = new RichPanelGroupLayout();
      _wrapper.getChildren().add(_rowSizer);
      _wrapper.setTransient(true);

      if (_nodeStamp.getChildCount() > 0)
      {
        UIComponent _nodeStampChild = (UIComponent)_nodeStamp.getChildren().get(0);
        _nodeStampChild.setTransient(true);
        _wrapper.getChildren().add(_nodeStampChild);
      }
      _nodeStamp.getChildren().clear();
      _nodeStamp.getChildren().add(_wrapper);
      gantt.getAttributes().put("_nodeStampFixed", "true");
    }

    String _clientId = gantt.getClientId(FacesContext.getCurrentInstance());

    // Only RichColumn children are taken; any other child of the gantt stays where it is.
    // setClientListeners replaces whatever client listener set the column already had.
    for (int i = 0; i < _list.size(); i++) {
      Object _obj = _list.get(i);
      if ((_obj instanceof RichColumn)) {
        RichColumn _col = (RichColumn)_obj;
        _col.setStyleClass("af_dvt-gantt-data-cell");
        _columns.add(_col);

        ClientListenerSet _listeners = new ClientListenerSet();
        _listeners.addListener("propertyChange", getColumnPropertyChangeListener(_clientId, _col.getId()));
        _col.setClientListeners(_listeners);
      }
    }
    // Columns are moved in a second pass. Adding a column to the tree table takes it out of the
    // gantt's children, which would shift the indexes of _list while the first loop is still
    // reading it.
    for (RichColumn _column : _columns) {
      _column.setTransient(true);
      treeTable.getChildren().add(_column);
    }
    // Adds the gantt's selection listener only when no SelectionListenerImpl is registered yet, so
    // repeated builds of the same table do not stack listeners.
    SelectionListener[] _listeners = treeTable.getSelectionListeners();
    if ((_listeners == null) || (_listeners.length == 0) || (!containsGanttSelectionListener(_listeners))) {
      treeTable.addSelectionListener(getSelectionListener());
    }
    Object tableActiveRowKey = gantt.getTableActiveRowKey();
    if (tableActiveRowKey != null)
      treeTable.setActiveRowKey(tableActiveRowKey);
  }

  private boolean containsGanttSelectionListener(SelectionListener[] listeners)
  {
    for (int i = 0; i < listeners.length; i++)
      if ((listeners[i] instanceof SelectionListenerImpl))
        return true;

    return false;
  }

  protected String getChartTreeTableStyleClass()
  {
    return "af|dvt-gantt-treetable";
  }

  protected String getDataTreeTableStyleClass() {
    return "af|dvt-gantt-data-treetable";
  }

  /**
   * Same as the data-table settings except that column stretching and the summary are not set
   * here.
   */
  protected void setBasicChartTreeTableAttributes(RichTreeTable treeTable, UIGantt gantt, boolean _isPaging)
  {
    treeTable.setContentDelivery(gantt.getContentDelivery());
    int fetchSize = gantt.getFetchSize();
    if (fetchSize > 0)
      treeTable.setFetchSize(fetchSize);

    treeTable.setRowBandingInterval(gantt.getRowBandingInterval());

    String rowSelection = gantt.getRowSelection();

    if (rowSelection != null)
      treeTable.setRowSelection(rowSelection);
    else {
      treeTable.setRowSelection("multiple");
    }
    if (_isPaging) {
      treeTable.setScrollPolicy("page");
      treeTable.setAutoHeightRows(0);
      treeTable.setStyleClass("AFStretchWidth");
    }
    else {
      treeTable.setScrollPolicy("scroll");
    }
  }

  /**
   * The chart table mirrors the data table's rows, but its columns cannot be reordered or
   * selected, and a row mouse-down does not focus a cell.
   */
  protected void getChartTreeTable(RichTreeTable treeTable, UIGantt gantt, RichColumn nodeStamp, String popupId, boolean _isPaging)
  {
    setBasicChartTreeTableAttributes(treeTable, gantt, _isPaging);

    RenderingContext _arc = RenderingContext.getCurrentInstance();

    treeTable.setDisableRowMouseDownCellFocus(true);

    if (gantt.getAttributes().get("clearTokenCacheOnPPR") == null)
    {
      treeTable.getAttributes().put("clearTokenCacheOnPPR", Boolean.FALSE);
    }
    if (!isHideBorder(_arc))
      treeTable.setStyleClass(getChartTreeTableStyleClass());
    else {
      treeTable.setStyleClass(getChartTreeTableStyleClass() + " AFHideBorder");
    }

    treeTable.setId("ctt");

    ValueExpression _expression = gantt.getValueExpression("value");
    if ((null != _expression) && (!"".equals(_expression.getExpressionString())))
    {
      treeTable.setValueExpression("value", _expression);
    }
    treeTable.setVar(gantt.getVar());

    treeTable.setDisableColumnReordering(true);

    treeTable.setColumnSelection("none");

    treeTable.setEmptyText(_arc.getTranslatedString("af_dvt_gantt.NODATA"));
    // The node stamp is cloned and hidden so the chart rows follow the same tree structure as the
    // data table without showing the node text. With a null node stamp, no facet is set.
    if (nodeStamp != null) {
      RichColumn _clone = cloneNodeStamp(nodeStamp);
      _clone.setVisible(false);
      treeTable.getFacets().put("nodeStamp", _clone);
    }
    RichColumn _taskBarColumn = new RichColumn();

    _taskBarColumn.setId("tsbc");
    _taskBarColumn.setHeaderClass("af|dvt-gantt::taskbar-header-cell");
    _taskBarColumn.setStyleClass(getTaskbarStyleClass());
    _taskBarColumn.setInlineStyle("padding:0px;");
    _taskBarColumn.setSortable(false);

    TimeAxes _axes = new TimeAxes();

    _axes.setId("axes");

    _taskBarColumn.getFacets().put("header", _axes);
    // The taskbar column is as wide as the gantt, given in the unit gantt.getWidth() returns.
    _taskBarColumn.setWidth(Integer.toString(gantt.getWidth()));

    Taskbars _taskBars = getTaskbarColumnComponent();

    _taskBars.setId("tsb");

    _taskBars.setAdjustedStartTime(getAdjustedStartTime(gantt.getFacesBean()));
    _taskBars.setAdjustedEndTime(getAdjustedEndTime(gantt.getFacesBean()));
    _taskBarColumn.getChildren().add(_taskBars);
    treeTable.getChildren().add(_taskBarColumn);

    // Replaces any client listeners already set on the chart table.
    ClientListenerSet _listeners = new ClientListenerSet();
    String _clientId = gantt.getClientId(FacesContext.getCurrentInstance());
    _listeners.addListener("rowDisclosure", getRowDisclosureListener(_clientId));
    _listeners.addListener("propertyChange", getPropertyChangeListener(_clientId));
    treeTable.setClientListeners(_listeners);
  }

  /**
   * Builds a client handler that forwards to the gantt peer and then cancels the event. For client
   * id "g1" the result is: function anonymous(event)
   * {AdfDhtmlBaseGanttPeer.handleDisclosure(event, 'g1'); event.cancel();}
   */
  private String getRowDisclosureListener(String clientId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handleDisclosure(event, '");
    _listener.append(clientId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  private String getPropertyChangeListener(String clientId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handlePropertyChange(event, '");
    _listener.append(clientId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  /**
   * Same form as the handlers above, with the column id passed as a second quoted argument after
   * the client id.
   */
  private String getColumnPropertyChangeListener(String clientId, String columnId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handleColumnPropertyChange(event, '");
    _listener.append(clientId);
    _listener.append("','");
    _listener.append(columnId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  /**
   * Only the value expression of the first UIXValue found is carried over, placed into a new
   * output text. If no UIXValue exists, the result is an empty column with just the style class.
   */
  private RichColumn cloneNodeStamp(RichColumn column) {
    RichColumn _column = new RichColumn();
    _column.setStyleClass("af_dvt-gantt-data-cell");
    UIXValue _text = findInputOutputText(column.getChildren());
    if (_text != null) {
      RichOutputText _cloneText = new RichOutputText();
      _cloneText.setValueExpression("value", _text.getValueExpression("value"));
      _column.getChildren().add(_cloneText);
    }
    return _column;
  }

  /**
   * Depth-first, parent before its children; the first match wins. A null or empty list returns
   * null.
   */
  private UIXValue findInputOutputText(List children) {
    if ((children != null) && (children.size() != 0)) {
      for (int i = 0; i < children.size(); i++) {
        UIComponent _comp = (UIComponent)children.get(i);
        if ((_comp instanceof UIXValue)) {
          return (UIXValue)_comp;
        }
        UIXValue _text = findInputOutputText(_comp.getChildren());
        if (_text != null) {
          return _text;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Only "none" disables row selection. A null value counts as enabled, in line with the
   * "multiple" default.
   */
  protected boolean isRowSelectionDisabled(UIGantt gantt) {
    return "none".equals(gantt.getRowSelection());
  }

  /**
   * Task selection is never disabled here; subclasses may override this.
   */
  protected boolean isTaskSelectionDisabled(UIGantt gantt) {
    return false;
  }

  protected RichMenu getEditMenu(UIGantt gantt, boolean createChildren)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff array is treated as an empty list, so every feature stays on.
    List _featuresOff = Arrays.asList(gantt.getFeaturesOff() != null ? gantt.getFeaturesOff() : 
      new String[0]);

    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);

    RichMenu _editMenu = new RichMenu();
    _editMenu.setId("_editMenu");
    setTextAndAccessKey(_editMenu, _arc.getTranslatedString(
      "af_dvt_gantt.MENUBAR.EDIT"));

    List<UIComponent> _editMenuChildren = _editMenu.getChildren();

    // With createChildren false, the menu carries only its label and id.
    if (createChildren) {
      if ((!_featuresOff.contains("undo")) && (!_featuresOff.contains("undoMenu")))
      {
        UIXGroup _group1 = new UIXGroup();
        List<UIComponent> _group1Children = _group1.getChildren();

        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.UNDO"), null, "_undo", null, false, true);
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.REDO"), null, "_redo", null, false, true);

        _editMenuChildren.add(_group1);
      }

      if ((!_featuresOff.contains("clipboard")) && (!_featuresOff.contains("clipboardMenu")) && (!_taskSelectionDisabled))
      {
        UIXGroup _group2 = new UIXGroup();
        List<UIComponent> _group2Children = _group2.getChildren();

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.CUT"), null, "_cut", null, false, true, -1, true);

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.COPY"), null, "_copy", null, false, true, -1, true);

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.PASTE"), null, "_paste", null, false, true, -1, true);

        _editMenuChildren.add(_group2);
      }

      // Delete is added directly to the menu, not inside a group.
      if ((!_featuresOff.contains("edit")) && (!_featuresOff.contains("deleteMenu")) && 
        (!_featuresOff.contains("deleteMenu")) && (!_featuresOff.contains("deleteMenus")) && 
        (!_featuresOff.contains("deleteMenus")) && (!_taskSelectionDisabled))
      {
        _addMenuItemIntoParentMenu(_editMenuChildren, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.DELETE"), null, "_delete", null, false, true, -1, true);
      }
    }

    return _editMenu;
  }

  protected void setTextAndAccessKey(RichMenu menu, String text) {
    // The access key is the character right after the mnemonic marker. For example, a marker at
    // index 2 gives text.charAt(3). The marker is stripped from the displayed text either way.
    int accessKeyIndex = StringUtils.getMnemonicIndex(text);
    if (accessKeyIndex != -1) {
      menu.setAccessKey(Character.valueOf(text.charAt(accessKeyIndex + 1)));
    }
    menu.setText(StringUtils.stripMnemonic(text));
  }

  /**
   * An empty popupMarker yields the base ids, such as "_sal". Popup copies pass a suffix so their
   * item ids differ from the menu bar's.
   */
  protected void _createListPane(RichMenu menu, List<String> _featuresOff, RenderingContext _arc, UIGantt gantt, FacesContext context, RichTreeTable treeTable)
  {
    _createListPane(menu, _featuresOff, _arc, gantt, context, treeTable, "");
  }

  protected void _createListPane(RichMenu menu, List<String> _featuresOff, RenderingContext _arc, UIGantt gantt, FacesContext context, RichTreeTable treeTable, String popupMarker)
  {
    List<UIComponent> _listPaneMenuChildren = menu.getChildren();

    // The list/hierarchy toggle appears only when the gantt has a data change listener.
    if (gantt.getDataChangeListener() != null) {
      UIXGroup _group1 = new UIXGroup();
      List<UIComponent> _group1Children = _group1.getChildren();

      if (!_featuresOff.contains("asListMenu")) {
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.ASLIST"), null, "_sal" + popupMarker, "radio", false, false);
      }

      if (!_featuresOff.contains("asHierMenu")) {
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.ASHIER"), null, "_sah" + popupMarker, "radio", true, false);
      }

      _listPaneMenuChildren.add(_group1);
    }

    UIXGroup _group2 = new UIXGroup();
    List<UIComponent> _group2Children = _group2.getChildren();

    // The columns group is always built but is added only when "columnsMenu" is not turned off.
    _createColumnsMenu(context, _arc, _group2Children, treeTable, popupMarker);

    if (!_featuresOff.contains("columnsMenu")) {
      _listPaneMenuChildren.add(_group2);
    }
    boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
    UIXGroup _group3 = new UIXGroup();
    List<UIComponent> _group3Children = _group3.getChildren();

    // A single antonym item toggles between the collapse text and the expand text, starting in the
    // selected state.
    if ((!_featuresOff.contains("expandMenu")) && (!_rowSelectionDisabled))
    {
      RichCommandMenuItem _expandCollapseItem = _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSE"), null, "_ec" + popupMarker, null, false, false, -1, true);

      _expandCollapseItem.setType("antonym");
      _expandCollapseItem.setSelected(true);
      _expandCollapseItem.setSelectedText(_arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPAND"));
    }

    if ((!_featuresOff.contains("explandAllBelowMenu")) && (!_rowSelectionDisabled)) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPANDALLBELOW"), null, "_ebb" + popupMarker, null, false, false, -1, true);
    }

    if ((!_featuresOff.contains("collapseAllBelowMenu")) && (!_rowSelectionDisabled)) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSEALLBELOW"), null, "_cbb" + popupMarker, null, false, false, -1, true);
    }

    // Expand all and collapse all are not tied to row selection, unlike the items above.
    if (!_featuresOff.contains("explandAllMenu")) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPANDALL"), null, "_ea" + popupMarker, null, false, false);
    }

    if (!_featuresOff.contains("collapseAllMenu")) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSEALL"), null, "_ca" + popupMarker, null, false, false);
    }

    // Group 3 is added even when every item in it was filtered out.
    _listPaneMenuChildren.add(_group3);
  }

  protected RichMenu getViewMenu(FacesContext context, RichTreeTable treeTable, Legend legend, UIGantt gantt)
  {
    return getViewMenu(context, treeTable, legend, gantt, true);
  }

  protected RichMenu getViewMenu(FacesContext context, RichTreeTable treeTable, Legend legend, UIGantt gantt, boolean createChildren)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _viewMenu = new RichMenu();
    _viewMenu.setId("_viewMenu");
    setTextAndAccessKey(_viewMenu, _arc.getTranslatedString(
      "af_dvt_gantt.MENUBAR.VIEW"));

    populateViewPopupMenu(gantt, _viewMenu, context, treeTable, legend, createChildren);

    return _viewMenu;
  }

  protected abstract String getTaskbarStyleClass();

  protected abstract Taskbars getTaskbarColumnComponent();

  protected abstract Taskbars getRowSizerComponent(UIGantt paramUIGantt);

  protected abstract void updateRowSizerComponent(UIGantt paramUIGantt);

  protected abstract RichToolbar getToolbar(FacesContext paramFacesContext, RenderingContext paramRenderingContext, UIGantt paramUIGantt, RichSelectOneChoice paramRichSelectOneChoice1, RichSelectOneChoice paramRichSelectOneChoice2, Legend paramLegend, UIComponent paramUIComponent);

  protected abstract RichMenuBar getMenuBar(
    FacesContext context, RichTreeTable treeTable, UIGantt gantt, 
    Legend legend, UIComponent customMenuBar);

  protected abstract RichToolbar getDTToolbar(FacesContext context,
                                              RenderingContext arc, 
                                              UIGantt gantt, 
                                              RichSelectOneChoice zoom, 
                                              RichSelectOneChoice filter, 
                                              Legend legend);

  protected abstract RichMenuBar getDTMenuBar(
    FacesContext context, UIGantt gantt);

  protected void addItemToolbar(
    String layoutName, 
    List<String> featuresOff,
    List<UIComponent> children,
    boolean taskSelectionDisabled,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {

      // Layout names other than undo, redo, indent and outdent add nothing.
      if ("undo".equals(layoutName)) {
        if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {
          // Create the undo button.
          _addToolbarButtonUnified(context, arc,
              children,   "undo", "_bUndo", true,
                             "af_dvt_gantt.TOOLTIP.UNDO");
        }
      } else          
        if ("redo".equals(layoutName)) {
          // Redo has no key of its own. It is hidden by the same "undo" and "undoToolbar" keys as
          // undo.
          if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {
          // Create the redo button.
          _addToolbarButtonUnified(context, arc,
               children, "redo", "_bRedo", true,
                             "af_dvt_gantt.TOOLTIP.REDO");
         }
        }
        else
          if ("indent".equals(layoutName)) {
            // Indent needs none of the three indenting keys switched off, a data change listener
            // on the gantt, and task selection enabled. Switching off "indentingMenus" also
            // removes this toolbar button.
            if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
                !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled) 
            {

              // Create the indent button.
              _addToolbarButtonUnified(context, arc,
                   children,  "indent", "_bIndent", true,
                                 "af_dvt_gantt.TOOLTIP.INDENT", true);
            }

            }
          else
            if ("outdent".equals(layoutName)) {
              if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
                !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled)
              {

                // Create the outdent button.
                _addToolbarButtonUnified(context, arc,
                    children, "outdent", "_bOutdent", true,
                                   "af_dvt_gantt.TOOLTIP.OUTDENT", true);
              }
              
            }
  }

  protected abstract void addAllToolbar(
    List<UIComponent> children, Legend legend, RichSelectOneChoice zoom, 
    RichSelectOneChoice filter, 
    FacesContext context,
    RenderingContext arc,
    UIGantt gantt
  );

  /**
   * Creates the toolbar group for the indent, undo/redo or print layout;
   * any other layout name gives an empty group.
   */   
  protected UIXGroup getToolbarGroup(String layoutName,
              List<String> featuresOff,
              List<UIComponent> groupChildren,
              boolean taskSelectionDisabled,
              FacesContext context, 
              RenderingContext arc,
              UIGantt gantt) {
    
    // Layout names other than indentGroup, undoGroup and print return this group with no children.
    UIXGroup _group = new UIXGroup();
      
    if ("indentGroup".equals(layoutName)){
      List<UIComponent> _group4Children = _group.getChildren();
            
      if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
          !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled) {
       
              // Create the indent button.
              _addToolbarButtonUnified(context, arc,
                  _group4Children, "indent", "_bIndent", true,
                                    "af_dvt_gantt.TOOLTIP.INDENT", true);            
      
              // Create the outdent button.
              _addToolbarButtonUnified(context, arc,
                  _group4Children, "outdent", "_bOutdent", true,
                                    "af_dvt_gantt.TOOLTIP.OUTDENT", true);            
      }
    } else if ("undoGroup".equals(layoutName)){
      List<UIComponent> _group3Children = _group.getChildren();
            
      if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {

        // Create the undo button.
        _addToolbarButtonUnified(context, arc,
            _group3Children, "undo", "_bUndo", true,
                               "af_dvt_gantt.TOOLTIP.UNDO");

        // Create the redo button.
        _addToolbarButtonUnified(context, arc,
            _group3Children, "redo", "_bRedo", true,
                               "af_dvt_gantt.TOOLTIP.REDO");

      }    
    }            
    else if ("print".equals(layoutName)){
      List<UIComponent> _groupChildren = _group.getChildren();
      
      // The print button appears only when the gantt has an action listener.
      if (!featuresOff.contains("print")
          && !featuresOff.contains("printToolbar")
          && (gantt.getGanttActionListener() != null)) {
        // Create the print button
        _addPrintButtonUnified(
          context, arc, 
          _groupChildren, 
          "_bPrint", "af_dvt_gantt.TOOLTIP.PRINT");
      }            
    }

    return _group;
  }

  /**
   * Creates the toolbar group holding the undo and redo buttons and the filter.
   */  
  protected UIXGroup getUndoFilterToolbarGroup(
    List<String> featuresOff, 
    RichSelectOneChoice filter, 
    FacesContext context, 
    RenderingContext arc)
  {
    
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _group3Children = _group.getChildren();

    if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {

      // Create the undo button.
      _addToolbarButtonUnified(context, arc,
                        _group3Children, "undo", "_bUndo", true,
                               "af_dvt_gantt.TOOLTIP.UNDO");

      // Create the redo button.
      _addToolbarButtonUnified(context, arc,
                        _group3Children, "redo", "_bRedo", true,
                               "af_dvt_gantt.TOOLTIP.REDO");

    }

    // The filter is added independently of the undo keys, so the group may hold only the filter,
    // or be empty.
    if (!featuresOff.contains("filter")) {
      // Create the filter.
      _group3Children.add(filter);
    }

    return _group;
  }

  private void addFilterToolbar(
      List<String> featuresOff,
      RichSelectOneChoice filter,
      List<UIComponent> children)
  {   
    //Add a filter
    if (!featuresOff.contains("filter")) {
      // Create the filter.
      children.add(filter);
    }
  }

  private UIXGroup getZoomInOutToolbarGroup(
      List<String> featuresOff,
      RichSelectOneChoice zoom,
      FacesContext context, 
      RenderingContext arc,
      UIGantt gantt)
  {
    // This stays null when "zoom" is switched off. With only "zoomToolbar" switched off, an empty
    // group is returned.
    UIXGroup _group = null;
    
    // Zoom-in, Zoom-out
    if (!featuresOff.contains("zoom")) {
      _group = new UIXGroup();
      List<UIComponent> _group5Children = _group.getChildren();
            
      // The zoom states are read from the gantt on every render.
      boolean _zoominState = getZoomInState(gantt);                
      boolean _zoomoutState = getZoomOutState(gantt);
        
      if (!featuresOff.contains("zoomToolbar")) {

        // Create the zoom in button.
         _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");

        // Create the zoom out button.
          _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomout", "_bZo",
                 _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
      }     
    } 

    return _group;
  }

  private UIXGroup getZoomToToolbarGroup(
    List<String> featuresOff,
    RichSelectOneChoice zoom,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {
    UIXGroup _group = null;
    
    // Zoom-in, Zoom-out, Zoom To
    if (!featuresOff.contains("zoom")) {
      _group = new UIXGroup();
      List<UIComponent> _group5Children = _group.getChildren();
            
      boolean _zoominState = getZoomInState(gantt);                
      boolean _zoomoutState = getZoomOutState(gantt);
        
      if (!featuresOff.contains("zoomToolbar")) {

        // Create the zoom in button.
         _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");

        // Create the zoom out button.
          _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomout", "_bZo",
                 _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
      }  
      
      // "zoomToToolbar" hides only the Zoom To choice, while "zoom" hides it together with both
      // buttons.
      if (!featuresOff.contains("zoomToToolbar")) {
        // Create the "Zoom To" component.
        _group5Children.add(zoom);
      }
    }
    return _group;    
  }

  private void addZoominToolbar(
      List<String> featuresOff,
      List<UIComponent> children,
      FacesContext context, 
      RenderingContext arc,
      UIGantt gantt)
  {   
    //Add a Zoom In
    if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToolbar")) {
      boolean _zoominState = getZoomInState(gantt);               
      _addToolbarButtonUnified(context, arc,
                 children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");
    }
  }

  private void addZoomoutToolbar(
    List<String> featuresOff,
    List<UIComponent> children,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {
  //Add a Zoom Out
  if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToolbar")) {
    boolean _zoomoutState = getZoomOutState(gantt);        
    _addToolbarButtonUnified(context, arc,
                     children, "zoomout", "_bZo",
                     _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
  }
  }

  private void addZoomtoToolbar(
          List<String> featuresOff,
          List<UIComponent> children,
          RichSelectOneChoice zoom
  )
  {
    // Create the "Zoom To" component.
    if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToToolbar"))
      children.add(zoom);  
  
  }

  private UIXGroup getLegendToolbarGroup(
    List<String> featuresOff, 
    Legend legend,
    FacesContext context, 
    RenderingContext arc)
  {
    // With no legend, or the legend switched off, an empty group is returned.
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();

    // Show/Hide Legend
    if (legend != null) {
      if (!featuresOff.contains("legend") && !featuresOff.contains("legendToolbar")) {
        // The button is kept so its selected state can mirror whether the legend is currently
        // shown.
        UIComponent _legendButton = _addToolbarButtonUnified(context, arc,_groupChildren,
        "legend", "_bLegend",false, "af_dvt_gantt.TOOLTIP.LEGEND");

        GanttUtils.setSelected(_legendButton, legend.isVisible());
      }
    } 
    return _group;
  }

  protected abstract boolean addOtherToolbarLayoutItem(
    String layoutName, List<UIComponent> children, 
    FacesContext context, RenderingContext arc, UIGantt gantt,
    RichSelectOneChoice filter);

  /**
   * Create the toolbar
   * @param context
   * @param arc
   * @param gantt
   * @param zoom   
   * @param filter
   * @param legend   
   */
  protected RichToolbar getToolbarLayout(
      FacesContext context, 
      RenderingContext arc, 
      UIGantt gantt, 
      RichSelectOneChoice zoom,
      RichSelectOneChoice filter,
      Legend legend)
  {
    // A null layout or featuresOff array is treated as empty, so every feature stays on.
    List<String> _toolBarLayout = 
      Arrays.asList(
        (gantt.getToolBarLayout() != null) ?
          gantt.getToolBarLayout() : new String[0]);
    List<String> _featuresOff = 
      Arrays.asList(
        (gantt.getFeaturesOff() != null) ?
          gantt.getFeaturesOff() : new String[0]);
    
    // Computed once and read only by the indent and outdent entries.
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt); 

    String _clientId = gantt.getClientId(context);

    RichToolbar _toolbar = new GanttToolbar(_clientId);
  
    // The child ID for options element.
    _toolbar.setId("tb");     
    
    List<UIComponent> _children = _toolbar.getChildren();
    
    // Current group of buttons.
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
    
    // The order of toolBarLayout gives the order of the toolbar's children. Single items (undo,
    // redo, indent, outdent, zoomIn, zoomOut, zoomTo, filter, facets) collect in the open group.
    // Group entries close that group first. For ["undo","redo","separator","zoomIn"] the toolbar
    // gets [undo,redo] and [zoomin].
    for (String layoutName : _toolBarLayout) {
      if ("all".equals(layoutName)) {
         // Flush the current group and create a new one.
         if (_groupChildren.size() > 0) {
            _children.add(_group);
            _group = new UIXGroup(); 
            _groupChildren = _group.getChildren();
        }
        
        addAllToolbar(
          _children, 
          legend,
          zoom, 
          filter, 
          context, arc, gantt);
      }
      else if ("separator".equals(layoutName)) {                
        // Create separator
        if (_groupChildren.size() > 0) {
            _children.add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
        }                   
      } 
      else if ("edit".equals(layoutName)) {

        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getToolbarGroup("edit", _featuresOff, null, 
            _taskSelectionDisabled, context, arc, gantt));
          
      }
      else if ("print".equals(layoutName)) {

        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        // The print branch of getToolbarGroup does not read taskSelectionDisabled, so false has no
        // effect here.
        _children.add(getToolbarGroup("print", _featuresOff, null, false, 
            context, arc, gantt));
          
      } else if ("zoomInOutGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getZoomInOutToolbarGroup(_featuresOff, zoom, context, arc, gantt));            
      }
      else if ("zoomToGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getZoomToToolbarGroup(_featuresOff, zoom, context, arc, gantt));               
      }
      else if ("legend".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getLegendToolbarGroup(_featuresOff, legend, context, arc));            
      }
      else if ("filter".equals(layoutName)){
        addFilterToolbar(_featuresOff, filter, _groupChildren);
      }
      else if ("indentGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getToolbarGroup("indentGroup", _featuresOff, null, _taskSelectionDisabled, 
            context, arc, gantt));        
      }
      
      else if ("undo".equals(layoutName)) {
        // The undo and redo branches of addItemToolbar do not read taskSelectionDisabled.
        addItemToolbar("undo", _featuresOff, _groupChildren, false, 
          context, arc,gantt);               
      }
      
      else if ("redo".equals(layoutName)) {
        addItemToolbar("redo", _featuresOff, _groupChildren, false, 
          context, arc, gantt);               
      } 
      
      else if ("indent".equals(layoutName)) {
        addItemToolbar("indent", _featuresOff, _groupChildren, _taskSelectionDisabled, 
          context, arc, gantt);                  
        
      }
      
      else if ("outdent".equals(layoutName)) {
        addItemToolbar("outdent", _featuresOff, _groupChildren, _taskSelectionDisabled, 
          context, arc, gantt);               
      }  
      
      else if ("zoomIn".equals(layoutName)) {
        addZoominToolbar(_featuresOff, _groupChildren, context, arc, gantt);   
      }  
      
      else if ("zoomOut".equals(layoutName)) {
        addZoomoutToolbar(_featuresOff, _groupChildren, context, arc, gantt);   
      }  
               
      else if ("zoomTo".equals(layoutName)) {
        addZoomtoToolbar(_featuresOff, _groupChildren, zoom);       
      }  

      else if(!addOtherToolbarLayoutItem(layoutName, _groupChildren, 
                context, arc, gantt, filter))
      {
        // Names not handled here or by addOtherToolbarLayoutItem are looked up as facets of the
        // gantt. A name with no facet is skipped without error.
        UIComponent toolbarChild = gantt.getFacet(layoutName);
        if (toolbarChild != null) {
          _groupChildren.add(toolbarChild); 
        }
      }
    }
    // Flush the current group of buttons.
    _children.add(_group);

    // The last group has already been appended even when empty, so the toolbar always has at least
    // one child. A null toolBarLayout gives a toolbar holding one empty group.
    return _toolbar;
  }

  protected RichMenuBar getMenuBarLayout(
      FacesContext context,  
      RichTreeTable treeTable,
      UIGantt gantt,
      Legend legend,
      UIComponent customMenuBar)
  {
    List<String> _menuBarLayout = 
      Arrays.asList(
       (gantt.getMenuBarLayout() != null) ?
          gantt.getMenuBarLayout() : new String[0]);
    
    String _clientId = gantt.getClientId(context);
   
    RichMenuBar _menuBar = new GanttMenuBar(_clientId);
    // The child ID for options element.
    _menuBar.setId("mb");  

    boolean createChildren = true;
    RichMenu _menuItem = null;
    
    int i = 0;
    int _menuBarLayoutSize = _menuBarLayout.size();
    // i always points at the next unconsumed entry, and populateSubmenu hands back the index after
    // the entries it consumed.
    while( i < _menuBarLayoutSize)
    {
      String currentItem = _menuBarLayout.get(i);

      String nextItem = null;
      if( (i + 1) < _menuBarLayoutSize)
      {
        nextItem = _menuBarLayout.get(i+1);
      }
      // An entry followed by one starting with "[" opens a menu, and an entry ending with "]"
      // closes the innermost open one. For ["file","[save","print]","view"], "file" becomes a menu
      // holding "[save" and "print", and "view" goes onto the bar.
      if((null != nextItem) && nextItem.startsWith("["))
      {
        // Found a new menu.
        createChildren = false;
        // createChildren is false only for an entry that opens a menu. Java evaluates subList(i+1,
        // ...) before ++i, so the sublist and the index passed to populateSubmenu both start at
        // the entry after the header.
        _menuItem = addMenuBarLayoutContent(
          currentItem, createChildren, context, gantt, 
           legend, _menuBar, treeTable);

        // If there are any children.
        i = populateSubmenu(_menuItem, 
                      _menuBarLayout.subList(i+1, _menuBarLayoutSize),
                      _menuBarLayout, ++i, context, legend,  gantt, treeTable);       
      }
      else if((null == nextItem) && (null == currentItem))
      {
        // end of list.
      }
      else
      {
        createChildren = true;

        // check if it ends with a ']'.        
        if(currentItem.endsWith("]"))
        {
          // this means its the end of menu
          // remove the ']' and then add the menu item.
          if(_menuItem != null)
          {
            // A closing entry met at top level loses its "]" and goes into the last menu opened,
            // or onto the bar if no menu has been opened yet.
            addMenuBarLayoutContent(
              currentItem.substring(0, currentItem.length()-1), createChildren, 
              context, gantt, legend, _menuItem, treeTable);  
          }
          else
          {
            addMenuBarLayoutContent(
              currentItem.substring(0, currentItem.length()-1), createChildren, 
              context, gantt, legend, _menuBar, treeTable);  
          }                   
        }   
        else
        {
          addMenuBarLayoutContent(
            currentItem, createChildren, context, gantt, legend, _menuBar, treeTable);
        }
       
        i = i + 1; 
      }
    }
        
    return _menuBar;
  }

  /**
   * Parses one submenu out of the menu bar layout. i is the index of layoutList's first entry
   * within fullLayoutList, and the return value is the index just past the entry that closed this
   * submenu. For ["file","[save","print]","view"] the call gets i=1 and returns 3, so the caller
   * resumes at "view".
   */
  protected int populateSubmenu(
                                UIComponent menu, 
                                List<String> layoutList,
                                List<String> fullLayoutList,
                                int i,
                                FacesContext context, 
                                Legend legend,                                 
                                UIGantt gantt,
                                RichTreeTable treeTable)
  {
    String currentItem = layoutList.get(0);
    // The first entry after the menu header always goes into the menu, with createChildren true.
    RichMenu _menu = addMenuBarLayoutContent(
      currentItem, true, context, gantt, legend, menu, treeTable);
    
    int layoutListSize = layoutList.size();
    
    // If the first item already closes the submenu, skip past it.
    // layoutList contains not only menu items of this submenu but also
    // menu items of all its sub-menu.
    if(currentItem.endsWith("]"))
    {
      // A first entry ending in "]" means a one-entry submenu, as in ["edit","[cut]"]. It returns
      // 2, the index after "[cut]".
      i++;
      return i;      
    }

    // From here on, i is the absolute index of currentItem in fullLayoutList.
    i++;    
    String nextItem = null;
    if( layoutListSize > 1)
    {
      currentItem = layoutList.get(1);
      if( layoutListSize > 2)
      {
        nextItem = layoutList.get(2);
      }
    }
    else
    {
      // Only one entry was left and it did not close the submenu, so there is nothing more to
      // place.
      currentItem = null;
    }

    // handle case when list is left with one unpopulated item.    
    if((null == nextItem) && (null != currentItem) &&
        currentItem.endsWith("]"))
    {
      // Two entries remained and the second closes the submenu. It is added without its "]", and
      // the index after it is returned.
      addMenuBarLayoutContent(
        currentItem.substring(0, currentItem.length()-1), true, context, gantt, 
        legend, menu, treeTable);
      i++;
      return i;
    }

    while (null != nextItem)
    {
      // A nested submenu goes under the menu returned for this submenu's first entry. If that call
      // gave no menu, it goes under the parent.
      if(currentItem.startsWith("["))
      {
        if( _menu != null)
        {
          i = populateSubmenu(_menu, 
                        fullLayoutList.subList(i, layoutListSize),
                        fullLayoutList, i, context, legend, gantt, treeTable);   
        }
        else
        {
          i = populateSubmenu(menu, 
                        fullLayoutList.subList(i, layoutListSize),
                        fullLayoutList, i, context, legend , gantt, treeTable);       
        }

        // get the next item after sub-menu has finished populating and 
        // there are more elements left in the list.
        if( layoutListSize > i)
        {
          currentItem = fullLayoutList.get(i);
          if( layoutListSize > (i + 1))
          {
            currentItem = fullLayoutList.get(i + 1);
          }          
        }
        else
        {
          currentItem = null;
          nextItem = null;
        }
      }
      else 
      {
        // This entry closes the submenu. It is added without its "]", and the caller resumes after
        // it.
        if(currentItem.endsWith("]"))
        {
          // create the item except the last char.
          addMenuBarLayoutContent(
            currentItem.substring(0, currentItem.length()-1), true,
            context, gantt, legend, menu, treeTable);
          i++;
          return i;
        }
        else
        {
          addMenuBarLayoutContent(
            currentItem, true, context, gantt, legend, menu, treeTable);
          i++;
          currentItem = nextItem;
          // nextItem is read from the full list because i is an absolute index.
          if( (i+1) < fullLayoutList.size())
          {
            nextItem = fullLayoutList.get(i + 1);
          }          
          else
          {
            nextItem = null;
          }
        }
      }
    }
    
    return i;  
  }

  protected abstract RichMenu addOtherMenuBarLayoutContent(
                    String layoutName,
                    boolean createChildren,
                    FacesContext context,
                    UIGantt gantt,
                    Legend legend,                    
                    UIComponent menuBar,
                    RichTreeTable treeTable);

  /**
   * Adds the content for one menu-bar layout item to menuBar and returns a menu. Only the
   * "editMenu" and "viewMenu" branches and the fallback to the extending renderer return a menu
   * that was actually built. Every other branch returns a new, empty menu that is not attached to
   * anything.
   */
  protected RichMenu addMenuBarLayoutContent(
    String layoutItemString,
    boolean duplicatesAllowed,
    FacesContext context,
    UIGantt gantt,
    Legend legend,
    UIComponent menuBar,
    RichTreeTable treeTable)
  {
    // trim any unwanted []
    while(layoutItemString.endsWith("]"))
    {
      // All trailing brackets are removed, then all leading ones, so "[[all]]" becomes "all".
      // Brackets inside the string are kept, and a string that does not match any name below goes
      // to the extending renderer.
      layoutItemString = layoutItemString.substring(0, layoutItemString.length() - 1);
    }

    while(layoutItemString.startsWith("["))
    {
      layoutItemString = layoutItemString.substring(1);
    }

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff array is treated as an empty list, so every feature check below is then
    // false. The list is fixed-size and is only read here.
    List<String> _featuresOff =
        Arrays.asList(gantt.getFeaturesOff() != null ? gantt.getFeaturesOff() : new String[]{});
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);

    // This is the default return value when a branch adds its items straight to menuBar.
    RichMenu _menu = new RichMenu();

    if("all".equals(layoutItemString))
    {
      // menuBar must be a RichMenuBar for the "all" item, or the cast throws ClassCastException.
      addAllMenuBar(context, treeTable, gantt, legend, (RichMenuBar)menuBar);
    }
    else if("editMenu".equals(layoutItemString))
    {
      // The edit menu is dropped only when undo, clipboard and edit are all turned off, or when
      // "editMenu" itself is off. It also needs a data change listener to be set.
      if((!(_featuresOff.contains("undo") && _featuresOff.contains("clipboard") && _featuresOff
        .contains("edit")))
         && !_featuresOff.contains("editMenu")
         && (gantt.getDataChangeListener() != null))
      {
        _menu = getEditMenu(gantt, duplicatesAllowed);
        _menu.setId("_editMenu");
        menuBar.getChildren().add(_menu);
      }
    }
    else if("viewMenu".equals(layoutItemString))
    {
      // The view menu is dropped only when all five of its features are turned off, or when
      // "viewMenu" itself is off.
      if(!(_featuresOff.contains("view") && _featuresOff.contains("legend")
           && _featuresOff.contains("zoom") && _featuresOff.contains("print") && _featuresOff
        .contains("dependencyLines"))
         && !_featuresOff.contains("viewMenu"))
      {
        _menu = getViewMenu(context, treeTable, legend, gantt, duplicatesAllowed);
        menuBar.getChildren().add(_menu);
      }
    }
    else if("indentGroup".equals(layoutItemString))
    {
      // Any one of the three indenting keys turns this off. It also needs a data change listener
      // and task selection that is not disabled.
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        // Indent and outdent go into one UIXGroup, so they are added to menuBar as a single child
        // and stay next to each other.
        UIXGroup _group = new UIXGroup();
        List<UIComponent> _groupChildren = _group.getChildren();
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null,
                                   "_indent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null,
                                   "_outdent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
        menuBar.getChildren().add(_group);
      }
    }
    else if("indent".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null,
                                   "_indent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("outdent".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null,
                                   "_outdent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("properties".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("properties") || _featuresOff.contains("propertiesMenu"))
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PROPERTIES"),
                                   null,
                                   "_prop",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("undoGroup".equals(layoutItemString))
    {
      // Undo and redo share one switch: either "undo" or "undoMenu" in featuresOff removes both.
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        UIXGroup _group = new UIXGroup();
        List<UIComponent> _groupChildren = _group.getChildren();
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.UNDO"),
                                   null,
                                   "_undo",
                                   null,
                                   false,
                                   true);
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.REDO"),
                                   null,
                                   "_redo",
                                   null,
                                   false,
                                   true);
        menuBar.getChildren().add(_group);
      }
    }
    else if("undo".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.UNDO"),
                                   null,
                                   "_undo",
                                   null,
                                   false,
                                   true);
      }
    }
    else if("redo".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.REDO"),
                                   null,
                                   "_redo",
                                   null,
                                   false,
                                   true);
      }
    }
    else if("editMenu".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("edit") || _featuresOff.contains("deleteMenu")
           || _featuresOff.contains("deleteMenu")
           || _featuresOff.contains("deleteMenus") || _featuresOff
             .contains("deleteMenus")) && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.DELETE"),
                                   null,
                                   "_delete",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("goToDate".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("goToDateMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.GOTODATE"),
                                   null,
                                   "_gd",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("timeScale".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("timeAxisMenu")))
      {
        _addMenuItemTimeAxis(menuBar.getChildren(),
                             _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"),
                             null,
                             "_ta",
                             null,
                             false,
                             false,
                             gantt);
      }
    }
    else if("print".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("print") || _featuresOff.contains("printMenu")))
      {
        // Print is offered only when a gantt action listener is set, even if print is not turned
        // off.
        if((gantt.getGanttActionListener() != null))
        {
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PRINT"),
                                     null,
                                     "_print",
                                     null,
                                     false,
                                     false);
        }
      }
    }
    else if("legend".equals(layoutItemString))
    {
      // The legend is checked for null first because its visibility sets the starting state of the
      // check item.
      if((legend != null))
      {
        if(!(_featuresOff.contains("legend") || _featuresOff.contains("legendMenu")))
        {
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.LEGEND"),
                                     null,
                                     "_legend",
                                     "check",
                                     legend.isVisible(),
                                     false);
        }
      }
    }
    else if("listPaneMenu".equals(layoutItemString))
    {
      if(!_featuresOff.contains("listPaneMenu"))
      {
        RichMenu _listPaneMenu = new RichMenu();
        _listPaneMenu.setId("_lpMenu");
        _listPaneMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.LISTPANE"));
        _createListPane(_listPaneMenu, _featuresOff, _arc, gantt, context, treeTable);
        if(!_featuresOff.contains("listPaneMenu"))
        {
          menuBar.getChildren().add(_listPaneMenu);
        }
      }
    }
    else if("asList".equals(layoutItemString))
    {
      if(!_featuresOff.contains("asListMenu"))
      {
        // The list and hierarchy radio items start with hierarchy selected and list not selected.
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.ASLIST"),
                                   null,
                                   "_sal",
                                   "radio",
                                   false,
                                   false);
      }

    }
    else if("asHier".equals(layoutItemString))
    {
      if(!_featuresOff.contains("asHierMenu"))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.ASHIER"),
                                   null,
                                   "_sah",
                                   "radio",
                                   true,
                                   false);
      }

    }
    else if("columnsMenu".equals(layoutItemString))
    {
      if(!_featuresOff.contains("columnsMenu"))
      {
        _createColumnsMenu(context, _arc, menuBar.getChildren(), treeTable);
      }
    }
    else if("expand".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("expandMenu")) && !_rowSelectionDisabled)
      {
        RichCommandMenuItem _expandCollapseItem =
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSE"),
                                     null,
                                     "_ec",
                                     null,
                                     false,
                                     false,
                                     -1,
                                     true);
        // A single antonym item toggles between two labels. It starts selected, with the expand
        // text as its selected text and the collapse text as its plain text.
        _expandCollapseItem.setType("antonym");
        _expandCollapseItem.setSelected(true);
        _expandCollapseItem.setSelectedText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPAND"));
      }
    }
    else if("expandAllBelow".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("explandAllBelowMenu")) && !_rowSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPANDALLBELOW"),
                                   null,
                                   "_ebb",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("collapseAllBelow".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("collapseAllBelowMenu")) && !_rowSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSEALLBELOW"),
                                   null,
                                   "_cbb",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("expandAll".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("explandAllMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPANDALL"),
                                   null,
                                   "_ea",
                                   null,
                                   false,
                                   false);
      }
    }
    else if("collapseAll".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("collapseAllMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSEALL"),
                                   null,
                                   "_ca",
                                   null,
                                   false,
                                   false);
      }
    }
    else
    {
      // layout items not handled here are left to the extending renderer
      _menu = addOtherMenuBarLayoutContent(layoutItemString,
                                           duplicatesAllowed,
                                           context,
                                           gantt,
                                           legend,
                                           menuBar,
                                           treeTable);
    }

    return _menu;
  }

  protected abstract boolean addOtherMenuBarLayoutItem(
    String layoutItemString,
    List<UIComponent> menuChildren,
    FacesContext facesContext,
    RenderingContext arc,
    UIGantt gantt,
    RichSelectOneChoice selectionComponent);

  /**
   * Called for the "all" layout item to fill the whole menu bar at once.
   */
  protected abstract void addAllMenuBar(
    FacesContext facesContext,
    RichTreeTable treeTable,
    UIGantt gantt,
    Legend legend,
    RichMenuBar menuBar);

  protected abstract RichMenu getTaskMenuLayout(
    UIGantt gantt,
    List<String> _featuresOff,
    String layout);

  protected abstract RichMenu getTaskMenu(
    UIGantt gantt,
    List<String> _featuresOff,
    boolean rightClickMenu);

  /**
   * Builds one radio item per scale in the facet's axis order. Items are disabled when they would
   * not stay on the correct side of the other axis. For "major", every index at or after the minor
   * scale's index is disabled. For "minor", every index at or before the major scale's index is
   * disabled. With five orders and the minor scale at index 3, major items 0 to 2 stay enabled and
   * items 3 and 4 are disabled.
   */
  protected RichMenu getZoomPopupMenu(
    UIGantt gantt,
    String facet)
  {
    RichMenu _menu = new RichMenu();
    List<UIComponent> _menuChildren = _menu.getChildren();

    Map<String, CustomTimeScale> _custScales = gantt.getCustomTimeScales();
    TimeAxis _axis =
        (TimeAxis)JsfUtils.getSingleFacet(gantt, facet, TimeAxis.class, false);

    if(_axis != null)
    {
      boolean _checkUp = true;
      TimeAxis _otherAxis = null;
      if("major".equals(facet))
      {
        _otherAxis = getMinorAxis(gantt);

      }
      else
      {
        _checkUp = false;
        _otherAxis = getMajorAxis(gantt);
      }

      // With no other axis there is nothing to compare against, so an empty menu is returned.
      if(_otherAxis == null)
      {
        return _menu;
      }
      String _otherTimeScale = _otherAxis.getScale();
      String _scale = _axis.getScale();
      String[] _orders = _axis.getOrder();
      // A null order array also gives an empty menu.
      if(_orders != null)
      {
        // If the other axis's scale is not in the order array, the index stays 0. In that case
        // every major item is disabled, and only minor item 0 is disabled.
        int _otherIndex = 0;
        for(int i = 0; i < _orders.length; i++)
        {
          if(_otherTimeScale.equals(_orders[i]))
          {
            _otherIndex = i;
            break;
          }
        }

        for(int j = 0; j < _orders.length; j++)
        {
          // The id joins the facet and the scale, so facet "major" and scale "x" give "_major_x".
          String _id = "_" + facet + "_" + _orders[j];
          String _label = "";

          // A custom time scale's name takes precedence over the built-in label for the same key.
          if(_custScales != null && _custScales.containsKey(_orders[j]))
          {
            _label = _custScales.get(_orders[j]).getScaleName();
          }
          else
          {
            _label = GanttUtils.getScaleLabel(_orders[j]);
          }

          boolean _selected = _scale.equals(_orders[j]);
          boolean _disabled = false;
          if(_checkUp && _otherIndex <= j)
          {
            _disabled = true;
          }
          else if(!_checkUp && _otherIndex >= j)
          {
            _disabled = true;
          }
          _addMenuItemIntoParentMenu(_menuChildren,
                                     _label,
                                     null,
                                     _id,
                                     "radio",
                                     _selected,
                                     _disabled);
        }
        return _menu;

      }
    }
    return _menu;
  }

  /**
   * Builds the zoom-to-fit drop-down. Its value-change listener calls the client peer with the
   * gantt's client id and then cancels the event.
   */
  private RichSelectOneChoice getZoomDropDown(
    FacesContext context,
    UIGantt gantt)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichSelectOneChoice _zoom = new RichSelectOneChoice();
    _zoom.setShortDesc(_arc.getTranslatedString("af_dvt_gantt.TOOLTIP.ZOOMTOFIT"));
    _zoom.setId("zb");

    // add listeners
    ClientListenerSet  _listeners = new ClientListenerSet();
    String  _clientId = gantt.getClientId(context);
    StringBuilder _listener = new StringBuilder();
    _listener.append("AdfDhtmlBaseGanttPeer.handleZoomMenu(event, '");
    _listener.append(_clientId);
    _listener.append("')");
    StringBuilder sb=new StringBuilder();
    sb.append("function anonymous(event) {");
    sb.append(_listener.toString());
    sb.append("; event.cancel();}");
    _listeners.addListener("valueChange", sb.toString());
    _zoom.setClientListeners(_listeners);


    // Each entry is a {value, label} pair. "custom" comes first, then the fixed spans. "entire" is
    // added after a separator.
    List<String[]> _model = new ArrayList<String[]>();
    //Add custom item
    _model.add(new String[]{ "custom", _arc.getTranslatedString("af_dvt_gantt.ZOOM.CUSTOM")});
    _model.add(new String[]{ "oneweek", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEWEEK")});
    _model.add(new String[]{ "twoweeks", _arc.getTranslatedString("af_dvt_gantt.ZOOM.TWOWEEKS")});
    _model.add(new String[]{ "onemonth", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEMONTH")});
    _model.add(new String[]{ "threemonths", _arc.getTranslatedString("af_dvt_gantt.ZOOM.THREEMONTHS")});
    _model.add(new String[]{ "sixmonths", _arc.getTranslatedString("af_dvt_gantt.ZOOM.SIXMONTHS")});
    _model.add(new String[]{ "oneyear", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEYEAR")});
    

    for(int i = 0; i < _model.size(); i++)
    {
      RichSelectItem _item = new RichSelectItem();
      _item.setValue(_model.get(i)[0]);
      _item.setLabel(_model.get(i)[1]);
      _zoom.getChildren().add(_item);
    }
    _zoom.getChildren().add(new RichSeparator());

    RichSelectItem _entire = new RichSelectItem();
    _entire.setValue("entire");
    _entire.setLabel(_arc.getTranslatedString("af_dvt_gantt.ZOOM.ENTIRE"));
    _zoom.getChildren().add(_entire);

    // When no zoom-to-fit value is set, "custom" is shown as selected.
    if(gantt.getZoomToFit() != null)
    {
      _zoom.setValue(gantt.getZoomToFit());
    }
    else
    {
      _zoom.setValue("custom");
    }

    return _zoom;
  }

  /**
   * Builds the filter drop-down. Its listener passes the client peer a script array with one
   * AdfGanttFilter(id, callback) per filter, in the same order as the items.
   */
  private RichSelectOneChoice getFilterMenu(
    FacesContext context,
    UIGantt gantt,
    boolean localeChanged)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    RichSelectOneChoice _filter = new RichSelectOneChoice();
    _filter.setShortDesc(_arc.getTranslatedString("af_dvt_gantt.TOOLTIP.FILTER"));
    _filter.setId("fb");
    List<String[]> _model = new ArrayList<String[]>();

    // add listeners
    ClientListenerSet  _listeners = new ClientListenerSet();
    String  _clientId = gantt.getClientId(context);
    StringBuilder _listener = new StringBuilder();
    _listener.append("AdfDhtmlBaseGanttPeer.handleFilterMenu(event, '");
    _listener.append(_clientId);
    _listener.append("', new Array(");

    List<Filter> _filters = gantt.getFilterManager().getFilters();
    for(int i = 0; i < _filters.size(); i++)
    {
      Filter _f = _filters.get(i);
      _listener.append("new AdfGanttFilter('");
      _listener.append(_f.getId());
      _listener.append("', ");
      // A filter without a callback gets an empty quoted string, so each constructor always has
      // two arguments.
      if(_f.getCallback() != null)
      {
        _listener.append("'");
        _listener.append(_f.getCallback());
        _listener.append("'");
      }
      else
      {
        _listener.append("''");
      }
      // A comma is added only between filters. With filters "a" (no callback) and "b" (callback
      // "cb"), the result is "new Array(new AdfGanttFilter('a', ''), new AdfGanttFilter('b',
      // 'cb')))".
      if(i < _filters.size() - 1)
      {
        _listener.append("), ");
      }
      else
      {
        _listener.append(")");
      }
      _model.add(new String[]{ _f.getId(), _f.getLabel()});
    }

    // This closes both the array and the handler call. With no filters, the text ends in "new
    // Array()))".
    _listener.append("))");
    StringBuilder sb=new StringBuilder();
    sb.append("function anonymous(event) {");
    sb.append(_listener.toString());
    sb.append("; event.cancel();}");
    _listeners.addListener("valueChange", sb.toString());
    _filter.setClientListeners(_listeners);


    for(int i = 0; i < _model.size(); i++)
    {
      RichSelectItem _item = new RichSelectItem();
      _item.setValue(_model.get(i)[0]);
      _item.setLabel(_model.get(i)[1]);
      _filter.getChildren().add(_item);
    }
    // The first filter is preselected. With no filters, no value is set.
    if(_model.size() > 0)
    {
      _filter.setValue(_model.get(0)[0]);
    }

    return _filter;
  }

  private RichMenu getTimeAxisPopupMenu(
    UIGantt gantt,
    String facet,
    String timeAxisMenuItemId)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _menu = new RichMenu();
    // The menu is transient, so it is left out of saved component state.
    _menu.setTransient(true);
    _addTimeAxisPopupMenu(_menu.getChildren(), 
                          _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"), null, 
                          timeAxisMenuItemId, null, false, false, gantt, facet, _menu);
    return _menu;
  }

  /**
   * This single static set is shared by every item and button marked unsecure.
   */
  @CodeSharingSafe("StaticField")
  protected static final Set<String> _SET_WITH_DISABLED = new HashSet(Arrays.asList(new String[] { "disabled" }));

  /**
   * Makes every eligible column visible, checks its menu bar item, and queues a single visibility
   * change event for those columns.
   */
  private void showAllColumns(FacesContext context, RichTreeTable treeTable, UIGantt gantt)
  {
    List<UIComponent> tableColumns = treeTable.getChildren();
    List<String> columnsToShow = null;
    for (int i = 0; i < tableColumns.size(); i++)
    {
      UIComponent child = (UIComponent)tableColumns.get(i);

      if (isValidShowHideColumn(child))
      {
        ((RichColumn)child).setVisible(true);
        // This id must match the one _createColumnsMenu builds with an empty popup marker, e.g.
        // column "c1" gives "_scdtt_afrColId_c1". Only the menu bar items are looked up here, so
        // checkboxes in popup copies are left unchanged.
        StringBuilder _builder = new StringBuilder();
        _builder.append("_sc");
        _builder.append("dtt");
        _builder.append("_afrColId_");
        _builder.append(child.getId());
        String _menuId = _builder.toString();
        RichCommandMenuItem _item = (RichCommandMenuItem)gantt.findComponent(_menuId);
        if (_item != null)
        {
          _item.setSelected(true);

          // The menu bar "mb" is re-rendered so the newly checked items show up. It is added once
          // for each matched column, not just once.
          RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
          if (columnsToShow == null) {
            columnsToShow = new ArrayList();
          }
          columnsToShow.add(child.getClientId(context));
        }
      }
    }
    // columnsToShow stays null when no column has a matching menu item, and it is passed on as
    // null in that case.
    queueColumnVisibilityChangeEvent(columnsToShow, null, treeTable);
  }

  private boolean isValidShowHideColumn(UIComponent column)
  {
    // Columns that are not rendered, and children that are not RichColumn, are excluded.
    if ((column.isRendered()) && ((column instanceof RichColumn)))
    {
      RichColumn tableColumn = (RichColumn)column;
      // Row header columns are never offered in the columns menu.
      if (tableColumn.isRowHeader()) {
        return false;
      }

      String columnText = tableColumn.getHeaderText();
      if (columnText == null)
      {
        UIComponent columnHeader = tableColumn.getHeader();
        columnText = _getColumnHeaderText(columnHeader);
      }

      // A header made of a single space counts as having no text, so that column cannot be shown
      // or hidden from the menu.
      if ((columnText == null) || (columnText.equals(" ")))
      {
        return false;
      }

      return true;
    }
    return false;
  }

  protected void _createColumnsMenu(FacesContext context, RenderingContext adfContext, List<UIComponent> columnsMenuParentList, RichTreeTable treeTable)
  {
    // The menu bar copy uses an empty marker, which gives the ids that showAllColumns looks up.
    _createColumnsMenu(context, adfContext, columnsMenuParentList, treeTable, "");
  }

  protected void _createColumnsMenu(FacesContext context, RenderingContext adfContext, List<UIComponent> columnsMenuParentList, RichTreeTable treeTable, String popupMarker)
  {
    UIXGroup group = new UIXGroup();
    List groupChildren = group.getChildren();

    // The group is attached to the parent before it is filled, and the children are added through
    // the live child list.
    columnsMenuParentList.add(group);

    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _columnsMenu = new RichMenu();
    _columnsMenu.setId("_colsMenu" + popupMarker);
    _columnsMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLUMNS"));
    groupChildren.add(_columnsMenu);

    List _columnsMenuChildren = _columnsMenu.getChildren();

    RichCommandMenuItem _showAllItem = new RichCommandMenuItem();
    _showAllItem.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.SHOWALLCOLUMNS"));

    _showAllItem.setPartialSubmit(true);

    _showAllItem.setId("_sac" + popupMarker);
    _showAllItem.setSelected(false);

    _columnsMenuChildren.add(_showAllItem);

    // A second group holds the per-column check items, keeping them apart from "Show All".
    group = new UIXGroup();
    groupChildren = group.getChildren();
    _columnsMenuChildren.add(group);

    List<UIComponent> tableColumns = treeTable.getChildren();
    for (int i = 0; i < tableColumns.size(); i++)
    {
      UIComponent child = (UIComponent)tableColumns.get(i);

      if (!isValidShowHideColumn(child))
      {
        continue;
      }

      RichColumn tableColumn = (RichColumn)child;

      String columnText = tableColumn.getHeaderText();
      if (columnText == null)
      {
        UIComponent columnHeader = tableColumn.getHeader();
        columnText = _getColumnHeaderText(columnHeader);
      }

      StringBuilder _builder = new StringBuilder();
      // The popup marker goes between "_sc" and "dtt", so each popup copy gets ids distinct from
      // the menu bar copy, e.g. marker "p" gives "_scpdtt_afrColId_c1".
      _builder.append("_sc" + popupMarker);
      _builder.append("dtt");
      _builder.append("_afrColId_");
      _builder.append(tableColumn.getId());
      String menuId = _builder.toString();

      // Each item starts checked exactly when its column is currently visible.
      _addMenuItemIntoParentMenu(groupChildren, columnText, null, menuId, "check", tableColumn.isVisible(), false);
    }
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled, -1);
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, int index)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled, index, false);
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, int index, boolean unsecured)
  {
    RichCommandMenuItem menuItem = new RichCommandMenuItem();

    menuItem.setText(text);

    menuItem.setPartialSubmit(true);

    if (id != null)
    {
      // The prefix is applied only when an id is given. Items without an id keep a generated one.
      if (prefixId != null) {
        id = prefixId + id;
      }
      menuItem.setId(id);
    }
    if (type != null) {
      menuItem.setType(type);
    }
    if (isChecked) {
      menuItem.setSelected(true);
    }
    menuItem.setDisabled(disabled);
    if (unsecured) {
      // Marks "disabled" as unsecure, which lets the client change that attribute on this item.
      menuItem.setUnsecure(_SET_WITH_DISABLED);
    }
    // An index of -1 appends the item. Any other index inserts at that position and must lie
    // within 0..size.
    if (index == -1)
      menuChildren.add(menuItem);
    else {
      menuChildren.add(index, menuItem);
    }
    return menuItem;
  }

  protected void _addTimeAxisPopupMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, UIGantt gantt, String facet, RichMenu _menu)
  {
    _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled);

    // The zoom submenu is appended to _menu, not to menuChildren, so it follows the added item in
    // a different list.
    RichMenu _zoom = getZoomPopupMenu(gantt, facet);
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    _zoom.setText(_arc.getTranslatedString("af_dvt_gantt.POPUP.ZOOM"));
    _menu.getChildren().add(_zoom);
  }

  protected RichCommandMenuItem _addMenuItemTimeAxis(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, UIGantt gantt)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled);
  }

  private UIComponent _addButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean partial, boolean disable, String tooltipKey, boolean unsecured)
  {
    // Style keys are derived from the key, e.g. "print" gives "af|dvt-gantt::print-icon",
    // "-over-icon", "-down-icon" and "-disabled-icon".
    String _enableKey = "af|dvt-gantt::" + key + "-icon";
    String _overKey = "af|dvt-gantt::" + key + "-over-icon";
    String _downKey = "af|dvt-gantt::" + key + "-down-icon";
    String _disableKey = "af|dvt-gantt::" + key + "-disabled-icon";

    UIComponent button = RichRenderUtils.createToolbarIconButton(context, arc, id, null, tooltipKey, _enableKey, _disableKey, _overKey, _downKey, null, null, false, disable);

    // The icon button factory may return either button type. Any other type gets neither the
    // partial submit setting nor the unsecure setting.
    if ((button instanceof RichButton))
    {
      ((RichButton)button).setPartialSubmit(partial);
      if (unsecured)
        ((RichButton)button).setUnsecure(_SET_WITH_DISABLED);
    }
    else if ((button instanceof RichCommandToolbarButton))
    {
      ((RichCommandToolbarButton)button).setPartialSubmit(partial);
      if (unsecured) {
        ((RichCommandToolbarButton)button).setUnsecure(_SET_WITH_DISABLED);
      }
    }
    toolbarChildren.add(button);
    return button;
  }

  protected RichCommandToolbarButton _addToolbarButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey)
  {
    return null;
  }

  protected RichCommandToolbarButton _addPrintButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String id, String tooltipKey)
  {
    return null;
  }

  protected UIComponent _addToolbarButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey)
  {
    return _addButton(context, arc, toolbarChildren, key, id, true, disable, tooltipKey, false);
  }

  protected UIComponent _addToolbarButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey, boolean unsecured)
  {
    return _addButton(context, arc, toolbarChildren, key, id, true, disable, tooltipKey, unsecured);
  }

  protected UIComponent _addPrintButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String id, String tooltipKey)
  {
    // The print button is the only button here that is not a partial submit.
    return _addButton(context, arc, toolbarChildren, "print", id, false, false, tooltipKey, false);
  }

  private String _getColumnHeaderText(UIComponent columnHeader)
  {
    String columnText = null;
    if ((columnHeader instanceof RichSelectBooleanCheckbox))
    {
      columnText = ((RichSelectBooleanCheckbox)columnHeader).getText();
    }
    else if (((columnHeader instanceof UIPanel)) || ((columnHeader instanceof UIXPanel)))
    {
      List columnHeaderChildren = columnHeader.getChildren();
      for (int i = 0; i < columnHeaderChildren.size(); i++)
      {
        UIComponent columnHeaderChild = (UIComponent)columnHeaderChildren.get(i);
        // The search is depth-first, and the first descendant that yields non-null text wins.
        columnText = _getColumnHeaderText(columnHeaderChild);
        if (columnText != null) {
          return columnText;
        }
      }
    } else if ((columnHeader instanceof ValueHolder))
    {
      // A ValueHolder whose value is null yields the four-character string "null". That is
      // non-null, so it ends the search in the enclosing panel.
      columnText = String.valueOf(((ValueHolder)columnHeader).getValue());
    }
    return columnText;
  }

  private RichDialog getTimeAxisDialog(UIGantt gantt)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichDialog _dialog = new RichDialog();
    _dialog.setTitle(_arc.getTranslatedString("af_dvt_gantt.TIMEAXISDIALOG.TITLE"));

    _dialog.addDialogListener(new TimeScaleDialogListener());

    _dialog.setInlineStyle("width:275px;");
    _dialog.setId("tcd");

    TimeAxis _major = getMajorAxis(gantt);
    TimeAxis _minor = getMinorAxis(gantt);

    if ((_major != null) && (_minor != null))
    {
      TimeAxisDialog _timeAxisDialog = new TimeAxisDialog();
      _timeAxisDialog.setMajorScale(_major.getScale());
      _timeAxisDialog.setMinorScale(_minor.getScale());
      _timeAxisDialog.setId("taDialog");
      _dialog.getChildren().add(_timeAxisDialog);
    }
    else {
      // Returns null unless both the major and the minor axes exist, and callers must handle that
      // case.
      return null;
    }
    return _dialog;
  }

  private RichDialog getDateDialog(FacesContext context, UIGantt gantt, FacesBean bean, String title, String id, String listener, String dateLabel)
  {
    RichDialog _dialog = new RichDialog();
    _dialog.setTitle(title);
    _dialog.setId("gtdd");

    ClientListenerSet _listeners = new ClientListenerSet();
    StringBuilder _sb = new StringBuilder();
    // The listener text is placed inside a double-quoted JavaScript string literal, so it must not
    // contain unescaped double quotes.
    _sb.append("new Function(\"event\",\"");
    _sb.append(listener);
    _sb.append(";\")");
    _listeners.addListener("dialog", _sb.toString());
    _dialog.setClientListeners(_listeners);

    RichPanelGroupLayout _layout = new RichPanelGroupLayout();
    _layout.setInlineStyle("width:100%;height:100%;");

    RichInputDate _date = new RichInputDate();
    // The date is immediate, so its value is processed early in the lifecycle.
    _date.setImmediate(true);
    _date.setValue(getStartTime(bean));

    // A converter supplied by the gantt overrides the default one.
    Converter goToDateConverter = gantt.getGoToDateConverter();
    if (goToDateConverter != null)
    {
      _date.setConverter(goToDateConverter);
    }
    else
    {
      TimeAxis _minor = getMinorAxis(gantt);

      // For sub-day minor scales the picker uses a date-and-time converter in the gantt's time
      // zone, so the time part can be entered. A gantt-supplied converter always takes precedence
      // over this one.
      if ((_minor != null) && (("hours".equals(_minor.getScale())) || ("halfhours".equals(_minor.getScale())) || ("quarterhours".equals(_minor.getScale())) || ("threehours".equals(_minor.getScale())) || ("sixhours".equals(_minor.getScale()))))
      {
        DateTimeConverter _converter = (DateTimeConverter)context.getApplication().createConverter("org.apache.myfaces.trinidad.DateTime");

        _converter.setType("both");
        _converter.setTimeZone(gantt.getTimeZone());
        _date.setConverter(_converter);
      }
    }

    _date.setId(id);
    _date.setLabel(dateLabel);
    _layout.getChildren().add(_date);

    _dialog.getChildren().add(_layout);

    return _dialog;
  }

  protected String getDateIncrement(UIGantt gantt)
  {
    GanttCalendar _ganttCalendar = GanttUtils.getGanttCalendar(gantt);
    Calendar _calendar = _ganttCalendar.getCalendar();
    _calendar.setTime(getAdjustedStartTime(gantt.getFacesBean()));

    // This advances one step from the adjusted start. Field 12 is Calendar.MINUTE and field 5 is
    // Calendar.DATE.
    if ("hour".equals(getDateIncrementUnit(gantt)))
      _calendar.add(12, 1);
    else {
      _calendar.add(5, 1);
    }
    // The step is converted to a pixel offset across the gantt width, so the returned string is
    // the pixel size of one step.
    int _increment = GanttUtils.getDatePosition(_calendar.getTime(), getAdjustedStartTime(gantt.getFacesBean()), getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());

    return String.valueOf(_increment);
  }

  protected String getDateIncrementUnit(UIGantt gantt)
  {
    TimeAxis _minor = getMinorAxis(gantt);

    // With no minor axis the unit is "day". Only the "hours" scale maps to "hour", so "halfhours"
    // and the other sub-day scales also give "day".
    if (_minor == null) {
      return "day";
    }
    String _scale = _minor.getScale();
    if ("hours".equals(_scale)) {
      return "hour";
    }
    return "day";
  }

  private void renderTooltip(FacesContext context, String clientId, String tooltipId)
    throws IOException
  {
    RenderingContext _ctx = RenderingContext.getCurrentInstance();
    boolean _isIE = "ie".equals(_ctx.getAgent());
    ResponseWriter _writer = context.getResponseWriter();

    // The tooltip is a hidden, absolutely positioned 3x3 table. The right column and the bottom
    // row draw the shadow images.
    _writer.startElement("table", null);
    _writer.writeAttribute("id", createSubId(clientId, tooltipId), null);
    _writer.writeAttribute("style", "z-index:5;position:absolute;display:none;", null);
    _writer.writeAttribute("cellspacing", "0", null);
    _writer.writeAttribute("cellpadding", "0", null);

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-top-left");

    _writer.startElement("div", null);
    _writer.writeAttribute("style", "width:100%;height:1px", null);
    // The non-breaking space is written raw so the 1px cell has content and keeps its height.
    _writer.write("&nbsp;");
    _writer.endElement("div");

    _writer.endElement("td");

    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-top-right");

    _writer.startElement("div", null);
    _writer.writeAttribute("style", "width:100%;height:1px", null);
    _writer.write("&nbsp;");
    _writer.endElement("div");

    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_end_top.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-center-left");
    _writer.write("&nbsp;");
    _writer.endElement("td");

    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-center-right");
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;background-repeat:repeat-y;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_start_mid.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_start_bot.png')", null);
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "height:5px;background-repeat:repeat-x;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_bg_bot.png')", null);
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_end_bot.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.endElement("table");
  }

  /*
   * Renders the on-demand tooltip container and a hidden status region
   * through which screen readers are told about tooltip changes.
   */
   private void renderOndemandTooltip(FacesContext context, String clientId, UIComponent component)
     throws IOException
   {
     ResponseWriter _writer = context.getResponseWriter();
     
     _writer.startElement("div", component);
     _writer.writeAttribute("id", 
                            createSubId(clientId, "ot"), null);
     // The container starts hidden and absolutely positioned above the chart content.
     _writer.writeAttribute("style", "z-index:5;display:none;position:absolute;",
                          null);
                          
     _writer.endElement("div");
     //create status div for screen readers
     _writer.startElement("div", component);
     _writer.writeAttribute("id", 
                            createSubId(clientId, "ots"), null);
                            
     // adding the hidden style to remove the status div from the visual representation of the gantt
      _writer.writeAttribute("style", "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                          null);                      
    // this attribute lets screen readers announce the changes in the status
     _writer.writeAttribute("role", "status", null);                     
     _writer.endElement("div");

   }

    protected String getClientConstructor() {
        return "AdfDhtmlProjectGantt";
    }

   // the client ZoomLevel Property needs to be set here.
    private void setClientZoomLevel(FacesContext context, String clientId, UIGantt gantt)
      throws IOException
    {
      TimeAxis majorAxis = getMajorAxis(gantt);
      TimeAxis minorAxis = getMinorAxis(gantt);
      // Without both axes no script is added, and the client keeps its current zoom level.
      if (majorAxis == null || minorAxis == null)
      {
        return;
      }
      String major = majorAxis.getScale();
      String minor = minorAxis.getScale();     
      ExtendedRenderKitService erks = 
        Service.getRenderKitService(context, ExtendedRenderKitService.class);
      erks.addScript(context, "AdfDhtmlBaseGanttPeer.setMajorAndMinorZoomLevel('"+ clientId + "', '" + major + "', '" + minor + "');");
    }

    protected boolean getZoomInState(UIGantt gantt)
    {
      TimeAxis minor = getMinorAxis(gantt);
      if (minor == null)
      {
        // return true to disable the button
        return true;
      }
      String minorScale = minor.getScale();
      String []minorOrder = minor.getOrder();
      int minorIndex = arraySearch(minorOrder, minorScale);
      // Zoom-in is disabled while the minor axis is on its last scale.
      if (minorIndex == minorOrder.length - 1)
      {
        // return true if the last scale is being used.
        return true;
      }
      return false;
    }

    protected boolean getZoomOutState(UIGantt gantt)
    {
      TimeAxis major = getMajorAxis(gantt);
      if (major == null)
      {
        return true;
      }
      String majorScale = major.getScale();
      String []majorOrder = major.getOrder();
      int majorIndex = arraySearch(majorOrder, majorScale);
      // Zoom-out is disabled while the major axis is on its first scale.
      if (majorIndex == 0)
      {
        // return true means the button is disabled.
        return true;
      }
      return false;
    }

	private void handleZoomout(FacesContext context, UIGantt gantt, boolean isUndoRedo)
	{
		handleZoom(context, gantt, true);
		if (!isUndoRedo)
		{
			// An edit is recorded only for a user zoom, not for a replay from the undo manager.
			UndoableEdit edit = new UndoableEdit(13);
			addUndoableEdit(context, gantt, edit);
		}
	}

	private void handleZoomin(FacesContext context, UIGantt gantt, boolean isUndoRedo)
	{
		handleZoom(context, gantt, false);
		if (!isUndoRedo)
		{
			UndoableEdit edit = new UndoableEdit(12);
			addUndoableEdit(context, gantt, edit);
		}
	}

	private void handleZoomTo(FacesContext context, UIGantt gantt, String axisType, String value)
	{
		TimeAxis major = getMajorAxis(gantt);
		TimeAxis minor = getMinorAxis(gantt);
		if (major == null || minor == null)
		{
			return;
		}
		String majorScale = major.getScale();
		String minorScale = minor.getScale();
		TimeAxis axis = (TimeAxis)gantt.getFacet(axisType);
		if (axis != null)
		{
			axis.setScale(value);
			UIComponent zoomout = gantt.findComponent("_bZo");
			UIComponent zoomin = gantt.findComponent("_bZi");
			String []order = axis.getOrder();
			// Reaching the first scale disables zoom-out and reaching the last disables zoom-in;
			// any middle scale re-enables both.
			if (order[0].equals(value))
			{
				GanttUtils.setDisabled(zoomout, true);
			}
			else if (order[order.length - 1].equals(value))
			{
				GanttUtils.setDisabled(zoomin, true);
			}
			else
			{
				if (GanttUtils.isDisabled(zoomin))
				{
					GanttUtils.setDisabled(zoomin, false);
				}
				if (GanttUtils.isDisabled(zoomout))
				{
					GanttUtils.setDisabled(zoomout, false);
				}
			}
			RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
		}
		// The edit is recorded even when the facet is missing, in which case the old and new
		// scales are equal. The new scales are read after setScale so that redo replays the chosen
		// value.
		UndoableEdit edit = new UndoableEdit(14, majorScale, minorScale, major.getScale(), minor.getScale());
		addUndoableEdit(context, gantt, edit);
		gantt.getFacesBean().setProperty(_minorUnitKey, null);
		gantt.getFacesBean().setProperty(_origMajorKey, null);
		gantt.getFacesBean().setProperty(_origMinorKey, null);
		gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
 		gantt.setWidth(-1);
  		refreshChartAfterZoom(gantt);
	}

	/**
	 * The flag is true when called from handleZoomout and false from handleZoomin. True steps both
	 * axes one place toward index 0, the end where getZoomOutState disables zoom-out; false steps
	 * one place toward the last index. Both axes always move together, and nothing changes if
	 * either scale is missing from its order or either axis is already at that end.
	 */
	private void handleZoom(FacesContext context, UIGantt gantt, boolean in)
	{
		TimeAxis major = getMajorAxis(gantt);
		TimeAxis minor = getMinorAxis(gantt);
		if (major == null || minor == null)
		{
			return;
		}
		String majorScale = major.getScale();
		String minorScale = minor.getScale();
		String []majorOrder = major.getOrder();
		String []minorOrder = minor.getOrder();
		int majorIndex = arraySearch(majorOrder, majorScale);
		int minorIndex = arraySearch(minorOrder, minorScale);
		String newMajor = null;
		String newMinor = null;
		if (majorIndex > -1 && minorIndex > -1)
		{
			if (in)
			{
				if (majorIndex > 0 && minorIndex > 0)
				{
					newMajor = majorOrder[majorIndex - 1];
					newMinor = minorOrder[minorIndex - 1];
					// 1st index for zoom out is disabled
					if (majorIndex == 1)
					{
						UIComponent zoomout = gantt.findComponent("_bZo");
						GanttUtils.setDisabled(zoomout, true);
					}
					// the disabled will be set to false only if previously set
					// to true
					UIComponent zoomin = gantt.findComponent("_bZi");
					if (GanttUtils.isDisabled(zoomin))
					{
						GanttUtils.setDisabled(zoomin, false);
					}
					RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
				}
			}
			else
			{
				if (majorIndex < majorOrder.length - 1 && minorIndex < minorOrder.length - 1)
				{
					newMajor = majorOrder[majorIndex + 1];
					newMinor = minorOrder[minorIndex + 1];
					// 2nd last index for zoom in is disabled
					if (minorIndex == minorOrder.length - 2)
					{
						UIComponent zoomin = gantt.findComponent("_bZi");
						GanttUtils.setDisabled(zoomin, true);
					}
					// the disabled will be set to false only if previously set
					// to true
					UIComponent zoomout = gantt.findComponent("_bZo");
					if (GanttUtils.isDisabled(zoomout))
					{
						GanttUtils.setDisabled(zoomout, false);
					}
					RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
				}
			}
		}
		if (newMajor == null || newMinor == null)
		{
			return;
		}
 		major.setScale(newMajor);
		minor.setScale(newMinor);
		// The cached minor unit, original scales and minimum minor width are reset, and the width
		// is set to -1, so that values derived from the old scale are not reused.
		gantt.getFacesBean().setProperty(_minorUnitKey, null);
		gantt.getFacesBean().setProperty(_origMajorKey, null);
		gantt.getFacesBean().setProperty(_origMinorKey, null);
		gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
 		gantt.setWidth(-1);
    refreshChartAfterZoom(gantt); 
	}

	// redone/undone
	protected void handleUndoRedo(FacesContext context, UndoableEdit edit, UIGantt gantt, boolean undo, int ganttWidth)
	{
		DataChangeEvent evt = null;
		FacesEvent event = null;
		int action = edit.getAction();
		// Actions 6 and 7 mirror each other: undoing one queues the same event type as redoing the
		// other. Actions 10 and 11 pair the same way.
		if (action == 6)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 10);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 9);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 7)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 9);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 10);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 10)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 12);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 11);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 11)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 11);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 12);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 1)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 1);
				// The cast assumes edits with action 1 or 2 are InternalUndoableEdit; any other
				// type fails here. Undo sends the old times as the new ones.
				evt.setNewStartTime((((InternalUndoableEdit)edit).getOldStartTime()));
				evt.setNewEndTime((((InternalUndoableEdit)edit).getOldEndTime()));
			}
			else
			{
				evt = new DataChangeEvent(gantt, 1);
				evt.setNewStartTime((((InternalUndoableEdit)edit).getNewStartTime()));
				evt.setNewEndTime((((InternalUndoableEdit)edit).getNewEndTime()));
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			evt.setSplitId(edit.getSplitId());
			evt.setRecurId(edit.getRecurringId());
			event = evt;
		}
		else if (action == 2)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 2);
				evt.setNewEndTime((((InternalUndoableEdit)edit).getOldEndTime()));
				evt.setNewStartTime((((InternalUndoableEdit)edit).getOldStartTime()));
			}
			else
			{
				evt = new DataChangeEvent(gantt, 2);
				evt.setNewEndTime((((InternalUndoableEdit)edit).getNewEndTime()));
				evt.setNewStartTime((((InternalUndoableEdit)edit).getNewStartTime()));
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			evt.setSplitId(edit.getSplitId());
			evt.setRecurId(edit.getRecurringId());
			event = evt;
		}
		// zoom in edit
		else if (action == 12)
		{
			if (undo)
			{
				// Replays pass true so that undoing or redoing a zoom does not push a new edit
				// onto the undo manager while it is being walked.
				handleZoomout(context, gantt, true);
			}
			else
			{
				handleZoomin(context, gantt, true);
			}
		}
		// zoom out edit
		else if (action == 13)
		{
			if (undo)
			{
				handleZoomin(context, gantt, true);
			}
			else
			{
				handleZoomout(context, gantt, true);
			}
		}
		// zoom to a specific scale
		else if (action == 14)
		{
			if (undo)
			{
				handleZoomSpecific(context, gantt, 
						edit.getOldMajorScale(), 
						 edit.getOldMinorScale());
			}
			else
			{
				handleZoomSpecific(context, gantt, 
						edit.getNewMajorScale(),
						edit.getNewMinorScale());
			}
		}
		// zoom to fit
		else if (action == 15)
		{
			int width = ganttWidth;
			RichPanelSplitter splitter = (RichPanelSplitter)
               gantt.findComponent("splitter");
			int splitterPos = splitter.getSplitterPosition();
			// Width left for the chart is the gantt width minus the splitter position minus 13,
			// e.g. 1200 - 400 - 13 = 787.
			width = width - splitterPos - 13;
			if (undo)
			{
				
				TimeAxis major = getMajorAxis(gantt);
				TimeAxis minor = getMinorAxis(gantt);
				if (major == null || minor == null)
				{
					return;
				}
				String majorScale = major.getScale();
				String minorScale = minor.getScale();	
				// The original scales are saved only when neither is set yet, so repeated undos
				// keep the scales from before the first zoom to fit.
				if (gantt.getFacesBean().getProperty(_origMajorKey) == null &&
						gantt.getFacesBean().getProperty(_origMinorKey) == null)
				{
					gantt.getFacesBean().setProperty(_origMajorKey, majorScale);
					gantt.getFacesBean().setProperty(_origMinorKey, minorScale);	
				}
				// The old scale is restored before zoom to fit is applied, and only when it
				// differs from the current scale.
				if (!(majorScale.equals(edit.getOldMajorScale()) 
						&& minorScale.equals(edit.getOldMinorScale())))
				{
					handleZoomSpecific(context, gantt, edit.getOldMajorScale(), edit.getOldMinorScale());

				}
			
						
				handleZoomToFit(context, gantt, edit.getOldZoomToFit(), width);
				gantt.setZoomToFit(edit.getOldZoomToFit());
			}
			else
			{
				handleZoomToFit(context, gantt, edit.getNewZoomToFit(), width);
				gantt.setZoomToFit(edit.getNewZoomToFit());
			}
			RichSelectOneChoice zoomB = (RichSelectOneChoice)gantt.findComponent("zb");
			zoomB.setValue(gantt.getZoomToFit());
			// Clearing the submitted value lets the rendered choice come from the value just set
			// rather than from the last postback.
			zoomB.setSubmittedValue(null);
			RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
		}
		else if (action == 5)
		{
            // Undo and redo make the same call, because a show/hide toggle is its own inverse.
            showHideLegend(gantt);
		}
		// toggle the visibility of a single column
		else if (action == 8)
		{
			// This stays true when the column becomes visible and is copied to the column's menu
			// item check state.
			boolean added = true;
			String columnId = edit.getColumnId();
			UIComponent iceContext = gantt.findComponent("dtt");
			RichColumn column = null;
			if (iceContext != null)
			{
				column = (RichColumn)iceContext.findComponent(columnId);
				if (column != null)
				{
					if (column.isVisible())
					{
						column.setVisible(false);
						added = false;
					}
					else
					{
						column.setVisible(true);
					}
					AdfFacesContext afraContext = AdfFacesContext.getCurrentInstance();
					afraContext.addPartialTarget(iceContext);
					StringBuilder builder = new StringBuilder();
					 // id of the column's show/hide menu item
					 builder.append("_sc");
					 builder.append("dtt");
					 builder.append("_afrColId_");
					 builder.append(columnId);
					 // For a column id "c1" this gives "_scdtt_afrColId_c1".
					 String colCommandId = builder.toString();	
					 RichCommandMenuItem menuItem = 
						 (RichCommandMenuItem)gantt.findComponent(colCommandId);
					 if (menuItem != null)
					 {
						 menuItem.setSelected(added);
						 RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
					 }					 					
				}
			}			
				
		}
		// show all columns, or hide again the ones that were hidden before
		else if (action == 9)
		{
        if (undo)
        {
			List<String> colIds = edit.getColumnIds();
			UIComponent iceContext = gantt.findComponent("dtt");
			if (iceContext != null)
			{
				List<UIComponent> children = iceContext.getChildren();
				Iterator<UIComponent> it = children.iterator();
				while (it.hasNext())
				{
					UIComponent child = it.next();
					if (isValidShowHideColumn(child))
					{
						String colId = child.getId();
						// Columns named in the edit keep their current state; every other valid
						// show/hide column is hidden and its menu item unchecked.
						if (!colIds.contains(colId))
						{
							RichColumn col = (RichColumn)child;
							col.setVisible(false);		
							StringBuilder builder = new StringBuilder();
							 // id of the column's show/hide menu item
							 builder.append("_sc");
							 builder.append("dtt");
							 builder.append("_afrColId_");
							 builder.append(colId);
							 String colCommandId = builder.toString();	
							 RichCommandMenuItem menuItem = 
								 (RichCommandMenuItem)gantt.findComponent(colCommandId);
							 if (menuItem != null)
							 {
								 menuItem.setSelected(false);
								 RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
							 }											
						}
					}
				}
				AdfFacesContext afraContext = AdfFacesContext.getCurrentInstance();
				afraContext.addPartialTarget(iceContext);
			}
			
         }
         else
         {
			RichTreeTable ttg =
            (RichTreeTable)gantt.findComponent("dtt");
			if (ttg != null)
			{
                showAllColumns(context, ttg, gantt);
				AdfFacesContext afrContext = AdfFacesContext.getCurrentInstance();
				afrContext.addPartialTarget(ttg);	
			}
          
		}
	}
		else if (action == 18)
		{
			RowKeySet selection = gantt.getSelectedRowKeys();                
			Object newKey = undo ? edit.getFromRowKey() : edit.getToRowKey();

			RichTreeTable dtt = (RichTreeTable)gantt.findComponent("dtt");
			RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt");

			// bring the row into view in both tree tables
			dtt.setDisplayRowKey(newKey);
			ctt.setDisplayRowKey(newKey);

			// Undo selects the from-row and redo the to-row; the selection is cleared first so
			// only that one row stays selected.
			selection.removeAll();
			selection.add(newKey);

            AdfFacesContext afrContext = AdfFacesContext.getCurrentInstance();
            afrContext.addPartialTarget(gantt);
		}	
		else
		{
			// Any other action is passed to listeners as a GanttActionEvent carrying the edit,
			// with 1 for undo and 2 for redo.
			GanttActionEvent changeEvent = null;
			if (undo)
			{
				changeEvent = new GanttActionEvent(gantt, 1);
			}
			else
			{
				changeEvent = new GanttActionEvent(gantt, 2);
			}
			changeEvent.setUndoableEdit(edit);	
			event = changeEvent;
		}
		// Only the data-change branches and the fallback set an event; the zoom, legend, column
		// and row branches change the components directly.
		if (event != null)
		{
			event.queue();
		}
	}

	/**
	 * Buttons and menu items follow canUndo/canRedo, and the toolbar and menu bar are both
	 * re-rendered.
	 */
	private static void updateUndoRedoButtonsAndMenuItems(FacesContext context, UIGantt gantt)
	{
		UIComponent redoButton = gantt.findComponent("_bRedo");
		if (redoButton != null)
		{
			if (gantt.getUndoManager().canRedo())
			{
				GanttUtils.setDisabled(redoButton, false);
			}
			else
			{
				GanttUtils.setDisabled(redoButton, true);
			}
		}
		UIComponent undoButton = gantt.findComponent("_bUndo");
		if (undoButton != null)
		{
			if (gantt.getUndoManager().canUndo())
			{
				GanttUtils.setDisabled(undoButton, false);
			}
			else
			{
				GanttUtils.setDisabled(undoButton, true);
			}
		}
		
		RichCommandMenuItem redoItem = (RichCommandMenuItem)gantt.findComponent("_redo");
		if (redoItem != null)
		{
			if (gantt.getUndoManager().canRedo())
			{
				redoItem.setDisabled(false);
			}
			else
			{
				redoItem.setDisabled(true);
			}
		}
		RichCommandMenuItem undoItem = (RichCommandMenuItem)gantt.findComponent("_undo");
		if (undoItem != null)
		{
			if (gantt.getUndoManager().canUndo())
			{
				undoItem.setDisabled(false);
			}
			else
			{
				undoItem.setDisabled(true);
			}
		}
		RequestContext rc = RequestContext.getCurrentInstance();
		rc.addPartialTarget(gantt.findComponent("tb"));
		rc.addPartialTarget(gantt.findComponent("mb"));			
	}

	static void addUndoableEdit(FacesContext context, UIGantt gantt, UndoableEdit edit)
	{
		// A null edit is ignored; each added edit refreshes the undo/redo controls.
		if (edit != null)
		{
			gantt.getUndoManager().addEdit(edit);
			updateUndoRedoButtonsAndMenuItems(context, gantt);
		}
	}

	  /* 
	   * Gets the user scroll state of the component.
	   */
	  private int getScrollLeft(UIComponent component)
	  {
	    int scrollLeft = 0;
	    // When the attribute is unset the scroll position is 0.
	    Object o = component.getAttributes().get("scrollLeft");
	    if(o != null)
	      scrollLeft = (Integer)o;
			return scrollLeft;
	  }

/*
 * Gets the horizontal fetch size in pixels; a set, non-negative value is
 * never less than 1500.
 */
protected int getHorizontalFetchSize(FacesBean bean)
{
    // Examples: 800 gives 1500, 2000 stays 2000, and an unset or negative value gives the value
    // itself, -1 when unset.
    int horizontalFetchSize = -1;
	  Object hfs = bean.getProperty(
    _horizontalFetchSizeKey);
	  if (hfs != null)
	  {
		  horizontalFetchSize = (Integer)hfs;
		  if (horizontalFetchSize > -1)
		  {
			  //Set an overall lower bound on the size of the fetch in pixels.
			  horizontalFetchSize = Math.max(horizontalFetchSize, 1500);
		  }
	  }
	  return horizontalFetchSize;
}

	/**
	  *  Gets the goto date.
	  */
  protected Date getGotoDate(FacesBean bean)
  {
    return (ComponentUtils.resolveDate(bean.getProperty(
    _gotoDateKey)));
  }

	/**
	  *  Gets the adjusted start time.
	  */
  protected Date getAdjustedStartTime(FacesBean bean)
  {
    return (ComponentUtils.resolveDate(bean.getProperty(
    _adjustedStartTimeKey)));
  }

 protected Date getAdjustedEndTime(FacesBean bean) 
  {
    Object v = bean.getProperty(_adjustedEndTimeKey);
    return ComponentUtils.resolveDate(v);
  }

  /**
   * Returns -1 when the property is unset or cannot be resolved to an integer.
   */
  private int getMinorUnit(FacesBean bean) 
  {
    Object v = bean.getProperty(_minorUnitKey);
    return ComponentUtils.resolveInteger(v, -1);
  }

  protected Date getStartTime(FacesBean bean) 
  {
    return GanttUtils.getStartTime(null, bean, _startTimeKey);
  }

  protected Date getEndTime(FacesBean bean) 
  {
    return GanttUtils.getEndTime(null, bean, _endTimeKey);
  }

  protected DataChangeEvent getDataChangeEvent(FacesContext context, 
                                               UIGantt gantt, 
                                               Map<String, Object> params) 
  {
    // Every branch that reads the selection or row keys relies on this child being found under
    // this id.
    RichTreeTable _treeTable = (RichTreeTable)  gantt.findComponent("dtt");
    
    DataChangeEvent _event = null;    
    UndoableEdit edit = null;
    ArrayList<String> _taskIds = null;
    // A single "taskId" wins over "taskIds". Only when both are absent do the selected rows of the
    // tree table supply the ids.
    if (params.get("taskId") != null) 
    {
      String _id = toString(params.get("taskId"));
      _taskIds = new ArrayList<String>(1);
      _taskIds.add(_id);
    }
    if (_taskIds == null) 
    {
      if (params.get("taskIds") == null) {
        _taskIds = getSelectedTasks(context, _treeTable);
      }
      else 
      {
        // StringTokenizer skips empty tokens, so "a,,b" gives two ids and an empty value gives an
        // empty list rather than one blank id.
        StringTokenizer _tokenizer = new StringTokenizer
                                          (toString(params.get("taskIds")), ",");
        _taskIds = new ArrayList<String>(_tokenizer.countTokens());
        while (_tokenizer.hasMoreTokens()) {
          String _id = _tokenizer.nextToken();
          _taskIds.add(_id);
        }
      }
    }
    String _type = toString(params.get("actionType"));
    
    // Only an "actionType" named below yields an event; any other value, or none, returns null and
    // records no undo edit. Cut, copy, paste, delete, create and update raise an event but never
    // record an undoable edit.
    if ("move".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 1);
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());
            
      int _newx = ComponentUtils.resolveInteger(params.get("newx"));
      // Client pixel offsets are turned into dates across the adjusted start and end time over the
      // Gantt width. Old and new positions use the same range, so the undo edit can restore the
      // earlier dates.
      Date _newStartTime = 
              GanttUtils.getPositionDate(_newx, getAdjustedStartTime(gantt.getFacesBean()), 
                                         getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());
      _event.setNewStartTime(_newStartTime);
      int _oldx = ComponentUtils.resolveInteger(params.get("oldx"));
      Date _oldStartTime = 
                GanttUtils.getPositionDate(_oldx, getAdjustedStartTime(gantt.getFacesBean()), 
                                           getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());
           
      int _newWidth = ComponentUtils.resolveInteger(params.get("newwidth"));
      // "newwidth" goes through the same position-to-date conversion as "newx", so it is read as
      // the pixel position of the bar's end, not as a length.
      Date _newEndTime = GanttUtils.getPositionDate(_newWidth, getAdjustedStartTime(gantt.getFacesBean()), 
                                                    getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());
      _event.setNewEndTime(_newEndTime);
      int _oldWidth = ComponentUtils.resolveInteger(params.get("oldwidth"));
      Date _oldEndTime = 
                  GanttUtils.getPositionDate(_oldWidth, getAdjustedStartTime(gantt.getFacesBean()), 
                                             getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());      
      
      //split task
      if (params.get("splitId") != null) 
      {
        _event.setSplitId(toString(params.get("splitId")));
        edit = new InternalUndoableEdit(1, _taskIds, 
                                        _event.getSplitTaskId(), 
                                        null, _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys());    
      }
      //recurring task
      else if (params.get("recurId") != null) 
      {
        _event.setRecurId(toString(params.get("recurId")));
        edit = new InternalUndoableEdit(1, _taskIds, null, 
                                        _event.getRecurTaskId(), _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys());          
      }
      else 
      {
        edit = new InternalUndoableEdit(1, _taskIds,
                                        _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys()); 
      }
    }
    else if ("resize".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 2);
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());
      int _newWidth = ComponentUtils.resolveInteger(params.get("newwidth"));
      Date _newEndTime = GanttUtils.getPositionDate(_newWidth, getAdjustedStartTime(gantt.getFacesBean()), 
                                                    getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());      
      _event.setNewEndTime(_newEndTime);
      int _oldWidth = ComponentUtils.resolveInteger(params.get("oldwidth"));
      Date _oldEndTime = GanttUtils.getPositionDate(_oldWidth, getAdjustedStartTime(gantt.getFacesBean()),
                                                    getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());
      int _newx = ComponentUtils.resolveInteger(params.get("newx"));
      Date _newStartTime = GanttUtils.getPositionDate(_newx, getAdjustedStartTime(gantt.getFacesBean()), 
                                                      getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());
      _event.setNewStartTime(_newStartTime);
      int _oldx = ComponentUtils.resolveInteger(params.get("oldx"));
      Date _oldStartTime = 
                GanttUtils.getPositionDate(_oldx, getAdjustedStartTime(gantt.getFacesBean()), 
                                           getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth()); 
      // "st" is a start time in epoch milliseconds. If the resized end falls before it, the end is
      // pinned to that start on both the event and the undo edit. The old end time is left as
      // computed.
      if (params.get("st") != null) 
      {
        long _st = ComponentUtils.resolveLong(params.get("st"));
        Date _startTime = new Date(_st);
        // The new end time is before the current start time, reset to the current start time
        if (_newEndTime.before(_startTime)) 
        {
          _newEndTime = _startTime;
          _event.setNewEndTime(_newEndTime);
        }
      }
      //split task
      if (params.get("splitId") != null) 
      {
        _event.setSplitId(toString(params.get("splitId")));
        edit = new InternalUndoableEdit(2, _taskIds, 
                                        _event.getSplitTaskId(), null,
                                        _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys());   
      }
      //recurring task
      else if (params.get("recurId") != null) 
      {
        _event.setRecurId(toString(params.get("recurId")));
        edit = new InternalUndoableEdit(2, _taskIds, null, _event.getRecurTaskId(), 
                                        _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys());    
      }
      else 
      {
        edit = new InternalUndoableEdit(2, _taskIds,
                                        _oldStartTime, _newStartTime,
                                        _oldEndTime, _newEndTime, _treeTable.getSelectedRowKeys());
      }
    }    
    else if ("link".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 11);
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());
      // The undo edit codes here (10, 11, 6, 7) differ from the event codes (11, 12, 9, 10). Keep
      // each pair as it is.
      edit =  new UndoableEdit(10, _taskIds, _treeTable.getSelectedRowKeys());
    }  
    else if ("unlink".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 12);  
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());
      edit =  new UndoableEdit(11, _taskIds, _treeTable.getSelectedRowKeys());
    }  
    else if ("indent".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 9);
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());      
      edit =  new UndoableEdit(6, _taskIds, _treeTable.getSelectedRowKeys());
    }  
    else if ("outdent".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 10); 
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());            
      edit =  new UndoableEdit(7, _taskIds, _treeTable.getSelectedRowKeys());      
    }  
    else if ("cut".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 5);       
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());                  
    }
    else if ("copy".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 6);    
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());                           
    }
    else if ("paste".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 7);    
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());                           
    }    
    else if ("delete".equals(_type)) 
    {
      // Delete carries task ids but no row keys, and create carries neither.
      _event = new DataChangeEvent(gantt, 8);       
      _event.setTaskIds(_taskIds);
    }
    else if ("create".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 15);    
    }    
    else if ("update".equals(_type)) 
    {
      _event = new DataChangeEvent(gantt, 16);       
      _event.setTaskIds(_taskIds);
      _event.setRowKeys(_treeTable.getSelectedRowKeys());            
    }       
    if(edit != null) 
    {
      addUndoableEdit(context, gantt, (UndoableEdit) edit);
    }
    return _event;
  }

  /**
   * Selected rows whose "taskId" resolves to null are skipped, so the list can be shorter than the
   * selection. An empty selection gives an empty list. The initial capacity of 10 is not a limit.
   */
  static ArrayList<String> getSelectedTasks(FacesContext context, 
                                            RichTreeTable treeTable) 
  {
    ArrayList<String> _taskIds = new ArrayList<String>(10);
    TreeModel _model = (TreeModel) treeTable.getValue();
    // setRowKey moves the shared model cursor. The current row key is saved here and restored at
    // the end, so callers see the model where they left it.
    Object _oldRowKey = _model.getRowKey(); 
    RowKeySet _rowKeys = treeTable.getSelectedRowKeys();
    Iterator _iterator = _rowKeys.iterator();
    while (_iterator.hasNext()) 
    {
      Object _key =  _iterator.next();
      
      _model.setRowKey(_key);
      Object _data = _model.getRowData();
      
      String _taskId = 
        toString(context.getApplication().getELResolver().getValue(
                   context.getELContext(), _data, "taskId"));
      if (_taskId != null) 
      {
        _taskIds.add(_taskId);
      }
    }
    treeTable.setSelectedRowKeys(_rowKeys);
    _model.setRowKey(_oldRowKey);
    return _taskIds;
  }

  /**
   * Enables the task-selection buttons and menu items that exist. Absent ones are skipped. The
   * toolbar and menu bar are then re-rendered so the client sees the new state.
   */
  static void updateMenuBarAndToolbar(FacesContext context, UIGantt gantt) 
  {
    UIComponent _cut = gantt.findComponent("_bCut");
    if (_cut != null) 
      GanttUtils.setDisabled(_cut, false);    
    UIComponent _copy = gantt.findComponent("_bCopy");
    if (_copy != null) 
      GanttUtils.setDisabled(_copy, false);    
    UIComponent _edit = gantt.findComponent("_bEdit");            
    if (_edit != null) 
      GanttUtils.setDisabled(_edit, false);        
    UIComponent _delete = gantt.findComponent("_bDelete");
    if (_delete != null) 
      GanttUtils.setDisabled(_delete, false);        
    RichCommandMenuItem _updateItem = (RichCommandMenuItem) gantt.findComponent("_update");
    if (_updateItem != null) 
      _updateItem.setDisabled(false);        
    RichCommandMenuItem _cutItem = (RichCommandMenuItem) gantt.findComponent("_cut");
    if (_cutItem != null) 
      _cutItem.setDisabled(false);
    RichCommandMenuItem _copyItem = (RichCommandMenuItem) gantt.findComponent("_copy");
    if (_copyItem != null) 
      _copyItem.setDisabled(false);
    RichCommandMenuItem _deleteItem = (RichCommandMenuItem) gantt.findComponent("_delete");
    if (_deleteItem != null) 
      _deleteItem.setDisabled(false);
    RichCommandMenuItem _indentItem = (RichCommandMenuItem) gantt.findComponent("_indent");
    if (_indentItem != null) 
      _indentItem.setDisabled(false);
    RichCommandMenuItem _outdentItem = (RichCommandMenuItem) gantt.findComponent("_outdent");
    if (_outdentItem != null) 
      _outdentItem.setDisabled(false);
    RichCommandMenuItem _propertiesItem = (RichCommandMenuItem) gantt.findComponent("_prop");
    if (_propertiesItem != null) 
      _propertiesItem.setDisabled(false);

    RequestContext rc = RequestContext.getCurrentInstance();
    rc.addPartialTarget(gantt.findComponent("tb"));
    rc.addPartialTarget(gantt.findComponent("mb"));    
  }

  /**
   * The link button's current disabled state is the only guide. Nothing is changed or re-rendered
   * when it already matches "linkable", or when the link button is absent.
   */
  static void updateLinkUnlinkItems(FacesContext context, 
                                    UIGantt gantt, 
                                    boolean linkable) 
  {
    UIComponent _link = gantt.findComponent("_bLink");
    UIComponent _unlink = gantt.findComponent("_bUnlink");
    RichCommandMenuItem _linkItem = (RichCommandMenuItem) gantt.findComponent("_link");
    RichCommandMenuItem _unlinkItem = (RichCommandMenuItem) gantt.findComponent("_unlink");
    RequestContext rc = RequestContext.getCurrentInstance();

    if (linkable) 
    {
      // When the link button is present, the link menu item, unlink button and unlink menu item
      // are set along with it, without their own null checks.
      if ((_link != null) && GanttUtils.isDisabled(_link)) 
      {
        _linkItem.setDisabled(false);
        GanttUtils.setDisabled(_link, false);
        _unlinkItem.setDisabled(false);
        GanttUtils.setDisabled(_unlink, false);
        rc.addPartialTarget(gantt.findComponent("tb"));
        rc.addPartialTarget(gantt.findComponent("mb"));              
      }
    }
    else 
    {
      if ((_link != null) && !GanttUtils.isDisabled(_link)) 
      {
        _linkItem.setDisabled(true);
        GanttUtils.setDisabled(_link, true);
        _unlinkItem.setDisabled(true);
        GanttUtils.setDisabled(_unlink, true);
        rc.addPartialTarget(gantt.findComponent("tb"));
        rc.addPartialTarget(gantt.findComponent("mb"));                          
      }
    }
  }

  /**
   * Mirror of updateMenuBarAndToolbar that disables the same controls. Here the toolbar and menu
   * bar are each added as a partial target only when found.
   */
  static void disableTaskSelectionButtonsAndMenuItems(FacesContext context, 
                                                      UIGantt gantt) 
  {
    UIComponent _cut = gantt.findComponent("_bCut");
    if (_cut != null) 
      GanttUtils.setDisabled(_cut, true);    
    UIComponent _copy = gantt.findComponent("_bCopy");
    if (_copy != null) 
      GanttUtils.setDisabled(_copy, true);    
    UIComponent _edit = gantt.findComponent("_bEdit");            
    if (_edit != null) 
      GanttUtils.setDisabled(_edit, true);        
    UIComponent _delete = gantt.findComponent("_bDelete");
    if (_delete != null) 
      GanttUtils.setDisabled(_delete, true);        
    RichCommandMenuItem _updateItem = (RichCommandMenuItem) gantt.findComponent("_update");
    if (_updateItem != null) 
      _updateItem.setDisabled(true);        
    RichCommandMenuItem _cutItem = (RichCommandMenuItem) gantt.findComponent("_cut");
    if (_cutItem != null) 
      _cutItem.setDisabled(true);
    RichCommandMenuItem _copyItem = (RichCommandMenuItem) gantt.findComponent("_copy");
    if (_copyItem != null) 
      _copyItem.setDisabled(true);
    RichCommandMenuItem _deleteItem = (RichCommandMenuItem) gantt.findComponent("_delete");
    if (_deleteItem != null) 
      _deleteItem.setDisabled(true);
    RichCommandMenuItem _indentItem = (RichCommandMenuItem) gantt.findComponent("_indent");
    if (_indentItem != null) 
      _indentItem.setDisabled(true);
    RichCommandMenuItem _outdentItem = (RichCommandMenuItem) gantt.findComponent("_outdent");
    if (_outdentItem != null) 
      _outdentItem.setDisabled(true);
    RichCommandMenuItem _propertiesItem = (RichCommandMenuItem) gantt.findComponent("_prop");
    if (_propertiesItem != null) 
      _propertiesItem.setDisabled(true);

    RequestContext rc = RequestContext.getCurrentInstance();
    UIComponent _toolbar = gantt.findComponent("tb");
    if (_toolbar != null) 
      rc.addPartialTarget(_toolbar);
    UIComponent _menubar = gantt.findComponent("mb");
    if (_menubar != null) 
      rc.addPartialTarget(_menubar);
  }

  /**
   * Moves both time axes one scale step in the direction given by bumpUp and zooms to fit again.
   * If neither scale changes, nothing is touched, so zooming is not repeated at the end of the
   * scale range.
   */
  private void handleZoomToFitWithUpdatedScales(FacesContext context, 
                                                UIGantt gantt, 
                                                TimeAxis major, 
                                                TimeAxis minor, 
                                                String scale, String zoomTo, 
                                                int availableWidth,
                                                boolean bumpUp) 
  {
    String _majorScale = getNextScale(major, major.getScale(), bumpUp);
    // The next minor scale is taken from the passed "scale", not from the minor axis's current
    // scale.
    String _minorScale = getNextScale(minor, scale, bumpUp);
    if (!_majorScale.equals(major.getScale()) || !_minorScale.equals(minor.getScale())) 
    {
      //save original scales first
      if (gantt.getFacesBean().getProperty(_origMajorKey) == null 
              && gantt.getFacesBean().getProperty(_origMinorKey) == null) 
      {
        gantt.getFacesBean().setProperty(_origMajorKey, major.getScale());
        gantt.getFacesBean().setProperty(_origMinorKey, minor.getScale());
      }
      major.setScale(_majorScale);
      minor.setScale(_minorScale);
      handleZoomToFit(context, gantt, zoomTo, availableWidth);
    }
  }

  // do any pre-render adjustments needed for zoom to fit
  private void handleZoomToFit(FacesContext context, UIGantt gantt, String zoomTo,  
    int availableWidth
  )
  {
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    // Zooming needs both axes, so without them the component is left unchanged.
    if (_major == null || _minor == null) {
      return;
    }
    long _totalTimeUnits = -1;
      
    // restore the original scales and clear the zoom state
    if("custom".equals(zoomTo)) {
      // Saved scales are restored only when both were stored. The zoom state is cleared either
      // way, and the method returns early so no unit count is computed.
      Object _origMajor = gantt.getFacesBean().getProperty(_origMajorKey);
      Object _origMinor = gantt.getFacesBean().getProperty(_origMinorKey);
      if (_origMajor != null && _origMinor != null) {
        _major.setScale(_origMajor.toString());
        _minor.setScale(_origMinor.toString());
        gantt.getFacesBean().setProperty(_origMajorKey, null);
        gantt.getFacesBean().setProperty(_origMinorKey, null);
      }
      gantt.getFacesBean().setProperty(_minorUnitKey, null);
      gantt.setWidth(-1);
      gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
      gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
      gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
      
      refreshChartAfterZoom(gantt);
      GanttActionEvent _event = new GanttActionEvent(
        gantt, 7,
        getMajorAxis(gantt).getScale(), getMinorAxis(gantt).getScale(), zoomTo
      );
      _event.queue();      
      return;
    }
    String _scale = _minor.getScale();
    Map<String, CustomTimeScale> _customTimeScales = gantt.getCustomTimeScales();      
    // If a scale exists on our custom time scales (otherwise this will be null)
    if (_customTimeScales != null && _customTimeScales.containsKey(_scale)) {
      // A custom minor scale is mapped to a standard major/minor pair so the per-scale unit table
      // below can apply. The first match from the finest scale upward wins, and years/halfyears is
      // the fallback.
      GanttCalendar _ganttCalendar = GanttUtils.getGanttCalendar(gantt);
      
      if (GanttUtils.isCustomScaleHigher("hours", _scale, gantt, _ganttCalendar)) {
        _major.setScale("days");
        _minor.setScale("hours");
      } 
      else if (GanttUtils.isCustomScaleHigher("days", _scale, gantt, _ganttCalendar)) {
        _major.setScale("weeks");
        _minor.setScale("days");
      } 
      else if (GanttUtils.isCustomScaleHigher("weeks", _scale, gantt, _ganttCalendar)) {
        _major.setScale("months");
        _minor.setScale("weeks");
      } 
      else if (GanttUtils.isCustomScaleHigher("months", _scale, gantt, _ganttCalendar)) {
        _major.setScale("quarters");
        _minor.setScale("months");
      } 
      else if (GanttUtils.isCustomScaleHigher("quarters", _scale, gantt, _ganttCalendar)) {
        _major.setScale("halfyears");
        _minor.setScale("quarters");
      } 
      else {
        _major.setScale("years");
        _minor.setScale("halfyears");
      }
    }
    
    // Read again because the block above may have changed the minor scale.
    _scale = _minor.getScale();            
        
    int _minWidth = GanttUtils.getMinimumWidth(_scale);
    // A stored minimum minor width takes precedence over the per-scale default.
    Integer _minWidthObj = (Integer)gantt.getFacesBean().getProperty(_minMinorWidthKey);
    if (_minWidthObj != null) {
      _minWidth = _minWidthObj.intValue();
    }
    
    long _startTime = getAdjustedStartTime(gantt.getFacesBean()).getTime();    
    long _endTime  = getAdjustedEndTime(gantt.getFacesBean()).getTime();    
    // Duration is in milliseconds. For example, three days is 259,200,000 ms, which gives 72 units
    // on the hours scale.
    long _duration = _endTime - _startTime;
      
    if ("hours".equals(_scale)) {
      if ("oneweek".equals(zoomTo))
        _totalTimeUnits = 168;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    }
    else if ("days".equals(_scale)) {
      if ("oneweek".equals(zoomTo))
        _totalTimeUnits = 7;
      else if ("twoweeks".equals(zoomTo))
        _totalTimeUnits = 14;
      else if ("onemonth".equals(zoomTo))
        _totalTimeUnits = 30;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L * 24L);     
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    } 
    else if ("weeks".equals(_scale)) {
      // A week is a single unit here, so this steps to the next finer scales in the axis order and
      // recurses. At the end of the order both scales come back unchanged, the count stays -1, and
      // no minor width is stored.
      if ("oneweek".equals(zoomTo)) {
        String _majorScale = getNextScale(_major, _major.getScale(), false);
        String _minorScale = getNextScale(_minor, _scale, false);
        if (!_majorScale.equals(_major.getScale()) || !_minorScale.equals(_minor.getScale())) {
          // Move to the next finer scales, remembering the original ones
          // the first time round.
          String _origMajor = toString(gantt.getFacesBean().getProperty(_origMajorKey));
          String _origMinor = toString(gantt.getFacesBean().getProperty(_origMinorKey));
          // The original scales are saved only on the first step, so a later "custom" zoom can
          // restore them.
          if (gantt.getFacesBean().getProperty(_origMajorKey) == null && gantt.getFacesBean().getProperty(_origMinorKey) == null) {
            gantt.getFacesBean().setProperty(_origMajorKey, _major.getScale());
            gantt.getFacesBean().setProperty(_origMinorKey, _minor.getScale());
            _major.setScale(_majorScale);
            _minor.setScale(_minorScale);
            handleZoomToFit(context, gantt, zoomTo, availableWidth);
          } 
          else if (_origMajor.equals(_majorScale) && _origMinor.equals(_minorScale)) {
            // The next scales match the saved originals, so the week is treated as one unit
            // instead of stepping again.
            _totalTimeUnits = 1;
          } 
          else {
            _major.setScale(_majorScale);
            _minor.setScale(_minorScale);
            handleZoomToFit(context, gantt, zoomTo, availableWidth);
          }
        }
      } else if ("twoweeks".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("onemonth".equals(zoomTo))
        _totalTimeUnits = 4;
      else if ("threemonths".equals(zoomTo))
        _totalTimeUnits = 13;
      else if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 26;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / (1000L * 60L * 60L * 24L * 7L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, true
      );
    } 
    else if ("months".equals(_scale)) {
      // The "entire" counts use fixed lengths: 30-day months, 90-day quarters and 182.5-day half
      // years.
      if ("threemonths".equals(zoomTo))
        _totalTimeUnits = 3;
      else if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 6;
      else if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 12;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 30L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    } 
    else if ("quarters".equals(_scale)) {
      if ("sixmonths".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 4;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 90L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    } 
    else if ("halfyears".equals(_scale)) {       
      if ("oneyear".equals(zoomTo))
        _totalTimeUnits = 2;
      else if ("entire".equals(zoomTo))
        _totalTimeUnits = _duration / 1000L / (60L * 60L * 24L * 365L / 2L);
      else handleZoomToFitWithUpdatedScales(
        context, gantt, _major, _minor, _scale, zoomTo, availableWidth, false
      );
    }
    
    // don't do division by zero
  
    if (_totalTimeUnits == 0)
      _totalTimeUnits = 1;
  
    // A count of -1 means no count was derived here, because another handler took over, so no
    // minor width is stored.
    if (_totalTimeUnits > 0) {
      int _totalTimeUnitsInt = (int)_totalTimeUnits;
      // Integer division. For example, 700 px over 7 days gives 100 px per day, and 700 px over 8
      // days gives 87 px.
      int _minorWidth = availableWidth / _totalTimeUnitsInt;
      // check if less than min minor width
      if (_minorWidth < _minWidth) {
        // halfyears is the coarsest fallback pair, so no retry happens at that scale and the minor
        // width stays unset.
        if (!"halfyears".equals(_scale)) {              
          handleZoomToFitWithUpdatedScales(
            context,
            gantt,
            _major, 
            _minor,
            _scale, 
            zoomTo,
            availableWidth,
            true
          );
        }
      } else {
        gantt.getFacesBean().setProperty(_minorUnitKey, Integer.valueOf(_minorWidth));
      }
    }      
    // Clearing the width and render window makes the next render recompute them for the new
    // scales.
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);      
    
    refreshChartAfterZoom(gantt);
    GanttActionEvent _event = new GanttActionEvent(
      gantt, 7,
      getMajorAxis(gantt).getScale(), getMinorAxis(gantt).getScale(), zoomTo
    );
    _event.queue();
  }

  /**
   * Forces a partial render of the TreeTable/DataTreeTable on zoom
   * 
   * @param gantt The UIGantt component
   * 
   */
  private static void refreshChartAfterZoom(UIGantt gantt){
    // The refresh event carries both scales, so nothing is refreshed without both axes.
    TimeAxis _major = getMajorAxis(gantt);
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }    
    RequestContext rc = RequestContext.getCurrentInstance();    
    
    // Partially re-render the tree table
    UIComponent treeTable = gantt.findComponent("ctt"); 
    
    if (treeTable != null) {
      rc.addPartialTarget (treeTable);
    }
        
    // DataTreeTable is basically the same as the TreeTable
    UIComponent dataTreeTable = gantt.findComponent("dtt"); 
    if (dataTreeTable != null) {
      rc.addPartialTarget (dataTreeTable);
    }
    
    // Queue a refresh-chart action event with the current scales
    GanttActionEvent _event = new GanttActionEvent(
      gantt, 6, 
      _major.getScale(), _minor.getScale()
    );
    _event.queue();
  }

  // get the next minor scale to check duration against max
  private String getNextScale(
    TimeAxis axis, 
    String scale,
    boolean bumpUp
  )
  {
    // bumpUp false moves to the next entry in the axis order and true to the previous one. If the
    // scale is not in the order, the index is -1, so false returns the first entry and true
    // returns the scale unchanged.
    String[] _scaleOrder = axis.getOrder();
    int _index = arraySearch(_scaleOrder, scale);
    if (!bumpUp) {
      _index++;
      if (_index < _scaleOrder.length)
        return _scaleOrder[_index];
    } else {
      _index--;
      if (_index > -1)
        return _scaleOrder[_index];
    }
    // should never get here but just in case, don't return null
    return scale;
  }

  /**
   * Applies an explicit major/minor scale pair and keeps the zoom toolbar buttons in step with the
   * ends of the scale order.
   */
  private void handleZoomSpecific(
    FacesContext context,
    UIGantt gantt,
    String newMajorScale,
    String newMinorScale
  )
  {
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }
    
    _major.setScale(newMajorScale);    
    _minor.setScale(newMinorScale);
    
    UIComponent zoomout = gantt.findComponent("_bZo");
    UIComponent zoomin  = gantt.findComponent("_bZi");
    
    String[] majOrder = _major.getOrder();
    String[] minOrder = _minor.getOrder();
    
    
    // see if we are at either end of the scale, if so, disable appropriate toolbar button
    if (majOrder[0].equals(newMajorScale)) {
      // all the way zoomed out, disable zoom out
      GanttUtils.setDisabled(zoomout, true);
      // the toolbar needs repaint
      RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
    }
    else if (minOrder[minOrder.length -1].equals(newMinorScale)){
      // all the way zoomed in, disable zoom in
      GanttUtils.setDisabled(zoomin, true);
      // the toolbar needs repaint
      RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
    }
    else {
      if (GanttUtils.isDisabled(zoomin)) {
        GanttUtils.setDisabled(zoomin, false);
        RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
      }
      if (GanttUtils.isDisabled(zoomout)) {
        GanttUtils.setDisabled(zoomout, false);
        RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
      }
    }
    
    // Zoom-to-fit state is cleared so a stored minor width or minimum does not override the
    // explicit scales.
    gantt.getFacesBean().setProperty(_minorUnitKey, null);
    gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
    
    refreshChartAfterZoom(gantt);
  }

  // update zoom scale and date/time formats accordingly
  static void updateZoom(
    UIGantt gantt,
    String newMajor,
    String newMajorLabel,
    String newMinor,
    String newMinorLabel
  )
  {
    // The keys are created by name here because this static method cannot use the instance keys.
    PropertyKey _renderStartTimeKey = 
      PropertyKey.createPropertyKey("renderStartTime");           
    PropertyKey _renderEndTimeKey = 
      PropertyKey.createPropertyKey("renderEndTime"); 
    
    PropertyKey _majorAxisKey = 
      PropertyKey.createPropertyKey("majorAxisStr");
    PropertyKey _minorAxisKey = 
      PropertyKey.createPropertyKey("minorAxisStr");
    PropertyKey _gotoDateKey =
      PropertyKey.createPropertyKey("gotoDate");
    PropertyKey _lastDateKey =
      PropertyKey.createPropertyKey("lastDate");
    
  
    TimeAxis _major = getMajorAxis(gantt);    
    TimeAxis _minor = getMinorAxis(gantt);
    if (_major == null || _minor == null) {
      return;
    }

    // The scales are captured before they change so the undo edit can restore them.
    String _origMajorScale = _major.getScale(); 
    String _origMinorScale = _minor.getScale();
        
    _major.setScale(newMajor);    
    TimeAxisDateFormat _majorFormat = _major.getDateFormat();    
    if (_majorFormat != null) {
      // The format for the new scale is replaced with the single given label pattern.
      _majorFormat.setScaleFormatPatterns(newMajor, new String[]{newMajorLabel});
      _major.setDateFormat(_majorFormat);
    }
    
    // set the minor time axis string and date format    
    _minor.setScale(newMinor);
    TimeAxisDateFormat _minorFormat = _minor.getDateFormat();
    if (_minorFormat != null) {
      _minorFormat.setScaleFormatPatterns(newMinor, new String[]{newMinorLabel});
      _minor.setDateFormat(_minorFormat);     
    }   
    // Cached axis strings are cleared so they are rebuilt from the new scales.
    gantt.getFacesBean().setProperty(_majorAxisKey, null);
    gantt.getFacesBean().setProperty(_minorAxisKey, null);
    
    gantt.setWidth(-1);
    gantt.getFacesBean().setProperty(_renderStartTimeKey, null);
    gantt.getFacesBean().setProperty(_renderEndTimeKey, null);
    FacesContext _context = FacesContext.getCurrentInstance();
    UndoableEdit _edit = new UndoableEdit(
      14, _origMajorScale, _origMinorScale, newMajor, newMinor      
    );
    addUndoableEdit(_context, gantt, _edit);      
    
    // The last date is moved to the goto date and then cleared, so it is used only once.
    Date _lastDate = (Date)gantt.getFacesBean().getProperty(_lastDateKey);    
    if(_lastDate != null) {
      gantt.getFacesBean().setProperty(_gotoDateKey,_lastDate);
    }
    gantt.getFacesBean().setProperty(_lastDateKey, null);
    refreshChartAfterZoom(gantt);
  }

  /**
   * Returns the first matching index, or -1 when the value is absent. It calls equals on each
   * entry, so a null entry throws.
   */
  private int arraySearch(String[] arr, Object value)
  {
    for (int i = 0; i < arr.length; i++){
      if(arr[i].equals(value)){
        return i;
      }
    }
    return -1;
  }

  /**
   * Searches only direct children and returns the first Legend found, or null if there is none.
   */
  static Legend findLegend(UIComponent gantt)
  {    
      // Find the legend among the children.
      List<UIComponent> _children = gantt.getChildren();
      for (int i = 0; i < _children.size(); i++) {
        UIComponent _comp = _children.get(i);
         if (_comp instanceof Legend) {
           return (Legend) _comp;         
         } 
      }  
      return null;
  }

  /**
   * Design-time rendering. Missing start or end times are filled in and written back to the gantt.
   * A transient panel holding the toolbox, tree table and legend is encoded, then detached. The
   * tree table and legend container are kept as gantt children afterwards.
   */
  private void encodeDesignTime(FacesContext context,
                                RenderingContext arc,
                                UIComponent component,
                                ClientComponent clientComponent,
                                FacesBean facesBean
                                ) throws IOException
  {
    UIGantt _gantt = (UIGantt)component;
    String _clientId = _gantt.getClientId(context);

    Date _startTime = getStartTime(facesBean);
    Date _endTime = getEndTime(facesBean);

    if (_startTime == null || _endTime == null)
    {
      // determine if start time or end time was specified
      // and force correct default
      TimeAxis _axis = (TimeAxis)_gantt.getFacet("minor");
      // The default span is 3 units of this field. Days are used unless the minor axis scale is
      // higher than "sixhours"; then months are used. Example: start Jan 10 with no end gives end
      // Jan 13 at day scale, or Apr 10 at a coarser scale.
      int _field = Calendar.DAY_OF_YEAR;
      
      if (_axis != null &&
          _axis.getScale() != null &&
          GanttUtils.isHigher(_axis.getScale(), "sixhours") )
      {
          _field = Calendar.MONTH;
      }
      
      // With neither time set, the span starts now. Both values are stored on the gantt so later
      // passes skip this defaulting.
      if (_startTime == null && _endTime == null)
      {
        _startTime = new Date();

        Calendar _calendar = Calendar.getInstance(
            GanttUtils.getTimeZone(), GanttUtils.getLocale());
        _calendar.setTime(_startTime);
        _calendar.add(_field, 3);

        _endTime = _calendar.getTime();

        _gantt.setStartTime(_startTime);
        _gantt.setEndTime(_endTime);

      }
      else if (_startTime == null)
      {
        Calendar _calendar = Calendar.getInstance(GanttUtils.getTimeZone(),
                                                  GanttUtils.getLocale());
        _calendar.setTime(_endTime);
        _calendar.add(_field, -3);

        _startTime = _calendar.getTime();

        _gantt.setStartTime(_startTime);
      }
      else if (_endTime == null)
      {
        Calendar _calendar = Calendar.getInstance( GanttUtils.getTimeZone(), GanttUtils.getLocale());
        _calendar.setTime(_startTime);
        _calendar.add(_field, 3);

        _endTime = _calendar.getTime();

        _gantt.setEndTime(_endTime);
      }
    }

    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);
    renderStyleClass(context, arc, "af|dvt-gantt");

    int _minorUnit = getMinorUnit(facesBean);
    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    _calendarAxis.calc(false, false, _minorUnit);

    // These adjusted times must be stored before getDesignTimeTreeTable runs, because it reads
    // them back from the faces bean for the taskbars.
    facesBean.setProperty(_adjustedStartTimeKey, 
                          _calendarAxis.getAdjustedStartTime());
    facesBean.setProperty(_adjustedEndTimeKey,
                          _calendarAxis.getAdjustedEndTime());
    // The axis width is applied only when calc produced one; -1 leaves the gantt width as it was.
    if (_calendarAxis.getWidth() != -1)
      _gantt.setWidth(_calendarAxis.getWidth());

    RichTreeTable _treeTable =
      (RichTreeTable)_gantt.findComponent("ctt");
    // A tree table kept from an earlier pass is reused, so the dummy model and columns are built
    // only once.
    if (_treeTable == null)
      _treeTable = getDesignTimeTreeTable(arc, _gantt, _startTime, _endTime);

    // Wrap _treeTable in a panel
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    _panel.setTransient(true);
    _panel.setBottomHeight(getLegendHeight(arc) + "px");
    _panel.setInlineStyle("width:100%;height:100%;");
    _panel.getFacets().put("center",_treeTable);

    RichPanelGroupLayout _legendContainer = (RichPanelGroupLayout)_gantt.findComponent("lc");
    // The container gets id "lc" so the lookup above finds it after it is re-added at the end.
    if (_legendContainer == null)
    {
      Legend _legend = new Legend();
      _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setId("lc");
      _legendContainer.getChildren().add(_legend);
    }

    if (_legendContainer != null)
    {
      _panel.getFacets().put("bottom",_legendContainer);
    }
    else
    {
      _panel.setBottomHeight("0px"); //if we do not have a legend, do not allocate any space
    }

    // Add the _panel to the _gantt temporarily while encoding
    _gantt.getChildren().add(_panel);

    RichToolbox _topPanel = new RichToolbox();
    UIXGroup _topPanelGroup = new UIXGroup();
    _topPanel.getChildren().add(_topPanelGroup);
    _panel.getFacets().put("top",_topPanel);

    //now create the top toolbox
    RichMenuBar _menuBar = getDTMenuBar(context, _gantt);
    _menuBar.setVisible(_gantt.isShowMenuBar());
    RichSelectOneChoice _zoom = getZoomDropDown(context, _gantt);
    RichSelectOneChoice _filter = this.getFilterMenu(context, _gantt, false);
    // The first child of the legend container is cast to Legend, so that child must stay first.
    RichToolbar _toolbar =
      getDTToolbar(context, arc, _gantt, _zoom, _filter, (Legend)_legendContainer.getChildren().get(0));
    _toolbar.setVisible(_gantt.isShowToolbar());
    _topPanelGroup.getChildren().add(_menuBar);
    _topPanelGroup.getChildren().add(_toolbar);

    // Setup and teardown are paired; the finally block runs teardown even if encoding the panel
    // throws.
    _gantt.setupChildrenEncodingContext(context, arc);

    try
    {
      // The panel has just been given a parent, so any client ids cached earlier would be stale.
      _panel.clearCachedClientIds(); //clear cached client ids
      encodeChild(context, _panel);
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, arc);

      // Now remove the _panel from the _gantt again
      _panel.getFacets().remove("center");
      _gantt.getChildren().remove(_panel);
    }

    renderSubcomponents(context, arc, component, _clientId);

    _writer.endElement("div");

    // These become real children so the findComponent lookups at the top find them on the next
    // design-time render.
    _gantt.getChildren().add(_treeTable);
    _gantt.getChildren().add(_legendContainer);
  }

  /**
   * Create a treetable for the specified gantt, used in design-time.
   */
  private RichTreeTable getDesignTimeTreeTable(RenderingContext context,
                                               UIGantt gantt,
                                               Date startTime,
                                               Date endTime)
  {
    // Builds the design-time tree table. It uses the nodeStamp facet, the gantt's column children
    // and a taskbar column, backed by the dummy model.
    RichTreeTable _treeTable = new RichTreeTable();
    _treeTable.setId("ctt");
    _treeTable.setContentDelivery("immediate");
    _treeTable.setVar(gantt.getVar());
    // add dummy model
    _treeTable.setValue(getDummyModel(context, gantt, startTime, endTime));
    _treeTable.setDisableColumnReordering(false);
    _treeTable.setRowSelection("multiple");
    _treeTable.setColumnSelection("single");
    _treeTable.setEmptyText(context.getTranslatedString("af_dvt_gantt.NODATA"));
    _treeTable.setRowBandingInterval(gantt.getRowBandingInterval());
    _treeTable.setColumnStretching(gantt.getTableColumnStretching());

    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false /*required */);
    List _list = gantt.getChildren();
    ArrayList<RichColumn> _columns = new ArrayList(_list.size());

    if (_nodeStamp != null)
    {
      _nodeStamp.setStyleClass("af_dvt-gantt-data-cell");
      _treeTable.getFacets().put("nodeStamp", _nodeStamp);
    }

    // Columns are collected first and moved afterwards. Adding a component to a new parent takes
    // it out of its old child list, which would shift the indexes of this loop.
    for (int i = 0; i < _list.size(); i++)
    {
      Object _obj = _list.get(i);
      if (_obj instanceof RichColumn)
      {
        RichColumn _col = (RichColumn)_obj;
        _col.setStyleClass("af_dvt-gantt-data-cell");
        _columns.add(_col);

        // Only a column that is the very last gantt child is frozen. If the last child is not a
        // column, no column is frozen.
        if (i == (_list.size()-1))
           _col.setFrozen(true);
      }
    }
    
    for (RichColumn _column : _columns)
    {
      _treeTable.getChildren().add(_column);
    }

    RichColumn _taskBarColumn = new RichColumn();
    _taskBarColumn.setHeaderClass("af|dvt-gantt::taskbar-header-cell");
    _taskBarColumn.setStyleClass(getTaskbarStyleClass());

    TimeAxes _axes = new TimeAxes();
    _axes.setId("axes");
    _taskBarColumn.getFacets().put("header", _axes);
    
    _taskBarColumn.setWidth(Integer.toString(gantt.getWidth()));

    Taskbars _taskBars = getTaskbarColumnComponent();
    _taskBars.setId("tsb");

    // These are the values encodeDesignTime stored on the faces bean just before this call.
    _taskBars.setAdjustedStartTime(getAdjustedStartTime(gantt.getFacesBean()));
    _taskBars.setAdjustedEndTime(getAdjustedEndTime(gantt.getFacesBean()));

    _taskBarColumn.getChildren().add(_taskBars);
    _treeTable.getChildren().add(_taskBarColumn);
                                            
    return _treeTable;
  }

  // provides the dummy data model used in design-time.
  protected abstract CollectionModel getDummyModel(RenderingContext arc,
                                                   UIGantt gantt, 
                                                   Date startTime, 
                                                   Date endTime);

  /**
   * Puts one entry per nodeStamp and column value into the task map. The key is the text after the
   * last '.' up to the closing brace; the value is the whole expression. Example:
   * "#{row.taskName}" gives key "taskName". The nodeStamp facet must be present. Any column
   * without a UIXValue child throws FacesException.
   */
  protected void fillDummyData(UIGantt gantt, java.util.HashMap task)
  {
    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false /* required */);
    UIXValue _outputText = findInputOutputText(_nodeStamp.getChildren());
    if (_outputText == null)
    {
      throw new FacesException("Cannot find UIXValue component!");
    }
    String _exp = getExpression(_outputText);
    String _key = _exp.substring(_exp.lastIndexOf('.') + 1, _exp.length() - 1);
    
    task.put(_key, _exp);

    List _children = gantt.getChildren();
    for (int i = 0; i < _children.size(); i++)
    {
      Object _child = _children.get(i);
      if (_child instanceof RichColumn)
      {
        RichColumn _column = (RichColumn)_child;
        _outputText = findInputOutputText(_column.getChildren());
        if (_outputText == null)
        {
          throw new FacesException("Cannot find OutputText component!");
        }
        _exp = getExpression(_outputText);
        _key = _exp.substring(_exp.lastIndexOf('.') + 1, _exp.length() - 1);

        task.put(_key, _exp);
      }
    }
  }

  /**
   * An EL binding wins over a literal value. With neither, a FacesException is thrown.
   */
  private String getExpression(UIXValue value)
  {
    if (value.getValueExpression("value") != null)
    {
      return value.getValueExpression("value").getExpressionString();
    }
    else if (value.getAttributes().get("value") != null)
    {
      return value.getAttributes().get("value").toString();
    }
    else
    {
      throw new FacesException("No value attribute in OutputText! ");
    }
  }

  /**
   * Creates a properties dialog for the given task.
   * @param context
   * @param task - task object 
   */
  protected RichDialog getADADialog(FacesContext context, Object task)
  {
    ELResolver _resolver = context.getApplication().getELResolver();
    // The task must expose a String "taskId" through EL. The id is kept in _currentTaskKey so the
    // dialog listener knows which task the dialog was for.
    String _taskId = (String)_resolver.getValue(context.getELContext(), task, "taskId");

    RichDialog _dialog = new RichDialog();
    _dialog.getFacesBean().setProperty(_currentTaskKey, _taskId);
    _dialog.setId("add");
    _dialog.addDialogListener(getPropertiesDialogListener());

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    _dialog.setTitle(MessageFormat.format(
                        _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.TITLE"),
                        getTaskName(context, _resolver, task)));

    return _dialog;
  }

  /**
   * Returns custom panel facet, if any from UIGantt.
   * @param gantt
   */
  protected UIComponent getCustomPanel(UIComponent gantt)
  {
    // Cached client ids are cleared so the facet computes them afresh in the current context.
    UIComponent _customPanel = gantt.getFacet("customPanel");
    if (_customPanel instanceof UIXComponent)
    {
      ((UIXComponent)_customPanel).clearCachedClientIds();
    }
    return _customPanel;
  }

  /**
   * Returns default attributes panel.
   * @param gantt
   * @param task
   */
  protected UIComponent getAttributesPanel(UIComponent gantt, Object task)
  {
    if (task instanceof NodeWrapper)
    {
      task = ((NodeWrapper)task).getNode();
    }

    RichPanelStretchLayout _panel = null;
    UIGantt _gantt = (UIGantt)gantt;
    FacesContext _context = FacesContext.getCurrentInstance();
    ELResolver _resolver = _context.getApplication().getELResolver();

    // get attribute keys/labels
    HashMap _map = null;
    String[] _tooltipKeys = _gantt.getTooltipKeys();
    String[] _tooltipLabels = _gantt.getTooltipKeyLabels();
    ArrayList<String> _keys = null;
    // Tooltip pairs are used only when both arrays exist and have equal length. The map is keyed
    // by label, so for a repeated label the later key wins. The label is still listed once, at its
    // first position.
    if (_tooltipKeys != null &&
        _tooltipLabels != null &&
        (_tooltipKeys.length == _tooltipLabels.length))
    {
      _keys = new ArrayList<String>(_tooltipLabels.length);
      _map = new HashMap(_tooltipLabels.length);
      for (int i=0; i<_tooltipLabels.length; i++)
      {
        _map.put(_tooltipLabels[i], _tooltipKeys[i]);
        // skip duplicate labels
        if (!_keys.contains(_tooltipLabels[i]))
          _keys.add(_tooltipLabels[i]);
      }
    }

    // legend labels and keys
    Legend _legend = findLegend(gantt);
    // Legend pairs are merged after the tooltip pairs. A legend label equal to a tooltip label
    // therefore replaces that label's key.
    if (_legend != null && _legend.isVisible())
    {
      String[] _legendKeys = _legend.getKeys();
      String[] _legendLabels = _legend.getLabels();
      if (_legendKeys != null &&
          _legendLabels != null &&
          (_legendKeys.length == _legendLabels.length))
      {
        if (_map == null)
          _map = new HashMap(_legendLabels.length);

        if (_keys == null)
          _keys = new ArrayList<String>(_legendLabels.length);

        for (int i=0; i<_legendLabels.length; i++)
        {
          _map.put(_legendLabels[i], _legendKeys[i]);
          // skip duplicate labels
          if (!_keys.contains(_legendLabels[i]))
            _keys.add(_legendLabels[i]);

        }
      }
    }

    // With no labels at all, no panel is built and null is returned.
    if (_keys != null && _keys.size() > 0)
    {
      // add table to panel
      _panel = new RichPanelStretchLayout();

      // use explicit style to auto stretch the table
      _panel.setInlineStyle("position:absolute;" +
        "width:auto;height:auto;" +
        "top:0px;bottom:0px;left:0px;right:0px;");

      _panel.setDimensionsFrom("parent");
      RichTable _table = new RichTable();
      _table.setId("_adaAttrsTable");
      _table.setRowSelection("single");
      _table.setContentDelivery("immediate");
      _table.setVar("attr");
      RenderingContext _arc = RenderingContext.getCurrentInstance();

      // create column
      RichColumn _col1 = new RichColumn();
      _col1.setHeaderText(
                         _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.ATTRIBUTES.HEADER1"));
      RichOutputText _text1 = new RichOutputText();
      _text1.setValueExpression("value",
                                _context.getApplication().getExpressionFactory().
                                createValueExpression(_context.getELContext(),
                                                      "#{attr.label}",
                                                      String.class));
      _col1.getChildren().add(_text1);

      // create column
      RichColumn _col2 = new RichColumn();
      _col2.setHeaderText(
                         _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.ATTRIBUTES.HEADER2"));
      RichOutputText _text2 = new RichOutputText();
      _text2.setValueExpression("value",
                                _context.getApplication().getExpressionFactory().
                                createValueExpression(_context.getELContext(),
                                                      "#{attr.value}",
                                                      Object.class));
      _col2.getChildren().add(_text2);

      // add columns to table
      _table.getChildren().add(_col1);
      _table.getChildren().add(_col2);

      // now create collection model
      ArrayList _list = new ArrayList(_keys.size());
      for (int i=0; i<_keys.size(); i++)
      {
        String _label = _keys.get(i);
        Object _key = _map.get(_label);
        Object _val = null;
        Converter attributeConverter = null;
        // "%timezone%" is a marker rather than a task attribute. It shows the gantt time zone's
        // display name in the gantt locale.
        if ("%timezone%".equals(_key))
        {
          TimeZone _timezone = _gantt.getTimeZone();
          _val = (_timezone.getDisplayName(_gantt.getLocale()));
        }
        else 
        {
          _val = _resolver.getValue(_context.getELContext(), task, _key);
          attributeConverter = GanttUtils.getAttributeConverter((UIGantt)gantt, _key.toString());
        }

        // A configured converter takes precedence over the default handling below. Otherwise null
        // becomes "", dates use the gantt date format and strings are escaped.
        if(attributeConverter!= null)
        {
           _val = attributeConverter.getAsString(_context, gantt, _val); 
        }
        else
        {
           if (_val == null)
               _val = "";        
           if (_val instanceof Date)
               _val = _gantt.getDateFormat().format((Date)_val);          
           else if (_val instanceof String)
               _val = TaskbarsRenderer.escape((String)_val);
        }
        
        AttributeHolder _holder = new AttributeHolder(_label, _val);
        _list.add(_holder);
      }

    SerializableSortableModel ssm = new SerializableSortableModel(_list);
    _table.setValue(ssm);
    _panel.setCenter(_table);
   
    }

    return _panel;
  }

  /**
   * Override super to prune children and facets of Gantt.
   * @param context
   * @param component
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext context, UIComponent component)
  {
    // Skip everything in image view (attachment) mode.
    if (ImageViewRendererUtils.isAttachmentMode())
      return CollectionUtils.emptyIterator();

    // The custom panel is rendered only while dialog "add" exists and is visible and rendered.
    boolean _skipCustomPanel = false;
    UIComponent _customPanel = component.getFacet("customPanel");
    if (_customPanel != null)
    {
      RichDialog _dialog = (RichDialog)component.findComponent("add");
      if (_dialog == null || !_dialog.isVisible() || !_dialog.isRendered())
      {
        _skipCustomPanel = true;
      }
    }

    Legend _legend = findLegend(component);
    boolean _skipLegend = false;
    // The legend is skipped only when it exists and is hidden or not rendered.
    if ((_legend != null) && ((!_legend.isVisible()) || (!_legend.isRendered())))
      _skipLegend = true;
    
    // Column children are skipped whenever a component "dtt" is found.
    boolean _skipColumns = component.findComponent("dtt") != null;

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // Popups are left out in printable output mode.
    boolean _skipPopups = (_arc != null && "printable".equals(_arc.getOutputMode()));

    ArrayList<UIComponent> _list = new ArrayList();
    Iterator<UIComponent> _result = super.getRenderedFacetsAndChildren(context, component);
    while (_result.hasNext())
    {
      UIComponent _component = _result.next();
      if (((_component instanceof RichColumn) && _skipColumns) ||
          (_component == _customPanel && _skipCustomPanel) ||
          (_component == _legend && _skipLegend) ||
          ((_component instanceof RichPopup && _skipPopups)))
        continue;

      _list.add(_component);
    }

    return _list.iterator();
  }

   protected abstract DialogListener getPropertiesDialogListener();

   /**
    * Find the name of the task node
    * @return task name
    */
  protected abstract String findTaskName(UIComponent gantt, String expr,
                                         RowKeyIndex nodes);

  protected abstract ActionListener getActionListener();

  protected abstract SelectionListener getSelectionListener();

  /**
   * Creates style for property dialog.
   */
  protected String getADAPanelStyle()
  {
    return "af|dvt-gantt::properties-dialog";
  }

  protected abstract Object getTask(FacesContext context, UIGantt gantt, ELResolver resolver, String id,
                                    String rowKey);

  /**
   * Builds a panel listing the dependencies that point to this task. When readOnly, there are no
   * add/remove buttons and the table has no row selection.
   */
  protected UIComponent getDependenciesPanel(FacesContext context, UIComponent gantt, Object task, RowKeyIndex index,
                                             boolean readOnly)
  {
    RichPanelGroupLayout _panel = new RichPanelGroupLayout();
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    RichPanelGroupLayout _buttonPanel = null;
    if(!readOnly)
    {
      ActionListener _listener = getActionListener();
      RichCommandButton _addDep = new RichCommandButton();
      _addDep.setText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.ADD"));
      _addDep.setId("_adaAddDep");
      _addDep.setPartialSubmit(true);
      _addDep.addActionListener(_listener);

      RichCommandButton _removeDep = new RichCommandButton();
      _removeDep.setText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.REMOVE"));
      _removeDep.setPartialSubmit(true);
      _removeDep.setId("_adaRmDep");
      _removeDep.addActionListener(_listener);
      _removeDep.setDisabled(true);

      // ------- button panel
      _buttonPanel = new RichPanelGroupLayout();
      _buttonPanel.setHalign("right");
      _buttonPanel.setLayout("horizontal");
      RichSpacer _spacer = new RichSpacer();
      _spacer.setWidth("5");
      _buttonPanel.getChildren().add(_addDep);
      _buttonPanel.getChildren().add(_spacer);
      _buttonPanel.getChildren().add(_removeDep);
    }

    // ------ table
    RichTable _table = new RichTable();
    // _buttonPanel is non-null exactly when not readOnly.
    if(_buttonPanel != null)
    {
      _table.addSelectionListener(getSelectionListener());
      _table.setRowSelection("multiple");
    }
    _table.setId("_adaDep");
    _table.setContentDelivery("immediate");
    _table.setVar("dep");

    RichColumn _col1 = new RichColumn();
    _col1.setHeaderText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.HEADER1"));
    RichOutputText _text1 = new RichOutputText();

    _text1.setValueExpression("value",
                              context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                                                                                         "#{dep.taskName}",
                                                                                         String.class));
    _col1.getChildren().add(_text1);

    RichColumn _col2 = new RichColumn();
    _col2.setHeaderText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.HEADER2"));
    RichOutputText _text2 = new RichOutputText();
    _text2.setValueExpression("value",
                              context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                                                                                         "#{dep.relationshipLabel}",
                                                                                         String.class));
    _col2.getChildren().add(_text2);

    Converter taskNameConverter = GanttUtils.getAttributeConverter((UIGantt)gantt, "taskName");

    if(taskNameConverter != null)
    {
      _text1.setConverter(taskNameConverter);
    }

    
    _table.getChildren().add(_col1);
    _table.getChildren().add(_col2);

    // -------- fill table
    ELResolver _resolver = context.getApplication().getELResolver();
    // This must resolve to a non-null String whenever the task has dependencies, because it is
    // compared in the loop below.
    String _id = (String)_resolver.getValue(context.getELContext(), task, "taskId");
    ArrayList _list = null;
    List _dependencies = null;
    try
    {
      // A model without a "dependencies" property leaves this null, and the table is shown empty.
      _dependencies = (List) _resolver.getValue(context.getELContext(), task, "dependencies");
    }
    catch(PropertyNotFoundException e )
    {
      // model doesn't support dependencies
    }

    // A null or empty list still yields a model, so the table renders with no rows.
    if(_dependencies != null && _dependencies.size() > 0)
    {
      _list = new ArrayList(_dependencies.size());

      for(int i = 0; i < _dependencies.size(); i++)
      {
        Object _dependency = _dependencies.get(i);
        String _fromId = (String)_resolver.getValue(context.getELContext(), _dependency, "fromId");
        String _toId = (String)_resolver.getValue(context.getELContext(), _dependency, "toId");
        String _relation = (String)_resolver.getValue(context.getELContext(), _dependency, "type");

        String _taskName = findTaskName(gantt, _fromId, index);

        // Only incoming dependencies are kept. The name shown is that of the predecessor (fromId).
        if(_id.equals(_toId))
        {
          DependencyHolder _holder = new DependencyHolder(_fromId, _taskName, _relation);
          _list.add(_holder);
        }
      }
    }
    else
    {
      _list = new ArrayList(0);
    }
    
    SerializableSortableModel ssm = new SerializableSortableModel(_list);
    _table.setValue(ssm);

    RichPanelStretchLayout _tablePanel = new RichPanelStretchLayout();
    _tablePanel.setStyleClass(getADAPanelStyle());
    _tablePanel.setDimensionsFrom("parent");
    _tablePanel.setInlineStyle("height:173px;");
    _tablePanel.setCenter(_table);
    _panel.getChildren().add(_tablePanel);
    if(_buttonPanel != null)
    {
      RichSpacer _spacer = new RichSpacer();
      _spacer.setHeight("5");
      _panel.getChildren().add(_spacer);
      _panel.getChildren().add(_buttonPanel);
    }

    return _panel;
  }

  /**
   * Prefers taskName and falls back to taskId when taskName is null or its lookup throws.
   * Exceptions from the taskId lookup are not caught.
   */
  static String getTaskName(FacesContext context, ELResolver resolver, Object node)
  {
    String _taskName = null;
    try
    {
      _taskName = toString(resolver.getValue(context.getELContext(), node, "taskName"));
    }
    catch(Exception e)
    {
      // fall back to the task id below
    }

    if(_taskName == null)
    {
      _taskName = toString(resolver.getValue(context.getELContext(), node, "taskId"));
    }

    return _taskName;
  }

  /**
   * Builds the tooltip for one task. With forAT it returns plain text for assistive technology,
   * for example "Tooltip updated. Start 1/2/20, ". Otherwise it returns an HTML table with one row
   * per key/label pair. It returns "" when the task, keys or labels are missing.
   */
  protected String renderTooltip(FacesContext context, UIGantt gantt, String taskId, String rowKey, boolean forAT)
  {
    ELResolver _resolver = context.getApplication().getELResolver();
    RenderingContext _ctx =RenderingContext.getCurrentInstance();

    String[] _keys = gantt.getTooltipKeys();
    String[] _labels = gantt.getTooltipKeyLabels();

    Object _data = getTask(context, gantt, _resolver, taskId, rowKey);
    // The EL properties live on the wrapped node, not on the wrapper.
    if ( _data  instanceof NodeWrapper){
      _data = ((NodeWrapper)_data).getNode();
    }

    StringBuffer _buf = null;
    
    // Keys and labels are paired by index. If their lengths differ, nothing is rendered rather
    // than misaligned rows.
    if(_data != null && _keys != null && _labels != null && _keys.length == _labels.length)
    {
      if (forAT)
        {
          _buf = new StringBuffer("Tooltip updated. ");
        }
      else
        {
          _buf = new StringBuffer("<table cellpadding='0' cellspacing='0' style='padding-right:3px;padding-bottom:3px;'>");
        }

      for(int i = 0; i < _keys.length; i++)
      {
        // An entry is skipped only when both its label and its key are empty. A label with no key
        // still gets a row with an empty value.
        if(!(_labels[i] == null || _labels[i].length() == 0) || !(_keys[i] == null || _keys[i].length() == 0))
        {
          if (forAT == false)
            {

              _buf.append("<tr valign='top'><td class='" + _ctx.getStyleClass("af|dvt-gantt::tooltip-label") + "' style='text-align:right; padding:0 8px 0 0;white-space: nowrap;'>");
            }

          if(_labels[i] != null && _labels[i].length() > 0)
          {
            _buf.append(_labels[i]);
          }

          if (forAT == false)
            {
              if (_ctx.getLocaleContext().isRightToLeft())
                _buf.append("</td><td style='text-align:right;'>");
              else
                _buf.append("</td><td style='text-align:left;'>");
            }
          else
            {
              _buf.append(" "); // add a space between next value
            } 

          Object _val = null;
          if(_keys[i] != null && _keys[i].length() > 0)
          {
            _val = _resolver.getValue(context.getELContext(), _data, _keys[i]);
          }

          Converter attributeConverter = GanttUtils.getAttributeConverter(gantt, _keys[i]);

          // Converter output is appended as is. It does not go through the date formatting or
          // escaping below.
          if(attributeConverter != null)
          {
            _val = attributeConverter.getAsString(context, gantt, _val);
          }
          else
          {
            // A null value becomes "" so that "null" is not appended.
            if(_val == null)
            {
              _val = "";
            }

            // Other non-String values are appended through their toString.
            if(_val instanceof Date)
            {
              _val = gantt.getDateFormat().format((Date)_val);
            }
            else if (_val instanceof String)
            {
              _val = TaskbarsRenderer.escape((String)_val);
            }
          }

          _buf.append(_val);
          if (forAT == false)
            {
              _buf.append("</td></tr>");
            }
          else
            {
              // Every value is followed by ", ", including the last one.
              _buf.append(", "); // add a comma ", "
            }
        }
      }
      if (forAT == false)
        {
          _buf.append("</table>");
        }
    }

    if(_buf == null)
    {
      return "";
    }
    else
    {
      return _buf.toString();
    }
  }

  /**
   * Renders the printable page. It wraps the data tree table, chart tree table and legend in a
   * temporary stretch layout, encodes it, and then restores the gantt's child structure.
   */
  private void encodeShowPrintablePageBehavior(FacesContext context, RenderingContext renderingContext,
                                               UIComponent component, ClientComponent clientComponent,
                                               FacesBean facesBean) throws IOException
  {

    UIGantt _gantt = (UIGantt) component;
    String _clientId = _gantt.getClientId(context);
    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);

    int _minorUnit = getMinorUnit(facesBean);

    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    // This must run before the adjusted start/end times and the width are read.
    _calendarAxis.calc(false, false, _minorUnit);

    facesBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
    facesBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());
    // -1 means no width was computed, so the gantt keeps its current width.
    if(_calendarAxis.getWidth() != -1)
    {
      _gantt.setWidth(_calendarAxis.getWidth());
    }

    // Existing tables are reused by id. New ones are created only when missing.
    RichTreeTable _dataTable = (RichTreeTable)_gantt.findComponent("dtt");
    if(_dataTable == null)
    {
      _dataTable = createDataTreeTable(context, _gantt, _clientId);
      getDataTreeTable(_dataTable, _gantt, null, false);
    }
    // Links the data table ("dtt") and the chart table ("ctt") as master and slave.
    _dataTable.getAttributes().put("_afrSlaveId", "ctt");

    RichTreeTable _treeTable = (RichTreeTable)_gantt.findComponent("ctt");
    if(_treeTable == null)
    {
      // The chart tree table is built with the data table's nodeStamp column.
      RichColumn _nodeStamp = (RichColumn)_dataTable.getFacet("nodeStamp");
      _treeTable = createChartTreeTable(context, _gantt, _clientId);
      getChartTreeTable(_treeTable, _gantt, _nodeStamp, null, false);
    }
    _treeTable.getAttributes().put("_afrMasterId", "dtt");

    // ------------------ set up for panel harness --------------------
    Legend _legend = findLegend(_gantt);
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    // Transient, so the harness panel is not kept in saved state.
    _panel.setTransient(true);
    _panel.setBottomHeight(getLegendHeight(renderingContext) + "px");
    _panel.setInlineStyle(_gantt.getInlineStyle());
    // A non-positive splitter position leaves the layout's default start width.
    if(_gantt.getSplitterPosition() > 0)
    {
      _panel.setStartWidth(_gantt.getSplitterPosition() + "px");
    }

    // Putting the tables into the panel's facets moves them out of the gantt's children. They are
    // added back after encoding.
    _panel.getFacets().put("start", _dataTable);
    _panel.getFacets().put("center", _treeTable);

   if(_legend != null && _legend.isVisible())
    {
      RichPanelGroupLayout _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setId("lc");

      _panel.getFacets().put("bottom", _legendContainer);
      _legendContainer.getChildren().add(_legend);
    }
    else
    {
      // With no visible legend, this overrides the legend height set above.
      _panel.setBottomHeight("0px");
    }
    _gantt.getChildren().add(_panel);

    // Setup and teardown are paired in finally, so the encoding context and the gantt's children
    // are restored even if encoding fails.
    _gantt.setupChildrenEncodingContext(context, renderingContext);
    try
    {
      encodeChild(context, _panel);
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, renderingContext);

      // ----------------- tear down harness -------------------------
      _panel.getFacets().remove("start");
      _panel.getFacets().remove("center");
      if(_legend != null && _legend.isVisible())
      {
        _panel.getFacets().remove("bottom");
      }
      _gantt.getChildren().remove(_panel);
    }
    // Subcomponents are rendered after the harness is torn down but still inside the outer div.
    renderSubcomponents(context, renderingContext, component, _clientId);


    _writer.endElement("div");

    // These put back the children that the harness detached.
    _gantt.getChildren().add(_dataTable);
    _gantt.getChildren().add(_treeTable);

    if(_legend != null && _legend.isVisible())
    {
      _gantt.getChildren().add(_legend);
    }
    
    UIComponent _toolbar = _gantt.findComponent("tb");
    UIComponent _menubar = _gantt.findComponent("mb");
    // Forces the toolbar and menubar back to rendered after the printable output.
    if (_toolbar != null && !_toolbar.isRendered())
    {
      _toolbar.setRendered(true);
    }
    if (_menubar != null && !_menubar.isRendered())
    {
      _menubar.setRendered(true);
    }
    // Queues a client script asking the peer to handle the tree table data fetch for this gantt.
    handleTreeTableDataFetch(context, _clientId);
  }

  protected void addToggleMenuItems(UIGantt gantt, UIXGroup group)
  {
    // nothing to do by default
  }

  static TimeAxis getMajorAxis(UIGantt gantt)
  {
    return (TimeAxis)JsfUtils.getSingleFacet(gantt, "major",
                                                            TimeAxis.class, false);
  }

  static TimeAxis getMinorAxis(UIGantt gantt)
  {
    return (TimeAxis)JsfUtils.getSingleFacet(gantt, "minor",
                                                            TimeAxis.class, false);
  }

  /**
   * Records the splitter position as an attribute change with the request's ChangeManager, so it
   * can be reapplied to the component.
   */
  private void addSplitterChange(UIGantt gantt, int position)
  {
    FacesContext _context = FacesContext.getCurrentInstance();
    ChangeManager _changeManager = RequestContext.getCurrentInstance().getChangeManager();
    ComponentChange _compChange =
      new AttributeComponentChange("splitterPosition", position);

      _changeManager.addComponentChange(_context, gantt, _compChange);
  }

  private void handleTreeTableDataFetch(FacesContext context, String _clientId)
  {
    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService
        (context, ExtendedRenderKitService.class);

    _service.addScript(context, "AdfDhtmlBaseGanttPeer.handleDataFetch('" + _clientId + "');");
  }

  /**
   * Returns the id of the first column that is both visible and rendered. The nodeStamp column is
   * checked first, then the children in order. Returns null when none qualifies.
   */
  private String getFirstVisibleColumnId(RichTreeTable treeTable)
  {
    UIComponent _nodeStamp = (UIComponent)treeTable.getFacet("nodeStamp");
    if (_nodeStamp instanceof RichColumn && ((RichColumn)_nodeStamp).isVisible() && _nodeStamp.isRendered())
    {
      return _nodeStamp.getId();
    }
    List<UIComponent> _children = treeTable.getChildren();
    for (int i = 0, _size = _children.size(); i < _size; i++)
    {
      UIComponent _column = _children.get(i);
      if (_column instanceof RichColumn && ((RichColumn)_column).isVisible() && _column.isRendered())
      {
        return _column.getId();
      }
    }
    return null;
  }

  /**
   * Partial page target stamp of the affected row tasks component
   */
  private class ComponentProcessorPprStamp implements ComponentProcessor<Object>
  {
    public void processComponent(
      FacesContext             facesContext, 
      ComponentProcessingContext ctxt, 
      UIComponent              child,
      Object                   object    ) throws IOException
    { 
      // Called only after the row key is set, so the child is registered in the context of that
      // row.
      RequestContext.getCurrentInstance().addPartialTarget(child);   
    }
  }

  /**
   * The listener is static and Serializable so it can be kept with the dialog's saved state
   * without holding a renderer.
   */
  public static class TimeScaleDialogListener
    implements DialogListener, Serializable
  {
    private static final long serialVersionUID = 1L;

    public void processDialog(DialogEvent event)
    {
      DialogEvent.Outcome _outcome = event.getOutcome();

      // Only the OK outcome applies the new scales. Cancel and other outcomes leave the zoom
      // unchanged.
      if (_outcome == DialogEvent.Outcome.ok)
      {
        TimeAxisDialog _dialog = (TimeAxisDialog)event.getComponent().findComponent("taDialog");

        // This assumes the dialog sits two levels below the gantt. Moving the dialog elsewhere
        // breaks this cast.
        UIGantt _gantt = (UIGantt)event.getComponent().getParent().getParent();

        String _newMajor = _dialog.getMajorScale();
        String _newMajorLabel = _dialog.getMajorFormat();
        String _newMinor = _dialog.getMinorScale();
        String _newMinorLabel = _dialog.getMinorFormat();

        RichGanttRenderer.updateZoom(_gantt, _newMajor, _newMajorLabel, _newMinor, _newMinorLabel);
      }
    }
  }

  /**
   * One row of the attributes table, read through "#{attr.label}" and "#{attr.value}".
   */
  public class AttributeHolder
  {
    public AttributeHolder(String label, Object value)
    {
      _label = label;
      _value = value;
    }

    public String getLabel()
    {
      return _label;
    }

    public Object getValue()
    {
      return _value;
    }

    private String _label;
    private Object _value;
  }
}
