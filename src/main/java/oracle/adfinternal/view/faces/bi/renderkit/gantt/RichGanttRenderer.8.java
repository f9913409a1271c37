package oracle.adfinternal.view.faces.bi.renderkit.gantt;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoManager;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.faces.bi.event.GanttActionEvent;
import oracle.adf.view.faces.bi.model.TaskKey;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ColumnVisibilityChangeEvent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.AddChildComponentChange;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Base renderer for the gantt. It turns client action commands into menu and toolbar state
 * changes, partial targets, undoable edits and queued events, and registers the data and chart
 * tree tables through the change manager.
 */
abstract class RichGanttRenderer extends RichRenderer 
   implements  GanttConstants,ClientRowKeyManagerFactory,LifecycleRenderer, AggregateTreeTableRenderer {
     private  PropertyKey _gotoDateKey;
    private  PropertyKey _lastDateKey;
    private  PropertyKey _lastUndoEditKey;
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
    
  protected static final ADFLogger s_logger = ADFLogger.createADFLogger(RichGanttRenderer.class);
}
