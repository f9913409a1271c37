package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

abstract class RichGanttRenderer extends RichRenderer 
  implements GanttConstants, ClientRowKeyManagerFactory,
             LifecycleRenderer, AggregateTreeTableRenderer
{
  private PropertyKey _lastUndoEditKey;  
  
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
}
