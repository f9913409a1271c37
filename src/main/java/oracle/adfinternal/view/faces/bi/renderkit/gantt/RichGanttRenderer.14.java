package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Shared Gantt renderer logic. It turns client change requests into data change events with
 * matching undo edits, and keeps the toolbar and menu items in step with the task selection.
 */
abstract class RichGanttRenderer
  extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory,
             LifecycleRenderer, AggregateTreeTableRenderer
{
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
    
  private PropertyKey _startTimeKey;
  private PropertyKey _endTimeKey;
  private PropertyKey _adjustedEndTimeKey;  
  private PropertyKey _minorUnitKey;
  private PropertyKey _origMajorKey;
  private PropertyKey _origMinorKey;
}
