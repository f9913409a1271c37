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
    private PropertyKey _adjustedStartTimeKey;
    private PropertyKey _adjustedEndTimeKey;
    private PropertyKey _horizontalFetchSizeKey;
    private PropertyKey _minorUnitKey;
    private PropertyKey _gotoDateKey;
    private PropertyKey _origMajorKey;
    private PropertyKey _origMinorKey;
    private PropertyKey _lastDateKey;
    private PropertyKey _renderStartTimeKey;
    private PropertyKey _renderEndTimeKey;
    private PropertyKey _minMinorWidthKey;
    private PropertyKey _lastFeaturesOffKey;
    private PropertyKey _lastToolbarLayoutKey;
    private PropertyKey _lastMenubarLayoutKey;
    private PropertyKey _lastTablePopupLayoutKey;
    private PropertyKey _lastChartPopupLayoutKey;
    private PropertyKey _initiallyExpandAllKey;
    private PropertyKey _lastUndoEditKey;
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

}
